// Stand-in for Zendesk Support SDK's zendesk.commonui.UiConfig (the SDK is not served): a screen's configuration,
// handed to another screen's show().
package zendesk.commonui;

import java.io.Serializable;

public interface UiConfig extends Serializable {
}
