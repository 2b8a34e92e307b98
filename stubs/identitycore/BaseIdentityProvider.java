// Stands in for the identity SDK (identitycore): this host has no identity service.
package identitycore;

import android.content.Context;

/** With no identity service on the device, it is off and every query finds nothing. */
public class BaseIdentityProvider {
    public static boolean isEnabled(Context context) throws Exception {
        return false;
    }

    public static String getId(Context context) {
        return null;
    }

    public static void refresh(Context context) {
    }

    public static String getToken(Context context) {
        return null;
    }

    public static String getSecret(Context context) {
        return null;
    }

    public static String getAccountId(Context context) {
        return null;
    }

    public static String getRegion(Context context) {
        return null;
    }

    public static BaseSessionInfo queryInfo(Context context) {
        return null;
    }

    public static BaseSessionInfo querySession(Context context) {
        return null;
    }

    public static BaseSessionInfo queryBackupSession(Context context) {
        return null;
    }
}
