/*
 * Callbacks for RAMBooster.startClean: onStarted before the kills, then onFinished with RAM
 * figures in bytes.
 */
package dream.villa.clean.master.boosterUtils;

public interface CleanListener {

    void onStarted();

    void onFinished(long availableRam, long totalRam);
}
