/*
 * Screen that lists common addresses in a RecyclerView and routes each user action either to
 * CommonAddressPresenter or to the address editor. The constructor builds presenter and adapter
 * holders from the two singleton initializers, attaches itself as the presenter's view and hands
 * the presenter to its lifecycle. The presenter then calls back through CommonAddressView methods
 * such as showAddresses, showDeleteConfirm and refreshAddresses. Row taps open the editor,
 * child-view taps open the address menu or the home and company pickers, and a result for
 * requestCode makes the presenter fetch the list again. Menu choices are small function objects in
 * this package that reach back through the static accessors.
 */
package app.jalnenia.timeline.ui.module.commonaddress;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.analytics.event.Analytics;
import app.jalnenia.timeline.base.view.activity.BaseActivity;
import app.jalnenia.timeline.base.view.dialog.DialogHelper;
import app.jalnenia.timeline.core.util.ClearDataNavigator;
import app.jalnenia.timeline.core.util.ToastUtils;
import app.jalnenia.timeline.data.bean.CommonAddress;
import app.jalnenia.timeline.data.bean.CommonAddressSection;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import h.c.a.c.a.g.d;

import java.util.HashMap;
import java.util.List;

import m.c0.d.k_2;
import m.e_2;
import m.g_2;

public final class CommonAddressActivity extends BaseActivity implements CommonAddressView {
    /**
     * Holders built by g_2.b from the initializers; getAdapter and getPresenter cast their
     * getValue results.
     */
    private final e_2 adapterLazy;
    private final e_2 presenterLazy;
    /**
     * Request code passed to the editor; onActivityResult reloads the list only when this code
     * comes back.
     */
    private final int requestCode = 1000;
    private HashMap $_$_cachedViews;

    /**
     * Static accessors that let this package's action classes reach the private adapter and
     * presenter.
     */
    public static final CommonAddressAdapter getAdapterOf(CommonAddressActivity commonAddressActivity) {
        return commonAddressActivity.getAdapter();
    }

    public static final CommonAddressPresenter getPresenterOf(CommonAddressActivity commonAddressActivity) {
        return commonAddressActivity.getPresenter();
    }

    /**
     * Fills in default arguments from a bit mask: bit 2 replaces name with "" and bit 4 replaces
     * icon with "1"; obj is ignored. Example: every caller here passes mask 6, so its nulls reach
     * openAddressPicker as "" and "1".
     */
    public static void startAddressEdit(CommonAddressActivity commonAddressActivity, CommonAddress commonAddress, String str, String str2, int i2, Object obj) {
        if ((i2 & 2) != 0) {
            str = "";
        }
        if ((i2 & 4) != 0) {
            str2 = "1";
        }
        commonAddressActivity.openAddressPicker(commonAddress, str, str2);
    }

