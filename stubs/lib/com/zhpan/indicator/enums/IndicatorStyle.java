// Stand-in for viewpagerindicator (not served by any registry): only the members this app calls.
package com.zhpan.indicator.enums;

public interface IndicatorStyle {
    int CIRCLE = 0;
    int ROUND_RECT = 1 << 2;
}
