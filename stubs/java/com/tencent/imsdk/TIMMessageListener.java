// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** Called on the main thread with messages other users sent to the logged-in user. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
