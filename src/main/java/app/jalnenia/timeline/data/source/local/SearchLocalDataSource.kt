/*
 * Serves timeline lookups for search from the local Realm database, behind the TimelineQueryApi
 * interface. Each query method opens the default realm through RealmProvider.useDefaultRealm,
 * filters Timeline rows, and copies the matches out with copyFromRealm so the results stay usable
 * after the realm block ends. It then wraps them in a page or single response, and getResult from
 * BaseLocalDataSource turns the block's outcome into a Result. The only shared state is the lazily
 * created singleton held in the companion object.
 */
package app.jalnenia.timeline.data.source.local

import app.jalnenia.timeline.util.isCollectionNotEmpty
import app.jalnenia.timeline.api.result.PagedResponse
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.api.result.ResponseFactory
import app.jalnenia.timeline.data.bean.LatlonRange
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.api.TimelineQueryApi
import app.jalnenia.timeline.network.error.ApiException
import app.jalnenia.timeline.cache.realm.RealmProvider
import io.realm.Case
import io.realm.Sort
import io.realm.kotlin.where

/**
 * Description: Search local data source.
 */
class SearchLocalDataSource: BaseLocalDataSource(), TimelineQueryApi {

    /**
     * Holds the one shared instance; callers reach it through getInstance rather than the
     * constructor.
     */
    companion object {

        /**
         * Singleton instance.
         */
        @Volatile
        private var instance: SearchLocalDataSource? = null

        /**
         * Get singleton instance.
         */
        fun getInstance(): SearchLocalDataSource {
            // The outer check skips locking once the instance exists. The inner check stops two
            // threads that both saw null from each creating an instance, and @Volatile makes the
            // assignment visible to other threads.
            if (instance == null) {
                synchronized(SearchLocalDataSource::class.java) {
                    if (instance == null) {
                        instance = SearchLocalDataSource()
                    }
                }
            }
            // Safe to unwrap because the private field is only ever assigned a non-null instance
            // above.
            return instance!!
        }
    }

