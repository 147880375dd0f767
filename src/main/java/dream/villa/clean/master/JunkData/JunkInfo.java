package dream.villa.clean.master.JunkData;

import java.io.File;

/**
 * One junk item found by the scan: a file, or a cache folder with all it holds.
 */
public class JunkInfo {

    public final String mName;
    public final String mPath;
    public final long mSize;

    public JunkInfo(File file, long size) {
        mName = file.getName();
        mPath = file.getPath();
        mSize = size;
    }
}
