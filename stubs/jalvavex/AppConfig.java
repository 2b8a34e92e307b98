// Stands in for the maker's environment switcher (com.galdetix.env): the context it works in.
package jalvavex;

import android.content.Context;

/** Holds the application context given to JalvaVexSdk.init; null before. */
public class AppConfig {
    private static Context context;

    public static void init(Context context) {
        AppConfig.context = context.getApplicationContext();
    }

    public static Context getConfig() {
        return context;
    }
}
