// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfo {
    private final String groupId, groupName, faceUrl, introduction, notification;
    private final long lastInfoTime;

    public TIMGroupDetailInfo(String groupId, String groupName, String faceUrl, String introduction,
                              String notification, long lastInfoTime) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.faceUrl = faceUrl;
        this.introduction = introduction;
        this.notification = notification;
        this.lastInfoTime = lastInfoTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getGroupIntroduction() {
        return introduction;
    }

    public String getGroupNotification() {
        return notification;
    }

    /** Seconds since the epoch of the last change of name or notice. */
    public long getLastInfoTime() {
        return lastInfoTime;
    }
}
