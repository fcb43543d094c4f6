/*
 * Drives the profile tab: it binds the user's avatar and display name, wires click handlers on the
 * settings entries, and refreshes data when launched screens return results. Three presenters are
 * created with the fragment, attached to it in onCreate and registered as lifecycle observers;
 * this class implements the view interfaces, such as setCount and setText, through which they
 * update the screen. refreshProfile is the shared refresh path, run from initView, onResume, some
 * activity results and an EventBus event. Analysis results arrive as a sticky AnalysisSummary
 * event and are rendered into a lazily created adapter. View lookups go through an id cache that
 * onDestroyView empties.
 */
package app.jalnenia.timeline.ui.module.main.profile;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.biometric.BiometricAuthenticator;
import app.jalnenia.timeline.event.EventParams;
import app.jalnenia.timeline.event.EventReporter;
import app.jalnenia.timeline.image.ImageLoader;
import app.jalnenia.timeline.router.LoginNavigationKt;
import app.jalnenia.timeline.component.mvp.user.FetchUserInfoPresenter;
import app.jalnenia.timeline.util2.LocaleHelper;
import app.jalnenia.timeline.util2.NavigationHelper;
import app.jalnenia.timeline.common.RouterLinks;
import app.jalnenia.timeline.user.SimpleAnimatorListener;
import app.jalnenia.timeline.user.UserLoader;
import app.jalnenia.timeline.util.CommonUtilsKt;
import app.jalnenia.timeline.analysis.AnalysisConstants;
import app.jalnenia.timeline.analysis.AnalysisSummary;
import app.jalnenia.timeline.analysis.ImportOptions;
import app.jalnenia.timeline.analysis.VisibleFlag;
import app.jalnenia.timeline.ui.base.BaseFragment;
import app.jalnenia.timeline.ui.dialog.CommonDialogs;
import app.jalnenia.timeline.ui.module.app_lock.AppLockGuard;
import app.jalnenia.timeline.ui.module.app_lock.lock.LockAction;
import app.jalnenia.timeline.ui.module.app_lock.lock.LockType;
import app.jalnenia.timeline.ui.module.app_lock.settings.AppLockSettingsActivity;
import app.jalnenia.timeline.ui.module.main.MainView;
import app.jalnenia.timeline.ui.module.main.analysis.AnalysisResultAdapter;
import app.jalnenia.timeline.ui.module.main.profile.lab.LabActivity;
import app.jalnenia.timeline.ui.module.main.profile.settings.SettingsActivity;
import app.jalnenia.timeline.ui.module.main.profile.sync.SyncManagerPresenter;
import app.jalnenia.timeline.ui.module.main.profile.sync.SyncView;
import app.jalnenia.timeline.ui.module.main.profile.widget.SettingItemView;
import app.jalnenia.timeline.ui.module.main.profile.widget.VipInfoView;
import app.jalnenia.timeline.ui.widget.tip.TipsBuilder;
import app.jalnenia.timeline.ui.widget.tip.draw.GuideConfigBuilder;
import app.jalnenia.timeline.ui.widget.tip.model.TipParams;
import app.jalnenia.timeline.ui.widget.tip.model.TipParamsBuilder;
import app.jalnenia.timeline.ui.widget.tip.model.TipStyle;

