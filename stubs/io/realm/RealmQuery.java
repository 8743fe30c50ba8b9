// Stand-in for Realm's RealmQuery over the in-memory store: the real library needs Android's
// native code and a Gradle bytecode step. Conditions are ANDed and run on findAll/findFirst.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final RealmStore store;
    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // Only a plain field name is found here, so a dotted link path such as "owner.name" throws
        // in this stub, unlike Realm, which follows the link.
        Field field = RealmObject.findField(clazz, fieldName);
        if (field.getType() != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a String field");
        }
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E object : store.all(clazz)) {
            if (matches(object)) {
                found.add(object);
            }
        }
        // The result is a fixed snapshot, unlike Realm's live RealmResults, which update as the
        // store changes.
        return new RealmResults<>(store, clazz, found);
    }

    public E findFirst() {
        for (E object : store.all(clazz)) {
            if (matches(object)) {
                return object;
            }
        }
        return null;
    }

    private boolean matches(E object) {
        for (int i = 0; i < fieldNames.size(); i++) {
            if (!Objects.equals(RealmObject.readField(object, fieldNames.get(i)), values.get(i))) {
                return false;
            }
        }
        return true;
    }
}
