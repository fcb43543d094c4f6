/*
 * Holds named int identifiers for Java code in this package. Each one is a public static final
 * int. Most are written with an initializer, which makes them compile-time constants that javac
 * copies into the code that uses them. The rest are declared blank and filled in by the static
 * block near the end, so callers read those from this class at run time. Where the comments below
 * trace them, values rise by one as names rise in character-code order (uppercase before
 * lowercase), not in declaration order.
 */
package app.jalnenia.timeline;

/**
 * Final and paired with the private constructor at the end, so nothing can subclass or instantiate
 * it and every member is reached statically. The '$' is an ordinary identifier character in Java,
 * so the class is named R$id literally and source code refers to a field as R$id.ALT.
 */
public final class R$id {
  /**
   * This is the lowest value in the table, 2131296256; BOTTOM_END and BOTTOM_START follow at +1
   * and +2. Its initializer is a constant expression, so it is a constant variable. It may appear
   * in a switch case label, and reading it does not start initialization of this class.
   */
  public static final int ALT = 2131296256;

  /**
   * Because this value is inlined into callers at compile time, code compiled against it keeps the
   * old number until it is recompiled. Changing a constant here without rebuilding dependents
   * leaves them with stale values.
   */
  public static final int BOTTOM_END = 2131296257;

  public static final int BOTTOM_START = 2131296258;

  /**
   * This entry sorts after BOTTOM_START (2131296258) even though both begin with 'B'. The reason
   * is that 'O' (79) comes before 'a' (97) in character codes. So
   * BaseQuickAdapter_databinding_support gets 2131296259, and its three siblings take 2131296260
   * to 2131296262.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131296259;

  public static final int BaseQuickAdapter_dragging_support = 2131296260;

  public static final int BaseQuickAdapter_swiping_support = 2131296261;

  public static final int BaseQuickAdapter_viewholder_support = 2131296262;

  /**
   * CTRL at 2131296263 follows BaseQuickAdapter_viewholder_support (2131296262) because 'C' (67)
   * is past 'B' (66). The first letter decides before any later character is compared.
   */
  public static final int CTRL = 2131296263;

  /**
   * FUNCTION (2131296264) comes before FixedBehind (2131296265) because 'U' (85) precedes 'i'
   * (105). An all-caps name can therefore sort ahead of a mixed-case name with the same first
   * letter.
   */
  public static final int FUNCTION = 2131296264;

  public static final int FixedBehind = 2131296265;

  public static final int FixedFront = 2131296266;

  /**
   * META is 2131296267 and MatchLayout is 2131296268. The second characters 'E' (69) and 'a' (97)
   * decide the order, the same rule as the F pair above.
   */
  public static final int META = 2131296267;

  public static final int MatchLayout = 2131296268;

  public static final int NO_DEBUG = 2131296269;

  public static final int SHIFT = 2131296270;

  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS take 2131296271 to 2131296273. SYM (2131296274) and
   * Scale (2131296275) follow, since 'H' (72) < 'Y' (89) < 'c' (99) at the second character.
   */
  public static final int SHOW_ALL = 2131296271;

  public static final int SHOW_PATH = 2131296272;

  public static final int SHOW_PROGRESS = 2131296273;

  public static final int SYM = 2131296274;

  public static final int Scale = 2131296275;

  /**
   * TOP_END (2131296276) and TOP_START (2131296277) precede Translate (2131296278) because 'O'
   * (79) is below 'r' (114) at the second character.
   */
  public static final int TOP_END = 2131296276;

  public static final int TOP_START = 2131296277;

  public static final int Translate = 2131296278;

  /**
   * This is the first lowercase name, at 2131296279, one above Translate (2131296278). The
   * uppercase-initial names above all sit below it because uppercase letters have smaller
   * character codes than lowercase ones.
   */
  public static final int accelerate = 2131296279;

  public static final int accessibility_action_clickable_span = 2131296280;

  /**
   * The numbered entries run in text order of their suffixes, not numeric order. Index n therefore
   * cannot be found by adding n to this value. For n = 2, 2131296281 + 2 = 2131296283, which is
   * accessibility_custom_action_10, while accessibility_custom_action_2 is 2131296293. Look each
   * one up by name.
   */
  public static final int accessibility_custom_action_0 = 2131296281;

  public static final int accessibility_custom_action_1 = 2131296282;

  /**
   * At 2131296283 this sits right after accessibility_custom_action_1 (2131296282). In text order
   * "10" shares the "1" prefix and is longer, so it comes before "2".
   */
  public static final int accessibility_custom_action_10 = 2131296283;

  public static final int accessibility_custom_action_11 = 2131296284;

  public static final int accessibility_custom_action_12 = 2131296285;

  public static final int accessibility_custom_action_13 = 2131296286;

  public static final int accessibility_custom_action_14 = 2131296287;

  public static final int accessibility_custom_action_15 = 2131296288;

  public static final int accessibility_custom_action_16 = 2131296289;

  public static final int accessibility_custom_action_17 = 2131296290;

  public static final int accessibility_custom_action_18 = 2131296291;

  public static final int accessibility_custom_action_19 = 2131296292;

  /**
   * At 2131296293 this follows accessibility_custom_action_19 (2131296292). Every two-character
   * suffix starting with '1' sorts ahead of "2".
   */
  public static final int accessibility_custom_action_2 = 2131296293;

  public static final int accessibility_custom_action_20 = 2131296294;

  public static final int accessibility_custom_action_21 = 2131296295;

  public static final int accessibility_custom_action_22 = 2131296296;

  public static final int accessibility_custom_action_23 = 2131296297;

  public static final int accessibility_custom_action_24 = 2131296298;

  public static final int accessibility_custom_action_25 = 2131296299;

  public static final int accessibility_custom_action_26 = 2131296300;

  public static final int accessibility_custom_action_27 = 2131296301;

  public static final int accessibility_custom_action_28 = 2131296302;

  public static final int accessibility_custom_action_29 = 2131296303;

  public static final int accessibility_custom_action_3 = 2131296304;

  public static final int accessibility_custom_action_30 = 2131296305;

  /**
   * At 2131296306 this is the highest of the two-digit suffixes. accessibility_custom_action_4
   * follows at 2131296307, because "31" < "4" in text order.
   */
  public static final int accessibility_custom_action_31 = 2131296306;

  public static final int accessibility_custom_action_4 = 2131296307;

  public static final int accessibility_custom_action_5 = 2131296308;

  public static final int accessibility_custom_action_6 = 2131296309;

  public static final int accessibility_custom_action_7 = 2131296310;

  public static final int accessibility_custom_action_8 = 2131296311;

  /**
   * At 2131296312 this is the last of the numbered block. action0 comes right after at 2131296313
   * because "accessibility" < "action" at the third character ('c' < 't').
   */
  public static final int accessibility_custom_action_9 = 2131296312;

  /**
   * action0 (2131296313) precedes action_bar (2131296314) because the digit '0' (48) has a lower
   * code than '_' (95).
   */
  public static final int action0 = 2131296313;

  public static final int action_bar = 2131296314;

  public static final int action_bar_activity_content = 2131296315;

  public static final int action_bar_container = 2131296316;

  public static final int action_bar_root = 2131296317;

  public static final int action_bar_spinner = 2131296318;

  public static final int action_bar_subtitle = 2131296319;

  public static final int action_bar_title = 2131296320;

  public static final int action_container = 2131296321;

  public static final int action_context_bar = 2131296322;

  public static final int action_divider = 2131296323;

  public static final int action_image = 2131296324;

  public static final int action_menu_divider = 2131296325;

  public static final int action_menu_presenter = 2131296326;

  public static final int action_mode_bar = 2131296327;

  public static final int action_mode_bar_stub = 2131296328;

  public static final int action_mode_close_button = 2131296329;

  public static final int action_text = 2131296330;

  public static final int actions = 2131296331;

  public static final int activity_chooser_view_content = 2131296332;

  /**
   * add is 2131296333. addCompanyButton (2131296334) and addHomeButton (2131296335) follow,
   * because a name that is a prefix of a longer one sorts first.
   */
  public static final int add = 2131296333;

  public static final int addCompanyButton = 2131296334;

  public static final int addHomeButton = 2131296335;

  /**
   * This field has no initializer; the static block assigns it 2131296336. That slots it between
   * addHomeButton (2131296335) and alertTitle's neighbour agreementOptionView (2131296337). It is
   * not a constant variable, so a switch case label cannot use it, and each read fetches the
   * current value from this field.
   */
  public static final int addressTextView;

  public static final int agreementOptionView;

  /**
   * alertTitle has an initializer (2131296338) and sits between two blank fields,
   * agreementOptionView (2131296337) and the field above aligned. The numbering runs on unbroken
   * whichever form a field is declared in.
   */
  public static final int alertTitle = 2131296338;

