/*
 * Copies the url, is_show_title_bar and is_guide_auto_start intent extras into a WebViewActivity's
 * public fields when ARouter injects it.
 */
package app.jalnenia.timeline.ui.module.webview;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Autowired impl of WebViewActivity
 */
public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a WebViewActivity, or the cast throws ClassCastException.
    WebViewActivity substitute = (WebViewActivity)target;
    // Fields
    substitute.url = substitute.getIntent().getStringExtra("url");
    // Boolean extras fall back to the field's current value, so a missing extra keeps the declared
    // default. The url has no fallback and becomes null when absent.
    substitute.showTitleBar = substitute.getIntent().getBooleanExtra("is_show_title_bar", substitute.showTitleBar);
    substitute.autoStartGuide = substitute.getIntent().getBooleanExtra("is_guide_auto_start", substitute.autoStartGuide);
  }
}
