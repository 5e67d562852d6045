// Replacement of NiceVideoPlayer (not served), written for this app: a controller with one centre button that starts,
// pauses and resumes the video.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

public class TxVideoPlayerController extends NiceVideoPlayerController {

    private final ImageView playButton;

    public TxVideoPlayerController(Context context) {
        super(context);
        playButton = new ImageView(context);
        playButton.setOnClickListener(this);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        playButton.setImageResource(playState == NiceVideoPlayer.STATE_PLAYING || playState == NiceVideoPlayer.STATE_PREPARING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    protected void reset() {
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }
}