  public static final int aligned = 2131296339;

  public static final int all = 2131296340;

  /**
   * A prefix sorts first: all is 2131296340 and allMonths is 2131296341. In allMonths the 'M' (77)
   * also puts it before alphaSlideBar (2131296342), whose third character 'p' (112) is compared
   * against 'l' (108).
   */
  public static final int allMonths = 2131296341;

  public static final int alphaSlideBar = 2131296342;

  public static final int alphaSlideBarFrame = 2131296343;

  public static final int alphabet = 2131296344;

  public static final int always = 2131296345;

  public static final int anchored = 2131296346;

  public static final int animateToEnd = 2131296347;

  public static final int animateToStart = 2131296348;

  /**
   * The static block assigns 2131296349 here. That places it between animateToStart (2131296348)
   * and any (2131296350), since "animat" is shared and 'e' (101) < 'i' (105) at the seventh
   * character.
   */
  public static final int animationView;

  public static final int any = 2131296350;

  public static final int appBarLayout;

  public static final int app_loading_view = 2131296352;

  public static final int apvView;

  public static final int arc = 2131296354;

  /**
   * arrowImageView (2131296355, assigned in the static block) precedes arvRecordView (2131296356)
   * because 'r' (114) < 'v' (118) at the third character.
   */
  public static final int arrowImageView;

  public static final int arvRecordView = 2131296356;

  public static final int asConfigured = 2131296357;

  public static final int async = 2131296358;

  public static final int auto = 2131296359;

  public static final int autoComplete = 2131296360;

  public static final int autoCompleteToEnd = 2131296361;

  public static final int autoCompleteToStart = 2131296362;

  public static final int autoStartTipsView;

  public static final int automatic = 2131296364;

  public static final int avatarImageView;

  public static final int awvView;

  public static final int backgroundView;

  /**
   * barrier (2131296368) comes before barrierBottomSku, barrierEnd, barrierStart and barrierTopSku
   * (2131296369 to 2131296372). Those four are ordered by the uppercase letter after the shared
   * prefix: 'B' < 'E' < 'S' < 'T'.
   */
  public static final int barrier = 2131296368;

  public static final int barrierBottomSku = 2131296369;

  public static final int barrierEnd = 2131296370;

  public static final int barrierStart = 2131296371;

  public static final int barrierTopSku = 2131296372;

  public static final int baseline = 2131296373;

  public static final int beginOnFirstDraw = 2131296374;

  public static final int beginning = 2131296375;

  public static final int blocking = 2131296376;

  public static final int blurView;

  public static final int both_month_week_view = 2131296378;

  public static final int bottom = 2131296379;

  public static final int bounce = 2131296380;

  public static final int brightnessSlideBar = 2131296381;

  public static final int brightnessSlideBarFrame = 2131296382;

  public static final int bsbBar = 2131296383;

  /**
   * btnAgree through btnStart are blank here, and the static block assigns them 2131296384 onward.
   * btnEndAction1 and btnEndAction2 keep initializers with 2131296389 and 2131296390. The two
   * forms interleave in one ascending run.
   */
  public static final int btnAgree;

  public static final int btnAll;

  public static final int btnBuySku;

  public static final int btnCancel;

  public static final int btnConfirm;

  /**
   * Initialized to 2131296389, one above btnConfirm (2131296388, assigned in the static block).
   * btnExport follows at 2131296391 because "End" < "Exp" ('n' 110 < 'x' 120).
   */
  public static final int btnEndAction1 = 2131296389;

  public static final int btnEndAction2 = 2131296390;

  public static final int btnExport;

  public static final int btnFinish;

  public static final int btnGeo;

  public static final int btnLastYear;

  public static final int btnLoginOrRegister;

  public static final int btnPlay;

  public static final int btnReject;

  public static final int btnSevenDays;

  public static final int btnStart;

  /**
   * btnStartAction1 (2131296400) follows the blank btnStart (2131296399) as a longer name with the
   * same prefix. btnSubmit (2131296402) comes after btnStartAction2 because 't' (116) < 'u' (117).
   */
  public static final int btnStartAction1 = 2131296400;

  public static final int btnStartAction2 = 2131296401;

  public static final int btnSubmit = 2131296402;

  public static final int btnThirtyDays;

  public static final int btnToday;

  public static final int btnYear;

  public static final int bubble = 2131296406;

  public static final int button;

  public static final int buttonPanel = 2131296408;

  public static final int bvDays;

  public static final int bvFootprints;

  public static final int bvNotes;

  /**
   * cache_measures is 2131296412, directly after bvNotes (2131296411, static block). 'b' precedes
   * 'c' at the first character.
   */
  public static final int cache_measures = 2131296412;

  public static final int calligraphy_tag_id = 2131296413;

  public static final int cancelButton = 2131296414;

  public static final int cancel_action = 2131296415;

  public static final int cancel_button = 2131296416;

  public static final int cbCloud;

  public static final int center = 2131296418;

  public static final int centerCrop = 2131296419;

  public static final int centerInside = 2131296420;

  public static final int center_horizontal = 2131296421;

  public static final int center_vertical = 2131296422;

  public static final int chain = 2131296423;

  public static final int chains = 2131296424;

  /**
   * Declared before checkbox but valued above it. checkbox (2131296425) and checkboxView
   * (2131296426) come first because "checkb" < "checke". Values follow name order, not the order
   * of the declarations in this file.
   */
  public static final int checked = 2131296427;

  /**
   * The static block assigns 2131296425, two below checked (2131296427) even though this
   * declaration comes later. Moving declarations around in the file leaves every value unchanged.
   */
  public static final int checkbox;

  public static final int checkboxView;

  public static final int childLayout = 2131296428;

  /**
   * The static block assigns 2131296429 here. That puts it between childLayout (2131296428) and
   * chip (2131296430), since 'l' < 'n' < 'p' at the fourth character.
   */
  public static final int chineseButton;

  public static final int chip = 2131296430;

  /**
   * chip1 to chip3 take 2131296431 to 2131296433, right after chip. chip_group is 2131296434
   * because the digits '1'–'3' (49–51) sort before '_' (95).
   */
  public static final int chip1 = 2131296431;

  public static final int chip2 = 2131296432;

  public static final int chip3 = 2131296433;

  public static final int chip_group = 2131296434;

  public static final int chronometer = 2131296435;

  public static final int circle_center = 2131296436;

  public static final int clContentContainer;

  public static final int clPanel;

  public static final int clParent;

  public static final int clRoot;

  /**
   * clTime (2131296441) comes after the blank fields clContentContainer, clPanel, clParent and
   * clRoot (2131296437 to 2131296440) but before clamp (2131296442). Any uppercase third character
   * sorts ahead of lowercase 'a'.
   */
  public static final int clTime = 2131296441;

  public static final int clamp = 2131296442;

  /**
   * clearButton (2131296443, static block), clearNameButton (2131296444, static block) and
   * clear_text (2131296445) are ordered by the character after "clear": 'B' (66) < 'N' (78) < '_'
   * (95).
   */
  public static final int clearButton;

  public static final int clearNameButton;

  public static final int clear_text = 2131296445;

  public static final int clip_horizontal = 2131296446;

  public static final int clip_vertical = 2131296447;

  public static final int clockwise = 2131296448;

  public static final int clpbLoading = 2131296449;

  public static final int codeEditTextView;

  public static final int collapseActionView = 2131296451;

  public static final int collapsed = 2131296452;

  public static final int colorPickerView = 2131296453;

  public static final int colorPickerViewFrame = 2131296454;

  /**
   * column (2131296455) comes before column_reverse (2131296456) as a prefix of it.
   */
  public static final int column = 2131296455;

  public static final int column_reverse = 2131296456;

  public static final int com_mixpanel_android_button_exit_wrapper = 2131296457;

  public static final int com_mixpanel_android_image_close = 2131296458;

  public static final int com_mixpanel_android_notification_bottom_wrapper = 2131296459;

  public static final int com_mixpanel_android_notification_button = 2131296460;

  public static final int com_mixpanel_android_notification_gradient = 2131296461;

  public static final int com_mixpanel_android_notification_image = 2131296462;

  public static final int com_mixpanel_android_notification_second_button = 2131296463;

  public static final int com_mixpanel_android_notification_subtext = 2131296464;

  public static final int com_mixpanel_android_notification_title = 2131296465;

  /**
   * The static block assigns 2131296466. companyTextView follows at 2131296467 because 'm' (109) <
   * 'p' (112) at the fourth character.
   */
  public static final int commonAddressRecyclerView;

  public static final int companyTextView = 2131296467;

  public static final int confirmEditTextView;

  public static final int confirm_button = 2131296469;

  public static final int contactOptionView;

  public static final int container = 2131296471;

  public static final int content = 2131296472;

  public static final int contentPanel = 2131296473;

