/*
 * Hosts a single third-party share or pay request. The Launcher packs the request type, platform
 * and model into the starting Intent, and onCreate turns them into an ActivityHandler through
 * RequestType. Results arriving through onActivityResult or onNewIntent are then passed to that
 * handler. The activity closes itself only when the extras are missing or no handler can be built;
 * otherwise finishing is left to the handler's result path.
 */
package app.jalnenia.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import app.jalnenia.thirdparty.pay.PayItem;
import app.jalnenia.thirdparty.share.ShareContent;

public final class ThirdPartyActivity extends Activity {
    public static final Launcher launcher = new Launcher();
    
    /**
     * Set once in onCreate and null when no handler could be built, which is why both result
     * callbacks check it before forwarding.
     */
    private ActivityHandler resultHandler;
    
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (resultHandler != null) {
            resultHandler.handleResult(
                requestCode,
                resultCode,
                data);
        }
    }
    
    public final static class Launcher {
        private Launcher() {
        }
        
        /**
         * The three extras mirror what onCreate reads: the request-type ordinal, the PayType
         * ordinal taken from the model, and the model itself as a Parcelable. Bundle(3) only sizes
         * the map for those keys.
         */
        public final void startPay(Context context, PayItem basePayModel) {
            Intent intent = new Intent(context, ThirdPartyActivity.class);
            Bundle bundle = new Bundle(3);
            
            bundle.putInt(
                "extra_request_type",
                RequestType.Pay.ordinal());
            bundle.putInt(
                "extra_platform_type",
                basePayModel.getType().ordinal());
            bundle.putParcelable("extra_model", basePayModel);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
        
        /**
         * Same packing as startPay, with SHARE and the model's ShareChannel ordinal in place of
         * Pay and PayType.
         */
        public final void startShare(Context context,
                                     ShareContent shareModel) {
            Intent intent = new Intent(
                context,
                ThirdPartyActivity.class);
            Bundle bundle = new Bundle(3);
            
            bundle.putInt(
                "extra_request_type",
                RequestType.SHARE.ordinal());
            bundle.putInt(
                "extra_platform_type",
                shareModel.getChannel().ordinal());
            bundle.putParcelable("extra_model", shareModel);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras there is no request to decode, so the user is asked to try again and the
        // activity closes.
        if (extras == null) {
            Toast.makeText(
                this,
                StringResources.text_try_again,
                Toast.LENGTH_SHORT).show();
            finish();
            
        } else {
            // Decoding is by ordinal: a missing key reads as 0 from Bundle.getInt, selecting the
            // first RequestType and the first platform constant. For example, a startShare whose
            // channel has ordinal 4 is rebuilt here as ShareChannel.values()[4].
            resultHandler =
                    RequestType.values()[extras.getInt("extra_request_type")]
                        .createHandler(extras.getInt("extra_platform_type"),
                            this,
                            savedInstanceState,
                            getIntent());
            // The model is supplied only after construction, so handlers get it through setModel
            // rather than their constructor.
            if (resultHandler != null) {
                Parcelable model =
                    extras.getParcelable("extra_model");
                resultHandler.setModel(model);
                
            } else {
                // No handler exists for this platform, so there is nothing to wait for, and no
                // dispatcher callback is fired from this path.
                finish();
            }
        }
    }
    
    // A new intent is delivered to the handler as a successful result.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        if (resultHandler != null) {
            resultHandler.handleResult(
                0,
                Activity.RESULT_OK,
                intent);
        }
    }
    
    // Back is ignored; the activity finishes only through a handler result.
    @Override
    public void onBackPressed() {
    }
}
