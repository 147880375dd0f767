/*
 * Shows a dialog listing promoted apps fetched from a remote ad service, and reports installs and
 * clicks back to that service. The constructor reads the service base address once.
 * showOnHotAdsDialog inflates and shows the dialog and, when the device is connected,
 * setAdsGridContent sends a first-run download report and then a POST for the ad list. Volley
 * hands the reply to setGridAdsResponse, which fills arrAdData and calls showAd to bind the list
 * and its click handler. A click posts a click count through updateCounter and opens that app's
 * store page; success, result and arrAdData are fields shared across these callbacks.
 */
package dream.villa.clean.master.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dream.villa.clean.master.MitUtils.LoadMakSekure;
import dream.villa.clean.master.MitUtils.PlayStoreGo;
import dream.villa.clean.master.R;
import dream.villa.clean.master.activity.JunkApplication;
import dream.villa.clean.master.activity.model.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnHotAdsDialog {

    /**
     * Builds the dialog and its views, reads preferences and supplies the package name sent in
     * each request; it is also passed to the adapter and the store launcher.
     */
    private Activity mContext;
    private LoadMakSekure loadMakSekure;

    private ListView listViewAds;
    /**
     * Created anew on each showOnHotAdsDialog call, filled only from the network reply, and read
     * again by the click handler, where the clicked position indexes it directly.
     */
    private ArrayList<AdsDataGetSet> arrAdData;
    /**
     * Taken from the reply's success key; showAd binds the list only when it is 1.
     */
    private int success = 0;
    private String result = "";
    private String clickedpackagename = "";
    /**
     * Every request URL is this base with an endpoint name appended to it.
     */
    private String APP_URL = "";
    /**
     * Preference key marking that the first-run download report has been sent.
     */
    private static String INSTALL_PREF = "install_pref";

    public OnHotAdsDialog(Activity _context) {
        mContext = _context;
        loadMakSekure = new LoadMakSekure(mContext);
        APP_URL = loadMakSekure.MitAdsService();
    }

    /**
     * Neither back nor an outside touch closes the dialog, so the close image is its only way out.
     * The list starts empty and fills only when the network reply arrives; when offline it stays
     * empty.
     */
    public void showOnHotAdsDialog() {
        final Dialog adsDialog = new Dialog(mContext);
        adsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_onhotdialog, null);
        final ImageView btnClose =  view.findViewById(R.id.img_close_trending_dlg);
        listViewAds = (ListView) view.findViewById(R.id.list_adsview_backdialog) ;
        adsDialog.setContentView(view);
        adsDialog.setCancelable(false);
        adsDialog.setCanceledOnTouchOutside(false);
        adsDialog.show();

        // Copies the window's current attributes and widens the dialog to the full screen width,
        // while its height follows the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = adsDialog.getWindow();
        assert window != null;
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // A fresh list per call keeps entries from an earlier dialog out of this one.
        arrAdData = new ArrayList<>();
        if (ConnectivityReceiver.isConnected()) {
            setAdsGridContent();
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsDialog.dismiss();
            }
        });
    }

    /**
     * The download report and the ad list are queued as separate requests, so their replies may
     * arrive in either order.
     */
    private void setAdsGridContent() {
        if (!checkNewInstall()) { // only on the first run
            updateDownloadCounter();
        }
        getAdData();
    }

    /**
     * Returns the flag as it was before this call and then sets it, so the first call returns
     * false and every later call returns true. The preference file is named after the package, so
     * the flag lasts across runs.
     */
    private boolean checkNewInstall() {
        boolean install_pref;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        install_pref = sharedPreferences.getBoolean(INSTALL_PREF, false);
        if (!install_pref) {
            sharedPreferences.edit().putBoolean(INSTALL_PREF, true).apply();
        }
        return install_pref;
    }

    /**
     * POSTs the package name and the hot-apps ad type as parameters. A failed request is only
     * logged, which leaves the dialog with an empty list.
     */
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
                    params.put(AdsStaticData.KEY_ADTYPE, AdsStaticData.VIEWAS_HOTAPPS);
                    return params;
                }
            };
            // The shared application queue sends the request and, as Volley does by default,
            // delivers the reply on the main thread, so setGridAdsResponse may touch views.
            JunkApplication.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each data entry needs app_name, package_name and app_icon; a missing key throws, which ends
     * the loop but keeps entries already added. Example: three entries where the second lacks
     * package_name leave one entry in arrAdData, and with success already 1, showAd shows that
     * one. showAd runs even after a parse error.
     */
    private void setGridAdsResponse(String _response) {
        try {
            JSONObject jsonObject = new JSONObject(_response);
            success = jsonObject.getInt("success");
            if (success == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject adObject = jsonArray.getJSONObject(i);
                    String app_name = adObject.getString("app_name");
                    String package_name = adObject.getString("package_name");
                    String app_icon = adObject.getString("app_icon");
                    AdsDataGetSet adData = new AdsDataGetSet();
                    adData.setApp_name(app_name);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);
                    arrAdData.add(adData);
                    AdsDataGetSet.setArrAdData(arrAdData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showAd();
    }

    /**
     * Nothing is bound unless success is 1 and at least one entry was parsed.
     */
    private void showAd() {
        boolean isAdVisible = success == 1 && arrAdData.size() > 0;
        if (isAdVisible) {
            if (listViewAds != null) {
                listViewAds.setVisibility(View.VISIBLE);
                AdsGridAdapter gridViewAdapter = new AdsGridAdapter(mContext, R.layout.ads_listitem_backdialog, arrAdData);
                listViewAds.setAdapter(gridViewAdapter);
                listViewAds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The adapter was built on arrAdData, so the list position maps straight
                        // to its entry; the click is counted before the store page opens.
                        String strPackageName = arrAdData.get(position).getPackage_name();
                        updateCounter(strPackageName);
                        PlayStoreGo.onClickToGoPlayStore(mContext, strPackageName);
                    }
                });
            }
        }
    }

    /**
     * Reports this package once per install. The reply goes into result and errors are ignored;
     * because the first-run flag is already set by then, a failed report is not sent again.
     */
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
                public void onErrorResponse(VolleyError error) { }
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
            JunkApplication.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Volley calls getParams() only when the request is sent, so the body takes the name this call
     * was given, not the field that a later click changes.
     */
    public void updateCounter(final String clickedPackageName) {
        this.clickedpackagename = clickedPackageName;
        try {
            // Sends both the host package and the clicked package. The reply is kept in result,
            // and errors are dropped without a retry.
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
                    params.put(AdsStaticData.KEY_CLICKEDPACKAGENAME, clickedPackageName);
                    return params;
                }
            };
            JunkApplication.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
