/*
 * Completion screen shown after junk cleaning. It starts a pulsing animation, shows the cleaned
 * size stored under the "last_junk_size" preference, logs an analytics event and loads a banner
 * when online. Leaving by the back arrow or the system back key requests an interstitial ad and
 * finishes at once. The ad loads on its own, and its listener shows it when it arrives.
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

public class CleanCompleteActivity extends AppCompatActivity implements View.OnClickListener {

    PulsatorLayout pulsator;
    TextView txtMessageclean,txtMessageSize,txtTitleClean;
    ImageView btnBackClean;
    ConnectionDetector cd;
    private FirebaseAnalytics mFirebaseAnalytics;
    InterstitialAd mFBInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_complete);
        initData();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        cd = new ConnectionDetector(this);
        pulsator.start();

        // A null preference means no size was stored, so the size line is hidden rather than left
        // blank.
        String getPrefCleanSize = PrefUtils.getstringPref("last_junk_size",getApplicationContext());
        if (getPrefCleanSize!=null){
            txtMessageSize.setText(getPrefCleanSize);
        }else {
            txtMessageSize.setVisibility(View.GONE);
        }
        txtMessageclean.setText("Junk Cleaned");

        try {
            Bundle bundle= AnalyticsUtils.setAnalyticsBundle("2.1","JUNK_CLEAN_COMPLETED","CLEANED_ACTIVITY");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Connectivity is checked here and again inside setAdsMobData, so the branch there that
        // hides the banner runs only if the connection drops between the two checks.
        if(cd.isConnectingToInternet()){
         setAdsMobData();
        }
    }

    private void setAdsMobData() {
        AdView adView = (AdView) this.findViewById(R.id.banner_adView);
        if(cd.isConnectingToInternet()) {
            // Resource switch: when it is false, no request is made and the banner keeps the
            // visibility set in the layout.
            if (getResources().getBoolean(R.bool.isAdVisible)) {
                AdRequest request = new AdRequest.Builder().build();
                adView.loadAd(request);
                adView.setVisibility(View.VISIBLE);
            }
        }else {
            adView.setVisibility(View.GONE);
        }
    }

    private void initData() {
        pulsator = (PulsatorLayout)findViewById(R.id.pulsator);
        txtMessageclean = (TextView) findViewById(R.id.txt_message_clean);
        txtMessageSize = (TextView) findViewById(R.id.txt_message_cleansize);
        btnBackClean = (ImageView) findViewById(R.id.btn_back_cleanjunk);
        txtTitleClean = (TextView) findViewById(R.id.txt_title_cleanjunkfiles);
        txtTitleClean.setTypeface(FontFace.setTypoRegulerTypeFace(getApplicationContext()));
        txtMessageSize.setTypeface(FontFace.setTypoRegulerTypeFace(getApplicationContext()));
        btnBackClean.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back_cleanjunk:
                // The ad is requested before finish, and it is built on the application context
                // rather than on this activity.
                loadFaceBookInterstitialAd();
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        loadFaceBookInterstitialAd();
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    public void loadFaceBookInterstitialAd(){
        // Each call creates a new ad object; the listener is attached right after loadAd, on the
        // same thread.
        mFBInterstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.FACEBOOK_INTERSTIAL_ID));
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
                // A failed load destroys the ad, so nothing is shown for this request.
                ad.destroy();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown only from this callback, once it has loaded.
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
