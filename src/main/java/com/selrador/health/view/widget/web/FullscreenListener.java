/*
 * Receives fullscreen changes; within ActionWebView only onFullscreenChanged is called, with true
 * on show and false on hide.
 */
package com.selrador.health.view.widget.web;

import android.view.View;

import java.util.List;

public interface FullscreenListener {
    void onUrlChanged(String url);
    void onLoadProgress(int progress);
    void onFullscreenChanged(boolean isFullscreen, View view);
    void onItemsSelected(List<String> items, int index);
}
