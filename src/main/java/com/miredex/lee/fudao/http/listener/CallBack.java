/*
 * Base response callback. onSuccessBefore stores and logs the raw string, reads T from the
 * subclass's generic superclass, parses the JSON into T with fastjson and hands it to onSuccess.
 * onFailedBefore passes errors straight to onFailed.
 */
package com.miredex.lee.fudao.http.listener;

import com.alibaba.fastjson.JSONObject;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.utils.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CallBack<T> {
    public T model;
    public Class<T> modelClass;
    public String response;

    public abstract void onSuccess(T model);

    public abstract void onFailed(Throwable ex);

    public CallBack() {
    }

    public void onSuccessBefore(String result) {

        response = result;
        LogUtils.e(result);
        // The type is resolved again on every response, and T must be a concrete class given by a
        // direct subclass, as in new CallBack<Foo>(){...}.
        modelClass = (Class<T>) findType();
        if (modelClass == null) {
            return;
        } else {
            model = parseModel(result);
            onSuccess(model);
        }

    }

    public void onFailedBefore(Throwable ex) {
        onFailed(ex);
    }

    private T parseModel(String string) {
        return JSONObject.parseObject(string, modelClass);
    }

    private ErrorModel parseErrorModel(String string) {
        return JSONObject.parseObject(string, ErrorModel.class);
    }

    private Type findType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
