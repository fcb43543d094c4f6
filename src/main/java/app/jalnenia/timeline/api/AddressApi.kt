package app.jalnenia.timeline.api

import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.bean.CommonAddress
import app.jalnenia.timeline.data.bean.LatlonRange

/**
 * Every method suspends and resolves to a Result. List results use wildcard bounds, so subtypes of
 * CommonAddress are accepted.
 */
interface AddressApi {

    suspend fun fetchAddress(addressCode: String): Result<out CommonAddress>

    suspend fun fetchAddressCatalog(): Result<out List<CommonAddress>>

    suspend fun fetchAddressList(): Result<out List<CommonAddress>>

    suspend fun queryNearbyAddresses(position: CommonAddress): Result<out List<CommonAddress>>

    /**
     * Takes a LatlonRange, where queryNearbyAddresses takes a single CommonAddress as the
     * position.
     */
    suspend fun queryAddressesInRange(range: LatlonRange): Result<out List<CommonAddress>>

    suspend fun deleteAddress(address: CommonAddress): Result<Unit>
}
