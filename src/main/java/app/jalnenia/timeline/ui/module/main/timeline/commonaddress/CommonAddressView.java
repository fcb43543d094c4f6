/*
 * Callbacks the presenter uses to report back to the address screen: the loaded sections, the
 * outcomes of delete, disable and enable, and a message asking whether to go on.
 */
package app.jalnenia.timeline.ui.module.main.timeline.commonaddress;

import app.jalnenia.timeline.data.bean.CommonAddress;
import app.jalnenia.timeline.data.bean.CommonAddressSection;
import app.jalnenia.timeline.mvp.BaseView;

import java.util.List;

public interface CommonAddressView extends BaseView {
    void onFavoriteDeleted();

    void onFavoriteDisabled();

    void onFavoriteUsing();

    void showAddresses(List<CommonAddressSection> list);

    void showDeleteDialog(CommonAddress commonAddress, String message);
}
