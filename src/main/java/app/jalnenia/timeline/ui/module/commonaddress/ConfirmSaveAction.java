/*
 * Boolean callback for the delete-tip dialog. A true value turns the tip off for later deletions,
 * then the address held by the AddressSaveAction is deleted through the presenter.
 */
package app.jalnenia.timeline.ui.module.commonaddress;

import app.jalnenia.timeline.storage.prefs.AppSettings;

import m.c0.d.l_2;
import m.v;

final class ConfirmSaveAction extends l_2 implements m.c0.c.l_2 {

    final AddressSaveAction saveAction;

    @Override
    public Object A(Object obj) {
        // Unboxes the argument before calling run; a null or non-Boolean argument throws.
        run(((Boolean) obj).booleanValue());
        return v.a;
    }

    public final void run(boolean checked) {
        // Example: true stores false, so the next AddressSaveAction deletes directly without
        // showing the dialog.
        AppSettings.INSTANCE.setShowDeleteTip(!checked);
        CommonAddressActivity commonAddressActivity = saveAction.activity;
        CommonAddressPresenter presenterOf = CommonAddressActivity.getPresenterOf(commonAddressActivity);
        presenterOf.deleteCommonAddress(saveAction.address, saveAction.activity);
    }

    ConfirmSaveAction(AddressSaveAction addressSaveAction) {
        super(1);
        saveAction = addressSaveAction;
    }
}
