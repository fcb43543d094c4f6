/*
 * Menu action that opens the address editor for the stored address. Mask 6 makes startAddressEdit
 * fill in the default name "" and icon "1".
 */
package app.jalnenia.timeline.ui.module.commonaddress;

import app.jalnenia.timeline.data.bean.CommonAddress;

import m.c0.d.l_2;
import m.v;

final class EditAddressAction extends l_2 implements m.c0.c.a {

    final CommonAddressActivity activity;

    final CommonAddress address;

    public final void run() {
        CommonAddressActivity.startAddressEdit(activity, address, null, null, 6, null);
    }

    @Override
    public Object invoke() {
        run();
        return v.a;
    }

    EditAddressAction(CommonAddressActivity activity, CommonAddress address) {
        super(0);
        this.activity = activity;
        this.address = address;
    }
}
