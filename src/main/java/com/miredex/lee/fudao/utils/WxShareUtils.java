/*
 * Shares a web page or an image to WeChat, to a chat or to the timeline as chosen by isTimelineCb.
 * Each method first checks that WeChat is installed and shows a short toast if not. It then builds
 * the message on a new background thread so that image loading and scaling stay off the calling
 * thread. A thumbnail is shrunk when its bitmap exceeds MAX_SIZE bytes, and buildTransaction tags
 * each request with its type and the current time.
 */
package com.miredex.lee.fudao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.miredex.lee.fudao.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WxShareUtils {
    /**
     * The byte limit for a thumbnail bitmap, 262,144 bytes. It is a float so the ratio computed
     * from it keeps its fraction.
     */
    public static final float MAX_SIZE = 256 * 1024;
    /**
     * 分享网页
     *
     * @param isTimelineCb 是否分享到朋友圈
     */
    public static void shareUrl(final Context context, boolean isTimelineCb, final String title, final String desc, final String url, final String imgurl) {

        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        if (api.isWXAppInstalled()) {
            // The work runs on a new thread because opening a URL stream on Android's main thread
            // throws NetworkOnMainThreadException.
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = url;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = title;
                            msg.description = desc;
                            Bitmap bitmap = null;
                            // An empty image URL, a failed download and an undecodable stream all
                            // fall back to the bundled logo.
                            if (TextUtils.isEmpty(imgurl)) {
                                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
                            } else {
                                try {
                                    URL pictureUrl = new URL(imgurl);
                                    InputStream in = pictureUrl.openStream();
                                    try {
                                        bitmap = BitmapFactory.decodeStream(in);
                                    } finally {
                                        in.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (bitmap == null)
                                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
                            }
                            if (bitmap == null) {
                                LogUtils.e("thumb == null");
                            } else {
                                LogUtils.e("thumb != null" + bitmap.getByteCount());
                            }
                            //如果图片的大小大于256kb，按比例缩小
                            if (bitmap.getByteCount() > MAX_SIZE) {
                                // per is the byte count over the limit, and both width and height
                                // are divided by it. For example, a 512 KB bitmap gives per 2 and
                                // halves each side, leaving about a quarter of the bytes. The
                                // original is recycled once the scaled copy exists.
                                float per = bitmap.getByteCount() / MAX_SIZE;
                                Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / per), (int) (bitmap.getHeight() / per), true);
                                bitmap.recycle();
                                msg.thumbData = Util.bmpToByteArray(bitmap1, true);
                            } else {
                                msg.thumbData = Util.bmpToByteArray(bitmap, true);
                            }
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            // Timeline posts to the user's feed; otherwise the share goes to a
                            // chat session.
                            req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                            api.sendReq(req);
                        }
                    }
            ).start();

        } else {
            ToastUtils.showShort(context, "请先安装微信");
        }
    }


    /**
     * 分享图片
     * @param isTimelineCb 是否分享到朋友圈
     * @param bitmap bitmap，为空时分享应用logo
     */
    public static void sharePic(final Context context, boolean isTimelineCb, final Bitmap bitmap) {

        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        if (api.isWXAppInstalled()) {
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            WXMediaMessage msg = new WXMediaMessage();

                            // With no bitmap, the logo is the shared image and a half-size copy of
                            // it is the thumbnail. The local variable here shadows the null
                            // parameter.
                            if (bitmap == null) {
                                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
                                msg.mediaObject = new WXImageObject(bitmap);
                                Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
                                bitmap.recycle();
                                msg.thumbData = Util.bmpToByteArray(bitmap1, true);
                            } else {
                                // The caller's bitmap is both the shared image and the source of
                                // the thumbnail. When it is over MAX_SIZE, it is recycled after
                                // scaling.
                                msg.mediaObject = new WXImageObject(bitmap);

                                if (bitmap.getByteCount() > MAX_SIZE) {
                                    float per = bitmap.getByteCount() / MAX_SIZE;
                                    Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / per), (int) (bitmap.getHeight() / per), true);
                                    bitmap.recycle();
                                    msg.thumbData = Util.bmpToByteArray(bitmap1, true);
                                } else {
                                    msg.thumbData = Util.bmpToByteArray(bitmap, true);
                                }
                            }

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("imgshareappdata");
                            req.message = msg;
                            req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                            api.sendReq(req);
                        }
                    }
            ).start();

        } else {
            ToastUtils.showShort(context, "请先安装微信");
        }


    }


    /**
     * Appends the current milliseconds to the type, so each call gets a time-based tag such as
     * "webpage" followed by the clock value. A null type gives the bare time.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
