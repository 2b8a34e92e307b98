// Stands in for the statistics SDK (com.statistic2345): the device's ids.
package com.statistic2345;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Ids from the device: its ANDROID_ID, a uid made from it, and a random id kept per install. */
public class WlbInfoUtils {
    private static final String PREFS = "wlb_statistic";
    private static final String KEY_UUID = "uuid";

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context, String def) {
        if (context == null) {
            return def;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? def : id;
    }

    public static String getWlbUid(Context context, String def) {
        String androidId = getAndroidID(context, null);
        if (androidId == null) {
            return def;
        }
        return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static String getWlbUUid(Context context, String def) {
        if (context == null) {
            return def;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
