package app.json;

import android.content.Context;

/**
 * 应用信息与全局 Context，在 Application.attachBaseContext 中设置
 */
public final class AppContextHolder {

    public static String appKey = "";
    public static String appName = "";
    public static String packageName = "";
    public static int versionCode;
    public static String versionName = "";
    public static String channel = "";

    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static Context context() {
        return context;
    }

    public static Context ctx() {
        return context;
    }

    public static String channel() {
        return channel;
    }

    public static String getChannel() {
        return channel;
    }

    public static int versionCode() {
        return versionCode;
    }

    public static String versionName() {
        return versionName;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getPackageName() {
        return packageName;
    }
}
