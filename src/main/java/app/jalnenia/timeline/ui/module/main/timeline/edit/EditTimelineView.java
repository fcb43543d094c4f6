/*
 * Lists what the edit-timeline screen shows for its presenter: labels, address text flagged as a
 * POI or not, audio, weather, title, start time and pictures, plus appending more pictures.
 * getAudio is the one method that hands the screen's audio back.
 */
package app.jalnenia.timeline.ui.module.main.timeline.edit;

import app.jalnenia.timeline.data.bean.Audio;
import app.jalnenia.timeline.data.bean.LabelResult;
import app.jalnenia.timeline.data.bean.Picture;
import app.jalnenia.timeline.data.bean.Weather;

import app.mvp.MvpView2;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit Timeline Interface
 */
public interface EditTimelineView extends MvpView2 {

    void showLabels(List<LabelResult> labels);

    void showAddressText(String formatAddress, boolean isPOI);

    void setAudio(Audio audio);

    void showWeather(Weather weather);

    void showTitle(String title);

    Audio getAudio();

    void showTime(long startTime);

    void showPictureList(List<Picture> list);

    void addPictures(ArrayList<Picture> arrayList);
}