  public static final int contentTextView = 2131296474;

  public static final int content_container = 2131296475;

  public static final int content_view = 2131296476;

  public static final int contiguous = 2131296477;

  public static final int continuous = 2131296478;

  public static final int coordinator = 2131296479;

  public static final int cos = 2131296480;

  public static final int counterclockwise = 2131296481;

  public static final int cpvPicker = 2131296482;

  public static final int ctlLayout;

  public static final int custom = 2131296484;

  public static final int customPanel = 2131296485;

  public static final int cut = 2131296486;

  /**
   * cvBack, cvCalendar and cvMenu are blank, and the static block assigns 2131296487 to 2131296489
   * in order 'B' < 'C' < 'M'. darkButton follows at 2131296490.
   */
  public static final int cvBack;

  public static final int cvCalendar;

  public static final int cvMenu;

  public static final int darkButton;

  public static final int dataBinding = 2131296491;

  public static final int date_picker_actions = 2131296492;

  public static final int day = 2131296493;

  public static final int decelerate = 2131296494;

  public static final int decelerateAndComplete = 2131296495;

  public static final int decor_content_parent = 2131296496;

  public static final int default_activity_button = 2131296497;

  public static final int default_mode = 2131296498;

  public static final int deltaRelative = 2131296499;

  public static final int dependency_ordering = 2131296500;

  public static final int descTextView;

  public static final int design_bottom_sheet = 2131296502;

  public static final int design_menu_item_action_area = 2131296503;

  public static final int design_menu_item_action_area_stub = 2131296504;

  public static final int design_menu_item_text = 2131296505;

  public static final int design_navigation_view = 2131296506;

  public static final int dialog_button = 2131296507;

  public static final int dimensions = 2131296508;

  public static final int direct = 2131296509;

  public static final int disableHome = 2131296510;

  public static final int disablePostScroll = 2131296511;

  public static final int disableScroll = 2131296512;

  public static final int disableTextView;

  public static final int disabled = 2131296514;

  public static final int disjoint = 2131296515;

  public static final int distanceTextView = 2131296516;

  public static final int down = 2131296517;

  public static final int dragDown = 2131296518;

  public static final int dragEnd = 2131296519;

  public static final int dragLeft = 2131296520;

  public static final int dragRight = 2131296521;

  public static final int dragStart = 2131296522;

  public static final int dragUp = 2131296523;

  public static final int dropdown_menu = 2131296524;

  public static final int dwpPicker = 2131296525;

  public static final int easeIn = 2131296526;

  public static final int easeInOut = 2131296527;

  public static final int easeOut = 2131296528;

  public static final int editButton = 2131296529;

  /**
   * The static block assigns 2131296530, between editButton (2131296529) and edit_query
   * (2131296531). 'B' < 'T' < '_' at the fifth character.
   */
  public static final int editTextView;

  public static final int edit_query = 2131296531;

  public static final int elastic = 2131296532;

  public static final int emailEditTextView;

  public static final int emailLayout;

  public static final int emailRecyclerView;

  public static final int emailTextView = 2131296536;

  /**
   * emptyLayout (2131296537), emptyTextView (2131296538) and emptyView (2131296539) come before
   * empty_layout (2131296540) because 'L', 'T' and 'V' (76, 84, 86) precede '_' (95). emptyView
   * and empty_view (2131296542) are separate fields with separate values.
   */
  public static final int emptyLayout = 2131296537;

  public static final int emptyTextView = 2131296538;

  public static final int emptyView = 2131296539;

  public static final int empty_layout = 2131296540;

  public static final int empty_retry_view = 2131296541;

  public static final int empty_view = 2131296542;

  public static final int empty_view_tv = 2131296543;

  /**
   * end is 2131296544. endOfGrid, endOfRow and endToStart follow at 2131296545 to 2131296547, and
   * end_padder is 2131296548 because 'O' and 'T' sort before '_'.
   */
  public static final int end = 2131296544;

  public static final int endOfGrid = 2131296545;

  public static final int endOfRow = 2131296546;

  public static final int endToStart = 2131296547;

  public static final int end_padder = 2131296548;

  public static final int englishButton;

  public static final int enterAlways = 2131296550;

  public static final int enterAlwaysCollapsed = 2131296551;

  public static final int errorTextView;

  public static final int error_retry_view = 2131296553;

  public static final int error_view = 2131296554;

  public static final int error_view_tv = 2131296555;

  /**
   * The static block assigns 2131296556. etMinutes keeps an initializer at 2131296557, and etPin
   * returns to the static block at 2131296558. Adjacent values can therefore come from either
   * form.
   */
  public static final int etLatLon;

  public static final int etMinutes = 2131296557;

  public static final int etPin;

  public static final int etRedeemCode;

  public static final int etSearch;

  public static final int etUserName = 2131296561;

  /**
   * The etv* fields are all blank except etvContent (2131296564). It takes the slot between
   * etvCode (2131296563) and etvEnterAccount (2131296565) because 'o' (111) < 'n'? No: "etvCo" vs
   * "etvCon" shares "etvCo", then 'd' (100) < 'n' (110), which places etvCode first.
   */
  public static final int etvAccount;

  public static final int etvCode;

  public static final int etvContent = 2131296564;

  public static final int etvEnterAccount;

  public static final int etvEnterPassword;

  public static final int etvNewPassword;

  public static final int etvOldPassword;

  public static final int exitUntilCollapsed = 2131296569;

  public static final int expand = 2131296570;

  public static final int expand_activities_button = 2131296571;

  public static final int expanded = 2131296572;

  public static final int expanded_menu = 2131296573;

  public static final int fade = 2131296574;

  public static final int fcvContainer = 2131296575;

  public static final int feeds_show_user_guide_first_feed_view = 2131296576;

  public static final int fill = 2131296577;

  public static final int fill_horizontal = 2131296578;

  public static final int fill_vertical = 2131296579;

  public static final int filled = 2131296580;

  public static final int fingerprint_description = 2131296581;

  public static final int fingerprint_error = 2131296582;

  public static final int fingerprint_icon = 2131296583;

  public static final int fingerprint_subtitle = 2131296584;

  public static final int finishButton;

  /**
   * firstMonth (2131296586) comes before first_day_of_month (2131296587) because 'M' (77) < '_'
   * (95) at the sixth character.
   */
  public static final int firstMonth = 2131296586;

  public static final int first_day_of_month = 2131296587;

  public static final int fitCenter = 2131296588;

  public static final int fitEnd = 2131296589;

  public static final int fitStart = 2131296590;

  public static final int fitToContents = 2131296591;

  public static final int fitXY = 2131296592;

  public static final int fixed = 2131296593;

  public static final int flContainer = 2131296594;

  public static final int flMoreContainer = 2131296595;

  public static final int flParent = 2131296596;

  /**
   * The static block assigns flPoi 2131296597 and flRoot 2131296598. Both sit between the
   * initialized flParent (2131296596) and flSearchResultContainer (2131296599).
   */
  public static final int flPoi;

  public static final int flRoot;

  public static final int flSearchResultContainer = 2131296599;

  public static final int flUp = 2131296600;

  public static final int flex_end = 2131296601;

  public static final int flex_start = 2131296602;

  public static final int flip = 2131296603;

  public static final int floating = 2131296604;

  public static final int followButton;

  public static final int followOptionView;

  public static final int forever = 2131296607;

  public static final int forgotPasswordTextView;

  public static final int fragment_container_view_tag = 2131296609;

  public static final int frameContent = 2131296610;

  public static final int ghost_view = 2131296611;

  public static final int ghost_view_holder = 2131296612;

  public static final int glProduct = 2131296613;

  public static final int glide_custom_view_target_tag = 2131296614;

  public static final int gone = 2131296615;

  public static final int graph = 2131296616;

  public static final int graph_wrap = 2131296617;

  public static final int group_divider = 2131296618;

  public static final int grouping = 2131296619;

  public static final int groups = 2131296620;

  public static final int guideView = 2131296621;

  public static final int guideline = 2131296622;

  public static final int guidelineEnd = 2131296623;

  public static final int guidelineStart = 2131296624;

  /**
   * hardware is 2131296625, directly after guidelineStart (2131296624). A first-letter change from
   * 'g' to 'h' still adds exactly one.
   */
  public static final int hardware = 2131296625;

  public static final int header_title = 2131296626;

  public static final int hidden = 2131296627;

  public static final int hideable = 2131296628;

  public static final int home = 2131296629;

  public static final int homeAsUp = 2131296630;

  public static final int homePanelView;

  public static final int homeTextView = 2131296632;

  public static final int honorRequest = 2131296633;

  public static final int horizontal = 2131296634;

  public static final int hour = 2131296635;

  public static final int ibMore;

  public static final int ibShare;

  public static final int icon = 2131296638;

  public static final int iconImageView;

