/*
 * Runs the process-monitor resources against the stub monitor data, one JSON file named by the
 * monitor.data property or stubs/monitor-data.json, read anew on each call. The helpers build
 * pipelines the way the stub Server does: query parameters as strings, and a POST body as
 * contentStream. Every expected name, id and count comes from that data file, so editing it
 * changes these tests. The user is a thread-local, so tests whose results depend on privileges or
 * settings set it first.
 */
package rs.imonitor.process;

import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.net.HttpInputStream;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class ProcessTest {

    /** A pipeline of string parameters, as the host makes of a query. */
    private static IData pipeline(String... pairs) {
        // Takes key and value in turns; an odd count of strings throws
        // ArrayIndexOutOfBoundsException on the last key.
        IData pipeline = new IData();
        for (int i = 0; i < pairs.length; i += 2)
            pipeline.put(pairs[i], pairs[i + 1]);
        return pipeline;
    }

    /** A pipeline with a request body, as the host makes of a POST. */
    private static IData post(String body) {
        IData pipeline = new IData();
        // getBytes uses the platform charset, so the JSON bodies here keep to ASCII.
        pipeline.put("contentStream", new HttpInputStream(new ByteArrayInputStream(body.getBytes())));
        return pipeline;
    }

    private static List<Object> column(Object rows, String key) {
        // Throws ClassCastException unless rows is an IData array; a row without the key gives
        // null in place, keeping row order.
        return Arrays.stream((IData[]) rows).map(row -> row.get(key)).collect(Collectors.toList());
    }

    @Test
    public void instanceControlActionsNamesTheStepOfEachControlRow() throws Exception {
        // The key is case-sensitive, as these are plain map lookups: instanceID here, but
        // instanceId for instanceDetails.
        IData pipeline = pipeline("instanceID", "P-100");
        instanceControlActions._get(pipeline);
        IData[] control = (IData[]) pipeline.get("control");
        assertEquals(1, control.length);
        assertEquals("suspend", control[0].get("action"));
        // In the stub, the control rows are the control-table rows of P-100, and the stub names
        // each one by looking its stepId up in the name map it is given.
        assertEquals("Check Credit", control[0].get("stepName"));
    }

    @Test
    public void instanceDetailsOfAChildInstance() throws Exception {
        Service.setUser("Administrator");
        IData pipeline = pipeline("instanceId", "C-200");
        instanceDetails._get(pipeline);
        assertEquals("P-100", ((IData) pipeline.get("instanceDetails")).get("parentInstanceId"));
        // The stub walks parentInstanceId up, nearest first; one entry means P-100 has no parent
        // row, because a null id matches no row.
        assertEquals(List.of("P-100"), column(pipeline.get("parentIdList"), "instanceId"));
        // Comes from Administrator's privileges in the data file's users map.
        assertEquals(true, pipeline.get("dboProcessPriv"));
        assertEquals(List.of("Stock service timed out"), column(pipeline.get("errors"), "errorMessage"));
    }

    @Test
    public void instanceStepsNamesTheStepsFromTheInstancesModelVersion() throws Exception {
        Service.setUser("Guest");
        IData pipeline = pipeline("instanceID", "C-200");
        instanceSteps._get(pipeline);
        assertEquals(List.of("Receive Order", "Check Stock"), column(pipeline.get("steps"), "stepName"));
        assertEquals(false, pipeline.get("dboProcessPriv"));
    }

    @Test
    public void instanceStepsForStatusKeepsTheStepsInTheGivenStatuses() throws Exception {
        // JSON numbers parse to Long. The stub keeps a step when its status matches any listed
        // value, in the file's row order, so [4,1] and [1,4] give the same list.
        IData pipeline = post("{\"stepQuery\":{\"instanceID\":\"P-100\",\"modelID\":\"OrderProcess\",\"modelVersion\":\"2\",\"status\":[4,1]}}");
        instanceStepsForStatus._post(pipeline);
        assertEquals(List.of("Check Credit", "Ship Order"), column(pipeline.get("steps"), "stepName"));
    }

    @Test
    public void modelStepsOfAModelVersion() throws Exception {
        // Both values are strings; the stub matches modelVersion by its text, so "1" finds a
        // version stored as 1.
        IData pipeline = pipeline("modelId", "OrderProcess", "modelVersion", "1");
        modelSteps._get(pipeline);
        assertEquals(List.of("Receive Order", "Check Stock"), column(pipeline.get("processSteps"), "stepName"));
        assertEquals(List.of("orderNumber"), column(pipeline.get("businessData"), "name"));
    }

    @Test
    public void stepActivityLogsOfOneIterationOfAStep() throws Exception {
        Service.setUser("Administrator");
        // The iteration arrives as text; the stub ValuesEmulator.getInt parses it, while the
        // stored iteration may be a number.
        IData pipeline = pipeline("instanceID", "P-100", "stepID", "S2", "iteration", "2");
        stepActivityLogs._get(pipeline);
        assertEquals(List.of("Credit check passed"), column(pipeline.get("activityLogs"), "message"));
    }

    @Test
    public void aMissingInstanceIdEndsInAServiceException() {
        // The stub getRequiredParam throws on a null or empty value; contains is used because the
        // message may be wrapped in a prefix.
        ServiceException e = assertThrows(ServiceException.class, () -> instanceSteps._get(pipeline()));
        assertTrue(e.getMessage().contains("missing required parameter instanceID"));
    }

    @Test
    public void instanceDetailsOfAnUnknownInstanceLeavesThePipelineAsItWas() throws Exception {
        IData pipeline = pipeline("instanceId", "none");
        instanceDetails._get(pipeline);
        // LinkedHashMap equality ignores order, so this proves only that no key was added, removed
        // or changed.
        assertEquals(pipeline("instanceId", "none"), pipeline);
    }

    @Test
    public void instanceStepsForStatusWithoutStatusKeepsAllSteps() throws Exception {
        IData pipeline = post("{\"stepQuery\":{\"instanceID\":\"P-100\",\"modelID\":\"OrderProcess\",\"modelVersion\":\"2\"}}");
        instanceStepsForStatus._post(pipeline);
        // Iterations parse as Long, hence 1L; the 2L is a second iteration of one step, kept
        // because no status filter applies.
        assertEquals(List.of(1L, 1L, 2L, 1L), column(pipeline.get("steps"), "iteration"));
    }

    @Test
    public void modelStepsWithoutModelVersionTakesTheNewestVersion() throws Exception {
        IData pipeline = pipeline("modelId", "OrderProcess");
        modelSteps._get(pipeline);
        // In the stub, Model takes the highest modelVersion only when asked for version -1; these
        // three steps are that version's.
        assertEquals(List.of("Receive Order", "Check Credit", "Ship Order"), column(pipeline.get("processSteps"), "stepName"));
    }

    @Test
    public void stepActivityLogsNeedTheViewActivityLogSetting() throws Exception {
        Service.setUser("Guest");
        IData pipeline = pipeline("instanceID", "P-100", "stepID", "S2", "iteration", "2");
        stepActivityLogs._get(pipeline);
        // The stub getBooleanSetting is false for a setting the user lacks, as well as for one set
        // to false.
        assertFalse(pipeline.containsKey("activityLogs"));
    }
}
