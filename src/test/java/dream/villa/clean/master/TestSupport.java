package dream.villa.clean.master;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.volley.RequestQueue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import adservice.AdService;
import dream.villa.clean.master.MitUtils.LoadMakSekure;
import dream.villa.clean.master.activity.JunkApplication;

/** What the tests share: waiting on the main looper, the network state and the ad service. */
public class TestSupport {

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Takes the device off the network; returns the network it had. */
    public static NetworkInfo goOffline() {
        ConnectivityManager cm = (ConnectivityManager) JunkApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        return network;
    }

    /** The ad-service stand-in on the port of the URL that the MakSekure stand-in gives the app. */
    public static AdService startAdService(File folder) throws Exception {
        URL url = new URL(new LoadMakSekure(JunkApplication.getInstance()).MitAdsService());
        AdService adService = new AdService(url.getPort(), folder);
        adService.start();
        return adService;
    }

    /** Counts the app's finished requests to the given script. */
    public static AtomicInteger countFinished(final String script) {
        final AtomicInteger finished = new AtomicInteger();
        JunkApplication.getInstance().getRequestQueue().addRequestEventListener(
                (request, event) -> {
                    if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith(script)) {
                        finished.incrementAndGet();
                    }
                });
        return finished;
    }

    /** Installs a version 1.2 app whose APK, in the folder, holds the given bytes. */
    public static void install(File folder, String packageName, String label, int flags, byte[] apk) throws Exception {
        File apkFile = new File(folder, packageName + ".apk");
        Files.write(apkFile.toPath(), apk);
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.versionName = "1.2";
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.flags = flags;
        packageInfo.applicationInfo.sourceDir = apkFile.getPath();
        shadowOf(JunkApplication.getInstance().getPackageManager()).installPackage(packageInfo);
    }

    /** The next activity that the app started, from any of its contexts. */
    public static Intent nextStarted() {
        return shadowOf(JunkApplication.getInstance()).getNextStartedActivity();
    }
}
