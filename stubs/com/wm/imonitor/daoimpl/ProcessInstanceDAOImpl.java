// Stands in for the host server's ProcessInstanceDAOImpl: the instances whose instanceId is the pipeline's.
package com.wm.imonitor.daoimpl;

import com.wm.data.IData;
import com.wm.data.ValuesEmulator;
import com.wm.monitor.dao.MonitorData;
import com.wm.monitor.dao.ProcessInstanceDAO;

import java.util.List;

public class ProcessInstanceDAOImpl implements ProcessInstanceDAO {

    public List<IData> getInstanceList(IData pipeline) throws Exception {
        return MonitorData.rows("instances", ValuesEmulator.getString(pipeline, "instanceId"));
    }
}
