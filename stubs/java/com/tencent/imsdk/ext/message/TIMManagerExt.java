// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.ImServer;
import com.tencent.imsdk.TIMConversation;

import java.util.List;

public class TIMManagerExt {
    private static final TIMManagerExt instance = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return instance;
    }

    /** The logged-in user's conversations that hold messages or a draft, latest first. */
    public List<TIMConversation> getConversationList() {
        return ImServer.conversationList();
    }
}
