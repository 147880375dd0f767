/*
 * Shows the device's free and total RAM, lists installed non-system apps with their sizes, and
 * runs a RAM scan and clean on request. onCreate reads the memory figures and starts
 * BoostingOperation. That task builds the app list on a worker thread, then on the main thread
 * hands it to a new OptimizeAdapter and switches the button to the boost label. The button's label
 * acts as the screen's state: text equal to "Boost" (ignoring case) calls cleaningBooster and then
 * opens BoostCompletedActivity, and any other text repeats the scan. cleaningBooster wires a
 * RAMBooster so that its scan callback starts the clean, and it sets the "booster_clean"
 * preference that MainActivity reads.
 */
package dream.villa.clean.master.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import dream.villa.clean.master.JunkData.DiskStat;
import dream.villa.clean.master.JunkData.MemStat;
import dream.villa.clean.master.R;
import dream.villa.clean.master.StandUtils.AnalyticsUtils;
import dream.villa.clean.master.StandUtils.ConnectionDetector;
import dream.villa.clean.master.StandUtils.FontFace;
import dream.villa.clean.master.StandUtils.SizeUtils;
import dream.villa.clean.master.activity.model.APP_INFO;
import dream.villa.clean.master.activity.model.APP_UTILS;
import dream.villa.clean.master.boosterUtils.CleanListener;
import dream.villa.clean.master.boosterUtils.ProcessInfo;
import dream.villa.clean.master.boosterUtils.RAMBooster;
import dream.villa.clean.master.boosterUtils.ScanListener;

import java.util.ArrayList;
import java.util.List;

public class BoosterActivity extends AppCompatActivity implements View.OnClickListener{

