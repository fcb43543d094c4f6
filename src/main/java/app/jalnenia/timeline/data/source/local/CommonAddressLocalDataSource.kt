/*
 * Serves CommonAddress records from the default Realm, implementing AddressApi through a single
 * lazily created instance. Every method runs its Realm work inside getResult, which moves it to
 * the IO dispatcher and turns any thrown exception into a failure Result. The list, nearby and
 * range lookups keep only records with status 0, while the catalog keeps status 1. Matches are
 * detached with copyFromRealm before being returned, and an empty match is reported as an error
 * response carrying an empty list rather than as a success.
 */
package app.jalnenia.timeline.data.source.local

import app.jalnenia.timeline.common.AppConfig
import app.jalnenia.timeline.util2.LatlonUtils
import app.jalnenia.timeline.api.result.ResponseFactory
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.bean.CommonAddress
import app.jalnenia.timeline.data.bean.LatlonPoint
import app.jalnenia.timeline.data.bean.LatlonRange
import app.jalnenia.timeline.api.AddressApi
import app.jalnenia.timeline.cache.realm.RealmProvider
import io.realm.Sort

class CommonAddressLocalDataSource private constructor() : BaseLocalDataSource(), AddressApi {

    companion object {

        /**
         * Volatile so that an instance written inside the lock is visible to threads that read it
         * without taking the lock.
         */
        @Volatile
        private var instance: app.jalnenia.timeline.data.source.local.CommonAddressLocalDataSource? = null

        val provider: app.jalnenia.timeline.data.source.local.CommonAddressLocalDataSource
            get() {
                // Double-checked locking: the outer check skips the lock once the instance exists,
                // and the inner check stops two threads that both saw null from each building an
                // instance.
                if (instance == null) {
                    synchronized(app.jalnenia.timeline.data.source.local.CommonAddressLocalDataSource::class.java) {
                        if (instance == null) {
                            instance = app.jalnenia.timeline.data.source.local.CommonAddressLocalDataSource()
                        }
                    }
                }
                return instance!!
            }
    }

    override suspend fun fetchAddressList(): Result<List<CommonAddress>> {
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                val results = realm
                        .where(CommonAddress::class.java)
                        .sort("updateTime", Sort.DESCENDING)
                        .equalTo("status", 0)
                        .findAll()
                // No matches becomes an error response, so callers get a failure Result rather
                // than a successful empty list.
                if (results == null || results.isEmpty()) {
                    ResponseFactory.createError(emptyList())
                } else {
                    ResponseFactory.createSuccess(realm.copyFromRealm(results))
                }
            }
        }
    }

    override suspend fun deleteAddress(address: CommonAddress): Result<Unit> {
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                realm.executeTransaction {
                    // Inserts the object or overwrites the stored record with the same primary
                    // key. No row is removed here, and the stored record takes the field values of
                    // the passed object.
                    it.copyToRealmOrUpdate(address)
                }
            }
            // Success is returned only after the transaction call completes. An exception inside
            // the transaction skips this line, and getResult converts it into a failure Result.
            ResponseFactory.createSuccess(Unit)
        }
    }

    // Active addresses within the configured radius around the given address.
    override suspend fun queryNearbyAddresses(address: CommonAddress): Result<List<CommonAddress>> {
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                val point = LatlonPoint(address.lat, address.lon)
                // The search radius is AppConfig.pageSize converted to Double, not a value taken
                // from the address itself.
                point.radius = AppConfig.pageSize.toDouble()
                val range = LatlonUtils.getRange(point)
                // The range!! below throws if getRange returned null. getResult catches that
                // exception and returns a failure Result instead of crashing the caller.
                val results = realm
                        .where(CommonAddress::class.java)
                        .equalTo("status", 0)
                        .and()
                        .greaterThanOrEqualTo("lat", range!!.minLat)
                        .and()
                        .lessThanOrEqualTo("lat", range.maxLat)
                        .and()
                        .greaterThanOrEqualTo("lon", range.minLon)
                        .and()
                        .lessThanOrEqualTo("lon", range.maxLon)
                        .findAll()
                if (results == null || results.isEmpty()) {
                    ResponseFactory.createError(emptyList())
                } else {
                    ResponseFactory.createSuccess(realm.copyFromRealm(results))
                }
            }
        }
    }

    override suspend fun queryAddressesInRange(range: LatlonRange): Result<List<CommonAddress>> {
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                val results = realm
                        .where(CommonAddress::class.java)
                        .equalTo("status", 0)
                        .and()
                        .greaterThanOrEqualTo("lat", range.minLat)
                        .and()
                        .lessThanOrEqualTo("lat", range.maxLat)
                        .and()
                        .greaterThanOrEqualTo("lon", range.minLon)
                        .and()
                        .lessThanOrEqualTo("lon", range.maxLon)
                        .findAll()
                // The test is inverted compared with the other list queries, but the outcome is
                // the same: matches are detached copies, and no match is an error response with an
                // empty list.
                if (!results.isEmpty()) {
                    ResponseFactory.createSuccess(realm.copyFromRealm(results))
                } else {
                    ResponseFactory.createError(emptyList())
                }
            }
        }
    }

    override suspend fun fetchAddress(uuid: String): Result<CommonAddress> {
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                val result = realm
                        .where(CommonAddress::class.java)
                        .equalTo("uuid", uuid)
                        .findFirst()
                // A uuid with no stored record yields an error response carrying
                // CommonAddress.NULL, so no null value reaches the Result.
                result?.let {
                    ResponseFactory.createSuccess(realm.copyFromRealm(it))
                } ?: ResponseFactory.createError(CommonAddress.NULL)
            }
        }
    }

    override suspend fun fetchAddressCatalog(): Result<List<CommonAddress>> {
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                val results = realm
                        .where(CommonAddress::class.java)
                        .sort("updateTime", Sort.DESCENDING)
                        .equalTo("status", 1)
                        .findAll()
                // Same empty-is-error rule as fetchAddressList, but only records with status 1 are
                // returned, newest updateTime first.
                if (results == null || results.isEmpty()) {
                    ResponseFactory.createError(emptyList())
                } else {
                    ResponseFactory.createSuccess(realm.copyFromRealm(results))
                }
            }
        }
    }
}
