// Stand-in for the support library's android.support.v4.app.ActivityOptionsCompat (support-v4 is not on the class
// path): arouter-api 1.5.2's Postcard.withOptionsCompat reads its bundle.
package android.support.v4.app;

import android.os.Bundle;

public class ActivityOptionsCompat {
    private final androidx.core.app.ActivityOptionsCompat options;

    public ActivityOptionsCompat(androidx.core.app.ActivityOptionsCompat options) {
        this.options = options;
    }

    public Bundle toBundle() {
        return options.toBundle();
    }
}
