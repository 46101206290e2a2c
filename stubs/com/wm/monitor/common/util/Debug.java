// Stands in for the host server's Debug log: writes every message to standard error.
package com.wm.monitor.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Debug {

    public static void logError(int facility, int code, String message) {
        System.err.println("[" + facility + "." + code + "] " + message);
    }

    public static void logDebugPlus(int level, int facility, int code, String message) {
        System.err.println("[" + facility + "." + code + " debug " + level + "] " + message);
    }

    public static String stackTraceToString(Throwable t) {
        StringWriter trace = new StringWriter();
        t.printStackTrace(new PrintWriter(trace));
        return trace.toString();
    }
}
