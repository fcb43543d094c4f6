/*
 * Fills BuyProductActivity.referSource from the launching intent's "REFER" string extra whenever
 * ARouter injects the activity, which the activity triggers from its handleIntent method.
 */
package app.jalnenia.timeline.ui.module.main.profile.buy;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BuyProductActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BuyProductActivity substitute = (BuyProductActivity)target;
    substitute.referSource = substitute.getIntent().getStringExtra("REFER");
  }
}
