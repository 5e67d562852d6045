// Replacement of youth Banner 1.4 (not served), written for this app: a tap on page position (0-based).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
