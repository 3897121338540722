/*
 * Wraps another MiddleTierLog and puts a numeric id in square brackets in front of messages before
 * passing them on, so lines from one tracked action can be grouped. startTracking creates one with
 * the next value of the shared counter. The wrapped log's level decides what gets through, not
 * this object's level.
 */
package com.tallavel.logging;

import java.io.File;
import java.io.IOException;

public class MiddleTierLogTracker extends MiddleTierLog {

    private final MiddleTierLog log;
    private final int           id;

    public MiddleTierLogTracker(final MiddleTierLog log, final int id) {
        this.log = log;
        this.id = id;
    }

    private String getIdString() {
        // For id 3, severe("boom") reaches the wrapped log as "[3]boom".
        return "[" + id + "]";
    }

    /**
     * Not supported on a tracker
     *
     * @throws IOException
     * @throws SecurityException
     */
    @Override
    public void setLogFile(final File fileName) throws SecurityException, IOException {
        // A tracker has no file of its own; set the file on the wrapped log instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public void severe(final String text) {
        log.severe(getIdString() + text);
    }

    @Override
    public void warning(final String text) {
        log.warning(getIdString() + text);
    }

    @Override
    public void logInfo(final String text, final Object... objects) {
        log.logInfo(getIdString() + text, objects);
    }

    @Override
    public void logWarning(final String text, final Object... objects) {
        log.logWarning(getIdString() + text, objects);
    }

    @Override
    public void logSevere(final String text, final Object... objects) {
        log.logSevere(getIdString() + text, objects);
    }

    @Override
    public void info(final String text) {
        log.info(text);
    }

}
