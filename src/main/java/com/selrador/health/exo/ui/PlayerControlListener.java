package com.selrador.health.exo.ui;

/**
 * Declares player control events only; no behaviour lives here. PlayerControlView fires each one
 * from the control named beside it.
 */
public interface PlayerControlListener {

    // play control pressed (playback has been started)
    void onPlay();

    // next-video control
    void onPause();

    // back control
    void onStop();

    // collect control; the argument is the state the tap asks for
    void onFullscreenChanged(boolean isFullscreen);

    // share control
    void onNext();

    // replay control
    void onPrevious();
}
