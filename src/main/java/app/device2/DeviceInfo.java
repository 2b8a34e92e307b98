/*
 * Gathers device and app facts through static getters: identifiers from the statistics library,
 * screen sizes, network type, CPU core count, target SDK and build fields. Many getters cache
 * their first usable result in a public static field and skip the lookup while that field holds a
 * value, so assigning one of these fields elsewhere changes what later calls return. Lookups that
 * need a Context take it from AppContextHolder, so that holder must be ready before the first such
 * call. Where a lookup sits in a try block, a failure becomes 0, -1, null or an empty string
 * instead of an exception.
 */
package app.device2;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.statistic2345.WlbInfoUtils;
import com.statistic2345.util.WlbDeviceUtils;
import com.statistic2345.util.WlbOAIDUtils;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.util.UUID;

import app.json.AppContextHolder;
import app.json.KeyValueStore;

public class DeviceInfo {

    /**
     * Looked up by name at runtime in isYunosDevice, through reflection, rather than referenced as
     * a class.
     */
    public static final String SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties";
    public static final String YUNOS_VERSION_KEY = "ro.yunos.version";
    public static final String VM_NAME_KEY = "java.vm.name";

    /**
     * null means not fetched yet; getAndroidId fills it on first use.
     */
    public static String androidId;

    /**
     * Returns "" rather than null when the lookup gives null; the field then stays null, so the
     * next call queries again.
     */
    public static String getAndroidId() {
        if (androidId == null) {
            androidId = WlbInfoUtils.getAndroidID(AppContextHolder.getContext(), "");
        }
        return androidId != null ? androidId : "";
    }

    public static String oaidCache;

    /**
     * Same pattern as getAndroidId: a null result is reported as "" and retried on the next call.
     */
    public static String getOaid() {
        if (oaidCache == null) {
            oaidCache = WlbOAIDUtils.getOaid();
        }
        return oaidCache == null ? "" : oaidCache;
    }

    /**
     * 0 marks not counted yet; countCpuCores can return -1, which is non-zero, so a failed count
     * stays cached for every later call.
     */
    public static int cpuCount = 0;

    public static int getCpuCount() {
        if (cpuCount == 0) {
            cpuCount = countCpuCores();
        }
        return cpuCount;
    }

    //应用的目标平台
    public static int targetSdk = -1;

    /**
     * getWlbUuid fills it once the lookup gives non-null; unlike wlbUid, an empty string is kept
     * and not fetched again.
     */
    public static String wlbUuid;

    public static String model;

    /**
     * getWlbUid treats an empty string the same as null and fetches again.
     */
    public static String wlbUid;

    public static String brand;


    /**
     * Removing the four dashes from the 36-character form leaves 32 hex digits; a new value is
     * made on every call and nothing is cached.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static String resolution;

    /**
     * Cached only once non-null; a null from WlbDeviceUtils means the next call asks again.
     */
    public static String getResolution() {
        if (resolution == null) {
            resolution = WlbDeviceUtils.getResolution(AppContextHolder.getContext());
        }
        return resolution;
    }

    /**
     * Gives 1 only when markFirstGetUid has stored the empty-uid flag, and 0 otherwise, including
     * before markFirstGetUid has ever run.
     */
    public static int getFirstUidEmpty() {
        return KeyValueStore.getBoolean(KEY_FIRST_GET_UID_IS_EMPTY, false) ? 1 : 0;
    }

    public static final String KEY_FIRST_GET_UID = "key_first_get_uid";
    public static final String KEY_FIRST_GET_UID_IS_EMPTY = "key_first_get_uid_is_empty";

    /**
     * KEY_FIRST_GET_UID defaults to true and is written false at the end of every call, so the
     * empty-uid flag can be set only by the first call made against this KeyValueStore; nothing in
     * this class clears it afterwards.
     */
    public static void markFirstGetUid() {
        // Going through getWlbUid also fills the wlbUid cache when the lookup succeeds.
        boolean blankUid = TextUtils.isEmpty(getWlbUid());
        if (blankUid && KeyValueStore.getBoolean(KEY_FIRST_GET_UID, true)) {
            // 第一次获取且wlbUid为空
            KeyValueStore.putBoolean(KEY_FIRST_GET_UID_IS_EMPTY, true);
        }
        KeyValueStore.putBoolean(KEY_FIRST_GET_UID, false);
    }


