// Stands in for com.youth.banner.listener.OnBannerClickListener of youth banner 1.4.x, which no
// Maven registry serves. The position is 1-based: the first image is 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
