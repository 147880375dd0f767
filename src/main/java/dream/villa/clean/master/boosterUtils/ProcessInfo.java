package dream.villa.clean.master.boosterUtils;

/**
 * A running process that the booster can clean, and the package it belongs to.
 */
public class ProcessInfo {

    private final String processName;
    private final String packageName;

    public ProcessInfo(String processName, String packageName) {
        this.processName = processName;
        this.packageName = packageName;
    }

    public String getProcessName() {
        return processName;
    }

    public String getPackageName() {
        return packageName;
    }
}
