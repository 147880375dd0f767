/*
 * Holds the ad-server endpoint name, placement codes, form field keys and request content type
 * that MitGridAds and OnBackAdsDialog share when posting to the ad server.
 */
package dream.villa.clean.master.MitUtils.AdsGridServiceUtils;

public class AdsStaticData {
    public static final String GETAD_URL = "getad.php";
    /**
     * Placement codes go in the adtype field: MitGridAds sends 3, OnBackAdsDialog sends 4.
     */
    public static final String VIEWAS_MAINGRID = "3";
    public static final String VIEWAS_BACKDIALOG = "4";
    public static final String VIEWAS_SETTINGS = "5";
    public static final String VIEWAS_HOTAPPS = "6";
    public static final String VIEWAS_TRENDING = "7";

    public static final String KEY_FROMPACKAGENAME = "frompackagename";
    public static final String KEY_PACKAGENAME = "packagename";
    public static final String KEY_ADTYPE = "adtype";
    public static final String KEY_CLICKEDPACKAGENAME = "clickedpackagename";
    public static final String STR_ADDHEADER = "application/x-www-form-urlencoded; charset=UTF-8";
}
