/*
 * Triggers a dynamic go-to-call-activity action on a process instance, but only when the current
 * user holds the DBO action privilege and the license service reports product code DBOAA.
 * Otherwise it returns and leaves the pipeline as it was. Errors from the privilege and license
 * checks are logged and passed to MonitorUtil.rethrow.
 */
package rs.imonitor.iPE.control;

import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.ValuesEmulator;
import com.wm.monitor.common.app.Permissions;
import com.wm.monitor.common.util.Debug;
import com.wm.monitor.common.util.MonitorUtil;

public class gotoDynamicCallActivity {

    public static final String PATH = "rs.imonitor.iPE.control.gotoDynamicCallActivity";

    public static final void _post(IData pipeline) throws ServiceException {
        try {
        	if (!Permissions.isPrivilegeGranted("webm.func.priv.biz.processes.dboAction"))
        		return;
        	IData dbolicense = Service.doInvoke("wm.dbo.support", "getLicenseInfo", pipeline);
        	String productCode = ValuesEmulator.getString(dbolicense,"ProductCode");
        	if ( !productCode.equals("DBOAA") )
        		return;
        	try {
        		Service.doInvoke("pub.dbo.instance.dynamic", "gotoCallActivity", pipeline);
        	} catch(Exception ex) {
        		// The inner catch keeps errors from the action out of the outer handler, so the
        		// caller gets them as pipeline data and not as a service exception.
        		ValuesEmulator.put(pipeline, "responseError", ex.toString());
        	}
        } catch(Exception e) {
			Debug.logError(0, 119, e.toString());
			MonitorUtil.rethrow(e, PATH, "_post");
		}
    }

}
