package com.miredex.lee.fudao.model.bbs;

import java.util.List;

public class CommunityMessageDataModel {
    private boolean hasNext;
    private List<MessageListModel> msgList;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public List<MessageListModel> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MessageListModel> msgList) {
        this.msgList = msgList;
    }
}
