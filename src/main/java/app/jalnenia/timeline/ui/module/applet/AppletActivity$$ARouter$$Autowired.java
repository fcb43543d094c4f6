package app.jalnenia.timeline.ui.module.applet;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import h.b.a.a.c.a;

/**
 * Fills AppletActivity's url field from the launching intent's "url" string extra whenever ARouter
 * injection is run on that activity.
 */
public class AppletActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = a.d().h(SerializationService.class);
    AppletActivity substitute = (AppletActivity)target;
    // getStringExtra returns null when the extra is absent, which overwrites the field's ""
    // default.
    substitute.url = substitute.getIntent().getStringExtra("url");
  }
}
