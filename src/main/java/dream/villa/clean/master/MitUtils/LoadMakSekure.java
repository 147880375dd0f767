/*
 * Loads the MakSekure native library when the class loads; MitAdsService returns the ad base URL.
 */
package dream.villa.clean.master.MitUtils;

import android.content.Context;

public class LoadMakSekure {

    static {
        System.loadLibrary("MakSekure");
    }

    Context mContext;

    public LoadMakSekure(Context _context){
        mContext = _context;
    }

    public native String MitAdsService();
}
