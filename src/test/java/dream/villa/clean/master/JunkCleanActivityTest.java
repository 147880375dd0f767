/*
 * Checks under Robolectric the junk cleaner. Files are written into external storage and the app
 * cache. scanAndClean waits for the scan, presses clean and reads the size line of the
 * clean-complete screen this opens. The tests then check which files are gone and what was stored.
 * junkRules calls JunkScanTask.isJunk directly on single files and folders.
 */
package dream.villa.clean.master;

import static dream.villa.clean.master.TestSupport.idleUntil;
import static dream.villa.clean.master.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import dream.villa.clean.master.JunkData.JunkScanTask;
import dream.villa.clean.master.activity.CleanCompleteActivity;
import dream.villa.clean.master.activity.JunkCleanActivity;
import dream.villa.clean.master.activity.PrefUtils;

/** Job 7: the junk cleaner, and what its scan counts as junk. */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanActivityTest {

    private static File write(File folder, String path, int bytes) throws Exception {
        File file = new File(folder, path);
        // Parents are created first so nested paths such as Android/data/x/cache/img can be
        // written. Each file holds zero bytes of the given length.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    /** Scans, waits for the list, then cleans; returns the completed screen's size line. */
    private static String scanAndClean(int expectedItems) throws Exception {
        final JunkCleanActivity activity = Robolectric.setupActivity(JunkCleanActivity.class);
        // The wait treats an enabled clean button as the end of the scan, so the item count is
        // checked only after it.
        idleUntil(() -> activity.findViewById(R.id.btn_clean_junk).isEnabled());
        assertEquals(expectedItems, ((ListView) activity.findViewById(R.id.list_junk)).getAdapter().getCount());
        activity.findViewById(R.id.btn_clean_junk).performClick();
        Intent completed = nextStarted();
        assertEquals(CleanCompleteActivity.class.getName(), completed.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The complete screen is built from the very intent the cleaner started, so its size line
        // is checked as the cleaner left it.
        CleanCompleteActivity complete = Robolectric.buildActivity(CleanCompleteActivity.class, completed).create().get();
        return ((TextView) complete.findViewById(R.id.txt_message_cleansize)).getText().toString();
    }

    @Test
    public void listsJunkCleansItAndStoresTheSize() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File storage = Environment.getExternalStorageDirectory();
        File[] junk = {write(storage, "a.tmp", 100), write(storage, "logs/run.log", 50),
                write(storage, "Download/old.apk", 200), write(storage, "Android/data/x/cache/img", 300),
                write(app.getCacheDir(), "thumb", 10)};
        File[] keep = {write(storage, "DCIM/photo.jpg", 400), write(storage, "logs/notes.txt", 5)};

        // The five junk entries total 100 + 50 + 200 + 300 + 10 = 660 bytes, below 1024, so the
        // size shows in bytes. The jpg and the txt are not junk, even though the txt sits inside
        // logs.
        assertEquals("660 B", scanAndClean(5));
        for (File file : junk) {
            assertFalse(file.getPath(), file.exists());
        }
        // The emptied cache folder itself must be removed, not just the file inside it.
        assertFalse(new File(storage, "Android/data/x/cache").exists());
        for (File file : keep) {
            assertTrue(file.exists());
        }
        assertEquals("660 B", PrefUtils.getstringPref("last_junk_size", app));
        assertTrue(PrefUtils.getBooleanPref(app, "junk_clean"));
    }

    @Test
    public void emptyStorageCleansNothing() throws Exception {
        // Nothing is written in this test, so the scan lists nothing and the size line reads 0 B.
        assertEquals("0 B", scanAndClean(0));
    }

    @Test
    public void junkRules() throws Exception {
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        // Names ending in / are made as folders. The pattern below simply lists the six names that
        // must count as junk.
        for (String name : new String[]{"x.TMP", "y.temp", "z.Log", "a.apk", ".cache/", "Cache/",
                "apk", "x.apk.txt", "log.txt", "cached/", "x.tmp/"}) {
            File file = new File(folder, name);
            if (name.endsWith("/")) {
                file.mkdir();
            } else {
                write(folder, name, 1);
            }
            // The extensions tmp, temp, log and apk count in any letter case, but only as a file's
            // last extension. Folders named .cache or Cache count, while cached does not. A file
            // named apk with no dot, x.apk.txt, and a folder named x.tmp are all not junk.
            assertEquals(name, name.matches("x.TMP|y.temp|z.Log|a.apk|.cache/|Cache/"), JunkScanTask.isJunk(file));
        }
    }
}
