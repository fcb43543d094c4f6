/*
 * Serializable entry for a sectioned list adapter: each instance is marked as either a header or
 * an item. It carries an optional timeline and date, two lists of timelines and notes, and mutable
 * flags for last position, tips and selection. Both lists are checked for null on construction and
 * in their setters, so once an object exists they are never null. The masked constructor fills in
 * defaults and then calls the full constructor.
 */
package app.jalnenia.timeline.data.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;

public final class HomeSection implements SectionEntity, Serializable {

    private final boolean isHeader;
    private Timeline timeline;
    private final DateTime dateTime;
    private ArrayList<Timeline> timelines;
    private ArrayList<Note> notes;
    private boolean isLast;
    private boolean isTips;
    private boolean isSelected;

    public HomeSection(boolean isHeader, Timeline timeline, DateTime dateTime, ArrayList<Timeline> timelines, ArrayList<Note> notes, boolean isLast, boolean isTips, boolean isSelected) {
        // Only the two lists are required; timeline and dateTime may be null.
        Intrinsics.checkParameterIsNotNull(timelines, "timelines");
        Intrinsics.checkParameterIsNotNull(notes, "notes");
        this.isHeader = isHeader;
        this.timeline = timeline;
        this.dateTime = dateTime;
        this.timelines = timelines;
        this.notes = notes;
        this.isLast = isLast;
        this.isTips = isTips;
        this.isSelected = isSelected;
    }

    // Uses default values for the parameters whose bits are set in mask
    public HomeSection(boolean isHeader, Timeline timeline, DateTime dateTime, ArrayList timelines, ArrayList notes, boolean isLast, boolean isTips, boolean isSelected, int mask, DefaultConstructorMarker marker) {
        // Bits 8 and 16 swap in new empty lists for timelines and notes, and bits 32, 64 and 128
        // set isLast, isTips and isSelected to false. Bits 1, 2 and 4 are not checked, so
        // isHeader, timeline and dateTime always come from the caller. For example, mask 24 gives
        // empty timelines and notes. A null list with its bit clear still fails the check in the
        // full constructor.
        this(isHeader, timeline, dateTime, (mask & 8) != 0 ? new ArrayList() : timelines, (mask & 16) != 0 ? new ArrayList() : notes, (mask & 32) != 0 ? false : isLast, (mask & 64) != 0 ? false : isTips, (mask & 128) != 0 ? false : isSelected);
    }

    public final DateTime getDateTime() {
        return this.dateTime;
    }

    @Override
    public int getItemType() {
        // Uses the default item type from the SectionEntity interface instead of choosing one
        // here.
        return SectionEntity.super.getItemType();
    }

    public final ArrayList<Note> getNotes() {
        return this.notes;
    }

    public final Timeline getTimeline() {
        return this.timeline;
    }

    public final ArrayList<Timeline> getTimelines() {
        return this.timelines;
    }

    @Override
    public boolean isHeader() {
        return this.isHeader;
    }

    public final boolean isLast() {
        return this.isLast;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final boolean isTips() {
        return this.isTips;
    }

    public final void setLast(boolean isLast) {
        this.isLast = isLast;
    }

    public final void setNotes(ArrayList<Note> notes) {
        // Refusing null here keeps the lists non-null after construction.
        Intrinsics.checkParameterIsNotNull(notes, "<set-?>");
        this.notes = notes;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final void setTimeline(Timeline timeline) {
        this.timeline = timeline;
    }

    public final void setTimelines(ArrayList<Timeline> timelines) {
        Intrinsics.checkParameterIsNotNull(timelines, "<set-?>");
        this.timelines = timelines;
    }

    public final void setTips(boolean isTips) {
        this.isTips = isTips;
    }
}
