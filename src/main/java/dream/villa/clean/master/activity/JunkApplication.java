package dream.villa.clean.master.activity;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import dream.villa.clean.master.BuildConfig;

/**
 * The application: reachable from anywhere through getInstance(), it holds the one Volley queue
 * that the ad requests and the ad icons go through.
 */
public class JunkApplication extends Application {

    public static final String TAG = JunkApplication.class.getSimpleName();
    private static JunkApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized JunkApplication getInstance() {
        return mInstance;
    }

    /**
     * The paid edition's package, this app's id with ".pro", the plainest name the code implies.
     * ExtractFileInBackground saves that app's APK by a path of its own; nothing is unlocked.
     */
    public static String getProPackage() {
        return BuildConfig.APPLICATION_ID + ".pro";
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}
