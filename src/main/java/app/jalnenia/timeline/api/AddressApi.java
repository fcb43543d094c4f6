package app.jalnenia.timeline.api;

import app.jalnenia.timeline.api.result.Result;
import app.jalnenia.timeline.data.bean.CommonAddress;
import app.jalnenia.timeline.data.bean.LatlonRange;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

/**
 * Every method suspends and resolves to a Result. List results use wildcard bounds, so subtypes of
 * CommonAddress are accepted.
 */
public interface AddressApi {

    Object fetchAddress(String addressCode, Continuation<? super Result<? extends CommonAddress>> $completion);

    Object fetchAddressCatalog(Continuation<? super Result<? extends List<? extends CommonAddress>>> $completion);

    Object fetchAddressList(Continuation<? super Result<? extends List<? extends CommonAddress>>> $completion);

    Object queryNearbyAddresses(CommonAddress position, Continuation<? super Result<? extends List<? extends CommonAddress>>> $completion);

    /**
     * Takes a LatlonRange, where queryNearbyAddresses takes a single CommonAddress as the
     * position.
     */
    Object queryAddressesInRange(LatlonRange range, Continuation<? super Result<? extends List<? extends CommonAddress>>> $completion);

    Object deleteAddress(CommonAddress address, Continuation<? super Result<Unit>> $completion);
}
