/*
 * Boolean callback for the same-address confirm dialog. It ignores the flag and always asks the
 * presenter to confirmSameCommonAddress for the stored address.
 */
package app.jalnenia.timeline.ui.module.commonaddress;

import app.jalnenia.timeline.data.bean.CommonAddress;

import m.c0.d.l_2;
import m.v;

final class DeleteConfirmAction extends l_2 implements m.c0.c.l_2 {

    final CommonAddressActivity activity;

    final CommonAddress address;

    @Override
    public Object A(Object obj) {
        // A null argument fails the unboxing with an exception.
        run(((Boolean) obj).booleanValue());
        return v.a;
    }

    public final void run(boolean checked) {
        CommonAddressActivity.getPresenterOf(activity).confirmSameCommonAddress(address, activity);
    }

    DeleteConfirmAction(CommonAddressActivity activity, CommonAddress address) {
        super(1);
        this.activity = activity;
        this.address = address;
    }
}
