/*
 * Holds one timeline entry, a stay at a place, stored by Realm and mapped by Gson, with its time
 * range, raw coordinates, chosen POI and address parts. The common address, pictures, notes and
 * date are @Ignore'd, so they live only in memory. The display name and position come from the
 * common address if one is set, then from the POI, then from the raw lat/lon. setPoi overwrites
 * the POI fields and marks the entry confirmed. getShortAddress picks its layout from
 * isChinesePoi, which reads the coordinate tag in poiLocation.
 */
package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.Ignore
import lib.common.core.Defaults
import lib.common.core.util.CoordinateConverter
import lib.common.core.util.TagHelper
import java.io.Serializable

//时光表
open class Timeline : RealmObject(), Serializable {
    @SerializedName("altitude")
    var altitude = 0.0
    @SerializedName("city")
    var city: String = ""

    @SerializedName("common_address")
    @Ignore
    var commonAddress :CommonAddress?= null
    @SerializedName("common_address_id")
    var commonAddressId:String =""

    @SerializedName("country")
    var country: String = ""
    @SerializedName("desc")
    var desc: String = ""
    @SerializedName("distance")
    var distance = ""
    @SerializedName("district")
    var district: String = ""
    @SerializedName("end_time")
    var endTime: Long = 0
    @SerializedName("interval_time")
    var intervalTime = 0
    @SerializedName("is_confirm")
    var isConfirm: Int = 0
    @SerializedName("is_delete")
    var isDelete: Int = 0
    @SerializedName("is_from_picture")
    var isFromPicture: Int = 0
    @SerializedName("is_once_place")
    var isOncePlace: Int = 0

    @SerializedName("is_private_poi")
    var isPrivatePoi: Int = 0
    @SerializedName("lat")
    var lat: Double = 0.toDouble()
    @SerializedName("lon")
    var lon: Double = 0.toDouble()
    @SerializedName("need_update_poi")
    var needUpdatePoi: Int = 0


    @SerializedName("need_upload")
    var needUpload: Int = 0
    @SerializedName("poi_address")
    var poiAddress: String = ""
    @SerializedName("poi_id")
    var poiId: String = ""
    @SerializedName("poi_location")
    var poiLocation: String = ""
    @SerializedName("poi_name")
    var poiName: String = ""
    @SerializedName("poi_type")
    var poiType: String = ""
    @SerializedName("poi_type_code")
    var poiTypeCode: String = ""
    @SerializedName("province")
    var province: String = ""
    @SerializedName("radius")
    var radius: Double = 0.toDouble()
    @SerializedName("radius_sd")
    var radiusSd: Double = 0.toDouble()
    @SerializedName("same_id")
    var sameId: String = ""
    @SerializedName("start_time")
    var startTime: Long = 0

    @SerializedName("uuid")
    var uuid: String = ""

    @SerializedName("date")
    @Ignore
    var date :String = ""


    @SerializedName("pictures")
    @Ignore
    var pictures :ArrayList<Picture> = ArrayList();
    /**
     * Joins each note's content with newlines and cuts off the final one. For example, notes "a"
     * and "b" give "a\nb".
     */
    val noets :String
        get(){
            if(notes==null||notes.size==0){
               return ""
            }
            var builder = StringBuilder()
            for(item in notes){
                builder.append(item.content).append("\n")
            }
            return builder.substring(0,builder.length-1)
        }

    /**
     * Unlike noets, every note, the last one included, is followed by ss and a space. For example,
     * "a" and "b" with "," give "a, b, ".
     */
    fun getNoteString(ss:String):String {
        if(notes==null||notes.size==0){
            return ""
        }
        var builder = StringBuilder()
        for(item in notes){
            builder.append(item.content).append(ss+" ")
        }
        return builder.toString()
    }
    @Ignore
    var notes:ArrayList<Note> = ArrayList();

    /**
     * The common address name wins over poiName whenever a common address is attached.
     */
    fun getName():String{
        return if(commonAddress!=null){
            commonAddress!!.name
        }else{
            poiName
        }
    }

