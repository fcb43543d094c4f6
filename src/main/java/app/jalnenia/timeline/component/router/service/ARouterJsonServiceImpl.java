/*
 * Serialization service registered under the JSON service route, so the router can convert objects
 * passed as route parameters. Each conversion is delegated to the shared JsonUtils instance.
 */
package app.jalnenia.timeline.component.router.service;

import android.content.Context;

import app.jalnenia.timeline.util2.JsonUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;

@Route(path = "/jsonService/json")
public final class ARouterJsonServiceImpl implements SerializationService {
    @Override
    public <T> T json2Object(String text, Class<T> tClass) {
        JsonUtils jsonUtils = JsonUtils.INSTANCE;
        // A null text is replaced by an empty string before parsing; what that yields is up to
        // JsonUtils.
        if (text == null) {
            text = "";
        }
        // A null target class throws here rather than inside the parser.
        Intrinsics.checkNotNull(tClass);
        return jsonUtils.fromJson(text, tClass);
    }

    @Override
    public String object2Json(Object obj) {
        return JsonUtils.INSTANCE.toJson(obj);
    }

    @Override
    public <T> T parseObject(String text, Type type) {
        JsonUtils jsonUtils = JsonUtils.INSTANCE;
        if (text == null) {
            text = "";
        }
        Intrinsics.checkNotNull(type);
        return jsonUtils.fromJsonType(text, type);
    }

    /**
     * Nothing to prepare, because JsonUtils is used through its shared instance.
     */
    @Override
    public void init(Context context) {
    }
}
