/*
 * Holds one shared, reassignable static string: the store web address of the developer's app
 * listing.
 */
package dream.villa.clean.master.StandUtils;

public class ConstantData {

    public static String MORE_APP_LINK = "https://play.google.com/store/apps/developer?id=Example+Apps";
}