    /**
     * The common address is checked first. Otherwise poiLocation is read as "lon,lat[,type]", so
     * strs[1] is the latitude and strs[0] the longitude. A third part matching CoordType.aMap
     * sends the point through CoordinateConverter. Fewer than two parts, or a number that fails to
     * parse, falls back to the raw lat/lon.
     */
    fun getPoiLatlng(): LatlonPoint{
        if(commonAddress!=null){
            return  LatlonPoint(commonAddress!!.lat,commonAddress!!.lon)
        }
        if(poiLocation.isNullOrEmpty()){
            return LatlonPoint(lat,lon)
        }else{
            val strs = poiLocation.split(",")
            if (strs.size >= 2) {
                try {
                    if (strs.size > 2 && strs[2].equals(CoordType.aMap)) {
                        //高德坐标系的位置需要转换
                        return CoordinateConverter.toLatlonPoint(strs[1].toDouble(), strs[0].toDouble());
                    } else {
                        return LatlonPoint(strs[1].toDouble(), strs[0].toDouble());
                    }
                } catch (e: Exception) {
                    return LatlonPoint(lat,lon)
                }

            }else{
                return LatlonPoint(lat,lon)
            }
        }
    }

    fun getPoiLatlngString(): String {
        val latlngPoint = getPoiLatlng()
        // Gives "lat,lon", the reverse of the order stored in poiLocation.
        return "${latlngPoint.lat},${latlngPoint.lon}"
    }

    /**
     * Runs after the property initializers, so it overrides their defaults. In effect it sets
     * needUpload to 1, flagging every newly constructed instance for upload.
     */
    init {
        uuid = ""
        poiId = "";
        poiName= "";
        poiType= "";
        poiTypeCode= "";
        poiLocation= "";
        poiAddress= "";
        distance= "";
        country= "";
        province= "";
        city= "";
        district= "";
        desc= "";
        sameId = "";
        date=""
        pictures?.clear();
        notes?.clear();
        needUpload= 1;
        commonAddressId = "";
    }

    /**
     * The Chinese layout joins province, city, district and name with spaces and trims the
     * trailing space. For example, "Zhejiang", "", "Xihu" and an empty name give "Zhejiang Xihu
     * Unknown". Other POIs run from name to province joined by ", " and lose the last two
     * characters, so name "Cafe" with city "Paris" gives "Cafe, Paris". An empty name still adds
     * "Unknown", so the trimmed text never disappears.
     */
    public fun getShortAddress():String {
        if (isChinesePoi()) {
            val province = if(this.province.isEmpty()) "" else this.province + " "
            val city = if(this.city.isEmpty()) "" else this.city + " "
            val district = if(this.district.isEmpty()) "" else this.district + " "
            val poiName = if(this.poiName.isEmpty()) "Unknown " else this.poiName + " "
            var ret = province + city + district + poiName
            if (ret.length > 1) {
                ret = ret.substring(0, ret.length - 1)
            }
            return ret;
        } else {
            val poiName = if(this.poiName.isEmpty()) "Unknown, " else this.poiName + ", "
            val province = if(this.province.isEmpty()) "" else this.province + ", "
            val city = if(this.city.isEmpty()) "" else this.city + ", "
            val district = if(this.district.isEmpty()) "" else this.district + ", "
            var ret = poiName + district + city   + province
            if (ret.length > 1) {
                ret = ret.substring(0, ret.length - 2)
            }
            return ret;
        }
    }

    /**
     * Entries tied to a common address use the shared default radius instead of their stored
     * radius.
     */
    fun getUseRadius():Double{
        if(commonAddressId.isNullOrEmpty()){
            return radius;
        }else{
            return Defaults.commonAddressRadius();
        }
    }

    public fun isChinesePoi(): Boolean {
        // Needs both the TagHelper locale check and a "GCJ02" tag inside poiLocation.
        return TagHelper.isChinese() && poiLocation.contains("GCJ02")
    }

    /**
     * A custom POI copies only its name, its id and a non-empty location, keeps the other address
     * fields and is marked private. Any other POI overwrites every field, including an empty
     * location. Both paths confirm the entry and clear needUpdatePoi.
     */
    public fun setPoi(poi: Poi){
        if (poi.isCustom) {
            poiName = poi.name
            poiId = poi.id
            isConfirm = 1
            needUpdatePoi = 0
            isPrivatePoi = 1 //设置为私有POI
            if (!poi.location.isNullOrEmpty()) {
                poiLocation = poi.location
            }
        } else {
            poiAddress = poi.address
            poiLocation = poi.location
            poiTypeCode = poi.typecode
            poiType = poi.type
            poiName = poi.name
            poiId = poi.id
            country = poi.country
            province = poi.pname
            city = poi.cityname
            district = poi.district
            distance = poi.distance
            isConfirm = 1
            needUpdatePoi = 0
            isPrivatePoi = 0
        }
    }

}
