// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
