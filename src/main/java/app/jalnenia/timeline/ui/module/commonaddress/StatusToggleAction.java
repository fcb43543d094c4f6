/*
 * Menu action that switches a common address between two states through the presenter: status 0
 * leads to disableCommonAddress and status 1 to enableCommonAddress.
 */
package app.jalnenia.timeline.ui.module.commonaddress;

import app.jalnenia.timeline.data.bean.CommonAddress;

import m.c0.d.l_2;
import m.v;

final class StatusToggleAction extends l_2 implements m.c0.c.a {

    final CommonAddressActivity activity;

    final CommonAddress address;

    public final void run() {
        // Any status other than 0 or 1 matches neither branch, so nothing happens.
        if (address.getStatus() == 0) {
            CommonAddressActivity.getPresenterOf(activity).disableCommonAddress(address, activity);
        } else if (address.getStatus() == 1) {
            CommonAddressActivity.getPresenterOf(activity).enableCommonAddress(address, activity);
        }
    }

    @Override
    public Object invoke() {
        run();
        return v.a;
    }

    StatusToggleAction(CommonAddressActivity activity, CommonAddress address) {
        super(0);
        this.activity = activity;
        this.address = address;
    }
}
