// Stand-in for the Wearable data layer's DataMap: keyed values of a data item.
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

public final class DataMap {

    private final Map<String, Object> values;

    /**
     * Package-private in this stub, unlike the Wearable library, where the no-argument DataMap
     * constructor is public.
     */
    DataMap() {
        values = new HashMap<>();
    }

    DataMap(DataMap other) {
        values = new HashMap<>(other.values);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putByteArray(String key, byte[] value) {
        values.put(key, value == null ? null : value.clone());
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : 0L;
    }

    public byte[] getByteArray(String key) {
        Object value = values.get(key);
        return value instanceof byte[] ? ((byte[]) value).clone() : null;
    }
}
