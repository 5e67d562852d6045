// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

/** Which custom profile fields the login asks for; the stand-in keeps no friend list, so none is kept. */
public class TIMFriendshipSettings {
    public void addCustomTag(String tag) {
    }
}
