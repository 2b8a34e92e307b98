// Stands in for the maker's video player SDK (com.galdetix.minivideoplayer): a player over android.media.MediaPlayer.
package com.galdetix.minivideoplayer.player;

import android.media.MediaPlayer;
import android.view.Surface;

import com.galdetix.minivideoplayer.player.bean.TimedText;

import java.io.IOException;

/** Android's own MediaPlayer, its events passed on to the callback; it takes no options. */
public class AndroidMediaPlayer extends AbsMediaPlayer {
    private final MediaPlayer mediaPlayer = new MediaPlayer();

    public AndroidMediaPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            if (playerCallback != null) playerCallback.onPrepared(this);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (playerCallback != null) playerCallback.onCompletion(this);
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (playerCallback != null) playerCallback.onBufferingUpdate(this, percent);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) ->
                playerCallback != null && playerCallback.onError(this, what, extra));
        mediaPlayer.setOnInfoListener((mp, what, extra) ->
                playerCallback != null && playerCallback.onInfo(this, what, extra));
        mediaPlayer.setOnTimedTextListener((mp, text) -> {
            if (playerCallback != null) {
                playerCallback.onTimedText(this, text == null ? null : new TimedText(text.getText(), text.getBounds()));
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (playerCallback != null) playerCallback.onVideoSizeChanged(this, width, height, 1, 1);
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (playerCallback != null) playerCallback.onSeekComplete(this);
        });
    }

    @Override
    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mediaPlayer.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
    }

    @Override
    public void release() {
        mediaPlayer.release();
    }

    @Override
    public void seekTo(long msec) {
        mediaPlayer.seekTo((int) msec);
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }
}
