/*
 * Base for list request callbacks that routes every outcome through finishLoad, ending both the
 * refresh and load-more animations on the given layout. On success the model goes to onLoaded
 * first. The failure-code and auth-failure paths also show the server message as a toast, using
 * the application context.
 */
package com.miredex.lee.fudao.http.listener;

import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 列表请求的回调：不管结果如何都结束刷新和加载更多的动画，失败时提示服务器的 msg，成功的数据交给 onLoaded。
 * 用法同 XCallBack，要直接写出 T：new RefreshCallBack&lt;Foo&gt;(refreshView) {...}。
 */
public abstract class RefreshCallBack<T extends BaseModel> extends XCallBack<T> {

    private RefreshLayout refreshLayout;

    public RefreshCallBack(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public abstract void onLoaded(T model);

    @Override
    public void onSuccess(T model) {
        // onLoaded runs before finishLoad, so the list already holds the new data when the
        // animations stop.
        onLoaded(model);
        finishLoad();
    }

    @Override
    public void onFailed(Throwable ex) {
        finishLoad();
    }

    @Override
    public void onFailedCode(String code, String msg) {
        finishLoad();
        ToastUtils.showShort(MyApplication.getInstance(), msg);
    }

    @Override
    public void onAuthFailure(T model) {
        finishLoad();
        ToastUtils.showShort(MyApplication.getInstance(), model.getMsg());
    }

    @Override
    public void onError(ErrorModel error) {
        finishLoad();
    }

    private void finishLoad() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
