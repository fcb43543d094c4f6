/*
 * Logs in with the latest known location and stores the session it returns. On success, the API
 * base URL is switched to the returned gateway, then the token, expiry, delete reasons, share data
 * and reward SKU are saved into AppPreferences and UserSession. init returns the token object, or
 * null when the login response is not successful.
 */
package app.jalnenia.timeline.data.db

import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.user.UserSession
import app.jalnenia.timeline.util2.JsonUtils
import app.jalnenia.timeline.network.endpoint.ApiEndpoint
import app.jalnenia.timeline.network2.ServiceLocator

object InitUtil {

    suspend fun init() =
            LocationHelper.instance.getLatestLocation().let {
                // When no location is known, both coordinates are sent as null.
                val result = ServiceLocator.accountApi().login(it?.lat, it?.lon)
                if (result.isSuccess()) {
                    val token = result.data!!
                    // The gateway is set before anything else is saved, so later API calls use the
                    // address returned by login.
                    ApiEndpoint.setBaseUrl(token.apiGateWay)
                    AppPreferences.instance.apply {
                        AppPreferences.setToken(token.token)
                        AppPreferences.setExpireTime(token.expireTime)

                        // Saved only when present, serialized as one JSON string.
                        token.deleteReason?.apply {
                            deleteReasonJson = JsonUtils.toJson(this)
                        }

                        // share data
                        token.shareData?.apply {
                            // Each share-data entry is stored as JSON under its own key.
                            for ((key, value) in this) {
                                putJsonValue(key, JsonUtils.toJson(value))
                            }
                        }

                        // rewards
                        token.contributeGoods?.apply {
                            // The price label is unit and price joined with no separator, for
                            // example unit "$" and price "12" give "$12".
                            UserSession.getInstance(JalneniaApplication.getInstance()).saveRewardCoffeeSku(skuId, skuType, name,
                                    "$unit$price")
                        }
                    }

                    token
                } else {
                    null
                }
            }
}
