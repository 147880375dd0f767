/*
 * Launcher screen whose image buttons open the cleaner, share, rate, more-apps, privacy-policy and
 * trending-apps actions, with a grid of app promotions. onCreate binds the views in findData and
 * then creates the connection checker, the grid-ads loader and the two ad dialogs, each given this
 * activity as context. onMitGridLoading, the MitGridAds.OnMitAdsLoad callback, fills the grid and
 * sends item taps to the store. Network-change callbacks from ConnectivityReceiver arrive through
 * onNwChanged only between onResume and onPause. Exiting by the exit button or the back key shows
 * the back-ads dialog instead of finishing directly.
 */
package dream.villa.clean.master.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import dream.villa.clean.master.MitUtils.AdsGridServiceUtils.AdsDataGetSet;
import dream.villa.clean.master.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import dream.villa.clean.master.MitUtils.AdsGridServiceUtils.MitGridAds;
import dream.villa.clean.master.MitUtils.AdsGridServiceUtils.OnBackAdsDialog;
import dream.villa.clean.master.MitUtils.AdsGridServiceUtils.OnHotAdsDialog;
import dream.villa.clean.master.MitUtils.PlayStoreGo;
import dream.villa.clean.master.R;
import dream.villa.clean.master.StandUtils.ConnectionDetector;
import dream.villa.clean.master.activity.model.ConnectivityReceiver;

import java.util.ArrayList;

public class StartActivity extends AppCompatActivity implements View.OnClickListener, MitGridAds.OnMitAdsLoad, ConnectivityReceiver.CDL{

    ImageView btn_start, btn_rateus, btn_moreapps, btn_shareapp, btn_privacypolicy, btn_trendingapps, btn_exit;
    /**
     * Holds this activity and is passed as the context to every helper, dialog and store call
     * below.
     */
    Activity mContext;
    ConnectionDetector cd;
    /**
     * Requests the promotion grid in onNwChanged and records taps on grid items in
     * onMitGridLoading.
     */
    MitGridAds mitAdsLibs;
    OnHotAdsDialog onHotAdsDialog;
    OnBackAdsDialog onBackAdsDialog;
    GridView adsGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findData();
        mContext = StartActivity.this;
        cd = new ConnectionDetector(mContext);
        mitAdsLibs = new MitGridAds(mContext);
        onBackAdsDialog = new OnBackAdsDialog(mContext);
        onHotAdsDialog = new OnHotAdsDialog(mContext);
    }

    /**
     * Network changes reach this screen only while it is shown; the static listener is cleared
     * again when it is left.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ConnectivityReceiver.cdl = this;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so no callback is forwarded once the screen starts leaving
        // the foreground.
        ConnectivityReceiver.cdl = null;
        super.onPause();
    }

    /**
     * A screen opened offline asks for its ads once the network is back. A filled grid asks no
     * second time, as a second answer would be appended to the first.
     */
    @Override
    public void onNwChanged(boolean status) {
        if (status && adsGridView.getAdapter() == null) {
            mitAdsLibs.setAdsGridContent();
        }
    }

    private void findData() {
        adsGridView = findViewById(R.id.ads_gridview);
        btn_start = (ImageView) findViewById(R.id.btn_start);
        btn_rateus = (ImageView) findViewById(R.id.btn_rateus);
        btn_moreapps = (ImageView) findViewById(R.id.btn_moreapps);
        btn_shareapp = (ImageView) findViewById(R.id.btn_shareapp);
        btn_trendingapps = (ImageView) findViewById(R.id.btn_trendingApp);
        btn_privacypolicy = (ImageView) findViewById(R.id.btn_privacypolicy);
        btn_exit = (ImageView) findViewById(R.id.btn_exit);

        btn_start.setOnClickListener(this);
        btn_rateus.setOnClickListener(this);
        btn_moreapps.setOnClickListener(this);
        btn_shareapp.setOnClickListener(this);
        btn_trendingapps.setOnClickListener(this);
        btn_privacypolicy.setOnClickListener(this);
        btn_exit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit:
                // The exit button never calls finish itself; it opens the same dialog as the back
                // key.
                if (onBackAdsDialog != null) {
                    onBackAdsDialog.showOnBackAdsDialog();
                }
                break;
            case R.id.btn_moreapps:
                // Rate-us, more-apps and trending use the static ConnectivityReceiver.isConnected
                // check, while the privacy link uses the ConnectionDetector instance. Both only
                // decide whether the action runs.
                if (ConnectivityReceiver.isConnected()) {
                    PlayStoreGo.onClickMoreApps(mContext);
                }
                break;
            case R.id.btn_privacypolicy:
                if (cd.isConnectingToInternet()) {
                    String link = getString(R.string.privacy_url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                }
                break;
            case R.id.btn_rateus:
                if (ConnectivityReceiver.isConnected()) {
                    PlayStoreGo.onClickRateUs(mContext);
                }
                break;
            case R.id.btn_shareapp:
                // The shared text is the store listing address built from getPackageName, so each
                // build shares the page for its own package.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/*");
                share.putExtra(Intent.EXTRA_TEXT, "Created via - https://play.google.com/store/apps/details?id=" + getPackageName());
                try {
                    // Shown through a chooser. If starting it fails, the error is only logged and
                    // the screen stays as it is.
                    startActivity(Intent.createChooser(share, "Share App"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_start:
                // Opens MainActivity without finishing this screen, so going back returns here.
                Intent intentStart = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intentStart);
                break;
            case R.id.btn_trendingApp:
                if (ConnectivityReceiver.isConnected()) {
                    if (onHotAdsDialog != null )
                        onHotAdsDialog.showOnHotAdsDialog();
                } else {
                    // Offline, this is the only button that tells the user why nothing happened.
                    Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * super.onBackPressed is not called, so the back key does not finish this activity here; what
     * follows is left to the back-ads dialog.
     */
    @Override
    public void onBackPressed() {

        if (onBackAdsDialog != null){
            onBackAdsDialog.showOnBackAdsDialog();
        }
    }

    @Override
    public void onMitGridLoading(ArrayList<AdsDataGetSet> arrayList) {
        // A null list leaves the grid untouched, with no adapter and its layout visibility.
        // onNwChanged can then still request the ads once the network returns.
        if (arrayList != null) {
            adsGridView.setVisibility(View.VISIBLE);
            AdsGridAdapter gridViewAdapter = new AdsGridAdapter(mContext, R.layout.ads_griditem, arrayList);
            adsGridView.setAdapter(gridViewAdapter);
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same list given to the adapter, so a tap on the third
                    // cell reads arrayList.get(2). The counter is updated before the store page
                    // opens.
                    String strPackageName = arrayList.get(position).getPackage_name();
                    mitAdsLibs.updateCounter(strPackageName);
                    PlayStoreGo.onClickToGoPlayStore(mContext, strPackageName);
                }
            });
        }
    }
}
