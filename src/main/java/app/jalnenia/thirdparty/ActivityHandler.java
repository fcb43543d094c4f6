/*
 * Contract between ThirdPartyActivity and a platform handler: the handler receives the request's
 * parcelable model once created, then any activity results.
 */
package app.jalnenia.thirdparty;

import android.content.Intent;
import android.os.Parcelable;

public interface ActivityHandler {
    public void setModel(Parcelable model);
    
    public void handleResult(int requestCode,
                             int resultCode,
                             Intent data);
}
