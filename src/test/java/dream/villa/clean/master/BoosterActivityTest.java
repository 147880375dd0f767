/*
 * Checks under Robolectric the memory booster screen and the size helpers behind its texts. setUp
 * fakes 4 GiB of total memory with 1 GiB free, installs a 1.5 MiB user app and a system app, and
 * reports three running processes. The tests read the RAM line and bind each list row by hand.
 * They then press Boost and follow both the process kill and the next screen. One test holds the
 * AsyncTask scans back so it can run them in a chosen order.
 */
package dream.villa.clean.master;

import static dream.villa.clean.master.TestSupport.idleUntil;
import static dream.villa.clean.master.TestSupport.install;
import static dream.villa.clean.master.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import dream.villa.clean.master.StandUtils.SizeUtils;
import dream.villa.clean.master.activity.BoostCompletedActivity;
import dream.villa.clean.master.activity.BoosterActivity;
import dream.villa.clean.master.activity.PrefUtils;
import dream.villa.clean.master.activity.model.APP_UTILS;

/** Job 8: the memory booster, and the size rules it shows. */
@RunWith(RobolectricTestRunner.class)
public class BoosterActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private Context app;
    private ShadowActivityManager activityManager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activityManager = shadowOf(app.getSystemService(ActivityManager.class));
        // 4L << 30 is 4 GiB total and 1L << 30 is 1 GiB available, which the RAM line shows as 1.0
        // GB | 4.0 GB.
        setMemory(4L << 30, 1L << 30);
        // 3 << 19 bytes is 1,572,864, exactly 1.5 MiB, so this app's row reads 1.50 MB.
        install(temp.getRoot(), "com.example.notes", "Notes", 0, new byte[3 << 19]);
        install(temp.getRoot(), "com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM, new byte[10]);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // The phone process belongs to a system app and must stay off the list. The test app's own
        // package is also reported as running.
        for (String name : new String[]{"com.example.notes", "com.android.phone", app.getPackageName()}) {
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(name, 1, new String[]{name});
            processes.add(process);
        }
        activityManager.setProcesses(processes);
    }

    private void setMemory(long total, long available) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = total;
        memoryInfo.availMem = available;
        activityManager.setMemoryInfo(memoryInfo);
    }

    @Test
    public void listsUserAppsThenBoostKillsTheirProcessesAndOpensCompleted() throws Exception {
        final BoosterActivity activity = Robolectric.setupActivity(BoosterActivity.class);
        assertEquals("AVAILABLE RAM 1.0 GB | 4.0 GB",
                ((TextView) activity.findViewById(R.id.txt_info_booster_storage)).getText().toString());
        final TextView boost = activity.findViewById(R.id.btn_boost);
        // The wait treats the Boost label as the sign that listing has finished, so the rows are
        // read only after it.
        idleUntil(() -> boost.getText().toString().equals("Boost"));
        RecyclerView list = activity.findViewById(R.id.recycle_process);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is bound into a fresh holder, so every row's texts are read whether or
            // not the list has laid that row out.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            TextView name = holder.itemView.findViewById(R.id.txt_optimize_pckgname);
            TextView size = holder.itemView.findViewById(R.id.txt_optimize_apksize);
            shown.add(name.getText() + " " + size.getText());
        }
        assertTrue(shown.contains("com.example.notes 1.50 MB"));
        assertTrue(shown.stream().noneMatch(row -> row.startsWith("com.android.phone")));

        boost.performClick();
        assertEquals(BoostCompletedActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(PrefUtils.getBooleanPref(app, "booster_clean"));
        // The kill happens later on the looper. The shadow's background package is the last one
        // passed to killBackgroundProcesses.
        idleUntil(() -> "com.example.notes".equals(activityManager.getBackgroundPackage()));
    }

    @Test
    public void boostPressedWhileListingListsEachAppOnce() {
        final List<Runnable> scans = new ArrayList<>();
        // AsyncTasks are queued into scans instead of being run. This lets the scan from creation
        // and the one from the Boost press finish in a chosen order.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        BoosterActivity activity = Robolectric.setupActivity(BoosterActivity.class);
        activity.findViewById(R.id.btn_boost).performClick();
        RecyclerView list = activity.findViewById(R.id.recycle_process);
        // Runs the first queued scan and delivers its result on the main looper before the row
        // count is taken.
        scans.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.Adapter first = list.getAdapter();
        int listed = first.getItemCount();
        scans.get(1).run();
        shadowOf(Looper.getMainLooper()).idle();
        // The second scan must neither add rows to the first adapter nor install a replacement
        // with a different count.
        assertEquals(listed, first.getItemCount());
        assertEquals(listed, list.getAdapter().getItemCount());
    }

    @Test
    public void ramLineHiddenWhenUsedMemoryHasNoSize() {
        // Available exceeds total here, so used memory is 1 GiB − 2 GiB, which is negative.
        // cvtHumanSize returns null for a negative size, as sizeTexts checks.
        setMemory(1L << 30, 2L << 30);
        BoosterActivity activity = Robolectric.setupActivity(BoosterActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.txt_info_booster_storage).getVisibility());
    }

    @Test
    public void sizeTexts() throws Exception {
        // cvtHumanSize steps by 1024 and prints one decimal above plain bytes. 3 << 29 is 1.5 GiB,
        // and 1 << 51 stays 2048.0 TB because TB is the last unit. getFileSizeMB prints two
        // decimals even for 0.
        assertNull(SizeUtils.cvtHumanSize(-1));
        assertEquals("0 B", SizeUtils.cvtHumanSize(0));
        assertEquals("1023 B", SizeUtils.cvtHumanSize(1023));
        assertEquals("1.0 KB", SizeUtils.cvtHumanSize(1024));
        assertEquals("1.5 GB", SizeUtils.cvtHumanSize(3L << 29));
        assertEquals("2048.0 TB", SizeUtils.cvtHumanSize(1L << 51));
        assertEquals("0.00 MB", APP_UTILS.getFileSizeMB(0));
        assertEquals(3 << 19, APP_UTILS.getApkSize(app, "com.example.notes"));
        // A missing package must surface as NameNotFoundException. The AssertionError sits outside
        // the catch, so it fails the test if nothing is thrown.
        try {
            APP_UTILS.getApkSize(app, "com.example.missing");
            throw new AssertionError("no exception");
        } catch (PackageManager.NameNotFoundException expected) {
        }
    }
}
