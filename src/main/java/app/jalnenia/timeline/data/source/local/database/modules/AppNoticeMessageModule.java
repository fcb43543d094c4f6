/*
 * Realm module limiting a schema that uses it to NoticeMessage and Option.
 */
package app.jalnenia.timeline.data.source.local.database.modules;

import app.jalnenia.timeline.data.bean.NoticeMessage;
import app.jalnenia.timeline.data.bean.Option;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {NoticeMessage.class, Option.class})
public final class AppNoticeMessageModule {
}
