/*
 * Copies the three routed extras from the activity's intent into AvatarActivity's fields, keeping
 * a field's current value when its extra is absent. The keys match the @Autowired names, so
 * renaming either side stops injection.
 */
package app.jalnenia.timeline.ui.module.main.profile.editavatar

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AvatarActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AvatarActivity

        substitute.showMenu = substitute.intent.getBooleanExtra("IS_SHOW_MENU", substitute.showMenu)
        substitute.isDig = substitute.intent.getBooleanExtra("IS_DIG", substitute.isDig)
        substitute.digAvatar = substitute.intent.getStringExtra("DIG_AVATAR") ?: substitute.digAvatar
    }
}
