/*
 * Plain holder for one app's process name, display name, icon, APK size and install time, set
 * through setters and read back through getters. The two string fields start as empty strings
 * rather than null, and they are public as well as reachable through their accessors.
 */
package dream.villa.clean.master.activity.model;

import android.graphics.drawable.Drawable;

public class APP_INFO {

    public String strProcessName = "";

    Drawable appIcon;
    public String strAppName = "";
    long longApkSize;
    long longInstallTime;

    public long getLongInstallTime() {
        return longInstallTime;
    }

    public void setLongInstallTime(long longInstallTime) {
        this.longInstallTime = longInstallTime;
    }

    public long getLongApkSize() {
        return longApkSize;
    }

    public void setLongApkSize(long longApkSize) {
        this.longApkSize = longApkSize;
    }

    public String getStrAppName() {
        return strAppName;
    }

    public void setStrAppName(String strAppName) {
        this.strAppName = strAppName;
    }

    public String getStrProcessName() {
        return strProcessName;
    }

    public void setStrProcessName(String strProcessName) {
        this.strProcessName = strProcessName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }
}
