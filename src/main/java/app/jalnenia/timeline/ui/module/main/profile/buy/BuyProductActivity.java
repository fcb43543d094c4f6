/*
 * Shows one purchasable product as up to three SKU cards, with a rights panel aligned under the
 * selected card, an optional promotion image and a redeem entry, and starts a WeChat payment for
 * the selected SKU. onCreate attaches both presenters and registers them as lifecycle observers;
 * initData asks the product presenter to fetch, and showProduct renders what it returns. Which SKU
 * is chosen lives only in each card's selected flag, which getSelectedProductView reads back when
 * buying and when reporting payment events. Each payment callback restores the buy button and
 * sends a "buyResult" analytics event; on success it also sets RESULT_OK and finishes. Views are
 * found through a lazily built id-to-view cache.
 */
package app.jalnenia.timeline.ui.module.main.profile.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.ui.toast.ToastUtils;
import app.jalnenia.thirdparty.pay.PayType;
import app.jalnenia.timeline.R;
import app.jalnenia.timeline.component.mvp.pay.PayView;
import app.jalnenia.timeline.component.mvp.pay.ThirdPartyPayPresenter;
import app.jalnenia.timeline.common.RouterLinks;
import app.jalnenia.timeline.user.UserLoader;
import app.jalnenia.timeline.util.CommonUtilsKt;
import app.jalnenia.timeline.data.bean.OperatingActivity;
import app.jalnenia.timeline.data.bean.Product;
import app.jalnenia.timeline.data.bean.RightsItem;
import app.jalnenia.timeline.data.bean.Sku;
import app.jalnenia.timeline.ui.base.activity.BaseActivity;
import app.jalnenia.timeline.event.EventParams;
import app.jalnenia.timeline.image.ImageLoader;
import app.jalnenia.timeline.router.LoginNavigationKt;
import app.jalnenia.timeline.ui.module.main.profile.buy.widget.ProductView;
import app.jalnenia.timeline.ui.widget.loading.LoadingView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/user/buy_vip", extras = 2)
public final class BuyProductActivity extends BaseActivity implements BuyProductCallback, View.OnClickListener, PayView {

    /**
     * Set by handleIntent's inject call and sent as "src" in the page-view and buy-result events.
     * When the intent has no "REFER" extra, injection overwrites this default with null, because
     * getStringExtra returns null for a missing key.
     */
    @Autowired(name = "REFER")
    public String referSource = "";
    private ThirdPartyPayPresenter thirdPartyPayPresenter = new ThirdPartyPayPresenter();
    /**
     * The presenter is built with this activity as its BuyProductCallback, and onCreate later
     * attaches it and ties it to the lifecycle.
     */
    private BuyProductPresenter productPresenter = new BuyProductPresenter(this);
    /**
     * The three SKU cards in layout order. Card i shows SKU i, so any SKU list must be cut to this
     * size before binding.
     */
    private List<ProductView> productViews = new ArrayList<>();
    /**
     * Raw map from boxed view id to View, created on first use by findCachedView.
     */
    private HashMap viewCache;

    @Override
    public void initView() {
        // Cards are added in fixed order so that SKU index and card index match in bindSkuViews.
        // Every card, the buy button, the activity image and the redeem entry all route their
        // clicks to onClick.
        productViews.add((ProductView) findCachedView(R.id.pvProduct_1));
        productViews.add((ProductView) findCachedView(R.id.pvProduct_2));
        productViews.add((ProductView) findCachedView(R.id.pvProduct_3));
        for (ProductView productView : productViews) {
            productView.setOnClickListener(this);
        }
        findCachedView(R.id.btnBuySku).setOnClickListener(this);
        findCachedView(R.id.ivActivity).setOnClickListener(this);
        findCachedView(R.id.tvRedeemOpen).setOnClickListener(this);
    }

