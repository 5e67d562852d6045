// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk.ext.group;

public enum TIMGroupMemberRoleFilter {
    All, Admin
}
