/*
 * Wraps a Tencent IM TIMMessage whose first element is a custom element carrying a JSON payload
 * with userAction and actionParam keys. One constructor builds an outgoing typing indicator by
 * writing that JSON; the other wraps a received message and calls parse, which maps userAction to
 * the Type enum and keeps actionParam in data. getSummary then needs data to be non-empty before
 * it builds a text summary from every element. showMessage and save do nothing, so these messages
 * draw no bubble of their own.
 */
package com.miredex.lee.fudao.model.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.miredex.lee.fudao.ui.viewholder.ChatViewHolder;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息
 */
public class CustomMessage extends Message{

    /**
     * Kinds a parsed payload can map to; INVALID is also the fallback when parsing fails or the
     * code is unrecognised.
     */
    public enum Type{
        TYPING,                     //正在输入
        INVALID,                    //无效消息
        MEMTIONMEMBER               //提及群成员
    }

    /**
     * userAction code that parse maps to MEMTIONMEMBER.
     */
    public  static  final int TYPE_AT_MEMBER = 15;
    /**
     * userAction code written by the Type constructor and matched by parse; as a final int with a
     * constant initialiser it can serve as a switch case label.
     */
    private final int TYPE_TYPING = 14;

    private String TAG = getClass().getSimpleName();
    private Type type;          //自定义消息类型
    private String data;
    private String desc;

    /**
     * Only TYPING yields a payload, {"userAction":14,"actionParam":"EIMAMSG_InputStatus_Ing"}; any
     * other type, or a JSON error, leaves str empty so the element carries zero bytes.
     */
    public CustomMessage(Type type) {
        message = new TIMMessage();
        String str = "";
        JSONObject jsonObj = new JSONObject();
        try {
            switch (type){
                case TYPING:
                    jsonObj.put("userAction",TYPE_TYPING);
                    jsonObj.put("actionParam","EIMAMSG_InputStatus_Ing");
                    str = jsonObj.toString();
                    break;
            }
        } catch (JSONException e){
            Log.e(TAG,"generate json error");
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(str.getBytes());
        message.addElement(elem);
    }

    /**
     * Element 0 must be a TIMCustomElem, since its bytes are cast and parsed here; the type and
     * data fields are filled as a side effect.
     */
    public CustomMessage(TIMMessage message) {
        this.message = message;
        parse(((TIMCustomElem)message.getElement(0)).getData());
    }


    /**
     * 获取消息类型
     */
    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * 解析消息内容
     * @param data 消息内容
     */
    private void parse(byte[] data) {
        // Start at INVALID so a bad charset, malformed JSON, a missing userAction key or an
        // unrecognised code all leave the message invalid.
        type = Type.INVALID;
        try {
            String customData = new String(data, "UTF-8");
            JSONObject jsonObj = new JSONObject(customData);

            switch (jsonObj.getInt("userAction")){
                case TYPE_TYPING:
                    type = Type.TYPING;
                    this.data = jsonObj.getString("actionParam");
                    // An end-of-input status arrives with the typing code but a different
                    // actionParam; it is demoted to INVALID while data still keeps the string.
                    if (this.data.equals("EIMAMSG_InputStatus_End")){
                        type = Type.INVALID;
                    }
                    break;
                // Mention payloads keep actionParam in data, which getSummary later requires to be
                // non-empty.
                case TYPE_AT_MEMBER:
                    type = Type.MEMTIONMEMBER;
                    this.data = jsonObj.getString("actionParam");
                    break;
            }

        } catch (IOException | JSONException e) {
            Log.e(TAG,"parse json error");
        }
    }

    @Override
    public void showMessage(ChatViewHolder holder, Context context) {}

    @Override
    public String getSummary() {
        // Returns null when parse stored no actionParam, e.g. for a message built with the Type
        // constructor, whose data field is never set.
        if (TextUtils.isEmpty(data)){
            return null;
        }else {
            StringBuilder builder = new StringBuilder();
            // Walks every element, not just the first, appending custom, face and text content in
            // order; other element types add nothing.
            for (int i = 0; i < message.getElementCount(); i++){
                TIMElem elem = message.getElement(i);
                TIMElemType type = elem.getType();
                switch (type){
                    case Custom:
                        TIMCustomElem data = (TIMCustomElem) message.getElement(i);
                        String str = new String(data.getData());
                        // If the raw custom payload contains the current user's identifier, the
                        // six-character tag "[有人@你]" is put at the front (the range 0 to 6 covers
                        // the whole tag) instead of the payload; otherwise the payload text itself
                        // is appended.
                        if (str.contains(UserInfoManager.getInstance().getIdentify())){
                            builder.insert(0, "[有人@你]", 0, 6);
                        }else {
                            builder.append(str);
                        }
                        break;
                    case Face://表情
                        TIMFaceElem faceElem = (TIMFaceElem) message.getElement(i);
                        byte[] elemData = faceElem.getData();
                        // Face elements without data add nothing.
                        if (elemData != null){
                            builder.append(new String(elemData));
                        }
                        break;
                    case Text://文本
                        TIMTextElem textElem = (TIMTextElem) message.getElement(i);
                        builder.append(textElem.getText());
                        break;
                }
            }
            return builder.toString();
        }

    }

    @Override
    public void save() {

    }

    @Override
    public int getItemType() {
        // Fixed item type; FileMessage returns 6, so the two kinds report different values.
        return 7;
    }

}
