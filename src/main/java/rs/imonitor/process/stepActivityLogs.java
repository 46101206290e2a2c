/*
 * Returns the activity log entries of one step in a process instance as activityLogs, but only for
 * users whose viewActivityLog setting is true. For other users it leaves the pipeline unchanged.
 * instanceID and stepID are required parameters, and iteration is read as an int.
 */
package rs.imonitor.process;

import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wm.data.ValuesEmulator;
import com.wm.imonitor.app.InstanceSteps;
import com.wm.monitor.common.app.Permissions;
import com.wm.monitor.common.util.Debug;
import com.wm.monitor.common.util.MonitorUtil;
import com.wm.util.Table;

public class stepActivityLogs
{
	public static final String PATH = "rs.imonitor.process.stepActivityLogs";

	public static final void _get(IData pipeline) throws ServiceException
	{
		IDataCursor cursor = null;
		try
		{
			if (Permissions.getBooleanSetting(Service.getUser().getName(),"viewActivityLog")) {
				String iid = MonitorUtil.getRequiredParam(pipeline, "instanceID");
				String sid = MonitorUtil.getRequiredParam(pipeline, "stepID");
				Integer iter = ValuesEmulator.getInt(pipeline,"iteration");
				// The second argument is fixed at 1 for every request, while the iteration comes
				// from the caller.
				Table t = InstanceSteps.getStepActivityLogs(iid,1,sid,iter);

				cursor = pipeline.getCursor();
				IData[] activityLog = null;
				if (t != null)
				{
					activityLog = t.getItems();
				}
				else
				{
					// A null table becomes an empty array, so a permitted caller always gets the
					// activityLogs key.
					activityLog = new IData[0];
				}
				IDataUtil.put(cursor, "activityLogs",activityLog);
			}
		}
		catch(Exception e)
		{
			Debug.logError(31, 119, e.toString());
			Debug.logDebugPlus(4, 31, 119, Debug.stackTraceToString(e));
			MonitorUtil.rethrow(e, PATH, "_get");
		}
		finally
		{
			if (cursor != null) cursor.destroy();
		}
	}
}
