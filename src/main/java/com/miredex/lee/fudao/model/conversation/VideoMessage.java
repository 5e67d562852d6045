/*
 * Wraps an instant-messaging video element so a chat list can build, show and open video messages.
 * Two constructors build an outgoing TIMMessage holding one TIMVideoElem with the video path, a
 * PNG snapshot path and size, and an MP4 duration. The third constructor wraps an existing
 * message. showMessage reads element 0 and chooses how to draw by send status: the local snapshot
 * file while sending or after a failure, and a cached or downloaded snapshot and video after
 * success. Click handlers that open the preview screen are attached only after the video file is
 * in the cache.
 */
package com.miredex.lee.fudao.model.conversation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.activity.VideoPreviewActivity;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.miredex.lee.fudao.ui.viewholder.ChatViewHolder;
import com.miredex.lee.fudao.utils.FileUtil;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.MediaUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSnapshot;
import com.tencent.imsdk.TIMVideo;
import com.tencent.imsdk.TIMVideoElem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 视频消息
 */
public class VideoMessage extends Message {
    private final static String TAG = "VideoMessage";

    /**
     * Stores the message as given. showMessage later casts its first element to TIMVideoElem.
     */
    public VideoMessage(TIMMessage message) {
        this.message= message;
    }

    /**
     * The file name is resolved against the cache directory three times: once for the video path,
     * once for the thumbnail source and once for the duration lookup.
     */
    public VideoMessage(String fileName){
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        // video and render shot path
        elem.setVideoPath(FileUtil.getCacheFilePath(fileName));
        // createVideoThumbnail can return null when no frame can be extracted. In that case the
        // snapshot size set below falls back to 0 by 0.
        final Bitmap thumb = ThumbnailUtils.createVideoThumbnail(FileUtil.getCacheFilePath(fileName), MediaStore.Images.Thumbnails.MINI_KIND);
        // The current time, at one-second resolution, is the name FileUtil.createFile gives the
        // thumbnail file.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String thumbPath = FileUtil.createFile(thumb, name);
        elem.setSnapshotPath(thumbPath);

        final TIMSnapshot snapshot = new TIMSnapshot();
        snapshot.setType("PNG");
        snapshot.setHeight(thumb == null ? 0 : thumb.getHeight());
        snapshot.setWidth(thumb == null ? 0 : thumb.getWidth());

        final TIMVideo video = new TIMVideo();
        video.setType("MP4");
        long duration = MediaUtil.getInstance().getDuration(FileUtil.getCacheFilePath(fileName));
        video.setDuaration(duration);
        elem.setSnapshot(snapshot);
        elem.setVideo(video);

        message.addElement(elem);
    }

    /**
     * Used when the snapshot file already exists and the caller knows the duration, so no
     * thumbnail is generated here.
     */
    public VideoMessage(String videoPath, String snapshotPath, long videoTime) {
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        // video and render shot path
        elem.setVideoPath(videoPath);
        elem.setSnapshotPath(snapshotPath);

        // TIM video and video snapshot
        final TIMSnapshot snapshot = new TIMSnapshot();
        int imageHeight = 0;
        int imageWidth = 0;
        // With inJustDecodeBounds set, only the image header is read and no pixel memory is
        // allocated. A missing file leaves both dimensions at 0.
        if(new File(snapshotPath).exists()){
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(snapshotPath, op);
            imageHeight = op.outHeight;
            imageWidth = op.outWidth;
        }
        snapshot.setType("PNG");
        snapshot.setHeight(imageHeight);
        snapshot.setWidth(imageWidth);

        final TIMVideo video = new TIMVideo();
        video.setType("MP4");
        video.setDuaration(videoTime);
        elem.setSnapshot(snapshot);
        elem.setVideo(video);

        message.addElement(elem);
    }

