// Stands in for the host server's ProcessInstanceDAO: process instances from the monitor's database.
package com.wm.monitor.dao;

import com.wm.data.IData;

import java.util.List;

public interface ProcessInstanceDAO {

    List<IData> getInstanceList(IData pipeline) throws Exception;
}
