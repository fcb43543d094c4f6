/*
 * Groups one list for each record kind; any list stays null when absent, so callers must check it
 * first.
 */
package app.jalnenia.timeline.bean

class PullResult {

    var commonAddress: List<CommonAddress>? = null

    var customAddress: List<CustomAddress>? = null

    var location: List<LocationBean>? = null

    var note: List<Note>? = null

    var picture: List<Picture>? = null

    var timeline: List<Timeline>? = null

}
