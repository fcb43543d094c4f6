/*
 * Shows a bottom sheet with four share rows. Each tap calls startShare with a ShareChannel, which
 * hands the current Context and that channel to a ThirdPartySharePresenter built in onCreate from
 * the ShareProvider. The presenter is attached to this fragment as its ShareView and registered as
 * a lifecycle observer. The ShareView callbacks forward image, link or content requests to the
 * optional ShareListener. Builder creates the fragment and sets the provider and listener through
 * private setters before show(), because onCreate needs the provider by then.
 */
package app.jalnenia.timeline.component.share;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import app.jalnenia.thirdparty.share.ShareChannel;
import app.jalnenia.timeline.R;
import app.jalnenia.timeline.util.CommonUtilsKt;
import app.jalnenia.timeline.component.mvp.share.ShareView;
import app.jalnenia.timeline.component.mvp.share.ThirdPartySharePresenter;
import app.jalnenia.timeline.ui.dialog.BaseBottomSheetFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class ShareDialogFragment extends BaseBottomSheetFragment implements ShareView {
    /**
     * Maps a view id to the View found for it in the current view hierarchy; getViewById creates
     * it lazily and onDestroyView empties it.
     */
    private HashMap viewCache;
    /**
     * Source of the share content; onCreate builds the presenter from it, or dismisses the sheet
     * when it is null.
     */
    private ShareProvider shareModel;
    /**
     * Optional receiver of the ShareView callbacks; when it is null those callbacks do nothing.
     */
    private ShareListener shareListener;
    /**
     * Set only in onCreate, and left unset when the provider was missing.
     */
    private ThirdPartySharePresenter thirdPartySharePresenter;

    private final void setShareModel(ShareProvider shareModel) {
        this.shareModel = shareModel;
    }

    private final void startShare(ShareChannel shareType) {
        // If onCreate has not set the presenter, reading it here throws Kotlin's
        // UninitializedPropertyAccessException rather than a NullPointerException.
        ThirdPartySharePresenter thirdPartySharePresenter = this.thirdPartySharePresenter;
        if (thirdPartySharePresenter == null)
            Intrinsics.throwUninitializedPropertyAccessException("thirdPartySharePresenter");
        // requireContext throws IllegalStateException when the fragment is not attached, so a
        // share only starts while it is attached.
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        thirdPartySharePresenter.share(context, shareType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is held in a plain field, not in arguments. A fragment the framework
        // recreates therefore arrives here with null and takes the dismiss() branch, and the presenter
        // stays unset.
        ShareProvider shareProvider = shareModel;
        if (shareProvider == null) {
            dismiss();
        } else {
            // Each creation gets a new presenter bound to this provider.
            ThirdPartySharePresenter thirdPartySharePresenter =
                    new ThirdPartySharePresenter(shareProvider);
            this.thirdPartySharePresenter = thirdPartySharePresenter;
            if (thirdPartySharePresenter == null)
                Intrinsics.throwUninitializedPropertyAccessException("thirdPartySharePresenter");
            // attachView runs before addObserver, so the view is already set when the presenter
            // receives the lifecycle events up to the current state.
            thirdPartySharePresenter.attachView(this);
            Lifecycle lifecycle = getLifecycle();
            ThirdPartySharePresenter thirdPartySharePresenter2 = this.thirdPartySharePresenter;
            if (thirdPartySharePresenter2 == null)
                Intrinsics.throwUninitializedPropertyAccessException("thirdPartySharePresenter");
            lifecycle.addObserver(thirdPartySharePresenter2);
        }
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.bg_share_sheet;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    /**
     * Sheet height and peek height both return the same 180dp, converted to pixels by dpToPx, so
     * the two heights match.
     */
    @Override
    public int getSheetHeight() {
        return CommonUtilsKt.dpToPx(180);
    }

    @Override
    public int getPeekHeight() {
        return CommonUtilsKt.dpToPx(180);
    }

    @Override
    public void initView() {
        // Binds each row to a click lambda for one channel: llWeChatMoment to WECHAT_MOMENT,
        // llWeChatFriend to WECHAT_SESSION, llWeibo to WEIBO and llLink to COPY_LINK. getViewById
        // returns null before the view exists, and the not-null checks then throw, so this must
        // run after the view is created.
        LinearLayout llWeChatMoment = (LinearLayout) getViewById(R.id.llWeChatMoment);
        Intrinsics.checkNotNullExpressionValue(llWeChatMoment, "llWeChatMoment");
        CommonUtilsKt.setOnClick(llWeChatMoment, new WeChatMomentClick());
        LinearLayout llWeChatFriend = (LinearLayout) getViewById(R.id.llWeChatFriend);
        Intrinsics.checkNotNullExpressionValue(llWeChatFriend, "llWeChatFriend");
        CommonUtilsKt.setOnClick(llWeChatFriend, new WeChatSessionClick());
        LinearLayout llWeibo = (LinearLayout) getViewById(R.id.llWeibo);
        Intrinsics.checkNotNullExpressionValue(llWeibo, "llWeibo");
        CommonUtilsKt.setOnClick(llWeibo, new WeiboClick());
        LinearLayout llLink = (LinearLayout) getViewById(R.id.llLink);
        Intrinsics.checkNotNullExpressionValue(llLink, "llLink");
        CommonUtilsKt.setOnClick(llLink, new LinkClick());
    }

    @Override
    public void onDestroyView() {
        // Clearing the cache after the view is destroyed keeps getViewById from returning views of
        // the old hierarchy once the view is recreated.
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Looks the id up in getView() once and serves later calls from viewCache. When the fragment
     * has no view it returns null and caches nothing. A lookup that finds nothing stores null,
     * which reads back as a miss, so that id is looked up again on the next call.
     */
    public View getViewById(int viewId)
    {
        View view;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        HashMap _$_findViewCache = this.viewCache;
        View view2 = (View) _$_findViewCache.get(viewId);
        if (view2 == null) {
            View view3 = getView();
            if (view3 == null) {
                return null;
            }
            view = view3.findViewById(viewId);
            HashMap _$_findViewCache2 = this.viewCache;
            _$_findViewCache2.put(viewId, view);
        } else {
            view = view2;
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null)
            hashMap.clear();
    }


    /**
     * Reached through ShareView; passes the channel to the listener, or drops the request when no
     * listener was given.
     */
    @Override // app.jalnenia.timeline.component.mvp.share.ShareView
    public void shareImage(ShareChannel shareType)
    {
        Intrinsics.checkNotNullParameter(shareType, "shareType");
        ShareListener shareListener = this.shareListener;
        if (shareListener != null)
            shareListener.onShareImage(shareType);
    }

    /**
     * Same forwarding as shareImage, routed to onShareLink.
     */
    @Override // app.jalnenia.timeline.component.mvp.share.ShareView
    public void shareLink(ShareChannel shareType)
    {
        Intrinsics.checkNotNullParameter(shareType, "shareType");
        ShareListener shareListener = this.shareListener;
        if (shareListener != null)
            shareListener.onShareLink(shareType);
    }

    @Override // app.jalnenia.timeline.component.mvp.share.ShareView
    public void shareContent(ShareChannel shareType)
    {
        Intrinsics.checkNotNullParameter(shareType, "shareType");
        ShareListener shareListener = this.shareListener;
        if (shareListener != null)
            shareListener.onShareContent(shareType);
    }


    private final void setShareListener(ShareListener ShareListener) {
        this.shareListener = ShareListener;
    }

    /**
     * Implemented by callers and passed in through Builder.setShareListener; each method receives
     * the channel the user tapped.
     */
    public interface ShareListener {
        void onShareContent(ShareChannel shareType);

        void onShareImage(ShareChannel shareType);

        void onShareLink(ShareChannel shareType);
    }

    /**
     * Holds the provider and listener until show() creates the fragment. Both setters reject null,
     * but either one may be skipped. A skipped provider leaves the new fragment with null, and it
     * then dismisses itself in onCreate.
     */
    public static final class Builder {
        private final FragmentManager fragmentManager;

        private ShareListener shareListener;
        private ShareProvider shareModel;

        public Builder(FragmentManager fragmentManager) {
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            this.fragmentManager = fragmentManager;
        }

        public final Builder setShareModel(ShareProvider shareModel) {
            Intrinsics.checkNotNullParameter(shareModel, "shareModel");
            this.shareModel = shareModel;
            return this;
        }

        public final Builder setShareListener(ShareListener shareListener) {
            Intrinsics.checkNotNullParameter(shareListener, "onShareListener");
            this.shareListener = shareListener;
            return this;
        }

        public final void show() {
            ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
            shareDialogFragment.setShareModel(this.shareModel);
            shareDialogFragment.setShareListener(this.shareListener);
            // The class name serves as the fragment tag in the given FragmentManager.
            shareDialogFragment.show(this.fragmentManager, ShareDialogFragment.class.getName());
        }
    }

    /**
     * Kotlin Function1 for a tap on the llWeChatMoment row. The bridge invoke(Object) casts its
     * argument to View and returns Unit.INSTANCE, as Kotlin function types require. The other
     * three click classes follow the same pattern, each with its own channel.
     */
    private final class WeChatMomentClick extends Lambda implements Function1
    {
        WeChatMomentClick() {
            super(1);
        }

        public final void invoke(View it) {
            Intrinsics.checkNotNullParameter(it, "it");
            startShare(ShareChannel.WECHAT_MOMENT);
        }

        @Override
        public Object invoke(Object o)
        {
            invoke((View) o);
            return Unit.INSTANCE;
        }
    }

    private final class WeChatSessionClick extends Lambda implements Function1
    {
        WeChatSessionClick() {
            super(1);
        }

        public final void invoke(View it) {
            Intrinsics.checkNotNullParameter(it, "it");
            startShare(ShareChannel.WECHAT_SESSION);
        }

        @Override
        public Object invoke(Object o)
        {
            invoke((View) o);
            return Unit.INSTANCE;
        }
    }

    private final class WeiboClick extends Lambda implements Function1
    {
        WeiboClick() {
            super(1);
        }

        public final void invoke(View it) {
            Intrinsics.checkNotNullParameter(it, "it");
            startShare(ShareChannel.WEIBO);
        }

        @Override
        public Object invoke(Object o)
        {
            invoke((View) o);
            return Unit.INSTANCE;
        }
    }

    private final class LinkClick extends Lambda implements Function1
    {
        LinkClick() {
            super(1);
        }

        public final void invoke(View it) {
            Intrinsics.checkNotNullParameter(it, "it");
            startShare(ShareChannel.COPY_LINK);
        }

        @Override
        public Object invoke(Object o)
        {
            invoke((View) o);
            return Unit.INSTANCE;
        }
    }

}
