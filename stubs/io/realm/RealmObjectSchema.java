// Stand-in for Realm's RealmObjectSchema: the real library needs Android's native code and a
// Gradle bytecode step. It records a class name and its field names with their types.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {
    private final String className;
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, fieldType);
        return this;
    }
}
