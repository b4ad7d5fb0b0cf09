/*
 * WebView that applies fixed settings at construction and forwards events from its own
 * WebViewClient and WebChromeClient to optional listeners. Those events are page start, finish,
 * progress and title, plus scroll changes and fullscreen custom views. Every listener is checked
 * for null before use, so any of them may be left unset. After setCustomActionModeEnabled(true),
 * the text-selection menu is replaced with this view's own menu. A click on any of its items
 * notifies the ActionMenuListener and finishes that mode.
 */
package com.selrador.health.view.widget.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrador.health.R;
import com.selrador.health.util.PrefsUtils;

public class ActionWebView extends WebView {

    /**
     * Set in onShowCustomView and kept so onHideCustomView can tell the WebView that its
     * fullscreen view is gone.
     */
    WebChromeClient.CustomViewCallback customViewCallback;
    protected PageLoadListener pageLoadListener;
    private OnScrollChangedListener scrollListener;
    /**
     * The action mode wrapped by wrapActionMode; finishActionMode finishes it and clears it.
     */
    private ActionMode actionMode;
    private FullscreenListener fullscreenListener;
    private ActionMenuListener menuListener;
    private boolean customActionModeEnabled = false;
    View customView;
    /**
     * Context from the constructor, used for the saved text zoom and for inflating the selection
     * menu.
     */
    private Context context;

    public ActionWebView(Context context) {
        super(context);
        this.context = context;
        // The context must be assigned first because initSettings reads it to look up the saved
        // text zoom.
        initSettings();
    }

    public ActionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSettings();
    }

    public ActionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        final WebSettings webSettings = getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // Listener forwarding lives in these two clients, so replacing either client later stops
        // the matching callbacks.
        setWebViewClient(new ActionWebViewClient());
        setWebChromeClient(new ActionWebChromeClient());
        // Text zoom is a percentage read from a saved setting, defaulting to 100 (unscaled);
        // setZoomText changes it later without saving.
        webSettings.setTextZoom(PrefsUtils.getInt(context, "font_option_setting", 100));
    }

    /**
     * Every item gets the same handler, and the callback receives only this view, not the clicked
     * item.
     */
    private void attachMenuListeners(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (menuListener != null) {
                        menuListener.onMenuItemClicked(ActionWebView.this);
                    }
                    finishActionMode();
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }
    }

    /**
     * Discards whatever items the system put in the mode's menu and substitutes this view's menu;
     * a null mode is passed through as null.
     */
    private ActionMode wrapActionMode(ActionMode mode) {
        if (mode != null) {
            Menu menu = mode.getMenu();
            this.actionMode = mode;
            menu.clear();
            new MenuInflater(context).inflate(R.menu.webview_selection_menu, menu);
            attachMenuListeners(menu);
            this.actionMode = mode;
            return mode;
        }
        return null;
    }

    public void setCustomActionModeEnabled(boolean enabled) {
        this.customActionModeEnabled = enabled;
    }

    /**
     * Does nothing when no mode is held, so repeated calls are harmless.
     */
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    class ActionWebChromeClient extends WebChromeClient {
        @Override
        public void onHideCustomView() {
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreenChanged(false, customView);
                customView = null;
            }

            if (customViewCallback != null) {
                // Tells the WebView that the custom view was dismissed; nulling it keeps a second
                // hide from calling it again.
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (pageLoadListener != null) {
                pageLoadListener.onProgressChanged(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (pageLoadListener != null) {
                pageLoadListener.onTitleReceived(title);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Stored before notifying, so the listener and a later onHideCustomView both see this
            // view and callback.
            customView = view;
            customViewCallback = callback;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreenChanged(true, customView);
            }
        }
    }

    public class ActionWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 页面加载完成

            if (pageLoadListener != null) {
                pageLoadListener.onPageFinished();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // 页面加载中
            if (pageLoadListener != null) {
                pageLoadListener.onPageStarted();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Load errors are not forwarded to any listener.
            super.onReceivedError(view, request, error);
            // 页面加载错误

        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same view, and returning true stops the WebView from also
            // handling the URL itself.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Sets the listener that receives title, progress, page-start and page-finish events.
     */
    public void setOnProgressChangedListener(PageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    public void setFullscreenListener(FullscreenListener listener) {
        this.fullscreenListener = listener;
    }

    public void setActionMenuListener(ActionMenuListener listener) {
        this.menuListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Offsets are forwarded after the superclass has handled the scroll.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setZoomText(int zoom) {
        getSettings().setTextZoom(zoom);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Without custom mode, the system's selection menu passes through unchanged; the same rule
        // applies in the typed overload below.
        if (customActionModeEnabled) {
            return wrapActionMode(super.startActionMode(callback));
        } else {
            return super.startActionMode(callback);
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        if (customActionModeEnabled) {
            return wrapActionMode(super.startActionMode(callback, type));
        } else {
            return super.startActionMode(callback, type);
        }
    }
}
