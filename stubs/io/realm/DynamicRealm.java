// Stand-in for Realm's DynamicRealm as a migration sees it: the real library needs Android's
// native code and a Gradle bytecode step. It only holds a schema that records names.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    public DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
