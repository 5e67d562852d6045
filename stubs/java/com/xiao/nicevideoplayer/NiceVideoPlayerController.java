// Replacement of NiceVideoPlayer (not served), written for this app: the overlay a NiceVideoPlayer shows over its
// video; the player tells it each change of its state. A click on a view given this as its listener starts, pauses
// or resumes the video.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout implements View.OnClickListener {

    protected NiceVideoPlayer mNiceVideoPlayer;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    @Override
    public void onClick(View v) {
        if (mNiceVideoPlayer.isPlaying()) {
            mNiceVideoPlayer.pause();
        } else {
            mNiceVideoPlayer.start();
        }
    }

    /** playState is one of NiceVideoPlayer's STATE_ constants. */
    protected abstract void onPlayStateChanged(int playState);

    /** Back to the look before playing (after the player was released). */
    protected abstract void reset();
}
