/*
 * Home screen that shows RAM and storage use as percentage arcs and routes to the junk, booster,
 * settings and app manager screens. onCreate binds the views, starts the storage permission check
 * from RuntimePermissionsActivity, fills the gauges, logs an analytics event and adds a banner
 * when online. The junk and booster buttons read the "junk_clean" and "booster_clean" preferences.
 * When a flag is set, the completed screen opens instead of the task screen and the flag is
 * cleared 50 s later, so a repeat tap within that window shows the result again.
 */
package dream.villa.clean.master.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.firebase.analytics.FirebaseAnalytics;

import dream.villa.clean.master.JunkData.DiskStat;
import dream.villa.clean.master.JunkData.MemStat;
import dream.villa.clean.master.R;
import dream.villa.clean.master.StandUtils.AnalyticsUtils;
import dream.villa.clean.master.StandUtils.ConnectionDetector;
import dream.villa.clean.master.StandUtils.FontFace;
import dream.villa.clean.master.boosterUtils.RAMBooster;

public class MainActivity extends RuntimePermissionsActivity implements View.OnClickListener{

    LinearLayout btnJunk,btnBooster,btnAppManager;
    ImageView btnSettings;
    MemStat memStat;
    RAMBooster booster;
    ConnectionDetector cd;
    DiskStat diskStat;
    ArcProgress arcRam,arcStorage,arcCpu;
    TextView txtTitleMain;
    private AdView fbAdView;
    public static final String PARAM_TOTAL_SPACE = "total_space";
    public static final String PARAM_USED_SPACE = "used_space";
    public static final String PARAM_TOTAL_MEMORY = "total_memory";
    public static final String PARAM_USED_MEMORY = "used_memory";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        cd = new ConnectionDetector(this);
        // initData must come before updateMemoryProgress, which writes into the arcs that initData
        // binds.
        initData();
        startStoragePermissionCheck();
        updateMemoryProgress();



        try {
            Bundle bundle= AnalyticsUtils.setAnalyticsBundle("1","MAIN_CLEAN_MASTER","MAIN_ACTIVITY");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (cd.isConnectingToInternet()) {
            showBanner();
        }
    }

    /**
     * Both permission callbacks are empty, so the screen carries on the same way whether storage
     * access is granted or denied.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    public void showBanner() {
        // The banner is built in code: created, added to the container, given a listener whose
        // callbacks do nothing, and only then loaded.
        fbAdView = new AdView(MainActivity.this, getResources().getString(R.string.FACEBOOK_BANNER_AD_PUB_ID), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(fbAdView);
        fbAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        fbAdView.loadAd();
    }

    private void updateMemoryProgress() {

        diskStat = new DiskStat();
        memStat = new MemStat(this);

        long usedMemory = memStat.getUsedMemory();
        long totalMemory = memStat.getTotalMemory();
        long freeMemory = totalMemory-usedMemory;
        long usedSpace = diskStat.getUsedSpace();
        long totalSpace = diskStat.getTotalSpace();
        long freeSpace = totalSpace-usedSpace;

        // Used share as a percent of the total: 3072 MB used of 4096 MB gives 75.0. The int cast
        // below truncates, so 74.9 shows as 74.
        final double RAM_USED_PERCENTAGE = (double) usedMemory / totalMemory * 100.0;
        final double SPACE_USED_PERCENTAGE = (double) usedSpace / totalSpace * 100.0;

        // The RAM figures are saved under these keys every time this screen is created.
        PrefUtils.putLongPref("pref_total_ram",totalMemory,getApplicationContext());
        PrefUtils.putLongPref("pref_used_ram",usedMemory,getApplicationContext());


        arcRam.setProgress((int) RAM_USED_PERCENTAGE);
        arcStorage.setProgress((int) SPACE_USED_PERCENTAGE);
    }

    private void initData() {
        btnJunk = (LinearLayout)findViewById(R.id.btn_junkfiles);
        btnBooster = (LinearLayout)findViewById(R.id.btn_booster);
        btnAppManager = (LinearLayout)findViewById(R.id.btn_appmanager);
        arcRam = (ArcProgress)findViewById(R.id.arc_progress_ram);
        arcStorage = (ArcProgress)findViewById(R.id.arc_progress_storage);
        arcCpu = (ArcProgress)findViewById(R.id.arc_progress_cpu);
        txtTitleMain = (TextView)findViewById(R.id.txt_title_main);
        btnSettings = (ImageView)findViewById(R.id.btn_settings_main);
        btnJunk.setOnClickListener(this);
        btnBooster.setOnClickListener(this);
        btnSettings.setOnClickListener(this);
        btnAppManager.setOnClickListener(this);
        txtTitleMain.setTypeface(FontFace.setTypoBoldTypeFace(getApplicationContext()));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_junkfiles:
                // While this flag is true, CleanCompleteActivity opens instead of
                // JunkCleanActivity.
                boolean booleanPref = PrefUtils.getBooleanPref(getApplicationContext(), "junk_clean");
                if (booleanPref) {
                    Intent intent = new Intent(MainActivity.this, CleanCompleteActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_up, R.anim.stay);

                    // Clears "junk_clean" once, after 50000 ms (50 s).
                    final Handler handler1 = new Handler();
                    // The Handler is bound to the main thread's looper and the runnable uses the
                    // application context, so the flag is cleared even if this activity has
                    // finished by then; each tap posts another clear.
                    handler1.postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            PrefUtils.setBooleanPref(getApplicationContext(), "junk_clean", false);
                        }
                    }, 50000);

                } else {
                    Intent intent = new Intent(MainActivity.this, JunkCleanActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_up, R.anim.stay);

                }
                break;
            case R.id.btn_booster:
                // BoosterActivity sets this flag when it starts a clean; while it is true,
                // BoostCompletedActivity opens instead of BoosterActivity.
                boolean booleanPrefBooster = PrefUtils.getBooleanPref(getApplicationContext(), "booster_clean");
                if (booleanPrefBooster) {
                    Intent intent = new Intent(this, BoostCompletedActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_up, R.anim.stay);

                    // Same timing as the junk flag: the flag is cleared once, after 50 s.
                    final Handler handler2 = new Handler();
                    handler2.postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            PrefUtils.setBooleanPref(getApplicationContext(), "booster_clean", false);
                        }
                    }, 50000);

                } else {
                    Intent intent = new Intent(this, BoosterActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_up, R.anim.stay);
                }
                break;
            case R.id.btn_settings_main:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.stay);
                break;
            case R.id.btn_appmanager:
                Intent iAppManager = new Intent(this, AppManagerActivity.class);
                startActivity(iAppManager);
                overridePendingTransition(R.anim.slide_up, R.anim.stay);
                break;
        }
    }




    @Override
    public void onBackPressed() {
        // finish follows super, and unlike the other screens no exit animation is overridden here.
        super.onBackPressed();
        finish();
    }
}
