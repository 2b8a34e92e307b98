// Stands in for the statistics SDK (com.statistic2345): its settings, read by WlbStatistic.
package com.statistic2345;

import com.statistic2345.internal.bean.BeanPrivacy;

import java.util.Collections;
import java.util.Set;

/**
 * Settings made before WlbStatistic.init. Events are kept only after the user's consent was
 * submitted with submitPolicyGrantResult(true); the collection switches are only kept.
 */
public class WlbConfigure {
    static boolean debugEnable;
    static boolean policyGranted;
    static String mainChannel;
    static boolean processMonitorEnable;
    static boolean thirdAppsTrafficDataEnable;
    static boolean checkVirtualApkEnable;
    static boolean cheatInstallApkDataEnable;
    static int appArriveIntervalHours;
    static BeanPrivacy privacyConfig;
    static Set<String> activityBlackList = Collections.emptySet();
    static boolean checkPermissionBeforeCreateUid;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static void setMainChannel(String channel) {
        mainChannel = channel;
    }

    public static void setProcessMonitorEnable(boolean enable) {
        processMonitorEnable = enable;
    }

    public static void setThirdAppsTrafficDataEnable(boolean enable) {
        thirdAppsTrafficDataEnable = enable;
    }

    public static void setCheckVirtualApkEnable(boolean enable) {
        checkVirtualApkEnable = enable;
    }

    public static void setCheatInstallApkDataEnable(boolean enable) {
        cheatInstallApkDataEnable = enable;
    }

    public static void setAppArriveIntervalHours(int hours) {
        appArriveIntervalHours = hours;
    }

    public static void setPrivacyConfig(BeanPrivacy config) {
        privacyConfig = config;
    }

    public static void setActivityBlackList(Set<String> list) {
        activityBlackList = list;
    }

    public static void setCheckPermissionBeforeCreateUid(boolean check) {
        checkPermissionBeforeCreateUid = check;
    }
}
