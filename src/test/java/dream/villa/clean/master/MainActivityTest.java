/*
 * Checks under Robolectric the home screen. setUp fakes 4096 MiB of RAM with 1024 MiB free, plus a
 * data partition with 40 of its 100 blocks available. The tests read the arcs, the stored RAM
 * figures, the analytics log, the banner, the permission request and the font. opened clicks a
 * button and returns the class of the activity that click started. The last test drives the looper
 * clock to watch the junk_clean and booster_clean flags clear 50 seconds after the taps that read
 * them.
 */
package dream.villa.clean.master;

import static dream.villa.clean.master.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.Arrays;

import dream.villa.clean.master.activity.AppManagerActivity;
import dream.villa.clean.master.activity.BoostCompletedActivity;
import dream.villa.clean.master.activity.BoosterActivity;
import dream.villa.clean.master.activity.CleanCompleteActivity;
import dream.villa.clean.master.activity.JunkCleanActivity;
import dream.villa.clean.master.activity.MainActivity;
import dream.villa.clean.master.activity.PrefUtils;
import dream.villa.clean.master.activity.SettingsActivity;

/** Jobs 6 and 13, and the home screen's routes into jobs 7 to 11. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Used RAM is 4096 − 1024 = 3072 MiB, which is 75% of the total; the RAM arc and
        // pref_used_ram must both show this.
        memoryInfo.totalMem = 4096L << 20;
        memoryInfo.availMem = 1024L << 20;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memoryInfo);
        // registerStats takes the block count, the free blocks and the available blocks. With 40
        // of 100 blocks available, the storage arc shows 60% used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 40, 40);
    }

    private String opened(MainActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Fails with a NullPointerException if the click started nothing, because nextStarted then
        // returns null.
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void homeShowsArcsStoresRamLogsShowsBannerAndAsksStorage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(75, ((ArcProgress) activity.findViewById(R.id.arc_progress_ram)).getProgress());
        assertEquals(60, ((ArcProgress) activity.findViewById(R.id.arc_progress_storage)).getProgress());
        SharedPreferences prefs = app.getSharedPreferences("junk_prefs", Context.MODE_PRIVATE);
        assertEquals(4096L << 20, prefs.getLong("pref_total_ram", 0));
        assertEquals(3072L << 20, prefs.getLong("pref_used_ram", 0));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("MAIN_CLEAN_MASTER"));
        // When online, the banner container holds exactly one child view; when offline it stays
        // empty.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.banner_container)).getChildCount());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        TextView junkWord = (TextView) ((LinearLayout) activity.findViewById(R.id.btn_junkfiles)).getChildAt(0);
        // The first child of the junk button is a TextView, and its typeface must be loaded from
        // Abel-Regular.ttf.
        assertEquals("Abel-Regular.ttf", shadowOf(junkWord.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void offlineAndGrantedShowNoBannerAndAskNothing() {
        TestSupport.goOffline();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.banner_container)).getChildCount());
        // The permission was granted beforehand, so no request may be made.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(JunkCleanActivity.class.getName(), opened(activity, R.id.btn_junkfiles));
        assertEquals(BoosterActivity.class.getName(), opened(activity, R.id.btn_booster));
        assertEquals(SettingsActivity.class.getName(), opened(activity, R.id.btn_settings_main));
        assertEquals(AppManagerActivity.class.getName(), opened(activity, R.id.btn_appmanager));
    }

    @Test
    public void whileCleanedTheButtonsOpenTheCompletedScreensUntil50sPass() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The flags are set after the screen is created, so the buttons must read them at the
        // moment of the tap.
        PrefUtils.setBooleanPref(app, "junk_clean", true);
        PrefUtils.setBooleanPref(app, "booster_clean", true);
        assertEquals(CleanCompleteActivity.class.getName(), opened(activity, R.id.btn_junkfiles));
        assertEquals(BoostCompletedActivity.class.getName(), opened(activity, R.id.btn_booster));

        // Both taps happen at the same looper time. After 49 s the flags still hold, and one more
        // second clears both.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(49));
        assertTrue(PrefUtils.getBooleanPref(app, "junk_clean"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(PrefUtils.getBooleanPref(app, "junk_clean"));
        assertFalse(PrefUtils.getBooleanPref(app, "booster_clean"));
        assertEquals(JunkCleanActivity.class.getName(), opened(activity, R.id.btn_junkfiles));

        // The taps' timers ran once: a later clean keeps its flags.
        PrefUtils.setBooleanPref(app, "junk_clean", true);
        PrefUtils.setBooleanPref(app, "booster_clean", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertTrue(PrefUtils.getBooleanPref(app, "junk_clean"));
        assertTrue(PrefUtils.getBooleanPref(app, "booster_clean"));
    }
}
