/*
 * Presents a share sheet with four targets and shares the configured content through the Umeng
 * social SDK. The caller sets a title, description, image URL, link and optionally a QR bitmap,
 * then calls show; a tap on a target calls startShare and closes the sheet. startShare builds
 * either a web card or a plain image from the stored fields, and the share callbacks release the
 * QR bitmap once the share ends. The class extends Dialog, but show is routed to an inner
 * CustomDialog, which is the one the user sees.
 */
package com.miredex.lee.fudao.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享弹窗
 */
public class ShareDialog extends Dialog {


    private CustomDialog shareDialog;//分享弹窗
    private Context context;
    private ShareAction shareAction;
    private Bitmap qrcodeBitmap;
    private Activity activity;
    private UMShareAPI umShareAPI;
    private String title;
    private String desc;
    private String imgurl;
    private String url;
    private int userId;

    public ShareDialog(@NonNull Context context, Activity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
        // One ShareAction bound to the activity is reused for every share, and startShare sets its
        // platform and callback each time.
        shareAction = new ShareAction(activity);

        // Read once here and appended to the link by setUrl.
        userId = UserInfoManager.getInstance().getUserDataModel().getId();
        shareDialog = new CustomDialog.Builder(getContext())
                .style(R.style.Dialog)
                .cancelTouchout(true)
                .view(R.layout.dialog_share_choose_layout)
                .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .build();

        shareDialog.addViewOnclick(R.id.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        shareDialog.addViewOnclick(R.id.wx_friend_linear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startShare(context, SHARE_MEDIA.WEIXIN);
                LogUtils.e("WXSHARE" + url);
                shareDialog.dismiss();
            }
        });

        shareDialog.addViewOnclick(R.id.wx_zone_linear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startShare(context, SHARE_MEDIA.WEIXIN_CIRCLE);
                LogUtils.e("WXSHARE" + url);
                shareDialog.dismiss();
            }
        });

        shareDialog.addViewOnclick(R.id.qq_zone_linear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startShare(context, SHARE_MEDIA.QZONE);
                LogUtils.e("WXSHARE" + url);
                shareDialog.dismiss();
            }
        });

        shareDialog.addViewOnclick(R.id.qq_linear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startShare(context, SHARE_MEDIA.QQ);
                LogUtils.e("WXSHARE" + url);
                shareDialog.dismiss();
            }
        });
    }

    @Override
    public void show() {
        shareDialog.show();
    }

    private void startShare(Context context, SHARE_MEDIA shareMedia) {
        // If the target app is not installed, only a toast is shown and nothing is shared.
        boolean installState = UMShareAPI.get(context).isInstall(activity, shareMedia);
        if (installState) {
            shareAction.setPlatform(shareMedia).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    LogUtils.e("startShare", share_media + "onStart");
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // Recycling here means a QR bitmap serves a single share; a later share uses
                    // imgurl or the logo unless setQrcodeBitmap is called again.
                    release();
                    ToastUtils.showShort(context, context.getString(R.string.share_success));
                    LogUtils.e("startShare", share_media + "onResult");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    release();
                    ToastUtils.showShort(context, R.string.share_error);
                    LogUtils.e("startShare", share_media + "onError" + throwable.toString());
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    release();
                    LogUtils.e("startShare", share_media + "onCancel");
                }
            });
            UMImage image = null;
            //图片优先用二维码，其次图片地址，最后默认图；有url时分享网页。
            if (qrcodeBitmap != null) {
                image = new UMImage(context, qrcodeBitmap);
            } else {
                if (!TextUtils.isEmpty(imgurl)) {
                    image = new UMImage(context, imgurl);
                } else {
                    image = new UMImage(context, R.drawable.logo);
                }
            }
            // A link turns the share into a web card with the image as its thumbnail, and without
            // one the image alone is shared.
            UMWeb umWeb = null;
            if (!TextUtils.isEmpty(url)) {
                umWeb = new UMWeb(url);
                umWeb.setTitle(title);
                umWeb.setThumb(image);
                umWeb.setDescription(desc);
            }
            if (umWeb != null) {
                shareAction.withMedia(umWeb).share();
            } else {
                shareAction.withMedia(image).share();
            }


        } else {
            ToastUtils.showShort(context, R.string.share_error_app_not_install);
        }
    }

    /**
     * Does nothing when no bitmap is held, so every share callback can call it.
     */
    private void release() {
        if (qrcodeBitmap != null) {
            qrcodeBitmap.recycle();
            qrcodeBitmap = null;
        }
    }

    /**
     * Only stores the value for the next startShare; a String argument picks this overload over
     * Dialog.setTitle(CharSequence), so the window title is not set.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setUrl(String url) {
        this.url = url;
        this.url += (url != null && url.contains("?") ? "&" : "?") + "userId=" + userId;
    }

    /**
     * The dialog takes over the bitmap: one set earlier is recycled first, and the new one is
     * recycled after the next share ends, so the caller must not keep using it.
     */
    public void setQrcodeBitmap(Bitmap qrcodeBitmap) {
        if (this.qrcodeBitmap != null) {
            this.qrcodeBitmap.recycle();
            this.qrcodeBitmap = null;
        }
        this.qrcodeBitmap = qrcodeBitmap;
    }
}
