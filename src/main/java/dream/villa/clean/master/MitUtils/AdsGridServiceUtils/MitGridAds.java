/*
 * Fetches promoted apps from the ad server for the main grid, hands them to a listener, and
 * reports installs and clicks. The constructor gets the base URL from LoadMakSekure, adopts the
 * Activity as listener if it implements OnMitAdsLoad, and starts the fetch when connected.
 * setAdsGridContent posts a one-time download count, then queues a POST to getad.php. The reply is
 * parsed into arrAdData, and showAd forwards a non-empty list to onMitGridLoading. Every request
 * goes through JunkApplication's Volley queue, so results come back through callbacks, not return
 * values.
 */
package dream.villa.clean.master.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dream.villa.clean.master.MitUtils.LoadMakSekure;
import dream.villa.clean.master.activity.JunkApplication;
import dream.villa.clean.master.activity.model.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MitGridAds {
    Activity mContext;
    private static String INSTALL_PREF = "install_pref";
    private ArrayList<AdsDataGetSet> arrAdData;
    /**
     * Success flag of the last parsed reply; stays 0 until a reply with a readable success field
     * arrives.
     */
    private int success = 0;
    private String result = "";
    private String clickedpackagename = "";
    private String APP_URL = "";
    private LoadMakSekure loadMakSekure;
    public OnMitAdsLoad onMitAdsLoad;

    public MitGridAds(Activity _context) {
        mContext = _context;
        loadMakSekure = new LoadMakSekure(mContext);
        // Base URL from the native library; endpoint names such as getad.php are appended to it
        // unchanged.
        APP_URL = loadMakSekure.MitAdsService();
        arrAdData = new ArrayList<>();
        setListener(onMitAdsLoad);
        // An Activity that implements OnMitAdsLoad becomes the listener here; any other caller
        // must call setListener before the getad.php reply arrives.
        if (mContext instanceof OnMitAdsLoad)
            onMitAdsLoad = (OnMitAdsLoad) mContext;
        // Offline, nothing is queued and the listener is never called; setAdsGridContent can be
        // called again later.
        if (ConnectivityReceiver.isConnected()) {
            setAdsGridContent();
        }
    }

    public void setListener(final OnMitAdsLoad _onLoading) {
        onMitAdsLoad = _onLoading;
    }

    public void setAdsGridContent() {
        // checkNewInstall returns false only on the first check, so the download count is posted
        // once per install, ahead of the ad fetch.
        if (!checkNewInstall()) {
            updateDownloadCounter();
        }
        getAdData();
    }

    /**
     * The first call finds install_pref unset, stores true and returns false; later calls return
     * true. OnBackAdsDialog reads the same preferences file and key, so whichever class checks
     * first makes the one-time post.
     */
    private boolean checkNewInstall() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean install_pref = sharedPreferences.getBoolean(INSTALL_PREF, false);
        if (!install_pref) {
            sharedPreferences.edit().putBoolean(INSTALL_PREF, true).apply();
        }
        return install_pref;
    }

    private void getAdData() {
        try {
            String URL = APP_URL + AdsStaticData.GETAD_URL;
            StringRequest jsonObjRequest = new StringRequest(Request.Method.POST,
                    URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    setGridAdsResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    // Placement code 3 marks this request as the main grid.
                    params.put(AdsStaticData.KEY_ADTYPE, AdsStaticData.VIEWAS_MAINGRID);
                    return params;
                }
            };
            // Adding request to request queue
            JunkApplication.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setGridAdsResponse(String _response) {
        try {
            // The reply must be an object with an integer success and, for success 1, a data array
            // whose items carry app_name, package_name and app_icon strings. Example: success 1
            // with two items appends two entries.
            JSONObject jsonObject = new JSONObject(_response);
            success = jsonObject.getInt("success");
            if (success == 1) {
                // A missing key throws JSONException; entries already added stay in the list and
                // showAd still runs.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String app_name = jsonObject1.getString("app_name");
                    String package_name = jsonObject1.getString("package_name");
                    String app_icon = jsonObject1.getString("app_icon");
                    AdsDataGetSet adData = new AdsDataGetSet();
                    adData.setApp_name(app_name);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);
                    // arrAdData is not cleared here, so a second fetch appends its items after the
                    // first fetch's items.
                    arrAdData.add(adData);
                    AdsDataGetSet.setArrAdData(arrAdData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showAd();
    }

    private void showAd() {

        boolean isAdVisible = false;

        // Example: success 0, or success 1 with an empty data array, leaves isAdVisible false, so
        // the listener is not called.
        if (success == 1) {
            isAdVisible = arrAdData.size() > 0;
        }

        if (isAdVisible && arrAdData != null) {
            onMitAdsLoad.onMitGridLoading(arrAdData);
        }

    }

    private void updateDownloadCounter() {
        try {
            String URL = APP_URL + "updatedownloadcount.php";
            StringRequest jsonObjRequest = new StringRequest(Request.Method.POST,
                    URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    result = response;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    return params;
                }
            };
            // Adding request to request queue
            JunkApplication.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Volley calls getParams only when it builds the body, so each request sends the package it was
     * made for, however soon another call follows.
     */
    public void updateCounter(final String clickedpackagename) {
        // The field keeps the last clicked package, but getParams reads the final parameter, so
        // the body of a queued request cannot change.
        this.clickedpackagename = clickedpackagename;
        try {
            String URL = APP_URL + "updatecount.php";
            StringRequest jsonObjRequest = new StringRequest(Request.Method.POST,
                    URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    result = response;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_FROMPACKAGENAME, mContext.getPackageName());
                    params.put(AdsStaticData.KEY_CLICKEDPACKAGENAME, clickedpackagename);
                    return params;
                }
            };

            // Adding request to request queue
            JunkApplication.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by showAd with the whole accumulated list, and only when that list is non-empty.
     */
    public interface OnMitAdsLoad {
        void onMitGridLoading(ArrayList<AdsDataGetSet> adsData);
    }

}
