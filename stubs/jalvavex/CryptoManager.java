// Stands in for the maker's environment switcher (com.galdetix.env): holds its set-up options.
package jalvavex;

import com.galdetix.env.JalvaVexConfig;

/** Keeps the options given to JalvaVexSdk.init; the stand-in stores environments unencrypted. */
public class CryptoManager {
    private static JalvaVexConfig config;

    public static void init(JalvaVexConfig config) {
        CryptoManager.config = config;
    }
}
