// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

/** A handle on a conversation (type and peer); its messages live in ImServer. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        ImServer.send(this, msg, cb);
    }
}
