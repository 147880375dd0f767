/*
 * Builds the list of non-system apps once in onCreate and shows each one in a recycled row with
 * its name, package, version and icon. A tap hands that app to ExtractFileInBackground. appList is
 * filled before the adapter is set and never changed afterwards, so a row position indexes it
 * directly. The back button finishes with a slide-down transition.
 */
package dream.villa.clean.master.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dream.villa.clean.master.R;
import dream.villa.clean.master.StandUtils.FontFace;
import dream.villa.clean.master.appManager.AppInfo;
import dream.villa.clean.master.appManager.ExtractFileInBackground;

import java.util.ArrayList;

/**
 * Lists the installed user apps; tapping one saves its APK.
 */
public class AppManagerActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView btnBackAppManager;
    TextView txtTitleAppManager;
    ListView listApps;
    /**
     * Shared by the adapter and the click listener. The ArrayAdapter wraps this same list, so row
     * N in the ListView is appList.get(N).
     */
    ArrayList<AppInfo> appList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        btnBackAppManager = (ImageView) findViewById(R.id.btn_back_appmanager);
        txtTitleAppManager = (TextView) findViewById(R.id.txt_title_appmanager);
        listApps = (ListView) findViewById(R.id.list_appmanager);
        txtTitleAppManager.setTypeface(FontFace.setTypoRegulerTypeFace(getApplicationContext()));
        btnBackAppManager.setOnClickListener(this);

        // Runs on the main thread before the adapter is attached, so the whole list is ready at
        // first layout. With many apps installed, this work happens inside onCreate.
        loadUserApps();
        listApps.setAdapter(new ArrayAdapter<AppInfo>(this, R.layout.row_optimize_list, appList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is given. Every field is set each time, so no
                // earlier app's text or icon is left on the row.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.row_optimize_list, parent, false);
                // The row's apksize field is given the version name.
                AppInfo appInfo = getItem(position);
                ((TextView) view.findViewById(R.id.txt_optimize_apkname)).setText(appInfo.getStrAppName());
                ((TextView) view.findViewById(R.id.txt_optimize_pckgname)).setText(appInfo.getAPK());
                ((TextView) view.findViewById(R.id.txt_optimize_apksize)).setText(appInfo.getVersion());
                ((ImageView) view.findViewById(R.id.img_app_icon)).setImageDrawable(appInfo.getAppIcon());
                return view;
            }
        });
        listApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap starts a new background extraction; tapping again starts another.
                new ExtractFileInBackground(AppManagerActivity.this, appList.get(position)).execute();
            }
        });
    }

    /** The apps without FLAG_SYSTEM, as the booster lists them. */
    private void loadUserApps() {
        // getInstalledApplications(0) returns the installed apps, and only those with the
        // FLAG_SYSTEM bit clear are kept.
        PackageManager pm = getPackageManager();
        for (ApplicationInfo applicationInfo : pm.getInstalledApplications(0)) {
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                String version;
                try {
                    version = pm.getPackageInfo(applicationInfo.packageName, 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    // An app that vanishes between the two lookups throws NameNotFoundException
                    // and is skipped, not listed without a version.
                    continue;
                }
                AppInfo appInfo = new AppInfo(String.valueOf(applicationInfo.loadLabel(pm)),
                        applicationInfo.packageName, version, applicationInfo.sourceDir);
                appInfo.setAppIcon(applicationInfo.loadIcon(pm));
                appList.add(appInfo);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back_appmanager) {
            finish();
            // Called after finish, so closing uses the stay/slide_down pair instead of the default
            // transition.
            overridePendingTransition(R.anim.stay, R.anim.slide_down);
        }
    }
}
