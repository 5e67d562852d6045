/*
 * Parses a JSON response into the subclass's BaseModel type and sends it, according to its code,
 * to one of several handlers. Text holding both "code": and "msg": keys is parsed as T; any other
 * text is parsed as ErrorModel and sent to onError. Transport errors skip parsing and go through
 * onFailedBefore to onFailed.
 */
package com.miredex.lee.fudao.http.listener;

import com.alibaba.fastjson.JSONObject;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.utils.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class XCallBack<T extends BaseModel> {
    private T model;
    private Class<T> modelClass;
    private String response;

    public abstract void onSuccess(T model);

    public abstract void onFailed(Throwable ex);

    public abstract void onFailedCode(String code, String msg);

    public abstract void onAuthFailure(T model);

    public abstract void onError(ErrorModel error);


    public XCallBack() {
    }

    public void onSuccessBefore(String result) {

        response = result;
        LogUtils.e(result);
        modelClass = (Class<T>) findType();
        if (modelClass == null) {
            return;
        } else {
            // This is a plain substring test, so the keys may appear anywhere in the text,
            // including inside nested objects.
            if (result.contains("\"code\":") && result.contains("\"msg\":")) {
                model = parseModel(result);
                // Auth-failure codes are checked before success codes; any code outside both
                // pairs, including the fallback "404", goes to onFailedCode with the model's
                // message.
                if (model.getCode().equals("E00000010") || model.getCode().equals("E00000028")) {
                    onAuthFailure(model);
                } else if (model.getCode().equals("Y") || model.getCode().equals("E00000096")) {
                    onSuccess(model);
                } else {
                    onFailedCode(model.getCode(), model.getMsg());
                }
            } else {
                onError(parseErrorModel(result));
            }


        }

    }


    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }

    public void onFailedBefore(Throwable ex) {
        onFailed(ex);
    }

    private T parseModel(String string) {
        try {
            return JSONObject.parseObject(string, modelClass);
        } catch (Exception e) {

            // When the response can't be parsed into T, a fixed body with code "404" and a
            // parse-failure message is parsed instead, so dispatch still reaches onFailedCode.
            return JSONObject.parseObject(" {\"code\":\"404\",\"data\":null,\"msg\":\"数据解析失败\"}", modelClass);
        }

    }

    private ErrorModel parseErrorModel(String string) {
        try {
            return JSONObject.parseObject(string, ErrorModel.class);
        } catch (Exception e) {

            // Only the message is set on this fallback ErrorModel.
            ErrorModel errorModel = new ErrorModel();
            errorModel.setMessage("错误数据解析失败");
            return errorModel;
        }
    }

    private Type findType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
