// Stands in for the maker's video player SDK (com.galdetix.minivideoplayer): its own player, without its native library.
package com.galdetix.minivideoplayer.player;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's player, used only when MiniVideoSDK.isPlayerSoAvailable(); with no native library here
 * it plays through Android's MediaPlayer and keeps the options it is given.
 */
public class MiniMediaPlayer extends AndroidMediaPlayer {
    private final Map<String, Long> options = new LinkedHashMap<>();

    @Override
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }
}
