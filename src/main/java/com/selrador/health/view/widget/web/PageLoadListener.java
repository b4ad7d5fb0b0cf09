/*
 * Receives title, progress, and page start and finish events from ActionWebView's clients.
 */
package com.selrador.health.view.widget.web;

public interface PageLoadListener {
    void onTitleReceived(String title);
    void onProgressChanged(int newProgress);
    void onPageStarted();
    void onPageFinished();
}
