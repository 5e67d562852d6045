/*
 * Extends BaseModel with a paged result: data holds a DataBean whose list carries ListBean rows,
 * plus a total count and a hasNextPage flag. The class does not tie total to the size of list, so
 * the two can differ. Callers read hasNextPage to decide whether another page can be requested.
 */
package com.miredex.lee.fudao.model.student;

import com.miredex.lee.fudao.model.BaseModel;

import java.util.List;

public class FocusStudModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested type that can be built on its own; total and hasNextPage default to 0 and
     * false when never set.
     */
    public static class DataBean {
        private List<ListBean> list;
        private int total;
        private boolean hasNextPage;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        /**
         * One row made of three strings. The accessors for headimgurl keep its all-lowercase
         * spelling, so they are getHeadimgurl and setHeadimgurl.
         */
        public static class ListBean {
            private String createTime;
            private String headimgurl;
            private String nickname;

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }

            public void setHeadimgurl(String headimgurl) {
                this.headimgurl = headimgurl;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }
}
