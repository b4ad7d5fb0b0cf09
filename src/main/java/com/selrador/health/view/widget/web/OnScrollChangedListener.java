/*
 * Receives new and previous scroll offsets forwarded from ActionWebView.
 */
package com.selrador.health.view.widget.web;

public interface OnScrollChangedListener {
    void onScrollChanged(int x, int y, int oldX, int oldY);
}
