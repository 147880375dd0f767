/*
 * startScan gathers, on a background thread, one ProcessInfo per package in each running process,
 * skipping this app and optionally system apps, and stores the result in mAppsToClean when done.
 * startClean then calls killBackgroundProcesses for each stored package and reports fresh memory
 * figures. A scan must finish before startClean, which otherwise works on the empty initial list
 * or an earlier scan's list. Listeners are optional and are invoked on the main thread.
 */
package dream.villa.clean.master.boosterUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the running processes of other apps and kills those in the background. Both steps run off
 * the main thread and report to their listener on it, with the available and total RAM.
 */
public class RAMBooster {

    private static final String TAG = "RAMBooster";

    private final Activity mActivity;
    private final ActivityManager mActivityManager;
    private boolean mDebug;
    private ScanListener mScanListener;
    private CleanListener mCleanListener;
    /**
     * Replaced as a whole when each scan completes and never edited, so startClean can take its
     * reference just once.
     */
    private List<ProcessInfo> mAppsToClean = new ArrayList<>();

    public RAMBooster(Activity activity) {
        // The activity is kept for its package manager and package name, which every scan uses.
        mActivity = activity;
        mActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Logs each process found and killed. */
    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void setScanListener(ScanListener scanListener) {
        mScanListener = scanListener;
    }

    public void setCleanListener(CleanListener cleanListener) {
        mCleanListener = cleanListener;
    }

    /**
     * Lists the processes to clean: never this app's own. userAppsOnly leaves the system apps out
     * as well, as the booster screen, which lists only the user apps, asks for.
     */
    public void startScan(final boolean userAppsOnly) {
        new AsyncTask<Void, Void, List<ProcessInfo>>() {
            @Override
            protected void onPreExecute() {
                if (mScanListener != null) mScanListener.onStarted();
            }

            @Override
            protected List<ProcessInfo> doInBackground(Void... params) {
                return scan(userAppsOnly);
            }

            @Override
            protected void onPostExecute(List<ProcessInfo> appsToClean) {
                // Set on the main thread in onPostExecute, so a startClean call from the main
                // thread never sees a half-built list.
                mAppsToClean = appsToClean;
                // Memory is read once the scan is done, before any kill.
                ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();
                if (mScanListener != null)
                    mScanListener.onFinished(memoryInfo.availMem, memoryInfo.totalMem, appsToClean);
            }
        }.execute();
    }

    private List<ProcessInfo> scan(boolean userAppsOnly) {
        List<ProcessInfo> appsToClean = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> processes = mActivityManager.getRunningAppProcesses();
        if (processes == null) {
            return appsToClean;
        }
        PackageManager pm = mActivity.getPackageManager();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            // A process can host several packages, so each package becomes its own entry. A
            // package that runs in two processes appears twice, and its kill is simply repeated.
            for (String packageName : process.pkgList) {
                if (packageName.equals(mActivity.getPackageName())) {
                    continue;
                }
                try {
                    ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
                    // With userAppsOnly false, system apps pass as well. A package the
                    // PackageManager cannot find is dropped either way.
                    if (userAppsOnly && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                if (mDebug) Log.d(TAG, "found " + process.processName);
                appsToClean.add(new ProcessInfo(process.processName, packageName));
            }
        }
        return appsToClean;
    }

    /** Kills the background processes of the apps the last scan found. */
    public void startClean() {
        // Captured before the task starts, so a scan that finishes mid-clean cannot swap the list
        // the background loop is reading.
        final List<ProcessInfo> appsToClean = mAppsToClean;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                if (mCleanListener != null) mCleanListener.onStarted();
            }

            @Override
            protected Void doInBackground(Void... params) {
                for (ProcessInfo info : appsToClean) {
                    if (mDebug) Log.d(TAG, "killing " + info.getProcessName());
                    // Kills by package name, not process name; the process name is used only in
                    // the debug log.
                    mActivityManager.killBackgroundProcesses(info.getPackageName());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Read after every kill call has returned.
                ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();
                if (mCleanListener != null)
                    mCleanListener.onFinished(memoryInfo.availMem, memoryInfo.totalMem);
            }
        }.execute();
    }

    private ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }
}
