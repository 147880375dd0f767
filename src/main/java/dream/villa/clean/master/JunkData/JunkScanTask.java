package dream.villa.clean.master.JunkData;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Walks the storage and the app's cache off the main thread and reports each junk item to the callback, on the
 * main thread: onBegin, onProgress for every item, then onFinish with the whole list.
 */
public class JunkScanTask extends AsyncTask<Void, JunkInfo, ArrayList<JunkInfo>> {

    private static final String[] JUNK_ENDINGS = {".tmp", ".temp", ".log", ".apk"};

    private final File mStorage;
    private final File mAppCache;
    private final IScanCallback mCallback;

    /**
     * Junk under storage: temporary, log and leftover .apk files, and folders named cache or
     * .cache. Everything in appCache is junk.
     */
    public JunkScanTask(File storage, File appCache, IScanCallback callback) {
        mStorage = storage;
        mAppCache = appCache;
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallback.onBegin();
    }

    @Override
    protected ArrayList<JunkInfo> doInBackground(Void... params) {
        ArrayList<JunkInfo> junkList = new ArrayList<>();
        scan(mStorage, junkList);
        File[] cached = mAppCache == null ? null : mAppCache.listFiles();
        if (cached != null) {
            for (File file : cached) {
                found(file, junkList);
            }
        }
        return junkList;
    }

    private void scan(File folder, ArrayList<JunkInfo> junkList) {
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (isJunk(file)) {
                found(file, junkList);
            } else if (file.isDirectory()) {
                scan(file, junkList);
            }
        }
    }

    public static boolean isJunk(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        if (file.isDirectory()) {
            return name.equals("cache") || name.equals(".cache");
        }
        for (String ending : JUNK_ENDINGS) {
            if (name.endsWith(ending)) {
                return true;
            }
        }
        return false;
    }

    private void found(File file, ArrayList<JunkInfo> junkList) {
        JunkInfo info = new JunkInfo(file, sizeOf(file));
        junkList.add(info);
        publishProgress(info);
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** Deletes the item, a folder with all it holds. */
    public static boolean delete(JunkInfo info) {
        return deleteFile(new File(info.mPath));
    }

    private static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    @Override
    protected void onProgressUpdate(JunkInfo... values) {
        mCallback.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<JunkInfo> junkList) {
        mCallback.onFinish(junkList);
    }
}
