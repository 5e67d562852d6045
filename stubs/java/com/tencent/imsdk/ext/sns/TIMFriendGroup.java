// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk.ext.sns;

/** Only named by viewfeatures.MyFriendGroupInfo; the stand-in has no friend list. */
public class TIMFriendGroup {
}
