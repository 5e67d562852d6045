// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

public interface TIMRefreshListener {
    /** Called after each login, once the local data is ready. */
    void onRefresh();
}
