// Replacement of NiceVideoPlayer (not served), written for this app: keeps the one player that plays at a time.
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer mVideoPlayer;

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return mVideoPlayer;
    }

    /** A player that starts releases the one that played before. */
    void setCurrentNiceVideoPlayer(NiceVideoPlayer videoPlayer) {
        if (mVideoPlayer != videoPlayer) {
            releaseNiceVideoPlayer();
            mVideoPlayer = videoPlayer;
        }
    }

    public boolean isCurrentPlayerIsPlaying() {
        return mVideoPlayer != null && mVideoPlayer.isPlaying();
    }

    public void suspendNiceVideoPlayer() {
        if (isCurrentPlayerIsPlaying()) {
            mVideoPlayer.pause();
        }
    }

    public void resumeNiceVideoPlayer() {
        if (mVideoPlayer != null && mVideoPlayer.isPaused()) {
            mVideoPlayer.start();
        }
    }

    public void releaseNiceVideoPlayer() {
        NiceVideoPlayer videoPlayer = mVideoPlayer;
        mVideoPlayer = null;
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    /** True when back was used to leave full screen; this player has no full screen mode. */
    public boolean onBackPressd() {
        return false;
    }
}
