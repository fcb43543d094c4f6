/*
 * ARouter serialization service, registered at the /jsonService/json route, that hands all JSON
 * work to the JsonUtils singleton. The two parsing methods turn a null input into an empty string
 * and refuse a null target type, while object2Json passes the object straight to JsonUtils.toJson.
 */
package app.jalnenia.timeline.component.router;

import android.content.Context;

import app.jalnenia.timeline.common.util.JsonUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;

import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

@Route(path = "/jsonService/json")
public final class ARouterJsonServiceImpl implements SerializationService {

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        JsonUtils jsonUtils = JsonUtils.INSTANCE;
        // A null input reaches fromJson as an empty string, not as null.
        if (input == null) {
            input = "";
        }
        // A null clazz ends in a NullPointerException here, so fromJson is never called with a
        // null type.
        if (clazz == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return jsonUtils.fromJson(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return JsonUtils.INSTANCE.toJson(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        JsonUtils jsonUtils = JsonUtils.INSTANCE;
        if (input == null) {
            input = "";
        }
        if (clazz == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return jsonUtils.fromJson(input, clazz);
    }

    /**
     * Nothing is set up here, because the service keeps no state of its own.
     */
    @Override
    public void init(Context context) {

    }
}
