/*
 * Checks under Robolectric that the app manager screen saves an app's APK. setUp installs two user
 * apps and one system app. tap finds a package's row in the list, clicks it and waits for the
 * toast that follows. Each test then checks the file in UtilsApp.getAppFolder(), or that the file
 * is absent. Whether the save succeeds depends on the WRITE_EXTERNAL_STORAGE grant, which is made
 * before the activity is created.
 */
package dream.villa.clean.master;

import static dream.villa.clean.master.TestSupport.idleUntil;
import static dream.villa.clean.master.TestSupport.install;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import dream.villa.clean.master.activity.AppManagerActivity;
import dream.villa.clean.master.activity.JunkApplication;
import dream.villa.clean.master.appManager.AppInfo;
import dream.villa.clean.master.appManager.UtilsApp;

/** Job 11: the app manager saves an app's APK. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The byte arrays become the APKs' contents: the save test compares the copied files with
        // "notes" and "pro". The system app's single byte is never read, because that app must not
        // be listed.
        install(temp.getRoot(), "com.example.notes", "Notes", 0, "notes".getBytes());
        install(temp.getRoot(), "com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM, new byte[1]);
        install(temp.getRoot(), JunkApplication.getProPackage(), "Pro", 0, "pro".getBytes());
    }

    /** Taps the app in the list and waits for the toast, the given message. */
    private static void tap(AppManagerActivity activity, String packageName, int message) throws Exception {
        ListView list = activity.findViewById(R.id.list_appmanager);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((AppInfo) list.getAdapter().getItem(i)).getAPK());
        }
        // Rows are keyed by getAPK(), which holds the package name here. The system app flagged in
        // setUp must never appear.
        assertFalse(shown.contains("com.android.phone"));
        // Resetting means the wait below sees only this tap's toast. Without it, a second tap in
        // the same test would pass on the earlier toast.
        ShadowToast.reset();
        int position = shown.indexOf(packageName);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapSavesTheApkIntoTheAppFolder() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppManagerActivity activity = Robolectric.setupActivity(AppManagerActivity.class);
        tap(activity, "com.example.notes", R.string.dialog_saved_description);
        // The saved name is the app label plus "_1.2.apk", and its bytes must match what setUp
        // installed for that package.
        File saved = new File(UtilsApp.getAppFolder(), "Notes_1.2.apk");
        assertArrayEquals("notes".getBytes(), Files.readAllBytes(saved.toPath()));

        tap(activity, JunkApplication.getProPackage(), R.string.dialog_saved_description);
        File pro = new File(UtilsApp.getAppFolder(), "Pro_1.2.apk");
        assertArrayEquals("pro".getBytes(), Files.readAllBytes(pro.toPath()));
    }

    @Test
    public void withoutStoragePermissionNothingIsSavedAndItIsAskedFor() throws Exception {
        AppManagerActivity activity = Robolectric.setupActivity(AppManagerActivity.class);
        tap(activity, "com.example.notes", R.string.error_went_wrong);
        // A save without the permission must not even create the app folder, and the activity must
        // ask for a permission instead.
        assertFalse(UtilsApp.getAppFolder().exists());
        assertTrue(shadowOf(activity).getLastRequestedPermission() != null);
    }
}