  public static final int iconRecyclerView = 2131296640;

  public static final int iconTextView;

  public static final int icon_group = 2131296642;

  public static final int ifRoom = 2131296643;

  public static final int ignore = 2131296644;

  public static final int ignoreRequest = 2131296645;

  public static final int image = 2131296646;

  public static final int imageView;

  public static final int immersion_fits_layout_overlap = 2131296648;

  public static final int immersion_navigation_bar_view = 2131296649;

  public static final int immersion_status_bar_view = 2131296650;

  public static final int info = 2131296651;

  public static final int invisible = 2131296652;

  public static final int inward = 2131296653;

  public static final int italic = 2131296654;

  public static final int item_touch_helper_previous_elevation = 2131296655;

  public static final int ivActivity;

  public static final int ivAdd;

  public static final int ivArrow;

  public static final int ivBack;

  public static final int ivBigPic;

  public static final int ivCalendar;

  public static final int ivCalendarClose;

  /**
   * ivCheck keeps an initializer at 2131296663. That places it between ivCalendarClose
   * (2131296662) and ivClearKeyword (2131296664), since 'a' < 'h' < 'l' at the fourth character.
   */
  public static final int ivCheck = 2131296663;

  public static final int ivClearKeyword;

  public static final int ivClose;

  public static final int ivCloseShare;

  public static final int ivCode;

  public static final int ivCurrentLocation = 2131296668;

  public static final int ivDelete;

  public static final int ivFlagIcon;

  public static final int ivGoToday;

  public static final int ivGroupSelection = 2131296672;

  public static final int ivIcon;

  public static final int ivImage = 2131296674;

  public static final int ivIndicator;

  public static final int ivLabel;

  public static final int ivLogo;

  public static final int ivMore = 2131296678;

  public static final int ivNextMonth;

  public static final int ivPhoto;

  /**
   * ivPic0 through ivPic5 take 2131296681 to 2131296686. ivPrevMonth (2131296687, static block)
   * follows because 'i' (105) < 'r' (114) at the fourth character.
   */
  public static final int ivPic0 = 2131296681;

  public static final int ivPic1 = 2131296682;

  public static final int ivPic2 = 2131296683;

  public static final int ivPic3 = 2131296684;

  public static final int ivPic4 = 2131296685;

  public static final int ivPic5 = 2131296686;

  public static final int ivPrevMonth;

  public static final int ivPreview;

  public static final int ivProductIcon;

  public static final int ivRecordAudio;

  public static final int ivRightsIndicator;

  public static final int ivSearch;

  public static final int ivSearchIcon = 2131296693;

  public static final int ivSelected;

  public static final int ivSelection = 2131296695;

  public static final int ivShare;

  public static final int ivToggleIcon;

  public static final int ivWeather = 2131296698;

  public static final int jumpToEnd = 2131296699;

  public static final int jumpToStart = 2131296700;

  public static final int labeled = 2131296701;

  public static final int last = 2131296702;

  public static final int last_select_day = 2131296703;

  public static final int last_select_day_ignore_current = 2131296704;

  public static final int lavLoading;

  public static final int lavSplashAnimation;

  public static final int layout = 2131296707;

  public static final int lbDone;

  public static final int lbResetAppLockPin;

  public static final int left = 2131296710;

  public static final int leftToRight = 2131296711;

  /**
   * letNote (2131296712) has an initializer and letText (2131296713) is assigned in the static
   * block. 'N' (78) < 'T' (84) orders them.
   */
  public static final int letNote = 2131296712;

  public static final int letText;

  public static final int lightButton;

  public static final int line = 2131296715;

  /**
   * Values follow declared names only, not the digits in them: line1 is 2131296716 and line3 is
   * 2131296717.
   */
  public static final int line1 = 2131296716;

  public static final int line3 = 2131296717;

  public static final int lineView;

  public static final int linear = 2131296719;

  public static final int listMode = 2131296720;

  public static final int list_item = 2131296721;

  public static final int listenerView;

  public static final int literal = 2131296723;

  public static final int llAction = 2131296724;

  public static final int llAnalysis = 2131296725;

  public static final int llBoardParent;

  public static final int llBottom;

  public static final int llBottomContainer = 2131296728;

  public static final int llCalendarContainer;

  public static final int llContent;

  public static final int llDate = 2131296731;

  public static final int llInterfaceType;

  public static final int llLink;

  public static final int llOld;

  public static final int llRandom;

  public static final int llRightsContainer;

  public static final int llRootContainer;

  public static final int llTips;

  public static final int llTop;

  public static final int llTopContainer = 2131296740;

  public static final int llWeChatFriend;

  public static final int llWeChatMoment;

  public static final int llWeibo;

  public static final int ll_week = 2131296744;

  public static final int load_more_load_complete_view = 2131296745;

  public static final int load_more_load_end_view = 2131296746;

  public static final int load_more_load_fail_view = 2131296747;

  public static final int load_more_loading_view = 2131296748;

  public static final int loadingView;

  public static final int loading_progress = 2131296750;

  public static final int loading_text = 2131296751;

  public static final int loading_view = 2131296752;

  public static final int locationImage = 2131296753;

  public static final int locationsCardView;

  public static final int locationsView;

  public static final int lottie_layer_name = 2131296756;

  public static final int lvLoading;

  /**
   * The static block assigns 2131296758. masked follows at 2131296759, since 'p' (112) < 's' (115)
   * at the third character.
   */
  public static final int mapView;

  public static final int masked = 2131296759;

  public static final int material_clock_display = 2131296760;

  public static final int material_clock_face = 2131296761;

  public static final int material_clock_hand = 2131296762;

  public static final int material_clock_period_am_button = 2131296763;

  public static final int material_clock_period_pm_button = 2131296764;

  public static final int material_clock_period_toggle = 2131296765;

  public static final int material_hour_text_input = 2131296766;

  public static final int material_hour_tv = 2131296767;

  public static final int material_label = 2131296768;

  public static final int material_minute_text_input = 2131296769;

  public static final int material_minute_tv = 2131296770;

  public static final int material_textinput_timepicker = 2131296771;

  public static final int material_timepicker_cancel_button = 2131296772;

  public static final int material_timepicker_container = 2131296773;

  public static final int material_timepicker_edit_text = 2131296774;

  public static final int material_timepicker_mode_button = 2131296775;

  public static final int material_timepicker_ok_button = 2131296776;

  public static final int material_timepicker_view = 2131296777;

  public static final int material_value_index = 2131296778;

  public static final int md_button_layout = 2131296779;

  public static final int md_button_negative = 2131296780;

  public static final int md_button_neutral = 2131296781;

  public static final int md_button_positive = 2131296782;

  public static final int md_checkbox_prompt = 2131296783;

  public static final int md_content_layout = 2131296784;

  public static final int md_control = 2131296785;

  public static final int md_grid_icon = 2131296786;

  public static final int md_grid_title = 2131296787;

  public static final int md_icon_title = 2131296788;

  public static final int md_recyclerview_content = 2131296789;

  public static final int md_root = 2131296790;

  public static final int md_root_bottom_sheet = 2131296791;

  public static final int md_scrollview_content = 2131296792;

  public static final int md_scrollview_frame_content = 2131296793;

  public static final int md_text_message = 2131296794;

  public static final int md_text_title = 2131296795;

  public static final int md_title = 2131296796;

  public static final int md_title_layout = 2131296797;

  public static final int media_actions = 2131296798;

  public static final int message = 2131296799;

  public static final int middle = 2131296800;

  /**
   * min (2131296801) comes before mini (2131296802) as its prefix, and mirror (2131296803) follows
   * because 'i' (105) < 'r' (114) at the fourth character.
   */
  public static final int min = 2131296801;

  public static final int mini = 2131296802;

  public static final int mirror = 2131296803;

  public static final int mode_all = 2131296804;

  public static final int mode_fix = 2131296805;

  public static final int mode_only_current = 2131296806;

  public static final int mon = 2131296807;

  public static final int month = 2131296808;

  public static final int month_grid = 2131296809;

  public static final int month_navigation_bar = 2131296810;

  public static final int month_navigation_fragment_toggle = 2131296811;

  public static final int month_navigation_next = 2131296812;

  public static final int month_navigation_previous = 2131296813;

  public static final int month_title = 2131296814;

  public static final int moreButton = 2131296815;

  public static final int motion_base = 2131296816;

  /**
   * The static block assigns 2131296817. That puts it between motion_base (2131296816) and
   * mtrl_anchor_parent (2131296818), since 'o' < 's' < 't' at the second character.
   */
  public static final int msvMap;

  public static final int mtrl_anchor_parent = 2131296818;

  public static final int mtrl_calendar_day_selector_frame = 2131296819;

  public static final int mtrl_calendar_days_of_week = 2131296820;

