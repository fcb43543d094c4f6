/*
 * Builds a contact screen with two setting rows. The follow row's label, extra text and click
 * target depend on whether ChannelHelper reports a Google Play build. The WeChat row shows a
 * dialog, then copies a fixed account name and opens WeChat. initView wires both rows, and every
 * view lookup goes through findViewCached, whose map is created on first use and shared by all
 * lookups.
 */
package app.jalnenia.timeline.ui.module.main.profile.aboutus.contactus;

import android.view.View;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.ui.base.activity.BaseActivity;
import app.jalnenia.timeline.ui.dialog.CommonDialogs;
import app.jalnenia.timeline.util.CommonUtilsKt;
import app.jalnenia.timeline.user.ChannelHelper;
import app.jalnenia.timeline.core.util.ClipboardUtils;
import app.jalnenia.timeline.core.util.PermissionRequester;
import app.jalnenia.timeline.ui.module.main.profile.widget.SettingItemView;

import java.util.HashMap;

import kotlin.Unit;

public final class ContactUsActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    public void initView() {
        // The follow option points to Twitter or Weibo depending on the channel.
        ChannelHelper channelHelper = ChannelHelper.instance;
        // Google Play builds show the fixed handle as extra text; other channels blank it with an
        // empty string, so only Google Play shows a handle.
        if (channelHelper.isGooglePlay(this)) {
            ((SettingItemView) findViewCached(R.id.followOptionView)).setExtraText("@SampleJournal");
            SettingItemView settingItemView = (SettingItemView) findViewCached(R.id.followOptionView);
            String string = getString(R.string.twitter);
            settingItemView.setLabel(string);
        } else {
            ((SettingItemView) findViewCached(R.id.followOptionView)).setExtraText("");
            SettingItemView settingItemView2 = (SettingItemView) findViewCached(R.id.followOptionView);
            String string2 = getString(R.string.weibo);
            settingItemView2.setLabel(string2);
        }
        SettingItemView settingItemView3 = (SettingItemView) findViewCached(R.id.followOptionView);
        CommonUtilsKt.setOnClick(settingItemView3, it -> {
            // The channel is checked again at click time rather than reused from the setup above,
            // so the opened app follows ChannelHelper's answer when tapped.
            if (ChannelHelper.instance.isGooglePlay(this)) {
                PermissionRequester.Companion.openTwitter(this);
            } else {
                PermissionRequester.Companion.openWeibo(this);
            }
            return Unit.INSTANCE;
        });
        SettingItemView settingItemView4 = (SettingItemView) findViewCached(R.id.weChatOptionView);
        CommonUtilsKt.setOnClick(settingItemView4, it -> {
            // Copies the account name, then opens WeChat once the dialog is confirmed.
            CommonDialogs.INSTANCE.showWechatCopied(this, () -> {
                // The copy runs before the app switch, so the name is already on the clipboard
                // when WeChat opens.
                ClipboardUtils.INSTANCE.copyText(this, "SampleJournal");
                PermissionRequester.Companion.openWeChat(this);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    private HashMap viewCache;

    // Caches findViewById lookups by id.
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A null from findViewById is stored too, but null is treated as a miss, so a missing id
        // is looked up again on every call.
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
