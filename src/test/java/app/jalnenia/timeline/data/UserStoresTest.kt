package app.jalnenia.timeline.data

import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.cache.realm.RealmFileNames
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.bean.User
import app.jalnenia.timeline.network2.ServiceLocator
import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.Realm
import io.realm.RealmConfiguration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class UserStoresTest {

    @Before
    fun initRealm() {
        Realm.init(RuntimeEnvironment.getApplication())
    }

    private suspend fun record(): Timeline {
        val timeline = Timeline().apply { setUUID(); startTime = 1_622_534_400_000L; endTime = startTime }
        ServiceLocator.timelineApi.saveTimeline(timeline)
        return timeline
    }

    private suspend fun records() = ServiceLocator.timelineApi.fetchRecentTimelines().data.orEmpty().map { it.uuid }

    @Test
    fun eachUserKeepsItsRecordsInItsOwnStore() = runBlocking<Unit> {
        val user = User().apply { userId = "u1" }
        ServiceLocator.accountApi.logout()
        val guest = record()
        ServiceLocator.accountApi.updateAccount(user)
        assertEquals(emptyList<String>(), records())
        val mine = record()
        ServiceLocator.accountApi.logout()
        assertEquals(listOf(guest.uuid), records())
        ServiceLocator.accountApi.updateAccount(user)
        assertEquals(listOf(mine.uuid), records())
    }

    @Test
    fun aStoreFromSchemaVersionZeroIsMigratedWhenOpened() = runBlocking<Unit> {
        val old = RealmConfiguration.Builder().name(RealmFileNames.JalneniaFileName.INSTANCE.fileName).schemaVersion(0).build()
        DynamicRealm.getInstance(old).use { realm ->
            realm.executeTransaction {
                val schema = it.schema
                val customAddress = schema.create("CustomAddress")
                    .addField("id", String::class.java, FieldAttribute.PRIMARY_KEY).addField("is_delete", Boolean::class.javaPrimitiveType!!)
                schema.create("Timeline").addField("uuid", String::class.java, FieldAttribute.PRIMARY_KEY)
                    .addField("start_time", Long::class.javaPrimitiveType!!).addField("is_delete", Int::class.javaPrimitiveType!!)
                    .addField("is_from_picture", Int::class.javaPrimitiveType!!).addField("is_private_poi", Boolean::class.javaPrimitiveType!!)
                    .addRealmObjectField("custom_address", customAddress)
                schema.create("Note").addField("id", String::class.java, FieldAttribute.PRIMARY_KEY)
                    .addField("timeline_id", String::class.java).addField("content", String::class.java)
                    .addField("is_delete", Boolean::class.javaPrimitiveType!!)
                schema.create("Picture").addField("id", String::class.java, FieldAttribute.PRIMARY_KEY)
                    .addField("story_uuid", String::class.java)
                schema.create("LocationBean").addField("id", String::class.java, FieldAttribute.PRIMARY_KEY)
                val kept = it.createObject("Timeline", "t1").apply { setLong("start_time", 1000L); setBoolean("is_private_poi", true) }
                it.createObject("Timeline", "t2").apply { setLong("start_time", 2000L); setInt("is_delete", 1) }
                it.createObject("Note", "n1").apply { setString("timeline_id", "t1"); setString("content", "kept") }
                it.createObject("Note", "n2").apply { setString("timeline_id", "t2"); setString("content", "gone") }
                it.createObject("Picture", "p1").setString("story_uuid", "t2")
                kept.setObject("custom_address", it.createObject("CustomAddress", "c1"))
            }
        }

        ServiceLocator.accountApi.logout()

        val t1 = ServiceLocator.timelineApi.fetchTimelineAtTime("t1", 0).data!!
        assertEquals(1, t1.isPrivatePoi)
        assertEquals(1, t1.needUpload)
        assertEquals(listOf("n1"), t1.notes.map { it.uuid })
        assertFalse(t1.notes.single().isDeleted)
        val t2 = ServiceLocator.timelineApi.fetchTimelineAtTime("t2", 0).data!!
        assertTrue(t2.notes.single().isDeleted)
        assertEquals(-1, t2.pictures.single().ossStatus)
        assertTrue(t2.pictures.single().isDeleted)
        assertEquals(listOf("t1"), records())
        assertFalse(ServiceLocator.labelApi.fetchAllLabels().isSuccess)
    }
}
