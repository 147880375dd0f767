/*
 * Takes a snapshot of RAM once, in the constructor. The getters return the stored values, so a new
 * MemStat is needed to see later changes.
 */
package dream.villa.clean.master.JunkData;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's RAM in bytes, read once from ActivityManager when made.
 */
public class MemStat {

    private final long totalMemory;
    private final long availableMemory;

    public MemStat(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        totalMemory = memoryInfo.totalMem;
        availableMemory = memoryInfo.availMem;
    }

    public long getTotalMemory() {
        return totalMemory;
    }

    /** Total less available. */
    public long getUsedMemory() {
        // Both values come from the same MemoryInfo read. For example, with 4 GiB total and 1.5
        // GiB available, this returns 2.5 GiB.
        return totalMemory - availableMemory;
    }
}