  public static final int mtrl_calendar_frame = 2131296821;

  public static final int mtrl_calendar_main_pane = 2131296822;

  public static final int mtrl_calendar_months = 2131296823;

  public static final int mtrl_calendar_selection_frame = 2131296824;

  public static final int mtrl_calendar_text_input_frame = 2131296825;

  public static final int mtrl_calendar_year_selector_frame = 2131296826;

  public static final int mtrl_card_checked_layer_id = 2131296827;

  public static final int mtrl_child_content_container = 2131296828;

  public static final int mtrl_internal_children_alpha_tag = 2131296829;

  public static final int mtrl_motion_snapshot_view = 2131296830;

  public static final int mtrl_picker_fullscreen = 2131296831;

  public static final int mtrl_picker_header = 2131296832;

  public static final int mtrl_picker_header_selection_text = 2131296833;

  public static final int mtrl_picker_header_title_and_selection = 2131296834;

  public static final int mtrl_picker_header_toggle = 2131296835;

  public static final int mtrl_picker_text_input_date = 2131296836;

  public static final int mtrl_picker_text_input_range_end = 2131296837;

  public static final int mtrl_picker_text_input_range_start = 2131296838;

  public static final int mtrl_picker_title_text = 2131296839;

  public static final int mtrl_view_tag_bottom_padding = 2131296840;

  public static final int multi_mode = 2131296841;

  public static final int multiply = 2131296842;

  /**
   * mvMap (2131296843) and mvpPhotos (2131296844) are both assigned in the static block. 'M' (77)
   * < 'p' (112) at the third character.
   */
  public static final int mvMap;

  public static final int mvpPhotos;

  public static final int nameEditTextView;

  public static final int nameTextView = 2131296846;

  public static final int navigation_bar_item_icon_view = 2131296847;

  public static final int navigation_bar_item_labels_group = 2131296848;

  public static final int navigation_bar_item_large_label_view = 2131296849;

  public static final int navigation_bar_item_small_label_view = 2131296850;

  public static final int navigation_header_container = 2131296851;

  public static final int negativeButton = 2131296852;

  public static final int never = 2131296853;

  public static final int nextButton;

  public static final int noScroll = 2131296855;

  public static final int no_network_retry_view = 2131296856;

  public static final int no_network_view = 2131296857;

  public static final int no_network_view_tv = 2131296858;

  public static final int none = 2131296859;

  public static final int normal = 2131296860;

  public static final int notificationSwitchView;

  public static final int notification_background = 2131296862;

  public static final int notification_main_column = 2131296863;

  public static final int notification_main_column_container = 2131296864;

  public static final int nowrap = 2131296865;

  public static final int number = 2131296866;

  /**
   * off is 2131296867 and on is 2131296868. onAttachStateChangeListener and onDateChanged follow
   * at 2131296869 and 2131296870, again with the prefix first.
   */
  public static final int off = 2131296867;

  public static final int on = 2131296868;

  public static final int onAttachStateChangeListener = 2131296869;

  public static final int onDateChanged = 2131296870;

  public static final int only_month_view = 2131296871;

  public static final int only_week_view = 2131296872;

  public static final int options1 = 2131296873;

  public static final int options2 = 2131296874;

  public static final int options3 = 2131296875;

  public static final int optionspicker = 2131296876;

  public static final int outline = 2131296877;

  public static final int outmost_container = 2131296878;

  public static final int outward = 2131296879;

  public static final int packed = 2131296880;

  public static final int paged = 2131296881;

  public static final int parallax = 2131296882;

  public static final int parent = 2131296883;

  public static final int parentLayout;

  public static final int parentPanel = 2131296885;

  public static final int parentRelative = 2131296886;

  public static final int parent_matrix = 2131296887;

  public static final int passwordEditTextView;

  public static final int passwordTipsView;

  public static final int password_toggle = 2131296890;

  public static final int path = 2131296891;

  public static final int pathRelative = 2131296892;

  public static final int pbProgress;

  public static final int peekHeight = 2131296894;

  public static final int percent = 2131296895;

  public static final int pgvPictures = 2131296896;

  public static final int photoViewPager;

  public static final int pin = 2131296898;

  public static final int placeholderView = 2131296899;

  public static final int popTextView;

  public static final int position = 2131296901;

  public static final int positiveButton = 2131296902;

  public static final int postLayout = 2131296903;

  public static final int pressed = 2131296904;

  public static final int privacyOptionView;

  public static final int privacyTextView;

  public static final int progress_bar = 2131296907;

  public static final int progress_circular = 2131296908;

  public static final int progress_horizontal = 2131296909;

  public static final int ptvTips;

  public static final int publishView;

  /**
   * pvProduct_1 to pvProduct_3 are blank, and the static block assigns 2131296912 to 2131296914.
   * radial follows at 2131296915.
   */
  public static final int pvProduct_1;

  public static final int pvProduct_2;

  public static final int pvProduct_3;

  public static final int radial = 2131296915;

  public static final int radio = 2131296916;

  public static final int range_mode = 2131296917;

  public static final int rateOptionView;

  public static final int ratio = 2131296919;

  public static final int rbAroundSearch = 2131296920;

  public static final int rbAuto = 2131296921;

  public static final int rbCus = 2131296922;

  public static final int rbCusSearch = 2131296923;

  public static final int rbCusSelect = 2131296924;

  /**
   * rbGeo (2131296925) and rbGps (2131296926) are assigned in the static block. They fall between
   * rbCusSelect (2131296924) and rbRecd (2131296927), ordered 'C' < 'G' < 'R'.
   */
  public static final int rbGeo;

  public static final int rbGps;

  public static final int rbRecd = 2131296927;

  public static final int rbRecdSelect = 2131296928;

  public static final int recommendLayout = 2131296929;

  public static final int rectangles = 2131296930;

  public static final int repeat = 2131296931;

  public static final int restart = 2131296932;

  public static final int reverse = 2131296933;

  public static final int reverseSawtooth = 2131296934;

  public static final int rgInterface;

  public static final int rgInterfaceType;

  public static final int right = 2131296937;

  public static final int rightToLeft = 2131296938;

  public static final int right_icon = 2131296939;

  public static final int right_side = 2131296940;

  public static final int rivAvatar;

  public static final int rivAvatarOld;

  public static final int rivAvatarRandom;

  public static final int rivMap = 2131296944;

  public static final int rivPicture = 2131296945;

  public static final int rounded = 2131296946;

  /**
   * row (2131296947), row_index_key (2131296948) and row_reverse (2131296949) keep the
   * prefix-first rule, and "i" < "r" after the underscore.
   */
  public static final int row = 2131296947;

  public static final int row_index_key = 2131296948;

  public static final int row_reverse = 2131296949;

  public static final int rtvAgreement = 2131296950;

  public static final int rtvDistance;

  public static final int rtvLabel;

  public static final int rtvLocation;

  public static final int rtvName = 2131296954;

  public static final int rtvNote = 2131296955;

  public static final int rtvPercent;

  public static final int rtvPoiLocation = 2131296957;

  public static final int rtvPoiName = 2131296958;

  public static final int rtvRecord;

  public static final int rtvSummary;

  public static final int rtvTimeAndPoiName = 2131296961;

  public static final int rtvTitle;

  public static final int rtvWelcome = 2131296963;

  public static final int rvAccount;

  public static final int rvAnalysis;

  public static final int rvFolders = 2131296966;

  public static final int rvImages = 2131296967;

  public static final int rvList;

  public static final int rvPhoto;

  public static final int rvPin;

  public static final int rvPoiList;

  public static final int rvStablePoi;

  public static final int rv_topbar = 2131296973;

  /**
   * The static block assigns 2131296974, one below sat (2131296975), because the uppercase 'P'
   * (80) precedes 'a' (97) at the second character.
   */
  public static final int sPlaceholder;

  public static final int sat = 2131296975;

  public static final int saveButton;

  public static final int save_non_transition_alpha = 2131296977;

  public static final int save_overlay_view = 2131296978;

  public static final int sawtooth = 2131296979;

  public static final int scale = 2131296980;

  public static final int screen = 2131296981;

  public static final int scroll = 2131296982;

  public static final int scrollIndicatorDown = 2131296983;

  public static final int scrollIndicatorUp = 2131296984;

  public static final int scrollView = 2131296985;

  public static final int scrollable = 2131296986;

  public static final int searchCardView;

  public static final int searchView;

  public static final int search_badge = 2131296989;

  public static final int search_bar = 2131296990;

  public static final int search_button = 2131296991;

  public static final int search_close_btn = 2131296992;

  public static final int search_edit_frame = 2131296993;

  public static final int search_go_btn = 2131296994;

  public static final int search_mag_icon = 2131296995;

  public static final int search_plate = 2131296996;

  public static final int search_src_text = 2131296997;

  public static final int search_voice_btn = 2131296998;

