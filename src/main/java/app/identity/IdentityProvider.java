/*
 * Exposes static pass-through calls to BaseIdentityProvider, each forwarding its Context
 * unchanged; the three session lookups also convert the base result into SessionInfo.
 */
package app.identity;

import android.content.Context;

import identitycore.BaseIdentityProvider;

public class IdentityProvider extends BaseIdentityProvider {

    public static String getId(Context context) {
        return BaseIdentityProvider.getId(context);
    }

    public static void refresh(Context context) {
        BaseIdentityProvider.refresh(context);
    }

    public static String getToken(Context context) {
        return BaseIdentityProvider.getToken(context);
    }

    public static String getSecret(Context context) {
        return BaseIdentityProvider.getSecret(context);
    }

    /**
     * Synchronized on the IdentityProvider class, so this never runs concurrently with getSession;
     * the other methods take no lock.
     */
    public static synchronized String getAccountId(Context context) {
        return BaseIdentityProvider.getAccountId(context);
    }

    public static String getRegion(Context context) {
        return BaseIdentityProvider.getRegion(context);
    }

    public static SessionInfo getInfo(Context context) {
        return SessionInfo.fromInfo(BaseIdentityProvider.queryInfo(context));
    }

    /**
     * Declares a checked Exception, so every caller must catch or rethrow it.
     */
    public static boolean isEnabled(Context context) throws Exception {
        return BaseIdentityProvider.isEnabled(context);
    }

    public static synchronized SessionInfo getSession(Context context) {
        return SessionInfo.fromInfo(BaseIdentityProvider.querySession(context));
    }

    /**
     * A null result from the base query passes through fromInfo and is returned as null.
     */
    public static SessionInfo getBackupSession(Context context) {
        return SessionInfo.fromInfo(BaseIdentityProvider.queryBackupSession(context));
    }
}
