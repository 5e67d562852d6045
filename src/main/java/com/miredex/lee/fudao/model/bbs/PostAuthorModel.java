/*
 * User summary reused as post author, reply sender and recipient, message sender and follow-list
 * entry. It holds a head url, a name, an int follow flag and an int user id.
 */
package com.miredex.lee.fudao.model.bbs;

import com.miredex.lee.fudao.model.Model;

public class PostAuthorModel extends Model {
    private String headurl;
    /**
     * Held as an int, so the accessors are getIsFollow and setIsFollow rather than boolean-style
     * names.
     */
    private int isFollow;
    private String name;
    private int userId;

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
