/*
 * Receives WeChat Pay results. The WeChat API handles each incoming intent and calls back onResp.
 * For payment responses, onResp shows a toast, may notify a static listener, and then finishes the
 * activity.
 */
package com.miredex.lee.fudao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * This field is static so a caller can register before this activity exists. All instances
     * share it, and it stays set until setListener replaces it.
     */
    private static onWxPayListener listener;

    public WXPayEntryActivity() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);
        api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
        api.handleIntent(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent in step with the newest delivery when an existing
        // instance is reused.
        setIntent(intent);
        api.handleIntent(intent,this);
    }

    public interface onWxPayListener{
        void onSuccess();
        void onFailed(BaseResp resp);
    }

    public static void setListener(onWxPayListener listener) {
        WXPayEntryActivity.listener = listener;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type are ignored and leave the activity open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            switch (baseResp.errCode){
                // Zero means success. Only this branch and the default branch reach the listener,
                // so error -1 and cancel -2 never call onFailed.
                case 0:
                    if (listener != null){
                        listener.onSuccess();
                    }
                    ToastUtils.showShort(getApplicationContext(), R.string.wechat_pay_success);
                    break;
                case -1:
                    ToastUtils.showShort(getApplicationContext(), R.string.wechat_pay_error_code_comm);
                    break;
                case -2:
                    //用户取消微信支付
                    break;
                default:
                    LogUtils.e(baseResp.errCode + "");
                    if (listener != null){
                        listener.onFailed(baseResp);
                    }
                    ToastUtils.showShort(getApplicationContext(), R.string.wechat_pay_failure_tips);
                    break;
            }
            // Runs after every payment result, including cancel, so the activity closes once the
            // result is handled.
            finish();
        }
    }
}
