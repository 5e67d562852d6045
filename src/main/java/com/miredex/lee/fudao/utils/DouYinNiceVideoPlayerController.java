/*
 * Overlay for the video player library that adds a centred play icon. Its visibility follows the
 * reported play state, and reset shows it again.
 */
package com.miredex.lee.fudao.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;

/**
 * 抖音式的全屏播放控制层：没有进度条和音量等控件，点击画面暂停或继续，
 * 不在播放时中间显示播放图标。
 */
public class DouYinNiceVideoPlayerController extends NiceVideoPlayerController {
    private final ImageView playIcon;

    public DouYinNiceVideoPlayerController(Context context) {
        super(context);
        playIcon = new ImageView(context);
        playIcon.setImageResource(android.R.drawable.ic_media_play);
        addView(playIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The controller is its own click listener, so a tap anywhere on it reaches its onClick.
        setOnClickListener(this);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        // Preparing counts as playing, so the icon hides as soon as playback is requested.
        boolean playing = playState == NiceVideoPlayer.STATE_PLAYING || playState == NiceVideoPlayer.STATE_PREPARING;
        playIcon.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void reset() {
        // Shows the icon again when the controller is reset.
        playIcon.setVisibility(View.VISIBLE);
    }
}
