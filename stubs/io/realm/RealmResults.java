// Stand-in for Realm's RealmResults: the real library needs Android's native code and a Gradle
// bytecode step. A read-only list of the kept objects that a query found, in store order.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmStore store;
    private final Class<E> clazz;
    private final List<E> objects;

    RealmResults(RealmStore store, Class<E> clazz, List<E> objects) {
        this.store = store;
        this.clazz = clazz;
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** A new, sorted result; nulls count as smallest, so they come first in ASCENDING order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        RealmObject.findField(clazz, fieldName);
        List<E> sorted = new ArrayList<>(objects);
        Comparator<E> byField = (a, b) -> {
            Comparable x = (Comparable) RealmObject.readField(a, fieldName);
            Comparable y = (Comparable) RealmObject.readField(b, fieldName);
            if (x == null || y == null) {
                return x == y ? 0 : (x == null ? -1 : 1);
            }
            return x.compareTo(y);
        };
        sorted.sort(sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
        return new RealmResults<>(store, clazz, sorted);
    }

    /** Removes every object of this result from the store; the result is empty afterwards. */
    public boolean deleteAllFromRealm() {
        store.checkInTransaction("delete objects");
        boolean deleted = !objects.isEmpty();
        for (E object : objects) {
            store.remove(object);
            object.manage(null);
        }
        objects.clear();
        return deleted;
    }
}