  public static final int second = 2131296999;

  public static final int selectLayout = 2131297000;

  public static final int select_dialog_listview = 2131297001;

  public static final int selected = 2131297002;

  public static final int selection_type = 2131297003;

  public static final int sendTextView;

  public static final int shareView;

  public static final int shortcut = 2131297006;

  public static final int showCustom = 2131297007;

  public static final int showHome = 2131297008;

  public static final int showTitle = 2131297009;

  public static final int shrink = 2131297010;

  public static final int sin = 2131297011;

  public static final int single_mode = 2131297012;

  /**
   * sivAboutUs through sivUserInvite are 27 blank fields. The static block assigns them the
   * consecutive values 2131297013 to 2131297039, in the same order as their declarations.
   */
  public static final int sivAboutUs;

  public static final int sivAccount;

  public static final int sivAlbum;

  public static final int sivAppLock;

  public static final int sivAutoStart;

  public static final int sivChangePassword;

  public static final int sivClearAccount;

  public static final int sivClearCache;

  public static final int sivDataSync;

  public static final int sivDevHelper;

  public static final int sivEmail;

  public static final int sivExportData;

  public static final int sivFeedback;

  public static final int sivImportPicture;

  public static final int sivLaboratory;

  public static final int sivLanguage;

  public static final int sivLocation;

  public static final int sivLogout;

  public static final int sivMobile;

  public static final int sivMyPoi;

  public static final int sivNotification;

  public static final int sivPermission;

  public static final int sivRecord;

  public static final int sivRewardCoffee;

  public static final int sivSettings;

  public static final int sivTheme;

  public static final int sivUserInvite;

  /**
   * skipCollapsed (2131297040) is the next value after sivUserInvite (2131297039), since 'i' (105)
   * < 'k' (107) at the second character.
   */
  public static final int skipCollapsed = 2131297040;

  public static final int slAdd;

  public static final int slAnalysisContainer;

  public static final int slPoiDetailContainer;

  public static final int slRightsContainer;

  public static final int slSwitch;

  public static final int slTabs;

  public static final int slide = 2131297047;

  public static final int snackbar_action = 2131297048;

  public static final int snackbar_text = 2131297049;

  public static final int snap = 2131297050;

  public static final int snapMargins = 2131297051;

  public static final int software = 2131297052;

  public static final int space = 2131297053;

  public static final int spaceBottom = 2131297054;

  public static final int spaceTop = 2131297055;

  public static final int space_around = 2131297056;

  public static final int space_between = 2131297057;

  public static final int space_bottom = 2131297058;

  public static final int space_evenly = 2131297059;

  public static final int spacer = 2131297060;

  public static final int special_effects_controller_view_tag = 2131297061;

  public static final int spline = 2131297062;

  public static final int split_action_bar = 2131297063;

  public static final int spread = 2131297064;

  public static final int spread_inside = 2131297065;

  public static final int square = 2131297066;

  public static final int src_atop = 2131297067;

  public static final int src_in = 2131297068;

  public static final int src_over = 2131297069;

  /**
   * The static block assigns 2131297070. The srl_classics_* entries follow from 2131297071 because
   * 'R' (82) < '_' (95) at the fourth character.
   */
  public static final int srlRefreshLayout;

  public static final int srl_classics_arrow = 2131297071;

  public static final int srl_classics_center = 2131297072;

  public static final int srl_classics_progress = 2131297073;

  public static final int srl_classics_title = 2131297074;

  public static final int srl_classics_update = 2131297075;

  public static final int srl_tag = 2131297076;

  public static final int standard = 2131297077;

  public static final int start = 2131297078;

  public static final int startHorizontal = 2131297079;

  public static final int startToEnd = 2131297080;

  public static final int startVertical = 2131297081;

  public static final int staticLayout = 2131297082;

  public static final int staticPostLayout = 2131297083;

  public static final int status_bar_latest_event_content = 2131297084;

  public static final int status_hint_content = 2131297085;

  /**
   * stiAutoRecord through stiSyncPicture are eight blank fields. The static block assigns them
   * 2131297086 to 2131297093, and stop follows at 2131297094 because 'i' < 'o' at the third
   * character.
   */
  public static final int stiAutoRecord;

  public static final int stiAutoRecordPhoto;

  public static final int stiEnableDiskLog;

  public static final int stiLaboratory;

  public static final int stiSyncAudio;

  public static final int stiSyncFootprintAndNotes;

  public static final int stiSyncOnMobile;

  public static final int stiSyncPicture;

  public static final int stop = 2131297094;

  public static final int stretch = 2131297095;

  public static final int stvProductOriginalPrice;

  public static final int submenuarrow = 2131297097;

  public static final int submit_area = 2131297098;

  public static final int sun = 2131297099;

  public static final int svFastSelect = 2131297100;

  public static final int svRootContainer;

  public static final int swipe_content = 2131297102;

  public static final int swipe_left = 2131297103;

  public static final int swipe_right = 2131297104;

  public static final int switchView;

  public static final int tabMode = 2131297106;

  public static final int tagView = 2131297107;

  public static final int tag_accessibility_actions = 2131297108;

  public static final int tag_accessibility_clickable_spans = 2131297109;

  public static final int tag_accessibility_heading = 2131297110;

  public static final int tag_accessibility_pane_title = 2131297111;

  public static final int tag_key_picture_group_view_click_picture_model = 2131297112;

  public static final int tag_key_picture_group_view_click_position = 2131297113;

  public static final int tag_on_apply_window_listener = 2131297114;

  public static final int tag_on_receive_content_listener = 2131297115;

  public static final int tag_on_receive_content_mime_types = 2131297116;

  public static final int tag_screen_reader_focusable = 2131297117;

  public static final int tag_state_description = 2131297118;

  public static final int tag_transition_group = 2131297119;

  public static final int tag_unhandled_key_event_manager = 2131297120;

  public static final int tag_unhandled_key_listeners = 2131297121;

  public static final int tag_window_insets_animation_callback = 2131297122;

  public static final int test_checkbox_android_button_tint = 2131297123;

  public static final int test_checkbox_app_button_tint = 2131297124;

  public static final int test_radiobutton_android_button_tint = 2131297125;

  public static final int test_radiobutton_app_button_tint = 2131297126;

  public static final int text = 2131297127;

  public static final int text2 = 2131297128;

  public static final int textEmailAddress = 2131297129;

  public static final int textEnd = 2131297130;

  public static final int textPassword = 2131297131;

  public static final int textSpacerNoButtons = 2131297132;

  public static final int textSpacerNoTitle = 2131297133;

  public static final int textStart = 2131297134;

  public static final int textTop = 2131297135;

  /**
   * The static block assigns 2131297136, between textTop (2131297135) and textVisiblePassword
   * (2131297137). 'T' (84) < 'V' (86), and "textV" then goes on with 'i' before any further
   * comparison.
   */
  public static final int textView;

  public static final int textVisiblePassword = 2131297137;

  public static final int textWatcher = 2131297138;

  public static final int text_input_end_icon = 2131297139;

  public static final int text_input_error_icon = 2131297140;

  public static final int text_input_start_icon = 2131297141;

  public static final int textinput_counter = 2131297142;

  public static final int textinput_error = 2131297143;

  public static final int textinput_helper_text = 2131297144;

  public static final int textinput_placeholder = 2131297145;

  public static final int textinput_prefix_text = 2131297146;

  public static final int textinput_suffix_text = 2131297147;

  public static final int time = 2131297148;

  public static final int timepicker = 2131297149;

  public static final int tipsTextView;

  public static final int title = 2131297151;

  public static final int titleDividerNoCustom = 2131297152;

  public static final int titleTextView;

  public static final int title_template = 2131297154;

  public static final int toast_icon = 2131297155;

  public static final int toast_root = 2131297156;

  public static final int toast_text = 2131297157;

  public static final int toggle = 2131297158;

  /**
   * toggleButton (2131297159), toolBar (2131297160) and toolbar (2131297161) are all assigned in
   * the static block. toolBar and toolbar differ only in the case of one letter, yet hold
   * different values: 'B' (66) sorts before 'b' (98).
   */
  public static final int toggleButton;

  public static final int toolBar;

  public static final int toolbar;

  public static final int top = 2131297162;

  public static final int topPanel = 2131297163;

  public static final int touch_outside = 2131297164;

  public static final int transitionToEnd = 2131297165;

  public static final int transitionToStart = 2131297166;

  public static final int transition_current_scene = 2131297167;

  public static final int transition_layout_save = 2131297168;

  public static final int transition_position = 2131297169;

  public static final int transition_scene_layoutid_cache = 2131297170;

  public static final int transition_transform = 2131297171;

  public static final int triangle = 2131297172;

  public static final int tvAction;

  public static final int tvActiveTime;

  public static final int tvAddress = 2131297175;

