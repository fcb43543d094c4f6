/*
 * Immutable search hit for a note: its date as a long, the note text, a place name and a timeline
 * id. The constructor requires all three strings to be non-null.
 */
package app.jalnenia.timeline.data.bean;

import kotlin.jvm.internal.Intrinsics;

public final class SearchNoteResult {

    private final long date;
    private final String note;
    private final String poiName;

    private final String timelineId;


    public SearchNoteResult(long date, String note, String poiName, String timelineId) {
        // Only the strings are checked, so date may be any long, including zero.
        Intrinsics.checkParameterIsNotNull(note, "note");
        Intrinsics.checkParameterIsNotNull(poiName, "poiName");
        Intrinsics.checkParameterIsNotNull(timelineId, "timelineId");
        this.date = date;
        this.note = note;
        this.poiName = poiName;
        this.timelineId = timelineId;
    }

    public final long getDate() {
        return this.date;
    }

    public final String getNote() {
        return this.note;
    }

    public final String getPoiName() {
        return this.poiName;
    }

    public final String getTimelineId() {
        return this.timelineId;
    }

    @Override
    public String toString() {
        // timelineId is not printed, so hits that differ only in their timeline print the same
        // text.
        return "SearchNoteResult(date='" + this.date + "', note='" + this.note + "', poiName='" + this.poiName + "')";
    }
}
