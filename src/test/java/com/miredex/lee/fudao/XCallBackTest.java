/*
 * Feeds raw response bodies to XCallBack.onSuccessBefore one at a time and checks which of the
 * five callbacks each one reaches, and with what arguments. Each callback appends one line to a
 * shared list. The single equality check therefore also covers the order, and it confirms that
 * each of the seven bodies produces exactly one call.
 */
package com.miredex.lee.fudao;

import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** XCallBack sorts the answers OkHttpUtils hands it by their code. */
public class XCallBackTest extends AppTestCase {

    @Test
    public void answersGoToTheBranchOfTheirCode() {
        // The anonymous callback captures this list, so its entries follow the order of the
        // onSuccessBefore calls below.
        final List<String> calls = new ArrayList<>();
        XCallBack<BaseModel> callBack = new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                calls.add("success " + model.getCode());
            }

            @Override
            public void onFailed(Throwable ex) {
                calls.add("failed");
            }

            @Override
            public void onFailedCode(String code, String msg) {
                calls.add("code " + code + " " + msg);
            }

            @Override
            public void onAuthFailure(BaseModel model) {
                calls.add("auth " + model.getCode());
            }

            @Override
            public void onError(ErrorModel error) {
                calls.add("error " + error.getMessage());
            }
        };
        // According to the assertion, Y and E00000096 go to onSuccess, E00000010 and E00000028 go
        // to onAuthFailure, and E00000003 goes to onFailedCode with its msg.
        for (String code : new String[]{"Y", "E00000096", "E00000010", "E00000028", "E00000003"}) {
            callBack.onSuccessBefore("{\"code\":\"" + code + "\",\"msg\":\"提示\",\"data\":{}}");
        }
        // This body has no code field and is expected to reach onError carrying its message.
        callBack.onSuccessBefore("{\"status\":404,\"error\":\"Not Found\",\"message\":\"Not Found\"}");
        // This JSON is cut off and is expected to reach onFailedCode with code 404 and a fixed
        // parse-failure text.
        callBack.onSuccessBefore("{\"code\":\"Y\",\"msg\":\"成功\",\"data\":{");
        assertEquals(Arrays.asList("success Y", "success E00000096", "auth E00000010", "auth E00000028",
                "code E00000003 提示", "error Not Found", "code 404 数据解析失败"), calls);
    }
}
