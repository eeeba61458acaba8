/*
 * Forwards event names, with params when given, only while RendaLioApplication.DEBUG_MODE is
 * false; otherwise both methods do nothing.
 */
package com.rendalio.utils;

import com.rendalio.RendaLioApplication;

public class DebugLog {

    public static void log(String event, com.a.a.a.g params) {
        if (! RendaLioApplication.DEBUG_MODE) {
            com.a.a.a.a_2.c().a(event, params);
        }
    }

    public static void log(String event) {
        if (! RendaLioApplication.DEBUG_MODE) {
            com.a.a.a.a_2.c().a(event);
        }
    }
}
