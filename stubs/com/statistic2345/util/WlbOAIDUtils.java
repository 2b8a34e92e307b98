// Stands in for the statistics SDK (com.statistic2345): the device's advertising id (OAID).
package com.statistic2345.util;

public class WlbOAIDUtils {
    /** Null: this host has no OAID provider. */
    public static String getOaid() {
        return null;
    }
}
