// Stand-in for the Banner library (not served by any registry): a click on a banner image; the
// position counts from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
