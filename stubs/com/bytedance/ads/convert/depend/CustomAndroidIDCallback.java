// Stands in for the ads conversion SDK (com.bytedance.ads.convert): gives it the device's Android ID.
package com.bytedance.ads.convert.depend;

public interface CustomAndroidIDCallback {
    String get();
}
