/*
 * Stateless click handler used through its single INSTANCE: invoke casts the argument to a View,
 * marks the DevHelperActivity launcher as shown through that view's context, and shows a fixed
 * toast.
 */
package app.jalnenia.timeline.ui.module.main.profile.aboutus;

import android.content.Context;
import android.view.View;

import app.jalnenia.timeline.ui.module.main.profile.settings.dev_helper.DevHelperActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.ui.toast.ToastUtils;

final class DevModeClick extends Lambda implements Function1 {
    public static final DevModeClick INSTANCE = new DevModeClick();

    public final void enableDeveloperMode(View it) {
        Context context = it.getContext();
        DevHelperActivity.Companion.setLauncherShown(context, true);
        Context toastContext = it.getContext();
        ToastUtils.showTextDefaults(toastContext, "已开启开发者模式，请到设置中查看", false, 4, null);
    }

    @Override
    public Object invoke(Object o) {
        // A non-View argument makes the cast throw ClassCastException; Unit is returned to satisfy
        // Function1.
        this.enableDeveloperMode((View)o);
        return Unit.INSTANCE;
    }

    DevModeClick() {
        super(1);
    }
}
