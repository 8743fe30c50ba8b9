// Stand-in for Realm's RealmConfiguration: the real library needs Android's native code and a
// Gradle bytecode step. The in-memory store keeps the settings but has no file to migrate.
package io.realm;

public class RealmConfiguration {
    private final long schemaVersion;
    private final boolean deleteRealmIfMigrationNeeded;
    private final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        this.schemaVersion = builder.schemaVersion;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
        this.migration = builder.migration;
    }

    public static class Builder {
        private long schemaVersion;
        private boolean deleteRealmIfMigrationNeeded;
        private RealmMigration migration;

        public Builder() {
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 or higher");
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
