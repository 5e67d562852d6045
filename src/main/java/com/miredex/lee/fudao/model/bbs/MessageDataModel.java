/*
 * One page of messages: msgList holds MessageListModel entries, and hasNext tells whether another
 * page follows. MessageModel carries it as data. The list stays null until set, and hasNext
 * defaults to false.
 */
package com.miredex.lee.fudao.model.bbs;

import java.util.List;

public class MessageDataModel {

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
