/*
 * Full-screen camera screen built on JCameraView that takes a photo or records a video, depending
 * on the RECORD_TYPE extra. saveBitmap writes a photo, or the first frame of a video, as a PNG and
 * sets coverIsSave when the write succeeds; the confirm callback acts only after that. On confirm,
 * a video taken in mode 0 goes on to VideoPreviewActivity, while any other video and every photo
 * are returned to the caller with setResult. The camera view is resumed and paused together with
 * the activity.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.listener.TypeListener;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.utils.FileUtil;
import com.miredex.lee.fudao.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CaptureActivity extends BaseActivity {
    public static final String RECORD_TYPE = "RECORD_TYPE";
    /**
     * Both base directories sit in a fudao folder on external storage; initView creates them
     * before any file is written.
     */
    public static final String BASE_VIDEO_PATH = Environment.getExternalStorageDirectory()+ File.separator+"fudao"+File.separator+"video";
    public static final String BASE_PIC_PATH = Environment.getExternalStorageDirectory()+ File.separator+"fudao"+File.separator+"photo";
    @BindView(R.id.camera_view)
    JCameraView cameraView;
    /**
     * File names embed the time at which this activity instance was created, so repeated captures
     * in one instance write to the same imagePath and coverPath. After a recording, the library's
     * url replaces videoPath.
     */
    private String videoPath = BASE_VIDEO_PATH +File.separator+ "VIDEO_" + System.currentTimeMillis()+ ".mp4";
    private String coverPath = BASE_VIDEO_PATH + File.separator+"COVER_" + System.currentTimeMillis() + ".png";
    private String imagePath = BASE_PIC_PATH + File.separator+"PIC_" + System.currentTimeMillis() + ".png";
    /**
     * Capture mode from the intent: 0, 1 and 2 each set a tip and a feature set in initView, while
     * any other value keeps the view's defaults.
     */
    private int record_type = 0;
    private boolean isVideo = false;
    /**
     * Set by saveBitmap, true after a successful write and false after an IO failure; confirm
     * checks it before returning a result.
     */
    private boolean coverIsSave = false;
    @Override
    protected void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置导航栏透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        hideSystemNavigationBar();
        record_type = getIntent().getIntExtra(RECORD_TYPE, 0);
        // The photo and video directories are created here. imagePath and coverPath are written into them.
        new File(BASE_PIC_PATH).mkdirs();
        new File(BASE_VIDEO_PATH).mkdirs();
        // Mode 2 is the only one that shows a tip, telling the user to tap for a photo and
        // long-press to record.
        switch (record_type){
            case 0:
                cameraView.setTip("");
                cameraView.setFeatures(257);
                break;
            case 1:
                cameraView.setTip("");
                cameraView.setFeatures(258);
                break;
            case 2:
                cameraView.setTip("轻触拍照，长按摄像");
                cameraView.setFeatures(259);
                break;
        }
        //设置视频保存路径
        cameraView.setSaveVideoPath(BASE_VIDEO_PATH);
        //设置视频质量
        cameraView.setMediaQuality(1600000);
        //JCameraView监听
        cameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //打开Camera失败回调
                ToastUtils.showShort(getApplicationContext(), "无法打开相机");
            }

            @Override
            public void AudioPermissionError() {
                ToastUtils.showShort(getApplicationContext(), "请打开录音权限");
            }
        });
        //JCameraView监听
        cameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                isVideo = false;
                //获取图片bitmap
                saveBitmap(bitmap,imagePath);
            }
            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                // The path reported by the library replaces the precomputed videoPath, so confirm
                // returns the place where the video was actually saved.
                videoPath = url;
                isVideo = true;
                FileUtil.scanPhoto(CaptureActivity.this, url);
                saveBitmap(firstFrame,coverPath);
            }
        });
        //左边按钮回调
        cameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        //确定按钮回调
        cameraView.setTypeListener(new TypeListener() {
            @Override
            public void confirm() {
                if(isVideo){
                    if(coverIsSave) {
                        if(record_type == 0){
                            Intent intent = new Intent(CaptureActivity.this,VideoPreviewActivity.class);
                            intent.putExtra("path",videoPath);
                            intent.putExtra("coverpath",coverPath);
                            // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to
                            // VideoPreviewActivity, so the preview answers this screen's caller
                            // directly once this one finishes.
                            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent();
                            intent.putExtra("path",videoPath);
                            intent.putExtra("coverpath",coverPath);
                            // The path and coverpath extras carry the video file and its saved
                            // first-frame PNG.
                            setResult(RESULT_OK,intent);
                        }
                        finish();
                    }
                }else if(coverIsSave){
                    // Confirming a photo, like a video, does nothing until saveBitmap has written it.
                    Intent intent = new Intent();
                    intent.putExtra("CAPTURE_IMAGE_PATH",imagePath);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }

            @Override
            public void cancel() {
            }
        });

    }

    @Override
    protected void initListener() {

    }

    private void hideSystemNavigationBar() {
        // Before KitKat only the navigation bar is hidden. From KitKat on, immersive sticky mode
        // also hides the status bar, and bars the user swipes in hide again on their own.
        if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding resume and pause to the camera view keeps it in step with the activity's
        // foreground state.
        cameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.onPause();
    }

    /**
     * 保存文件
     * @param bm
     * @param path
     */
    private void saveBitmap(Bitmap bm, String path) {
        // Runs on the calling thread. The progress dialog covers the write and is dismissed in
        // finally, whether the write succeeds or fails.
        showProgressDialog("",false);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(path);
            // PNG is lossless, so compress ignores the quality value 100.
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            // The bitmap is recycled once written and must not be drawn after this; if an earlier
            // step throws, it is not recycled.
            bm.recycle();
            FileUtil.scanPhoto(CaptureActivity.this, path);
            coverIsSave = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            coverIsSave = false;
        } catch (IOException e) {
            e.printStackTrace();
            coverIsSave = false;
        }finally {
            dismissProgressDialog();
            // Closes the stream when an exception left it open. After the normal close in try,
            // closing a FileOutputStream again has no effect.
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture_layout;
    }


}
