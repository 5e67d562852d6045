/*
 * Lets the user preview a chosen local video, pick one of four frames taken from it as the cover,
 * and publish it. initView starts looping playback and a LoadBitmapThread, which grabs the frames
 * off the main thread and posts them back through handler into bitmaps and the four thumbnails.
 * Tapping a thumbnail moves the selection border and currentPostion. Tapping publish compresses
 * the selected frame to PNG and uploads it; only when that upload succeeds does it send the post
 * request with the returned cover URL and the videoUrl extra. Every callback that ends this chain
 * closes the progress dialog opened by publishVideo.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.bbs.PublishReturnModel;
import com.miredex.lee.fudao.model.cursorfile.Video;
import com.miredex.lee.fudao.model.other.FileUpLoadModel;
import com.miredex.lee.fudao.utils.DouYinNiceVideoPlayerController;
import com.miredex.lee.fudao.utils.FileUtil;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Serializable "video" extra; its path feeds the player and the frame grabber, and its
     * duration sets the frame times. initView finishes the activity when it is missing.
     */
    private Video video;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.nice_video_player)
    NiceVideoPlayer niceVideoPlayer;
    @BindView(R.id.video_thumb_iv_1)
    ImageView videoThumbIv1;
    @BindView(R.id.video_thumb_iv_2)
    ImageView videoThumbIv2;
    @BindView(R.id.video_thumb_iv_3)
    ImageView videoThumbIv3;
    @BindView(R.id.video_thumb_iv_4)
    ImageView videoThumbIv4;
    @BindView(R.id.video_thumb_linear)
    LinearLayout videoThumbLinear;
    @BindView(R.id.publish_video_tv)
    TextView publishVideoTv;

    /**
     * Created along with the activity on the main thread, so runnables that LoadBitmapThread posts
     * here run on the UI thread.
     */
    private Handler handler = new Handler();

    private static String TEMP_THUMB_VIDEO_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "fd_temp" + ".png";

    /**
     * Index of the selected cover, shared by imageViews and bitmaps; it starts at 0, matching the
     * border that initView puts on the first thumbnail.
     */
    private int currentPostion = 0;
    /**
     * Filled once, on the UI thread, with all four frames in order, nulls included, so index i
     * always holds the frame under thumbnail i. It stays empty until the frame thread's post runs.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private ImageView[] imageViews;
    private String thumbUrl;
    /**
     * Remote video address from the "videoUrl" extra, sent unchanged in the publish request;
     * getStringExtra gives null if the extra is absent.
     */
    private String videoUrl;
    /**
     * The custom toast view, its text and its icon are inflated once in initView and filled in
     * only when publishing succeeds.
     */
    private TextView toastMsg;
    private View toastCustomView;
    private ImageView toastIV;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_video;
    }

    @Override
    protected void initView() {
        video = (Video) getIntent().getSerializableExtra("video");
        videoUrl = getIntent().getStringExtra("videoUrl");
        // Returns before any view setup, so a null video never reaches the player or the frame
        // thread.
        if (video == null) {
            ToastUtils.showShort(getApplicationContext(), R.string.file_not_found);
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
//            如果你想Android5.0以上全屏显示并且想给状态栏设置一个颜色,系统api也提供了解决方案,5.0以后,
//            Android加入了一个新的属性：setStatusBarColor(int color)可以直接调用该方法设置状态栏颜色,
//            但是该属性仅适用于5.0以上的版本.比如:
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            int statusBarHeight = SizeUtils.getStatusBarHeight(PublishVideoActivity.this);
            // Because the layout is drawn under a transparent status bar, the title bar is pushed
            // down by the status bar height so the bar does not cover it.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            titleBar.setLayoutParams(layoutParams);
        }
        title.setText(R.string.publish_video);

        DouYinNiceVideoPlayerController douYinNiceVideoPlayerController = new DouYinNiceVideoPlayerController(this);
        niceVideoPlayer.setController(douYinNiceVideoPlayerController);
        niceVideoPlayer.setUp(video.path, null);
        niceVideoPlayer.start();
        niceVideoPlayer.setAutoRestart(true);
        int screenWidth = SizeUtils.getScreenWidth(PublishVideoActivity.this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoThumbLinear.getLayoutParams();
        params.width = screenWidth;
        // Four square thumbnails fill the width: the width minus 8dp of gaps, split four ways,
        // plus 2dp. For example, at 1080px wide where 8dp is 24px and 2dp is 6px, the height is
        // (1080 - 24) / 4 + 6 = 270px.
        params.height = (screenWidth - SizeUtils.dp2px(PublishVideoActivity.this, 8)) / 4 + SizeUtils.dp2px(PublishVideoActivity.this, 2);
        videoThumbLinear.setLayoutParams(params);
        // Frame decoding runs on its own thread; it only reaches views through handler and never
        // reads imageViews, which is assigned on the next line.
        new LoadBitmapThread().start();
        imageViews = new ImageView[]{videoThumbIv1, videoThumbIv2, videoThumbIv3, videoThumbIv4};
        // The selection border starts on the first thumbnail to match currentPostion 0;
        // setCropToPadding keeps each image inside its padding, leaving the background border
        // uncovered there.
        videoThumbIv1.setBackgroundResource(R.drawable.shape_choose_video_thumb);
        videoThumbIv1.setCropToPadding(true);
        videoThumbIv2.setCropToPadding(true);
        videoThumbIv3.setCropToPadding(true);
        videoThumbIv4.setCropToPadding(true);


        /**
         * 显示自定义的Toast信息
         */
        toastCustomView = LayoutInflater.from(this).inflate(R.layout.custom_toast_error_tips, null);
        toastIV = toastCustomView.findViewById(R.id.state_iv);
        toastMsg = toastCustomView.findViewById(R.id.tips);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        publishVideoTv.setOnClickListener(this);
        videoThumbIv1.setOnClickListener(this);
        videoThumbIv2.setOnClickListener(this);
        videoThumbIv3.setOnClickListener(this);
        videoThumbIv4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.publish_video_tv:
                publishVideo();
                break;
            case R.id.video_thumb_iv_1:
                changeThumbPosition(0);
                break;
            case R.id.video_thumb_iv_2:
                changeThumbPosition(1);
                break;
            case R.id.video_thumb_iv_3:
                changeThumbPosition(2);
                break;
            case R.id.video_thumb_iv_4:
                changeThumbPosition(3);
                break;
        }
    }

    /**
     * Moves the border from the old thumbnail to thumbnail i. The early return matters: when i
     * equals currentPostion, the border just set would be cleared again by setBackground(null).
     */
    private void changeThumbPosition(int i) {
        if (currentPostion == i) {
            return;
        }
        /**
         * 更换边框
         */
        imageViews[i].setBackgroundResource(R.drawable.shape_choose_video_thumb);
        imageViews[currentPostion].setBackground(null);
        currentPostion = i;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared player is resumed here, suspended in onStop and released in onDestroy,
        // following the activity's lifecycle.
        NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        // Drops frame results still queued on handler so they are not applied to the destroyed
        // activity's views.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    class LoadBitmapThread extends Thread {
        @Override
        public void run() {
            loadFromFile();
        }

        /**
         * getFrameAtTime takes microseconds, so video.duration is multiplied by 1000 as
         * milliseconds; a 9000 ms video gives frames near 1, 3,000,000, 6,000,000 and 9,000,000
         * µs. OPTION_CLOSEST_SYNC picks the sync frame nearest each time, and a frame can come
         * back null.
         */
        private void loadFromFile() {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(video.path);
            long duration = video.duration * 1000L;
            final Bitmap bitmap1 = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            final Bitmap bitmap2 = retriever.getFrameAtTime(duration / 3, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            final Bitmap bitmap3 = retriever.getFrameAtTime(duration / 3 * 2, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            final Bitmap bitmap4 = retriever.getFrameAtTime(duration, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            // This post is queued on the same handler before the thumbnail posts, so bitmaps is
            // filled before any thumbnail shows; nulls are added too, to keep the indices aligned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bitmaps.add(bitmap1);
                    bitmaps.add(bitmap2);
                    bitmaps.add(bitmap3);
                    bitmaps.add(bitmap4);
                }
            });
            // A null frame leaves its thumbnail empty, but it can still be selected;
            // uploadThumbImage then refuses it.
            if (bitmap1 != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoThumbIv1.setImageBitmap(bitmap1);
                    }
                });
            }
            if (bitmap2 != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoThumbIv2.setImageBitmap(bitmap2);
                    }
                });
            }
            if (bitmap3 != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoThumbIv3.setImageBitmap(bitmap3);
                    }
                });
            }
            if (bitmap4 != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoThumbIv4.setImageBitmap(bitmap4);
                    }
                });
            }

            try {
                retriever.release();
            } catch (java.io.IOException e) {
                // SDK 29 and later declare release() to throw.
                e.printStackTrace();
            }
        }
    }

    private void saveImageToFile() {
        FileUtil.saverBitmapToFile(bitmaps.get(currentPostion), TEMP_THUMB_VIDEO_PATH);
    }

    /**
     * 发布视频源
     */
    private void publishVideo() {
        // The message is empty; the dialog stays open until an upload or publish callback closes
        // it.
        showProgressDialog("");
        uploadThumbImage();
    }

    /**
     * 上传封面图
     */
    private void uploadThumbImage() {
        /**
         * 需要上传的Bitmap图片
         */
        if (currentPostion >= bitmaps.size() || bitmaps.get(currentPostion) == null) {
            dismissProgressDialog();
            return;
        }
        // The frame is compressed as PNG, whose quality argument is ignored, so the 0 below still
        // gives a lossless image.
        Bitmap previewBitmap = bitmaps.get(currentPostion);
        /**
         * 将Bitmap，转换成byte数组
         */
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 将图片压缩到流中
        previewBitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        // 从流中生成byte[]
        byte[] compressByte = byteArrayOutputStream.toByteArray();

        // Sends the PNG bytes as "fd_temp.png" with the user's token; getData on success gives the
        // cover URL that the publish request needs, which is why requestPublishVideo is only
        // called from onSuccess.
        OkHttpUtils.getInstance().bitmapUpload("image/png", "fd_temp.png", compressByte
                , UserInfoManager.getInstance().getToken(), new XCallBack<FileUpLoadModel>() {
                    @Override
                    public void onSuccess(FileUpLoadModel fileUpLoadModel) {
                        thumbUrl = fileUpLoadModel.getData();
                        /**
                         * 上传封面图信息
                         */
                        requestPublishVideo();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // Unlike the other failure paths, a thrown failure only closes the dialog,
                        // with no toast.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailedCode(String ecode, String message) {
                        ToastUtils.showCustomView(getApplicationContext(), "发布失败，\n请查看你的网络！", Gravity.CENTER);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onAuthFailure(FileUpLoadModel model) {
                        dismissProgressDialog();
                        ToastUtils.showCustomView(getApplicationContext(), "发布失败，\n请查看你的网络！", Gravity.CENTER);
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        dismissProgressDialog();
                        ToastUtils.showCustomView(getApplicationContext(), "发布失败，\n请查看你的网络！", Gravity.CENTER);
                    }
                });
    }

    private void requestPublishVideo() {
        // The request carries the fixed "type" value "2", the video URL from the intent and the
        // cover URL returned by the upload.
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("videourl", videoUrl);
        params.put("postPic", thumbUrl);
        OkHttpUtils.getInstance().sendPost(params, "https://api.publisher.example/community/post", UserInfoManager.getInstance().getToken()
                , new XCallBack<PublishReturnModel>() {
                    @Override
                    public void onSuccess(PublishReturnModel publishReturnModel) {
                        // On success it shows the prepared custom toast, opens MyVideoActivity and
                        // finishes, so Back does not return to this screen.
                        dismissProgressDialog();
                        toastMsg.setText("发布成功，正在审核中！");
                        toastIV.setImageResource(R.drawable.video_upload_succ);
                        ToastUtils.showCustomView(getApplicationContext(), toastCustomView, Gravity.CENTER);
                        Intent intent = new Intent(PublishVideoActivity.this, MyVideoActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // Every failure closes the dialog and shows the same centered
                        // network-error toast, leaving the user on this screen to try again.
                        dismissProgressDialog();
                        ToastUtils.showCustomView(getApplicationContext(), "发布失败，\n请查看你的网络！", Gravity.CENTER);
                    }

                    @Override
                    public void onFailedCode(String ecode, String message) {
                        dismissProgressDialog();
                        ToastUtils.showCustomView(getApplicationContext(), "发布失败，\n请查看你的网络！", Gravity.CENTER);
                    }

                    @Override
                    public void onAuthFailure(PublishReturnModel model) {
                        dismissProgressDialog();
                        ToastUtils.showCustomView(getApplicationContext(), "发布失败，\n请查看你的网络！", Gravity.CENTER);
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        dismissProgressDialog();
                        ToastUtils.showCustomView(getApplicationContext(), "发布失败，\n请查看你的网络！", Gravity.CENTER);
                    }
                });
    }
}
