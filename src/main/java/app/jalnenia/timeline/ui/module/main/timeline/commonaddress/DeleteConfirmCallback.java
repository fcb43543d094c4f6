/*
 * Runs when the delete confirmation is accepted, receiving the state of its checkbox, and then
 * deletes the address held by its DeleteAction.
 */
package app.jalnenia.timeline.ui.module.main.timeline.commonaddress;

import app.jalnenia.timeline.data.db.AppPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DeleteConfirmCallback extends Lambda implements Function1 {
    final DeleteAction deleteAction;

    @Override
    public Object invoke(Object obj) {
        onConfirm(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }

    public final void onConfirm(boolean checked) {
        // Stores the inverse of the checkbox. A checked box saves false, so the next DeleteAction
        // deletes without asking.
        AppPreferences.INSTANCE.setShowDeleteDialog(!checked);
        CommonAddressPresenter presenter = CommonAddressActivity.access$getPresenter(this.deleteAction.activity);
        presenter.deleteCommonAddress(this.deleteAction.commonAddress, this.deleteAction.activity);
    }

    DeleteConfirmCallback(DeleteAction deleteAction) {
        super(1);
        this.deleteAction = deleteAction;
    }
}
