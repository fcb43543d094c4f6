package app.jalnenia.timeline.util2;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import app.jalnenia.timeline.annotation.FieldAnnotation;
import io.realm.RealmObject;

/**
 * json转对象的工具类
 *
 */
public final class JsonUtils {

    public static final JsonUtils INSTANCE = new JsonUtils();

    // 判断字段是否需要被 序列化 和 反序列化
    private static final ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {

        // Skips, for both serializing and parsing, any field declared by RealmObject and any
        // field marked with FieldAnnotation. No whole class is skipped.
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // 如果一个类中有不需要序列化的字段，可以在此处排除
            return (f.getDeclaringClass() == RealmObject.class || (f.getAnnotation(FieldAnnotation.class) != null));
        }


        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    };

    private static final Gson  gson;

    static {
        // One Gson instance, built once with the exclusion strategy, is shared by every call.
        gson = new GsonBuilder()
                .setExclusionStrategies(exclusionStrategy)
                .create();
    }

    private JsonUtils(){}

    /**
     * json转对象
     *
     * @param json json字符串
     * @param cls  目标类
     * @return 返回转换的对象
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        T t = null;
        try {
            // A JsonSyntaxException is swallowed and null is returned. A null or empty json also
            // gives null.
            t = gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
        }
        return t;
    }

    /**
     * json转对象
     *
     * @param json json字符串
     * @return 返回转换的对象
     */
    public static <T> T fromJsonType(String json, Type typeOfT) {
        T t = null;
        try {
            // Same handling as fromJson; typeOfT allows generic targets such as lists.
            t = gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
        }
        return t;
    }

    /**
     * 对象转json
     *
     * @param obj 要转为json的对象
     * @return 返回json字符串
     */
    public static String toJson(Object obj) {
        String str;
        // Unlike the parsing methods, nothing is caught here, so errors from toJson reach the
        // caller.
        str = gson.toJson(obj);
        return str;
    }
}