    @Override
    public void showProduct(Product data) {
        ((TextView) findCachedView(R.id.tvTitle)).setText(data.getTitle());

        // limitSkus must run first because bindSkuViews indexes productViews directly, so a fourth
        // SKU would throw IndexOutOfBoundsException. With two SKUs, only cards 1 and 2 are made
        // visible here and card 3 is left as it was.
        bindSkuViews(limitSkus(data.getSkuList()));

        ((TextView) findCachedView(R.id.tvTips)).setText(data.getTips());
        showActivityEntry(data.getOperatingActivities());

        // The redeem entry exists only when the product says redeeming is open.
        findCachedView(R.id.tvRedeemOpen).setVisibility(data.getRedeemOpen() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showErrorToast() {
        // A failed product query is reported only to logged-in users. Everyone else gets no toast.
        if (UserLoader.Companion.getInstance(this).isLoggedIn()) {
            ToastUtils.showStringResDefaults(this, R.string.msg_query_product_error, false, 4, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 refetches the products whatever the result code is. Request 111 is the
        // redeem flow started from onClick, and only a RESULT_OK from it closes this page, passing
        // RESULT_OK on to the caller.
        if (requestCode == 100) {
            productPresenter.fetchProducts();
        } else if (requestCode == 111 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private List<Sku> limitSkus(List<Sku> skuList) {
        // subList returns a view of the first three elements and does not copy them. For example,
        // five SKUs give indices 0 to 2, while a list of three or fewer is returned unchanged.
        return skuList.size() > 3 ? skuList.subList(0, 3) : skuList;
    }

    /**
     * Shows and fills one card per SKU. A default-selected SKU triggers performClick, which runs
     * onClick through the listener set in initView, so initView must have run first. If several
     * SKUs are marked default, the last one ends up selected, because each click deselects the
     * other cards.
     */
    private void bindSkuViews(List<Sku> skuList) {
        int size = skuList.size();

        for (int i = 0; i < size; i++) {
            Sku sku = skuList.get(i);
            ProductView productView = productViews.get(i);

            productView.setVisibility(View.VISIBLE);
            productView.setSku(sku);

            if (sku.isDefaultSelected()) {
                productView.performClick();
            }
        }
    }

    //展示活动入口
    private void showActivityEntry(List<OperatingActivity> activities) {
        // Only the first operating activity is used, both for the image and for the URL that a tap
        // opens in the in-app browser with the title bar hidden.
        if (CommonUtilsKt.isCollectionNotEmpty(activities)) {
            RoundedImageView ivActivity = (RoundedImageView) findCachedView(R.id.ivActivity);
            ivActivity.setVisibility(View.VISIBLE);
            ImageLoader.INSTANCE.loadInto(ivActivity, activities.get(0).getImageUrl(), R.color.light_grey, null, R.color.light_grey, RequestOptions.centerCropTransform(), true, null);
            CommonUtilsKt.setOnClick(ivActivity, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    ARouter.getInstance()
                            .build("/web/browser")
                            .withString("url", activities.get(0).getUrl())
                            .withBoolean("is_show_title_bar", false)
                            .navigation(getContext());
                    return Unit.INSTANCE;
                }
            });
        } else {
            findCachedView(R.id.ivActivity).setVisibility(View.GONE);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // Runs the generated injector, which sets referSource from the intent.
        ARouter.getInstance().inject(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_product;
    }

    @Override
    public void initData() {
        // The fetch is asynchronous through the presenter. The page-view event name depends only
        // on VIP status: non-VIP users count as viewing the membership page, and VIP users count
        // as viewing the storage upgrade page.
        productPresenter.fetchProducts();

        if (isMemberPage()) {
            sendEvent("viewPlanSubPage", new EventParams()
                    .put("src", referSource)
            );
        } else {
            sendEvent("viewStorageSubPage", new EventParams()
                    .put("src", referSource)
            );
        }
    }


    /**
     * Sets the selected flag on the given card only. Intrinsics.areEqual compares with equals and
     * also accepts null, so a null argument clears every card.
     */
    private void selectProductView(ProductView selectedView) {
        for (ProductView productView : this.productViews) {
            productView.setSelected(Intrinsics.areEqual(selectedView, productView));
        }
    }

    /**
     * The container is always emptied first, so switching cards never leaves the previous SKU's
     * rows behind. An empty or null list hides both the panel and its indicator.
     */
    private void updateRightsPanel(ProductView selectedView, List<RightsItem> rightsList) {
        ((LinearLayout) findCachedView(R.id.llRightsContainer)).removeAllViews();

        if (rightsList == null || rightsList.isEmpty()) {
            findCachedView(R.id.slRightsContainer).setVisibility(View.GONE);
            findCachedView(R.id.ivRightsIndicator).setVisibility(View.GONE);
        } else {
            for (RightsItem item : rightsList) {
                ((LinearLayout) findCachedView(R.id.llRightsContainer)).addView(createRightsView(item));
            }

            findCachedView(R.id.slRightsContainer).setVisibility(View.VISIBLE);
            findCachedView(R.id.ivRightsIndicator).setVisibility(View.VISIBLE);

            // 动态修改slRightsContainer的位置约束，使其与选中的商品左右对齐
            ConstraintSet constraintSet = new ConstraintSet();
            // Cloning the layout's current constraints before applying keeps every other
            // constraint in place, so only the start and end edges of slRightsContainer move to
            // the selected card's edges.
            constraintSet.clone((ConstraintLayout) findCachedView(R.id.clContentContainer));
            constraintSet.connect(R.id.slRightsContainer, ConstraintSet.START, selectedView.getId(), ConstraintSet.START, 0);
            constraintSet.connect(R.id.slRightsContainer, ConstraintSet.END, selectedView.getId(), ConstraintSet.END, 0);
            constraintSet.applyTo((ConstraintLayout) findCachedView(R.id.clContentContainer));
        }
    }

    /**
     * The buy button is hidden, not disabled, for a SKU that cannot be bought. A SKU that can be
     * bought shows it again.
     */
    private void updateBuyButton(Sku sku) {
        findCachedView(R.id.btnBuySku).setVisibility(sku.isEnableBuy() ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds one full-width rights row with 16dp horizontal and 8dp vertical padding. A trailing
     * check icon shows whether this SKU includes the right.
     */
    private final View createRightsView(RightsItem item) {
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(CommonUtilsKt.dpToPx(16), CommonUtilsKt.dpToPx(8), CommonUtilsKt.dpToPx(16), CommonUtilsKt.dpToPx(8));
        view.setCompoundDrawablePadding(CommonUtilsKt.dpToPx(16));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        view.setText(item.getTitle());
        view.setTextColor(getResources().getColor(R.color.color_text_normal));
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.isEnable() ? R.drawable.ic_check_have : R.drawable.ic_check_nothing, 0);

        return view;
    }

    @Override
    public void showError(Throwable e) {
    }

    @Override
    public void showLoading() {
        LoadingView.Companion.showLoading(this, null, 0, false);
    }

    /**
     * The button is disabled while payment is in progress, so further taps do not start a second
     * payment. Each of the three pay callbacks below re-enables it.
     */
    @Override
    public void showPayLoading() {
        Button btnBuySku = (Button) findCachedView(R.id.btnBuySku);
        btnBuySku.setText(R.string.buying);
        btnBuySku.setEnabled(false);
    }

    @Override
    public void dismissPayDialog() {
        ToastUtils.showStringResDefaults(this, R.string.msg_query_product_error, false, 4, null);
    }

    @Override
    public void hideLoading() {
        LoadingView.Companion.hide(this);
    }

    /**
     * Logs a failed buyResult with falseReason "cancel". skuName falls back to "" when no card is
     * selected, the card has no SKU, or the name is null. skuPrice goes through String.valueOf, so
     * a missing price is sent as the text "null".
     */
    @Override
    public void startPay(PayType payType) {
        Button btnBuySku = (Button) findCachedView(R.id.btnBuySku);
        btnBuySku.setEnabled(true);
        btnBuySku.setText(R.string.buy_now);

        EventParams params = new EventParams();
        params.put("scene", getSceneName());
        params.put("pay", payType.getTypeName(this));

        ProductView productView = getSelectedProductView();
        Sku sku;
        String skuName;
        if (productView == null || (sku = productView.getSku()) == null || (skuName = sku.getName()) == null) {
            skuName = "";
        }
        params.put("skuName", skuName);
        params.put("buyResult", Boolean.FALSE);
        params.put("falseReason", "cancel");
        ProductView priceView = getSelectedProductView();
        Sku priceSku;
        String unitPrice;
        if (priceView != null && (priceSku = priceView.getSku()) != null) {
            unitPrice = priceSku.getUnitPrice();
        } else {
            unitPrice = null;
        }
        params.put("skuPrice", String.valueOf(unitPrice));
        params.put("src", referSource);
        sendEvent("buyResult", params);
    }

    /**
     * Same event as startPay, except that falseReason is the integer errorCode. errorDesc is not
     * sent.
     */
    @Override
    public void onPayError(PayType payType, int errorCode, String errorDesc) {
        Button btnBuySku = (Button) findCachedView(R.id.btnBuySku);
        btnBuySku.setEnabled(true);
        btnBuySku.setText(R.string.buy_now);

        EventParams params = new EventParams();
        params.put("scene", getSceneName());
        params.put("pay", payType.getTypeName(this));

        ProductView productView = getSelectedProductView();
        Sku sku;
        String skuName;
        if (productView == null || (sku = productView.getSku()) == null || (skuName = sku.getName()) == null) {
            skuName = "";
        }
        params.put("skuName", skuName);
        params.put("buyResult", Boolean.FALSE);
        params.put("falseReason", errorCode);
        ProductView priceView = getSelectedProductView();
        Sku priceSku;
        String unitPrice;
        if (priceView != null && (priceSku = priceView.getSku()) != null) {
            unitPrice = priceSku.getUnitPrice();
        } else {
            unitPrice = null;
        }
        params.put("skuPrice", String.valueOf(unitPrice));

        params.put("src", referSource);
        sendEvent("buyResult", params);
    }

    /**
     * Treated as a completed purchase. It sets three user flags, logs buyResult true with no
     * falseReason, then returns RESULT_OK and closes the page.
     */
    @Override
    public void queryPayResult(PayType payType) {
        Button btnBuySku = (Button) findCachedView(R.id.btnBuySku);
        btnBuySku.setEnabled(true);
        btnBuySku.setText(R.string.buy_now);

        UserLoader.Companion.getInstance(this).setFlag("sync_picture", true);
        UserLoader.Companion.getInstance(this).setFlag("sync_audio", true);
        UserLoader.Companion.getInstance(this).setFlag("syn_picture_wwan_enable", false);

        EventParams params = new EventParams();
        params.put("scene", getSceneName());
        params.put("pay", payType.getTypeName(this));
        ProductView productView = getSelectedProductView();
        Sku sku;
        String skuName;
        if (productView == null || (sku = productView.getSku()) == null || (skuName = sku.getName()) == null) {
            skuName = "";
        }
        params.put("skuName", skuName);
        params.put("buyResult", Boolean.TRUE);
        ProductView priceView = getSelectedProductView();
        Sku priceSku;
        String unitPrice;
        if (priceView != null && (priceSku = priceView.getSku()) != null) {
            unitPrice = priceSku.getUnitPrice();
        } else {
            unitPrice = null;
        }
        params.put("skuPrice", String.valueOf(unitPrice));
        params.put("src", referSource);
        sendEvent("buyResult", params);

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        // A card tap updates the rights panel and the buy button for that card's SKU, then makes
        // it the only selected card.
        switch (v.getId()) {
            case R.id.pvProduct_1:
            case R.id.pvProduct_2:
            case R.id.pvProduct_3:
                ProductView productView = (ProductView) v;
                updateRightsPanel(productView, productView.getSku().getRights());
                updateBuyButton(productView.getSku());
                selectProductView(productView);
                break;
            case R.id.btnBuySku: {
                ProductView selectedProductView = getSelectedProductView();
                // A buy tap with no selected card does nothing. Otherwise WeChat is always the pay
                // type, and the buyClick event is sent right after payWithSku, without waiting for
                // any pay callback.
                if (selectedProductView != null) {

                    PayType payType = PayType.WeChat;
                    thirdPartyPayPresenter.payWithSku(this, payType, selectedProductView.getSku());
                    EventParams params = new EventParams();
                    params.put("scene", getSceneName());
                    params.put("pay", payType.getTypeName(this));
                    params.put("skuName", selectedProductView.getSku().getName());
                    params.put("skuPrice", selectedProductView.getSku().getUnitPrice());
                    sendEvent("buyClick", params);
                }
            }
            break;
            case R.id.ivActivity: {
                break;
            }
            case R.id.tvRedeemOpen: {
                Postcard postcard = ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.getRedeemUri());
                // Opens redeem behind a login check with request code 111, which onActivityResult
                // handles.
                LoginNavigationKt.navigationWithCheckLogin$default(postcard, this, 111, null, null, 12, null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters are attached to this view and added as lifecycle observers right after
        // super.onCreate.
        thirdPartyPayPresenter.attachView(this);
        getLifecycle().addObserver(thirdPartyPayPresenter);

        productPresenter.attachView(this);
        getLifecycle().addObserver(productPresenter);
    }

    /**
     * Returns the first card whose selected flag is set, or null before any card has been
     * selected.
     */
    private ProductView getSelectedProductView() {
        for (ProductView productView : productViews) {
            if (productView.isSelected()) {
                return productView;
            }
        }

        return null;
    }

    private String getSceneName() {
        // Scene label sent with every pay event: the membership purchase page for non-VIP users,
        // and the storage upgrade page otherwise.
        return isMemberPage() ? "会员购买页" : "空间扩容页";
    }

    private boolean isMemberPage() {
        return !UserLoader.Companion.getInstance(this).isVip();
    }

    /**
     * Looks the id up in the cache first. A null result from findViewById is stored, but get then
     * also returns null, so a missing view is looked up again on every call instead of being
     * cached as absent.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
