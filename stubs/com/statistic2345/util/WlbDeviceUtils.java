// Stands in for the statistics SDK (com.statistic2345): the screen size.
package com.statistic2345.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class WlbDeviceUtils {
    /** "width*height" in pixels, or null without a context. */
    public static String getResolution(Context context) {
        if (context == null) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}