import app.mvp.MvpView2;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.androidanimations.library.YoYo;
import com.makeramen.roundedimageview.RoundedImageView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ProfileFragment extends BaseFragment implements ProfileView, MvpView2, SyncView, MainView {
    /**
     * Each presenter is created with the fragment; onCreate attaches it to this view and registers
     * it as a lifecycle observer.
     */
    private ProfilePresenter profilePresenter = new ProfilePresenter();
    private FetchUserInfoPresenter fetchUserInfoPresenter = new FetchUserInfoPresenter();
    private SyncManagerPresenter syncManagerPresenter = new SyncManagerPresenter();

    /**
     * Created on the first getAppLockPresenter call, which initView makes when labelling the app
     * lock entry; the same instance is reused afterwards.
     */
    private final Lazy<BiometricAuthenticator> appLockLazy;
    private final Lazy<AnalysisResultAdapter> analysisAdapterLazy;
    /**
     * Id-to-View cache used by findViewById; it is null until the first lookup and is emptied by
     * clearViewCache.
     */
    private HashMap viewCache11;

    /**
     * Latest summary from the sticky EventBus event; it stays null until one is delivered, and
     * updateAnalysis does nothing while it is null.
     */
    private AnalysisSummary analysisData;

    public ProfileFragment() {
        // kotlin lazy runs this block once, on the first getValue, and keeps the result.
        this.appLockLazy = LazyKt.lazy(new Function0<BiometricAuthenticator>() {
            @Override
            public BiometricAuthenticator invoke() {
                return new BiometricAuthenticator(null, ProfileFragment.this, 1, null);
            }
        });
        // The shared factory builds the adapter over an empty list; initView binds this same
        // instance to rvAnalysis, so later setList calls show up in the list.
        this.analysisAdapterLazy = LazyKt.lazy(AnalysisAdapterFactory.INSTANCE);
    }

    private final BiometricAuthenticator getAppLockPresenter() {
        return this.appLockLazy.getValue();
    }

    private final AnalysisResultAdapter getAnalysisAdapter() {
        return this.analysisAdapterLazy.getValue();
    }

    @Override
    public void setCount(final int count) {
        // A positive count is shown as the entry's extra text, e.g. 3 shows "3"; zero or a
        // negative value shows the error icon while ProfilePrefs still asks for the common address
        // hint, and otherwise hides the extra area.
        if(count > 0) {
            ((SettingItemView)this.findViewById(R.id.sivMyPoi)).setExtraText(String.valueOf(count));
        } else {
            ProfilePrefs profilePrefs = ProfilePrefs.INSTANCE;
            Context context = ProfileFragment.this.requireContext();
            if(profilePrefs.isCommonAddressHintNeeded(context)) {
                ((SettingItemView)this.findViewById(R.id.sivMyPoi)).setExtraStyle(R.drawable.ic_error, 6, 6);
            } else {
                ((SettingItemView)this.findViewById(R.id.sivMyPoi)).setExtraVisible(false);
            }

        }
    }

    /**
     * Rebinds user info from the current UserLoader instance, re-renders analysis results,
     * refreshes the VIP card and asks the sync presenter to recompute upload progress. It needs an
     * attached context, since requireContext throws otherwise, and a created view, since
     * findViewById returns null without one.
     */
    private final void refreshProfile() {
        UserLoader user = UserLoader.Companion.getInstance(ProfileFragment.this.requireContext());
        this.bindUserInfo(user);
        this.updateAnalysis();
        ((VipInfoView)this.findViewById(R.id.vivVipInfo)).refresh();
        this.syncManagerPresenter.calculateUploadProgress(ProfileFragment.this.requireContext());
    }

    /**
     * Replaces the adapter's whole list with the results the summary builds for this context; with
     * no summary yet, the adapter keeps its current list.
     */
    private final void updateAnalysis() {
        if(this.analysisData != null) {
            AnalysisResultAdapter adapter = this.getAnalysisAdapter();
            AnalysisSummary summary = this.analysisData;
            Context context = ProfileFragment.this.requireContext();
            adapter.setList(summary.buildResults(context));
        }
    }

    /**
     * Wires each entry's click handler through setOnSafeClickListener, labels the app lock entry,
     * binds the analysis adapter, and ends with one refreshProfile.
     */
    @Override
    public void initView() {
        RoundedImageView avatarView = (RoundedImageView)this.findViewById(R.id.rivAvatar);
        CommonUtilsKt.setOnSafeClickListener(avatarView, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                UserLoader.Companion provider = UserLoader.Companion;
                // Logged-in users open avatar editing with request 106, which onActivityResult
                // answers with refreshProfile on RESULT_OK; everyone else goes to login with
                // request 100.
                if(provider.getInstance(it.getContext()).isLoggedIn()) {
                    if(provider.getInstance(ProfileFragment.this.requireContext()).hasAvatar()) {
                        // The EDIT_AVATAR event is reported only when an avatar already exists,
                        // but the navigation happens either way.
                        EventReporter.DefaultImpls.event$default(ProfileFragment.this, "EDIT_AVATAR", null, 2, null);
                    }

                    ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.getEditAvatarUri()).navigation(ProfileFragment.this.requireActivity(), 106);
                } else {
                    ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.getLoginUri()).withString("LOGIN_REFER", "个人中心").navigation(ProfileFragment.this.requireActivity(), 100);
                }

                return Unit.INSTANCE;
            }
        });
        TextView usernameView = (TextView)this.findViewById(R.id.tvUsername);
        CommonUtilsKt.setOnSafeClickListener(usernameView, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                UserLoader.Companion provider = UserLoader.Companion;
                Context context = it.getContext();
                UserLoader user = provider.getInstance(context);
                if(user.isLoggedIn()) {
                    CommonDialogs commonDialogs = CommonDialogs.instance;
                    Context dialogContext = ProfileFragment.this.requireContext();
                    TextView usernameTv = (TextView)ProfileFragment.this.findViewById(R.id.tvUsername);
                    CharSequence text = usernameTv.getText();
                    // A null label text becomes an empty string, so the dialog always receives a
                    // non-null original name.
                    String originName = text != null ? text.toString() : null;
                    if(originName == null) {
                        originName = "";
                    }

                    commonDialogs.showEditNameDialog(dialogContext, originName, R.string.edit_name, 20, null, new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String name) {
                            // The confirmed name is passed to ProfilePresenter.saveUserName; this
                            // callback does not update the label itself.
                            ProfilePresenter profilePresenter = ProfileFragment.this.profilePresenter;
                            Context context = ProfileFragment.this.requireContext();
                            profilePresenter.saveUserName(context, name);
                            return Unit.INSTANCE;
                        }
                    });
                } else {
                    // Same login route and refer label as the avatar click, so a login result on
                    // request 100 also triggers refreshProfile.
                    ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.getLoginUri()).withString("LOGIN_REFER", "个人中心").navigation(ProfileFragment.this.requireActivity(), 100);
                }

                return Unit.INSTANCE;
            }
        });
        VipInfoView vipInfoView = (VipInfoView)this.findViewById(R.id.vivVipInfo);
        CommonUtilsKt.setOnSafeClickListener(vipInfoView, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                // Buying VIP uses request 103; when that screen returns RESULT_OK,
                // onActivityResult may show the sync manager tip.
                Postcard postcard = ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.getBuyVipUri()).withString("REFER", "个人中心");
                FragmentActivity activity = ProfileFragment.this.requireActivity();
                LoginNavigationKt.navigationWithCheckLogin$default(postcard, activity, 103, "个人中心", null, 8, null);
                // The click event is reported with a scene parameter, whether or not the login
                // check lets the navigation through.
                EventReporter.DefaultImpls.event$default(ProfileFragment.this, "planLearnMoreClick", (new EventParams()).put("scene", "个人中心会员卡片"), 0, null);
                return Unit.INSTANCE;
            }
        });
        SettingItemView myPoiView = (SettingItemView)this.findViewById(R.id.sivMyPoi);
        CommonUtilsKt.setOnSafeClickListener(myPoiView, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                NavigationHelper navigationHelper = NavigationHelper.INSTANCE;
                FragmentActivity activity = ProfileFragment.this.requireActivity();
                // Request 105 makes onActivityResult refetch the address count whatever the
                // result; the address hint preference is cleared on every click.
                navigationHelper.openCommonAddress(activity, 105);
                ProfilePrefs profilePrefs = ProfilePrefs.INSTANCE;
                Context context = ProfileFragment.this.requireContext();
                profilePrefs.hideCommonAddressHint(context);
                return Unit.INSTANCE;
            }
        });
        SettingItemView dataSyncView = (SettingItemView)this.findViewById(R.id.sivDataSync);
        // A shared stateless handler that opens SyncManagerActivity.
        CommonUtilsKt.setOnSafeClickListener(dataSyncView, SyncDataClickHandler.INSTANCE);
        // First use of the lazy authenticator, which creates it; the app lock label text is built
        // from it.
        BiometricAuthenticator authenticator = this.getAppLockPresenter();
        SettingItemView v = (SettingItemView)this.findViewById(R.id.sivAppLock);
        Context context = ProfileFragment.this.requireContext();
        // The label is computed only here, in initView; refreshProfile and onResume do not
        // recompute it.
        v.setLabel(AppLockSettingsActivity.COMPANION.buildTitle(context, authenticator));
        v = (SettingItemView)this.findViewById(R.id.sivAppLock);
        CommonUtilsKt.setOnSafeClickListener(v, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                // Logged-in users get the PIN lock screen in settings mode; everyone else gets the
                // screen that guides them to log in first.
                if(UserLoader.Companion.getInstance(ProfileFragment.this.requireContext()).isLoggedIn()) {
                    AppLockGuard appLockGuard = AppLockGuard.instance;
                    FragmentActivity activity = ProfileFragment.this.requireActivity();
                    appLockGuard.showLockScreen(activity, LockType.Pin, LockAction.Settings);
                } else {
                    OpenAppLockGuideToLoginActivity.Launcher companion = OpenAppLockGuideToLoginActivity.Companion;
                    FragmentActivity activity = ProfileFragment.this.requireActivity();
                    companion.start(activity);
                }

                return Unit.INSTANCE;
            }
        });
        ProfilePrefs p = ProfilePrefs.INSTANCE;
        Context ctx = ProfileFragment.this.requireContext();
        // The red dot is shown while the preference is set; the settings click handler below
        // clears it.
        if(p.isSettingRedPointShown(ctx)) {
            ((SettingItemView)this.findViewById(R.id.sivSettings)).setExtraStyle(R.drawable.ic_error, 6, 6);
        }

        v = (SettingItemView)this.findViewById(R.id.sivSettings);
        CommonUtilsKt.setOnSafeClickListener(v, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                SettingsActivity.Launcher launcher = SettingsActivity.Launcher;
                FragmentActivity settings = ProfileFragment.this.requireActivity();
                // Settings uses request 104; a 45245 result from it triggers the locale update and
                // activity recreate in onActivityResult.
                launcher.start(settings, 104);
                ProfilePrefs profilePrefs = ProfilePrefs.INSTANCE;
                Context context = ProfileFragment.this.requireContext();
                // The preference is cleared and the dot hidden only on a click where the
                // preference was still set.
                if(profilePrefs.isSettingRedPointShown(context)) {
                    context = ProfileFragment.this.requireContext();
                    profilePrefs.setSettingRedPointShown(context, false);
                    SettingItemView settingItemView = (SettingItemView)ProfileFragment.this.findViewById(R.id.sivSettings);
                    settingItemView.setExtraVisible(false);
                }

                return Unit.INSTANCE;
            }
        });
        SettingItemView feedbackView = (SettingItemView)this.findViewById(R.id.sivFeedback);
        CommonUtilsKt.setOnSafeClickListener(feedbackView, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                EventReporter.DefaultImpls.event$default(ProfileFragment.this, "CLICK_FAQ", null, 2, null);
                // Unlike the other entries, no request code is given, so onActivityResult has no
                // branch for this screen.
                ARouter.getInstance().build(RouterLinks.WebLinks.INSTANCE.getFeedbackUri()).navigation();
                return Unit.INSTANCE;
            }
        });
        v = (SettingItemView)this.findViewById(R.id.sivLaboratory);
        // The entry is hidden during setup, so its click handler can only fire if the entry is
        // shown again.
        v.setVisibility(View.GONE);
        v = (SettingItemView)this.findViewById(R.id.sivLaboratory);
        CommonUtilsKt.setOnSafeClickListener(v, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                LabActivity.Companion.start(ProfileFragment.this.requireContext());
                return Unit.INSTANCE;
            }
        });
        SettingItemView userInviteView = (SettingItemView)this.findViewById(R.id.sivUserInvite);
        CommonUtilsKt.setOnSafeClickListener(userInviteView, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                UserLoader.Companion provider = UserLoader.Companion;
                Context context = it.getContext();
                UserLoader user = provider.getInstance(context);
                if(user.isLoggedIn()) {
                    // Logged-in users open the in-app browser without a title bar through the
                    // login-checking navigation with request 100; everyone else goes straight to
                    // login with request 100.
                    Postcard postcard = ARouter.getInstance().build("/web/browser").withString("url", ProfileFragment.this.profilePresenter.getUserName()).withBoolean("is_show_title_bar", false);
                    FragmentActivity activity = ProfileFragment.this.requireActivity();
                    LoginNavigationKt.navigationWithCheckLogin$default(postcard, activity, 100, null, null, 12, null);
                } else {
                    ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.getLoginUri()).navigation(ProfileFragment.this.requireActivity(), 100);
                }

                // The invitation click event is reported in both branches.
                EventReporter.DefaultImpls.eventM$default(ProfileFragment.this, "invitationButtonClick", null, 2, null);
                return Unit.INSTANCE;
            }
        });
        RecyclerView analysisRv = (RecyclerView)this.findViewById(R.id.rvAnalysis);
        // The adapter is bound before refreshProfile, so updateAnalysis fills a list the
        // RecyclerView already displays.
        analysisRv.setAdapter(this.getAnalysisAdapter());
        this.refreshProfile();
    }

    private final void bindUserInfo(UserLoader user) {
        // The avatar loads with a center-crop transform, with pic_default supplied as the default
        // image.
        ImageLoader.INSTANCE.loadInto((RoundedImageView)this.findViewById(R.id.rivAvatar), user.getAvatar(), R.drawable.pic_default, null, R.drawable.pic_default, RequestOptions.centerCropTransform(), true, null);
        if(user.isLoggedIn()) {
            // Display name priority is nickname, then mobile, then email, then a fixed placeholder
            // literal; e.g. an empty nickname with a mobile set shows the mobile. Logged-out users
            // see the hint_not_login string.
            if(user.getNickname().length() > 0) {
                TextView usernameView = (TextView)this.findViewById(R.id.tvUsername);
                usernameView.setText(user.getNickname());
            } else if(user.getMobile().length() > 0) {
                TextView usernameView = (TextView)this.findViewById(R.id.tvUsername);
                usernameView.setText(user.getMobile());
            } else if(user.getEmail().length() > 0) {
                TextView usernameView = (TextView)this.findViewById(R.id.tvUsername);
                usernameView.setText(user.getEmail());
            } else {
                TextView usernameView = (TextView)this.findViewById(R.id.tvUsername);
                usernameView.setText("示例用户");
            }
        } else {
            ((TextView)this.findViewById(R.id.tvUsername)).setText(R.string.hint_not_login);
        }

    }

    // Highlights the app lock entry once, after enough footprints have been recorded.
    private final void showAppLockGuide() {
        ProfilePrefs profilePrefs = ProfilePrefs.INSTANCE;
        Context context = ProfileFragment.this.requireContext();
        // The highlight requires at least 5 recorded footprints and the app-pin guide preference
        // still pending; the preference is written before the animation starts.
        if(profilePrefs.getFootprintCount(context) >= 5) {
            context = ProfileFragment.this.requireContext();
            if(profilePrefs.isUserGuideAppPinNeeded(context)) {
                context = ProfileFragment.this.requireContext();
                profilePrefs.setUserGuideAppPinShown(context, false);
                // Timeline: the fade-in starts after 1000 ms and lasts 500 ms, reaching full tint
                // at 1.5 s. Its end starts a fade-out delayed by 1500 ms and lasting 500 ms, so
                // the entry is clear again about 3.5 s after the call.
                YoYo.with(new BackgroundFadeInAnimator()).withListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Listeners are removed from the finished fade-in before the fade-out is
                        // chained.
                        animation.removeAllListeners();
                        YoYo.with(new BackgroundFadeOutAnimator()).duration(500L).delay(1500L).playOn((SettingItemView)ProfileFragment.this.findViewById(R.id.sivAppLock));
                    }
                }).duration(500L).delay(1000L).playOn((SettingItemView)this.findViewById(R.id.sivAppLock));
            }
        }

    }

    @Override
    public void setText(String text) {
        TextView usernameView = (TextView)this.findViewById(R.id.tvUsername);
        // Sets the username label directly, bypassing the nickname, mobile and email choice made
        // in bindUserInfo.
        usernameView.setText(text);
    }

    @Override
    public void initListeners() {
        // Only fetches the common address count; the click handlers are set in initView.
        this.profilePresenter.fetchCommonAddressCount();
    }

    @Override
    public void onLoadEnd() {
        ((ScrollView)this.findViewById(R.id.svRootContainer)).scrollTo(0, 0);
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void clearViewCache() {
        // The map is null when no lookup has happened yet, so there is nothing to clear.
        HashMap viewCache = this.viewCache11;
        if(viewCache != null) {
            viewCache.clear();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    public void showProgress(String progressText) {
    }

    @Override
    public void setImportTips(String tips) {
    }

    @Override
    public void refresh() {
        // Delegates to the SyncView interface's default refresh implementation.
        SyncView.DefaultImpls.refresh(ProfileFragment.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The checks are independent, but their request codes all differ, so at most one branch
        // runs per result.
        if(requestCode == 105) {
            this.profilePresenter.fetchCommonAddressCount();
        }

        // When settings returns 45245, the locale is applied to the context and the hosting
        // activity is recreated so its views are rebuilt.
        if(requestCode == 104 && resultCode == 45245) {
            LocaleHelper localeHelper = LocaleHelper.instance;
            Context context = ProfileFragment.this.requireContext();
            localeHelper.updateContext(context);
            ProfileFragment.this.requireActivity().recreate();
        }

        // -1 is Activity.RESULT_OK; the login branch below also accepts 1,
        // Activity.RESULT_FIRST_USER.
        if(106 == requestCode && resultCode == -1) {
            this.refreshProfile();
        }

        if(requestCode == 100 && (resultCode == -1 || resultCode == 1)) {
            this.refreshProfile();
        }

        if(103 == requestCode && resultCode == -1) {
            ProfilePrefs p = ProfilePrefs.INSTANCE;
            Context context = ProfileFragment.this.requireContext();
            // The tip is marked hidden in the preferences before it is drawn, then shown as a
            // rounded rectangle around the data sync entry with the sync_manager_tips title.
            if(p.isSyncManagerTipNeeded(context)) {
                context = ProfileFragment.this.requireContext();
                p.hideSyncManagerTip(context);
                TipsBuilder tipsBuilder = new TipsBuilder(ProfileFragment.this.requireActivity());
                SettingItemView v = (SettingItemView)this.findViewById(R.id.sivDataSync);
                TipParams tipParams = (new TipParamsBuilder(v)).setTipStyle(TipStyle.RoundRect).setRadius(16).setMargins(8, 0, 8, 0).build();
                GuideConfigBuilder guideConfig = (new GuideConfigBuilder()).setTitleResId(R.string.sync_manager_tips).setMarginStart(8).setMaxCount(13);
                Context ctx = ProfileFragment.this.requireContext();
                tipsBuilder.addTip(tipParams, guideConfig.build(ctx)).show();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each presenter gets this fragment as its view and then follows the fragment's lifecycle
        // as an observer.
        this.profilePresenter.attachView(this);
        this.getLifecycle().addObserver(this.profilePresenter);
        this.fetchUserInfoPresenter.attachView(this);
        this.getLifecycle().addObserver(this.fetchUserInfoPresenter);
        this.syncManagerPresenter.attachView(this);
        this.getLifecycle().addObserver(this.syncManagerPresenter);
    }

    /**
     * Because the subscription is sticky, a summary posted before registration is still delivered;
     * with no thread mode given, the handler runs on the posting thread.
     */
    @Subscribe(
            sticky = true
    )
    public final void onEvent(AnalysisSummary analysisData) {
        // Stored so that later refreshProfile calls can render it again.
        this.analysisData = analysisData;
        this.updateAnalysis();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Every resume refetches the address count, rebinds the profile, checks the app lock guide
        // and reports a page view event.
        super.onResume();
        this.profilePresenter.fetchCommonAddressCount();
        this.refreshProfile();
        this.showAppLockGuide();
        EventReporter.DefaultImpls.eventM$default(ProfileFragment.this, "viewProfilePage", null, 2, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache drops references to the destroyed view hierarchy, so lookups after a
        // new view is created return views from the new hierarchy.
        this.clearViewCache();
    }

    @Subscribe
    public final void onEvent(VisibleFlag event) {
        // Upload progress is recomputed only when the event reports visible.
        if(event.isVisible()) {
            this.syncManagerPresenter.calculateUploadProgress(ProfileFragment.this.requireContext());
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEvent(ImportOptions event) {
        this.refreshProfile();
        this.profilePresenter.fetchCommonAddressCount();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEvent(AnalysisConstants event) {
        throw null;
    }

    // Views looked up by id are cached until the view is destroyed.
    public View findViewById(int id) {
        // Created on first use; clearViewCache empties the map but keeps it.
        if(this.viewCache11 == null) {
            this.viewCache11 = new HashMap();
        }

        View view = (View)this.viewCache11.get(Integer.valueOf(id));
        // Either the id is not cached yet or it was cached as null; HashMap.get returns null in
        // both cases, so a missing id is looked up again each time.
        if(view == null) {
            View root = this.getView();
            // Without a created view, null is returned and nothing is cached.
            if(root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache11.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
