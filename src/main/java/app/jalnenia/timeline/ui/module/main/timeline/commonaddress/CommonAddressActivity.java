/*
 * Shows the saved addresses as a sectioned list and turns taps into presenter calls or launches of
 * the add and edit screen. The constructor attaches this activity to the presenter and registers
 * it as a lifecycle observer. initView then wires the title bar, the RecyclerView and the click
 * listeners, and initData asks the presenter for the list. The presenter answers through the
 * CommonAddressView callbacks, mainly showAddresses, which replaces the adapter's rows. The add
 * and edit screen is started with request code 107, and its return triggers a fresh load.
 */
package app.jalnenia.timeline.ui.module.main.timeline.commonaddress;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.ui.base.activity.BaseActivity;
import app.jalnenia.timeline.ui.dialog.CommonDialogs;
import app.jalnenia.timeline.event.EventReporter;
import app.jalnenia.timeline.data.bean.CommonAddress;
import app.jalnenia.timeline.data.bean.CommonAddressSection;
import app.jalnenia.timeline.ui.module.main.timeline.commonaddress.addcommonaddress.AddCommonAddressActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.dialog.model.ContentLayout;
import app.dialog.model.DialogParams;
import app.dialog.model.ViewPairListener;
import app.jalnenia.timeline.ui.widget.TitleBar;
import app.ui.toast.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 常用地址页面
 */
public final class CommonAddressActivity extends BaseActivity implements CommonAddressView {
    /**
     * Built by PresenterInitializer on the first getValue; the constructor makes that first call,
     * so the presenter exists before any lifecycle callback runs.
     */
    private final Lazy presenter = LazyKt.lazy(PresenterInitializer.INSTANCE);

