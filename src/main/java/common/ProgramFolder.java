package common;

import java.io.File;

/**
 * The install folder: system property prescriber.home if set, else user.dir; always with a trailing separator.
 */
public final class ProgramFolder {

    private ProgramFolder() {
    }

    public static String getProgramFolder() {
        final String folder = System.getProperty("prescriber.home", System.getProperty("user.dir"));
        return folder.endsWith(File.separator) ? folder : folder + File.separator;
    }
}
