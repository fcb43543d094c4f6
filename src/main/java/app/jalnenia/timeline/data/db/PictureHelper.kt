/*
 * Copies camera photos into the local Realm Picture table and then attaches each unsynced photo to
 * a timeline entry. convertPictureToTimeline is the entry point: it sets the converting flag, runs
 * checkSystemPicture to import photos newer than a computed time bound, then runs
 * checkUnSyncedPicture to walk unsynced rows newest first. For each row, createStoryWithPicture
 * picks a timeline, and the row is then marked synced. Each database call opens and closes its own
 * default Realm, and reads return detached copies.
 */
package app.jalnenia.timeline.data.db

import android.content.Context
import app.jalnenia.timeline.common.AppConfig
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.util2.DateUtils
import app.jalnenia.timeline.util2.EventBusHelper
import app.jalnenia.timeline.util2.JsonUtils
import app.jalnenia.timeline.util2.LatlonUtils
import app.jalnenia.timeline.data.bean.LocationBean
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.module.main.profile.settings.record.AutoRecordSettings
import app.common.log.Logger
import io.realm.Realm
import io.realm.Sort
import org.joda.time.DateTime
import kotlin.math.max

object PictureHelper {

	@JvmField
	val instance = this

	/**
	 * 读取起始时间之后的相册照片，保存到本地数据库的Picture表中
	 */
	suspend fun checkSystemPicture(context: Context) {
		// Posts false before the scan; checkUnSyncedPicture later posts true.
		EventBusHelper.postBooleanEvent(false)
		val start = System.currentTimeMillis()
		// The lower bound starts at the newest stored picture's creationDate, or 0 when the table
		// is empty.
		val lastLoginTime = findLatestPicture()?.creationDate ?: 0L
		val startTime = if (!UserLoader.getInstance(context).isLoggedIn) {
			lastLoginTime
		} else {
			max(AppPreferences.instance.lastLoginTime, lastLoginTime)
		}
		// The bound is the largest of these times, e.g. newest picture 1000, last login 1500,
		// install 1200, last photo time 900 gives 1500.
		val minTime = max(startTime, AppPreferences.instance.installTime)
		val time = max(minTime, AutoRecordSettings.getLastPhotoTime(context))
		val cameraPhotos = MediaImageQuery.loadCameraPhotos(context, time, 1)
		val s = cameraPhotos.toString()
		// The query result is turned into text and parsed back into Picture objects; if parsing
		// gives null, nothing is saved.
		val list = JsonUtils.fromJson(s, Array<Picture>::class.java)?.toList()
		Logger.log("${list?.size}")

		if (list != null) {
			savePictures(list)
		}
		Logger.log("存储完Picture表，${list?.size}条用时${(System.currentTimeMillis() - start)}毫秒")
	}

	/**
	 * 将未同步的照片归入时间线，处理满5个不同日期（或处理结束）时发送通知
	 */
	suspend fun checkUnSyncedPicture(creationDate: Long? = null) {
		val start = System.currentTimeMillis()
		var findUnSyncedPictures: List<Picture>? = ArrayList()
		// With a creationDate given, only unsynced pictures newer than it are read.
		findUnSyncedPictures = if (creationDate != null) {
			findUnSyncedPicturesSince(creationDate)
		} else {
			findUnSyncedPictures()
		}
		findUnSyncedPictures.let { list: List<Picture>? ->
			if (list == null || list.isEmpty()) {
				EventBusHelper.postBooleanEvent(true)
				return@let
			}
			var lastDay = 0
			var count = 0
			for (element in list) {
				// The loop runs only while converting is true, so it processes pictures only when
				// called through convertPictureToTimeline.
				if (!converting) {
					break
				}
				val createDate = DateTime(element.creationDate)
				// createStoryWithPicture returns 1 on every path, so each visited picture is
				// marked synced.
				if (createStoryWithPicture(element) == 1) {
					markSynced(element)
				}
				// Counts distinct days, newest first, comparing each day only to the previous one;
				// e.g. days D1,D1,D2,D3,D4,D5 reach 5 at the sixth picture, which posts true once
				// while the rest keep converting.
				if (count >= 5) {
					continue
				}
				val day = createDate.toString("yyyyMMdd").toInt()
				if (day == lastDay) {
					continue
				}
				count++
				if (count == 5) {
					EventBusHelper.postBooleanEvent(true)
				}
				lastDay = day
			}
			// With fewer than 5 distinct days, the true event is posted after the loop.
			if (count < 5) {
				EventBusHelper.postBooleanEvent(true)
			}
		}
		Logger.log("Picture转Location完成，${findUnSyncedPictures?.size}条用时${(System.currentTimeMillis() - start)}毫秒")
	}

