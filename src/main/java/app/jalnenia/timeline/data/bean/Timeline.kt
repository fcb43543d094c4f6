/*
 * A Realm-stored, Gson-serialized record of one stay at a place over a time span. It holds
 * coordinates, POI and region fields, 0/1 int flags, and lists of attached pictures, notes, audios
 * and weathers. Identity is the uuid alone. Mutator methods flip the flags or copy fields in from
 * Poi, IpAddress or LocationBean. Derived getters build names, addresses and coordinates through
 * fallback chains, with a common address first, then the POI location, then the record's own
 * lat/lon. separateTimelinesToDesc cuts a multi-day record into per-day clones, newest first. Each
 * clone's lists are filtered to its own window, and clone gives every copy its own list objects so
 * that filtering one copy leaves the others untouched.
 */
package app.jalnenia.timeline.data.bean

import app.media.FileUtils
import app.jalnenia.timeline.annotation.FieldAnnotation
import app.jalnenia.timeline.common.AppConfig
import app.jalnenia.timeline.common.PoiIconMap
import app.jalnenia.timeline.ui.widget.roundbgtext.HashTagHelper
import app.jalnenia.timeline.util.isCollectionNotEmpty
import app.jalnenia.timeline.util.isNotEmpty
import app.jalnenia.timeline.util.roundTo6Decimals
import app.jalnenia.timeline.util2.DateUtils
import app.jalnenia.timeline.util2.DeviceInfo
import app.jalnenia.timeline.util2.JsonUtils
import app.jalnenia.timeline.util2.LatlonUtils

import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.RealmNamingPolicy

import org.joda.time.DateTime

import java.io.Serializable
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Realm stores the fields under lower_case_with_underscores names, while Gson uses the
 * SerializedName keys.
 */
