// Stands in for the maker's video player SDK (com.galdetix.minivideoplayer): its own player, without its native library.
package com.galdetix.minivideoplayer.player;

/**
 * The SDK's player, used only when MiniVideoSDK.isPlayerSoAvailable(); with no native library here
 * it plays through Android's MediaPlayer, which takes none of its options.
 */
public class MiniMediaPlayer extends AndroidMediaPlayer {

    @Override
    public void setOption(int category, String name, long value) {
    }
}
