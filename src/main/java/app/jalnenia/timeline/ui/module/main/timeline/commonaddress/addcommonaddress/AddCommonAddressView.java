/*
 * Declares what the add-common-address screen must do: show point-of-interest search results with
 * a load outcome, ask to confirm enabling an address, react to a favorite being used, disabled or
 * deleted, and take a chosen point. A nested helper forwards a list to showSearchResults.
 */
package app.jalnenia.timeline.ui.module.main.timeline.commonaddress.addcommonaddress;

import app.jalnenia.timeline.mvp.BaseView;
import app.jalnenia.timeline.data.bean.CommonAddress;
import app.jalnenia.timeline.data.bean.Poi;

import java.util.List;

/**
 * Add Common Address Interface
 *
 */
public interface AddCommonAddressView extends BaseView {

    void showSearchResults(List<Poi> locations, LoadResult loadResult);

    void showEnableConfirm(CommonAddress commonAddress, String description, boolean status);

    void onFavoriteUsing();

    void onFavoriteDisabled();

    void onFavoriteDeleted();

    void onPoiSelected(Poi poi);

    final class AddCommonAddressViewDefaults {

        // Default-argument bridge: bit 2 of mask set means loadResult was omitted
        public static void setLocations(AddCommonAddressView view, List list, LoadResult loadResult, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setLocations");
            }
            // When the mask has bit 2 set, any passed loadResult is replaced. For example, mask 2
            // or 3 shows Empty, while mask 0 or 1 keeps the caller's value.
            if ((mask & 2) != 0) {
                loadResult = LoadResult.Empty;
            }
            view.showSearchResults(list, loadResult);
        }
    }
}
