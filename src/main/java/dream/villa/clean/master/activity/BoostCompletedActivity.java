/*
 * Shows the screen that follows a finished boost: a pulsing animation, a styled title and message,
 * and a banner ad when online. onCreate binds the views through initData before it starts the
 * pulse, logs a select-content analytics event, and loads the banner only after a connection
 * check. Leaving by the back image or the back key starts loading a Facebook interstitial and then
 * finishes with a slide-down transition; the interstitial is built on the application context and
 * shows itself once loaded.
 */
package dream.villa.clean.master.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import dream.villa.clean.master.R;
import dream.villa.clean.master.StandUtils.AnalyticsUtils;
import dream.villa.clean.master.StandUtils.ConnectionDetector;
import dream.villa.clean.master.StandUtils.FontFace;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class BoostCompletedActivity extends AppCompatActivity implements View.OnClickListener{

    PulsatorLayout pulsatorBoost;
    TextView txtMessageBoost;
    TextView txtTitleBoost;
    ImageView btnBackBoost;
    private FirebaseAnalytics mFirebaseAnalytics;
    ConnectionDetector cd;
    InterstitialAd  mFBInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost_completed);
        // This must run before pulsatorBoost.start(), because initData is what assigns that field.
        initData();
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        cd = new ConnectionDetector(this);
        pulsatorBoost.start();

        // Analytics errors are caught and printed, so they do not stop onCreate from going on to
        // the banner setup.
        try{
            // The three arguments fill item id, item name and content type, in that order.
            Bundle bundle = AnalyticsUtils.setAnalyticsBundle("3.1","BOOST_COMPLETED","BOOSTCOMPLETED_ACTIVITY");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        }catch (Exception e){
            e.printStackTrace();
        }

        if (cd.isConnectingToInternet()) {
            setAdsMobData();
        }
    }

    private void initData() {
        pulsatorBoost = (PulsatorLayout) findViewById(R.id.pulsator_boostcomplete);
        txtMessageBoost = (TextView) findViewById(R.id.txt_message_boostcomplete);
        btnBackBoost = (ImageView) findViewById(R.id.btn_back_boostcomplete);
        txtTitleBoost = (TextView) findViewById(R.id.txt_title_boostcomplete);
        txtTitleBoost.setTypeface(FontFace.setTypoRegulerTypeFace(getApplicationContext()));
        txtMessageBoost.setTypeface(FontFace.setTypoRegulerTypeFace(getApplicationContext()));
        btnBackBoost.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        // Only the back image is handled here. The ad load is started before finish() and does not
        // wait for the ad to arrive.
        switch (v.getId())
        {
            case R.id.btn_back_boostcomplete:
                loadFaceBookInterstitialAd();
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
                break;


        }

    }

    /**
     * The banner loads only when the device is online and the isAdVisible boolean resource is
     * true. It is made visible right after loadAd is called, and hidden when offline.
     */
    private void setAdsMobData() {
        AdView mAdView = findViewById(R.id.banner_adView);
        if (cd.isConnectingToInternet()) {
            if (getResources().getBoolean(R.bool.isAdVisible)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                mAdView.setVisibility(View.VISIBLE);
            }
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes the activity by default; the interstitial load
        // and the slide-down transition then follow, just as for the back image.
        super.onBackPressed();
        loadFaceBookInterstitialAd();
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);

    }

    /**
     * Each call replaces mFBInterstitialAd with a new ad built from the application context. It is
     * shown as soon as it loads, and released once dismissed or failed.
     */
    public void loadFaceBookInterstitialAd(){
        mFBInterstitialAd = new InterstitialAd(getApplicationContext(),getResources().getString(R.string.FACEBOOK_INTERSTIAL_ID));
        mFBInterstitialAd.loadAd();
        mFBInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Done with: released, so that the ad and this listener let the finished activity go.
                ad.destroy();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load is released the same way as a dismissed ad, so nothing is shown.
                ad.destroy();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                mFBInterstitialAd.show();

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }
}
