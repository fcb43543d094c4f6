/*
 * Maps each anim/ resource name to a compile-time int id for use with Android resource lookups.
 * The class holds no state or methods and cannot be instantiated. Each value follows the Android
 * id layout 0xPPTTEEEE: package byte, type byte, then a 16-bit entry index.
 */
package app.jalnenia.timeline;

/** Application-package resource identifiers for animations (anim/ XML), per compiled R.java. */
public final class R$anim {
  /**
   * Left private and empty so the class acts only as a namespace for the constants below.
   */
  private R$anim() {
  }

  /**
   * Worked split: 0x7f010000 gives package 0x7f (the application's own package), type 0x01 and
   * entry 0. Every constant here shares the 0x7f01 prefix, and the indices rise by one from 0x0000
   * to 0x0034 with no gaps.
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
   * Entry 0x000c is index 12, counting from abc_fade_in at 0. Names run in sorted order with
   * indices rising alongside them, so regenerating after adding an earlier-sorting resource can
   * shift this index and every later one.
   */
  public static final int anim_stand = 0x7f01000c;
  public static final int base_slide_left_in = 0x7f01000d;
  public static final int base_slide_left_out = 0x7f01000e;
  public static final int base_slide_right_in = 0x7f01000f;
  public static final int base_slide_right_out = 0x7f010010;
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010011;
  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010012;
  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010013;
  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010014;
  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010015;
  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010016;
  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010017;
  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010018;
  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010019;
  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001a;
  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001b;
  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001c;
  public static final int com_mixpanel_android_fade_in = 0x7f01001d;
  public static final int com_mixpanel_android_fade_out = 0x7f01001e;
  public static final int decelerate_cubic = 0x7f01001f;
  public static final int design_bottom_sheet_slide_in = 0x7f010020;
  public static final int design_bottom_sheet_slide_out = 0x7f010021;
  public static final int design_snackbar_in = 0x7f010022;
  public static final int design_snackbar_out = 0x7f010023;
  public static final int fade_in = 0x7f010024;
  public static final int fade_out = 0x7f010025;
  public static final int fragment_fast_out_extra_slow_in = 0x7f010026;
  public static final int image_load_anim = 0x7f010027;
  public static final int mtrl_bottom_sheet_slide_in = 0x7f010028;
  public static final int mtrl_bottom_sheet_slide_out = 0x7f010029;
  public static final int mtrl_card_lowers_interpolator = 0x7f01002a;
  public static final int pickerview_dialog_scale_in = 0x7f01002b;
  public static final int pickerview_dialog_scale_out = 0x7f01002c;
  public static final int pickerview_slide_in_bottom = 0x7f01002d;
  public static final int pickerview_slide_out_bottom = 0x7f01002e;
  public static final int popup_enter = 0x7f01002f;
  public static final int popup_exit = 0x7f010030;
  public static final int slide_bottom_in = 0x7f010031;
  public static final int slide_bottom_out = 0x7f010032;
  public static final int slide_top_in = 0x7f010033;
  /**
   * The last entry, 0x34, is index 52, so there are 53 constants. Because these are static final
   * int constants, javac copies their values into calling classes, and a changed value reaches a
   * caller only when that caller is recompiled.
   */
  public static final int slide_top_out = 0x7f010034;
}
