// Stands in for the host server's IDataCursor: a handle on one record, to put values into it.
package com.wm.data;

public class IDataCursor {

    IData data;

    IDataCursor(IData data) {
        this.data = data;
    }

    public void destroy() {
        data = null;
    }
}
