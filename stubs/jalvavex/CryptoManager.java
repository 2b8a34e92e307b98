// Stands in for the maker's environment switcher (com.galdetix.env): its encryption set-up.
package jalvavex;

import com.galdetix.env.JalvaVexConfig;

/** The stand-in stores environments unencrypted, so the options given to JalvaVexSdk.init go unused. */
public class CryptoManager {

    public static void init(JalvaVexConfig config) {
    }
}
