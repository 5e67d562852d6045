/*
 * One page of users who praised an item. hasNext tells whether another page follows, and
 * praiseList holds the users as PostAuthorModel entries. LikeModel carries it as data, and
 * praiseList is null until set.
 */
package com.miredex.lee.fudao.model.bbs;

import java.util.List;

public class LikeData {
    /*
     hasNext+，
     praiseList：[
     {
     userid，
     headurl，
     name，
     }

     ]

     */
    private boolean hasNext;
    private List<PostAuthorModel> praiseList;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public List<PostAuthorModel> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(List<PostAuthorModel> praiseList) {
        this.praiseList = praiseList;
    }
}
