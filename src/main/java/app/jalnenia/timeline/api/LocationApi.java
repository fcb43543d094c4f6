package app.jalnenia.timeline.api;

import app.jalnenia.timeline.api.result.Result;
import app.jalnenia.timeline.data.bean.LocationBean;

import kotlin.coroutines.Continuation;

import java.util.List;

public interface LocationApi {

    /**
     * Takes a start and an end as long values and resolves to a list of LocationBean.
     */
    Object fetchLocations(long startTime, long endTime, Continuation<? super Result<? extends List<? extends LocationBean>>> $completion);

}
