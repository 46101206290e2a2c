// Stands in for the host server's Table: the rows that a query of the monitor's data answers.
package com.wm.util;

import com.wm.data.IData;

import java.util.List;

public class Table {

    private final IData[] items;

    public Table(List<IData> rows) {
        items = rows.toArray(new IData[0]);
    }

    public IData[] getItems() {
        return items;
    }
}
