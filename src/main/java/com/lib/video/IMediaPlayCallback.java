/*
 * Player events DefTextureView forwards; onError and onInfo return whether the event was handled.
 */
package com.lib.video;

public interface IMediaPlayCallback {
    void onPrepared();

    void onCompletion();

    void onBufferingUpdate(int percent);

    boolean onError( int what, int extra);

    boolean onSoDownloading();

    boolean onInfo( int what, int extra);

    void onSeekComplete();

    void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);
}
