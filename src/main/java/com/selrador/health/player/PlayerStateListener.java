/*
 * Callbacks FullScreenHelper sends on layout switches, back-to-portrait requests and pause.
 */
package com.selrador.health.player;

public interface PlayerStateListener {
    /**
     * 监听横屏
     */
    void onLandscape();

    /**
     * 监听竖屏
     */
    void onPortrait();
}