	/**
	 * Set only by convertPictureToTimeline; checkUnSyncedPicture stops its loop when it is false.
	 */
	var converting = false
	/**
	 * 将相册中的照片添加到恢复回忆中。
	 */
	suspend fun convertPictureToTimeline(context: Context) {
		// A second call while a conversion is running returns at once.
		if (converting) {
			return
		}
		converting = true
		try {
			checkSystemPicture(context)
			checkUnSyncedPicture()
		} finally {
			// Reset in finally so a thrown exception does not leave later calls blocked.
			converting = false
		}
	}

	suspend fun savePictures(pictures: List<Picture>?) {
		// Null or empty input returns without opening Realm.
		if (pictures == null || pictures.isEmpty()) {
			return
		}
		Realm.getDefaultInstance().use {
			it.executeTransaction(InsertPicturesTransaction(pictures))
		}
	}

	private class InsertPicturesTransaction(private val pictures: List<Picture>) : Realm.Transaction {
		override fun execute(realm: Realm) {
			realm.insertOrUpdate(pictures)
		}
	}

	suspend fun createStoryWithPicture(picture: Picture?): Int {
		// A picture with lat or lon exactly 0 gets no timeline, yet the caller still marks it
		// synced.
		if (picture == null || picture.lat == 0.0 || picture.lon == 0.0) {
			return 1
		}
		// First choice: a timeline covering the photo's time is linked unchanged.
		var nearCommonAddress = CommonAddressDeleter.findTimelineAt(picture.creationDate)
		nearCommonAddress?.let {
			updateStoryUuid(picture.uuid, it.uuid)
			picture.storyUuid = it.uuid
			ServiceLocator.timelineApi().addPicture(it.uuid, picture)
			return 1
		}
		val previousTimeline = CommonAddressDeleter.findTimelineStartingAfter(picture.creationDate)
		// Second choice: a timeline starting after the photo on the same day, closer than its
		// useRadius, has its start moved back to the photo time.
		if (previousTimeline != null && DateUtils.isSameDay(
				previousTimeline.startTime,
				picture.creationDate
			)
			&& LatlonUtils.distance(
				previousTimeline.lat,
				previousTimeline.lon,
				picture.lat,
				picture.lon
			) < previousTimeline.useRadius
		) {
			previousTimeline.startTime = picture.creationDate
			updateStoryUuid(picture.uuid, previousTimeline.uuid)
			CommonAddressDeleter.updateTimeline(previousTimeline)
			picture.storyUuid = previousTimeline.uuid
			ServiceLocator.timelineApi().addPicture(previousTimeline.uuid, picture)
			return 1
		}

		val nextTimeline = CommonAddressDeleter.findTimelineEndingBefore(picture.creationDate)
		// Third choice: a timeline ending before the photo on the same day, within radius, has its
		// end moved forward to the photo time.
		if (nextTimeline != null && DateUtils.isSameDay(
				nextTimeline.endTime,
				picture.creationDate
			) &&
			LatlonUtils.distance(
				nextTimeline.lat,
				nextTimeline.lon,
				picture.lat,
				picture.lon
			) < nextTimeline.useRadius
		) {
			nextTimeline.endTime = picture.creationDate
			updateStoryUuid(picture.uuid, nextTimeline.uuid)
			CommonAddressDeleter.updateTimeline(nextTimeline)
			picture.storyUuid = nextTimeline.uuid
			ServiceLocator.timelineApi().addPicture(nextTimeline.uuid, picture)
			return 1
		}


		// Otherwise a new timeline is built from the photo's time and coordinates, with the other
		// motion fields set to zero.
		val locationBean = LocationBean()
		locationBean.time = picture.creationDate
		locationBean.lat = picture.lat
		locationBean.lon = picture.lon
		locationBean.accuracy = AppConfig.batchSize.toFloat()
		locationBean.altitude = 0.0
		locationBean.verticalAccuracy = 0.toFloat()
		locationBean.speed = 0.toFloat()
		locationBean.bearing = 0.toFloat()
		locationBean.coordType = "WGS84"

		var createTimeline = CommonAddressDeleter.createTimeline(locationBean)

		// A null timeline uuid leaves the picture unlinked.
		createTimeline?.let {
			updateStoryUuid(picture.uuid, it)
			picture.storyUuid = it
			ServiceLocator.timelineApi().addPicture(it, picture)
		} ?: return 1
		return 1
	}

