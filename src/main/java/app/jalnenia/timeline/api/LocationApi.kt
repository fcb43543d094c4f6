package app.jalnenia.timeline.api

import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.bean.LocationBean

interface LocationApi {

    /**
     * Takes a start and an end as long values and resolves to a list of LocationBean.
     */
    suspend fun fetchLocations(startTime: Long, endTime: Long): Result<out List<LocationBean>>

}
