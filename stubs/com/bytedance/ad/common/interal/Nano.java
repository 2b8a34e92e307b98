// Stands in for the ads SDK's native device features (com.bytedance.ad.common): none on this host.
package com.bytedance.ad.common.interal;

public class Nano {
    /** The device features the native library reads; this host has none. */
    public int[] n() {
        return new int[0];
    }
}
