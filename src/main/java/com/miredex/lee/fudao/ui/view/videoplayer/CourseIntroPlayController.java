/*
 * Draws the playback controls for one video and drives the player through the VideoPlayController
 * it is given. setController binds the player and, while the state is still idle, fetches a
 * preview frame on a worker thread, shows it, and sizes the layout from the frame. The player
 * reports changes through setControllState. That method stores the state, sets up the seek bar and
 * duration label, and starts or stops a handler loop that copies the playback position into the
 * seek bar. Clicks and user seeks go back to the controller, and onPlayModeChanged keeps the mode
 * that decides whether the full-screen button enters or exits. setController must run before any
 * state other than idle or error arrives, because that path reads from the controller.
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

import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

public class CourseIntroPlayController extends PlayControllView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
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
    private RelativeLayout controllRela;
    private TextView mediaDurationTv;
    private ImageView fullScreenIv;
    private ImageView mediaPlay;
    private VideoPlayController controller;
    /**
     * Starts as idle, so the first setController call fetches a preview frame. Only
     * setControllState changes this value.
     */
    private FudaoVideoPlayer.PLAYER_STATE state = FudaoVideoPlayer.PLAYER_STATE.STATE_IDLE;
    /**
     * Only onPlayModeChanged updates this; until it does, the full-screen button enters full
     * screen.
     */
    private FudaoVideoPlayer.PLAY_MODE mCurrentPlayMode = FudaoVideoPlayer.PLAY_MODE.MODE_NORMAL_SCREEN;
    /**
     * Handler() binds to the looper of the thread that builds this view, so the position loop and
     * the posted preview update both run there. Each tick sets the seek bar from
     * controller.getCurrentPosition(). It queues the next tick 10 ms later only while the state is
     * exactly playing, so a move to paused, buffering or completed ends the loop after one last
     * update.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_PLAYING)
                handler.sendEmptyMessageDelayed(0, 10);
            playPosition.setProgress(controller.getCurrentPosition());
        }
    };

    public CourseIntroPlayController(Context context) {
        super(context);
        this.context = context;
        screenWidth = SizeUtils.getScreenWidth(context);
        screenHeight = SizeUtils.getScreenHeight(context);
        mInflater = LayoutInflater.from(context);
        root = mInflater.inflate(R.layout.course_intro_play_controll_layout, null);
        frameIv = root.findViewById(R.id.frame_image);
        controlLinear = root.findViewById(R.id.control_linear);
        playState = root.findViewById(R.id.media_control);
        playPosition = root.findViewById(R.id.video_progress);
        bufferTv = root.findViewById(R.id.buffer_tv);
        controllRela = root.findViewById(R.id.controll_rela);
        mediaDurationTv = root.findViewById(R.id.media_duration);
        fullScreenIv = root.findViewById(R.id.full_screen);
        mediaPlay = root.findViewById(R.id.media_play);

        playState.setOnClickListener(this);
        playPosition.setOnSeekBarChangeListener(this);
        controlLinear.setOnClickListener(this);
        fullScreenIv.setOnClickListener(this);
        mediaPlay.setOnClickListener(this);
        addView(root);
    }

    @Override
    public void adapterSize(int videoWidth, int videoHeight) {
        //当前情况为全屏或自适应大小
        if (videoWidth == screenWidth && videoHeight == screenHeight) {
            //为Texture宽高适配赋值
            this.videoHeight = videoHeight;
            this.videoWidth = videoWidth;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            root.setLayoutParams(params);
            return;
        }
        // Both fields start at 0, so a 0x0 call before any other size changes nothing. The video
        // fills the screen width unless that would overrun the screen height, in which case height
        // becomes the limit. Example with a 1080x1920 screen: 1280x720 gives 1080/1280*720 =
        // 607.5, not above 1920, so root becomes 1080x607. 600x1200 gives 2160, which is above
        // 1920, so root becomes 960x1920.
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

    @Override
    void onPlayModeChanged(FudaoVideoPlayer.PLAY_MODE currentMode) {
        mCurrentPlayMode = currentMode;
    }

    /**
     * 绑定controller
     *
     * @param controller
     */
    @Override
    public void setController(final VideoPlayController controller) {
        this.controller = controller;
        // The preview is fetched only in the idle state; binding in any other state only swaps the
        // controller.
        if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_IDLE) {
            // Extracting a frame can block on disk or network, so it runs on a new thread and only
            // the resulting bitmap is handed back for the view work.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    String url = controller.getUrl();
                    try {
                        // Any url starting with http, which includes https, uses the overload that
                        // takes request headers, here an empty map. Other strings go to the plain
                        // path overload.
                        if (url.startsWith("http"))
                            mediaMetadataRetriever.setDataSource(url, new HashMap<String, String>());
                        else
                            mediaMetadataRetriever.setDataSource(url);
                    } catch (Exception e) {

                    }
                    final Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                    // The view updates run on the handler's thread. A null frame leaves the
                    // preview and layout as they were; otherwise the bitmap's own width and height
                    // size the layout through adapterSize.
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
        // For every state except idle and error, the duration becomes both the seek bar maximum
        // and the label. Because of that, progress passed to seekTo stays within 0 to
        // getDuration().
        if (!(state == FudaoVideoPlayer.PLAYER_STATE.STATE_IDLE | state == FudaoVideoPlayer.PLAYER_STATE.STATE_ERROR)) {
            playPosition.setMax(controller.getDuration());
            mediaDurationTv.setText(millSecondsToStr(controller.getDuration()));
        }
        // Each switch into playing starts the position loop. Entering error drops any pending
        // tick.
        if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_PLAYING) {
            handler.sendEmptyMessageDelayed(0, 10);
        }
        if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_ERROR) {
            handler.removeMessages(0);
        }
        // The preview frame stays hidden until a later setController in the idle state fetches a
        // new one.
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
                LogUtils.e("control_linear onClick");
                // While mediaPlay is visible, taps on the surface leave the control bar alone.
                // Otherwise each tap flips controllRela between visible and invisible, keeping its
                // space in the layout.
                if (mediaPlay.getVisibility() != VISIBLE) {
                    if (controllRela.getVisibility() != VISIBLE) {
                        controllRela.setVisibility(VISIBLE);
                    } else {
                        controllRela.setVisibility(INVISIBLE);
                    }
                }
                break;
            case R.id.media_control:
                LogUtils.e("media_control onClick" + state);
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
            case R.id.full_screen:
                // The choice follows the last mode given to onPlayModeChanged, so the button
                // toggles only if the player reports each mode change.
                if (mCurrentPlayMode == FudaoVideoPlayer.PLAY_MODE.MODE_NORMAL_SCREEN) {
                    controller.enterFullScreen();
                } else {
                    controller.exitFullScreen();
                }
                break;
            case R.id.media_play:
                // Uses the same state mapping as media_control, but this button also hides itself
                // whenever it starts or restarts playback. Pausing leaves it shown.
                if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_PAUSED || state == FudaoVideoPlayer.PLAYER_STATE.STATE_BUFFERING_PAUSED) {
                    controller.restart();
                    mediaPlay.setVisibility(GONE);
                } else if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_BUFFERING_PLAYING || state == FudaoVideoPlayer.PLAYER_STATE.STATE_PLAYING) {
                    controller.pause();
                }
                if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_COMPLETED) {
                    controller.restart();
                    mediaPlay.setVisibility(GONE);
                }
                if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_ERROR) {
                    controller.restart();
                    mediaPlay.setVisibility(GONE);
                }
                if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_IDLE) {
                    controller.start();
                    mediaPlay.setVisibility(GONE);
                }
                break;
        }
    }

    public FudaoVideoPlayer.PLAYER_STATE getState() {
        return state;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. The loop's own setProgress calls arrive with fromUser false, so
        // they never feed back into seekTo.
        if (fromUser)
            if(seekBar.getId()==R.id.video_progress)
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
        // Shows the pause icon while playing or buffering during play and the play icon otherwise.
        // The buffering label appears only in buffering-playing.
        if (state == FudaoVideoPlayer.PLAYER_STATE.STATE_PLAYING || state == FudaoVideoPlayer.PLAYER_STATE.STATE_BUFFERING_PLAYING) {
            playState.setImageResource(R.drawable.video_pause);
        } else {
            playState.setImageResource(R.drawable.video_play);
        }
        if (state== FudaoVideoPlayer.PLAYER_STATE.STATE_BUFFERING_PLAYING) {
            bufferTv.setVisibility(VISIBLE);
        }else
        {
            bufferTv.setVisibility(GONE);
        }
    }

    /**
     * Hides only the inflated content; this view keeps its own visibility and size.
     */
    public void setGone() {
        root.setVisibility(GONE);
    }

    /**
     * 将long毫秒转为00:00的格式的字符串
     *
     * @param mills
     * @return
     */
    private String millSecondsToStr(long mills) {

        // Zero, negative, and values of a full day or longer all read as 00:00. Example: 3,725,000
        // ms is 3725 s, giving 1 h, 2 min, 5 s and the text 1:02:05. 65,000 ms gives 01:05, since
        // hours are printed only when above zero.
        if (mills <= 0 || mills >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = mills / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        final StringBuilder stringBuilder = new StringBuilder();
        // A fresh builder on each call keeps earlier output from being appended. Digits follow the
        // default locale.
        final Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
}
