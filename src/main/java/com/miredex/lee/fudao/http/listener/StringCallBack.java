/*
 * Untyped callback pair: the raw response string on success, a throwable on failure.
 */
package com.miredex.lee.fudao.http.listener;

public abstract class StringCallBack {
    public abstract void onSuccess(String result);

    public abstract void onFailed(Throwable ex);
}
