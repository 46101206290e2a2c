/*
 * Loads one process instance record by instanceId and, when it exists, enriches it for display.
 * The parent chain goes into parentIdList, and the first parent's ID is copied into the record as
 * parentInstanceId. The DBO action privilege becomes the boolean dboProcessPriv, and the
 * instance's errors are added under errors. When no instance is found, the pipeline is left
 * unchanged. One cursor serves the whole method: it is destroyed and reopened midway and destroyed
 * again in finally.
 */
package rs.imonitor.process;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wm.data.ValuesEmulator;
import com.wm.imonitor.app.Instance;
import com.wm.monitor.common.app.Permissions;
import com.wm.monitor.common.util.Debug;
import com.wm.monitor.common.util.MonitorUtil;
import com.wm.util.Table;

public class instanceDetails {
    public static final String PATH = "rs.imonitor.process.instanceDetails";
    public static final void _get(IData pipeline) throws ServiceException {
        IDataCursor  cursor     = null;
        // Read with getString rather than getRequiredParam, so a missing instanceId is not
        // rejected here.
        String instanceId = ValuesEmulator.getString(pipeline,"instanceId");
        try {
            IData	  processInstanceIData = Instance.getInstance(instanceId);

            if ( processInstanceIData != null ) {
                cursor = pipeline.getCursor();

                // The parent lookup uses the ID stored in the fetched record, not the raw request
                // value.
                IData[] parentList = Instance.getParentInstances((String) ValuesEmulator.get(processInstanceIData, "instanceId"));
                String parentId = null;
                if ( parentList != null && parentList.length > 0 ){
                    // Only element 0 is copied: for a list [A, B], parentInstanceId becomes A, and
                    // with no parents it stays null.
                    parentId = ValuesEmulator.getString(parentList[0], "instanceId");
                }
                // put the correct 'parentInstanceId' value into the original record
                IDataUtil.put(cursor, "parentIdList", parentList);
                ValuesEmulator.put( processInstanceIData, "parentInstanceId", parentId );
                IDataUtil.put(cursor, "instanceDetails", processInstanceIData);

                try {
                    // A failing privilege check is turned into false, so the details and errors
                    // are still returned.
                    ValuesEmulator.put(pipeline,"dboProcessPriv",
                        Boolean.valueOf(Permissions.isPrivilegeGranted("webm.func.priv.biz.processes.dboAction")));
                } catch (Exception e)
                {
                    ValuesEmulator.put(pipeline,"dboProcessPriv", false);
                }

				Table t = Instance.getInstanceErrors(instanceId);
                // Closed and reopened before the errors are written; finally then destroys
                // whichever cursor is current.
                cursor.destroy();
                cursor = pipeline.getCursor();
                IData[] errors = null;
                if (t != null)
                {
                    errors = t.getItems();
                }
                else
                {
                    errors = new IData[0];
                }
                IDataUtil.put(cursor, "errors", errors);
            }
        } catch (Exception e) {
            Debug.logError(31, 119, e.toString());
            Debug.logDebugPlus(4, 31, 119, Debug.stackTraceToString(e));
            MonitorUtil.rethrow(e, PATH, "_get");
            return;
        } finally {
            if (cursor != null) cursor.destroy();
        }
    }
}
