/*
 * Builds and shows the app's bottom-sheet dialogs in three styles. CUSTOM creates a wrap-content
 * bottom sheet with rounded corners, applies the cancel flags and listeners from DialogParams,
 * runs the caller's settings and shows the dialog. COMMON and VERTICAL build a LinearLayout of
 * item views followed by action buttons, attach it as the custom view and then run the caller's
 * settings, all inside a settings function handed to CUSTOM.show. COMMON lays the actions out in
 * one horizontal row, while VERTICAL stacks them under the items. bindItem and bindAction style
 * each TextView from ItemParam and ActionParam through ItemViewFactory.
 */
package app.dialog.model;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.afollestad.materialdialogs.LayoutMode;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.bottomsheets.BottomSheet;
import com.afollestad.materialdialogs.bottomsheets.BottomSheetsKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import app.jalnenia.timeline.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public enum ContentLayout {
  CUSTOM() {
    // Only CUSTOM has this method; the other constants reach it through CUSTOM.show.
    public MaterialDialog createDialog(Context context) {
      MaterialDialog dialog = new MaterialDialog(context, new BottomSheet(LayoutMode.WRAP_CONTENT));
      // The first argument, the raw radius, is null, so the dimension resource sets the radius.
      dialog.cornerRadius(null, R.dimen.ui_radius_18);
      return dialog;
    }

    @Override
    public MaterialDialog show(Context context, DialogParams dialogParams, Function1<? super MaterialDialog, Unit> settings) {
      MaterialDialog dialog = this.createDialog(context);
      dialog.cancelOnTouchOutside(dialogParams.getCancelOnTouchOutside());
      dialog.cancelable(dialogParams.isCancelable());
      dialog.setOnShowListener(dialogParams.getOnShowListener());
      dialog.setOnDismissListener(dialogParams.getOnDismissListener());

      Resources resources = context.getResources();
      // 底部弹窗的 peek 高度设为屏幕高度
      BottomSheetsKt.setPeekHeight(dialog, resources.getDisplayMetrics().heightPixels, null);
      // The settings run after the params are applied and before show, so they can override any of
      // them.
      settings.invoke(dialog);
      dialog.show();
      return dialog;
    }
  },
  COMMON() {
    @Override
    public MaterialDialog show(Context context, DialogParams dialogParams, Function1<? super MaterialDialog, Unit> settings) {
      // Captures dialogParams and settings; CUSTOM.show calls it once with the new dialog.
      final class CommonSettings extends Lambda implements Function1 {
        public final void invoke(final MaterialDialog it) {
          ItemViewFactory factory = ItemViewFactory.INSTANCE;
          Context dialogContext = it.getContext();
          LinearLayout layout = factory.createLayout(dialogContext);

          // An item without a content layout id becomes a styled title TextView; otherwise its
          // layout is inflated as is. Item order is view order.
          for (ItemParam item : dialogParams.getItemParams()) {
            if (item.getItemContentLayoutResId() == null) {
              factory = ItemViewFactory.INSTANCE;
              dialogContext = it.getContext();
              TextView textView = factory.createTitleView(dialogContext);
              layout.addView(textView);
              bindItem(textView, item);
            } else {
              // With a null parent, the inflated root's layout_ attributes are not applied.
              layout.addView(LayoutInflater.from(it.getContext()).inflate(item.getItemContentLayoutResId().intValue(), (ViewGroup) null));
            }
          }

          // 操作按钮横向排列，按钮之间插入间隔
          LinearLayout actionLayout = new LinearLayout(it.getContext());
          int index = 0;
          actionLayout.setOrientation(LinearLayout.HORIZONTAL);
          actionLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
          int size = dialogParams.getActionParams().size();

          for (; index < size; index++) {
            ItemViewFactory viewFactory = ItemViewFactory.INSTANCE;
            Context actionContext = it.getContext();
            TextView textView = viewFactory.createTextView(actionContext, actionLayout.getOrientation());
            bindAction(it, textView, dialogParams.getActionParams().get(index));
            actionLayout.addView(textView);
            // Adds a spacer after every button except the last; with two actions the row is
            // button, space, button.
            if (0 <= index && index < dialogParams.getActionParams().size() - 1) {
              Space space = new Space(it.getContext());
              Resources resources = it.getContext().getResources();
              int spaceWidth = resources.getDimensionPixelSize(R.dimen.ui_margin_12);
              // -1 is MATCH_PARENT, so the gap spans the row's height and is ui_margin_12 wide.
              ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(spaceWidth, -1);
              space.setLayoutParams(params);
              actionLayout.addView(space);
            }
          }

          // The action row goes below all the items.
          layout.addView(actionLayout);
          // The custom view is set before the caller's settings, so the settings can act on it.
          setCustomView(it, layout);
          settings.invoke(it);
        }

        /**
         * Bridge for the untyped Function1 interface: casts the argument and returns Unit.
         */
        @Override
        public Object invoke(Object dialog) {
          this.invoke((MaterialDialog) dialog);
          return Unit.INSTANCE;
        }

        CommonSettings() {
          // Arity 1 for the Kotlin Lambda base.
          super(1);
        }
      }

      return ContentLayout.CUSTOM.show(context, dialogParams, new CommonSettings());
    }
  },
  VERTICAL() {
    @Override
    public MaterialDialog show(Context context, DialogParams dialogParams, Function1<? super MaterialDialog, Unit> settings) {
      final class VerticalSettings extends Lambda implements Function1 {
        public final void invoke(final MaterialDialog it) {
          ItemViewFactory factory = ItemViewFactory.INSTANCE;
          Context dialogContext = it.getContext();
          LinearLayout layout = factory.createLayout(dialogContext);

          for (ItemParam item : dialogParams.getItemParams()) {
            if (item.getItemContentLayoutResId() == null) {
              factory = ItemViewFactory.INSTANCE;
              dialogContext = it.getContext();
              TextView textView = factory.createTitleView(dialogContext);
              layout.addView(textView);
              bindItem(textView, item);
            } else {
              layout.addView(LayoutInflater.from(it.getContext()).inflate(item.getItemContentLayoutResId().intValue(), (ViewGroup) null));
            }
          }

          // Actions join the same vertical layout after the items, each sized by that layout's
          // orientation.
          for (ActionParam actionParam : dialogParams.getActionParams()) {
            factory = ItemViewFactory.INSTANCE;
            dialogContext = it.getContext();
            TextView textView = factory.createTextView(dialogContext, layout.getOrientation());
            bindAction(it, textView, actionParam);
            layout.addView(textView);
          }

          setCustomView(it, layout);
          settings.invoke(it);
        }

        @Override
        public Object invoke(Object dialog) {
          this.invoke((MaterialDialog) dialog);
          return Unit.INSTANCE;
        }

        VerticalSettings() {
          super(1);
        }
      }

      return ContentLayout.CUSTOM.show(context, dialogParams, new VerticalSettings());
    }
  };

  public final MaterialDialog setCustomView(MaterialDialog dialog, ViewGroup container) {
    // Passes the container as a view with a null layout resource; the four booleans are the
    // library's customView layout options.
    return DialogCustomViewExtKt.customView(dialog, null, container, true, true, false, true);
  }

  public final void bindAction(MaterialDialog dialog, TextView target, ActionParam actionParam) {
    Integer backgroundResId = actionParam.getBackgroundResId();
    // A missing background becomes 0, which setBackgroundResource treats as removing the
    // background.
    int background = backgroundResId != null ? backgroundResId : 0;
    target.setBackgroundResource(background);
    ItemViewFactory.INSTANCE.setTextOrRes(target, actionParam.getText(), actionParam.getTextResId());
    ItemViewFactory.INSTANCE.setTextColorOrRes(target, actionParam.getTextColor(), actionParam.getTextColorResId());
    ItemViewFactory.INSTANCE.setTextSizeOrRes(target, actionParam.getTextSize(), actionParam.getTextSizeResId());
    // Each bind installs a fresh listener, replacing any earlier one on the view.
    target.setOnClickListener(new ActionClickListener(actionParam, dialog));
  }

  public final void bindItem(TextView target, ItemParam itemParam) {
    // Items with neither text nor a text resource are hidden with GONE, so they take no space.
    if (ItemViewFactory.INSTANCE.hasText(itemParam.getText(), itemParam.getTextResId())) {
      target.setVisibility(View.VISIBLE);
      ItemViewFactory.INSTANCE.setTextOrRes(target, itemParam.getText(), itemParam.getTextResId());
      ItemViewFactory.INSTANCE.setTextColorOrRes(target, itemParam.getTextColor(), itemParam.getTextColorResId());
      ItemViewFactory.INSTANCE.setTextSizeOrRes(target, itemParam.getTextSize(), itemParam.getTextSizeResId());
    } else {
      target.setVisibility(View.GONE);
    }
  }

  /**
   * Each style returns the dialog it showed.
   */
  public abstract MaterialDialog show(Context context, DialogParams dialogParams, Function1<? super MaterialDialog, Unit> settings);

  // mask 第 3 位置位时使用空的 settings
  public static MaterialDialog show$default(ContentLayout layout, Context context, DialogParams dialogParams, Function1 settings, int mask, Object unused) {
    // Bit 4 is the third parameter, settings. Example: mask 4 shows the dialog with NoopSettings,
    // so nothing runs beyond the style's own setup.
    if ((mask & 4) != 0) {
      settings = NoopSettings.INSTANCE;
    }

    return layout.show(context, dialogParams, settings);
  }

  private ContentLayout() {
  }

  ContentLayout(DefaultConstructorMarker marker) {
    this();
  }
}
