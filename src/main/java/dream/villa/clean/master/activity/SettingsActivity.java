/*
 * Settings screen with a back button, a privacy-policy entry and a more-apps entry, all routed
 * through one click handler. onCreate inflates the layout and wires the views in findData, then
 * creates the connection checker and loads the banner ad only when a connection is reported. Both
 * links open only while a connection is reported. Leaving, by the back button or the system back
 * key, finishes the screen with the same slide-down transition.
 */
package dream.villa.clean.master.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import dream.villa.clean.master.R;
import dream.villa.clean.master.StandUtils.ConnectionDetector;
import dream.villa.clean.master.StandUtils.ConstantData;
import dream.villa.clean.master.StandUtils.FontFace;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView btnBackSettings;
    TextView txtTitleSettings;
    LinearLayout btnPrivacyPolicy, btnMoreApps;
    /**
     * Created in onCreate after findData has wired the listeners. This order holds because clicks
     * reach onClick only after onCreate returns. It is read by both link handlers and by
     * setAdsMobData.
     */
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findData();
        cd = new ConnectionDetector(SettingsActivity.this);

        if (cd.isConnectingToInternet()) {
            setAdsMobData();
        }

    }

    private void findData() {

        btnBackSettings = (ImageView) findViewById(R.id.btn_back_settings);
        txtTitleSettings = (TextView) findViewById(R.id.txt_title_settings);
        btnPrivacyPolicy = (LinearLayout) findViewById(R.id.btn_privacypolicyST);
        btnMoreApps = (LinearLayout) findViewById(R.id.btn_moreappsST);

        // Only the title gets the custom regular typeface; the other views keep their layout
        // fonts.
        txtTitleSettings.setTypeface(FontFace.setTypoRegulerTypeFace(getApplicationContext()));

        btnBackSettings.setOnClickListener(this);
        btnPrivacyPolicy.setOnClickListener(this);
        btnMoreApps.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_settings:
                finish();
                // Set right after finish so the closing screen slides down while the one below
                // stays in place; onBackPressed uses the same pair.
                overridePendingTransition(R.anim.stay, R.anim.slide_down);

                break;
            case R.id.btn_privacypolicyST:
                // With no connection the tap does nothing and shows no message.
                if (cd.isConnectingToInternet()) {
                    String link = getString(R.string.privacy_url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                }
                break;
            case R.id.btn_moreappsST:
                if (cd.isConnectingToInternet()) {
                    // If no app can open the link, startActivity throws and a short error toast
                    // replaces the crash.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConstantData.MORE_APP_LINK)));
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), R.string.error_went_wrong, Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }

    }


    /**
     * Loads and shows the banner only when a connection is reported and the isAdVisible resource
     * flag is true. When connected but the flag is false, the view keeps its layout visibility.
     */
    private void setAdsMobData() {
        AdView adView = (AdView) findViewById(R.id.banner_adView);

        if (cd.isConnectingToInternet()) {
            if (getResources().getBoolean(R.bool.isAdVisible)) {
                AdRequest request = new AdRequest.Builder().build();
                adView.loadAd(request);
                adView.setVisibility(View.VISIBLE);
            }

        } else {
            adView.setVisibility(View.GONE);
        }

    }


    @Override
    public void onBackPressed() {
        // The transition pair matches the back button in onClick, so both ways out look the same.
        super.onBackPressed();

        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }
}
