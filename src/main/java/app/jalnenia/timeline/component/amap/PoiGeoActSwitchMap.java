/*
 * Maps each PoiGeoAct constant, by its ordinal, to a fixed case number: CUS_SEARCH to 1,
 * AROUND_SEARCH to 2, and any other constant to 0.
 */
package app.jalnenia.timeline.component.amap;

import app.jalnenia.timeline.data.bean.PoiGeoAct;

public final class PoiGeoActSwitchMap {
    public static final int[] $SwitchMap$app$jalnenia$timeline$data$bean$PoiGeoAct = new int[PoiGeoAct.values().length];

    static {
        $SwitchMap$app$jalnenia$timeline$data$bean$PoiGeoAct[PoiGeoAct.CUS_SEARCH.ordinal()] = 1;
        $SwitchMap$app$jalnenia$timeline$data$bean$PoiGeoAct[PoiGeoAct.AROUND_SEARCH.ordinal()] = 2;
    }
}
