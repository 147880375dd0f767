package dream.villa.clean.master.activity.model;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.Locale;

public class APP_UTILS {

    /** The size in bytes of the package's installed APK. */
    public static long getApkSize(Context context, String packageName) throws PackageManager.NameNotFoundException {
        String sourceDir = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        return new File(sourceDir).length();
    }

    /** The size in megabytes with two decimals, such as "2.50 MB". */
    public static String getFileSizeMB(long size) {
        return String.format(Locale.US, "%.2f MB", size / (1024.0 * 1024.0));
    }
}
