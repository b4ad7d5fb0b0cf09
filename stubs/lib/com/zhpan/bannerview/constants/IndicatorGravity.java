// Stand-in for BannerViewPager (not served by any registry): only the members this app calls.
package com.zhpan.bannerview.constants;

public interface IndicatorGravity {
    int CENTER = 0;
}
