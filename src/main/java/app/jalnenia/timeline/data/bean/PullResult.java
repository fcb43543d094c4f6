/*
 * Carries one pull response as nine record lists keyed in JSON by table name, with DB_* constants
 * naming the same keys. toJson rebuilds a map holding only the non-empty lists and serializes it,
 * returning null when none remain. getPackedTimelineList groups pulled notes and weathers by
 * timeline id, pictures and audios by story uuid, and common addresses by uuid. It then attaches
 * each group to the matching timeline, clears the upload flag on every packed record and passes a
 * timeline's delete mark on to its children. The plain getters return the stored lists through a
 * cast, without copying them.
 */
package app.jalnenia.timeline.data.bean;

import app.jalnenia.timeline.util2.JsonUtils;
import app.jalnenia.timeline.util.CommonUtilsKt;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PullResult implements Serializable {

    public static final PullResult.Companion Companion = new PullResult.Companion((DefaultConstructorMarker)null);

    /**
     * These JSON keys equal the DB_* constants and the map keys that toJson writes, so renaming
     * one means renaming all three.
     */
    @SerializedName("location")
    private List<? extends LocationBean> locationList;

    @SerializedName("note")
    private List<? extends Note> noteList;

    @SerializedName("timeline")
    private List<? extends Timeline> timelineList;

    @SerializedName("label")
    private List<? extends Label> labelList;

    @SerializedName("labelRelationship")
    private List<? extends LabelRelationship> labelRelationshipList;

    @SerializedName("commonAddress")
    private List<? extends CommonAddress> commonAddressList;

    @SerializedName("picture")
    private List<? extends Picture> pictureList;

    @SerializedName("audio")
    private List<? extends Audio> audioList;

    @SerializedName("weather")
    private List<? extends Weather> weatherList;

    /**
     * These are the same strings as the SerializedName keys above; toJson writes its map under
     * these literal values.
     */
    public static final String DB_LOCATION = "location";
    public static final String DB_NOTE = "note";
    public static final String DB_TIMELINE = "timeline";
    public static final String DB_LABEL = "label";
    public static final String DB_LABEL_RELATIONSHIP = "labelRelationship";
    public static final String DB_COMMON_ADDRESS = "commonAddress";
    public static final String DB_PICTURE = "picture";
    public static final String DB_AUDIO = "audio";
    public static final String DB_WEATHER = "weather";

    public final String toJson() {
        // A HashMap keeps no fixed key order, so the order of keys in the output JSON is not
        // defined.
        HashMap map = new HashMap();
        // A list that the helper reports as empty is left out entirely rather than written as an
        // empty array; the other eight lists follow the same rule.
        if (CommonUtilsKt.isCollectionNotEmpty(this.locationList)) {
            List locations = this.locationList;
            map.put("location", locations);
        }

        if (CommonUtilsKt.isCollectionNotEmpty(this.noteList)) {
            List notes = this.noteList;
            map.put("note", notes);
        }

        if (CommonUtilsKt.isCollectionNotEmpty(this.timelineList)) {
            List timelines = this.timelineList;
            map.put("timeline", timelines);
        }

        if (CommonUtilsKt.isCollectionNotEmpty(this.commonAddressList)) {
            List commonAddresses = this.commonAddressList;
            map.put("commonAddress", commonAddresses);
        }

        if (CommonUtilsKt.isCollectionNotEmpty(this.pictureList)) {
            List pictures = this.pictureList;
            map.put("picture", pictures);
        }

        if (CommonUtilsKt.isCollectionNotEmpty(this.audioList)) {
            List audios = this.audioList;
            map.put("audio", audios);
        }

        if (CommonUtilsKt.isCollectionNotEmpty(this.weatherList)) {
            List weathers = this.weatherList;
            map.put("weather", weathers);
        }

        if (CommonUtilsKt.isCollectionNotEmpty(this.labelList)) {
            List labels = this.labelList;
            map.put("label", labels);
        }

        if (CommonUtilsKt.isCollectionNotEmpty(this.labelRelationshipList)) {
            List labelRelationships = this.labelRelationshipList;
            map.put("labelRelationship", labelRelationships);
        }

        // Returns null, not an empty JSON object, when every list was skipped, so callers must
        // handle a null result.
        String json = map.isEmpty() ? null : JsonUtils.INSTANCE.toJson(map);
        return json;
    }

    /**
     * Like the other getters, this casts the stored wildcard list to a concrete element type
     * without copying, so changes to the returned list show up in this object.
     */
    public final List<Audio> getAudioList() {
        return (List<Audio>) this.audioList;
    }

    public final List<CommonAddress> getCommonAddressList() {
        return (List<CommonAddress>) this.commonAddressList;
    }

    public final List<Label> getLabelList() {
        return (List<Label>) this.labelList;
    }

    public final List<LabelRelationship> getLabelRelationshipList() {
        return (List<LabelRelationship>) this.labelRelationshipList;
    }

    public final List<LocationBean> getLocationList() {
        return (List<LocationBean>) this.locationList;
    }

    public final List<Note> getNoteList() {
        return (List<Note>) this.noteList;
    }

    // Attaches the pulled notes, pictures, audios, weathers and common addresses to their timelines
    public final List<Timeline> getPackedTimelineList() {
        // With no timeline list, nothing is grouped, no upload flag changes and null is returned.
        List<? extends Timeline> timelines = this.timelineList;
        if (timelines != null) {
            // Notes are grouped by their timelineId, and a later note with the same id joins the
            // existing group. Example: notes n1 and n2 with timelineId "t1" become {"t1": [n1,
            // n2]}.
            HashMap<String, ArrayList<Note>> notesByTimeline = new HashMap<>();
            List<? extends Note> notes = this.noteList;
            if (notes != null) {
                for (Note note : notes) {
                    // Every pulled note is marked as needing no upload, whether or not any
                    // timeline matches its timelineId.
                    note.unNeedUpload();
                    String timelineId = note.getTimelineId();
                    ArrayList<Note> group = notesByTimeline.get(note.getTimelineId());
                    if (group == null) {
                        group = new ArrayList<>();
                    }
                    group.add(note);
                    notesByTimeline.put(timelineId, group);
                }
            }

            // Pictures and audios are keyed by storyUuid, which is matched against the timeline
            // uuid below; notes and weathers use timelineId instead.
            HashMap<String, ArrayList<Picture>> picturesByStory = new HashMap<>();
            List<? extends Picture> pictures = this.pictureList;
            if (pictures != null) {
                for (Picture picture : pictures) {
                    picture.unNeedUpload();
                    String storyUuid = picture.getStoryUuid();
                    ArrayList<Picture> group = picturesByStory.get(picture.getStoryUuid());
                    if (group == null) {
                        group = new ArrayList<>();
                    }
                    group.add(picture);
                    picturesByStory.put(storyUuid, group);
                }
            }

            HashMap<String, ArrayList<Audio>> audiosByStory = new HashMap<>();
            List<? extends Audio> audios = this.audioList;
            if (audios != null) {
                for (Audio audio : audios) {
                    audio.unNeedUpload();
                    String storyUuid = audio.getStoryUuid();
                    ArrayList<Audio> group = audiosByStory.get(audio.getStoryUuid());
                    if (group == null) {
                        group = new ArrayList<>();
                    }
                    group.add(audio);
                    audiosByStory.put(storyUuid, group);
                }
            }

            HashMap<String, ArrayList<Weather>> weathersByTimeline = new HashMap<>();
            List<? extends Weather> weathers = this.weatherList;
            if (weathers != null) {
                for (Weather weather : weathers) {
                    weather.unNeedUpload();
                    String timelineId = weather.getTimelineId();
                    ArrayList<Weather> group = weathersByTimeline.get(weather.getTimelineId());
                    if (group == null) {
                        group = new ArrayList<>();
                    }
                    group.add(weather);
                    weathersByTimeline.put(timelineId, group);
                }
            }

            // Keeps one address per uuid; when two addresses share a uuid, the later one replaces
            // the earlier.
            HashMap<String, CommonAddress> addressesById = new HashMap<>();
            List<? extends CommonAddress> commonAddresses = this.commonAddressList;
            if (commonAddresses != null) {
                for (CommonAddress address : commonAddresses) {
                    address.unNeedUpload();
                    addressesById.put(address.getUuid(), address);
                }
            }

            // Each timeline is marked as needing no upload, and its groups are then appended to
            // the lists it already holds, so children it had before are kept.
            for (Timeline timeline : timelines) {
                timeline.unNeedUpload();
                ArrayList<Note> timelineNotes = notesByTimeline.get(timeline.getUuid());
                if (timelineNotes != null) {
                    timeline.getNotes().addAll(timelineNotes);
                }

                ArrayList<Picture> timelinePictures = picturesByStory.get(timeline.getUuid());
                if (timelinePictures != null) {
                    timeline.getPictures().addAll(timelinePictures);
                }

                ArrayList<Audio> timelineAudios = audiosByStory.get(timeline.getUuid());
                if (timelineAudios != null) {
                    timeline.getAudios().addAll(timelineAudios);
                }

                ArrayList<Weather> timelineWeathers = weathersByTimeline.get(timeline.getUuid());
                if (timelineWeathers != null) {
                    timeline.getWeathers().addAll(timelineWeathers);
                }

                // The lookup uses the timeline's commonAddressId; when no pulled address has that
                // uuid, the timeline's current address is left as it was.
                CommonAddress address = addressesById.get(timeline.getCommonAddressId());
                if (address != null) {
                    timeline.setCommonAddress(address);
                }

                // A timeline marked deleted passes the mark to every note, picture, weather and
                // audio now in its lists, including those it held before packing: notes and
                // weathers get delete(), pictures and audios get deleted(), and the common address
                // is left alone. Example: deleted timeline t1 with picture p1 whose storyUuid is
                // t1 leaves p1.isDeleted() true.
                if (timeline.isMarkedDeleted()) {
                    Iterator<Note> noteIterator = timeline.getNotes().iterator();
                    while (noteIterator.hasNext()) {
                        noteIterator.next().delete();
                    }

                    Iterator<Picture> pictureIterator = timeline.getPictures().iterator();
                    while (pictureIterator.hasNext()) {
                        pictureIterator.next().deleted();
                    }

                    Iterator<Weather> weatherIterator = timeline.getWeathers().iterator();
                    while (weatherIterator.hasNext()) {
                        weatherIterator.next().delete();
                    }

                    Iterator<Audio> audioIterator = timeline.getAudios().iterator();
                    while (audioIterator.hasNext()) {
                        audioIterator.next().deleted();
                    }
                }
            }
        }

        // Returns the same list whose timelines were changed in place; locations, labels and label
        // relationships are not touched by packing.
        return (List<Timeline>) this.timelineList;
    }

    public final List<Picture> getPictureList() {
        return (List<Picture>) this.pictureList;
    }

    public final List<Timeline> getTimelineList() {
        return (List<Timeline>) this.timelineList;
    }

    public final List<Weather> getWeatherList() {
        return (List<Weather>) this.weatherList;
    }

    public final void setAudioList(List<? extends Audio> audioList) {
        this.audioList = audioList;
    }

    public final void setCommonAddressList(List<? extends CommonAddress> commonAddressList) {
        this.commonAddressList = commonAddressList;
    }

    public final void setLabelList(List<? extends Label> labelList) {
        this.labelList = labelList;
    }

    public final void setLabelRelationshipList(List<? extends LabelRelationship> labelRelationshipList) {
        this.labelRelationshipList = labelRelationshipList;
    }

    public final void setLocationList(List<? extends LocationBean> locationList) {
        this.locationList = locationList;
    }

    public final void setNoteList(List<? extends Note> noteList) {
        this.noteList = noteList;
    }

    public final void setPictureList(List<? extends Picture> pictureList) {
        this.pictureList = pictureList;
    }

    public final void setTimelineList(List<? extends Timeline> timelineList) {
        this.timelineList = timelineList;
    }

    public final void setWeatherList(List<? extends Weather> weatherList) {
        this.weatherList = weatherList;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
