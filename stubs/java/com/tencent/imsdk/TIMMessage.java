// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    final List<TIMElem> elems = new ArrayList<>();
    String sender = TIMManager.getInstance().getLoginUser();
    TIMConversationType convType;
    /** The group id, or the receiver of a one-to-one message. */
    String target;
    long time = System.currentTimeMillis() / 1000;
    long seq;
    int customInt;
    TIMMessageStatus status = TIMMessageStatus.Sending;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return time;
    }

    public boolean isSelf() {
        return sender.equals(TIMManager.getInstance().getLoginUser());
    }

    public String getSender() {
        return sender;
    }

    public TIMUserProfile getSenderProfile() {
        return ImServer.profile(sender);
    }

    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        return ImServer.member(target, sender);
    }

    /** The conversation as the logged-in user sees it; null before the message is sent. */
    public TIMConversation getConversation() {
        if (target == null) return null;
        String peer = convType == TIMConversationType.C2C && !isSelf() ? sender : target;
        return ImServer.conversation(convType, peer);
    }

    /** The logged-in user's receive option for the group the message came from. */
    public TIMGroupReceiveMessageOpt getRecvFlag() {
        TIMGroupMemberInfo self = ImServer.member(target, TIMManager.getInstance().getLoginUser());
        return convType == TIMConversationType.Group ? self.recvOpt : TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }
}