    @Override
    public void showMessage(final ChatViewHolder viewHolder, final Context context) {
        // Resets the recycled holder before drawing. Drawing stops early when checkRevoke reports
        // a revoked message.
        clearView(viewHolder);

        if (checkRevoke(viewHolder)) {
            return;
        }

        final TIMVideoElem elem = (TIMVideoElem) message.getElement(0);
        LogUtils.e(TAG, "showMessage");
        // video snapshot info
        switch (message.status()) {
            case Sending:

                // Until the send succeeds, the snapshot path set at construction is the only image
                // source.
                final Bitmap thumb = BitmapFactory.decodeFile(elem.getSnapshotPath(), new BitmapFactory.Options());
                showSnapshot(viewHolder, thumb);
                break;
            case SendSucc:
                final TIMSnapshot snapshot = elem.getSnapshotInfo();
                // After a successful send, the snapshot is cached under its UUID. It is downloaded
                // once, and later binds decode it straight from the cache.
                if( FileUtil.isCacheFileExist(snapshot.getUuid())) {
                    Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getCacheFilePath(snapshot.getUuid()), new BitmapFactory.Options());
                    showSnapshot(viewHolder, bitmap);
                }else{
                    // The download writes to the same cache path that the success callback then
                    // decodes. On error, only a log line is written and the bubble stays without
                    // an image.
                    snapshot.getImage(FileUtil.getCacheFilePath(snapshot.getUuid()), new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            Log.e(TAG, "get snapshot failed. code: " + i + " errmsg: " + s);
                        }

                        @Override
                        public void onSuccess() {
                            Bitmap bitmap =BitmapFactory.decodeFile(FileUtil.getCacheFilePath(snapshot.getUuid()), new BitmapFactory.Options());
                            showSnapshot(viewHolder, bitmap);
                        }
                    });
                }
                // The video is also cached under its UUID. Click handlers are attached only once
                // that file exists, so the preview is always handed a path that was present.
                final String fileName = elem.getVideoInfo().getUuid();
                if( FileUtil.isCacheFileExist(fileName)){
                    setVideoEvent(viewHolder, fileName, context);
                }else{
                    elem.getVideoInfo().getVideo(FileUtil.getCacheFilePath(fileName), new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            Log.e(TAG, "get video failed. code: " + i + " errmsg: " + s);
                        }
                        @Override
                        public void onSuccess() {
                            setVideoEvent(viewHolder, fileName, context);
                        }
                    });
                }
                break;
            case SendFail:

                final Bitmap thumb2 = BitmapFactory.decodeFile(elem.getSnapshotPath(), new BitmapFactory.Options());
                showSnapshot(viewHolder, thumb2);
                break;
        }

        // Runs for every status once the message is not revoked.
        showStatus(viewHolder);

    }

    @Override
    public String getSummary() {
        final String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) {
            return revokeSummary;
        }
        // A revoked message shows the revoke summary; any other shows the localized video label.
        return MyApplication.getInstance().getString(R.string.summary_video);
    }

    @Override
    public void save() {
    }

    /**
     * 显示缩略图
     */
    private void showSnapshot(ChatViewHolder viewHolder,Bitmap bitmap) {
        // A null bitmap, from a missing or undecodable file, leaves the bubble without an image.
        if(bitmap==null){
           return;
        }
        // The view is created with the application context and appended to the bubble container.
        ImageView image = new ImageView(MyApplication.getInstance());
        image.setImageBitmap(bitmap);
        getBubbleView(viewHolder).addView(image);
    }

    /**
     * 播放
     */
    private void showVideo(String path, Context context) {
        // Without a context there is nothing to start the activity from, so the tap is ignored.
        if(context== null){
            return;
        }
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        // The full cache path goes in the extra named "path".
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    /**
     * Both views get a handler that resolves the same cache path, so a tap on either one opens the
     * same video.
     */
    private void setVideoEvent(ChatViewHolder viewHolder, final String fileName,  final Context context){
        viewHolder.leftSnapshotImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVideo(FileUtil.getCacheFilePath(fileName), context);
            }
        });
        viewHolder.rightVideoMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVideo(FileUtil.getCacheFilePath(fileName), context);
            }
        });

    }

    @Override
    public int getItemType() {
        return 2;
    }
}
