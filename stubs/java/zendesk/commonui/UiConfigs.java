// Stand-in helper for the Zendesk Support SDK screens (the SDK is not served): starts a stand-in screen with its
// configuration and the configurations handed on to it.
package zendesk.commonui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

public final class UiConfigs {
    public static final String EXTRA_CONFIG = "zendesk.config";
    public static final String EXTRA_HANDED_ON = "zendesk.handedOn";

    private UiConfigs() {
    }

    public static void show(Context context, Class<? extends Activity> screen, UiConfig config, UiConfig... handedOn) {
        Intent intent = new Intent(context, screen)
                .putExtra(EXTRA_CONFIG, config)
                .putExtra(EXTRA_HANDED_ON, new ArrayList<>(Arrays.asList(handedOn)));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
