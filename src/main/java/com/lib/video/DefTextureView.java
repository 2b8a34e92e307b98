/*
 * A TextureView that owns one media player at a time, renders its video into the view's
 * SurfaceTexture and fits it by setting a transform matrix. createPlayer picks MiniMediaPlayer
 * when MiniVideoSDK reports its native libraries available, else AndroidMediaPlayer, and forwards
 * the player's events to an IMediaPlayCallback while updating mPlayState. Callers set a path, call
 * createPlayer, then prepare, and call play only after onPrepared has moved the state to PREPARED.
 * stop releases the player, so playing again needs createPlayer once more. The SurfaceTexture is
 * kept across players and handed to each new one.
 */
package com.lib.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.galdetix.minivideoplayer.MiniVideoSDK;
import com.galdetix.minivideoplayer.player.AbsMediaPlayer;
import com.galdetix.minivideoplayer.player.AndroidMediaPlayer;
import com.galdetix.minivideoplayer.player.MiniMediaPlayer;
import com.galdetix.minivideoplayer.player.bean.TimedText;
import com.galdetix.minivideoplayer.player.callback.PlayerCallback;
import com.galdetix.minivideoplayer.player.interfaces.IPlayer;

public class DefTextureView extends TextureView
    implements TextureView.SurfaceTextureListener {

    private static final String TAG = "DefTextureView";

    //无状态,初始状态
    public static final int STATE_PLAYER_NONE = 0;
    //初始化状态
    public static final int STATE_PLAYER_CREATED = 1;
    //prepared状态
    public static final int STATE_PLAYER_PREPARED = 2;

    //开始播放
    public static final int STATE_PLAYER_PLAYING = 3;
    //暂停播放
    public static final int STATE_PLAYER_PAUSED = 4;
    //停止
    public static final int STATE_PLAYER_STOPED = 5;
    //完成
    public static final int STATE_PLAYER_COMPLETION = 6;
    //正在准备
    public static final int STATE_PLAYER_PREPARING = 7;

    //播放状态
    private int mPlayState = STATE_PLAYER_NONE;
    private int mPlayerType = 0;

    /**
     * Receives forwarded player events; when null, onError and onInfo report false to the player.
     */
    protected IMediaPlayCallback mMediaPlayCallback;

    /**
     * Current player; null before createPlayer and after release() or stop().
     */
    private AbsMediaPlayer mMediaPlayer;
    private String mUrl;

    /**
     * First texture delivered by the view, kept since onSurfaceTextureDestroyed returns false, and
     * wrapped in a Surface for each new player.
     */
    private SurfaceTexture mSufaceTexture;
    /**
     * Video size read back from the player in onVideoSizeChanged; the fit in
     * updateTextureViewSizeCenter scales against it.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    private float mVideoRotation;

    public DefTextureView(Context context) {
        super(context);
        init();
    }

    public DefTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Registering this view as its own SurfaceTextureListener lets texture availability drive the
     * surface handoff to the player.
     */
    private void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setSurfaceTextureListener(this);
    }

    /**
     * Only delegates to super; the player is not released here, so the owner has to call stop() or
     * release().
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Applied only to a freshly created MiniMediaPlayer, before prepare() runs reset and
     * setDataSource; AndroidMediaPlayer gets no options.
     */
    private void setOption() {
        mMediaPlayer.setOption(1, "probesize", 10240L);
        mMediaPlayer.setOption(1, "analyzeduration", 1L);
        mMediaPlayer.setOption(1, "analyzemaxduration", 100L);
        mMediaPlayer.setOption(4, "reconnect", 2L);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.i(TAG, "onSurfaceTextureAvailable: " + width + ", " + height);
        // On first availability the texture is stored and given to any existing player. On a later
        // availability the stored texture is put back into the view with setSurfaceTexture, so the
        // player keeps drawing into the same texture.
        if (mSufaceTexture == null) {
            mSufaceTexture = surface;
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(new Surface(mSufaceTexture));
            }
        } else {
            setSurfaceTexture(mSufaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.i(TAG, "onSurfaceTextureSizeChanged: " + width + ", " + height);
    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture, so mSufaceTexture stays
     * usable for reattachment and for later players.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Maps the view content, which TextureView stretches to fill the view, back to the video's own
     * size, centers it, rotates it, then scales it uniformly to fit. Example with a 1080x1920 view
     * and an unrotated 1920x1080 video: preScale restores 1920x1080 and preTranslate shifts it by
     * (-420, 420) so its center is the view center. scaleX 0.5625 is below scaleY 1.78, so
     * postScale 0.5625 gives a centered 1080x607.5 picture.
     */
    private void updateTextureViewSizeCenter() {
        int surfaceWidth = getWidth();
        int surfaceHeight = getHeight();
        Log.d(TAG,
            "updateTextureViewSizeCenter: [" + surfaceWidth + ", " + surfaceHeight + "], [" + mVideoWidth + ", "
            + mVideoHeight + "], " + mVideoRotation);
        // Step 1. calculate the scaleX & scaleY.
        float scaleX = (float) surfaceWidth / mVideoWidth;
        float scaleY = (float) surfaceHeight / mVideoHeight;
        Matrix matrix = new Matrix();
        if (mVideoRotation != 0) {
            // An odd multiple of 90 degrees swaps width and height, so the scales compare the view
            // against the rotated size; 90 or 270 passes, 180 does not.
            if (Math.abs((mVideoRotation / 90) % 2) == 1) {
                scaleX = (float) surfaceWidth / mVideoHeight;
                scaleY = (float) surfaceHeight / mVideoWidth;
            }
            // Matrix has a preTranslate & postTranslate, preTranslate means move first then apply the
            // Matrix postTranslate means apply the Matrix then move.
            matrix.postRotate(mVideoRotation,
                surfaceWidth / 2, surfaceHeight / 2);
        }
        int preTranslateX = (surfaceWidth - mVideoWidth) / 2;
        int preTranslateY = (surfaceHeight - mVideoHeight) / 2;

        // Step 2.
        // Because we need to keep the center of the video is at the center of TextureView no matter how we translate (rotation)
        // And MATRIX has a scale function will use the 0,0 as the pivot point, so we need to use preTranslate
        // to makesure the center of video is at 0,0 then the scale will not affect the center of video.
        // Step 3. apply the smaller scale so the whole video fits
        matrix.preTranslate(preTranslateX, preTranslateY);
        matrix.preScale(mVideoWidth / (float) surfaceWidth, mVideoHeight / (float) surfaceHeight);
        // Scaling about the view center keeps the centering done by the pre-translate.
        if (scaleX >= scaleY) {
            matrix.postScale(scaleY, scaleY,
                surfaceWidth / 2, surfaceHeight / 2);
        } else {
            matrix.postScale(scaleX, scaleX,
                surfaceWidth / 2, surfaceHeight / 2);
        }
        // setTransform replaces any earlier matrix, so each relayout starts again from the
        // stretched content.
        setTransform(matrix);
        postInvalidate();
    }

    //--------------------------------Life Cycle----------------------------
    public void createPlayer() {
        // If constructing MiniMediaPlayer or setOption throws, the error is only printed and
        // mPlayState is not set to CREATED.
        if (MiniVideoSDK.getInstance().isPlayerSoAvailable()) {
            // 只有so文件加载成功才能使用IjkMediaPlayer
            try {
                mMediaPlayer = new MiniMediaPlayer();
                setOption();
                mPlayState = STATE_PLAYER_CREATED;
                Log.i(TAG, "createPlayer:使用ijkplayer播放器");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 使用Android原生的播放器
            // 当so文件都没有加载成功
            mMediaPlayer = new AndroidMediaPlayer();
            mPlayState = STATE_PLAYER_CREATED;
            Log.i(TAG, "createPlayer:使用Android原生播放器");
        }

        // Each callback that tracks a state updates mPlayState before forwarding, and all
        // forwarding is skipped when mMediaPlayCallback is null.
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayerCallback(new PlayerCallback() {
                @Override
                public void onPrepared(IPlayer mp) {
                    Log.i(TAG, "onPrepared:" + mUrl);
                    mPlayState = STATE_PLAYER_PREPARED;
                    if (mMediaPlayCallback != null) {
                        mMediaPlayCallback.onPrepared();
                    }
                }

                @Override
                public void onCompletion(IPlayer mp) {
                    mPlayState = STATE_PLAYER_COMPLETION;
                    if (mMediaPlayCallback != null) {
                        mMediaPlayCallback.onCompletion();
                    }
                }

                @Override
                public void onBufferingUpdate(IPlayer mp, int percent) {
                    if (mMediaPlayCallback != null) {
                        mMediaPlayCallback.onBufferingUpdate(percent);
                    }
                    // Computed only for the log line, as position over duration in percent; 30000
                    // of 120000 ms gives 25.
                    float playProgress = mMediaPlayer.getCurrentPosition() * 1.0f * 100 / mMediaPlayer.getDuration();
                    Log.i(TAG, "player percent:" + playProgress + ",onBufferingUpdate percent:" + percent);
                }

                @Override
                public boolean onError(IPlayer mp, int what, int extra) {
                    if (mMediaPlayCallback != null) {
                        return mMediaPlayCallback.onError(what, extra);
                    }
                    return false;
                }

                @Override
                public void onTimedText(IPlayer mp, TimedText text) {
                }

                @Override
                public void onVideoSizeChanged(IPlayer mp, int width, int height, int sarNum, int sarDen) {
                    Log.d(TAG, "onVideoSizeChanged: " + width + ", " + height);
                    if (mMediaPlayCallback != null) {
                        mMediaPlayCallback.onVideoSizeChanged(width, height, sarNum, sarDen);
                    }

                    // Dimensions are read back from the player rather than taken from the
                    // parameters, then the transform is recomputed for them.
                    if (mMediaPlayer != null) {
                        mVideoHeight = mMediaPlayer.getVideoHeight();
                        mVideoWidth = mMediaPlayer.getVideoWidth();
                        updateTextureViewSizeCenter();
                    }
                }

                @Override
                public boolean onInfo(IPlayer mp, int what, int extra) {
                    if (mMediaPlayCallback != null) {
                        return mMediaPlayCallback.onInfo(what, extra);
                    }
                    return false;
                }

                @Override
                public void onSeekComplete(IPlayer mp) {
                    if (mMediaPlayCallback != null) {
                        mMediaPlayCallback.onSeekComplete();
                    }
                }
            });
            // A texture that became available before this player (or kept from one released by
            // stop()) is handed to it here.
            if (mSufaceTexture != null) {
                mMediaPlayer.setSurface(new Surface(mSufaceTexture));
            }
        }
    }

    //--------------------------------Life Cycle Ends----------------------------

    //--------------------------------Player Control----------------------------
    public void prepare()
    {
        Log.i(TAG, "prepare()");
        //如果为空状态，则无法进行准备
        if (mPlayState == STATE_PLAYER_NONE) {
            return;
        }
        // Only CREATED or STOPED can be prepared, and mUrl must already be set through setPath.
        // reset clears any earlier data source so the same player can be prepared again. Success
        // only moves to PREPARING, and PREPARED arrives later through onPrepared. A failure is
        // reported as MEDIA_ERROR_UNKNOWN with extra 0 and leaves the state unchanged.
        if (mMediaPlayer != null) {
            if (mPlayState == STATE_PLAYER_CREATED || mPlayState == STATE_PLAYER_STOPED) {
                try {
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(mUrl);
                    mMediaPlayer.prepareAsync();
                    mPlayState = STATE_PLAYER_PREPARING;
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (mMediaPlayCallback != null) {
                        mMediaPlayCallback.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                }
            }
        }
    }

    public void play()
    {
        //如果为空状态，则无法进行准备
        if (mPlayState == STATE_PLAYER_NONE) {
            return;
        }
        if (mMediaPlayer != null) {
            // Calls while CREATED or PREPARING are ignored, so play must follow onPrepared.
            // Looping is switched on at every start, and a failed start leaves the state as it
            // was.
            if (mPlayState == STATE_PLAYER_PAUSED || mPlayState == STATE_PLAYER_PREPARED
                || mPlayState == STATE_PLAYER_COMPLETION) {
                try {
                    mMediaPlayer.start();
                    mMediaPlayer.setLooping(true);
                    mPlayState = STATE_PLAYER_PLAYING;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    public void stop() {
        // The state is set before stopping and releasing, so a second call returns early.
        // Afterwards the player is gone, and createPlayer must run again (resetting the state to
        // CREATED) before prepare.
        if (mPlayState == STATE_PLAYER_STOPED) {
            return;
        }
        mPlayState = STATE_PLAYER_STOPED;
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        release();
    }

    public void seekTo(long msc) {
        if (mMediaPlayer != null) {
            // Seeks are ignored while paused or preparing.
            if (mPlayState == STATE_PLAYER_PLAYING || mPlayState == STATE_PLAYER_COMPLETION) {
                mMediaPlayer.seekTo(msc);
            }
        }
    }

    public void pause() {
        if (mMediaPlayer != null) {
            // Only PLAYING can pause; play() resumes from PAUSED.
            if (mPlayState == STATE_PLAYER_PLAYING) {
                mPlayState = STATE_PLAYER_PAUSED;
                mMediaPlayer.pause();
            }
        }
    }

    public void release() {
        // mPlayState is not changed here; stop() sets STOPED before calling this.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    //--------------------------------Player Control Ends----------------------------

    public long getCurrentPosition() {
        // 0 when no player exists, as before createPlayer or after stop.
        if (mMediaPlayer == null) {
            return 0;
        }
        return mMediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        if (mMediaPlayer == null) {
            return 0;
        }
        return mMediaPlayer.getDuration();
    }


    /**
     * Read by prepare(), so a new path takes effect at the next prepare.
     */
    public void setPath(String path) {
        this.mUrl = path;
    }

    // ---------------------------------Helpers----------------------------
    public boolean isPlaying() {
        // Reflects the tracked state, not a query to the player.
        return mPlayState == STATE_PLAYER_PLAYING;
    }

    public int getPlayState() {
        return mPlayState;
    }

    public void setPlayerCallback(IMediaPlayCallback callback) {
        mMediaPlayCallback = callback;
    }

    /**
     * Only stored; the matrix picks it up at the next video size change.
     */
    public void updateRotation(float degree) {
        mVideoRotation = degree;
    }

}
