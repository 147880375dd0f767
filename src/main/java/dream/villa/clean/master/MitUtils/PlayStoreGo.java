/*
 * Builds store links and hands each one to openLink, which sends an ACTION_VIEW intent. Rate-us
 * and any app's page both use the details link with a package name appended, while more-apps uses
 * a fixed link from ConstantData.
 */
package dream.villa.clean.master.MitUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import dream.villa.clean.master.R;
import dream.villa.clean.master.StandUtils.ConstantData;

/**
 * Opens store pages: the developer's apps, this app's own page and any app's page.
 */
public class PlayStoreGo {

    private static final String DETAILS_LINK = "https://play.google.com/store/apps/details?id=";

    public static void onClickMoreApps(Activity activity) {
        openLink(activity, ConstantData.MORE_APP_LINK);
    }

    public static void onClickRateUs(Activity activity) {
        onClickToGoPlayStore(activity, activity.getPackageName());
    }

    public static void onClickToGoPlayStore(Activity activity, String packageName) {
        openLink(activity, DETAILS_LINK + packageName);
    }

    private static void openLink(Activity activity, String link) {
        // If no installed app can handle the link, the ActivityNotFoundException is caught and a
        // short error toast is shown, so the activity does not crash.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.error_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
