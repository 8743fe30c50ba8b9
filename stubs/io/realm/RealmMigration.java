// Stand-in for Realm's RealmMigration callback: the real library needs Android's native code and
// a Gradle bytecode step.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
