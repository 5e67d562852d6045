// Replacement of NiceVideoPlayer (not served), written for this app: a video view playing a URL or file with
// android.media.MediaPlayer on a TextureView, under a controller overlay. Both player types play through MediaPlayer.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * Only these six states exist here, and their numbers differ from the library's, where
     * prepared and buffering states sit among them and playing is 3.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;

    private int mCurrentState = STATE_IDLE;
    private String mUrl;
    private Map<String, String> mHeaders;
    private boolean mAutoRestart;
    private MediaPlayer mMediaPlayer;
    private TextureView mTextureView;
    private Surface mSurface;
    private NiceVideoPlayerController mController;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void setController(NiceVideoPlayerController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        mController.setNiceVideoPlayer(this);
        mController.reset();
        addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Both types play through MediaPlayer here. */
    public void setPlayerType(int playerType) {
    }

    /** With auto restart on, a finished video starts again from the beginning. */
    public void setAutoRestart(boolean autoRestart) {
        mAutoRestart = autoRestart;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(autoRestart);
        }
    }

    /** Opens and plays the video when idle; resumes it when paused or finished. */
    public void start() {
        if (mCurrentState == STATE_IDLE) {
            NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setLooping(mAutoRestart);
            mTextureView = new TextureView(getContext());
            mTextureView.setSurfaceTextureListener(this);
            addView(mTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            setState(STATE_PREPARING);
        } else if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_COMPLETED) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    private void setState(int state) {
        mCurrentState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (mSurface != null || mMediaPlayer == null) {
            return;
        }
        mSurface = new Surface(surfaceTexture);
        try {
            mMediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(mUrl), mHeaders);
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    setState(STATE_PLAYING);
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    setState(STATE_COMPLETED);
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    setState(STATE_ERROR);
                    return true;
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A missing URL, an unreadable file or a player in the wrong state all end here.
            setState(STATE_ERROR);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release its SurfaceTexture; the library returns
        // false while it keeps the texture, so it can hand the same one back to a re-created view.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /** Stops the video and frees the MediaPlayer and its surface; the player is idle again. */
    public void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mTextureView != null) {
            removeView(mTextureView);
            mTextureView = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mCurrentState = STATE_IDLE;
    }

    /** releasePlayer, and the controller shows its look before playing. */
    public void release() {
        if (NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer() == this) {
            // The manager forgets this player first, then calls back here.
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            return;
        }
        releasePlayer();
        if (mController != null) {
            mController.reset();
        }
    }
}
