/*
 * Copies the poi and region fields of the given timeline onto the stored timeline with the same
 * uuid, and flags that row for upload. An unknown uuid writes nothing.
 */
package app.jalnenia.timeline.data.db

import app.jalnenia.timeline.data.bean.Timeline
import io.realm.Realm

internal class TimelineSyncTransaction(
    private val timeline: Timeline
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        realm.where(Timeline::class.java).equalTo(Timeline::uuid.name, timeline.uuid).findAll()?.takeIf {
            !it.isEmpty()
        }?.apply {
            setString(Timeline::poiId.name, timeline.poiId)
            setString(Timeline::poiName.name, timeline.poiName)
            setString(Timeline::poiAddress.name, timeline.poiAddress)
            setString(Timeline::poiType.name, timeline.poiType)
            setString(Timeline::poiTypeCode.name, timeline.poiTypeCode)
            setString(Timeline::poiLocation.name, timeline.poiLocation)
            setString(Timeline::distance.name, timeline.distance)
            setString(Timeline::country.name, timeline.country)
            setString(Timeline::province.name, timeline.province)
            setString(Timeline::city.name, timeline.city)
            setString(Timeline::district.name, timeline.district)
            setInt("isConfirm", timeline.isConfirm)
            // needUpdatePoi is reset to 0 whatever the incoming timeline holds. The common address
            // link is cleared as both id and object, and poiInvisible is set back to 0, so any
            // stored common address choice is dropped when a poi is synced.
            setInt(Timeline::needUpdatePoi.name, 0)
            setString(Timeline::commonAddressId.name, "")
            setInt("needUpload", 1)
            setObject(Timeline::commonAddress.name, null)
            setInt("poiInvisible", 0)
        }
    }
}
