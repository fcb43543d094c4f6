/*
 * Guide screen shown before the PIN lock can be set up: it renders a rich-text tip and a button
 * that sends the user to the login route for a result under request code 100. When that result
 * comes back as 1 or -1, it opens the lock screen in PIN settings mode and closes itself.
 */
package app.jalnenia.timeline.ui.module.main.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.util.CommonUtilsKt;
import app.jalnenia.timeline.common.RouterLinks;
import app.jalnenia.timeline.ui.base.activity.BaseActivity;
import app.jalnenia.timeline.ui.module.app_lock.AppLockGuard;
import app.jalnenia.timeline.ui.module.app_lock.lock.LockAction;
import app.jalnenia.timeline.ui.module.app_lock.lock.LockType;
import app.jalnenia.timeline.ui.widget.richtext.RichTextView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class OpenAppLockGuideToLoginActivity extends BaseActivity {
    /**
     * Lazily created view cache used by _$_findCachedViewById, keyed by view id.
     */
    private HashMap _$_findViewCache;
    public static final OpenAppLockGuideToLoginActivity.Launcher Companion = new OpenAppLockGuideToLoginActivity.Launcher((DefaultConstructorMarker)null);

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_app_lock_guide;
    }

    @Override
    public void initView() {
        RichTextView label = (RichTextView)this._$_findCachedViewById(R.id.rtvLabel);
        label.setRichText(this.getString(R.string.app_lock_login_tips));
        Button button = (Button)this._$_findCachedViewById(R.id.btnLoginOrRegister);
        final class LoginClick extends Lambda implements Function1 {
            LoginClick() {
                super(1);
            }

            public final void invoke(View it) {
                // navigation(activity, 100) starts the login route for a result, so the return
                // lands in onActivityResult with requestCode 100; the LOGIN_REFER extra is passed
                // along as a fixed string.
                ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.getLoginUri0()).withString("LOGIN_REFER", "设置密码锁").navigation(OpenAppLockGuideToLoginActivity.this, 100);
            }

            @Override
            public Object invoke(Object o) {
                this.invoke((View)o);
                return Unit.INSTANCE;
            }
        }
        CommonUtilsKt.setOnClick(button, new LoginClick());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // -1 is Activity.RESULT_OK and 1 is RESULT_FIRST_USER; any other code, such as 0
            // (RESULT_CANCELED), leaves the guide open.
            if (resultCode == 1 || resultCode == -1) {
                AppLockGuard.showLockScreen(this, LockType.Pin, LockAction.Settings);
                this.finish();
            }
        }

    }

    public View _$_findCachedViewById(int id) {
        // The map is created on first lookup; a view not found is stored as null but reads back as
        // null, so its findViewById repeats on the next call.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Static entry point exposed as Companion; start launches the guide with a plain intent
     * carrying no extras.
     */
    public static final class Launcher {
        public final void start(Activity activity) {
            Intent intent = new Intent(activity, OpenAppLockGuideToLoginActivity.class);
            activity.startActivity(intent);
        }

        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
