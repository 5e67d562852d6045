/*
 * Adds one course link string to the fields of Model, null until set.
 */
package com.miredex.lee.fudao.model.goods;

import com.miredex.lee.fudao.model.Model;

public class GoodsCommentModel extends Model {
    private String courseLink;

    public String getCourseLink() {
        return courseLink;
    }

    public void setCourseLink(String courseLink) {
        this.courseLink = courseLink;
    }
}