    @Override
    public void setupViews() {
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.commonAddressRecyclerView);
        k_2.b(recyclerView, "commonAddressRecyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.commonAddressRecyclerView);
        k_2.b(recyclerView2, "commonAddressRecyclerView");
        recyclerView2.setAdapter(getAdapter());
        ((Toolbar) _$_findCachedViewById(R.id.toolBar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CommonAddressActivity.this.onBackPressed();
            }
        });
        // A tap on a whole row opens the editor for that section's address; a section with no
        // address does nothing.
        getAdapter().i0(new d() {
            @Override
            public final void C(h.c.a.c.a.b<?, ?> adapter, View view, int position) {
                k_2.c(adapter, "adapter");
                k_2.c(view, "view");
                CommonAddressSection section = CommonAddressActivity.getAdapterOf(CommonAddressActivity.this).H(position);
                if (section.getCommonAddress() != null) {
                    CommonAddressActivity.startAddressEdit(CommonAddressActivity.this, section.getCommonAddress(), null, null, 6, null);
                }
            }
        });
        // The same three ids are told apart in the child-click handler below.
        getAdapter().c(2131296757, 2131296343, 2131296342);
        getAdapter().e0(new h.c.a.c.a.g.b() {
            @Override
            public final void a(h.c.a.c.a.b<Object, BaseViewHolder> adapter, View view, int position) {
                k_2.c(adapter, "adapter");
                k_2.c(view, "view");
                // The first id opens the address menu for the row's address, and is skipped when
                // the section has none. The other two open a picker for a new address, preset to
                // the home name with icon "2" or the company name with icon "5".
                if (view.getId() == 2131296757) {
                    CommonAddressSection section = CommonAddressActivity.getAdapterOf(CommonAddressActivity.this).H(position);
                    if (section.getCommonAddress() != null) {
                        CommonAddressActivity.this.onAddressClicked(section.getCommonAddress());
                    }
                } else if (view.getId() == 2131296343) {
                    String string = CommonAddressActivity.this.getString(R.string.my_home);
                    k_2.b(string, "getString(R.string.my_home)");
                    CommonAddressActivity.this.openAddressPicker(null, string, "2");
                } else if (view.getId() == 2131296342) {
                    String string = CommonAddressActivity.this.getString(R.string.company);
                    k_2.b(string, "getString(R.string.company)");
                    CommonAddressActivity.this.openAddressPicker(null, string, "5");
                }
            }
        });
    }

    private final CommonAddressPresenter getPresenter() {
        return (CommonAddressPresenter) this.presenterLazy.getValue();
    }

    private final CommonAddressAdapter getAdapter() {
        return (CommonAddressAdapter) this.adapterLazy.getValue();
    }

    public CommonAddressActivity() {
        // Both holders exist before getPresenter is first called, so attaching the view here
        // works. It happens in the constructor, before onCreate.
        this.presenterLazy = g_2.b(PresenterInitializer.INSTANCE);
        this.adapterLazy = g_2.b(AdapterInitializer.INSTANCE);
        getPresenter().attachView(this);
        getLifecycle().a(getPresenter());
    }

    @Override
    public int getLayoutId() {
        return 2131492902;
    }

    @Override
    public void showAddresses(List<CommonAddressSection> list) {
        k_2.c(list, "commonAddress");
        // Passes the new sections to the adapter, then redraws every row with
        // notifyDataSetChanged.
        getAdapter().c0(list);
        getAdapter().notifyDataSetChanged();
    }

    public final void openAddressPicker(CommonAddress commonAddress, String str, String str2) {
        k_2.c(str, "name");
        k_2.c(str2, "icon");
        // name and icon are checked non-null, so callers must supply them (startAddressEdit does
        // this). commonAddress may be null, and requestCode is passed along so that
        // onActivityResult can recognise the return.
        ClearDataNavigator.INSTANCE.openCommonAddressEdit(this, commonAddress, this.requestCode, str, str2);
    }

    public final void onAddressClicked(CommonAddress commonAddress) {
        k_2.c(commonAddress, "commonAddress");
        // The three menu actions are StatusToggleAction, EditAddressAction and AddressSaveAction,
        // and the last of these deletes the address.
        DialogHelper.showCommonAddressMenu$default(DialogHelper.INSTANCE, this, commonAddress, false, new StatusToggleAction(this, commonAddress), new EditAddressAction(this, commonAddress), new AddressSaveAction(this, commonAddress), 4, null);
    }

    public final void clickAddCommonAddress(View view) {
        k_2.c(view, "v");
        // Opens the editor with no address, using the default name "" and icon "1".
        startAddressEdit(this, null, null, null, 6, null);
    }

    @Override
    protected void onActivityResult(int i2, int i3, Intent intent) {
        super.onActivityResult(i2, i3, intent);
        // Only the request code is checked, so the result code and data are ignored and the list
        // reloads even when the editor is cancelled.
        if (i2 == this.requestCode) {
            getPresenter().getCommonAddress(this);
        }
    }

    @Override
    public void showDeleteConfirm(CommonAddress commonAddress, String str) {
        k_2.c(commonAddress, "commonAddress");
        k_2.c(str, "s");
        DialogHelper dialogHelper = DialogHelper.INSTANCE;
        String string = getString(R.string.same_common_btn_left);
        k_2.b(string, "getString(R.string.same_common_btn_left)");
        String string2 = getString(R.string.same_common_btn_right);
        k_2.b(string2, "getString(R.string.same_common_btn_right)");
        // Confirm dialog with an empty title and the presenter's message str. The right label is
        // passed before the left one. DeleteConfirmAction, which calls confirmSameCommonAddress,
        // and NoOpAction are the two button actions.
        DialogHelper.showConfirmDialog$default(dialogHelper, this, "", str, false, false, false, string2, string, new DeleteConfirmAction(this, commonAddress), NoOpAction.INSTANCE, false, false, 0, 0, 14392, null);
    }

    @Override
    public void refreshAddresses() {
        getPresenter().getCommonAddress(this);
    }

    @Override
    public void onCommonAddressDisabled() {
        // Each status change logs an analytics event and shows a toast from a fixed string
        // resource; deletion only logs.
        Analytics.EventLogger.logEvent$default(this, "FAVORITE_LOCATION_DISABLE", null, 2, null);
        ToastUtils.showToast$default(ToastUtils.INSTANCE, this, 2131820576, null, 4, null);
    }

    @Override
    public void onCommonAddressEnabled() {
        Analytics.EventLogger.logEvent$default(this, "FAVORITE_LOCATION_USING", null, 2, null);
        ToastUtils.showToast$default(ToastUtils.INSTANCE, this, 2131820577, null, 4, null);
    }

    @Override
    public void onCommonAddressDeleted() {
        Analytics.EventLogger.logEvent$default(this, "FAVORITE_LOCATION_DELETE", null, 2, null);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void initData() {
    }

    // Looks views up by id once and keeps them for later calls.
    public View _$_findCachedViewById(int i2) {
        if (this.$_$_cachedViews == null) {
            this.$_$_cachedViews = new HashMap();
        }
        View view = (View) this.$_$_cachedViews.get(Integer.valueOf(i2));
        // A null found view is cached but looked up again on the next call, because get cannot
        // tell it apart from a miss.
        if (view == null) {
            view = findViewById(i2);
            this.$_$_cachedViews.put(Integer.valueOf(i2), view);
        }
        return view;
    }
}
