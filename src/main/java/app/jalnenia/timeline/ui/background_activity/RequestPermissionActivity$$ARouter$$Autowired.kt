/*
 * Fills a RequestPermissionActivity's fields from its launching intent. The permission list is
 * parsed from the string extra "android" through the router's SerializationService. The dialog
 * flag is read as a plain boolean extra.
 */
package app.jalnenia.timeline.ui.background_activity

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RequestPermissionActivity$$ARouter$$Autowired` : ISyringe {

	
	
	private var serializationService: SerializationService? = null
	
	override fun inject(target: Any) {
		val service = ARouter.getInstance().navigation(SerializationService::class.java)
		serializationService = service
		
		val substitute = target as RequestPermissionActivity
		// Without a serialization service, permissionList keeps its initial empty list and only an
		// error is logged.
		if (null != service) {
			substitute.permissionList = service.parseObject(substitute.intent.getStringExtra("android"), object : TypeWrapper<List<String>>() {}
					.type)
		} else {
			Log.e("ARouter::", "You want automatic inject the field 'android' in class 'RequestPermissionActivity' , then you should implement 'SerializationService' to support object auto inject!")
		}
		// The field's current value, true unless changed, is the fallback when the extra is
		// absent.
		substitute.needShowNeverAskAgainDialog =substitute.intent.getBooleanExtra("need_show_never_ask_again_dialog",
				substitute.needShowNeverAskAgainDialog)
	}
}
