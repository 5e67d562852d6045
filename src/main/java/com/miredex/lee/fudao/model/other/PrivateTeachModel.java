/*
 * Extends BaseModel with a list of DataBean entries, each pairing an image string with a comment
 * string.
 */
package com.miredex.lee.fudao.model.other;

import com.miredex.lee.fudao.model.BaseModel;

import java.util.List;

public class PrivateTeachModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The class is static nested, so entries can be created without an outer PrivateTeachModel
     * instance; both of its fields are plain strings with no checks.
     */
    public static class DataBean {
        private String cmsImg;
        private String comment;

        public String getCmsImg() {
            return cmsImg;
        }

        public void setCmsImg(String cmsImg) {
            this.cmsImg = cmsImg;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
}
