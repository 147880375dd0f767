package dream.villa.clean.master.StandUtils;

import java.util.Locale;

public class SizeUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * A readable size, such as "1.5 GB", in steps of 1024. Null for a negative size, which is no
     * size at all.
     */
    public static String cvtHumanSize(long size) {
        if (size < 0) {
            return null;
        }
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
    }
}
