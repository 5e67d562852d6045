/*
 * Wraps a LikeData page of praising users, held in data, on top of BaseModel's fields.
 */
package com.miredex.lee.fudao.model.bbs;

import com.miredex.lee.fudao.model.BaseModel;

//取消点赞和点赞的返回model
public class LikeModel  extends BaseModel {
    private LikeData data;

    public LikeData getData() {
        return data;
    }

    public void setData(LikeData data) {
        this.data = data;
    }
}
