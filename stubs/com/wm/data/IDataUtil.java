// Stands in for the host server's IDataUtil: puts a named value into the record of a cursor.
package com.wm.data;

public class IDataUtil {

    public static void put(IDataCursor cursor, String key, Object value) {
        cursor.data.put(key, value);
    }
}
