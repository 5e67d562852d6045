/*
 * Wraps a list of PostModel entries from the bbs package; the list is held and returned as given.
 */
package com.miredex.lee.fudao.model.tinyvideo;

import com.miredex.lee.fudao.model.bbs.PostModel;

import java.util.List;

public class StudentShareVideoDataModel {
    private List<PostModel> list;

    public List<PostModel> getList() {
        return list;
    }

    public void setList(List<PostModel> list) {
        this.list = list;
    }
}
