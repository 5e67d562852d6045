// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

/** Which custom fields of groups and members the login asks for; ImServer hands out all it holds, so none is kept. */
public class TIMGroupSettings {
    public void setGroupInfoOptions(Options options) {
    }

    public void setMemberInfoOptions(Options options) {
    }

    public static class Options {
        public void addCustomTag(String tag) {
        }
    }
}
