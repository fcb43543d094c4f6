/*
 * Base class for bottom-sheet dialogs. It inflates getLayoutId, and onViewCreated runs initView
 * and initListeners. In onStart it sizes the content to getSheetHeight, sets the peek height on
 * the sheet's BottomSheetBehavior, applies getBackgroundRes to the sheet container and makes the
 * window background transparent. show logs exceptions instead of throwing them. Event reporting
 * works the same way as in BaseFragment.
 */
package app.jalnenia.timeline.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import androidx.fragment.app.FragmentManager;

import app.jalnenia.timeline.event.EventParams;
import app.jalnenia.timeline.event.EventReporter;
import app.jalnenia.timeline.event.EventTracker;
import app.jalnenia.timeline.util.CommonUtilsKt;

import app.common.log.Logger;

import java.util.HashMap;

/**
 * 底部弹窗基类
 */
public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment implements EventReporter {

    public abstract int getLayoutId();

    public abstract void initView();

    public void initListeners() {
    }

    public int getSheetHeight() {
        // By default, both the sheet height and the peek height are the full screen height, so the
        // sheet opens fully expanded; subclasses override these methods to get a shorter sheet.
        return CommonUtilsKt.getScreenHeight(requireContext());
    }

    public int getPeekHeight() {
        return CommonUtilsKt.getScreenHeight(requireContext());
    }

    public int getBackgroundRes() {
        return android.R.color.transparent;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Any exception from super.show is caught and logged as a warning, so the caller gets
            // no signal when the dialog was not shown.
            super.show(manager, tag);
        } catch (Exception e) {
            Logger.w$default(Logger.INSTANCE, e, null, new Object[0], 2, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onStart() {
        // This runs after super.onStart, when the dialog has already placed the content view
        // inside its sheet container.
        super.onStart();
        //设置默认高度
        View view = getView();
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = getSheetHeight();
            view.setLayoutParams(layoutParams);
        }
        if (getView() != null && (getView().getParent() != null)) {
            View parent = (View) getView().getParent();
            // The content's parent is the view that carries the BottomSheetBehavior;
            // BottomSheetBehavior.from throws IllegalArgumentException if the view has none.
            BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
            behavior.setPeekHeight(getPeekHeight());
            // This replaces the container's own background; with the transparent default, the
            // content view's own shape shows through.
            parent.setBackgroundResource(getBackgroundRes());
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The window background is also cleared so that only the sheet itself is visible.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    /**
     * 在onAttach中调用的准备操作
     */
    public void prepareOnAttach() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        prepareOnAttach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike BaseFragment, no event bus registration happens here.
        initView();
        initListeners();
    }

    @Override
    public void postEvent(String eventName, EventParams eventParams) {
        EventTracker.INSTANCE.logEvent(requireContext(), eventName, eventParams);
    }

    @Override
    public void sendEvent(String eventName, EventParams eventParams) {
        EventTracker.INSTANCE.trackEvent(requireContext(), eventName, eventParams);
    }

    @Override
    public void postStickyEvent(String event, EventParams eventParams) {
        EventTracker.INSTANCE.trackEvent(requireContext(), event, eventParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    private HashMap viewCache;

    /**
     * This method is called from onDestroyView after super.onDestroyView.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