@RealmClass(fieldNamingPolicy = RealmNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
open class Timeline : RealmObject(), Serializable, Cloneable {

    /**
     * The primary key is the only field read by equals and hashCode, and setUUID fills it with a
     * random UUID.
     */
    @PrimaryKey
    @SerializedName("uuid")
    var uuid: String = ""

    @SerializedName("poi_id")
    var poiId: String = ""

    /**
     * Epoch milliseconds, as DateTime(startTime) and the TimeUnit arithmetic in
     * separateTimelinesToDesc show.
     */
    @SerializedName("start_time")
    var startTime: Long = 0

    @SerializedName("end_time")
    var endTime: Long = 0

    /**
     * Holds endTime minus startTime in milliseconds as an Int, so a span longer than about 24.8
     * days wraps when toInt keeps the low 32 bits.
     */
    @SerializedName("interval_time")
    var intervalTime: Int = 0

    @SerializedName("poi_name")
    var poiName: String = ""

    @SerializedName("poi_type")
    var poiType: String = ""

    @SerializedName("poi_type_code")
    var poiTypeCode: String = ""

    /**
     * Stored as "lon,lat" with an optional third part naming the coordinate type, as
     * setPoiLocation writes it and poiLatLng parses it.
     */
    @SerializedName("poi_location")
    var poiLocation: String = ""

    @SerializedName("poi_address")
    var poiAddress: String = ""

    @SerializedName("distance")
    var distance: String = ""

    @SerializedName("country")
    var country: String = ""

    @SerializedName("province")
    var province: String = ""

    @SerializedName("city")
    var city: String = ""

    @SerializedName("district")
    var district: String = ""

    @SerializedName(value = "desc")
    var desc: String = ""

    @SerializedName("altitude")
    var altitude: Double = 0.toDouble()

    @SerializedName(value = "lat")
    var lat: Double = 0.toDouble()

    @SerializedName(value = "lon")
    var lon: Double = 0.toDouble()

    @SerializedName(value = "radius")
    var radius: Double = 0.toDouble()

    @SerializedName(value = "radius_sd")
    var radiusSd: Double = 0.toDouble()

    @SerializedName(value = "is_delete")
    var isDelete: Int = 0

    @SerializedName(value = "is_confirm")
    var isConfirm: Int = 0

    @SerializedName(value = "need_update_poi")
    var needUpdatePoi: Int = 0

    /**
     * Starts at 1, so a new record counts as pending upload until unNeedUpload sets 0.
     */
    @SerializedName(value = "need_upload")
    var needUpload: Int = 1

    @SerializedName(value = "is_once_place")
    var isOncePlace: Int = 0

    @SerializedName(value = "same_id")
    var sameId: String = ""

    /**
     * Holds a CreateFrom value (0 to 3), not only 0/1.
     */
    @SerializedName(value = "is_from_picture")
    var isFromPicture: Int = 0

    @SerializedName(value = "is_private_poi")
    var isPrivatePoi: Int = 0

    @SerializedName(value = "delete_reason")
    var deleteReason: String = ""

    @SerializedName(value = "poi_invisible") //是否显示POI  1：不显示，0：显示
    var poiInvisible: Int = 0

    @SerializedName(value = "date")
    var date: String = ""

    /**
     * When set, this takes priority over the poi fields in poiLatLng, name and poiIcon.
     */
    @SerializedName(value = "common_address")
    @FieldAnnotation
    var commonAddress: CommonAddress? = null

    /**
     * A non-empty value overrides poiId in usePoiId and getPoiIdValue, and changes the radius used
     * by useRadius.
     */
    @SerializedName(value = "common_address_id")
    var commonAddressId = ""

    /**
     * 图片，文字，语音，天气的list
     */
    @SerializedName(value = "pictures")
    @FieldAnnotation
    var pictures: RealmList<Picture> = RealmList()

    @FieldAnnotation
    var notes: RealmList<Note> = RealmList()

    @FieldAnnotation
    var audios: RealmList<Audio> = RealmList()

    @FieldAnnotation
    var weathers: RealmList<Weather> = RealmList()

    /**
     * Uses the record's own coordinates, with lon first. getPoiLatLngString uses the POI
     * coordinates, with lat first.
     */
    val poiGeoString: String
        get() = "${lon.roundTo6Decimals()},${lat.roundTo6Decimals()}"

    /**
     * 没有poi位置时返回记录自身的经纬度
     */
    val poiLatLng: LatlonPoint
        get() {
            // The fallback order is common address, then the parsed poiLocation, then the record's
            // own lat/lon.
            return if (commonAddress != null) LatlonPoint(commonAddress!!.lat, commonAddress!!.lon)
            else if (poiLocation.isEmpty()) LatlonPoint(lat, lon) else {
                // For "116.4,39.9,GCJ02", split[0] is lon 116.4 and split[1] is lat 39.9, and the
                // third part sends the pair through LatlonUtils.fromGcj02.
                val split = poiLocation.split(",")
                if (split.size >= 2) {
                    try {
                        if ("GCJ02" == split.getOrNull(2)) {
                            LatlonUtils.fromGcj02(split[1].toDouble(), split[0].toDouble())
                        } else LatlonPoint(split[1].toDouble(), split[0].toDouble())
                    } catch (e: Exception) {
                        LatlonPoint(lat, lon)
                    }
                } else LatlonPoint(lat, lon)
            }
        }

    /**
     * 获取经纬度字符串
     */
    fun getPoiLatLngString(): String {
        // Reads the getter once, because each access parses poiLocation again.
        val poiLatLng = poiLatLng
        return "${poiLatLng.lat.roundTo6Decimals()},${poiLatLng.lon.roundTo6Decimals()}"
    }

    fun getNotes(needTrim: Boolean = true): String {
        // This guard is needed, since on an empty builder substring(0, -1) would throw.
        if (notes.isEmpty()) return ""

        val builder = StringBuilder()
        notes.forEach {
            // Notes "a" and "b " become "a\nb \n". The last newline is dropped, and trimming gives
            // "a\nb".
            builder.append(it.content).append("\n")
        }
        return if (needTrim) {
            builder.substring(0, builder.length - 1).trim()
        } else {
            builder.substring(0, builder.length - 1)
        }
    }

    fun getNoteString(separator: String): String {
        if (notes.isEmpty()) return ""

        val builder = StringBuilder()
        notes.forEach {
            builder.append(it.content)
            // The separator and a space follow every note, including the last. With "," the notes
            // "a" and "b" give "a, b, ".
            builder.append(separator + " ")
        }
        return builder.toString()
    }


    fun hasLatLng(): Boolean {
        // Only exactly (0, 0) counts as no location. The name getter instead needs both values
        // non-zero.
        return lat != 0.toDouble() || lon != 0.toDouble()
    }

    fun hasLabel(): Boolean {
        val notes = getNotes(true)
        // True when find() reports at least one label match in the trimmed notes text.
        return notes.length > 0 && HashTagHelper.matchLabels(notes).find()
    }

    fun hasAudio(): Boolean {
        // Delegates to the audio getter, which returns the first entry of audios.
        return audio != null
    }

    fun hasPoi(): Boolean {
        return isNotEmpty(commonAddressId) || isNotEmpty(poiId)
    }

    fun hasWeather(): Boolean {
        // The weather getter returns null when the latest report is marked deleted, even if older
        // ones are not.
        return weather != null
    }

    /**
     * The Int property isConfirm already owns a JVM getter named isConfirm(), so this function
     * takes the JVM name isConfirmed to avoid a signature clash.
     */
    @JvmName("isConfirmed")
    fun isConfirm(): Boolean {
        return if (isConfirm == 1) true else false
    }

    @JvmName("isMarkedDeleted")
    fun isDelete(): Boolean {
        return if (isDelete == 1) true else false
    }


    fun unNeedUpload() {
        this.needUpload = 0
    }

    fun needUpload() {
        this.needUpload = 1
    }

    /**
     * Soft delete: only the flag changes, and isDelete() reads it back.
     */
    fun delete() {
        this.isDelete = 1
    }

    fun unDelete() {
        this.isDelete = 0
    }

    fun poiInvisible() {
        this.poiInvisible = 1
    }

    fun poiVisible() {
        this.poiInvisible = 0
    }

    /**
     * Overwrites any earlier origin with CUSTOM (2).
     */
    fun createByCustom() {
        this.isFromPicture = CreateFrom.CUSTOM.value
    }

    fun createByDraft() {
        this.isFromPicture = CreateFrom.DRAFT.value
    }

    fun isCreateFromCustom(): Boolean {
        return this.isFromPicture == CreateFrom.CUSTOM.value
    }

    fun isCreateFromLocation(): Boolean {
        return this.isFromPicture == CreateFrom.LOCATION.value
    }

    val isCreateFromPicture: Boolean get() {
        return this.isFromPicture == CreateFrom.PICTURE.value
    }

    val isDraft: Boolean get() {
        return this.isFromPicture == CreateFrom.DRAFT.value
    }


    /**
     * DRAFT and any unknown value yield an empty label.
     */
    val createFromName: String get() {
        return when {
            isCreateFromLocation() -> "自动记录"
            isCreateFromPicture -> "图片导入记录"
            isCreateFromCustom() -> "主动记录"
            else -> ""
        }
    }

    /**
     * True for CUSTOM (2) and DRAFT (3), the two origins set by the createBy methods.
     */
    val isManualCreate: Boolean get() {
        return isCreateFromCustom() || isDraft
    }


    /**
     * Same Int wrap as noted on intervalTime for spans past about 24.8 days.
     */
    fun setIntervalTime() {
        this.intervalTime = (endTime - startTime).toInt()
    }

    /**
     * Needs a JVM rename because the property getter getIntervalTime() returns Int. It also
     * rewrites intervalTime as a side effect before widening to Long.
     */
    @JvmName("getIntervalTimeMillis")
    fun getIntervalTime(): Long {
        intervalTime = (endTime - startTime).toInt()
        return intervalTime.toLong()
    }

    val isPoiVisible: Boolean get() {
        return poiInvisible == 0
    }


    /**
     * 中文地址由大到小以空格分隔，其他地址由小到大以逗号分隔
     */
    val shortAddress: String get() {
        // Chinese order runs large to small with spaces. Other locales run small to large with ",
        // ". City is skipped when it equals province.
        var result = ""
        return if (isChinesePoi()) {
            if (province.isNotEmpty()) result += province + " "
            if (city.isNotEmpty() && province != city) result += city + " "
            if (district.isNotEmpty()) result += district + " "
            // Strips the trailing space. Province "Beijing", city "Beijing", district "Chaoyang"
            // give "Beijing Chaoyang".
            if (result.length > 1) result = result.substring(0, result.length - 1)
            result
        } else {
            if (district.isNotEmpty()) result += district + ", "
            if (city.isNotEmpty() && province != city) result += city + ", "
            if (province.isNotEmpty()) result += province + ", "
            // Strips the trailing ", ". District "Soho", city "London", province "England" give
            // "Soho, London, England". With no parts, the result stays empty.
            if (result.length > 1) result = result.substring(0, result.length - 2)
            result
        }
    }

    fun getPoiIdValue(): String {
        return if (isPoiVisible) {
            // A hidden POI returns one fixed key, so every hidden record shares the same id value.
            if (commonAddressId.isNullOrEmpty()) poiId else commonAddressId
        } else "POI_INVISIBLE_ID"
    }

    /**
     * 是否是有效记录
     */
    val isAvailableRecord: Boolean get() {
        // Pictures count even when they are marked deleted. Notes must be non-blank after
        // trimming.
        return !pictures.isEmpty() || isNotEmpty(getNotes(true)) || audio != null
    }

    /**
     * Tags the location as WGS84, so poiLatLng will not route it through fromGcj02.
     */
    fun setIpAddress(ipAddress: IpAddress) {
        this.country = ipAddress.country
        this.province = ipAddress.province
        this.city = ipAddress.city
        this.district = ipAddress.district
        this.poiAddress = ipAddress.formatAddress
        setPoiLocation(ipAddress.latitude, ipAddress.longitude, "WGS84")
    }

    fun setPoiLocation(latitude: Double, longitude: Double, coorType: String) {
        // setPoiLocation(39.9, 116.4, "WGS84") stores "116.4,39.9,WGS84", longitude first.
        this.poiLocation = "$longitude,$latitude,$coorType"
    }

    /**
     * Resets the record for a new fix: not deleted, not confirmed, poiName cleared and a fresh
     * sameId each call. needUpdatePoi becomes 1 until setPoi or selectPoi clears it.
     */
    fun setLocation(location: LocationBean) {
        this.lat = location.lat
        this.lon = location.lon
        this.altitude = location.altitude
        this.radiusSd = 0.0
        this.isDelete = 0
        this.poiName = ""
        this.sameId = UUID.randomUUID().toString()
        this.isConfirm = 0
        this.needUpdatePoi = 1
    }

    fun setUUID() {
        uuid = UUID.randomUUID().toString()
    }

    fun fieldEquals(t: Timeline): Boolean {
        // Requires the same uuid and identical JSON output from JsonUtils for both objects.
        return equals(t) && JsonUtils.toJson(t) == JsonUtils.toJson(this)
    }

    /**
     * Must agree with equals. Because uuid is mutable, changing it while the record sits in a
     * hashed collection makes it unfindable there.
     */
    override fun hashCode(): Int {
        return uuid.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Timeline) return false
        return other.uuid == uuid
    }

    fun isNull(): Boolean {
        // Compares by uuid, so any record whose uuid still has the default value counts as NULL.
        return this == NULL
    }

    /**
     * Copies every POI field and clears needUpdatePoi but leaves isConfirm unchanged. selectPoi
     * also confirms.
     */
    fun setPoi(poi: Poi) {
        this.poiId = poi.id
        this.poiName = poi.name
        this.poiAddress = poi.address
        this.poiType = poi.type
        this.poiTypeCode = poi.typecode
        this.poiLocation = poi.location
        this.distance = poi.distance
        this.country = poi.country
        this.province = poi.pname
        this.city = poi.cityname
        this.district = poi.district
        this.needUpdatePoi = 0
    }

    fun selectPoi(poi: Poi) {
        // A custom POI sets only name, id and, when non-empty, location. Address and region fields
        // keep their old values, and the record is marked private.
        if (poi.isCustom) {
            this.poiName = poi.name
            this.poiId = poi.id
            this.isConfirm = 1
            this.needUpdatePoi = 0
            this.isPrivatePoi = 1
            if (poi.location.isNotEmpty()) this.poiLocation = poi.location
        } else {
            this.poiId = poi.id
            this.poiName = poi.name
            this.poiAddress = poi.address
            this.poiType = poi.type
            this.poiTypeCode = poi.typecode
            this.poiLocation = poi.location
            this.distance = poi.distance
            this.country = poi.country
            this.province = poi.pname
            this.city = poi.cityname
            this.district = poi.district
            this.needUpdatePoi = 0
            this.isConfirm = 1
            this.isPrivatePoi = 0
        }
    }

    /**
     * Returns per-day slices ordered newest day first.
     */
    fun separateTimelinesToDesc(): List<Timeline> {
        val result = mutableListOf<Timeline>()
        // Same-day or picture-created records are filtered in place on this object and returned
        // alone. intervalTime is not recomputed on this path.
        if (DateUtils.isSameDay(startTime, endTime) || isCreateFromPicture) {
            separatePicturesAndNotesInTimeline(this)
            return listOf(this)
        } else {
            val startJT = DateTime(startTime)
            val endJT = DateTime(endTime)
            // If daysBetween returns 2, the loop makes three clones: i=2 covers the end day's
            // midnight to endTime, i=1 the middle day, and i=0 startTime to the start day's last
            // millisecond.
            val days = DateUtils.daysBetween(startTime, endTime)
            for (i in days downTo 0) {
                // Each slice gets its own lists through clone, so filtering one slice does not
                // empty another.
                val timeline = clone()
                when (i) {
                    days -> {
                        timeline.startTime = endJT.withMillisOfDay(0).millis
                        timeline.endTime = endJT.millis
                    }
                    0 -> {
                        timeline.startTime = startJT.millis
                        // Start-day midnight plus one day minus 1 ms gives the day's last
                        // millisecond, so the inclusive window tests never overlap the next day.
                        timeline.endTime = startJT.withMillisOfDay(0).millis + TimeUnit.DAYS.toMillis(1) - 1
                    }
                    else -> {
                        // Counts back days - i days from the end date, then takes that day's
                        // midnight.
                        timeline.startTime = endJT.minusDays(days - i).withMillisOfDay(0).millis
                        timeline.endTime = timeline.startTime + TimeUnit.DAYS.toMillis(1) - 1
                    }
                }
                // Filtering runs after the slice's window is set, because it reads
                // timeline.startTime and endTime.
                separatePicturesAndNotesInTimeline(timeline)
                timeline.setIntervalTime()
                result.add(timeline)
            }
        }
        return result
    }

    /**
     * Keeps only items whose time falls in the inclusive window [startTime, endTime], then
     * replaces each list's contents.
     */
    private fun separatePicturesAndNotesInTimeline(timeline: Timeline) {
        val notes = mutableListOf<Note>()
        timeline.notes.forEach {
            // Deleted notes are dropped, and the kept notes are then ordered by time.
            if (!it.isDeleted && it.time >= timeline.startTime && it.time <= timeline.endTime) {
                notes.add(it)
            }
        }
        //笔记按照时间排序
        notes.sortWith(Comparator { o1, o2 -> o1.time.compareTo(o2.time) })
        timeline.notes.clear()
        timeline.notes.addAll(notes)


        val pictures = mutableListOf<Picture>()
        timeline.pictures.forEach {
            run {
                if (it.isDeleted) return@run
                // A picture survives only if it is uploaded or its local file exists. With
                // sortTime positive, the window test uses its startTime. With sortTime zero, it
                // uses creationDate. A negative sortTime matches neither test.
                if (it.isUploadedOss || FileUtils.pathExists(it.path)) {
                    run {
                        if (it.sortTime > 0 && it.startTime >= timeline.startTime && it.startTime <= timeline.endTime) {
                            pictures.add(it)
                        }
                        if (it.sortTime == 0L && it.creationDate >= timeline.startTime && it.creationDate <= timeline.endTime) {
                            pictures.add(it)
                        }
                    }
                }
            }
        }
        //图片按照时间排序
        pictures.sortWith(Comparator { o1, o2 ->
            (if (o1.sortTime > 0) o1.sortTime else o1.creationDate)
                .compareTo(if (o2.sortTime > 0) o2.sortTime else o2.creationDate)
        })
        // The sort key is sortTime when positive, otherwise creationDate.
        timeline.pictures.clear()
        timeline.pictures.addAll(pictures)

        //天气按照时间过滤
        val weatherList = mutableListOf<Weather>()
        timeline.weathers.forEach {
            // Weathers are filtered only by window, not by deleted state.
            if (it.startTime >= timeline.startTime && it.startTime <= timeline.endTime) {
                weatherList.add(it)
            }
        }
        timeline.weathers.clear()
        timeline.weathers.addAll(weatherList)

        //语音按照时间过滤
        val audios = mutableListOf<Audio>()
        timeline.audios.forEach {
            // Deleted audios are excluded, like notes and pictures.
            if (!it.isDeleted && it.startTime >= timeline.startTime && it.startTime <= timeline.endTime) {
                audios.add(it)
            }
        }
        timeline.audios.clear()
        timeline.audios.addAll(audios)
    }

    public override fun clone(): Timeline {
        // super.clone is shallow and would share the four lists. Each list is rebuilt as a new
        // RealmList holding the same element objects.
        val clone = super.clone() as Timeline
        val pictures = RealmList<Picture>()
        pictures.addAll(clone.pictures)
        clone.pictures = pictures
        val notes = RealmList<Note>()
        notes.addAll(clone.notes)
        clone.notes = notes

        val weathers = RealmList<Weather>()
        weathers.addAll(clone.weathers)
        clone.weathers = weathers

        val audios = RealmList<Audio>()
        audios.addAll(clone.audios)
        clone.audios = audios

        return clone
    }


    /**
     * Same choice as getPoiIdValue, but without the visibility check.
     */
    val usePoiId: String get() {
        return if (commonAddressId.isEmpty()) this.poiId else this.commonAddressId
    }

    val useRadius: Double get() {
        // With a common address, the radius comes from AppConfig.distanceFilter instead of the
        // stored radius.
        return if (commonAddressId.isEmpty()) radius else AppConfig.distanceFilter.toDouble()
    }

    val isShowNear: Boolean get() {
        // True for an unconfirmed record with a poiId and no common address.
        return !isConfirm() && commonAddress == null && poiId.isNotEmpty()
    }

    fun isChinesePoi(): Boolean {
        // Requires both a Chinese device setting and a GCJ02-tagged poiLocation.
        return DeviceInfo.isChinese() && poiLocation.contains("GCJ02")
    }

    val poiIcon: Int get() {
        // Returns 0 when there is no common address.
        return if (commonAddress != null) PoiIconMap.iconForCode(commonAddress!!.icon) else 0
    }


    val firstPicturePath: Any? get() {
        return if (isCollectionNotEmpty(pictures)) {
            // getPath returns Any?. An empty String path becomes null, while non-String values
            // pass through.
            pictures.first()?.getPath().takeIf { it !is String || it.isNotEmpty() }
        } else null
    }

    val audio: Audio? get() {
        return if (audios.isNotEmpty()) {
            // Returns the first entry. The isNotEmpty check precedes the !! on first.
            audios.first()!!
        } else null
    }

    val picturesName: List<String> get() {
        val names = ArrayList<String>()
        for (picture in pictures) {
            // Export names follow the order of pictures.
            names.add(picture.exportName)
        }
        return names
    }

    companion object {
        /**
         * A single shared instance, so setting fields on it changes what every isNull caller
         * compares against.
         */
        val NULL = Timeline()
    }

    val name: String get() {
        // The priority runs: hidden gives "", then common address name, then poiName unless it is
        // "Unknown", then city, province, country, and finally formatted coordinates when both are
        // non-zero.
        if (!isPoiVisible) {
            return ""
        } else if (commonAddress != null) {
            return commonAddress!!.name
        } else if (isNotEmpty(poiName) && poiName != "Unknown") {
            return poiName
        } else if (isNotEmpty(city)) {
            return city
        } else if (isNotEmpty(province)) {
            return province
        } else if (isNotEmpty(country)) {
            return country
        } else if (lat != 0.0 && lon != 0.0) {
            return LatlonUtils.formatLatLon(lat, lon)
        }
        return ""
    }

    val nameLimit13: String get() {
        var name = this.name
        // A 20-character name becomes its first 13 characters plus "…". The name is left whole
        // when none of the listed text fields is set.
        if (name.length > 13 && (commonAddress != null || isNotEmpty(poiName) || isNotEmpty(city)
                        || isNotEmpty(province) || isNotEmpty(country))) {
            name = name.substring(0, 13) + "…"
        }
        return name
    }

    val weatherCode: String get() {
        // Returns the city, or else the province, as the lookup key.
        return if (city.length > 0) {
            city
        } else if (province.length > 0) {
            province
        } else ""
    }


    /**
     * 取上报时间最新的天气，已删除则返回 null
     */
    val weather: Weather? get() {
        // Picks the entry with the greatest reporttime. Only a strictly later one replaces the
        // current pick, so on ties the earlier list entry wins.
        val iterator = weathers.iterator()
        if (!iterator.hasNext()) return null
        var t = iterator.next()
        if (iterator.hasNext()) {
            do {
                val next = iterator.next()
                if (t.reporttime < next.reporttime) t = next
            } while (iterator.hasNext())
        }

        return if (t != null && !t.isDeleted()) t else null
    }

    enum class CreateFrom(val value: Int) {
        /**
         * These values are what isFromPicture stores.
         */
        LOCATION(0), PICTURE(1), CUSTOM(2), DRAFT(3);
    }
}
