package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.Map;

/** Stand-in for the Realtime Database's snapshot of one child (see FirebaseDatabase). */
public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    /** Fills a new T's public fields from a stored object. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (!(value instanceof Map)) {
            return valueType.cast(value);
        }
        try {
            T object = valueType.getConstructor().newInstance();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                // Only public fields are filled, with no value conversion; Firebase's mapper also
                // uses setters and skips unknown keys with a warning, where this throws.
                Field field = valueType.getField(entry.getKey());
                field.set(object, entry.getValue());
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
