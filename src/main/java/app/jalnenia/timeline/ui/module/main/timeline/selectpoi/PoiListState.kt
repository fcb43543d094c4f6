package app.jalnenia.timeline.ui.module.main.timeline.selectpoi

/**
 * What a list of places shown in the place sheet holds: places, none, or nothing because the search failed.
 */
enum class PoiListState {
    Loaded,
    Empty,
    Failed
}
