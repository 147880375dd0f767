/*
 * Holds one promoted app's name, package and icon URL as plain settable fields, plus a static list
 * slot that setArrAdData replaces as a whole.
 */
package dream.villa.clean.master.MitUtils.AdsGridServiceUtils;

import java.util.ArrayList;

/**
 * One promoted app from the ad service. The last list parsed is kept for the whole app.
 */
public class AdsDataGetSet {

    /**
     * Being static, this list outlives any screen. It starts empty, but setArrAdData swaps the
     * reference outright, so passing null leaves it null.
     */
    private static ArrayList<AdsDataGetSet> arrAdData = new ArrayList<>();

    private String app_name;
    private String package_name;
    private String app_icon;

    public static void setArrAdData(ArrayList<AdsDataGetSet> _arrAdData) {
        arrAdData = _arrAdData;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }
}
