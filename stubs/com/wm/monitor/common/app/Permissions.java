// Stands in for the host server's Permissions: privileges and settings of the users in the monitor's data.
package com.wm.monitor.common.app;

import com.wm.app.b2b.server.Service;
import com.wm.data.IData;
import com.wm.monitor.dao.MonitorData;

import java.util.List;

public class Permissions {

    public static boolean isPrivilegeGranted(String privilege) throws Exception {
        return ((List<?>) user(Service.getUser().getName()).getOrDefault("privileges", List.of())).contains(privilege);
    }

    /** False when the user has no such setting. */
    public static boolean getBooleanSetting(String userName, String setting) throws Exception {
        return Boolean.TRUE.equals(user(userName).get(setting));
    }

    private static IData user(String name) throws Exception {
        Object user = ((IData) MonitorData.read().getOrDefault("users", new IData())).get(name);
        return user == null ? new IData() : (IData) user;
    }
}
