/*
 * Handles the delete choice from the address action dialog. When the stored preference asks for
 * confirmation, it shows a check dialog and leaves the deletion to DeleteConfirmCallback.
 * Otherwise it asks the presenter to delete right away.
 */
package app.jalnenia.timeline.ui.module.main.timeline.commonaddress;

import app.jalnenia.timeline.ui.dialog.CommonDialogs;
import app.jalnenia.timeline.data.bean.CommonAddress;
import app.jalnenia.timeline.data.db.AppPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DeleteAction extends Lambda implements Function0 {
    /**
     * Package-private so that DeleteConfirmCallback can reuse the same activity and address.
     */
    final CommonAddressActivity activity;
    final CommonAddress commonAddress;

    @Override
    public Object invoke() {
        confirmDelete();
        return Unit.INSTANCE;
    }

    public final void confirmDelete() {
        if (AppPreferences.INSTANCE.isShowDeleteDialog()) {
            CommonDialogs.INSTANCE.showCheckDialog(this.activity, new DeleteConfirmCallback(this));
        } else {
            CommonAddressActivity.access$getPresenter(this.activity).deleteCommonAddress(this.commonAddress, this.activity);
        }
    }

    DeleteAction(CommonAddressActivity activity, CommonAddress commonAddress) {
        super(0);
        this.activity = activity;
        this.commonAddress = commonAddress;
    }
}
