/*
 * Two static hooks that take a VideoView; both method bodies are empty.
 */
package com.selrador.health.view.video;

public final class VideoViewBinder {
  public static void bindView(VideoView view) {
  }

  public static void unbindView(VideoView view) {
  }
}
