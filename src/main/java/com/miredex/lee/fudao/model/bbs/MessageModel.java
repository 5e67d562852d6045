/*
 * Response wrapper adding a MessageDataModel page, held in data, to BaseModel's fields. data stays
 * null until set.
 */
package com.miredex.lee.fudao.model.bbs;

import com.miredex.lee.fudao.model.BaseModel;

public class MessageModel extends BaseModel {
    private MessageDataModel data;

    public MessageDataModel getData() {
        return data;
    }

    public void setData(MessageDataModel data) {
        this.data = data;
    }

}
