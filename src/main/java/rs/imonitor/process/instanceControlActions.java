/*
 * Looks up the control records of one process instance and returns them as an IData array under
 * control. The instance's step names are fetched first and handed to getInstanceControl along with
 * the ID. A missing instanceID, or any lookup error, is logged and passed to MonitorUtil.rethrow.
 */
package rs.imonitor.process;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wm.imonitor.app.Instance;
import com.wm.monitor.common.util.Debug;
import com.wm.monitor.common.util.MonitorUtil;
import com.wm.util.Table;

import java.util.Map;

public class instanceControlActions
{
	public static final String PATH = "rs.imonitor.process.instanceControlActions";

	public static final void _get(IData pipeline) throws ServiceException
	{
		IDataCursor cursor = null;
		try
		{
			String instanceId = MonitorUtil.getRequiredParam(pipeline, "instanceID");
			Map names = Instance.getStepNames(instanceId);
			Table t = Instance.getInstanceControl(instanceId,names);
			cursor = pipeline.getCursor();			
			IData[] control = null;
			if (t != null)
			{
				control = t.getItems();
			}
		    else
		    {
		    	// A null table becomes an empty array, so a successful call always sets control.
		    	control = new IData[0];
	        }     
			IDataUtil.put(cursor, "control", control);
		}
		catch(Exception e)
		{
			Debug.logError(31, 119, e.toString());
			Debug.logDebugPlus(4, 31, 119, Debug.stackTraceToString(e));
			MonitorUtil.rethrow(e, PATH, "_get");
			return;
		}
		finally
		{
			if (cursor != null) cursor.destroy();
		}
	
	}
	
}
