// Stand-in for Realm's Sort order: the real library needs Android's native code and a Gradle
// bytecode step.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
