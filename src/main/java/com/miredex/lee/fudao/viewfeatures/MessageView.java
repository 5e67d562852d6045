/*
 * Reports a message's send status, which is one of the three enum values below.
 */
package com.miredex.lee.fudao.viewfeatures;

public interface MessageView {

    /**
     * 发送状态发生改变
     * @param status
     */
    void onStatusChange(Status status);

    enum Status {
        NORMAL,
        SENDING,
        ERROR
    }
}