    LinearLayout layoutOptimizeBooster;
    ProgressBar optimizeProgressBar;
    ImageView btnBackMB, imgBoosterProcess;
    TextView txtTitleMB, txtInfoRAM;
    RecyclerView recyclerViewProcess;
    /**
     * Every scan replaces this with a new list, on the worker thread; an adapter already on screen
     * keeps its own reference to the old list.
     */
    ArrayList<APP_INFO> appNameList = new ArrayList<>();
    OptimizeAdapter optimizeAdapter;
    DiskStat diskStat;
    MemStat memStat;
    ConnectionDetector cd;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * cleaningBooster sets this, and its scan callback reads it again to start the clean; the
     * clean callback sets it back to null.
     */
    private RAMBooster booster;
    Button btnBoost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booster);
        // Must run before the views are used below, because txtInfoRAM and recyclerViewProcess
        // stay null until it binds them.
        intiData();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        cd = new ConnectionDetector(this);
        diskStat = new DiskStat();
        memStat = new MemStat(this);

        long usedMemory = memStat.getUsedMemory();
        long totalMemory = memStat.getTotalMemory();

        String strCvtTotalRam = SizeUtils.cvtHumanSize(totalMemory);
        String strCvtUsedRam = SizeUtils.cvtHumanSize(usedMemory);

        // Free RAM is derived as total minus used: with 4096 MB total and 3072 MB used, the line
        // shows 1024 MB free as formatted by cvtHumanSize, then a bar and the total. If either
        // size string is null, the line is hidden instead.
        if (strCvtTotalRam!=null && strCvtUsedRam!=null){
            txtInfoRAM.setVisibility(View.VISIBLE);
            long freeMemory = totalMemory-usedMemory;
            String strRamInfo = "AVAILABLE RAM "+SizeUtils.cvtHumanSize(freeMemory) + " | "+strCvtTotalRam;
            txtInfoRAM.setText(strRamInfo);
        }else {
            txtInfoRAM.setVisibility(View.GONE);
        }
        // The scan can start before the layout manager is set: onPostExecute is posted to the main
        // thread and cannot run until onCreate has returned.
        new BoostingOperation().execute();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewProcess.setLayoutManager(layoutManager);
        recyclerViewProcess.setItemAnimator(new DefaultItemAnimator());

        // Analytics errors are caught and printed, so they never stop the screen from opening.
        try {
            Bundle bundle= AnalyticsUtils.setAnalyticsBundle("3","MEMORY_BOOSTER","BOOSTER_ACTIVITY");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void intiData() {
        layoutOptimizeBooster = (LinearLayout) findViewById(R.id.layout_optimizing_process);
        imgBoosterProcess = (ImageView) findViewById(R.id.img_booster_process);
        txtTitleMB = (TextView) findViewById(R.id.txt_title_memorybooster);
        txtInfoRAM = (TextView) findViewById(R.id.txt_info_booster_storage);
        btnBackMB = (ImageView) findViewById(R.id.btn_back_memorybooster);
        recyclerViewProcess = (RecyclerView) findViewById(R.id.recycle_process);
        optimizeProgressBar = (ProgressBar) findViewById(R.id.optimize_progressBar);
        txtTitleMB.setTypeface(FontFace.setTypoRegulerTypeFace(getApplicationContext()));
        btnBoost = (Button)findViewById(R.id.btn_boost);
        btnBoost.setOnClickListener(this);
        btnBackMB.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back_memorybooster:
                finish();
                // Called after finish, so closing the screen uses these animations instead of the
                // default transition.
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
                break;
            case R.id.btn_boost:
                // BoostingOperation sets this label: the optimize string while scanning, the boost
                // string once the list is shown.
                if (btnBoost.getText().toString().equalsIgnoreCase("Boost")){
                    // cleaningBooster returns true on every path, so BoostCompletedActivity opens
                    // as soon as the scan has started, without waiting for the booster's
                    // callbacks.
                    boolean cleaningDone = cleaningBooster();
                    if (cleaningDone){
                        Intent iJunkComplete = new Intent(getApplicationContext(),BoostCompletedActivity.class);
                        startActivity(iJunkComplete);
                        finish();
                    }
                }else {
                    // Any other label, such as the optimize text shown during a scan, starts a
                    // fresh scan task.
                    new BoostingOperation().execute();
                }
                break;
        }
    }


    /**
     * The Object parameters and progress values go unused; only the resulting app list matters.
     */
    private class BoostingOperation extends AsyncTask<Object, Object, ArrayList<APP_INFO>> {
        @Override
        protected void onPreExecute() {
            // Hides the old list and shows the spinner until the new list arrives.
            optimizeProgressBar.setVisibility(View.VISIBLE);
            recyclerViewProcess.setVisibility(View.GONE);
            btnBoost.setText(getString(R.string.optimize));
        }

        @Override
        protected ArrayList<APP_INFO> doInBackground(Object... params) {
            return getProcessListOptimize();
        }

        @Override
        protected void onPostExecute(ArrayList<APP_INFO> result) {
            // getProcessListOptimize always returns a new list, so this check passes even when no
            // apps are found; the screen then shows an empty list and the boost label.
            if (result!=null){
                optimizeProgressBar.setVisibility(View.GONE);
                recyclerViewProcess.setVisibility(View.VISIBLE);
                // Each scan gets a new adapter, built on the list that this run returned.
                optimizeAdapter = new OptimizeAdapter(getApplicationContext(), result);
                recyclerViewProcess.setAdapter(optimizeAdapter);
                recyclerViewProcess.smoothScrollToPosition(optimizeAdapter.getItemCount());
                imgBoosterProcess.setImageResource(R.drawable.ic_optimize_done);
                btnBoost.setText(getString(R.string.boost));
            }
        }
    }

    /**
     * Runs on the AsyncTask worker thread. Only apps without FLAG_SYSTEM are kept, in a new
     * appNameList, which is then returned; the list an earlier scan gave its adapter stays as it is.
     */
    private ArrayList<APP_INFO> getProcessListOptimize() {
        appNameList = new ArrayList<>();
        List<ApplicationInfo> applications;
        // GET_UNINSTALLED_PACKAGES also returns apps that were removed but kept their data, so
        // those can appear in the list.
        int flags = PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES | PackageManager.GET_UNINSTALLED_PACKAGES;
        PackageManager pm = getPackageManager();
        applications = pm.getInstalledApplications(flags);
        for (ApplicationInfo appInfo : applications) {
            // Any app carrying FLAG_SYSTEM is skipped, including updated system apps, which still
            // have that flag.
            if (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
                APP_INFO newInfo = new APP_INFO();
                newInfo.setStrAppName(String.valueOf(appInfo.loadLabel(getPackageManager())));
                newInfo.setStrProcessName(appInfo.packageName);
                newInfo.setAppIcon(appInfo.loadIcon(getPackageManager()));
                // A package can disappear between the listing and this lookup; the size setter is
                // then skipped, but the app is still added.
                try {
                    long apkSize = APP_UTILS.getApkSize(getApplicationContext(),appInfo.packageName);
                    newInfo.setLongApkSize(apkSize);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                appNameList.add(newInfo);
            }
        }
        return appNameList;
    }

    /**
     * Binds each APP_INFO to a row showing its name, formatted size, package name and icon; it
     * holds the list it was given as a reference, not a copy.
     */
    public class OptimizeAdapter extends RecyclerView.Adapter<OptimizeAdapter.GalleryViewHolder> {

        ArrayList<APP_INFO> appInfoList;
        Context context;

        public OptimizeAdapter(Context _context, ArrayList<APP_INFO> _resultList) {
            this.context = _context;
            this.appInfoList = _resultList;
        }

        @Override
        public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_optimize_list, parent, false);
            GalleryViewHolder viewHolder = new GalleryViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(GalleryViewHolder holder, int position) {
            APP_INFO app_info = appInfoList.get(position);
            holder.txtOptimizename.setText(app_info.getStrAppName());
            // APP_UTILS.getFileSizeMB turns the stored size into display text.
            String fileSizeMB = APP_UTILS.getFileSizeMB(app_info.getLongApkSize());
            holder.txtOptimizeSize.setText(fileSizeMB);
            holder.txtOptimizePckgName.setText(app_info.getStrProcessName());
            holder.imgAppIcon.setImageDrawable(app_info.getAppIcon());
        }

        @Override
        public int getItemCount() {
            return appInfoList.size();
        }

        /**
         * Finds the row's views once, when the row is inflated, so binding only sets values.
         */
        public class GalleryViewHolder extends RecyclerView.ViewHolder {

            TextView txtOptimizename,txtOptimizeSize,txtOptimizePckgName;
            ImageView imgAppIcon;

            public GalleryViewHolder(View itemView) {
                super(itemView);

                txtOptimizename = (TextView) itemView.findViewById(R.id.txt_optimize_apkname);
                txtOptimizeSize = (TextView) itemView.findViewById(R.id.txt_optimize_apksize);
                txtOptimizePckgName = (TextView) itemView.findViewById(R.id.txt_optimize_pckgname);
                imgAppIcon = (ImageView) itemView.findViewById(R.id.img_app_icon);
            }
        }
    }

    /**
     * Creates a fresh RAMBooster, dropping any earlier one, and sets both listeners before
     * starting the scan. The calls run in this order: scan, then startClean from the scan callback
     * on the same field, then the clean callback clears the field. The method returns right after
     * starting the scan and setting the preference, not after cleaning.
     */
    private boolean cleaningBooster(){
        if (booster != null) {
            booster = null;
        }
        booster = new RAMBooster(this);
        booster.setDebug(false);
        booster.setScanListener(new ScanListener() {

            @Override
            public void onStarted() {
            }

            @Override
            public void onFinished(long availableRam, long totalRam, List<ProcessInfo> appsToClean) {
                List<String> apps = new ArrayList<String>();
                for (ProcessInfo info : appsToClean) {
                    apps.add(info.getProcessName());
                }
                booster.startClean();
            }
        });
        booster.setCleanListener(new CleanListener() {

            @Override
            public void onStarted() {
            }

            @Override
            public void onFinished(long availableRam, long totalRam) {
                // Drops the reference once cleaning ends; the next call builds a new booster
                // either way.
                booster = null;
            }
        });
        booster.startScan(true);

        // Set as soon as the scan starts; until its delayed task clears the flag, MainActivity
        // sends the Booster button to BoostCompletedActivity.
        PrefUtils.setBooleanPref(getApplicationContext(),"booster_clean",true);
        return true;
    }

    @Override
    public void onBackPressed() {
        // finish follows super, and the slide-down exit animation replaces the default one.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }
}
