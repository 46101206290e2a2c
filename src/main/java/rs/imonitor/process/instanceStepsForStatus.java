/*
 * Reads a JSON request body from contentStream, takes its stepQuery object and looks up that
 * instance's steps filtered by the listed status codes. instanceID, modelID and modelVersion are
 * read as strings, and status as an array of JSON integers. The results go back under steps, as an
 * empty array when the lookup yields no table. Parse and lookup errors are logged and passed to
 * MonitorUtil.rethrow.
 */
package rs.imonitor.process;

import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wm.data.ValuesEmulator;
import com.wm.imonitor.app.Instance;
import com.wm.monitor.common.util.Debug;
import com.wm.monitor.common.util.MonitorUtil;
import com.wm.net.HttpInputStream;
import com.wm.util.Table;

import org.apache.commons.io.IOUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class instanceStepsForStatus
{
	public static final String PATH = "rs.imonitor.process.instanceStepsForStatus";

	public static final void _post(IData pipeline) throws ServiceException
	{	
		HttpInputStream istream = (HttpInputStream) ValuesEmulator.get(pipeline, "contentStream");
		IDataCursor cursor = null;
		IData data = null;		

		try
		{
			JSONObject processInstance  = null;
			if (istream != null) 
			{
				byte[] byteArray = IOUtils.toByteArray(istream);
				// The bytes are decoded with the platform default charset and trimmed before
				// parsing.
				String jsonRAW = new String(byteArray).trim();
				// The expected shape is {"stepQuery": {"instanceID": ..., "modelID": ...,
				// "modelVersion": ..., "status": [...]}}.
				JSONObject instanceSearchQuery = (JSONObject) new JSONParser().parse(jsonRAW);		
				processInstance         = (JSONObject) instanceSearchQuery.get("stepQuery");
				Debug.logDebugPlus(2, 0, 119, "instanceStepsForStatus._post pipeline: " + processInstance );
			}
			String instanceId = (String)processInstance.get("instanceID");
			String modelId = (String)processInstance.get("modelID");
			String modelVersion = (String)processInstance.get("modelVersion");
			// Stays null when status is absent or an empty array; otherwise it gets one slot per
			// entry.
			int[] status = null;
			JSONArray sts = (JSONArray)processInstance.get("status");
			if ( sts != null && sts.size() > 0 ){
				status = new int[sts.size()];
				for (int i=0; i< sts.size(); i++){
					try{
						// json-simple parses JSON integers as Long, so each entry is narrowed to
						// int; for example, [2, 4] becomes {2, 4}.
						status[i] = ((Long)sts.get(i)).intValue();
					} 
					catch (NumberFormatException nfe) { }
				}
			}
			Table t = Instance.getAllStepsSimple(instanceId, modelId, modelVersion, status, Service.getLocale());

			cursor = pipeline.getCursor();			
			IData[] steps = null;
			if (t != null)
			{
				steps = t.getItems();
			}
		    else
		    {
		    	steps = new IData[0];
	        }     
			IDataUtil.put(cursor, "steps", steps);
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
			if (cursor != null) cursor.destroy();
		}
	
	}
	
}
