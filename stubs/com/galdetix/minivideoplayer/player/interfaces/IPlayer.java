// Stands in for the maker's video player SDK (com.galdetix.minivideoplayer): what a player does.
package com.galdetix.minivideoplayer.player.interfaces;

import android.view.Surface;

import com.galdetix.minivideoplayer.player.callback.PlayerCallback;

import java.io.IOException;

/** Times are in milliseconds. */
public interface IPlayer {
    void setDataSource(String path) throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(long msec);

    void setLooping(boolean looping);

    void setSurface(Surface surface);

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void setPlayerCallback(PlayerCallback callback);
}
