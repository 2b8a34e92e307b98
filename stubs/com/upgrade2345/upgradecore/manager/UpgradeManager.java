// Stands in for the upgrade SDK (com.upgrade2345.upgradecore): no upgrade is ever available.
package com.upgrade2345.upgradecore.manager;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.syderia.camera.R;
import com.upgrade2345.upgradecore.config.UpgradeConfig;

/** Update checks always find the installed version the newest; a check the user asked for says so. */
public class UpgradeManager {

    public static void init(Application application, boolean debug, UpgradeConfig config) {
    }

    /** @param manual whether the user asked for the check */
    public static void checkUpdate(Context context, boolean manual) {
        if (manual) {
            Toast.makeText(context, R.string.upgrade_no_new_version, Toast.LENGTH_SHORT).show();
        }
    }
}
