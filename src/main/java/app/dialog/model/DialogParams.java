/*
 * Holds everything a ContentLayout needs to build a dialog: item descriptions, action buttons, the
 * two cancel flags, and the show and dismiss listeners. The Companion offers two presets that pair
 * content with a neutral negative button followed by a positive button, both of which dismiss on
 * click. create adds a title item, while createSingleItem has only the content item. The $default
 * helpers and the mask constructor fill in omitted arguments, and the static createSingleItem lets
 * Kotlin callers reach the single-item preset. Instances are immutable and compared by value.
 */
package app.dialog.model;

import android.content.DialogInterface;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DialogParams {
  /**
   * The single instance used by the static createSingleItem.
   */
  public static final DialogParams.Companion Companion = new DialogParams.Companion((DefaultConstructorMarker) null);

  // Kotlin reads the field Companion as the nested class, so Kotlin callers reach the single-message
  // confirm dialog (negative, then positive action) through this static.
  public static DialogParams createSingleItem(int contentResId, int negativeTextResId, ViewPairListener negativeOnClickListener, int positiveTextResId, ViewPairListener positiveOnClickListener) {
    // Content is given by resource only: text content is null, both cancel flags are true, and
    // there is no dismiss listener.
    return Companion.createSingleItem(null, contentResId, negativeTextResId, negativeOnClickListener, positiveTextResId, positiveOnClickListener, true, true, null);
  }
  /**
   * Rendered in order by ContentLayout; empty by default.
   */
  private final List<ItemParam> itemParams;
  /**
   * The order here is the on-screen order of the buttons.
   */
  private final List<ActionParam> actionParams;
  private final boolean cancelOnTouchOutside;
  private final boolean cancelable;
  /**
   * The presets always leave this null; only the main constructor can set it.
   */
  private final DialogInterface.OnShowListener onShowListener;
  private final DialogInterface.OnDismissListener onDismissListener;

  public static final class Companion {
    private Companion() {
    }

    // mask 中置位的参数使用默认值
    public static DialogParams create$default(Companion companion, String title, Integer titleResId, String content, Integer contentResId, int negativeTextResId, ViewPairListener negativeOnClickListener, int positiveTextResId, ViewPairListener positiveOnClickListener, boolean cancelOnTouchOutside, boolean cancelable, DialogInterface.OnDismissListener onDismissListener, int mask, Object unused) {
      // The bits follow this method's parameters: 1 title, 2 titleResId, 4 content, 8
      // contentResId, 256 cancelOnTouchOutside, 512 cancelable, 1024 onDismissListener. The
      // required button ids and listeners at bits 16 to 128 have no default. Example: mask 256 |
      // 1024 yields a dialog that ignores outside touches and has no dismiss listener.
      if ((mask & 1) != 0) {
        title = (String)null;
      }

      if ((mask & 2) != 0) {
        titleResId = (Integer)null;
      }

      if ((mask & 4) != 0) {
        content = (String)null;
      }

      if ((mask & 8) != 0) {
        contentResId = (Integer)null;
      }

      if ((mask & 256) != 0) {
        // Here an outside touch does not cancel by default, unlike in createSingleItem$default.
        cancelOnTouchOutside = false;
      }

      if ((mask & 512) != 0) {
        cancelable = true;
      }

      if ((mask & 1024) != 0) {
        onDismissListener = (DialogInterface.OnDismissListener)null;
      }

      return companion.create(title, titleResId, content, contentResId, negativeTextResId, negativeOnClickListener, positiveTextResId, positiveOnClickListener, cancelOnTouchOutside, cancelable, onDismissListener);
    }

    // mask 中置位的参数使用默认值
    public static DialogParams createSingleItem$default(Companion companion, String content, Integer contentResId, int negativeTextResId, ViewPairListener negativeOnClickListener, int positiveTextResId, ViewPairListener positiveOnClickListener, boolean cancelOnTouchOutside, boolean cancelable, DialogInterface.OnDismissListener onDismissListener, int mask, Object unused) {
      // Bits: 1 content, 2 contentResId, 64 cancelOnTouchOutside, 128 cancelable, 256
      // onDismissListener. Example: mask 448 (64 + 128 + 256) gives a cancelable dialog that an
      // outside touch also cancels, with no dismiss listener.
      if ((mask & 1) != 0) {
        content = (String)null;
      }

      if ((mask & 2) != 0) {
        contentResId = (Integer)null;
      }

      if ((mask & 64) != 0) {
        cancelOnTouchOutside = true;
      }

      if ((mask & 128) != 0) {
        cancelable = true;
      }

      if ((mask & 256) != 0) {
        onDismissListener = (DialogInterface.OnDismissListener)null;
      }

      return companion.createSingleItem(content, contentResId, negativeTextResId, negativeOnClickListener, positiveTextResId, positiveOnClickListener, cancelOnTouchOutside, cancelable, onDismissListener);
    }

    /**
     * 快速创建方法
     */
    public final DialogParams create(String title, Integer titleResId, String content, Integer contentResId,
        int negativeTextResId, ViewPairListener negativeOnClickListener, int positiveTextResId, ViewPairListener positiveOnClickListener,
        boolean cancelOnTouchOutside, boolean cancelable, DialogInterface.OnDismissListener onDismissListener) {
      // Builds the title item before the content item, so the title renders above it; the trailing
      // mask is read by ItemParam's factory.
      List<ItemParam> itemParams = ItemParam.ItemParamFactory.buildList(
              ItemParam.factory,
              title, titleResId, 0, 0,
              content, contentResId, 0, 0,
              204, (Object)null
      );
      ActionParam.Companion actionCompanion = ActionParam.Companion;
      // Negative first, then positive: ContentLayout shows them left to right in COMMON and top to
      // bottom in VERTICAL.
      List<ActionParam> actionParams = CollectionsKt.listOf(new ActionParam[]{actionCompanion.createNeutral(negativeTextResId, negativeOnClickListener), actionCompanion.createPositive(positiveTextResId, positiveOnClickListener)});
      // Mask 16 nulls the show listener; all other arguments are kept as given.
      return new DialogParams(itemParams, actionParams, cancelOnTouchOutside, cancelable, (DialogInterface.OnShowListener)null, onDismissListener, 16, (DefaultConstructorMarker)null);
    }

    public final DialogParams createSingleItem(String content, Integer contentResId, int negativeTextResId, ViewPairListener negativeOnClickListener, int positiveTextResId, ViewPairListener positiveOnClickListener, boolean cancelOnTouchOutside, boolean cancelable, DialogInterface.OnDismissListener onDismissListener) {
      // A single content item; the title is left out entirely rather than hidden.
      List<ItemParam> itemParams = CollectionsKt.listOf(ItemParam.ItemParamFactory.buildItemParam(ItemParam.factory, content, contentResId, 0, 0, 12, (Object)null));
      ActionParam.Companion actionCompanion = ActionParam.Companion;
      List<ActionParam> actionParams = CollectionsKt.listOf(new ActionParam[]{actionCompanion.createNeutral(negativeTextResId, negativeOnClickListener), actionCompanion.createPositive(positiveTextResId, positiveOnClickListener)});
      // Same action pair and mask 16 as create.
      return new DialogParams(itemParams, actionParams, cancelOnTouchOutside, cancelable, (DialogInterface.OnShowListener)null, onDismissListener, 16, (DefaultConstructorMarker)null);
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  public final List<ActionParam> getActionParams() {
    return this.actionParams;
  }

  public final boolean getCancelOnTouchOutside() {
    return this.cancelOnTouchOutside;
  }

  public final boolean isCancelable() {
    return this.cancelable;
  }

  public final List<ItemParam> getItemParams() {
    return this.itemParams;
  }

  public final DialogInterface.OnDismissListener getOnDismissListener() {
    return this.onDismissListener;
  }

  public final DialogInterface.OnShowListener getOnShowListener() {
    return this.onShowListener;
  }

  public DialogParams(List<ItemParam> itemParams, List<ActionParam> actionParams, boolean cancelOnTouchOutside, boolean cancelable, DialogInterface.OnShowListener onShowListener, DialogInterface.OnDismissListener onDismissListener) {
    this.itemParams = itemParams;
    this.actionParams = actionParams;
    this.cancelOnTouchOutside = cancelOnTouchOutside;
    this.cancelable = cancelable;
    this.onShowListener = onShowListener;
    this.onDismissListener = onDismissListener;
  }

  // mask 中置位的参数使用默认值
  public DialogParams(List itemParams, List actionParams, boolean cancelOnTouchOutside, boolean cancelable, DialogInterface.OnShowListener onShowListener, DialogInterface.OnDismissListener onDismissListener, int mask, DefaultConstructorMarker marker) {
    // Six bits in parameter order: 1 and 2 give empty lists, 4 and 8 give true flags, and 16 and
    // 32 give null listeners.
    this((mask & 1) != 0 ? CollectionsKt.emptyList() : itemParams, (mask & 2) != 0 ? CollectionsKt.emptyList() : actionParams, (mask & 4) != 0 ? true : cancelOnTouchOutside, (mask & 8) != 0 ? true : cancelable, (mask & 16) != 0 ? (DialogInterface.OnShowListener)null : onShowListener, (mask & 32) != 0 ? (DialogInterface.OnDismissListener)null : onDismissListener);
  }

  public DialogParams() {
    // Mask 63 sets all six bits, so the result has empty lists, both flags true and no listeners,
    // whatever is passed.
    this((List)null, (List)null, false, false, (DialogInterface.OnShowListener)null, (DialogInterface.OnDismissListener)null, 63, (DefaultConstructorMarker)null);
  }

  @Override
  public String toString() {
    return "DialogParams(itemParams=" + this.itemParams + ", actionParams=" + this.actionParams + ", cancelOnTouchOutside=" + this.cancelOnTouchOutside + ", cancelable=" + this.cancelable + ", onShowListener=" + this.onShowListener + ", onDismissListener=" + this.onDismissListener + ")";
  }

  @Override
  public int hashCode() {
    int dismissHash = 0;
    List<ItemParam> items = this.itemParams;
    // A 31-multiplier fold over the six fields compared in equals; the lists hash through their
    // elements, so ActionParam.hashCode feeds into the result.
    int result = (items != null ? items.hashCode() : 0) * 31;
    List<ActionParam> actions = this.actionParams;
    result = (result + (actions != null ? actions.hashCode() : 0)) * 31;
    boolean flag = this.cancelOnTouchOutside;

    result = (result + (flag ? 1 : 0)) * 31;
    flag = this.cancelable;

    result = (result + (flag ? 1 : 0)) * 31;
    DialogInterface.OnShowListener showListener = this.onShowListener;
    result = (result + (showListener != null ? showListener.hashCode() : 0)) * 31;
    DialogInterface.OnDismissListener dismissListener = this.onDismissListener;
    if (dismissListener != null) {
      dismissHash = dismissListener.hashCode();
    }

    // The last field adds without a further multiply.
    return result + dismissHash;
  }

  @Override
  public boolean equals(Object o) {
    if (this != o) {
      if (o instanceof DialogParams) {
        DialogParams other = (DialogParams)o;
        // List equality compares items and actions element by element, in order.
        if (Intrinsics.areEqual(this.itemParams, other.itemParams) && Intrinsics.areEqual(this.actionParams, other.actionParams) && this.cancelOnTouchOutside == other.cancelOnTouchOutside && this.cancelable == other.cancelable && Intrinsics.areEqual(this.onShowListener, other.onShowListener) && Intrinsics.areEqual(this.onDismissListener, other.onDismissListener)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }
}
