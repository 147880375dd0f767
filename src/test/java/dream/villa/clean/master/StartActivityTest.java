/*
 * Checks under Robolectric the launch screen against an AdService that is started for each test
 * from the files in stubs/adservice. Each test launches the manifest's launcher activity and waits
 * on the looper for the ad grid or a dialog's list to fill. It then checks the intents started,
 * the dialogs shown and the requests the service counted. Offline behaviour is set up with
 * TestSupport.goOffline, and a connectivity broadcast brings the screen back online. The last test
 * swaps in its own ad file to see how a row missing its icon column cuts the list short.
 */
package dream.villa.clean.master;

import static dream.villa.clean.master.TestSupport.countFinished;
import static dream.villa.clean.master.TestSupport.idleUntil;
import static dream.villa.clean.master.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import adservice.AdService;
import dream.villa.clean.master.MitUtils.AdsGridServiceUtils.AdsDataGetSet;
import dream.villa.clean.master.StandUtils.ConstantData;
import dream.villa.clean.master.activity.MainActivity;
import dream.villa.clean.master.activity.StartActivity;

/** Jobs 1 to 5 and 12: the launch screen, its ads, buttons and dialogs, with the ad service. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static final String PACKAGE = "dream.villa.clean.master";
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private AdService adService;

    @Before
    public void setUp() throws Exception {
        // The path is relative to the working directory. tearDown stops whichever service the
        // field holds last, including one a test swaps in.
        adService = TestSupport.startAdService(new File("stubs/adservice"));
    }

    @After
    public void tearDown() {
        adService.stop();
    }

    /** The launcher activity of the manifest, as the device starts it. */
    @SuppressWarnings("unchecked")
    static Activity launch() throws Exception {
        // Resolving the launcher intent checks that the manifest makes StartActivity the entry
        // point. setup() then takes the activity through resume, as a device start would.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        Class<? extends Activity> launcherClass =
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(launcherClass, launcher).setup().get();
    }

    private static String packageAt(ListView list, int position) {
        return ((AdsDataGetSet) list.getAdapter().getItem(position)).getPackage_name();
    }

    @Test
    public void gridFillsTapCountsAndOpensStoreDownloadCountedOnce() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof StartActivity);
        final GridView grid = activity.findViewById(R.id.ads_gridview);
        // Both the grid's adapter and exactly one updatedownloadcount.php request for this package
        // must arrive before the test goes on.
        idleUntil(() -> grid.getAdapter() != null && adService.count("updatedownloadcount.php", PACKAGE) == 1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Tide Timer", ((AdsDataGetSet) grid.getAdapter().getItem(1)).getApp_name());

        // Item 1 is clicked with no view. The click opens that app's store page and reports the
        // tap to updatecount.php for its package.
        grid.performItemClick(null, 1, 1);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE + "com.example.tidetimer", store.getDataString());
        idleUntil(() -> adService.count("updatecount.php", "com.example.tidetimer") == 1);

        // A second launch fills its grid again but must not report the download a second time.
        final GridView secondGrid = launch().findViewById(R.id.ads_gridview);
        idleUntil(() -> secondGrid.getAdapter() != null);
        assertEquals(1, adService.count("updatedownloadcount.php", PACKAGE));
    }

    @Test
    public void buttonsOpenMainScreenStorePagesPrivacyAndShare() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.btn_rateus).performClick();
        assertEquals(STORE + PACKAGE, nextStarted().getDataString());
        activity.findViewById(R.id.btn_moreapps).performClick();
        assertEquals(ConstantData.MORE_APP_LINK, nextStarted().getDataString());
        activity.findViewById(R.id.btn_privacypolicy).performClick();
        assertEquals(activity.getString(R.string.privacy_url), nextStarted().getDataString());
        activity.findViewById(R.id.btn_shareapp).performClick();
        // Sharing goes through a chooser whose wrapped intent carries text ending in the store
        // link.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE + PACKAGE));
    }

    @Test
    public void offlineButtonsDoNothingTrendingToastsAndGridFillsWhenNetworkReturns() throws Exception {
        // The returned network info is kept so the network can be brought back further down.
        NetworkInfo network = TestSupport.goOffline();
        Activity activity = launch();
        for (int id : new int[]{R.id.btn_rateus, R.id.btn_moreapps, R.id.btn_privacypolicy, R.id.btn_trendingApp}) {
            activity.findViewById(id).performClick();
        }
        // Offline, none of the four buttons starts anything or opens a dialog. The trending button
        // shows the no-connection toast instead.
        assertNull(nextStarted());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        final GridView grid = activity.findViewById(R.id.ads_gridview);
        assertEquals(View.GONE, grid.getVisibility());

        // Back online: the manifest's receiver hands the change to the screen, which asks for its ads.
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(network);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast alone must lead the screen to fetch its ads; the activity is not
        // relaunched.
        idleUntil(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void trendingDialogListsHotAppsAndCloses() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.btn_trendingApp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        final ListView list = dialog.findViewById(R.id.list_adsview_backdialog);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The trending dialog's second row is com.example.quickscan, taken from the service's
        // files.
        assertEquals("com.example.quickscan", packageAt(list, 1));
        dialog.findViewById(R.id.img_close_trending_dlg).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitDialogListsAdsAndItsButtonsWork() throws Exception {
        Activity activity = launch();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        final ListView list = dialog.findViewById(R.id.list_adsview_backdialog);
        idleUntil(() -> list.getAdapter() != null);
        // The exit dialog's list holds a single ad. Clicking it opens that app's store page and
        // reports the tap, just as the grid does.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(STORE + "com.example.pocketledger", nextStarted().getDataString());
        idleUntil(() -> adService.count("updatecount.php", "com.example.pocketledger") == 1);

        dialog.findViewById(R.id.btn_no_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        // The No button only closes the dialog, and the activity must keep running.
        assertFalse(activity.isFinishing());

        // btn_exit opens the same exit dialog as the back key. That dialog's more button opens
        // MORE_APP_LINK, and its yes button finishes the activity.
        activity.findViewById(R.id.btn_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_more_backadsdialog).performClick();
        assertEquals(ConstantData.MORE_APP_LINK, nextStarted().getDataString());

        activity.findViewById(R.id.btn_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void brokenItemEndsTheListAndSuccessZeroShowsNothing() throws Exception {
        // The default service is stopped before a new one is started on the custom folder.
        adService.stop();
        File folder = temp.newFolder();
        // There are three rows, and the second one lacks its icon column.
        Files.write(new File(folder, "ads.tsv").toPath(), ("3\tGood\tcom.example.good\ticon.png\n"
                + "3\tNo Icon\tcom.example.noicon\n3\tLater\tcom.example.later\ticon.png\n").getBytes());
        adService = TestSupport.startAdService(folder);

        final AtomicInteger answered = countFinished("getad.php");
        Activity activity = launch();
        final GridView grid = activity.findViewById(R.id.ads_gridview);
        idleUntil(() -> grid.getAdapter() != null);
        // Only Good is shown: the row without an icon ends the list, so Later is dropped even
        // though it is complete.
        assertEquals(1, grid.getAdapter().getCount());

        activity.onBackPressed();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_adsview_backdialog);
        // Waits for the second finished getad.php request, which is the dialog's, since the grid's
        // answer came first. After it, the dialog's list must still have no adapter and must be
        // hidden.
        idleUntil(() -> answered.get() == 2);
        assertNull(list.getAdapter());
        assertEquals(View.GONE, list.getVisibility());
    }
}
