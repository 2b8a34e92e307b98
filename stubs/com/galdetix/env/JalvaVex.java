// Stands in for the maker's environment switcher (com.galdetix.env): its entry point, over jalvavex.JalvaVexSdk.
package com.galdetix.env;

import android.content.Context;
import android.text.TextUtils;


import jalvavex.JalvaVexSdk;
import page.PageRegistry;

/**
 * The environment chosen for a project (e.g. "st1", "online", or a custom value typed on the switch
 * page); no choice means online.
 */
public class JalvaVex {
    private static final String ONLINE = "online";

    public static void init(Context context) {
        JalvaVexSdk.init(context, new JalvaVexConfig());
    }

    public static String getProjectEnv(String project) {
        return JalvaVexSdk.getEnvValue(project);
    }

    public static boolean isOnline(String env) {
        return TextUtils.isEmpty(env) || ONLINE.equals(env);
    }

    /** Names the app and the project whose environment the switch page edits. */
    public static void register(String appName, String project) {
        PageRegistry.getInstance().register(appName, project);
    }

    public static void openEnvSettings() {
        JalvaVexSdk.openEnvPage();
    }
}