    /**
     * getRealMetrics gives the full size of the default display, while getScreenWidthApp reads the
     * application resources' metrics, which can report a smaller area; any throw in the chain
     * gives 0.
     */
    public static int getScreenWidth() {
        int width = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = ((WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getRealMetrics(dm);
            return dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    /**
     * Gives 0 if any call in the chain throws.
     */
    public static int getScreenWidthApp() {
        int width = 0;
        try {
            DisplayMetrics dm = AppContextHolder.getContext().getApplicationContext().getResources().getDisplayMetrics();
            return dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    /**
     * Height counterpart of getScreenWidth; width and height follow the current orientation, so
     * the two values swap when the device rotates.
     */
    public static int getScreenHeight() {
        int height = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = ((WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getRealMetrics(dm);
            return dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    public static int getScreenHeightApp() {
        int height = 0;
        try {
            DisplayMetrics dm = AppContextHolder.getContext().getApplicationContext().getResources().getDisplayMetrics();
            return dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * -1 means not read yet; if the read throws, the field stays -1, the caller receives -1 and
     * the next call tries again.
     */
    public static int getTargetSdk() {
        if (targetSdk == -1) {
            try {
                targetSdk = AppContextHolder.getContext().getApplicationInfo().targetSdkVersion;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return targetSdk;
    }

    /**
     * Build.MODEL, cached in the field model once read.
     */
    public static String getModel() {
        if (model == null) {
            model = Build.MODEL;
        }
        return model;
    }

    /**
     * Cached in the field wlbUid and re-fetched while empty, so an empty uid costs a lookup on
     * every call.
     */
    public static String getWlbUid() {
        if (TextUtils.isEmpty(wlbUid)) {
            wlbUid = WlbInfoUtils.getWlbUid(AppContextHolder.getContext(), "");
        }
        return wlbUid;
    }

    public static String getWlbUuid() {
        if (wlbUuid == null) {
            wlbUuid = WlbInfoUtils.getWlbUUid(AppContextHolder.getContext(), "");
        }
        return wlbUuid;
    }

    /**
     * Build.BRAND, cached in the field brand once read.
     */
    public static String getBrand() {
        if (brand == null) {
            brand = Build.BRAND;
        }
        return brand;
    }

    /**
     * Orientation-independent short side: a 1080x2340 display gives 1080 whether held upright or
     * sideways; 0 on failure.
     */
    public static int getMinResolution() {
        try {
            DisplayMetrics metric = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getRealMetrics(metric);
            return Math.min(metric.widthPixels, metric.heightPixels);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Long side of the same real metrics, 2340 in that example; 0 on failure.
     */
    public static int getMaxResolution() {
        try {
            DisplayMetrics metric = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getRealMetrics(metric);
            return Math.max(metric.widthPixels, metric.heightPixels);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Maps the active connection to a label: WiFi, or for mobile data 2G, 3G, 4G or UNKNOWN by
     * subtype. Returns null when there is no active network, when it is not connected, when its
     * type is neither mobile nor WiFi, or on an exception.
     */
    public static String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                final int type = info.getType();
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    final int subType = info.getSubtype();
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            return "2G";
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return "3G";
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return "4G";
                        // Subtypes not listed above, for example NETWORK_TYPE_NR, land here.
                        default:
                            return "UNKNOWN";
                    }
                } else if (type == ConnectivityManager.TYPE_WIFI) {
                    return "WiFi";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * isYunosDevice sets this before its lookup runs, so a thrown lookup is not retried and
     * isYunos keeps the false it gets on that first call.
     */
    public static boolean yunosChecked = false;

    public static boolean isYunos = false;

    // 通过系统属性判断是否为YunOS设备，结果只计算一次
    public static boolean isYunosDevice() {
        if (yunosChecked) {
            return isYunos;
        }
        yunosChecked = true;
        String yunosVersion = null;
        String vmName = null;
        try {
            // get(String) is static on that class, which is why invoke is passed a null receiver.
            Class<?> c = Class.forName(SYSTEM_PROPERTIES_CLASS);
            Method get = c.getMethod("get", String.class);
            yunosVersion = (String) get.invoke(null, YUNOS_VERSION_KEY);
            vmName = (String) get.invoke(null, VM_NAME_KEY);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The vm name test ignores case; otherwise a version property that is non-blank after trim
        // decides, so a value of only spaces does not count.
        if (vmName != null && vmName.toLowerCase().contains("lemur")) {
            isYunos = true;
            return true;
        } else if (yunosVersion != null && yunosVersion.trim().length() > 0) {
            isYunos = true;
            return true;
        } else {
            isYunos = false;
            return false;
        }
    }

    /**
     * Counts entries under the cpu sysfs directory that pass CPU_FILTER. If listFiles gives null,
     * reading its length throws, and that is caught like any other Throwable and reported as -1.
     */
    public static int countCpuCores() {
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(CPU_FILTER);
            return files.length;
        } catch (Throwable e) {
        }
        return -1;
    }

    /**
     * Accepts names made of cpu followed only by digits: cpu0 and cpu12 pass, cpufreq and cpuidle
     * fail. The digit loop starts at index 3, right after the prefix, so the bare name cpu also
     * passes.
     */
    public static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            if (pathname == null) {
                return false;
            }
            String path = pathname.getName();
            if (TextUtils.isEmpty(path)) {
                return false;
            }

            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * 设备标识，取统计 SDK 的设备 UUID
     */
    public static String deviceId() {
        // Shares the wlbUuid cache through getWlbUuid.
        return getWlbUuid();
    }

    /**
     * 没有电话权限或读取失败时返回空字符串
     */
    public static String imei() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei != null ? imei : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 读取失败时返回空字符串
     */
    public static String macAddress() {
        try {
            WifiManager wm = (WifiManager) AppContextHolder.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac != null ? mac : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 屏幕尺寸为 large 及以上时为 "pad"，否则为 "phone"
     */
    public static String deviceType() {
        // Masking keeps only the size bits of screenLayout; LARGE and XLARGE give pad, while
        // SMALL, NORMAL and UNDEFINED give phone.
        int size = AppContextHolder.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }

    /**
     * 按 Build 信息判断是否为模拟器
     */
    public static boolean isEmulator() {
        // Any single match is enough; every test is a plain string check on Build fields, with no
        // Context needed.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }

}
