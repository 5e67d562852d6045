/*
 * Plays a video full screen from a file path passed in the launching intent, and can hand that
 * video back to the caller. initView reads the path and a preview type, moves the control bar down
 * by the status-bar height, and for any nonzero type grabs one frame on a background thread and
 * saves it as a PNG cover. The close button finishes the activity, and for type 1 it first deletes
 * the video file. The send button returns the video path, cover path and duration with RESULT_OK.
 * onStop pauses the player and onDestroy releases it.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.ui.view.videoplayer.FudaoPlayController;
import com.miredex.lee.fudao.ui.view.videoplayer.FudaoVideoPlayer;
import com.miredex.lee.fudao.utils.SizeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class VideoPreviewActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.videoview)
    FudaoVideoPlayer videoview;
    @BindView(R.id.send)
    TextView sendBtn;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.control_linear)
    RelativeLayout controlLinear;

    private String videoPath;
    /**
     * Read from PREVIEW_TYPE with a default of 0. Type 1 keeps the send button visible and deletes
     * the file on close, and every nonzero type extracts a cover frame.
     */
    private int preview_type;
    private CustomDialog videoCantPlayDialog;
    private MediaMetadataRetriever mediaMetadataRetriever;
    private File coverImage;

    /**
     * Intent keys. The first three name the extras the send button puts in the result, and
     * PREVIEW_TYPE is read from the launching intent.
     */
    public static final String VIDEO_RECORD_VIDEPATH = "path";
    public static final String VIDEO_RECORD_COVERPATH = "coverpath";
    public static final String VIDEO_RECORD_DURATION = "duration";
    public static final String CAPTURE_IMAGE_PATH = "CAPTURE_IMAGE_PATH";
    public static final String PREVIEW_TYPE = "PREVIEW_TYPE";

    public static final String BASE_COVER_PATH = Environment.getExternalStorageDirectory() + File.separator + "fudao" + File.separator + "video";
    private FudaoPlayController fudaoPlayController;
    /**
     * Fixed when the activity object is built, with the current millis in the name so separate
     * previews don't share a cover file. Send returns this path whether or not the background
     * write has finished.
     */
    private String coverPath = BASE_COVER_PATH + File.separator + "COVER_" + System.currentTimeMillis() + ".png";

    @Override
    protected void initView() {
        // Turns the screen on and keeps it on while the preview is open. It also hides the status
        // bar and makes the navigation bar translucent.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        videoPath = getIntent().getStringExtra(VIDEO_RECORD_VIDEPATH);
        preview_type = getIntent().getIntExtra(PREVIEW_TYPE, 0);
        if (preview_type != 1)
            sendBtn.setVisibility(View.INVISIBLE);

        // Looks up the platform status_bar_height dimension by name. A result of 0 means not
        // found, which leaves height at -1 and picks the 24dp fallback (72px at density 3).
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = -1;
        if (resourceId > 0)
            height = getResources().getDimensionPixelSize(resourceId);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) controlLinear.getLayoutParams();
        if (height < 0) {
            layoutParams.setMargins(0, SizeUtils.dp2px(getApplicationContext(), 24), 0, 0);
        } else {
            layoutParams.setMargins(0, height, 0, 0);
        }
        controlLinear.setLayoutParams(layoutParams);
        // mkdirs also creates missing parent folders, and the cover file can only be written once
        // the folder exists.
        File root = new File(BASE_COVER_PATH);
        if (!root.exists()) {
            root.mkdirs();
        }
        // The data source has to be set before saveCoverImage, because its thread reads frames
        // from this retriever.
        if (preview_type != 0) {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);
            saveCoverImage();
        }
        fudaoPlayController = new FudaoPlayController(this);
        videoview.setController(fudaoPlayController);
        videoview.setUrl(videoPath);
        // Touching outside does not cancel this dialog, and its confirm button closes the
        // activity. It is shown only if start throws.
        videoCantPlayDialog = new CustomDialog.Builder(VideoPreviewActivity.this)
                .style(R.style.Dialog)
                .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .view(R.layout.dialog_kick_group_tips)
                .cancelTouchout(false)
                .setText(R.id.tips, "该视频无法正常播放")
                .addViewOnclick(R.id.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                }).build();
        try {
            videoview.start();
        } catch (Exception e) {
            videoCantPlayDialog.show();
        }
    }

    @Override
    protected void initListener() {
        btnClose.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
    }

    /**
     * Decodes a frame with getFrameAtTime, which takes no time argument here, on a new thread so
     * initView isn't blocked. The frame is written as PNG, a lossless format, so the quality
     * argument of 50 has no effect. Only FileNotFoundException is caught.
     */
    private void saveCoverImage() {
        coverImage = new File(coverPath);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                    // A video with no frame to extract gives no bitmap, and then no cover.
                    if (bitmap != null) {
                        FileOutputStream out = new FileOutputStream(coverImage);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                // Only type 1 removes the video file, and the result of delete is not checked.
                if (preview_type == 1) {
                    File video = new File(videoPath);
                    video.delete();
                }
                finish();
                break;
            case R.id.send:
                Intent intent = new Intent();
                intent.putExtra(VIDEO_RECORD_VIDEPATH, videoPath);
                intent.putExtra(VIDEO_RECORD_COVERPATH, coverPath);
                // The duration is read from the player at the moment of the click.
                intent.putExtra(VIDEO_RECORD_DURATION, videoview.getDuration());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_preview;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release frees the player when the activity goes away, while onStop only pauses it so it
        // doesn't keep playing in the background.
        if (videoview != null)
            videoview.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoview != null)
            videoview.pause();
    }
}
