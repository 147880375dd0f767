/*
 * Receives a RAM scan's start notice and its result: available and total RAM plus the processes
 * listed for cleaning.
 */
package dream.villa.clean.master.boosterUtils;

import java.util.List;

public interface ScanListener {

    void onStarted();

    void onFinished(long availableRam, long totalRam, List<ProcessInfo> appsToClean);
}
