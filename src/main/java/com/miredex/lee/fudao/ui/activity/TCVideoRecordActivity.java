/*
 * Full-screen camera recorder built on the Tencent UGC recorder: pressing the capture view starts
 * a clip, and lifting the finger or reaching ten seconds stops it. Recorder callbacks drive the
 * capture view's progress ring. A completed clip longer than one second slides a confirm button
 * and a redo button apart. Confirm returns the video path, cover path and duration with RESULT_OK;
 * redo deletes both files and slides the buttons back until onAnimationEnd restores the capture
 * view. mRecording, mStartRecordTimeStamp and mTXRecordResult are shared by the touch handlers,
 * recorder callbacks and clicks, and audio focus is held only while recording.
 */
package com.miredex.lee.fudao.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.view.DotFrameLayout;
import com.miredex.lee.fudao.ui.view.DotView;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.tencent.rtmp.ugc.TXRecordCommon;
import com.tencent.rtmp.ugc.TXUGCRecord;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

public class TCVideoRecordActivity extends Activity implements View.OnClickListener, TXRecordCommon.ITXVideoRecordListener, Animator.AnimatorListener {
    public static final String VIDEO_RECORD_TYPE = "type";
    /**
     * Both limits are in milliseconds. MAX_DURATION caps a clip at 10 s and also sets the capture
     * view's progress maximum; MIN_DURATION is the 1 s shortest clip.
     */
    public static final float MAX_DURATION = 10000.0f;
    public static final int MIN_DURATION = 1000;
    public static final int VIDEO_RECORD_TYPE_PUBLISH = 1;
    public static final int VIDEO_RECORD_TYPE_PLAY = 2;
    public static final String VIDEO_RECORD_COVERPATH = "coverpath";
    public static final String VIDEO_RECORD_RESULT = "result";
    public static final String VIDEO_RECORD_VIDEPATH = "path";
    public static final String VIDEO_RECORD_DESCMSG = "descmsg";
    public static final String VIDEO_RECORD_ROTATION = "rotation";
    public static final String VIDEO_RECORD_NO_CACHE = "nocache";

    private boolean mRecording = false;
    private TXUGCRecord mTXCameraRecord = null;
    /**
     * Wall-clock start of the current clip. stopRecord uses it for the short-clip rule, and
     * onRecordComplete derives mRecordDuration from it.
     */
    private long mStartRecordTimeStamp = 0;
    private long mRecordDuration = 0;

    private boolean mFlashOn = false;
    private boolean mFront = true;

