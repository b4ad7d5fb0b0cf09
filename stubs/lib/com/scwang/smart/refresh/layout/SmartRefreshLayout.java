/*
 * Stand-in for SmartRefreshLayout: the only releases a registry serves are built on the old support
 * library (android.support.*), which this AndroidX app does not have. The app uses it only as the
 * container type of its lists, so it is a plain container here.
 */
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmartRefreshLayout extends FrameLayout {
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
