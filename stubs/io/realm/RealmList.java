// Stand-in for Realm's RealmList: the real library needs Android's native code and a Gradle
// bytecode step. Here it is a plain list of values.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
        super();
    }
}
