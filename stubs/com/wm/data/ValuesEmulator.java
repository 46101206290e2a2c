// Stands in for the host server's ValuesEmulator: reads and writes one named value of a record.
package com.wm.data;

public class ValuesEmulator {

    public static Object get(IData data, String key) {
        return data.get(key);
    }

    public static String getString(IData data, String key) {
        Object value = data.get(key);
        return value == null ? null : value.toString();
    }

    /** A number, or its text. */
    public static int getInt(IData data, String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt((String) value);
    }

    public static void put(IData data, String key, Object value) {
        data.put(key, value);
    }
}
