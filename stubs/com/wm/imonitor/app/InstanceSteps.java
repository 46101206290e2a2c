// Stands in for the host server's InstanceSteps: the activity logs of a step of an instance.
package com.wm.imonitor.app;

import com.wm.data.IData;
import com.wm.data.ValuesEmulator;
import com.wm.monitor.dao.MonitorData;
import com.wm.util.Table;

import java.util.List;

public class InstanceSteps {

    /** The log rows of that instance, step and iteration; kind is not used here. */
    public static Table getStepActivityLogs(String instanceId, int kind, String stepId, int iteration) throws Exception {
        List<IData> logs = MonitorData.rows("activityLogs", instanceId);
        logs.removeIf(log -> !stepId.equals(ValuesEmulator.getString(log, "stepId")) || ValuesEmulator.getInt(log, "iteration") != iteration);
        return new Table(logs);
    }
}
