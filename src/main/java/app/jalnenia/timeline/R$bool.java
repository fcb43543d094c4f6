/*
 * Holds int ids for the app's boolean resources, in the form 0x7f05EEEE with type byte 0x05 and
 * the entry index in the low 16 bits.
 */
package app.jalnenia.timeline;

/** Application-package resource identifiers for bools (bool/ XML), per compiled R.java. */
public final class R$bool {
  private R$bool() {
  }

  public static final int abc_action_bar_embed_tabs = 0x7f050000;
  public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;
  public static final int default_circle_indicator_centered = 0x7f050002;
  public static final int default_circle_indicator_snap = 0x7f050003;
  public static final int default_line_indicator_centered = 0x7f050004;
  public static final int default_title_indicator_selected_bold = 0x7f050005;
  public static final int default_underline_indicator_fades = 0x7f050006;
  /**
   * Index 7 closes a run of eight ids that starts at 0x7f050000.
   */
  public static final int mtrl_btn_textappearance_all_caps = 0x7f050007;
}
