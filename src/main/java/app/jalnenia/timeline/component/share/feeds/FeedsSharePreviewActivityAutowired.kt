/*
 * Copies intent extras into FeedsSharePreviewActivity's fields when ARouter injects it. url and
 * refer are read directly as strings. extra arrives as a JSON string and is parsed into a
 * Map<Long, String> only if a SerializationService implementation is registered. Without one, the
 * field keeps its current value and an error is logged.
 */
package app.jalnenia.timeline.component.share.feeds

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FeedsSharePreviewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        // The service is looked up again on every inject; navigation yields null when no
        // implementation is registered.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java) as SerializationService?
        val substitute = target as FeedsSharePreviewActivity
        substitute.url = substitute.intent.getStringExtra("url") //uutogen by arouter
        if (null != serializationService) {
            // The anonymous TypeWrapper subclass keeps the generic Map<Long, String> type
            // available at runtime for the parser.
            substitute.extra = serializationService!!.parseObject<Any>(substitute.intent.getStringExtra("extra"), object : TypeWrapper<Map<Long, String>>() {

            }.type) as Map<Long, String> //uutogen by arouter
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'extra' in class 'FeedsSharePreviewActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        substitute.refer = substitute.intent.getStringExtra("REFER") //uutogen by arouter

    }
}
