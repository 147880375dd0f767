/*
 * Shows an exit-confirmation dialog that also lists promoted apps fetched from the ad server.
 * showOnBackAdsDialog builds and shows the dialog, wires its three buttons and, when connected,
 * starts the fetch. The reply arrives later through Volley, and showAd fills the dialog's
 * ListView. listViewAds and arrAdData are fields shared between the dialog and those callbacks,
 * and the fetch starts only after both are set. Tapping a listed app reports the click through
 * updateCounter and opens its store page, while the one-time install flag and download count
 * follow the same scheme as MitGridAds.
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
import android.widget.Button;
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

public class OnBackAdsDialog{
    private Activity mContext;
    private ListView listViewAds;
    private ArrayList<AdsDataGetSet> arrAdData;
    private int success = 0;
    private String result = "";
    private String clickedpackagename = "";
    private LoadMakSekure loadMakSekure;
    private static String INSTALL_PREF = "install_pref";
    private String APP_URL = "";

    /**
     * Only resolves the base URL; nothing is fetched or shown until showOnBackAdsDialog is called.
     */
    public OnBackAdsDialog(Activity _context) {
        mContext = _context;
        loadMakSekure = new LoadMakSekure(mContext);
        APP_URL = loadMakSekure.MitAdsService();
    }

    public void showOnBackAdsDialog() {

        final Dialog adsDialog = new Dialog(mContext);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        adsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View viewDialog = LayoutInflater.from(mContext).inflate(R.layout.layout_onbackdialog, null);

        final Button btnNo = (Button) viewDialog.findViewById(R.id.btn_no_backadsdialog);
        final Button btnYes = (Button) viewDialog.findViewById(R.id.btn_yes_backadsdialog);
        final Button btnMore = (Button) viewDialog.findViewById(R.id.btn_more_backadsdialog);
        listViewAds = (ListView) viewDialog.findViewById(R.id.list_adsview_backdialog);

        adsDialog.setContentView(viewDialog);
        // Neither back nor a touch outside closes the dialog, so it ends only through one of its
        // three buttons.
        adsDialog.setCancelable(false);
        adsDialog.setCanceledOnTouchOutside(false);
        adsDialog.show();

        // Copies the shown window's attributes and widens the window to full width with content
        // height, leaving the other attributes unchanged.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = adsDialog.getWindow();
        assert window != null;
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // A fresh list for each dialog shown, so entries from an earlier dialog are not listed
        // again.
        arrAdData = new ArrayList<>();
        // Offline, nothing is fetched, the list gets no adapter, and only the buttons do anything.
        if (ConnectivityReceiver.isConnected()) {
            setAdsGridContent();
        }

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adsDialog.dismiss();
            }
        });

        // Yes closes the dialog and then finishes the host Activity.
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adsDialog.dismiss();
                mContext.finish();
            }
        });

        // More closes the dialog before handing off to PlayStoreGo.
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adsDialog.dismiss();
                PlayStoreGo.onClickMoreApps(mContext);
            }
        });

    }

    /**
     * Same order as in MitGridAds: the one-time download count goes out before the ad request is
     * queued.
     */
    private void setAdsGridContent() {
        if (!checkNewInstall()) {
            updateDownloadCounter();
        }
        getAdData();
    }

    /**
     * Shares the preferences file and install_pref key with MitGridAds: the first check in either
     * class returns false and stores true, and later checks return true.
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
                    // Placement code 4 marks this request as the back-dialog list.
                    params.put(AdsStaticData.KEY_ADTYPE, AdsStaticData.VIEWAS_BACKDIALOG);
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
     * Expects an integer success and, for success 1, data items with app_name, package_name and
     * app_icon strings. A JSONException stops parsing but keeps the entries already added, and
     * showAd runs either way.
     */
    private void setGridAdsResponse(String _response) {
        try {
            JSONObject jsonObject = new JSONObject(_response);
            success = jsonObject.getInt("success");
            if (success == 1) {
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
                    arrAdData.add(adData);
                    // Publishes the list through AdsDataGetSet's static setter after each item, so
                    // a partial parse is still handed over.
                    AdsDataGetSet.setArrAdData(arrAdData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showAd();
    }

    /**
     * Example: success 1 with three items makes the list visible with three rows, while success 0
     * or no items leaves it untouched. The null check covers the case where no dialog has set
     * listViewAds.
     */
    private void showAd() {

        boolean isAdVisible = false;

        if (success == 1) {
            isAdVisible = arrAdData.size() > 0;
        }

        if (isAdVisible && listViewAds != null) {
            listViewAds.setVisibility(View.VISIBLE);
            // The adapter gets the same arrAdData instance, so list positions match indices into
            // it.
            AdsGridAdapter gridViewAdapter = new AdsGridAdapter(mContext, R.layout.ads_listitem_backdialog, arrAdData);
            listViewAds.setAdapter(gridViewAdapter);
            listViewAds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Reports the click first, then opens the store page for that package; the
                    // report is only queued, so the store page does not wait for the server.
                    String strPackageName = arrAdData.get(i).getPackage_name();
                    updateCounter(strPackageName);
                    PlayStoreGo.onClickToGoPlayStore(mContext, strPackageName);
                }
            });
        }
    }

    /**
     * Posts only this app's package name; the reply is stored in result.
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
        // The field keeps the last clicked package, while getParams uses the captured final
        // parameter for the body.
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
}