  public static final int tvAppLock;

  public static final int tvAppLockBiometric;

  public static final int tvAreaCode;

  public static final int tvAroundPoiTab;

  public static final int tvBrightness = 2131297180;

  public static final int tvCancel;

  public static final int tvChangeToOtherUnlockMethod;

  public static final int tvClose;

  public static final int tvColor;

  public static final int tvContent = 2131297185;

  public static final int tvCount;

  public static final int tvDate;

  public static final int tvDay = 2131297188;

  public static final int tvDesc;

  public static final int tvDownloading;

  public static final int tvExtra;

  public static final int tvFooterDesc;

  public static final int tvForgotPassword;

  public static final int tvForgotPin;

  public static final int tvGapTime;

  public static final int tvLabel;

  public static final int tvLastUpdateTime;

  public static final int tvLoginType;

  public static final int tvMessage;

  public static final int tvModifyAppLockPin;

  public static final int tvName;

  public static final int tvNameOld;

  public static final int tvNameRandom;

  public static final int tvNote;

  public static final int tvNoteTab;

  public static final int tvOpen;

  public static final int tvPhoto;

  /**
   * tvPinText keeps an initializer at 2131297208. That places it between tvPhoto (2131297207) and
   * tvPoi (2131297209), since 'h' < 'i' < 'o' at the fourth character.
   */
  public static final int tvPinText = 2131297208;

  public static final int tvPoi;

  public static final int tvPoiAddress;

  public static final int tvPoiName;

  public static final int tvPoiTab;

  public static final int tvPosition = 2131297213;

  public static final int tvProductName;

  public static final int tvProductPrice;

  public static final int tvPublish;

  public static final int tvRecord;

  public static final int tvRecordTab;

  public static final int tvRedeemOpen;

  public static final int tvResult;

  public static final int tvSlogan;

  public static final int tvStableTime;

  public static final int tvSyncNow;

  public static final int tvTabs;

  public static final int tvText;

  public static final int tvTime;

  public static final int tvTips;

  public static final int tvTitle;

  public static final int tvUnit;

  /**
   * tvUp has an initializer, 2131297230. It sits between tvUnit (2131297229) and tvUserAccount
   * (2131297231) by 'n' < 'p' < 's' at the fourth character.
   */
  public static final int tvUp = 2131297230;

  public static final int tvUserAccount;

  public static final int tvUsername;

  public static final int tvViewRecord = 2131297233;

  public static final int tvWeather;

  /**
   * tv_desc (2131297235) follows tvWeather (2131297234) because '_' (95) comes after every
   * uppercase letter at the third character.
   */
  public static final int tv_desc = 2131297235;

  public static final int tv_load_more_message = 2131297236;

  public static final int tv_prompt = 2131297237;

  public static final int ugovLocation;

  public static final int ugovPhoto;

  public static final int unchecked = 2131297240;

  public static final int underline = 2131297241;

  public static final int uniform = 2131297242;

  public static final int unlabeled = 2131297243;

  public static final int up = 2131297244;

  public static final int update_pbDownload = 2131297245;

  public static final int update_tvProcess = 2131297246;

  public static final int upper = 2131297247;

  public static final int useLogo = 2131297248;

  /**
   * vBackground, vColor and vExportCurrentUserDatabase get 2131297249 to 2131297251 from the
   * static block. vHandel follows with an initializer at 2131297252.
   */
  public static final int vBackground;

  public static final int vColor;

  public static final int vExportCurrentUserDatabase;

  public static final int vHandel = 2131297252;

  public static final int vLeft = 2131297253;

  public static final int vLine = 2131297254;

  public static final int vPoint = 2131297255;

  public static final int vPublishBg;

  public static final int vRight = 2131297257;

  public static final int vSearchBackground = 2131297258;

  public static final int vShadow = 2131297259;

  public static final int vTopShadow;

  public static final int versionOptionView;

  public static final int vertical = 2131297262;

  public static final int viewBottomShadow;

  public static final int viewSelectedIndicator;

  public static final int view_offset_helper = 2131297265;

  public static final int view_tag = 2131297266;

  public static final int view_tree_lifecycle_owner = 2131297267;

  public static final int view_tree_saved_state_registry_owner = 2131297268;

  public static final int view_tree_view_model_store_owner = 2131297269;

  public static final int viewpump_layout_res = 2131297270;

  public static final int viewpump_tag_id = 2131297271;

  public static final int visible = 2131297272;

  public static final int visible_removing_fragment_view_tag = 2131297273;

  /**
   * vivVipInfo (2131297274) and vpPager (2131297275) are assigned in the static block. vp_month
   * (2131297276) follows because 'P' (80) < '_' (95).
   */
  public static final int vivVipInfo;

  public static final int vpPager;

  public static final int vp_month = 2131297276;

  public static final int vp_week = 2131297277;

  public static final int weChatOptionView;

  public static final int webView;

  public static final int withText = 2131297280;

  public static final int withinBounds = 2131297281;

  public static final int wpMonth;

  public static final int wpYear;

  public static final int wrap = 2131297284;

  public static final int wrap_content = 2131297285;

  public static final int wrap_reverse = 2131297286;

  public static final int year = 2131297287;

  /**
   * This is the highest value, 2131297288, which is 1032 above ALT's 2131296256. It is still far
   * below Integer.MAX_VALUE (2147483647), so the whole range fits in int without overflow.
   */
  public static final int zero_corner_chip = 2131297288;

