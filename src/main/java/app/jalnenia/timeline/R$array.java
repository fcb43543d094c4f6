/*
 * Gives an int id for each of the app's array resources, in the form 0x7f03EEEE: package 0x7f,
 * type 0x03, then the entry index. Code passes these ids to Android Resources calls to read the
 * arrays.
 */
package app.jalnenia.timeline;

/** Application-package resource identifiers for arrays (string-array/array), per compiled R.java. */
public final class R$array {
  /**
   * Private so the class stays a constants-only namespace.
   */
  private R$array() {
  }

  public static final int assume_strong_biometrics_models = 0x7f030000;
  public static final int branch_integer_array = 0x7f030001;
  public static final int branch_string_array = 0x7f030002;
  public static final int crypto_fingerprint_fallback_prefixes = 0x7f030003;
  public static final int crypto_fingerprint_fallback_vendors = 0x7f030004;
  public static final int day = 0x7f030005;
  public static final int delay_showing_prompt_models = 0x7f030006;
  public static final int hide_fingerprint_instantly_prefixes = 0x7f030007;
  public static final int lunar_first_of_month = 0x7f030008;
  public static final int lunar_str = 0x7f030009;
  public static final int month = 0x7f03000a;
  /**
   * month1 (0x0b) sorts after month (0x0a) and before month_string_array (0x0c), because the
   * character 1 orders before an underscore.
   */
  public static final int month1 = 0x7f03000b;
  public static final int month_string_array = 0x7f03000c;
  public static final int solar_festival = 0x7f03000d;
  public static final int solar_term = 0x7f03000e;
  public static final int special_festivals = 0x7f03000f;
  public static final int tradition_festival = 0x7f030010;
  public static final int trunk_integer_array = 0x7f030011;
  public static final int trunk_string_array = 0x7f030012;
  public static final int week = 0x7f030013;
  public static final int week_short = 0x7f030014;
  public static final int week_string_array = 0x7f030015;
  /**
   * Index 0x16 is 22, the last of 23 entries.
   */
  public static final int year_view_week_string_array = 0x7f030016;
}
