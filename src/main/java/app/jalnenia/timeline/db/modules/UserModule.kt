/*
 * Groups seven Realm model classes (user, timeline, note, both address kinds, picture and
 * location) into one Realm module, so a Realm configuration built from it covers just these
 * classes.
 */
package app.jalnenia.timeline.db.modules

import app.jalnenia.timeline.bean.CommonAddress
import app.jalnenia.timeline.bean.CustomAddress
import app.jalnenia.timeline.bean.LocationBean
import app.jalnenia.timeline.bean.Note
import app.jalnenia.timeline.bean.Picture
import app.jalnenia.timeline.bean.Timeline
import app.jalnenia.timeline.bean.User

import io.realm.annotations.RealmModule

@RealmModule(classes = [
    User::class,
    Timeline::class,
    Note::class,
    CommonAddress::class,
    CustomAddress::class,
    Picture::class,
    LocationBean::class])
class UserModule
