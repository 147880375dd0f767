/*
 * Saves an installed app's file off the main thread and reports the outcome with a toast.
 * doInBackground returns false and does nothing unless UtilsApp.checkPermissions passes. It then
 * copies the file through UtilsApp.copyFile, or through extractMLManagerPro when the app's APK
 * value equals JunkApplication.getProPackage().
 */
package dream.villa.clean.master.appManager;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import dream.villa.clean.master.R;
import dream.villa.clean.master.activity.JunkApplication;

public class ExtractFileInBackground extends AsyncTask<Void,String,Boolean> {

    /**
     * Used for the permission check in the background and, after completion, as the context for
     * the toast and its strings.
     */
    private Activity activity;
    private AppInfo appInfo;

    public ExtractFileInBackground(Activity context, AppInfo appInfo){
        this.activity = context;
        this.appInfo = appInfo;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Boolean status = false;
        if(UtilsApp.checkPermissions(activity)) {
            if (!appInfo.getAPK().equals(JunkApplication.getProPackage()))
                status = UtilsApp.copyFile(appInfo);
            else
                status = UtilsApp.extractMLManagerPro(activity, appInfo);
        }
        return status;
    }

    @Override
    protected void onPostExecute(Boolean status) {
        super.onPostExecute(status);
        // Runs on the main thread, so a Toast can be shown here; it tells whether the file was saved.
        Toast.makeText(activity, activity.getString(status ? R.string.dialog_saved_description : R.string.error_went_wrong), Toast.LENGTH_SHORT).show();
    }
}
