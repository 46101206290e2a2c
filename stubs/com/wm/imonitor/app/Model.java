// Stands in for the host server's Model: the steps and business data of a process model version.
package com.wm.imonitor.app;

import com.wm.data.IData;
import com.wm.data.ValuesEmulator;
import com.wm.monitor.dao.MonitorData;

public class Model {

    public static IData[] getSteps(String modelId, String modelVersion) throws Exception {
        return list(modelId, modelVersion, "steps");
    }

    public static IData[] getBusinessData(String modelId, String modelVersion) throws Exception {
        return list(modelId, modelVersion, "businessData");
    }

    /** That model version's records under key; modelVersion -1 means the newest version. Null for no such version. */
    private static IData[] list(String modelId, String modelVersion, String key) throws Exception {
        IData found = null;
        for (IData model : MonitorData.list(MonitorData.read(), "models")) {
            if (!String.valueOf(model.get("modelId")).equals(modelId))
                continue;
            if ("-1".equals(modelVersion) ? found == null || ValuesEmulator.getInt(model, "modelVersion") > ValuesEmulator.getInt(found, "modelVersion")
                    : ValuesEmulator.getString(model, "modelVersion").equals(modelVersion))
                found = model;
        }
        return found == null ? null : MonitorData.list(found, key).toArray(new IData[0]);
    }
}
