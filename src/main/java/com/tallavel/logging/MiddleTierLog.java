package com.tallavel.logging;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base logger; the level threshold and action counter are shared by the implementations.
 */
public abstract class MiddleTierLog {

    public static enum LEVEL {
        INFO, WARNING, SEVERE
    }

    /**
     * Shared across every tracker made from this log, so each startTracking call gets a distinct
     * id starting at 1.
     */
    final AtomicInteger actionId = new AtomicInteger(0);

    LEVEL               level    = LEVEL.INFO;

    public void setLevel(final LEVEL level) {
        this.level = level;
    }

    /**
     * Sets the log file
     */
    public abstract void setLogFile(File fileName) throws SecurityException, IOException;

    /**
     * Only log a severe error
     *
     * @param text
     */
    public abstract void severe(String text);

    /**
     * Only log important info
     *
     * @param text
     */
    public abstract void info(String text);

    /**
     * Only log warnings
     *
     * @param text
     */
    public abstract void warning(String text);

    /**
     * Info level logging
     *
     * @param text
     * @param objects
     */
    public abstract void logInfo(String text, Object... objects);

    /**
     * Warning level logging
     *
     * @param text
     * @param objects
     */
    public abstract void logWarning(String text, Object... objects);

    /**
     * Only log a severe error
     *
     * @param text
     */
    public abstract void logSevere(String text, Object... objects);

    /**
     * The tracker prefixes messages with the id and forwards them to this log, so level and file
     * stay with this log.
     */
    public MiddleTierLog startTracking() {
        return new MiddleTierLogTracker(this, actionId.incrementAndGet());
    }
}
