package com.selrador.health.exo.widget;

/**
 * Two separate events: free-text edits and one final choice.
 */
public interface UrlSelectListener {

    /**
     * urlText changed
     */
    void onUrlChanged(String text);

    /**
     * one url selected
     */
    void onUrlSelected(String url);

}
