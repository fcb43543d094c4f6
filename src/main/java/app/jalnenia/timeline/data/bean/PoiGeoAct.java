/*
 * Records how a place was chosen, with each constant carrying a fixed lowercase string that
 * getValue returns.
 */
package app.jalnenia.timeline.data.bean;

public enum PoiGeoAct {
    CUS("cus"),
    CUS_SELECT("cus_select"),
    CUS_SEARCH("cus_search"),

    AUTO("auto"),

    RECD("recd"),
    RECD_SELECT("recd_select"),

    AROUND_SEARCH("around_search");

    private final String value;

    PoiGeoAct(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
