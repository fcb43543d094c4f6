/*
 * Base fragment that inflates the layout from getLayoutId, gives the root view a top margin equal
 * to the status bar height when the view fits system windows, and then runs initView and
 * initListeners from onViewCreated. The fragment registers itself with the event bus after that
 * setup and unregisters in onDestroy. Analytics calls from EventReporter are forwarded to
 * EventTracker with the attached context.
 */
package app.jalnenia.timeline.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.jalnenia.timeline.event.EventParams;
import app.jalnenia.timeline.event.EventReporter;
import app.jalnenia.timeline.event.EventTracker;
import app.jalnenia.timeline.util2.EventBusHelper;
import app.jalnenia.timeline.analysis.SyncDefaults;

import com.gyf.immersionbar.ktx.ImmersionBarKt;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

/**
 * fragment基类
 */
public abstract class BaseFragment extends Fragment implements EventReporter {

    /**
     * 动态添加顶部状态栏高度的margin
     */
    private void applyStatusBarMargin(View rootView) {
        // Both -1 values are MATCH_PARENT, and setLayoutParams replaces whatever params the
        // inflated root had, so any width, height or margins set on the root in XML are dropped.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(-1, -1);
        // The margin is only added when the root has fitsSystemWindows set; otherwise it is 0.
        lp.topMargin = rootView.getFitsSystemWindows() ? ImmersionBarKt.getStatusBarHeight(this) : 0;
        rootView.setLayoutParams(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public void initListeners() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        applyStatusBarMargin(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initView, then initListeners, then event bus registration.
        // BaseListFragment relies on initListeners running inside this super call.
        initView();
        initListeners();
        EventBusHelper.INSTANCE.registerSafely(this);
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
    public void postEvent(String eventName, EventParams eventParams) {
        // postEvent goes to logEvent, while sendEvent and postStickyEvent both go to trackEvent.
        // requireContext throws if the fragment is not attached.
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

    /**
     * This method is overridable; onDestroyView calls it through dynamic dispatch, so a subclass
     * override replaces this body.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering happens before super.onDestroy, so no event is delivered to this fragment
        // after it is destroyed.
        EventBusHelper.INSTANCE.unregisterSafely(this);
        super.onDestroy();
    }

    @Subscribe
    public final void onEvent(  SyncDefaults event) {

    }

    private HashMap viewCache;
}
