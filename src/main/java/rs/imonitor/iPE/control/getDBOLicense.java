/*
 * Passes the caller's pipeline to the wm.dbo.support getLicenseInfo service, then writes a
 * responseError entry into the same pipeline. That entry is null when the call succeeded and holds
 * the exception text when it failed.
 */
package rs.imonitor.iPE.control;

import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.ValuesEmulator;
import com.wm.monitor.common.util.Debug;
import com.wm.monitor.common.util.MonitorUtil;

public class getDBOLicense {

    public static final String PATH = "rs.imonitor.iPE.control.getDBOLicense";

    public static final void _get(IData pipeline) throws ServiceException {
		String responseError = null;
        try {
        	Service.doInvoke("wm.dbo.support", "getLicenseInfo", pipeline);
        } catch(Exception e) {
            responseError = e.toString();
			Debug.logError(31, 119, e.toString());
			Debug.logDebugPlus(4, 31, 119, Debug.stackTraceToString(e));
			MonitorUtil.rethrow(e, PATH, "_get");
			return;
        } finally {
        	// Runs on both paths, so a caller can test responseError for null to tell whether the
        	// license call failed.
        	ValuesEmulator.put(pipeline, "responseError", responseError);
		}
    }

}
