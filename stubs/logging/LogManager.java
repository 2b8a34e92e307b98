// Stands in for the maker's environment switcher (com.galdetix.env): whether it logs.
package logging;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Logging is on for debuggable builds until setLogEnabled says otherwise. */
public class LogManager {
    private static boolean logEnabled;

    public static void init(Context context) {
        logEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
