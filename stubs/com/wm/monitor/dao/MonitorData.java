// Stands in for the host server's monitor database and user settings: one JSON file, read anew at each call.
package com.wm.monitor.dao;

import com.wm.data.IData;

import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MonitorData {

    /** The whole file (system property monitor.data, else stubs/monitor-data.json): objects as IData, arrays as lists. */
    public static IData read() throws Exception {
        try (Reader in = Files.newBufferedReader(Path.of(System.getProperty("monitor.data", "stubs/monitor-data.json")))) {
            return (IData) new JSONParser().parse(in, new ContainerFactory() {
                public Map createObjectContainer() {
                    return new IData();
                }

                public List creatArrayContainer() {
                    return new ArrayList();
                }
            });
        }
    }

    /** The records listed under key, none when it is absent. */
    public static List<IData> list(IData record, String key) {
        return new ArrayList<>((List<IData>) record.getOrDefault(key, List.of()));
    }

    /** The rows of the file's table that belong to the instance. */
    public static List<IData> rows(String table, String instanceId) throws Exception {
        List<IData> rows = list(read(), table);
        rows.removeIf(row -> !String.valueOf(row.get("instanceId")).equals(instanceId));
        return rows;
    }
}
