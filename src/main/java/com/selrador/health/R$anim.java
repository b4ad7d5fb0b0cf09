/*
 * Holds the integer IDs of the app's animation resources as public static final int fields, which
 * callers pass to Android APIs that take an animation resource ID. Each value follows the
 * platform's 0xPPTTEEEE layout: the top byte 0x7f is the app package, the next byte 0x01 is this
 * resource type, and the low 16 bits are an entry index. Entries run upward from zero in
 * alphabetical order of field name. Because these are compile-time constants, Java copies each
 * value into every class that reads it, so a changed value only reaches callers once they are
 * recompiled.
 */
package com.selrador.health;

public final class R$anim {
  /**
   * Entry index 0: 0x7f010000 splits into package 0x7f, type 0x01 and entry 0x0000, and the next
   * field, 0x7f010001, differs only in that entry part.
   */
  public static final int abc_fade_in = 0x7f010000;

  public static final int abc_fade_out = 0x7f010001;

  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

  public static final int abc_popup_enter = 0x7f010003;

  public static final int abc_popup_exit = 0x7f010004;

  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

  public static final int abc_slide_in_bottom = 0x7f010006;

  public static final int abc_slide_in_top = 0x7f010007;

  public static final int abc_slide_out_bottom = 0x7f010008;

  public static final int abc_slide_out_top = 0x7f010009;

  public static final int abc_tooltip_enter = 0x7f01000a;

  public static final int abc_tooltip_exit = 0x7f01000b;

  /**
   * The bga_sbl_ fields start at entry 0x0c, or 12, right after the twelve abc_ fields at indices
   * 0 through 11.
   */
  public static final int bga_sbl_activity_backward_enter = 0x7f01000c;

  public static final int bga_sbl_activity_backward_exit = 0x7f01000d;

  public static final int bga_sbl_activity_forward_enter = 0x7f01000e;

  public static final int bga_sbl_activity_forward_exit = 0x7f01000f;

  public static final int bga_sbl_activity_swipeback_enter = 0x7f010010;

  public static final int bga_sbl_activity_swipeback_exit = 0x7f010011;

  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010012;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010013;

  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010014;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010015;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010016;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010017;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010018;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010019;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001a;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001b;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001c;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001d;

  /**
   * Entry 0x1e, or 30, falls between the btn_ and design_ fields because indices follow the sorted
   * names rather than any grouping by feature.
   */
  public static final int ct_account_rotate_anim_iv = 0x7f01001e;

  public static final int design_bottom_sheet_slide_in = 0x7f01001f;

  public static final int design_bottom_sheet_slide_out = 0x7f010020;

  public static final int design_snackbar_in = 0x7f010021;

  public static final int design_snackbar_out = 0x7f010022;

  public static final int fragment_fast_out_extra_slow_in = 0x7f010023;

  public static final int mtrl_bottom_sheet_slide_in = 0x7f010024;

  public static final int mtrl_bottom_sheet_slide_out = 0x7f010025;

  public static final int mtrl_card_lowers_interpolator = 0x7f010026;

  public static final int on_activity_close_enter = 0x7f010027;

  public static final int on_activity_close_exit = 0x7f010028;

  public static final int on_activity_open_enter = 0x7f010029;

  public static final int on_activity_open_exit = 0x7f01002a;

  public static final int pickerview_dialog_scale_in = 0x7f01002b;

  public static final int pickerview_dialog_scale_out = 0x7f01002c;

  public static final int pickerview_slide_in_bottom = 0x7f01002d;

  public static final int pickerview_slide_out_bottom = 0x7f01002e;

  public static final int ucrop_loader_circle_path = 0x7f01002f;

  public static final int ucrop_loader_circle_scale = 0x7f010030;

  public static final int umcsdk_anim_loading = 0x7f010031;

  public static final int wing_anim_bottom_in = 0x7f010032;

  public static final int wing_anim_bottom_out = 0x7f010033;

  public static final int wing_anim_left_in = 0x7f010034;

  public static final int wing_anim_left_out = 0x7f010035;

  public static final int wing_anim_right_in = 0x7f010036;

  public static final int wing_anim_right_out = 0x7f010037;

  public static final int wing_anim_top_in = 0x7f010038;

  public static final int wing_anim_top_out = 0x7f010039;

  public static final int wing_layout_animation_enter_from_bottom = 0x7f01003a;

  public static final int wing_layout_animation_enter_from_right = 0x7f01003b;

  public static final int wing_layout_animation_enter_from_top = 0x7f01003c;

  public static final int wing_layout_animation_enter_scale_in = 0x7f01003d;

  public static final int wing_scale_view_in = 0x7f01003e;

  /**
   * Last entry, 0x3f or 63, so the indices 0 through 63 cover all 64 fields here without a gap,
   * every one sharing the 0x7f01 prefix.
   */
  public static final int wing_scale_view_out = 0x7f01003f;

  /**
   * Private and empty, so no instance is ever created and the class serves only as a holder for
   * the constants above, which code reads statically.
   */
  private R$anim() {}
}
