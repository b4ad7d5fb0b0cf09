// Stand-in for viewpagerindicator (not served by any registry): only the members this app calls.
package com.zhpan.indicator.base;

import androidx.viewpager.widget.ViewPager;

/** An indicator that follows the banner's pages. */
public interface IIndicator extends ViewPager.OnPageChangeListener {
    void notifyDataChanged();
}
