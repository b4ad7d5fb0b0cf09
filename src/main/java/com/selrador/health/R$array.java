/*
 * Holds the three array resource IDs, all prefixed 0x7f03 and numbered 0 through 2.
 */
package com.selrador.health;

public final class R$array {
  public static final int entries_private_sms = 0x7f030000;

  public static final int exo_playback_speeds = 0x7f030001;

  public static final int exo_speed_multiplied_by_100 = 0x7f030002;

  private R$array() {}
}
