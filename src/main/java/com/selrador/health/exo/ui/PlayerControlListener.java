package com.selrador.health.exo.ui;

/**
 * Declares player control events only; no behaviour lives here.
 */
public interface PlayerControlListener {

    void onPlay();

    void onPause();

    void onStop();

    void onFullscreenChanged(boolean isFullscreen);

    void onNext();

    void onPrevious();
}
