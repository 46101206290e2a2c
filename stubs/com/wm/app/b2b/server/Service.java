// Stands in for the host server's Service: the user of the current request, the server's locale, and other services.
package com.wm.app.b2b.server;

import com.wm.data.IData;

import java.security.Principal;
import java.util.Locale;

public class Service {

    private static final ThreadLocal<String> user = ThreadLocal.withInitial(() -> "Default");

    /** Makes the named user the one of the request that this thread serves; no password is checked. */
    public static void setUser(String name) {
        user.set(name);
    }

    public static Principal getUser() {
        String name = user.get();
        return () -> name;
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    /** This server has no licensed process-engine product, so every call is refused. */
    public static IData doInvoke(String folder, String service, IData input) throws ServiceException {
        throw new ServiceException(folder + ":" + service + " refused: this server has no licensed process-engine product");
    }
}
