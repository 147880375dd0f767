package dream.villa.clean.master.appManager;

import dream.villa.clean.master.activity.model.APP_INFO;

/**
 * An installed app as the app manager shows and saves it: APP_INFO's name, package and icon, with
 * its version and the path of its APK.
 */
public class AppInfo extends APP_INFO {

    private String version;
    private String source;

    public AppInfo(String name, String apk, String version, String source) {
        setStrAppName(name);
        setStrProcessName(apk);
        this.version = version;
        this.source = source;
    }

    /** The package name. */
    public String getAPK() {
        return getStrProcessName();
    }

    public String getVersion() {
        return version;
    }

    public String getSource() {
        return source;
    }
}
