/*
 * Shows an image message in a reused chat row. If the element has no image list, the local path is
 * decoded directly. Otherwise the first listed image is taken, and its uuid names a cache file.
 * That file is downloaded if absent and then decoded. Decoding is sampled so the bitmap stays
 * small. Once an image is shown, a click opens the viewer with the uuid as the file name.
 */
package com.miredex.lee.fudao.model.conversation;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.miredex.lee.fudao.ui.activity.ImageViewActivity;
import com.miredex.lee.fudao.ui.viewholder.ChatViewHolder;
import com.miredex.lee.fudao.utils.FileUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;

/**
 * 图片消息。发出前显示本地文件；发出后按图片 uuid 下载到缓存，点击用 ImageViewActivity 查看。
 */
public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds an outgoing message from a local file. showMessage treats an element with an empty
     * image list as this local-only case.
     */
    public ImageMessage(String path) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatViewHolder viewHolder, final Context context) {
        if (checkRevoke(viewHolder)) {
            return;
        }
        final ImageView imageView = initView(viewHolder) ? viewHolder.rightImageView : viewHolder.leftImageView;
        imageView.setVisibility(View.VISIBLE);
        // The row is reused, so the listener and tag left by an earlier image are cleared before
        // deciding what to show.
        imageView.setOnClickListener(null);
        imageView.setTag(null);
        TIMImageElem elem = (TIMImageElem) message.getElement(0);
        if (elem.getImageList().isEmpty()) {
            showThumb(imageView, elem.getPath());
        } else {
            // Only the first entry in the image list is used, and its uuid is also the cache file
            // name.
            TIMImage image = elem.getImageList().get(0);
            final String fileName = image.getUuid();
            final String path = FileUtil.getCacheImageFilePath(fileName);
            if (new File(path).exists()) {
                showImage(imageView, context, path, fileName);
            } else {
                // Clears the previous image so a recycled row shows nothing while this one
                // downloads.
                imageView.setImageDrawable(null);
                // The tag records which download this view is waiting for. If the row is rebound
                // to another image before the callback runs, the tag no longer matches and the
                // result is ignored.
                imageView.setTag(fileName);
                image.getImage(path, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess() {
                        if (fileName.equals(imageView.getTag())) {
                            showImage(imageView, context, path, fileName);
                        }
                    }
                });
            }
        }
        // The sending and failed indicators are set after the content on every path that is not
        // revoked.
        showStatus(viewHolder);
    }

    private void showImage(ImageView imageView, final Context context, String path, final String fileName) {
        showThumb(imageView, path);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageViewActivity.class);
                intent.putExtra("filename", fileName);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 缩到边长不超过 400 像素再显示
     */
    private void showThumb(ImageView imageView, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the width and height without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits in 400. For example, 1600x1200 goes
        // from 1 to 2 to 4 and decodes at 400x300.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 400) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        return revoke != null ? revoke : "[图片]";
    }

    @Override
    public void save() {
    }

    @Override
    public int getItemType() {
        // Image rows use type 1; text rows use 0.
        return 1;
    }
}
