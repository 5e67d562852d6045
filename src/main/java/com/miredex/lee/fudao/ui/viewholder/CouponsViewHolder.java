/*
 * Row holder for a coupon list that can also claim a coupon. getCoupons posts the gift code with
 * the current user's token. On success the callback rewrites the coupon_status view in this same
 * row to the "quick use" text and background. Auth failures and failure codes show a toast with
 * the server message, errors show a generic server-error toast, and thrown failures are ignored.
 */
package com.miredex.lee.fudao.ui.viewholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

public class CouponsViewHolder extends BaseViewHolder {
    public CouponsViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Asynchronous: returns at once, and the row changes only when the callback fires.
     */
    public void getCoupons(String giftCode) {
        Map<String,String> map = new HashMap<>();
        map.put("giftCode",giftCode);
        // The request body holds only the giftCode key. The token comes from UserInfoManager at
        // call time.
        OkHttpUtils.getInstance().sendPost(map,"https://api.service.example/sso/gift/receiveGift", UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel result) {
                // Status text and background are both switched, so the claimed coupon looks ready
                // to use.
                CouponsViewHolder.this.setText(R.id.coupon_status, R.string.coupon_quick_use);
                CouponsViewHolder.this.setBackgroundRes(R.id.coupon_status, R.drawable.coupons_status_to_get);
            }
            @Override
            public void onAuthFailure(BaseModel model) {
                ToastUtils.showShort(MyApplication.getInstance(), model.getMsg());
            }
            @Override
            public void onError(ErrorModel errorModel) {
                ToastUtils.showShort(MyApplication.getInstance(), R.string.sever_error);
            }

            @Override
            public void onFailed(Throwable e) {

            }

            @Override
            public void onFailedCode(String code, String msg) {
                ToastUtils.showShort(MyApplication.getInstance(),msg);

            }
        });
    }
}
