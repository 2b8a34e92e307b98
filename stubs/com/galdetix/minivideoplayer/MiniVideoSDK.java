// Stands in for the maker's video player SDK (com.galdetix.minivideoplayer): its set-up.
package com.galdetix.minivideoplayer;

import android.app.Application;

/** The SDK's native player library is not on this host, so players are Android's own. */
public class MiniVideoSDK {
    private static final MiniVideoSDK instance = new MiniVideoSDK();


    public static MiniVideoSDK getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
    }

    /** @param loadLibrary whether to load the native player library (there is none here) */
    public void init(Application application, boolean loadLibrary) {
    }

    /** Whether the native player library is loaded: never here. */
    public boolean isPlayerSoAvailable() {
        return false;
    }
}
