// Stands in for the ads conversion SDK (com.bytedance.ads.convert): gives it the device's OAID.
package com.bytedance.ads.convert.depend;

public interface CustomOaidCallback {
    String get();
}
