/*
 * Checks under Robolectric the clean-complete, boost-complete and settings screens. Each test
 * checks the ad banner and either the pulse animation or the link intents, then checks that the
 * back control finishes the screen. The pulse checks build the screen only through onCreate. The
 * offline test calls TestSupport.goOffline before the screen is created.
 */
package dream.villa.clean.master;

import static dream.villa.clean.master.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dream.villa.clean.master.StandUtils.ConstantData;
import dream.villa.clean.master.activity.BoostCompletedActivity;
import dream.villa.clean.master.activity.CleanCompleteActivity;
import dream.villa.clean.master.activity.PrefUtils;
import dream.villa.clean.master.activity.SettingsActivity;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/** Jobs 9 and 10: the completed screens and settings. */
@RunWith(RobolectricTestRunner.class)
public class CompletedScreensTest {

    /**
     * Checked right after onCreate: under Robolectric the pulse's animator set ends with its first
     * frame, which a device keeps repeating.
     */
    private static boolean pulsing(Activity activity, int pulsatorId) {
        return ((PulsatorLayout) activity.findViewById(pulsatorId)).isStarted();
    }

    @Test
    public void cleanCompleteShowsStoredSizePulseBannerAndLeavesOnBack() {
        // The size is stored before the screen is created, so onCreate can read it into the size
        // line.
        PrefUtils.putStringPref("last_junk_size", "12.0 MB", RuntimeEnvironment.getApplication());
        // Only create() runs, so pulsing is read before any later lifecycle step or looper frame.
        CleanCompleteActivity activity = Robolectric.buildActivity(CleanCompleteActivity.class).create().get();
        TextView size = activity.findViewById(R.id.txt_message_cleansize);
        assertEquals("12.0 MB", size.getText().toString());
        assertEquals(View.VISIBLE, size.getVisibility());
        assertTrue(pulsing(activity, R.id.pulsator));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_adView).getVisibility());
        activity.findViewById(R.id.btn_back_cleanjunk).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cleanCompleteOfflineWithoutSizeHidesLineAndBanner() {
        // This test stores no last_junk_size, so the size line is hidden along with the banner,
        // which is gone offline.
        TestSupport.goOffline();
        CleanCompleteActivity activity = Robolectric.setupActivity(CleanCompleteActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.txt_message_cleansize).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.banner_adView).getVisibility());
    }

    @Test
    public void boostCompletedPulsesShowsBannerAndLeavesOnBackKey() {
        BoostCompletedActivity activity = Robolectric.buildActivity(BoostCompletedActivity.class).create().get();
        assertTrue(pulsing(activity, R.id.pulsator_boostcomplete));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_adView).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsOpensLinksToastsWhenNoAppTakesThemAndGoesBack() {
        Activity activity = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_adView).getVisibility());
        activity.findViewById(R.id.btn_privacypolicyST).performClick();
        // Both links open as data intents: the privacy URL comes from resources and the other from
        // MORE_APP_LINK.
        assertEquals(activity.getString(R.string.privacy_url), nextStarted().getDataString());
        activity.findViewById(R.id.btn_moreappsST).performClick();
        assertEquals(ConstantData.MORE_APP_LINK, nextStarted().getDataString());

        // From here on, Robolectric throws ActivityNotFoundException for any intent that no
        // activity resolves. The screen must turn that exception into its error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btn_moreappsST).performClick();
        assertEquals(activity.getString(R.string.error_went_wrong), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_back_settings).performClick();
        assertTrue(activity.isFinishing());
    }
}