    /**
     * Matches rows with isDelete 0 that have a non-empty audios list and at least one linked audio
     * with isDelete 0, newest startTime first.
     */
    override suspend fun fetchTimelines(): Result<PagedResponse<Timeline>> {
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                val list = realm.where<Timeline>()
                    .equalTo("isDelete", 0)
                    .sort("startTime", Sort.DESCENDING)
                    .isNotEmpty("audios")
                    .equalTo("audios.isDelete", 0)
                    .findAll()
                // An empty match yields an empty page instead of copying, so callers always get a
                // page and never an error for no data.
                return@useDefaultRealm if (isCollectionNotEmpty(list)) {
                    ResponseFactory.createPage(realm.copyFromRealm(list))
                } else {
                    ResponseFactory.createPage(emptyList())
                }
            }
        }
    }

    /**
     * A row matches when its own lat and lon fall inside the inclusive box, or when its
     * commonAddress coordinates do. For example, with lat 10..20 and lon 30..40, a row at lat 5
     * whose commonAddress sits at lat 15, lon 35 still matches.
     */
    override suspend fun fetchTimelinesInRange(range: LatlonRange): Result<PagedResponse<Timeline>> {
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                val timelines = realm.where<Timeline>()
                    .equalTo("isDelete", 0)
                    .beginGroup()
                    .greaterThanOrEqualTo("lat", range.minLat)
                    .lessThanOrEqualTo("lat", range.maxLat)
                    .greaterThanOrEqualTo("lon", range.minLon)
                    .lessThanOrEqualTo("lon", range.maxLon)
                    .or()
                    .greaterThanOrEqualTo("commonAddress.lat", range.minLat)
                    .lessThanOrEqualTo("commonAddress.lat", range.maxLat)
                    .greaterThanOrEqualTo("commonAddress.lon", range.minLon)
                    .lessThanOrEqualTo("commonAddress.lon", range.maxLon)
                    .endGroup()
                    .findAll()
                // This if is the last expression of the lambda, so its value is the block's result
                // even without a labelled return.
                if (!timelines.isEmpty()) {
                    ResponseFactory.createPage(realm.copyFromRealm(timelines))
                } else {
                    ResponseFactory.createPage(emptyList())
                }
            }
        }
    }

    /**
     * Inside the group the implicit AND binds tighter than or(), so a row matches when
     * commonAddress.uuid equals id, or when poiId equals id and commonAddress is not set.
     */
    override suspend fun fetchTimelineById(id: String): Result<PagedResponse<Timeline>> {
        // Returns every non-deleted match as a page sorted by startTime descending, using the
        // grouping rule described above.
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                val result = realm.where<Timeline>()
                    .sort("startTime", Sort.DESCENDING)
                    .equalTo("isDelete", 0)
                    .beginGroup()
                    .equalTo("commonAddress.uuid", id)
                    .or()
                    .equalTo("poiId", id)
                    .isNull("commonAddress")
                    .endGroup()
                    .findAll()
                // No emptiness check is needed here: an empty result copies to an empty list and
                // still produces a page.
                ResponseFactory.createPage(realm.copyFromRealm(result))
            }
        }
    }

    /**
     * Same shape as fetchTimelines, but it keys on the notes list and requires at least one note
     * with isDelete 0.
     */
    override suspend fun fetchTimelineList(): Result<PagedResponse<Timeline>> {
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                val list = realm.where<Timeline>()
                    .equalTo("isDelete", 0)
                    .sort("startTime", Sort.DESCENDING)
                    .isNotEmpty("notes")
                    .equalTo("notes.isDelete", 0)
                    .findAll()
                return@useDefaultRealm if (isCollectionNotEmpty(list)) {
                    ResponseFactory.createPage(realm.copyFromRealm(list))
                } else {
                    ResponseFactory.createPage(emptyList())
                }
            }
        }
    }

    /**
     * Same shape as fetchTimelines, but it requires at least one linked picture with isDelete 0.
     */
    override suspend fun fetchTimelineSummary(): Result<PagedResponse<Timeline>> {
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                val list = realm.where<Timeline>()
                    .equalTo("isDelete", 0)
                    .sort("startTime", Sort.DESCENDING)
                    .isNotEmpty("pictures")
                    .equalTo("pictures.isDelete", 0)
                    .findAll()
                return@useDefaultRealm if (isCollectionNotEmpty(list)) {
                    ResponseFactory.createPage(realm.copyFromRealm(list))
                } else {
                    ResponseFactory.createPage(emptyList())
                }
            }
        }
    }

    /**
     * Uses the same id grouping as fetchTimelineById, but with no isDelete filter and no sort, so
     * findFirst returns the first matching row the query yields.
     */
    override suspend fun fetchTimeline(id: String): Result<Timeline> {
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                val timeline = realm.where<Timeline>()
                    .beginGroup()
                    .equalTo("commonAddress.uuid", id)
                    .or()
                    .equalTo("poiId", id)
                    .isNull("commonAddress")
                    .endGroup()
                    .findFirst()
                if (timeline != null) {
                    return@useDefaultRealm ResponseFactory.createSuccess(realm.copyFromRealm(timeline))
                } else {
                    // A missing row is reported by throwing ApiException inside the getResult
                    // block rather than by returning an empty response.
                    throw ApiException("Not found timeline with poi id.")
                }
            }
        }
    }

    /**
     * Runs the same query as fetchTimelineList: non-deleted timelines with at least one live note,
     * newest first.
     */
    override suspend fun fetchAllTimelines(): Result<PagedResponse<Timeline>> {
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                val list = realm.where<Timeline>()
                    .equalTo("isDelete", 0)
                    .sort("startTime", Sort.DESCENDING)
                    .isNotEmpty("notes")
                    .equalTo("notes.isDelete", 0)
                    .findAll()
                return@useDefaultRealm if (isCollectionNotEmpty(list)) {
                    ResponseFactory.createPage(realm.copyFromRealm(list))
                } else {
                    ResponseFactory.createPage(emptyList())
                }
            }
        }
    }

    /**
     * The keyword is a case-insensitive substring test on any of four name and address fields. For
     * example, "park" matches a row whose poiName is "Central Park".
     */
    override suspend fun fetchTimelinesByDate(keyword: String, date: String): Result<PagedResponse<Timeline>> {
        return getResult {
            RealmProvider.useDefaultRealm {
                val timelines = it.where<Timeline>()
                    .sort("startTime", Sort.DESCENDING)
                    .equalTo("isDelete", 0)
                    .beginGroup()
                    .contains("commonAddress.name", keyword, Case.INSENSITIVE)
                    .or()
                    .contains("commonAddress.address", keyword, Case.INSENSITIVE)
                    .or()
                    .contains("poiName", keyword, Case.INSENSITIVE)
                    .or()
                    .contains("poiAddress", keyword, Case.INSENSITIVE)
                    .endGroup()
                    .findAll()
                ResponseFactory.createPage(it.copyFromRealm(timelines))
            }
        }
    }

    /**
     * The keyword is a substring test on linked note content, and ignoreCase chooses the case
     * mode. With ignoreCase false, "Lunch" does not match a note reading "lunch at noon".
     */
    override suspend fun fetchTimelinesPaged(keyword: String, ignoreCase: Boolean): Result<PagedResponse<Timeline>> {
        return getResult {
            RealmProvider.useDefaultRealm {
                val timelines = it.where<Timeline>()
                    .sort("startTime", Sort.DESCENDING)
                    .equalTo("isDelete", 0)
                    .contains("notes.content", keyword, if (ignoreCase) Case.INSENSITIVE else Case.SENSITIVE)
                    .findAll()
                ResponseFactory.createPage(it.copyFromRealm(timelines))
            }
        }
    }
}
