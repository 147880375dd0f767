package dream.villa.clean.master.appManager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import dream.villa.clean.master.BuildConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves installed apps' APKs into this app's folder on the external storage.
 */
public class UtilsApp {

    public static final int REQUEST_WRITE_STORAGE = 2;

    /** True when writing to the external storage is allowed; asks for it when not. */
    public static boolean checkPermissions(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
        return false;
    }

    public static File getAppFolder() {
        return new File(Environment.getExternalStorageDirectory(), BuildConfig.APPLICATION_ID);
    }

    /** The saved copy: the app's name and version, such as "Notes_1.2.apk". */
    public static File getOutputFilename(AppInfo appInfo) {
        return new File(getAppFolder(), appInfo.getStrAppName() + "_" + appInfo.getVersion() + ".apk");
    }

    /** Copies the installed APK into the folder; true when the copy is there. */
    public static boolean copyFile(AppInfo appInfo) {
        return copy(new File(appInfo.getSource()), getOutputFilename(appInfo));
    }

    /** The same copy, the APK found through the activity's package manager. */
    public static boolean extractMLManagerPro(Activity activity, AppInfo appInfo) {
        try {
            String source = activity.getPackageManager().getApplicationInfo(appInfo.getAPK(), 0).sourceDir;
            return copy(new File(source), getOutputFilename(appInfo));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean copy(File source, File destination) {
        destination.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return destination.exists();
    }
}
