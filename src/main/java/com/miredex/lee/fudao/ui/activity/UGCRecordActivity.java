/*
 * Records a short video with the TXUGCRecord recorder, driven by a CaptureLayout button, and hands
 * the result on. initView starts the camera preview in the TXCloudVideoView and caps the button at
 * MAX_DURATION. The layout's recordStart, recordEnd and recordShort callbacks go into startRecord
 * and stopRecord, which share mRecording, mStartRecordTimeStamp and the audio-focus listener. The
 * recorder reports through onRecordComplete, which stores mTXRecordResult and the elapsed time;
 * only after that can the confirm button open VideoPreviewActivity or return the paths, depending
 * on the RECORD_TYPE extra. onStop and audio-focus loss call stopRecord, the close button stops an
 * active recording, and onDestroy stops the preview and detaches the listener.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.cjt2325.cameralibrary.CaptureLayout;
import com.cjt2325.cameralibrary.listener.CaptureListener;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.TypeListener;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.utils.LogUtils;
import com.tencent.rtmp.ugc.TXRecordCommon;
import com.tencent.rtmp.ugc.TXUGCRecord;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

public class UGCRecordActivity extends BaseActivity implements TXRecordCommon.ITXVideoRecordListener,
        View.OnClickListener, CaptureListener {

    /**
     * Intent extra key read once in initView; when the caller leaves it out, record_type is 0.
     */
    public static final String RECORD_TYPE = "RECORD_TYPE";
    private int record_type;//视频录制类型，0 时跳转预览页，否则返回录制结果
    /**
     * Extra keys and the publish type that startPreview puts on its intent; the path keys are also
     * used by confirm().
     */
    public final static String VIDEO_RECORD_TYPE = "type";
    public final static int VIDEO_RECORD_TYPE_PUBLISH = 1;
    public final static int VIDEO_RECORD_TYPE_PLAY = 2;
    public final static String VIDEO_RECORD_VIDEPATH = "path";
    public final static String VIDEO_RECORD_COVERPATH = "coverpath";
    public final static String VIDEO_RECORD_NO_CACHE = "nocache";
    /**
     * Both base folders are built once, when the class loads, from the external storage root plus
     * fudao/video or fudao/photo.
     */
    public static final String BASE_VIDEO_PATH = Environment.getExternalStorageDirectory() + File.separator + "fudao" + File.separator + "video";
    public static final String BASE_PIC_PATH = Environment.getExternalStorageDirectory() + File.separator + "fudao" + File.separator + "photo";
    public final static String VIDEO_RECORD_RESULT = "result";
    public final static String VIDEO_RECORD_DESCMSG = "descmsg";
    public final static String VIDEO_RECORD_ROTATION = "rotation";

    /**
     * Each instance stamps its file names with its creation time in milliseconds, for example
     * VIDEO_1700.mp4 for a stamp of 1700; the three fields call currentTimeMillis separately, so
     * their stamps can differ by a millisecond.
     */
    private String videoPath = BASE_VIDEO_PATH + File.separator + "VIDEO_" + System.currentTimeMillis() + ".mp4";
    private String coverPath = BASE_VIDEO_PATH + File.separator + "COVER_" + System.currentTimeMillis() + ".png";
    private String imagePath = BASE_PIC_PATH + File.separator + "PIC_" + System.currentTimeMillis() + ".png";
    public static final String TAG = "UGCRecordActivity";

    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.video_view)
    TXCloudVideoView mVideoView;
    @BindView(R.id.btn_flash)
    ImageView btnFlash;
    @BindView(R.id.btn_switch_camera)
    ImageView btnSwitchCamera;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.record_control)
    LinearLayout recordControl;
    @BindView(R.id.record_layout)
    CaptureLayout recordLayout;
    @BindView(R.id.rl_play_root)
    RelativeLayout rlPlayRoot;

    /**
     * Created lazily by requestAudioFocus and reused by abandonAudioFocus, which needs this same
     * listener instance to release focus.
     */
    AudioManager mAudioManager;
    AudioManager.OnAudioFocusChangeListener mOnAudioFocusListener;
    /**
     * Set true only after startRecord gets return code 0; cleared by stopRecord and by a failed
     * onRecordComplete. switchRecord and the close button branch on it.
     */
    private boolean mRecording = false;

    private TXUGCRecord mTXCameraRecord = null;

    private long mStartRecordTimeStamp = 0;
    /**
     * Wall-clock time from the start stamp to onRecordComplete; a start at 5000 and completion at
     * 9200 give 4200.
     */
    private long mRecordDuration = 0;

    /**
     * Flipped by the flash and switch-camera buttons before being passed to the recorder; mFront
     * also picks the camera for the first preview.
     */
    private boolean mFlashOn = false;
    private boolean mFront = true;

    /**
     * Stays null until onRecordComplete and is then kept whatever its retCode; startPreview acts
     * only on retCode 0.
     */
    TXRecordCommon.TXRecordResult mTXRecordResult = null;

    /**
     * MAX_DURATION (10 000 ms) goes to the CaptureLayout; MIN_DURATION (1000 ms) is the threshold
     * stopRecord uses for the too-short check.
     */
    private int MAX_DURATION = 10 * 1000;
    private int MIN_DURATION = 1 * 1000;

    /**
     * Reads the caller's record type, gets the recorder through the application context and starts
     * the preview on the camera that mFront selects, so the camera is running before any recording
     * can start.
     */
    @Override
    protected void initView() {
        // Keeps the screen on and removes window decorations for the preview;
        // hideSystemNavigationBar then hides the navigation bar as well.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        hideSystemNavigationBar();
        record_type = getIntent().getIntExtra(RECORD_TYPE, 0);
        /*
         * 获取短视频录制 SDK 工具类
         */
        mTXCameraRecord = TXUGCRecord.getInstance(this.getApplicationContext());
        if (mTXCameraRecord == null) {
            mTXCameraRecord = TXUGCRecord.getInstance(this.getApplicationContext());
        }

        mVideoView = findViewById(R.id.video_view);
        mVideoView.enableHardwareDecode(true);


        /*
         * 开启摄像头预览
         */
        TXRecordCommon.TXUGCSimpleConfig config = new TXRecordCommon.TXUGCSimpleConfig();
        config.videoQuality = 1;
        config.isFront = mFront; //前置摄像头
        // The preview uses the mFront value, so later switchCamera calls start from the same
        // camera choice.
        mTXCameraRecord.startCameraSimplePreview(config, mVideoView);

        /*
         * 关闭美颜
         */
        mTXCameraRecord.setBeautyDepth(0, 0);

        recordLayout.setButtonFeatures(258);
        // The CaptureLayout gets the same 10 000 ms limit that MAX_DURATION holds.
        recordLayout.setDuration(MAX_DURATION);
    }

    /**
     * Sends the three top buttons to onClick, the capture button's record callbacks to this
     * activity, and the confirm and left buttons to the result hand-off or to finish.
     */
    @Override
    protected void initListener() {
        btnFlash.setOnClickListener(this);
        btnSwitchCamera.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        recordLayout.setCaptureLisenter(this);
        recordLayout.setTypeLisenter(new TypeListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {
                // confirm() reads mTXRecordResult, so it does nothing until onRecordComplete has
                // run. FORWARD_RESULT hands VideoPreviewActivity's result to whoever started this
                // activity.
                if (mTXRecordResult == null) {
                    return;
                }
                if (record_type == 0) {
                    Intent intent = new Intent(UGCRecordActivity.this, VideoPreviewActivity.class);
                    intent.putExtra(VIDEO_RECORD_VIDEPATH, mTXRecordResult.videoPath);
                    intent.putExtra(VIDEO_RECORD_COVERPATH, mTXRecordResult.coverPath);
                    intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(intent);
                } else {
                    // Any nonzero record_type sends the paths and duration straight back to the
                    // caller through setResult.
                    Intent intent = new Intent();
                    intent.putExtra(VIDEO_RECORD_VIDEPATH, mTXRecordResult.videoPath);
                    intent.putExtra(VIDEO_RECORD_COVERPATH, mTXRecordResult.coverPath);
                    // Measured from the start timestamp to record completion.
                    intent.putExtra("duration", mRecordDuration);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                finish();
            }
        });
        //发生在录制按钮左侧按钮的点击事件
        recordLayout.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Finishes without calling setResult, so the caller gets RESULT_CANCELED.
                finish();
            }
        });
        // An empty tip hides the hint text until onRecordComplete calls showTip.
        recordLayout.setTip("");
    }

    /**
     * API 12 to 18 hide only the navigation bar. From KitKat (19) on, the status bar is hidden
     * too, and immersive sticky lets a swipe show the bars only for a moment. API 11 and below set
     * nothing, so API 16 takes the first branch and API 21 the second.
     */
    private void hideSystemNavigationBar() {
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passes false so no tip is shown; the call runs even when nothing is recording, which
        // then only stops the recorder and releases audio focus.
        stopRecord(false);
    }

    /**
     * Clears the recorder listener before dropping the reference, so later recorder callbacks no
     * longer reach this activity.
     */
    @Override
    protected void onDestroy() {
        if (null != mTXCameraRecord) {
            /*
             * 停止摄像头预览
             */
            mTXCameraRecord.stopCameraPreview();
            mTXCameraRecord.setVideoRecordListener(null);
            mTXCameraRecord = null;
        }
        super.onDestroy();
    }

    /**
     * Chooses start or stop from mRecording; a stop here passes true, so ending within
     * MIN_DURATION shows the too-short tip.
     */
    private void switchRecord() {
        if (mRecording) {
            stopRecord(true);
        } else {
            startRecord();
        }
    }

    /**
     * Registers this activity as the listener before starting, so that onRecordComplete can arrive
     * for this take. A nonzero return shows the code, detaches the listener and stops the
     * recorder, leaving mRecording false. A return of 0 sets mRecording, stamps the start time
     * that the duration and the short check use, and takes audio focus.
     */
    private void startRecord() {
        // onDestroy nulls the recorder, so it is fetched again here.
        if (mTXCameraRecord == null) {
            mTXCameraRecord = TXUGCRecord.getInstance(getApplicationContext());
        }
        /*
          设置视频录制回调接口。接口包括录制进度，录制结束，录制事件
         */
        mTXCameraRecord.setVideoRecordListener(this);

        /*
          开始录制，返回 0 表示成功
         */
        int result = mTXCameraRecord.startRecord();
        if (result != 0) {
            Toast.makeText(getApplicationContext(), "录制失败，错误码：" + result, Toast.LENGTH_SHORT).show();
            mTXCameraRecord.setVideoRecordListener(null);
            mTXCameraRecord.stopRecord();
        } else {
            LogUtils.e(TAG, "startRecord\t" + result);
            mRecording = true;
            mStartRecordTimeStamp = System.currentTimeMillis();
            requestAudioFocus();
        }
    }

    /**
     * Acts only on a successful result (retCode 0). It forwards the caller's pending result to a
     * new UGCRecordActivity intent carrying the publish type, code, message and both paths, then
     * finishes this one.
     */
    void startPreview() {
        if (mTXRecordResult != null && mTXRecordResult.retCode == 0) {
            Intent intent = new Intent(getApplicationContext(), UGCRecordActivity.class);
            //传递录制结果
            intent.putExtra(VIDEO_RECORD_TYPE, VIDEO_RECORD_TYPE_PUBLISH);
            intent.putExtra(VIDEO_RECORD_RESULT, mTXRecordResult.retCode);
            intent.putExtra(VIDEO_RECORD_DESCMSG, mTXRecordResult.descMsg);
            intent.putExtra(VIDEO_RECORD_VIDEPATH, mTXRecordResult.videoPath);
            intent.putExtra(VIDEO_RECORD_COVERPATH, mTXRecordResult.coverPath);
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Events and progress are ignored; only the completion callback is handled.
     */
    @Override
    public void onRecordEvent(int event, Bundle bundle) {
    }

    @Override
    public void onRecordProgress(long milliSecond) {
    }


    /**
     * Stores the result and the elapsed time and shows the tip. A nonzero retCode also clears
     * mRecording and shows the recorder's descMsg after the failure text.
     */
    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        mTXRecordResult = result;
        mRecordDuration = System.currentTimeMillis() - mStartRecordTimeStamp;
        recordLayout.showTip();
        if (mTXRecordResult.retCode != 0) {
            mRecording = false;
            recordLayout.setTextWithAnimation("录制失败，原因：" + mTXRecordResult.descMsg);
        }
    }

    /**
     * Photo capture does nothing here.
     */
    @Override
    public void takePictures() {

    }

    /**
     * Asks for full focus on the music stream with a listener that calls stopRecord(false) when
     * focus is lost, whether for good or for a while; exceptions are only printed.
     */
    private void requestAudioFocus() {
        //音频焦点回调
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (mOnAudioFocusListener == null) {
            mOnAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    //失去焦点
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        stopRecord(false);
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        stopRecord(false);
                    }
                }
            };
        }

        try {
            mAudioManager.requestAudioFocus(mOnAudioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void abandonAudioFocus() {
        try {
            // Returns quietly when focus was never requested, because both fields are created only
            // in requestAudioFocus.
            if (mAudioManager == null || mOnAudioFocusListener == null) return;
            mAudioManager.abandonAudioFocus(mOnAudioFocusListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Within 1 s of start (now <= start + 1000), showTooShortTip true also shows "too short".
     * Either way the listener is detached, then recording stops. Started
     * at 5000, a stop at 5800 is short and a stop at 6200 is not. With no recording yet the
     * timestamp is 0, so the check never counts as short.
     */
    private void stopRecord(boolean showTooShortTip) {
        if (System.currentTimeMillis() <= mStartRecordTimeStamp + MIN_DURATION) {
            if (showTooShortTip) {
                recordLayout.setTextWithAnimation("录制时间过短");
            }
            if (mTXCameraRecord != null) {
                mTXCameraRecord.setVideoRecordListener(null);
            }
        }
        if (mTXCameraRecord != null) {
            mTXCameraRecord.stopRecord();
        }
        mRecording = false;
        abandonAudioFocus();
    }

    /**
     * The flash and camera buttons flip their flag and pass the new value to the recorder. Close
     * stops an active recording and detaches the listener, then finishes without setting a result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_flash:
                mFlashOn = !mFlashOn;
                if (mTXCameraRecord != null) {
                    mTXCameraRecord.toggleTorch(mFlashOn);
                }
                break;
            case R.id.btn_switch_camera:
                mFront = !mFront;
                if (mTXCameraRecord != null) {
                    mTXCameraRecord.switchCamera(mFront);
                }
                break;
            case R.id.btn_close:
                if (mRecording) {
                    if (mTXCameraRecord != null) {
                        mTXCameraRecord.stopRecord();
                        mTXCameraRecord.setVideoRecordListener(null);
                    }
                }
                finish();
                break;
        }
    }

    /**
     * Passes true, so stopRecord shows the too-short text if the stop falls within MIN_DURATION of
     * the start stamp.
     */
    @Override
    public void recordShort(long time) {
        stopRecord(true);
    }

    @Override
    public void recordStart() {
        LogUtils.e(TAG, "recordStart");
        startRecord();
    }

    /**
     * Stops without the tip; inside MIN_DURATION the listener is still detached, so no completion
     * result is delivered.
     */
    @Override
    public void recordEnd(long time) {
        LogUtils.e(TAG, "recordEnd\t" + time);
        stopRecord(false);
    }

    /**
     * Zoom and error reports from the layout are ignored.
     */
    @Override
    public void recordZoom(float zoom) {

    }

    @Override
    public void recordError() {

    }

    /**
     * Layout that holds the video view, the top buttons and the CaptureLayout bound above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_ugc_record_layout;
    }

}