	/**
	 * 查找最新的照片表
	 */
	suspend fun findLatestPicture(): Picture? {
		return Realm.getDefaultInstance().use {
			val findFirst = it.where(Picture::class.java).sort("creationDate", Sort.DESCENDING).findFirst()
			// copyFromRealm detaches the result so it stays usable after the Realm closes.
			if (findFirst != null) it.copyFromRealm(findFirst) else null
		}
	}

	suspend fun findUnSyncedPicturesSince(creationDate: Long): List<Picture>? {
		return Realm.getDefaultInstance().use {
			val list = it.where(Picture::class.java)
				.sort("creationDate", Sort.DESCENDING)
				.notEqualTo("isSynced", 1)
				.greaterThan("creationDate", creationDate)
				.findAll()
			// Returns null instead of an empty list; callers treat both alike.
			if (list.isNotEmpty()) it.copyFromRealm(list) else null
		}
	}

	suspend fun findUnSyncedPictures(): List<Picture>? {
		return Realm.getDefaultInstance().use {
			val list = it.where(Picture::class.java)
				.sort("creationDate", Sort.DESCENDING)
				.notEqualTo("isSynced", 1)
				.findAll()
			if (list.isNotEmpty()) it.copyFromRealm(list) else null
		}
	}

	suspend fun markDeleted(picture: Picture) {
		Realm.getDefaultInstance().use {
			it.executeTransaction(MarkDeletedTransaction(picture))
		}
	}

	suspend fun markSynced(picture: Picture?) {
		picture?.let {
			Realm.getDefaultInstance().use {
				it.executeTransaction(MarkSyncedTransaction(picture))
			}
		}
	}

	suspend fun updateStoryUuid(uuid: String?, storyUuid: String?) {
		// A null or empty storyUuid skips the write.
		if (storyUuid?.isNotEmpty() == true) {
			Realm.getDefaultInstance().use {
				it.executeTransaction(UpdateStoryUuidTransaction(uuid, storyUuid))
			}
		}
	}

	private class UpdateStoryUuidTransaction(private val uuid: String?, private val storyUuid: String?) : Realm.Transaction {
		override fun execute(realm: Realm) {
			// Every row with this uuid is updated and flagged needUpload.
			val single = realm.where(Picture::class.java).equalTo("uuid", uuid).findAll()
			if (!single.isEmpty()) {
				single.setString("storyUuid", storyUuid)
				single.setInt("needUpload", 1)
			}
		}
	}

	private class MarkSyncedTransaction(private val picture: Picture) : Realm.Transaction {
		override fun execute(realm: Realm) {
			val unSynced = realm.where(Picture::class.java).equalTo("uuid", picture.uuid).findAll()
			if (!unSynced.isEmpty()) {
				unSynced.setInt("isSynced", 1)
				unSynced.setInt("needUpload", 1)
			}
		}
	}

	/**
	 * Each picture gets its own Realm and transaction.
	 */
	suspend fun updatePicturesDelete(delItems: List<Picture>) {
		for (del in delItems) {
			PictureHelper.markDeleted(del)
		}
	}

	private class MarkDeletedTransaction(private val picture: Picture) : Realm.Transaction {
		override fun execute(realm: Realm) {
			// Deletion is a flag, not a row removal; needUpload is set alongside it.
			val single = realm.where(Picture::class.java).equalTo("uuid", picture.uuid).findAll()
			if (!single.isEmpty()) {
				single.setInt("isDelete", 1)
				single.setInt("needUpload", 1)
			}
		}
	}
}
