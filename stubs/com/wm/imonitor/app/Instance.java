// Stands in for the host server's Instance: process instances, their parents, errors, control rows and steps.
package com.wm.imonitor.app;

import com.wm.data.IData;
import com.wm.data.ValuesEmulator;
import com.wm.monitor.dao.MonitorData;
import com.wm.util.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.IntStream;

/**
 * Answers each query from the rows of the monitor's JSON file whose instanceId matches. Step rows
 * get a stepName looked up by stepId in the steps of the model version, or null where none
 * matches. getParentInstances follows parentInstanceId from row to row until a lookup finds
 * nothing.
 */
public class Instance {

    /** That instance's row, or null. */
    public static IData getInstance(String instanceId) throws Exception {
        List<IData> rows = MonitorData.rows("instances", instanceId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The rows up the parentInstanceId chain, nearest first. */
    public static IData[] getParentInstances(String instanceId) throws Exception {
        List<IData> parents = new ArrayList<>();
        IData instance = getInstance(instanceId);
        while (instance != null && (instance = getInstance(ValuesEmulator.getString(instance, "parentInstanceId"))) != null)
            parents.add(instance);
        return parents.toArray(new IData[0]);
    }

    public static Table getInstanceErrors(String instanceId) throws Exception {
        return new Table(MonitorData.rows("errors", instanceId));
    }

    /** stepId to stepName, from the steps of the instance's model version. */
    public static Map<String, Object> getStepNames(String instanceId) throws Exception {
        IData instance = getInstance(instanceId);
        if (instance == null)
            return new HashMap<>();
        return stepNames(ValuesEmulator.getString(instance, "processKey"), ValuesEmulator.getString(instance, "modelVersion"));
    }

    public static Table getInstanceControl(String instanceId, Map names) throws Exception {
        return named(MonitorData.rows("control", instanceId), names);
    }

    public Table getInstanceStepsNewRepo(String instanceId, String modelId, String modelVersion, Locale locale) throws Exception {
        return getAllStepsSimple(instanceId, modelId, modelVersion, null, locale);
    }

    /** The instance's steps whose status is in status (all when it is null), named from that model version. */
    public static Table getAllStepsSimple(String instanceId, String modelId, String modelVersion, int[] status, Locale locale) throws Exception {
        List<IData> steps = MonitorData.rows("steps", instanceId);
        if (status != null)
            steps.removeIf(step -> IntStream.of(status).noneMatch(s -> s == ValuesEmulator.getInt(step, "status")));
        return named(steps, stepNames(modelId, modelVersion));
    }

    private static Map<String, Object> stepNames(String modelId, String modelVersion) throws Exception {
        Map<String, Object> names = new HashMap<>();
        IData[] steps = Model.getSteps(modelId, modelVersion);
        if (steps != null)
            for (IData step : steps)
                names.put(ValuesEmulator.getString(step, "stepId"), step.get("stepName"));
        return names;
    }

    private static Table named(List<IData> rows, Map names) {
        for (IData row : rows)
            row.put("stepName", names.get(ValuesEmulator.getString(row, "stepId")));
        return new Table(rows);
    }
}
