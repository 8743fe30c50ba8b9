// Stand-in for Realm's RealmObject, the base of stored models: the real library needs Android's
// native code and a Gradle bytecode step. A kept object is the model instance itself.
package io.realm;

import java.lang.reflect.Field;

public abstract class RealmObject {
    private RealmStore realmStore;

    void manage(RealmStore store) {
        this.realmStore = store;
    }

    public void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("This object is not kept in a Realm, or was deleted already.");
        }
        realmStore.checkInTransaction("delete objects");
        realmStore.remove(this);
        realmStore = null;
    }

    /** Reads the model's own Java field of exactly this name, private or not. */
    static Object readField(RealmObject object, String fieldName) {
        Field field = findField(object.getClass(), fieldName);
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read field '" + fieldName + "'", e);
        }
    }

    static Field findField(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in class " + clazz.getSimpleName());
    }
}
