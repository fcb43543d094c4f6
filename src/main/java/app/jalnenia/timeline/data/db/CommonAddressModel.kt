/*
 * Wraps the address API calls behind suspend functions. The save path stamps timestamps and the
 * upload flag on the address before sending it. The two queries return the response data on
 * success and an empty list on any failed response.
 */
package app.jalnenia.timeline.data.db

import app.jalnenia.timeline.data.bean.CommonAddress
import app.jalnenia.timeline.network2.ServiceLocator

/**
 * CommonAddressModel 封装了和常用地址相关的 Api 接口。
 * 文件名：CommonAddressModel
 */
class CommonAddressModel {


    /**
     * Marks the address as updated and pending upload, backfills createTime, then passes it to the
     * API's deleteAddress call.
     */
    suspend fun saveCommonAddress(commonAddress: CommonAddress) {
        commonAddress.apply {
            setUpdateTime()
            needUpload()
            // A createTime of 0 counts as unset, so a new address gets its update time as its
            // creation time.
            if (createTime == 0L) {
                createTime = updateTime
            }
        }
        ServiceLocator.addressApi().deleteAddress(commonAddress)
    }


    suspend fun queryClosedCommonAddress(): List<CommonAddress> {
        val data = ServiceLocator.addressApi().fetchAddressCatalog().let {
            // On success the data must be non-null, because !! throws otherwise.
            if (it.isSuccess()) it.data!! else emptyList()
        }
        return data
    }

    suspend fun queryOpenCommonAddress(): List<CommonAddress> {
        val data = ServiceLocator.addressApi().fetchAddressList().let {
            if (it.isSuccess()) it.data!! else emptyList()
        }
        return data
    }


}
