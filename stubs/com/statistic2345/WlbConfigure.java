// Stands in for the statistics SDK (com.statistic2345): its settings, read by WlbStatistic.
package com.statistic2345;

import com.statistic2345.internal.bean.BeanPrivacy;

import java.util.Set;

/**
 * Settings made before WlbStatistic.init. Events are kept only after the user's consent was
 * submitted with submitPolicyGrantResult(true); the collection switches do nothing here.
 */
public class WlbConfigure {
    static boolean debugEnable;
    static boolean policyGranted;
    static String mainChannel;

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
    }

    public static void setThirdAppsTrafficDataEnable(boolean enable) {
    }

    public static void setCheckVirtualApkEnable(boolean enable) {
    }

    public static void setCheatInstallApkDataEnable(boolean enable) {
    }

    public static void setAppArriveIntervalHours(int hours) {
    }

    public static void setPrivacyConfig(BeanPrivacy config) {
    }

    public static void setActivityBlackList(Set<String> list) {
    }

    public static void setCheckPermissionBeforeCreateUid(boolean check) {
    }
}
