// Stands in for the host server's MonitorUtil: required parameters, and the failure of a resource.
package com.wm.monitor.common.util;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.ValuesEmulator;

public class MonitorUtil {

    public static String getRequiredParam(IData pipeline, String name) throws ServiceException {
        String value = ValuesEmulator.getString(pipeline, name);
        if (value == null || value.isEmpty())
            throw new ServiceException("missing required parameter " + name);
        return value;
    }

    public static void rethrow(Exception e, String path, String method) throws ServiceException {
        throw new ServiceException(path + "." + method + ": " + e);
    }
}
