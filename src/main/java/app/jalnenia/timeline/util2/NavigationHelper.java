/*
 * Collects the app's screen and intent launches behind a single shared instance. Methods taking an
 * Activity start screens for a result or go to the launcher; of those taking a Context, the ones
 * opening outside apps add FLAG_ACTIVITY_NEW_TASK, and the market link catches launch failures.
 */
package app.jalnenia.timeline.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import app.media.FileUtils;
import app.jalnenia.timeline.R;
import app.jalnenia.timeline.ui.module.loginandregister.register.RegisterActivity;
import app.jalnenia.timeline.ui.module.main.profile.aboutus.contactus.ContactUsActivity;
import app.jalnenia.timeline.ui.module.main.timeline.commonaddress.CommonAddressActivity;

import java.io.File;

public final class NavigationHelper {
    public static final NavigationHelper INSTANCE = new NavigationHelper();

    private NavigationHelper() {
    }


    public final void goHome(Activity activity) {
        // MAIN with the HOME category sends the user to the launcher; the calling activity is not
        // finished.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory("android.intent.category.HOME");
        activity.startActivity(intent);
    }

    public final void openCommonAddress(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CommonAddressActivity.class);
        // The result returns to this activity's onActivityResult under the given requestCode.
        activity.startActivityForResult(intent, requestCode);
    }


    public final void openContactUs(Context context) {
        Intent intent = new Intent(context, ContactUsActivity.class);

        context.startActivity(intent);
    }


    public final void openAppMarket(Context context) {


        // Launch errors, such as no app handling the market scheme, are caught and only printed.
        try {
            Uri uri = Uri.parse("market://details?id=app.jalnenia.timeline");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void openRegister(AppCompatActivity activity, String email, int accountType, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        // The receiving activity can read these values only under these exact extra keys.
        intent.putExtra("email", email);
        intent.putExtra("ACCOUNT_TYPE", accountType);
        activity.startActivityForResult(intent, requestCode);
    }

    public final void shareAudio(Context context, String audiofilePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        File mSharePath = new File(audiofilePath);
        // A missing path or a directory still opens the chooser, just without an attached stream.
        if (mSharePath.exists() && mSharePath.isFile()) {
            Uri fileUri = FileUtils.getFileUri$default(FileUtils.INSTANCE, context, mSharePath, null, 4, null);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // The read grant lets the app picked in the chooser open the file behind the URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }


}
