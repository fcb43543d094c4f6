package app.jalnenia.timeline.ui.module.main.timeline.commonaddress.addcommonaddress;

/**
 * Result of loading the location list
 */
public enum LoadResult {
    /**
     * Empty is also the value used when a caller leaves out the load result.
     */
    Failed,
    Empty
}
