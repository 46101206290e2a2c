/*
 * Runs a play-step action on a process instance through pub.dbo.instance.dynamic. It is gated in
 * the same way as the other DBO actions: the DBO action privilege and product code DBOAA from the
 * license service. Errors from playStep itself end up in responseError. Errors in the checks are
 * logged and passed to MonitorUtil.rethrow.
 */
package rs.imonitor.iPE.control;

import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.ValuesEmulator;
import com.wm.monitor.common.app.Permissions;
import com.wm.monitor.common.util.Debug;
import com.wm.monitor.common.util.MonitorUtil;

import java.io.IOException;

public class playStep {

    public static final String PATH = "rs.imonitor.iPE.control.playStep";

    public static final void _post(IData pipeline) throws ServiceException, IOException 
    {
		String responseError = null;
        try 
        {
        	if (!Permissions.isPrivilegeGranted("webm.func.priv.biz.processes.dboAction"))
        		return;
        	IData dbolicense = Service.doInvoke("wm.dbo.support", "getLicenseInfo", pipeline);
        	String productCode = ValuesEmulator.getString(dbolicense,"ProductCode");
        	if ( !productCode.equals("DBOAA") )
        		return;
            String imServerUser = Service.getUser().getName();
            // The name comes from the server session, so playStep receives the logged-in user and
            // not a value chosen in the request.
            ValuesEmulator.put(pipeline, "UserName", imServerUser);
			Debug.logDebugPlus(4, 0, 119, "input pipeline passed from monitor: " + pipeline);
			try {
				Service.doInvoke("pub.dbo.instance.dynamic", "playStep", pipeline);
			}
			catch(Exception e) {
				// Stored and not rethrown, so a failed step still ends normally and finally puts
				// this text into the pipeline.
				responseError = e.toString();
			}
        } 
        catch(Exception e) 
        {
			Debug.logError(31, 119, e.toString());
			Debug.logDebugPlus(4, 31, 119, Debug.stackTraceToString(e));
			MonitorUtil.rethrow(e, PATH, "_post");
			return;
        } 
        finally 
        {
        	ValuesEmulator.put(pipeline, "responseError", responseError);
		}
    }
}
