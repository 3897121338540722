/*
 * Holds build-wide constants and two static flags, debug and log, read through static accessors;
 * logging counts as on when either flag is set.
 */
package common;

/**
 *         Various settings used by Synopsis.
 */
public class BuildSettings {
    public final static String FullVersionString = "3.1";
    private final static boolean osxLicense = true;
    private final static boolean linuxLicense = false;

    /**
     * No setter exists for this flag, so it stays false and logging depends on log alone.
     */
    private static boolean debug = false;
    private static boolean log = false;

    public static boolean isDebugModeEnabled() {
        return BuildSettings.debug;
    }

    public static boolean isLoggingEnabled() {
        if (BuildSettings.log || BuildSettings.debug)
            return true;
        return false;
    }

    public static boolean isOsxVersion() {
        return osxLicense;
    }

    public static boolean isLinuxVersion() {
        return linuxLicense;
    }

    public static void setLog(final boolean value) {
        BuildSettings.log = value;
    }
}
