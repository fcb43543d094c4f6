/*
 * Maps point-of-interest category names or codes, and weather descriptions, to drawable resource
 * ids used as icons. iconForPoiType takes the first ';'-separated segment of a type string and
 * tries the Chinese category table, then the English one. iconForCode looks up numeric string
 * codes instead. Both return the place-name/address icon on a miss. All tables are built once at
 * class load and never changed inside this class; the weather map and the icon id list have no
 * lookup logic here and are only handed out through getters.
 */
package app.jalnenia.timeline.common;

import app.jalnenia.timeline.R;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PoiIconMap {

    /**
     * INSTANCE is needed for iconForPoiType and the getters, which are instance methods, while
     * iconForCode is static and can be called without it.
     */
    public static final PoiIconMap INSTANCE = new PoiIconMap();

    private static final Map<String, Integer> serviceIcons;
    private static final Map<String, Integer> englishIcons;

    /**
     * This map keeps insertion order, so iteration yields codes "1" through "8" as listed. Keys
     * are strings, so a lookup with "01" or " 1" misses.
     */
    private static final LinkedHashMap<String, Integer> categoryCodeIcons = MapsKt.linkedMapOf(
            new Pair<>("1", R.mipmap.map_trail_end),
            new Pair<>("2", R.mipmap.ic_accommodation_service),
            new Pair<>("3", R.mipmap.ic_daily_life_service),
            new Pair<>("4", R.mipmap.ic_indoor_facilities),
            new Pair<>("5", R.mipmap.ic_enterprise),
            new Pair<>("6", R.mipmap.ic_sports_recreation),
            new Pair<>("7", R.mipmap.ic_shopping),
            new Pair<>("8", R.mipmap.ic_food_beverages)
    );

    /**
     * Six ids in fixed order; nothing in this class indexes into the list, so any meaning of a
     * position comes from callers of getIconIds.
     */
    private static final List<Integer> iconIds = CollectionsKt.listOf(
            R.mipmap.map_trail_icon_center,
            R.mipmap.map_trail_icon_home,
            R.mipmap.map_trail_icon_food,
            R.mipmap.map_trail_icon_shopping,
            R.mipmap.map_trail_icon_recreation,
            R.mipmap.map_trail_icon_bank
    );

    /**
     * Keyed by the exact weather description text. Combined ranges such as "大雨-暴雨" and slash forms
     * such as "毛毛雨/细雨" are separate keys, because no splitting or partial matching is done, and
     * many descriptions share one icon. Text that is not listed gets null from get; this class
     * supplies no fallback for it, not even the "未知天气" entry.
     */
    private static final Map<String, Integer> weatherIcons = MapsKt.mapOf(
            TuplesKt.to("暴雨", R.mipmap.weather_heavy_rain),
            TuplesKt.to("大暴雨", R.mipmap.weather_heavy_rain),
            TuplesKt.to("特大暴雨", R.mipmap.weather_heavy_rain),
            TuplesKt.to("阵雨", R.mipmap.weather_heavy_rain),
            TuplesKt.to("大雨-暴雨", R.mipmap.weather_heavy_rain),
            TuplesKt.to("暴雨-大暴雨", R.mipmap.weather_heavy_rain),
            TuplesKt.to("大暴雨-特大暴雨", R.mipmap.weather_heavy_rain),
            TuplesKt.to("中雨", R.mipmap.weather_rain),
            TuplesKt.to("毛毛雨", R.mipmap.weather_rain),
            TuplesKt.to("小雨-中雨", R.mipmap.weather_rain),
            TuplesKt.to("冻雨", R.mipmap.weather_rain),
            TuplesKt.to("毛毛雨/细雨", R.mipmap.weather_rain),
            TuplesKt.to("细雨", R.mipmap.weather_rain),
            TuplesKt.to("大雪", R.mipmap.weather_snow),
            TuplesKt.to("中雪-大雪", R.mipmap.weather_snow),
            TuplesKt.to("暴雪", R.mipmap.weather_snow),
            TuplesKt.to("大雪-暴雪", R.mipmap.weather_snow),
            TuplesKt.to("雷阵雨", R.mipmap.weather_thunder),
            TuplesKt.to("小雪", R.mipmap.weather_small_snow),
            TuplesKt.to("中雪", R.mipmap.weather_small_snow),
            TuplesKt.to("小雪-中雪", R.mipmap.weather_small_snow),
            TuplesKt.to("雨雪天气", R.mipmap.weather_small_snow),
            TuplesKt.to("雨夹雪", R.mipmap.weather_small_snow),
            TuplesKt.to("阵雨夹雪", R.mipmap.weather_small_snow),
            TuplesKt.to("烈风", R.mipmap.weather_wind),
            TuplesKt.to("风暴", R.mipmap.weather_wind),
            TuplesKt.to("狂风暴", R.mipmap.weather_wind),
            TuplesKt.to("飓风", R.mipmap.weather_wind),
            TuplesKt.to("龙卷风", R.mipmap.weather_wind),
            TuplesKt.to("热带风暴", R.mipmap.weather_wind),
            TuplesKt.to("强浓雾", R.mipmap.weather_fog),
            TuplesKt.to("特强浓雾", R.mipmap.weather_fog),
            TuplesKt.to("大雾", R.mipmap.weather_fog),
            TuplesKt.to("霾", R.mipmap.weather_fog),
            TuplesKt.to("中度霾", R.mipmap.weather_fog),
            TuplesKt.to("重度霾", R.mipmap.weather_fog),
            TuplesKt.to("严重霾", R.mipmap.weather_fog),
            TuplesKt.to("强风/劲风", R.mipmap.weather_gale),
            TuplesKt.to("劲风", R.mipmap.weather_gale),
            TuplesKt.to("强风", R.mipmap.weather_gale),
            TuplesKt.to("大风", R.mipmap.weather_gale),
            TuplesKt.to("疾风", R.mipmap.weather_gale),
            TuplesKt.to("浮尘", R.mipmap.weather_dust),
            TuplesKt.to("扬沙", R.mipmap.weather_dust),
            TuplesKt.to("雷阵雨并伴有冰雹", R.mipmap.weather_roar),
            TuplesKt.to("强雷阵雨", R.mipmap.weather_roar_heavy),
            TuplesKt.to("强阵雨", R.mipmap.weather_roar_small),
            TuplesKt.to("晴", R.mipmap.weather_sunny),
            TuplesKt.to("平静", R.mipmap.weather_sunny),
            TuplesKt.to("热", R.mipmap.weather_sunny),
            TuplesKt.to("晴间多云", R.mipmap.weather_partly_cloudy),
            TuplesKt.to("沙尘暴", R.mipmap.weather_sand_dust),
            TuplesKt.to("强沙尘暴", R.mipmap.weather_sand_dust),
            TuplesKt.to("未知天气", R.mipmap.weather_unknow),
            TuplesKt.to("大雨", R.mipmap.weather_heavy_rain_2),
            TuplesKt.to("极端降雨", R.mipmap.weather_heavy_rain_2),
            TuplesKt.to("中雨-大雨", R.mipmap.weather_heavy_rain_2),
            TuplesKt.to("雾", R.mipmap.weather_fog_2),
            TuplesKt.to("轻雾", R.mipmap.weather_fog_2),
            TuplesKt.to("浓雾", R.mipmap.weather_fog_2),
            TuplesKt.to("阴", R.mipmap.weather_overcast),
            TuplesKt.to("少云", R.mipmap.weather_overcast),
            TuplesKt.to("多云", R.mipmap.weather_overcast),
            TuplesKt.to("有风", R.mipmap.weather_wind_2),
            TuplesKt.to("微风", R.mipmap.weather_wind_2),
            TuplesKt.to("和风", R.mipmap.weather_wind_2),
            TuplesKt.to("清风", R.mipmap.weather_wind_2),
            TuplesKt.to("雨", R.mipmap.weather_umbrella),
            TuplesKt.to("小雨", R.mipmap.weather_umbrella),
            TuplesKt.to("阵雪", R.mipmap.weather_snow_2),
            TuplesKt.to("雪", R.mipmap.weather_snow_2),
            TuplesKt.to("冷", R.mipmap.weather_snow_2)
    );

    static {
        // Holds 23 Chinese top-level category names; iconForPoiType tries this map first.
        serviceIcons = MapsKt.mapOf(
                new Pair<>("汽车服务", R.mipmap.ic_auto_service),
                new Pair<>("汽车销售", R.mipmap.ic_auto_dealers),
                new Pair<>("汽车维修", R.mipmap.ic_auto_repair),
                new Pair<>("摩托车服务", R.mipmap.ic_motorcycle_service),
                new Pair<>("餐饮服务", R.mipmap.ic_food_beverages),
                new Pair<>("购物服务", R.mipmap.ic_shopping),
                new Pair<>("生活服务", R.mipmap.ic_daily_life_service),
                new Pair<>("体育休闲服务", R.mipmap.ic_sports_recreation),
                new Pair<>("医疗保健服务", R.mipmap.ic_medical_service),
                new Pair<>("住宿服务", R.mipmap.ic_accommodation_service),
                new Pair<>("风景名胜", R.mipmap.ic_tourist_attraction),
                new Pair<>("商务住宅", R.mipmap.ic_commercial_house),
                new Pair<>("政府机构及社会团体", R.mipmap.ic_governmental_organization_social_group),
                new Pair<>("科教文化服务", R.mipmap.ic_science_culture_education_service),
                new Pair<>("交通设施服务", R.mipmap.ic_transportation_service),
                new Pair<>("金融保险服务", R.mipmap.ic_finance_insurance_service),
                new Pair<>("公司企业", R.mipmap.ic_enterprise),
                new Pair<>("道路附属设施", R.mipmap.ic_road_furniture),
                new Pair<>("地名地址信息", R.mipmap.ic_place_name_address),
                new Pair<>("公共设施", R.mipmap.ic_public_facility),
                new Pair<>("事件活动", R.mipmap.ic_incidents_events),
                new Pair<>("室内设施", R.mipmap.ic_indoor_facilities),
                new Pair<>("通行设施", R.mipmap.ic_pass_facilities)
        );

        // Holds 24 English entries, because both "Science/Culture & Education Service" and
        // "Culture & Education" lead to the same icon. Matching is case-sensitive, so "shopping"
        // misses "Shopping".
        englishIcons = MapsKt.mapOf(
                new Pair<>("Auto Service", R.mipmap.ic_auto_service),
                new Pair<>("Auto Dealers", R.mipmap.ic_auto_dealers),
                new Pair<>("Auto Repair", R.mipmap.ic_auto_repair),
                new Pair<>("Motorcycle Service", R.mipmap.ic_motorcycle_service),
                new Pair<>("Food & Beverages", R.mipmap.ic_food_beverages),
                new Pair<>("Shopping", R.mipmap.ic_shopping),
                new Pair<>("Daily Life Service", R.mipmap.ic_daily_life_service),
                new Pair<>("Sports & Recreation", R.mipmap.ic_sports_recreation),
                new Pair<>("Medical Service", R.mipmap.ic_medical_service),
                new Pair<>("Accommodation Service", R.mipmap.ic_accommodation_service),
                new Pair<>("Tourist Attraction", R.mipmap.ic_tourist_attraction),
                new Pair<>("Commercial House", R.mipmap.ic_commercial_house),
                new Pair<>("Governmental Organization & Social Group", R.mipmap.ic_governmental_organization_social_group),
                new Pair<>("Science/Culture & Education Service", R.mipmap.ic_science_culture_education_service),
                new Pair<>("Culture & Education", R.mipmap.ic_science_culture_education_service),
                new Pair<>("Transportation Service", R.mipmap.ic_transportation_service),
                new Pair<>("Finance & Insurance Service", R.mipmap.ic_finance_insurance_service),
                new Pair<>("Enterprises", R.mipmap.ic_enterprise),
                new Pair<>("Road Furniture", R.mipmap.ic_road_furniture),
                new Pair<>("Place Name & Address", R.mipmap.ic_place_name_address),
                new Pair<>("Public Facility", R.mipmap.ic_public_facility),
                new Pair<>("Incidents and Events", R.mipmap.ic_incidents_events),
                new Pair<>("Indoor facilities", R.mipmap.ic_indoor_facilities),
                new Pair<>("Pass Facilities", R.mipmap.ic_pass_facilities)
        );
    }

    private PoiIconMap() {
    }

    /**
     * An unknown code such as "9", or a null code, gets null from the map and falls back to
     * ic_place_name_address. The code "2" gives ic_accommodation_service.
     */
    public static int iconForCode(String icon) {
        Integer result = categoryCodeIcons.get(icon);
        return result != null ? result : R.mipmap.ic_place_name_address;
    }

    /**
     * Returns the map object itself, not a copy, so a put by a caller changes what iconForCode
     * returns afterwards.
     */
    public final LinkedHashMap<String, Integer> getCategoryCodeIcons() {
        return categoryCodeIcons;
    }

    /**
     * Returns the same list object on every call.
     */
    public final List<Integer> getIconIds() {
        return iconIds;
    }

    /**
     * Only the text before the first ';' is used as the key. For "餐饮服务;..." the key "餐饮服务" gives
     * ic_food_beverages. For "Shopping;Supermarket" the Chinese map misses and the English map
     * gives ic_shopping. A string with no ';' is used whole as the key.
     */
    public final int iconForPoiType(String poiType) {
        // Splits on every ';' with no limit, but only element 0 is read afterwards.
        List<String> parts = StringsKt.split(poiType, new String[]{";"}, false, 0);
        Integer result;
        if (!parts.isEmpty()) {
            result = serviceIcons.get(parts.get(0));
            if (result == null) {
                result = englishIcons.get(parts.get(0));
            }
        } else {
            result = null;
        }
        // A miss in both maps ends at ic_place_name_address, the same default as iconForCode.
        return result != null ? result : R.mipmap.ic_place_name_address;
    }

    /**
     * Returns the shared weather map; callers do the lookup themselves and must handle null for
     * unlisted text.
     */
    public final Map<String, Integer> getWeatherIcons() {
        return weatherIcons;
    }
}
