/*
 * Starts a JunkScanTask over the external storage and the app's cache. Because the activity is the
 * task's callback, it collects each reported item into junkList, the adapter and a running byte
 * total. On Clean it deletes every collected item, stores the deleted size as text plus a done
 * flag in preferences, then opens CleanCompleteActivity and closes itself.
 */
package dream.villa.clean.master.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dream.villa.clean.master.JunkData.IScanCallback;
import dream.villa.clean.master.JunkData.JunkInfo;
import dream.villa.clean.master.JunkData.JunkScanTask;
import dream.villa.clean.master.R;
import dream.villa.clean.master.StandUtils.FontFace;
import dream.villa.clean.master.StandUtils.SizeUtils;

import java.util.ArrayList;

/**
 * Scans the storage for junk, lists each item as it is found with the running total, and on Clean
 * deletes them all and moves on to the completed screen.
 */
public class JunkCleanActivity extends AppCompatActivity implements View.OnClickListener, IScanCallback {

    ImageView btnBackJunk;
    TextView txtTitleJunk, txtJunkProgress;
    ListView listJunk;
    Button btnCleanJunk;
    ArrayAdapter<String> junkAdapter;
    /**
     * Filled only in onProgress, so items stay in the order they were found. onFinish's own list
     * is used just for its count.
     */
    ArrayList<JunkInfo> junkList = new ArrayList<>();
    /**
     * Sum of every reported item's size, whether or not it is later deleted. The cleaned size is
     * counted separately on Clean.
     */
    long totalSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean);
        btnBackJunk = (ImageView) findViewById(R.id.btn_back_junkclean);
        txtTitleJunk = (TextView) findViewById(R.id.txt_title_junkclean);
        txtJunkProgress = (TextView) findViewById(R.id.txt_junk_progress);
        listJunk = (ListView) findViewById(R.id.list_junk);
        btnCleanJunk = (Button) findViewById(R.id.btn_clean_junk);
        txtTitleJunk.setTypeface(FontFace.setTypoRegulerTypeFace(getApplicationContext()));
        btnBackJunk.setOnClickListener(this);
        btnCleanJunk.setOnClickListener(this);
        junkAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listJunk.setAdapter(junkAdapter);

        // The task is not stored in a field, so nothing here cancels it.
        new JunkScanTask(Environment.getExternalStorageDirectory(), getCacheDir(), this).execute();
    }

    @Override
    public void onBegin() {
        txtJunkProgress.setText("Scanning…");
    }

    @Override
    public void onProgress(JunkInfo info) {
        junkList.add(info);
        // For example, items of 1024 and 512 bytes make totalSize 1536, which is shown as "1.5
        // KB".
        totalSize += info.mSize;
        junkAdapter.add(info.mName + "  " + SizeUtils.cvtHumanSize(info.mSize));
        txtJunkProgress.setText(info.mPath + "\n" + junkList.size() + " items, " + SizeUtils.cvtHumanSize(totalSize));
    }

    @Override
    public void onFinish(ArrayList<JunkInfo> mJunkInfoList) {
        txtJunkProgress.setText(mJunkInfoList.size() + " items, " + SizeUtils.cvtHumanSize(totalSize));
        btnCleanJunk.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_junkclean:
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
                break;
            case R.id.btn_clean_junk:
                // Only items whose delete returns true are counted. For example, with items of 2
                // MB and 1 MB where the second fails, this stores "2.0 MB".
                long cleanedSize = 0;
                for (JunkInfo info : junkList) {
                    if (JunkScanTask.delete(info)) {
                        cleanedSize += info.mSize;
                    }
                }
                // Stored as formatted text, not bytes, under last_junk_size; junk_clean records
                // that a clean took place.
                PrefUtils.putStringPref("last_junk_size", SizeUtils.cvtHumanSize(cleanedSize), getApplicationContext());
                PrefUtils.setBooleanPref(getApplicationContext(), "junk_clean", true);
                // Calling finish() after startActivity removes this screen, so pressing back on
                // the completed screen does not return to the emptied list.
                startActivity(new Intent(getApplicationContext(), CleanCompleteActivity.class));
                finish();
                break;
        }
    }
}
