package dream.villa.clean.master.JunkData;

import android.os.Environment;
import android.os.StatFs;

/**
 * The size of the device's internal storage in bytes, read once when made.
 */
public class DiskStat {

    private final long totalSpace;
    private final long availableSpace;

    public DiskStat() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        totalSpace = statFs.getTotalBytes();
        availableSpace = statFs.getAvailableBytes();
    }

    public long getTotalSpace() {
        return totalSpace;
    }

    /** Total less available. */
    public long getUsedSpace() {
        return totalSpace - availableSpace;
    }
}