    TXCloudVideoView mVideoView;
    /**
     * Holds the most recently completed clip and is not cleared by redo; confirm returns it only
     * when non-null.
     */
    TXRecordCommon.TXRecordResult mTXRecordResult = null;
    private DotFrameLayout startCapture;
    private int screenWidth, screenHeight;
    private float screenProp;
    private ImageView okImg, recordImg;
    private ObjectAnimator translateLeft, translateRight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_video_record);

        startCapture = findViewById(R.id.start_capture);
        okImg = findViewById(R.id.ok_img);
        recordImg = findViewById(R.id.record_img);


        mTXCameraRecord = TXUGCRecord.getInstance(getApplicationContext());
        if (mTXCameraRecord == null) {
            mTXCameraRecord = TXUGCRecord.getInstance(getApplicationContext());
        }
        mVideoView = findViewById(R.id.video_view);

        mVideoView.enableHardwareDecode(true);
        // The preview opens on the camera chosen by mFront; onRestart rebuilds the same config to
        // restart it.
        TXRecordCommon.TXUGCSimpleConfig param = new TXRecordCommon.TXUGCSimpleConfig();
        param.videoQuality = 1;
        param.isFront = mFront;

        mTXCameraRecord.startCameraSimplePreview(param, mVideoView);
        mTXCameraRecord.setBeautyDepth(0, 0);
        startCapture.setListener(new DotView.OnDotListener() {
            @Override
            public void onClick() {

            }

            @Override
            public void onFingerPress() {
                startRecord();
            }

            @Override
            public void onFingerLose() {
                LogUtils.e("onFingerLose");
                // showTooShortTip=true makes a too-short clip show a toast and reset progress instead
                // of being silently discarded.
                if (mRecording) {
                    stopRecord(true);
                }
            }

            @Override
            public void onProgressFinish() {
                // Fires when the capture view reports that its progress is full; stopping without
                // the tip drops a clip under one second without any notice.
                if (mRecording) {
                    stopRecord(false);
                }
            }
        });

        screenWidth = SizeUtils.getScreenWidth(this);
        screenHeight = SizeUtils.getScreenHeight(this);
        screenProp = (float) (screenHeight * 1.0 / screenWidth);
        LogUtils.e(screenWidth + "\t" + screenHeight);
        // Passing 10000 as the maximum lets progress reported in milliseconds fill the ring
        // exactly at the time limit.
        startCapture.setMaxProgress((int) MAX_DURATION);
        okImg.setOnClickListener(this);
        recordImg.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground ends any clip; even when nothing is recording, the recorder's
        // stopRecord still runs and audio focus is released.
        stopRecord(false);
        if (mTXCameraRecord != null) {
            mTXCameraRecord.stopCameraPreview();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mTXCameraRecord != null) {
            TXRecordCommon.TXUGCSimpleConfig param = new TXRecordCommon.TXUGCSimpleConfig();
            param.videoQuality = 1;
            param.isFront = mFront;
            mTXCameraRecord.startCameraSimplePreview(param, mVideoView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTXCameraRecord != null) {
            mTXCameraRecord.stopCameraPreview();
            // Detaching the listener keeps recorder callbacks from reaching this finished
            // activity.
            mTXCameraRecord.setVideoRecordListener(null);
            mTXCameraRecord = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close: {
                if (mRecording && mTXCameraRecord != null) {
                    mTXCameraRecord.stopRecord();
                    mTXCameraRecord.setVideoRecordListener(null);
                }
                finish();
            }

            break;
            case R.id.btn_flash: {
                mFlashOn = !mFlashOn;
                if (mTXCameraRecord != null) {
                    mTXCameraRecord.toggleTorch(mFlashOn);
                }
            }
            break;
            case R.id.btn_switch_camera: {
                mFront = !mFront;
                if (mTXCameraRecord != null) {
                    mTXCameraRecord.switchCamera(mFront);
                }
            }
            break;
            case R.id.ok_img: {
                // Without a completed clip the activity finishes without calling setResult, so the
                // caller gets the default RESULT_CANCELED.
                if (mTXRecordResult != null) {
                    Intent result = new Intent();
                    result.putExtra(VIDEO_RECORD_VIDEPATH, mTXRecordResult.videoPath);
                    result.putExtra(VIDEO_RECORD_COVERPATH, mTXRecordResult.coverPath);
                    // Measured from the record start to record completion.
                    result.putExtra("duration", mRecordDuration);
                    setResult(RESULT_OK, result);
                }
                finish();
            }
            break;
            case R.id.record_img: {
                // Both files of the last clip are deleted if they exist, before the buttons slide
                // back.
                if (mTXRecordResult != null) {
                    File videoFile = new File(mTXRecordResult.videoPath);
                    File coverFile = new File(mTXRecordResult.coverPath);

                    if (videoFile.exists()) {
                        videoFile.delete();
                    }
                    if (coverFile.exists()) {
                        coverFile.delete();
                    }
                }
                restoreView();
            }
            break;
        }
    }

    private void switchRecord() {
        if (mRecording) {
            stopRecord(true);
        } else {
            startRecord();
        }
    }

    private void stopRecord(boolean showTooShortTip) {
        // Short-clip rule: a clip started at 5000 and stopped at 5800 counts as too short, because
        // 5800 <= 6000. With the tip, a toast shows and the ring resets while the listener stays
        // attached; without it, the listener is removed so no completion comes back.
        if (System.currentTimeMillis() <= (mStartRecordTimeStamp + MIN_DURATION)) {
            if (showTooShortTip) {
                showTooShortToast();
                startCapture.resetProgress();
            } else {
                if (null != mTXCameraRecord) {
                    mTXCameraRecord.setVideoRecordListener(null);
                }
            }
        }
        // The recorder is stopped in every case, and recording state and audio focus are released
        // even for a too-short clip.
        if (null != mTXCameraRecord) {
            mTXCameraRecord.stopRecord();
        }
        mRecording = false;
        abandonAudioFocus();
    }

    private void showTooShortToast() {
        ToastUtils.showShort(getApplicationContext(), "录制时间太短");
    }

    private void startRecord() {
        if (mTXCameraRecord == null) {
            mTXCameraRecord = TXUGCRecord.getInstance(getApplicationContext());
        }
        // The listener is attached before starting so that progress and completion callbacks reach
        // this activity.
        mTXCameraRecord.setVideoRecordListener(this);
        int iResult = mTXCameraRecord.startRecord();
        // A non-zero start code is shown in a toast and the recorder is detached and stopped.
        // mRecording stays false and no audio focus is requested.
        if (iResult != 0) {
            Toast.makeText(getApplicationContext(), "录制失败，错误码：" + iResult, Toast.LENGTH_SHORT).show();
            mTXCameraRecord.setVideoRecordListener(null);
            mTXCameraRecord.stopRecord();
            return;
        }
        mRecording = true;
        mStartRecordTimeStamp = System.currentTimeMillis();
        requestAudioFocus();
    }

    @Override
    public void onRecordEvent(int event, Bundle param) {
    }

    @Override
    public void onRecordProgress(long milliSecond) {
        if (startCapture != null) {
            startCapture.setCurrentProgress((int) milliSecond);
            // Progress reported by the recorder also enforces the limit: at 10000 ms or more the
            // clip stops without the short-clip toast.
            if (milliSecond >= MAX_DURATION) {
                stopRecord(false);
            }
        }
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        mTXRecordResult = result;
        // Measured up to the completion callback, so start 5000 and completion 8200 give 3200 ms,
        // including the time the recorder took to finish.
        mRecordDuration = System.currentTimeMillis() - mStartRecordTimeStamp;
        mRecording = false;
        // The confirm and redo buttons appear only for a zero retCode with more than MIN_DURATION
        // elapsed at callback time; otherwise the capture view stays as it is.
        if (mTXRecordResult.retCode == 0) {
            if (System.currentTimeMillis() > (mStartRecordTimeStamp + MIN_DURATION)) {
                startEndAnim();
            }
        }
    }

    AudioManager mAudioManager;
    AudioManager.OnAudioFocusChangeListener mOnAudioFocusListener;

    private void requestAudioFocus() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        }
        if (mOnAudioFocusListener == null) {
            // Created once and reused so abandonAudioFocus can release the same registration; a
            // full or transient focus loss stops the clip without the short-clip tip.
            mOnAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        stopRecord(false);
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        stopRecord(false);
                    }
                }
            };
        }
        try {
            // Requests lasting focus on the music stream; a failure is only logged, so recording
            // carries on without focus.
            mAudioManager.requestAudioFocus(mOnAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void abandonAudioFocus() {
        try {
            if (mAudioManager != null && mOnAudioFocusListener != null) {
                mAudioManager.abandonAudioFocus(mOnAudioFocusListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startEndAnim() {
        okImg.setVisibility(View.VISIBLE);
        recordImg.setVisibility(View.VISIBLE);


        // The capture view is reset and hidden, and the two buttons take its place.
        startCapture.resetProgress();
        startCapture.setVisibility(View.GONE);


        // Each button moves a quarter of the screen width over 400 ms, so on a 1080 px screen each
        // moves 270 px.
        translateLeft = ObjectAnimator.ofFloat(recordImg, "translationX", -screenWidth / 4.0f);
        translateRight = ObjectAnimator.ofFloat(okImg, "translationX", screenWidth / 4.0f);
        translateLeft.setDuration(400);
        translateRight.setDuration(400);
        translateLeft.start();
        translateRight.start();
    }

    private void restoreView() {

        // The field names are reused: here translateLeft moves okImg and translateRight moves
        // recordImg back to their start positions.
        translateLeft = ObjectAnimator.ofFloat(okImg, "translationX", 0);
        translateRight = ObjectAnimator.ofFloat(recordImg, "translationX", 0);
        translateLeft.setDuration(400);
        translateRight.setDuration(400);
        // Only the first animator gets the listener, so onAnimationEnd runs once per restore,
        // after the 400 ms slide.
        translateLeft.addListener(this);
        translateLeft.start();
        translateRight.start();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Hides both buttons and shows the reset capture view, ready for the next clip.
        okImg.setVisibility(View.GONE);
        recordImg.setVisibility(View.GONE);
        startCapture.resetProgress();
        startCapture.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
