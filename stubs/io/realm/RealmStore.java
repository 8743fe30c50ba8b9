// Stand-in for Realm's storage engine, an in-memory object store: the real library needs
// Android's native code and a Gradle bytecode step. Package-private; one store per app process.
package io.realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RealmStore {
    private final Map<Class<?>, List<RealmObject>> objects = new LinkedHashMap<>();
    private boolean inTransaction;

    synchronized void add(RealmObject object) {
        objects.computeIfAbsent(object.getClass(), k -> new ArrayList<>()).add(object);
    }

    /** Removes this very object (matched by reference); returns whether it was kept. */
    synchronized boolean remove(RealmObject object) {
        List<RealmObject> list = objects.get(object.getClass());
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == object) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    /** A snapshot of the kept objects of this class, in insertion order. */
    synchronized <E extends RealmObject> List<E> all(Class<E> clazz) {
        List<E> copy = new ArrayList<>();
        List<RealmObject> list = objects.get(clazz);
        if (list != null) {
            for (RealmObject object : list) {
                copy.add(clazz.cast(object));
            }
        }
        return copy;
    }

    synchronized boolean isInTransaction() {
        return inTransaction;
    }

    synchronized void setInTransaction(boolean inTransaction) {
        this.inTransaction = inTransaction;
    }

    synchronized void checkInTransaction(String what) {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot " + what + " outside of a write transaction.");
        }
    }
}
