/*
 * Packs an item id, item name and content type under Firebase Analytics' standard parameter keys
 * into a Bundle for callers to pass to logEvent.
 */
package dream.villa.clean.master.StandUtils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsUtils {


    public static Bundle setAnalyticsBundle(String _ITEM_ID,String _ITEM_NAME,String _CONTENT_TYPE){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, _ITEM_ID);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, _ITEM_NAME);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, _CONTENT_TYPE);
        return  bundle;
    }

}
