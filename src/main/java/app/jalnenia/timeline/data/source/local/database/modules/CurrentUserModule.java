package app.jalnenia.timeline.data.source.local.database.modules;

import app.jalnenia.timeline.data.bean.Audio;
import app.jalnenia.timeline.data.bean.CommonAddress;
import app.jalnenia.timeline.data.bean.CustomAddress;
import app.jalnenia.timeline.data.bean.Label;
import app.jalnenia.timeline.data.bean.LabelRelationship;
import app.jalnenia.timeline.data.bean.LocationBean;
import app.jalnenia.timeline.data.bean.Note;
import app.jalnenia.timeline.data.bean.Picture;
import app.jalnenia.timeline.data.bean.Timeline;
import app.jalnenia.timeline.data.bean.Weather;

import io.realm.annotations.RealmModule;

/**
 * about user
 */

@RealmModule(classes = {CommonAddress.class, CustomAddress.class, LocationBean.class, Note.class, Picture.class, Timeline.class, Weather.class,Label.class,LabelRelationship.class,Audio.class})
public final class CurrentUserModule {
}
