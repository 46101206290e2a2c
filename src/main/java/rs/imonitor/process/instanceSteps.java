/*
 * Returns the steps of one process instance as the steps array, plus the DBO action privilege as
 * dboProcessPriv. The first row of a ProcessInstanceDAO query supplies the process key and model
 * version. getInstanceStepsNewRepo takes those two values together with the server locale.
 */
package rs.imonitor.process;

import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wm.data.ValuesEmulator;
import com.wm.imonitor.app.Instance;
import com.wm.imonitor.daoimpl.ProcessInstanceDAOImpl;
import com.wm.monitor.common.app.Permissions;
import com.wm.monitor.common.util.Debug;
import com.wm.monitor.common.util.MonitorUtil;
import com.wm.monitor.dao.ProcessInstanceDAO;
import com.wm.util.Table;

import java.util.List;

public class instanceSteps
{
    public static final String PATH = "rs.imonitor.process.instanceSteps";

    public static final void _get(IData pipeline) throws ServiceException
    {
        IDataCursor cursor = null;

        try
        {
            String instanceId = MonitorUtil.getRequiredParam(pipeline, "instanceID");
            String modelId = null;
            // Defaults kept when the instance query returns no rows: modelId null, refModelVersion
            // 1 and modelVersion empty.
            int refModelVersion = 1;
            String modelVersion = "";

            // getInstanceList reads its filter from the pipeline, so this put has to come before
            // the DAO call.
            ValuesEmulator.put(pipeline, "instanceId", instanceId); // to be used by getInstanceList

            // get the instance list
            ProcessInstanceDAO processInstanceDao = new ProcessInstanceDAOImpl();
            List<IData> procInstanceList = processInstanceDao.getInstanceList(pipeline);
            // Only the first match is used; an empty list leaves processInstanceIData null and the
            // defaults above in place.
            IData processInstanceIData = procInstanceList.isEmpty() ? null : procInstanceList.get(0);

            if (processInstanceIData != null) {
                modelId = ValuesEmulator.getString(processInstanceIData, "processKey");
                refModelVersion = ValuesEmulator.getInt(processInstanceIData, "deployVersion");
                modelVersion = ValuesEmulator.getString(processInstanceIData, "modelVersion");
            }

            Instance ins = new Instance();
            
            Table t = ins.getInstanceStepsNewRepo(instanceId, modelId, modelVersion, Service.getLocale());
            
            cursor = pipeline.getCursor();
            IData[] steps = null;
            if (t != null)
            {
                steps = t.getItems();
            }
            else
            {
                // A null table becomes an empty array, so steps is set even when nothing is found.
                steps = new IData[0];
            }
            IDataUtil.put(cursor, "steps", steps);

            try {
                // Privilege errors are turned into false, so the step list still goes out.
                ValuesEmulator.put(pipeline,"dboProcessPriv",
                        Boolean.valueOf(Permissions.isPrivilegeGranted("webm.func.priv.biz.processes.dboAction")));
            } catch (Exception e)
            {
                ValuesEmulator.put(pipeline,"dboProcessPriv", false);
            }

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
