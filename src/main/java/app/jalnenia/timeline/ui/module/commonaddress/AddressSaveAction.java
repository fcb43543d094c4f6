/*
 * Menu action that deletes one common address. When the delete-tip setting is on, it shows the
 * delete-tip dialog and leaves the deletion to ConfirmSaveAction; otherwise it asks the presenter
 * to delete straight away.
 */
package app.jalnenia.timeline.ui.module.commonaddress;

import app.jalnenia.timeline.base.view.dialog.DialogHelper;
import app.jalnenia.timeline.data.bean.CommonAddress;
import app.jalnenia.timeline.storage.prefs.AppSettings;

import m.c0.d.l_2;
import m.v;

final class AddressSaveAction extends l_2 implements m.c0.c.a {
    /**
     * Package-visible because ConfirmSaveAction reads both fields back when the dialog is
     * confirmed.
     */
    final CommonAddressActivity activity;

    final CommonAddress address;

    public final void run() {
        // Example: with the tip on, the dialog appears and deletion waits for its callback; with
        // the tip off, deleteCommonAddress runs immediately.
        if (AppSettings.INSTANCE.getShowDeleteTip()) {
            DialogHelper.INSTANCE.showDeleteTipDialog(activity, new ConfirmSaveAction(this));
        } else {
            CommonAddressActivity.getPresenterOf(activity).deleteCommonAddress(address, activity);
        }
    }

    @Override
    public Object invoke() {
        run();
        return v.a;
    }

    AddressSaveAction(CommonAddressActivity activity, CommonAddress address) {
        super(0);
        this.activity = activity;
        this.address = address;
    }
}
