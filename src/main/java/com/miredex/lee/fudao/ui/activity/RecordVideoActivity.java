package com.miredex.lee.fudao.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.view.DotFrameLayout;
import com.miredex.lee.fudao.ui.view.DotView;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.PermissionUtils;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Full-screen capture screen. A tap takes a photo, and press-and-hold records video up to
 * MAX_DURATION. The user then keeps or discards the result. record_type decides whether a kept
 * video goes on to VideoPreviewActivity or back to the caller as a result.
 */
public class RecordVideoActivity extends BaseActivity implements View.OnClickListener,
        SurfaceHolder.Callback, MediaRecorder.OnErrorListener, Animator.AnimatorListener {


    /**
     * Recording cap in milliseconds (10 000 = 10 s). It is both the recorder's max duration and
     * the progress ring's maximum, so both reach the end together.
     */
    public static final  int  MAX_DURATION = 1000*10;

    private static final String TAG = "RecordVideoActivity";

    @BindView(R.id.preview_surface)
    SurfaceView previewSurface;
    @BindView(R.id.videoview)
    VideoView videoview;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.btn_switch_camera)
    ImageView btnSwitchCamera;
    @BindView(R.id.btn_flash)
    ImageView btnFlash;
    @BindView(R.id.preview_image)
    ImageView previewImage;
    @BindView(R.id.ok_img)
    ImageView okImg;
    @BindView(R.id.record_img)
    ImageView recordImg;
    @BindView(R.id.record_control)
    LinearLayout recordControl;
    @BindView(R.id.start_capture)
    DotFrameLayout startCapture;

    private int backCameraId;
    private int frontCameraId;
    private int numCamera;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private int currentId;
    private boolean flashMode = false;
    private int screenWidth;
    private int screenHeight;
    private CamcorderProfile cameraProfile;
    private float screenProp;

    private AudioManager mAudioManager;

    /**
     * Redraws the progress ring every 20 ms with the elapsed recording time. It reposts itself, so
     * it stops only when message 0 is removed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Elapsed milliseconds on the same scale as MAX_DURATION, e.g. 3 500 after 3.5 s.
            startCapture.setCurrentProgress((int) (System.currentTimeMillis() - mStartRecordTimeStamp));
            handler.sendEmptyMessageDelayed(0, 20);
        }
    };

    private long mStartRecordTimeStamp;

    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusListener;


    private MediaRecorder mediaRecorder;

    /**
     * 主目录
     */
    public final static String BASE_VIDEO_PATH = Environment.getExternalStorageDirectory() + File.separator + "fudao" + File.separator + "video";
    public final static String BASE_PIC_PATH = Environment.getExternalStorageDirectory() + File.separator + "fudao" + File.separator + "photo";
    /**
     * 视频保存地址
     */
    private String path = BASE_VIDEO_PATH + File.separator + "VIDEO_" + System.currentTimeMillis() + ".mp4";

    /**
     * 图片保存地址
     */
    private String imagePath = BASE_PIC_PATH + File.separator + "PIC_" + System.currentTimeMillis() + ".png";

    private ObjectAnimator translateLeft;
    private ObjectAnimator translateRight;


    private boolean isRecord = false;


    /**
     * The recorder stops itself at MAX_DURATION. This routes that event to stopRecord so the
     * screen switches to playback.
     */
    private MediaRecorder.OnInfoListener onInfoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                stopRecord(false);
            }
        }
    };

    /**
     * 进入图片预览界面的跳转类型
     */
    public final static String RECORD_TYPE = "RECORD_TYPE";

    /**
     * 进入图片预览界面的跳转类型
     */
    private int record_type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_video;
    }

    /**
     * Reads the result mode and finds the camera ids. The preview opens here only when camera
     * permission is already held; otherwise it opens from onRequestPermissionsResult.
     */
    @Override
    protected void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getSwipeBackLayout().setEnableGesture(false);
        record_type = getIntent().getIntExtra(RECORD_TYPE, 0);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // 初始化设置
        numCamera = Camera.getNumberOfCameras();
        if (numCamera > 0) {
            // If several cameras face the same way, the last index wins. With no front camera,
            // frontCameraId stays 0.
            for (int i = 0; i < numCamera; i++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    frontCameraId = i;
                }
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    backCameraId = i;
                }
            }
            currentId = backCameraId;
            int checkPermission = PermissionUtils.checkPermission(RecordVideoActivity.this, Manifest.permission.CAMERA);
            if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                startPreview(currentId);
            } else {
                PermissionUtils.requestPermission(RecordVideoActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
            }
        }
        screenWidth = SizeUtils.getScreenWidth(this);
        screenHeight = SizeUtils.getScreenHeight(this);
        // Height over width, e.g. 1920 / 1080 ≈ 1.78.
        screenProp = (float) (screenHeight * 1.0 / screenWidth);
        LogUtils.e(screenWidth + "\t" + screenHeight);
        startCapture.setMaxProgress(MAX_DURATION);


        // The photo and video directories are created here. imagePath and path are written into them.
        File dirFile = new File(BASE_PIC_PATH);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }
        new File(BASE_VIDEO_PATH).mkdirs();

        // Loops playback of the recorded clip by restarting it each time it ends.
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoview.start();
            }
        });

    }

    public static final int REQUEST_CODE_CAMERA = 1001;

    /**
     * 开启预览
     */
    private void startPreview(int currentId) {
        if (camera != null) {
            camera.release();
        }
        camera = Camera.open(currentId);
        surfaceHolder = previewSurface.getHolder();
        setParameters();
        surfaceHolder.addCallback(this);
        // Rotates the preview 90° so a portrait screen shows an upright image.
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    private int previewHeight;
    private int previewWidth;

    /**
     * 设置参数
     */
    private void setParameters() {
        Camera.Parameters parameters = camera.getParameters();

        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        }
        List<Camera.Size> mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
        List<Camera.Size> mSupportedVideoSizes = parameters.getSupportedVideoSizes();
        List<Camera.Size> mSupportedPictureSizes = parameters.getSupportedPictureSizes();

        // Preview and picture sizes use the supported sizes closest to 1920x1080. The recording
        // profile and the bitrate below are set to match the preview size.
        previewWidth = 1920;
        previewHeight = 1080;
        Camera.Size mPreviewSize = getOptimalVideoSize(mSupportedVideoSizes, mSupportedPreviewSizes, previewWidth, previewHeight);
        if (mPreviewSize == null) {
            mPreviewSize = getOptimalVideoSize(mSupportedPreviewSizes, mSupportedPreviewSizes, previewWidth, previewHeight);
        }
        previewWidth = mPreviewSize.width;
        previewHeight = mPreviewSize.height;
        Camera.Size mPictureSize = getOptimalVideoSize(mSupportedPictureSizes, mSupportedPictureSizes, previewWidth, previewHeight);

        for (int i = 0; i < mSupportedPreviewSizes.size(); i++) {
            LogUtils.e("mSupportedPreviewSizes\t" + i + "\t" + mSupportedPreviewSizes.get(i).width + "\t" + mSupportedPreviewSizes.get(i).height);
        }
        for (int i = 0; i < mSupportedVideoSizes.size(); i++) {
            LogUtils.e("mSupportedVideoSizes\t" + i + "\t" + mSupportedVideoSizes.get(i).width + "\t" + mSupportedVideoSizes.get(i).height);
        }

        for (int i = 0; i < mSupportedPictureSizes.size(); i++) {
            LogUtils.e("mSupportedPictureSizes\t" + i + "\t" + mSupportedPictureSizes.get(i).width + "\t" + mSupportedPictureSizes.get(i).height);
        }

        LogUtils.e("previewWidth  =======\t" + previewWidth + "\t" + previewHeight);

        parameters.setPictureSize(mPictureSize.width, mPictureSize.height);
        parameters.setPreviewSize(previewWidth, previewHeight);

        // Starts from the 720p profile and overrides its frame size with the preview size.
        cameraProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        cameraProfile.videoFrameWidth = previewWidth;
        cameraProfile.videoFrameHeight = previewHeight;
        // Bitrate is width × height × 2, e.g. 1280×720 gives 1 843 200 bits per second.
        cameraProfile.videoBitRate = mPreviewSize.width * 2 * mPreviewSize.height;
        if (focusModes != null) {
            for (String mode : focusModes) {
                if (mode.contains("continuous-video")) {
                    parameters.setFocusMode("continuous-video");
                }
            }
        }
        // Changes to parameters take effect only once written back here.
        camera.setParameters(parameters);
    }

    @Override
    protected void initListener() {
        btnClose.setOnClickListener(this);
        btnSwitchCamera.setOnClickListener(this);
        btnFlash.setOnClickListener(this);
        okImg.setOnClickListener(this);
        recordImg.setOnClickListener(this);

        // Press starts recording, and release stops it only if recording started. A short tap
        // takes a photo.
        startCapture.setListener(new DotView.OnDotListener() {
            @Override
            public void onFingerPress() {
                startRecord();
            }

            @Override
            public void onFingerLose() {
                if (isRecord) {
                    stopRecord(false);
                }

            }

            @Override
            public void onClick() {
                takePhoto();
            }

            @Override
            public void onProgressFinish() {
                // Stops the progress redraws once the ring is full.
                handler.removeMessages(0);
            }
        });
    }

    /**
     * 是否在拍摄照片
     */
    private boolean isTakePhotoing = false;

    /**
     * 拍照
     */
    private void takePhoto() {
        // Blocks a second takePicture until the previous picture's callback clears the flag.
        if (!isTakePhotoing) {
            startEndAnim();
            isTakePhotoing = true;
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {

                    isTakePhotoing = false;
                    Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                    Matrix matrix = new Matrix();
                    // Rotates the decoded JPEG by 90° to match the portrait preview.
                    matrix.postRotate(90);
                    Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
                    // The unrotated bitmap is no longer needed once the rotated copy exists.
                    bmp.recycle();
                    previewImage.setVisibility(View.VISIBLE);
                    previewImage.setImageBitmap(rotated);
                    FileOutputStream out = null;
                    try {
                        // imagePath is fixed once per activity instance, so a later photo in the
                        // same instance overwrites this file.
                        out = new FileOutputStream(imagePath);
                        rotated.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        ToastUtils.showShort(getApplicationContext(), "拍照完成");

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(getApplicationContext(), "保存失败");
                        restoreView();

                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(getApplicationContext(), "保存失败");
                        restoreView();
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }
    }

    /**
     * 准备录制
     */
    private boolean prepareRecord() {
        // Gives up audio focus before the recorder takes the microphone.
        abandonAudioFocus();
        mediaRecorder = new MediaRecorder();
        try {
            // The camera must be unlocked before MediaRecorder can use it. The calls that follow
            // keep MediaRecorder's required order: sources, then profile, then output file, then
            // prepare.
            camera.unlock();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setMaxDuration(MAX_DURATION);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(cameraProfile);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.setOnInfoListener(onInfoListener);
            // The orientation hint tags the file so players show it upright: 90° for the back
            // camera, 270° for the front one.
            if (currentId == backCameraId) {
                mediaRecorder.setOrientationHint(90);
            } else {
                mediaRecorder.setOrientationHint(270);
            }
            mediaRecorder.prepare();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            releaseMediaRecorder();
        }
        return false;
    }


    /**
     * 开始录制
     */
    private void startRecord() {
        // Timestamp, recorder start, progress ticks and the flag are set only after a successful
        // prepare. On failure the recorder is already released and null.
        if (prepareRecord()) {

            mStartRecordTimeStamp = System.currentTimeMillis();

            mediaRecorder.start();
            handler.sendEmptyMessageDelayed(0, 20);
            isRecord = true;
        }

    }

    /**
     * 停止录制
     */
    private void stopRecord(boolean abandom) {
        mediaRecorder.stop();
        releaseMediaRecorder();
        camera.lock();
        // Clearing isRecord means a finger release after the max-duration stop does not call stop
        // a second time.
        isRecord = false;

        // Removing message 0 ends the self-reposting progress loop.
        handler.removeMessages(0);

        isRecord = false;
        startEndAnim();
        videoview.setVisibility(View.VISIBLE);
        // Plays back the file just written at path.
        videoview.setVideoPath(path);
        videoview.start();

    }

    /**
     * 开始录制或者拍照后的动画
     */
    private void startEndAnim() {
        // Shows the keep and discard buttons and slides them a quarter screen width apart, e.g.
        // 270 px each on a 1080 px screen, then stops the preview.
        okImg.setVisibility(View.VISIBLE);
        recordImg.setVisibility(View.VISIBLE);
        startCapture.setCurrentProgress(0);
        startCapture.setVisibility(View.GONE);
        translateLeft = ObjectAnimator.ofFloat(recordImg, "translationX", -screenWidth / 4.0F);
        translateRight = ObjectAnimator.ofFloat(okImg, "translationX", screenWidth / 4.0F);
        translateLeft.setDuration(400);
        translateRight.setDuration(400);
        translateLeft.start();
        translateRight.start();
        camera.stopPreview();
    }

    /**
     * 还原
     */
    private void restoreView() {
        // Hides both previews, slides the buttons back to centre and reopens the camera. The
        // buttons are hidden again in onAnimationEnd.
        videoview.setVisibility(View.GONE);
        videoview.stopPlayback();
        previewImage.setVisibility(View.GONE);
        translateLeft = ObjectAnimator.ofFloat(okImg, "translationX", 0);
        translateRight = ObjectAnimator.ofFloat(recordImg, "translationX", 0);
        translateLeft.setDuration(400);
        translateRight.setDuration(400);
        // Only this animator reports its end, so onAnimationEnd runs once per restore. The
        // animators in startEndAnim have no listener.
        translateLeft.addListener(this);
        translateLeft.start();
        translateRight.start();
        startPreview(currentId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_flash:
                if (camera == null || camera.getParameters().getSupportedFlashModes() == null) {
                    break;
                }
                if (flashMode) {// 关闭闪光灯
                    Camera.Parameters mParameters = camera.getParameters();
                    mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(mParameters);
                    flashMode = false;
                } else {// 打开闪光灯
                    Camera.Parameters mParameters = camera.getParameters();
                    mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(mParameters);
                    flashMode = true;
                }
                break;
            case R.id.btn_switch_camera:
                if (!isRecord) {
                    switchCamera();
                } else {
                    ToastUtils.showShort(getApplicationContext(), "录制过程中不能切换摄像头");
                }
                break;
            case R.id.ok_img:
                // Type 0 forwards to the preview screen, and FLAG_ACTIVITY_FORWARD_RESULT passes
                // that screen's result to whoever started this activity. Any other type returns
                // the path directly: the photo's while it is shown, else the video's.
                if (record_type == 0) {
                    Intent intent = new Intent(this, VideoPreviewActivity.class);
                    intent.putExtra("path", path);
                    intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("path", previewImage.getVisibility() == View.VISIBLE ? imagePath : path);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.record_img:
                //删除

                File videoFile = new File(path);
                // Deletes both outputs. The paths are fixed per activity instance, so the next
                // capture reuses the same file names.
                File picFile = new File(imagePath);
                if(videoFile.exists()){
                    videoFile.delete();
                }
                if(picFile.exists()){
                    picFile.delete();
                }
                restoreView();

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_CAMERA) {
            // Preview starts only when the first result is a grant.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPreview(currentId);
            } else {
                ToastUtils.showShort(getApplicationContext(), "请在设置中打开照相机权限");
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camera != null)
            camera.release();
        handler.removeMessages(0);
        releaseMediaRecorder();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        // Creating the surface also opens the preview.
        startPreview(currentId);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only stops the preview. The camera stays open until the next startPreview or onDestroy.
        camera.stopPreview();
    }

    /**
     * 是否有相机设备
     */
    public boolean hasCameraDevice() {
        // This feature string names the back-facing camera.
        if (this.getPackageManager().hasSystemFeature("android.hardware.camera")) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        LogUtils.e("RecordVideoActivity", "" + (what + extra));
        ToastUtils.showShort(getApplicationContext(), "录制失败");
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        okImg.setVisibility(View.GONE);
        recordImg.setVisibility(View.GONE);
        startCapture.setCurrentProgress(0);
        startCapture.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        // Both branches release the open camera before opening the other id.
        if (currentId == backCameraId) {// 切换为前置
            camera.stopPreview();
            camera.release();
            camera = null;
            currentId = frontCameraId;
            startPreview(currentId);// 开启相机
        } else {// 切换为后置
            camera.stopPreview();
            camera.release();
            camera = null;
            currentId = backCameraId;
            startPreview(currentId);// 开启相机
        }
    }

    /**
     * 隐藏虚拟导航按键
     */
    private void hideSystemNavigationBar() {
        // Immersive sticky mode exists from API 19. Earlier versions take the older path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View view = this.getWindow().getDecorView();
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    /**
     * Returns the size whose height is closest to targetHeight, among sizes within 0.1 of the
     * target aspect ratio that are also in previewSizes. If none match the ratio, that rule is
     * dropped. Returns null when no video size is also a preview size. Example: with target
     * 1920×1080 (1.78), 1280×720 (1.78) qualifies and 640×480 (1.33) is skipped.
     */
    public Camera.Size getOptimalVideoSize(List<Camera.Size> videoSizes,
                                           List<Camera.Size> previewSizes, int targetWidth,
                                           int targetHeight) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) targetWidth / targetHeight;
        // Supported video sizes list might be null, it means that we are allowed to use the preview
        // sizes
        List<Camera.Size> videoSizesLocal;
        if (videoSizes != null) {
            videoSizesLocal = videoSizes;
        } else {
            videoSizesLocal = previewSizes;
        }
        Camera.Size optimalSize = null;


        // Start with max value and refine as we iterate over available video sizes. This is the
        // minimum difference between view and camera height.
        double minDiff = Double.MAX_VALUE;

        // Try to find a video size that matches aspect ratio and the target view height.
        for (Camera.Size size : videoSizesLocal) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            // contains relies on Camera.Size.equals, which compares width and height.
            if (Math.abs(size.height - targetHeight) < minDiff
                    && previewSizes.contains(size)) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        // Cannot find video size that matches the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : videoSizesLocal) {
                if (Math.abs(size.height - targetHeight) < minDiff
                        && previewSizes.contains(size)) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }


    private void releaseMediaRecorder() {
        // Setting the field to null makes a repeat call do nothing, e.g. onDestroy after a failed
        // prepare.
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Asks for focus on the music stream. Losing focus, permanently or briefly, stops recording.
     */
    private void requestAudioFocus() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (mOnAudioFocusListener == null) {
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
            mAudioManager.requestAudioFocus(mOnAudioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void abandonAudioFocus() {

        try {
            // Releases focus only if the listener above was created.
            if (mAudioManager != null && mOnAudioFocusListener != null) {
                mAudioManager.abandonAudioFocus(mOnAudioFocusListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
