// Stands in for the host server's IData: a record of named values, kept in the order they were put.
package com.wm.data;

import java.util.LinkedHashMap;

public class IData extends LinkedHashMap<String, Object> {

    public IDataCursor getCursor() {
        return new IDataCursor(this);
    }
}
