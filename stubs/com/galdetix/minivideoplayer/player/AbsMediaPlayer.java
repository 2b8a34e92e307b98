// Stands in for the maker's video player SDK (com.galdetix.minivideoplayer): the base of its players.
package com.galdetix.minivideoplayer.player;

import com.galdetix.minivideoplayer.player.callback.PlayerCallback;
import com.galdetix.minivideoplayer.player.interfaces.IPlayer;

/** A player that reports to one callback and takes options (category, name, value). */
public abstract class AbsMediaPlayer implements IPlayer {
    protected PlayerCallback playerCallback;

    @Override
    public void setPlayerCallback(PlayerCallback callback) {
        playerCallback = callback;
    }

    public abstract void setOption(int category, String name, long value);
}