  static {
    // This block runs once, when the class is initialized. The first read of any field assigned
    // here triggers it, while reading a constant variable such as ALT alone does not. Each blank
    // final above must be assigned exactly once here, or compilation fails. A new field declared
    // without an initializer therefore needs its own line in this block.
    addressTextView = 2131296336;
    agreementOptionView = 2131296337;
    animationView = 2131296349;
    appBarLayout = 2131296351;
    apvView = 2131296353;
    arrowImageView = 2131296355;
    autoStartTipsView = 2131296363;
    avatarImageView = 2131296365;
    awvView = 2131296366;
    backgroundView = 2131296367;
    blurView = 2131296377;
    btnAgree = 2131296384;
    btnAll = 2131296385;
    btnBuySku = 2131296386;
    btnCancel = 2131296387;
    btnConfirm = 2131296388;
    btnExport = 2131296391;
    btnFinish = 2131296392;
    btnGeo = 2131296393;
    btnLastYear = 2131296394;
    btnLoginOrRegister = 2131296395;
    btnPlay = 2131296396;
    btnReject = 2131296397;
    btnSevenDays = 2131296398;
    btnStart = 2131296399;
    btnThirtyDays = 2131296403;
    btnToday = 2131296404;
    btnYear = 2131296405;
    // Assigning 2131296407 to button keeps it between the initialized bubble (2131296406) and
    // buttonPanel (2131296408). The block lists assignments in name order, though the language
    // does not require that.
    button = 2131296407;
    bvDays = 2131296409;
    bvFootprints = 2131296410;
    bvNotes = 2131296411;
    cbCloud = 2131296417;
    // checkbox gets 2131296425 here and checkboxView 2131296426 on the next line. Both are below
    // checked (2131296427), which has an initializer further up.
    checkbox = 2131296425;
    checkboxView = 2131296426;
    chineseButton = 2131296429;
    clContentContainer = 2131296437;
    clPanel = 2131296438;
    clParent = 2131296439;
    clRoot = 2131296440;
    clearButton = 2131296443;
    clearNameButton = 2131296444;
    codeEditTextView = 2131296450;
    commonAddressRecyclerView = 2131296466;
    confirmEditTextView = 2131296468;
    contactOptionView = 2131296470;
    ctlLayout = 2131296483;
    cvBack = 2131296487;
    cvCalendar = 2131296488;
    cvMenu = 2131296489;
    darkButton = 2131296490;
    descTextView = 2131296501;
    disableTextView = 2131296513;
    editTextView = 2131296530;
    emailEditTextView = 2131296533;
    emailLayout = 2131296534;
    emailRecyclerView = 2131296535;
    englishButton = 2131296549;
    errorTextView = 2131296552;
    etLatLon = 2131296556;
    etPin = 2131296558;
    etRedeemCode = 2131296559;
    etSearch = 2131296560;
    etvAccount = 2131296562;
    etvCode = 2131296563;
    etvEnterAccount = 2131296565;
    etvEnterPassword = 2131296566;
    etvNewPassword = 2131296567;
    etvOldPassword = 2131296568;
    finishButton = 2131296585;
    flPoi = 2131296597;
    flRoot = 2131296598;
    followButton = 2131296605;
    followOptionView = 2131296606;
    forgotPasswordTextView = 2131296608;
    homePanelView = 2131296631;
    ibMore = 2131296636;
    ibShare = 2131296637;
    iconImageView = 2131296639;
    iconTextView = 2131296641;
    imageView = 2131296647;
    ivActivity = 2131296656;
    ivAdd = 2131296657;
    ivArrow = 2131296658;
    ivBack = 2131296659;
    ivBigPic = 2131296660;
    ivCalendar = 2131296661;
    ivCalendarClose = 2131296662;
    ivClearKeyword = 2131296664;
    ivClose = 2131296665;
    ivCloseShare = 2131296666;
    ivCode = 2131296667;
    ivDelete = 2131296669;
    ivFlagIcon = 2131296670;
    ivGoToday = 2131296671;
    ivIcon = 2131296673;
    ivIndicator = 2131296675;
    ivLabel = 2131296676;
    ivLogo = 2131296677;
    ivNextMonth = 2131296679;
    ivPhoto = 2131296680;
    ivPrevMonth = 2131296687;
    ivPreview = 2131296688;
    ivProductIcon = 2131296689;
    ivRecordAudio = 2131296690;
    ivRightsIndicator = 2131296691;
    ivSearch = 2131296692;
    ivSelected = 2131296694;
    ivShare = 2131296696;
    ivToggleIcon = 2131296697;
    lavLoading = 2131296705;
    lavSplashAnimation = 2131296706;
    lbDone = 2131296708;
    lbResetAppLockPin = 2131296709;
    letText = 2131296713;
    lightButton = 2131296714;
    lineView = 2131296718;
    listenerView = 2131296722;
    llBoardParent = 2131296726;
    llBottom = 2131296727;
    llCalendarContainer = 2131296729;
    llContent = 2131296730;
    llInterfaceType = 2131296732;
    llLink = 2131296733;
    llOld = 2131296734;
    llRandom = 2131296735;
    llRightsContainer = 2131296736;
    llRootContainer = 2131296737;
    llTips = 2131296738;
    llTop = 2131296739;
    llWeChatFriend = 2131296741;
    llWeChatMoment = 2131296742;
    llWeibo = 2131296743;
    loadingView = 2131296749;
    locationsCardView = 2131296754;
    locationsView = 2131296755;
    lvLoading = 2131296757;
    mapView = 2131296758;
    msvMap = 2131296817;
    mvMap = 2131296843;
    mvpPhotos = 2131296844;
    nameEditTextView = 2131296845;
    nextButton = 2131296854;
    notificationSwitchView = 2131296861;
    parentLayout = 2131296884;
    passwordEditTextView = 2131296888;
    passwordTipsView = 2131296889;
    pbProgress = 2131296893;
    photoViewPager = 2131296897;
    popTextView = 2131296900;
    privacyOptionView = 2131296905;
    privacyTextView = 2131296906;
    ptvTips = 2131296910;
    publishView = 2131296911;
    pvProduct_1 = 2131296912;
    pvProduct_2 = 2131296913;
    pvProduct_3 = 2131296914;
    rateOptionView = 2131296918;
    rbGeo = 2131296925;
    rbGps = 2131296926;
    rgInterface = 2131296935;
    rgInterfaceType = 2131296936;
    rivAvatar = 2131296941;
    rivAvatarOld = 2131296942;
    rivAvatarRandom = 2131296943;
    rtvDistance = 2131296951;
    rtvLabel = 2131296952;
    rtvLocation = 2131296953;
    rtvPercent = 2131296956;
    rtvRecord = 2131296959;
    rtvSummary = 2131296960;
    rtvTitle = 2131296962;
    rvAccount = 2131296964;
    rvAnalysis = 2131296965;
    rvList = 2131296968;
    rvPhoto = 2131296969;
    rvPin = 2131296970;
    rvPoiList = 2131296971;
    rvStablePoi = 2131296972;
    sPlaceholder = 2131296974;
    saveButton = 2131296976;
    searchCardView = 2131296987;
    searchView = 2131296988;
    sendTextView = 2131297004;
    shareView = 2131297005;
    sivAboutUs = 2131297013;
    sivAccount = 2131297014;
    sivAlbum = 2131297015;
    sivAppLock = 2131297016;
    sivAutoStart = 2131297017;
    sivChangePassword = 2131297018;
    sivClearAccount = 2131297019;
    sivClearCache = 2131297020;
    sivDataSync = 2131297021;
    sivDevHelper = 2131297022;
    sivEmail = 2131297023;
    sivExportData = 2131297024;
    sivFeedback = 2131297025;
    sivImportPicture = 2131297026;
    sivLaboratory = 2131297027;
    sivLanguage = 2131297028;
    sivLocation = 2131297029;
    sivLogout = 2131297030;
    sivMobile = 2131297031;
    sivMyPoi = 2131297032;
    sivNotification = 2131297033;
    sivPermission = 2131297034;
    sivRecord = 2131297035;
    sivRewardCoffee = 2131297036;
    sivSettings = 2131297037;
    sivTheme = 2131297038;
    sivUserInvite = 2131297039;
    slAdd = 2131297041;
    slAnalysisContainer = 2131297042;
    slPoiDetailContainer = 2131297043;
    slRightsContainer = 2131297044;
    slSwitch = 2131297045;
    slTabs = 2131297046;
    srlRefreshLayout = 2131297070;
    stiAutoRecord = 2131297086;
    stiAutoRecordPhoto = 2131297087;
    stiEnableDiskLog = 2131297088;
    stiLaboratory = 2131297089;
    stiSyncAudio = 2131297090;
    stiSyncFootprintAndNotes = 2131297091;
    stiSyncOnMobile = 2131297092;
    stiSyncPicture = 2131297093;
    stvProductOriginalPrice = 2131297096;
    svRootContainer = 2131297101;
    switchView = 2131297105;
    textView = 2131297136;
    tipsTextView = 2131297150;
    titleTextView = 2131297153;
    toggleButton = 2131297159;
    // toolBar and toolbar are assigned separately, 2131297160 and 2131297161. Mixing them up in
    // calling code yields the other value.
    toolBar = 2131297160;
    toolbar = 2131297161;
    tvAction = 2131297173;
    tvActiveTime = 2131297174;
    tvAppLock = 2131297176;
    tvAppLockBiometric = 2131297177;
    tvAreaCode = 2131297178;
    tvAroundPoiTab = 2131297179;
    tvCancel = 2131297181;
    tvChangeToOtherUnlockMethod = 2131297182;
    tvClose = 2131297183;
    tvColor = 2131297184;
    tvCount = 2131297186;
    tvDate = 2131297187;
    tvDesc = 2131297189;
    tvDownloading = 2131297190;
    tvExtra = 2131297191;
    tvFooterDesc = 2131297192;
    tvForgotPassword = 2131297193;
    tvForgotPin = 2131297194;
    tvGapTime = 2131297195;
    tvLabel = 2131297196;
    tvLastUpdateTime = 2131297197;
    tvLoginType = 2131297198;
    tvMessage = 2131297199;
    tvModifyAppLockPin = 2131297200;
    tvName = 2131297201;
    tvNameOld = 2131297202;
    tvNameRandom = 2131297203;
    tvNote = 2131297204;
    tvNoteTab = 2131297205;
    tvOpen = 2131297206;
    tvPhoto = 2131297207;
    tvPoi = 2131297209;
    tvPoiAddress = 2131297210;
    tvPoiName = 2131297211;
    tvPoiTab = 2131297212;
    tvProductName = 2131297214;
    tvProductPrice = 2131297215;
    tvPublish = 2131297216;
    tvRecord = 2131297217;
    tvRecordTab = 2131297218;
    tvRedeemOpen = 2131297219;
    tvResult = 2131297220;
    tvSlogan = 2131297221;
    tvStableTime = 2131297222;
    tvSyncNow = 2131297223;
    tvTabs = 2131297224;
    tvText = 2131297225;
    tvTime = 2131297226;
    tvTips = 2131297227;
    tvTitle = 2131297228;
    tvUnit = 2131297229;
    tvUserAccount = 2131297231;
    tvUsername = 2131297232;
    tvWeather = 2131297234;
    ugovLocation = 2131297238;
    ugovPhoto = 2131297239;
    vBackground = 2131297249;
    vColor = 2131297250;
    vExportCurrentUserDatabase = 2131297251;
    vPublishBg = 2131297256;
    vTopShadow = 2131297260;
    versionOptionView = 2131297261;
    viewBottomShadow = 2131297263;
    viewSelectedIndicator = 2131297264;
    vivVipInfo = 2131297274;
    vpPager = 2131297275;
    weChatOptionView = 2131297278;
    webView = 2131297279;
    wpMonth = 2131297282;
    // This is the last assignment in the block, 2131297283. It sits just below wrap (2131297284),
    // which has an initializer.
    wpYear = 2131297283;
  }

  /**
   * Private and empty. With the class final, no code outside can create an instance or subclass
   * it, so the fields are reached only statically.
   */
  private R$id() {}
}
