package com.selrador.health.exo.ui;

/**
 * Declares player control events only; no behaviour lives here. PlayerControlView fires each one
 * from the control named beside it.
 */
public interface PlayerControlListener {

    // play control pressed (playback has been started)
    void onPlay();

    // next-video control
    void onNextVideo();

    // back control
    void onBack();

    // collect control; the argument is the state the tap asks for
    void onCollect(boolean collect);

    // share control
    void onShare();

    // replay control
    void onReplay();
}