    /**
     * Built on first access with no list; rows arrive later through showAddresses.
     */
    private final Lazy adapter = LazyKt.lazy(AdapterInitializer.INSTANCE);
    /**
     * Maps view ids to views for _$_findCachedViewById and is created on the first lookup.
     */
    private HashMap _$_findViewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_address;
    }

    public CommonAddressActivity() {
        // Attaching in the constructor gives the presenter its view before initView or initData
        // run, and addObserver hands it this activity's lifecycle events.
        getPresenter().attachView(this);
        getLifecycle().addObserver(getPresenter());
    }

    /**
     * Static bridges that let DeleteAction, DeleteConfirmCallback and the nested listeners reach
     * the private lazy getters.
     */
    public static final CommonAddressAdapter access$getAdapter(CommonAddressActivity activity) {
        return activity.getAdapter();
    }

    public static final CommonAddressPresenter access$getPresenter(CommonAddressActivity activity) {
        return activity.getPresenter();
    }

    /**
     * Uses the default name and icon for the arguments flagged in the mask.
     */
    public static void showAddAddress(CommonAddressActivity activity, CommonAddress commonAddress, String name, String icon, int mask, Object unused) {
        // Worked case: mask 6 sets both bit 2 and bit 4, so any name and icon passed in are
        // dropped and startAddActivity receives "" and "1". With mask 0 both values pass through
        // unchanged.
        String resolvedName;
        String resolvedIcon;
        if ((mask & 2) != 0) {
            resolvedName = "";
        } else {
            resolvedName = name;
        }
        if ((mask & 4) != 0) {
            resolvedIcon = "1";
        } else {
            resolvedIcon = icon;
        }
        activity.startAddActivity(commonAddress, resolvedName, resolvedIcon);
    }

    /**
     * Offers the actions for one address: switch its status, edit it or delete it.
     */
    public final void onAddressClicked(CommonAddress commonAddress) {
        // All three actions capture the same address, so whichever one the dialog runs acts on the
        // row that was tapped.
        ToggleStatusAction toggleStatusAction = new ToggleStatusAction(commonAddress);
        DeleteAction deleteAction = new DeleteAction(this, commonAddress);
        CommonDialogs.INSTANCE.showAddressActions(this, commonAddress, true, toggleStatusAction, new EditAction(commonAddress), deleteAction);
    }

    /**
     * Status callback handed to the action dialog; invoke returns Unit so it fits the Function0
     * the dialog expects.
     */
    private final class ToggleStatusAction extends Lambda implements Function0 {
        private final CommonAddress commonAddress;

        @Override
        public Object invoke() {
            toggleStatus();
            return Unit.INSTANCE;
        }

        /**
         * Status 1 (closed) asks the presenter to enable and status 0 (open) to disable. Any other
         * status does nothing.
         */
        public final void toggleStatus() {
            if (this.commonAddress.getStatus() == 1) {
                CommonAddressActivity.access$getPresenter(CommonAddressActivity.this).judgeHaveSameCommonAddress(this.commonAddress, CommonAddressActivity.this);
            } else if (this.commonAddress.getStatus() == 0) {
                CommonAddressActivity.access$getPresenter(CommonAddressActivity.this).closeCommonAddress(this.commonAddress, CommonAddressActivity.this);
            }
        }

        ToggleStatusAction(CommonAddress commonAddress) {
            super(0);
            this.commonAddress = commonAddress;
        }
    }

    /**
     * Edit callback: it opens the add screen with this address and mask 6, so the default name ""
     * and icon "1" are sent along with it.
     */
    private final class EditAction extends Lambda implements Function0 {
        private final CommonAddress commonAddress;

        @Override
        public Object invoke() {
            edit();
            return Unit.INSTANCE;
        }

        public final void edit() {
            CommonAddressActivity.showAddAddress(CommonAddressActivity.this, this.commonAddress, null, null, 6, null);
        }

        EditAction(CommonAddress commonAddress) {
            super(0);
            this.commonAddress = commonAddress;
        }
    }

    /**
     * The presenter reports its results here. Each result records an event, and the disable and
     * enable results also show a toast, while deletion shows none.
     */
    @Override
    public void onFavoriteDeleted() {
        sendEvent("FAVORITE_LOCATION_DELETE", null);
    }

    @Override
    public void onFavoriteDisabled() {
        sendEvent("FAVORITE_LOCATION_DISABLE", null);
        ToastUtils.showStringResDefaults(CommonAddressActivity.this, R.string.address_disabled, false, 4, null);
    }

    @Override
    public void onFavoriteUsing() {
        sendEvent("FAVORITE_LOCATION_USING", null);
        ToastUtils.showStringResDefaults(CommonAddressActivity.this, R.string.address_enabled, false, 4, null);
    }

    /**
     * The first button has a listener that does nothing more. Only the second button goes on to
     * openCommonAddress, enabling the address beside the ones already near it.
     */
    @Override
    public void showDeleteDialog(final CommonAddress commonAddress, String message) {
        ContentLayout.show$default(ContentLayout.COMMON, this, DialogParams.Companion.createSingleItem$default(DialogParams.Companion, message, null, R.string.duplicate_cancel, new EmptyDialogListener(), R.string.duplicate_continue, new ViewPairListener() {
            @Override
            public void onViewPair(View rootView, View clickedView) {
                // Acts on the address captured when the dialog was built, not on whatever row was
                // tapped later.
                CommonAddressActivity.access$getPresenter(CommonAddressActivity.this).openCommonAddress(commonAddress, CommonAddressActivity.this);
            }
        }, false, false, null, 450, null), null, 4, null);
    }

    /**
     * Left empty, so the screen shows no loading indicator while the presenter works.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void initData() {
        // Starts the load, and the rows come back through showAddresses. onActivityResult repeats
        // this call after the add screen closes.
        getPresenter().getCommonAddress(CommonAddressActivity.this);
    }

    @Override
    public void showAddresses(List<CommonAddressSection> list) {
        // setList replaces every row, headers included, and notifyDataSetChanged then redraws the
        // whole list.
        getAdapter().setList(list);
        getAdapter().notifyDataSetChanged();
    }

    private final CommonAddressAdapter getAdapter() {
        return (CommonAddressAdapter) this.adapter.getValue();
    }

    private final CommonAddressPresenter getPresenter() {
        return (CommonAddressPresenter) this.presenter.getValue();
    }

    public final void startAddActivity(CommonAddress commonAddress, String name, String icon) {
        // Request code 107 must match the check in onActivityResult, or the list will not reload
        // after an add or an edit.
        AddCommonAddressActivity.Companion.startForResult(CommonAddressActivity.this, commonAddress, 107, name, icon);
    }

    @Override
    public void initView() {
        // The title bar is set up only when a custom view exists, and that view is cast to
        // TitleBar.
        View customView = getCustomView();
        if (customView != null) {
            TitleBar titleBar = (TitleBar) customView;
            titleBar.setActionIcon(titleBar.getEndAction1View(), R.drawable.ic_title_add, R.color.title_bar_add);
            // The add action opens the add screen with no address and the mask defaults for name
            // and icon.
            titleBar.setActionClickListener(titleBar.getEndAction1View(), new AddClickListener());
        }
        // Both lookups go through the cache, so the second one returns the same stored view.
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.commonAddressRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView addressListView = (RecyclerView) _$_findCachedViewById(R.id.commonAddressRecyclerView);
        addressListView.setAdapter(getAdapter());
        getAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A section without an address ignores the tap, and any other section opens the
                // edit screen for its address.
                CommonAddressSection section = CommonAddressActivity.access$getAdapter(CommonAddressActivity.this).getItem(position);
                if (section.getCommonAddress() != null) {
                    CommonAddressActivity.showAddAddress(CommonAddressActivity.this, section.getCommonAddress(), null, null, 6, null);
                }
            }
        });
        // Child clicks reach the listener below only for the ids registered here.
        getAdapter().addChildClickViewIds(R.id.moreButton, R.id.addHomeButton, R.id.addCompanyButton);
        getAdapter().setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The more button opens the action dialog for its row. The home and company
                // buttons open the add screen with no address and give an explicit name and icon
                // code instead of the mask defaults.
                if (view.getId() == R.id.moreButton) {
                    CommonAddressSection section = CommonAddressActivity.access$getAdapter(CommonAddressActivity.this).getItem(position);
                    if (section.getCommonAddress() != null) {
                        CommonAddressActivity.this.onAddressClicked(section.getCommonAddress());
                    }
                } else if (view.getId() == R.id.addHomeButton) {
                    String name = CommonAddressActivity.this.getString(R.string.my_home);
                    CommonAddressActivity.this.startAddActivity(null, name, "2");
                } else if (view.getId() == R.id.addCompanyButton) {
                    String name = CommonAddressActivity.this.getString(R.string.company);
                    CommonAddressActivity.this.startAddActivity(null, name, "5");
                }
            }
        });
    }

    private final class AddClickListener extends Lambda implements Function1 {
        AddClickListener() {
            super(1);
        }

        @Override
        public Object invoke(Object view) {
            onClick((View) view);
            return Unit.INSTANCE;
        }

        public final void onClick(View view) {
            // Null address with mask 6 starts a new entry with name "" and icon "1".
            CommonAddressActivity.showAddAddress(CommonAddressActivity.this, null, null, null, 6, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so even a cancelled add screen triggers a reload.
        if (requestCode == 107) {
            getPresenter().getCommonAddress(CommonAddressActivity.this);
        }
    }

    /**
     * Returns the cached view for the id and calls findViewById on a miss. A null result is stored
     * too, but because get then returns null, the id is looked up again on the next call.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this._$_findViewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }
}
