// Stands in for the maker's video player SDK (com.galdetix.minivideoplayer): what a player reports.
package com.galdetix.minivideoplayer.player.callback;

import com.galdetix.minivideoplayer.player.bean.TimedText;
import com.galdetix.minivideoplayer.player.interfaces.IPlayer;

public interface PlayerCallback {
    void onPrepared(IPlayer mp);

    void onCompletion(IPlayer mp);

    void onBufferingUpdate(IPlayer mp, int percent);

    /** @return whether the error was handled */
    boolean onError(IPlayer mp, int what, int extra);

    void onTimedText(IPlayer mp, TimedText text);

    void onVideoSizeChanged(IPlayer mp, int width, int height, int sarNum, int sarDen);

    /** @return whether the info was handled */
    boolean onInfo(IPlayer mp, int what, int extra);

    void onSeekComplete(IPlayer mp);
}
