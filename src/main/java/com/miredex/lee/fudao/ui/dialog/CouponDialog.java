/*
 * Shows a coupon popup by wrapping a CustomDialog built from the coupons layout; this Dialog is
 * never shown itself, and its show and dismiss forward to the inner one. setModels loads the first
 * coupon's gift picture into the image. Tapping the image posts that coupon's gift code, with the
 * user's token, to claim it. A successful claim shows a toast and closes the popup, while server
 * rejections and errors show a toast and leave it open. A non-empty list must be set before the
 * image is tapped, because the click reads element zero.
 */
package com.miredex.lee.fudao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.goods.CouponDataModel;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponDialog extends Dialog implements View.OnClickListener {

    /**
     * The inner dialog that actually appears on screen; every visible view belongs to it.
     */
    private CustomDialog dialog;
    private List<CouponDataModel> models;
    private ImageView couponsImg;

    public CouponDialog(@NonNull Context context) {
        super(context);

        // MATCH_PARENT passed as the pixel width makes CustomDialog stretch the window across the
        // screen, with wrap-content height.
        dialog = new CustomDialog.Builder(context)
                .view(R.layout.dialog_coupons_layout)
                .style(R.style.Dialog)
                .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .addViewOnclick(R.id.dismiss, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resolves to this class's dismiss, which closes the inner dialog.
                        dismiss();
                    }
                })
                .build();

        // The image can be found before the dialog is shown because the builder inflates the
        // layout immediately.
        couponsImg = (ImageView) dialog.getView(R.id.coupons_img);
        couponsImg.setOnClickListener(this);
    }

    public void setModels(List<CouponDataModel> models) {
        this.models = models;
        // A null or empty list is stored but leaves the image unchanged; only the first coupon is
        // ever displayed or claimed.
        if (!(models == null || models.size() <= 0)) {
            CouponDataModel couponDataModel = models.get(0);
            if (!TextUtils.isEmpty(couponDataModel.getGiftPic())) {
                GlideUtils.loadImage(getContext(), couponDataModel.getGiftPic(), couponsImg);
            }
        }
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Claims only the first coupon in the list.
        getCoupons(models.get(0).getGift_code());
    }

    public void getCoupons(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("giftCode", code);
        String url = "https://api.service.example/sso/gift/receiveGift";
        // Sends the gift code as a POST form field together with the current user token.
        OkHttpUtils.getInstance().sendPost(map, url, UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // The success toast uses the dialog's own context; the failure paths below use the
                // application instance.
                ToastUtils.showShort(getContext(), "领取成功");
                dismiss();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                // On a server-side rejection the server's message is shown as is, and the popup
                // stays open.
                ToastUtils.showShort(MyApplication.getInstance(), msg);
            }

            @Override
            public void onFailed(Throwable throwable) {

            }

            @Override
            public void onAuthFailure(BaseModel errorModel) {
                ToastUtils.showShort(MyApplication.getInstance(), errorModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                ToastUtils.showShort(MyApplication.getInstance(), "领取失败");
            }
        });
    }
}
