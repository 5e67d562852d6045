/*
 * Draws a simpler overlay of play button, seek bar and buffering label over a video, and sends
 * taps and seeks to the bound VideoPlayController. setController stores the controller and, while
 * the state is idle, fetches a preview frame off the main thread. It then shows the frame and
 * sizes the layout to it. setControllState stores each state the player reports, sets the seek bar
 * range, and starts or stops the handler loop that copies the position into the seek bar.
 * setController must come before any state other than idle or error, since that path reads the
 * duration from the controller.
 */
package com.miredex.lee.fudao.ui.view.videoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.SizeUtils;

import java.util.HashMap;

public class FudaoPlayController extends PlayControllView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private Context context;
    private LayoutInflater mInflater;
    private View root;
    private ImageView frameIv;
    private RelativeLayout controlLinear;
    private ImageView playState;
    private SeekBar playPosition;
    private TextView bufferTv;
    private int screenWidth;
    private int screenHeight;
    private int videoWidth;
    private int videoHeight;

    private VideoPlayController controller;
    private FudaoVideoPlayer.PLAYER_STATE state = FudaoVideoPlayer.PLAYER_STATE.STATE_IDLE;
    /**
     * Copies the player's position into the seek bar every 10 ms. Each tick queues the next only
     * while the state is exactly playing, so any other state ends the loop after one more update.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_PLAYING)
                handler.sendEmptyMessageDelayed(0, 10);
            playPosition.setProgress(controller.getCurrentPosition());
        }
    };

    public FudaoPlayController(Context context) {
        super(context);
        this.context = context;
        screenWidth = SizeUtils.getScreenWidth(context);
        screenHeight = SizeUtils.getScreenHeight(context);
        mInflater = LayoutInflater.from(context);
        root = mInflater.inflate(R.layout.video_controller_view, null);
        frameIv = root.findViewById(R.id.frame_image);
        controlLinear = root.findViewById(R.id.control_linear);
        playState = root.findViewById(R.id.media_control);
        playPosition = root.findViewById(R.id.video_progress);
        bufferTv = root.findViewById(R.id.buffer_tv);

        playState.setOnClickListener(this);
        playPosition.setOnSeekBarChangeListener(this);
        controlLinear.setOnClickListener(this);
        addView(root);
    }

    @Override
    public void adapterSize(int videoWidth, int videoHeight) {
        // Every new size is scaled to fit the stored screen size, with no fill-parent case.
        // Example on a 1080x1920 screen: a 1920x1080 frame gives 1080/1920*1080 = 607.5, within
        // 1920, so root becomes 1080x607. A repeated size is skipped.
        if (this.videoHeight != videoHeight || videoWidth != this.videoWidth) {
            //为Texture宽高适配赋值
            this.videoHeight = videoHeight;
            this.videoWidth = videoWidth;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getLayoutParams();
            int scaleWidth = 0, scaleHeight = 0;
            if ((screenWidth * 1.0 / this.videoWidth * this.videoHeight) > screenHeight) {
                scaleHeight = screenHeight;
                scaleWidth = (int) (screenHeight * 1.0 / this.videoHeight * this.videoWidth);
            } else {
                scaleWidth = screenWidth;
                scaleHeight = (int) (screenWidth * 1.0 / this.videoWidth * this.videoHeight);
            }
            params.width = scaleWidth;
            params.height = scaleHeight;
            LogUtils.e("controller" + "\t" + scaleWidth + "\t" + scaleHeight);
            root.setLayoutParams(params);
        }
    }

    /**
     * Mode changes are ignored; no click handled here depends on the mode.
     */
    @Override
    void onPlayModeChanged(FudaoVideoPlayer.PLAY_MODE currentMode) {

    }

    /**
     * 绑定controller
     *
     * @param controller
     */
    @Override
    public void setController(final VideoPlayController controller) {
        this.controller = controller;
        // Only an idle state triggers the frame fetch. The worker thread decodes the frame and
        // posts it back to the handler's thread, where the frame is shown and its size is passed
        // to adapterSize.
        if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_IDLE) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    String url = controller.getUrl();
                    try {
                        // Urls starting with http or https take the header-map overload with no
                        // headers. Anything else is opened as a path.
                        if (url.startsWith("http"))
                            mediaMetadataRetriever.setDataSource(url, new HashMap<String, String>());
                        else
                            mediaMetadataRetriever.setDataSource(url);
                    } catch (Exception e) {
                    }
                    final Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                frameIv.setVisibility(VISIBLE);
                                frameIv.setImageBitmap(bitmap);
                                adapterSize(bitmap.getWidth(), bitmap.getHeight());
                            }
                        }
                    });
                    try {
                        mediaMetadataRetriever.release();
                    } catch (java.io.IOException e) {
                        // SDK 29 and later declare release() to throw.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * 设置播放器的播放状态
     *
     * @param state
     */
    @Override
    public void setControllState(FudaoVideoPlayer.PLAYER_STATE state) {
        this.state = state;
        // Only the seek bar maximum is set from the duration; this layout gets no duration text.
        if (!(state == FudaoVideoPlayer.PLAYER_STATE.STATE_IDLE | state == FudaoVideoPlayer.PLAYER_STATE.STATE_ERROR))
            playPosition.setMax(controller.getDuration());
        // Entering playing starts the position loop, and error cancels any queued tick.
        if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_PLAYING) {
            handler.sendEmptyMessageDelayed(0, 10);
        }
        if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_ERROR) {
            handler.removeMessages(0);
        }
        if (state != FudaoVideoPlayer.PLAYER_STATE.STATE_IDLE) {
            frameIv.setVisibility(GONE);
        }
        updateView();
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.control_linear:
                // The seek bar's visibility decides the toggle and the play button follows it, so
                // one tap hides or shows both.
                if (playPosition.getVisibility() != VISIBLE) {
                    playPosition.setVisibility(VISIBLE);
                    playState.setVisibility(VISIBLE);
                } else {
                    playPosition.setVisibility(INVISIBLE);
                    playState.setVisibility(INVISIBLE);
                }
                break;
            case R.id.media_control:
                // Maps the stored state to a controller call. Paused, buffering-paused, completed
                // and error restart; playing and buffering-playing pause; idle starts.
                if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_PAUSED || state == FudaoVideoPlayer.PLAYER_STATE.STATE_BUFFERING_PAUSED)
                    controller.restart();
                else if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_BUFFERING_PLAYING || state == FudaoVideoPlayer.PLAYER_STATE.STATE_PLAYING) {
                    controller.pause();
                }
                if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_COMPLETED) {
                    controller.restart();
                }
                if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_ERROR) {
                    controller.restart();
                }
                if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_IDLE) {
                    controller.start();
                }
                break;
        }
    }

    public FudaoVideoPlayer.PLAYER_STATE getState() {
        return state;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The position loop's own setProgress calls pass fromUser false, so only drags by the user
        // reach seekTo.
        if (fromUser)
            controller.seekTo(progress);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void updateView() {
        if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_PLAYING || state == FudaoVideoPlayer.PLAYER_STATE.STATE_BUFFERING_PLAYING) {
            playState.setImageResource(R.drawable.video_pause);
        } else {
            playState.setImageResource(R.drawable.video_play);
        }
        // While buffering during play, the buffering label replaces the play button. Any other
        // state shows the play button again, even after a surface tap hid it together with the
        // seek bar.
        if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_BUFFERING_PLAYING) {
            bufferTv.setVisibility(VISIBLE);
            playState.setVisibility(GONE);
        }else
        {
            playState.setVisibility(VISIBLE);
            bufferTv.setVisibility(GONE);
        }
    }

    /**
     * Hides the inflated overlay only, not this view.
     */
    public void setGone() {
        root.setVisibility(GONE);
    }
}
