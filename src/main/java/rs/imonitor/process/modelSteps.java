/*
 * Returns the steps and the business data of one process model, read by modelId and modelVersion
 * from the pipeline. With no modelId, nothing is added. Results go under processSteps and
 * businessData. Failures are printed, logged and passed to MonitorUtil.rethrow under the name
 * rs.imonitor.process.model.
 */
package rs.imonitor.process;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wm.data.ValuesEmulator;
import com.wm.imonitor.app.Model;
import com.wm.monitor.common.util.Debug;
import com.wm.monitor.common.util.MonitorUtil;

public class modelSteps {

    /**
     * Created once, when the class loads, through _newInstance.
     */
    static final modelSteps _instance = _newInstance();

    /**
     * Shared by all calls; initialize creates it on the first _get, and later calls find it
     * non-null and keep it.
     */
    static Model model = null;

    /**
     * Returns a new instance of this class.
     *
     * @return the new instance.
     */
    static modelSteps _newInstance() {
        return new modelSteps();
    }

    /**
     * Casts the specified object to a <code>modelSteps</code>.
     *
     * @param o - the object to cast.
     *
     * @return the cast object.
     */
    static modelSteps _cast(Object o) {
        return (modelSteps)o;
    }

    public static final String PATH = "rs.imonitor.process.modelSteps";

    protected static void initialize() {
        if (model == null)
            model = new Model();
    }

    public static final void _get(IData pipeline) throws ServiceException {  // providing steps
        initialize();
        String modelId   = ValuesEmulator.getString(pipeline,"modelId");
        String modelVersion = ValuesEmulator.getString(pipeline,"modelVersion");

        if (modelVersion == null || modelVersion.equals("")){
            // A missing or empty version becomes -1 before it reaches both getSteps and
            // getBusinessData.
            modelVersion = "-1";
        }
        IDataCursor pipelineCursor = pipeline.getCursor();
        try {
            if ( modelId != null ) {
                IData[] allSteps = Model.getSteps( modelId, modelVersion );
                IData[] businessData = Model.getBusinessData( modelId, modelVersion );
                IDataUtil.put(pipelineCursor, "processSteps", allSteps);
                IDataUtil.put(pipelineCursor, "businessData", businessData);
            }
        } catch(Exception e) {
            e.printStackTrace();
            Debug.logError(31, 119, e.toString());
            Debug.logDebugPlus(4, 31, 119, Debug.stackTraceToString(e));

            // Released here as well, because control on the error path is handed to rethrow.
            pipelineCursor.destroy();
            MonitorUtil.rethrow(e, "rs.imonitor.process.model", "_get");
        }
        pipelineCursor.destroy();
    }

}
