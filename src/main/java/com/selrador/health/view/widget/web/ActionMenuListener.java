package com.selrador.health.view.widget.web;

/**
 * Told by ActionWebView when an item of its custom selection menu is clicked.
 */
public interface ActionMenuListener {
    void onMenuItemClicked(ActionWebView webView);
}
