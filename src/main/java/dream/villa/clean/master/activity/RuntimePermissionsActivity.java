/*
 * Subclasses call startStoragePermissionCheck, and the system's answer comes back through
 * onRequestPermissionsResult. That method passes the request code to onPermissionsGranted or
 * onPermissionsDenied. If the permission is already granted, no request is made and neither
 * callback runs.
 */
package dream.villa.clean.master.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Asks for the external-storage permission and hands the user's answer to the subclass.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    public static final int REQUEST_STORAGE_PERMISSION = 1;

    /** Asks only when the permission is not granted yet. */
    public void startStoragePermissionCheck() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as denied. Only the
        // first result is checked, since only one permission is requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(requestCode);
        } else {
            onPermissionsDenied(requestCode);
        }
    }

    public abstract void onPermissionsGranted(int requestCode);

    public abstract void onPermissionsDenied(int requestCode);
}
