/*
 * Callback that only stores and logs the raw result, without parsing it or calling onSuccess;
 * failures go to onFailed, and subclasses also implement onTokenFailure.
 */
package com.miredex.lee.fudao.http.listener;

import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.utils.LogUtils;

public abstract class UserCallBack<T extends BaseModel> extends CallBack {
    @Override
    public void onSuccessBefore(String result) {
        response = result;
        LogUtils.e(result);

    }

    @Override
    public void onFailedBefore(Throwable ex) {
        onFailed(ex);

    }
    protected abstract void onTokenFailure(BaseModel ex);

}
