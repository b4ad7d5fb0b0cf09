// Stand-in for viewpagerindicator (not served by any registry): only the members this app calls.
package com.zhpan.indicator.enums;

public interface IndicatorSlideMode {
    int SCALE = 4;
}
