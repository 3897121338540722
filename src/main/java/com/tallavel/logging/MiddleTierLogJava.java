/*
 * Shared logger that prints each accepted message to standard error and, once setLogFile has been
 * called, also appends a formatted record to that file. Each public method checks the inherited
 * level first and then calls one of the two writeMessage overloads, which build the record, write
 * it and flush it. getInstance returns one shared object, and setInstance can swap it for any
 * MiddleTierLog.
 */
package com.tallavel.logging;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class MiddleTierLogJava extends MiddleTierLog {

    private BufferedWriter outputWriter = null;

    private static MiddleTierLog instance = new MiddleTierLogJava();

    public static void setInstance(final MiddleTierLog log) {
        instance = log;
    }

    public static MiddleTierLog getInstance() {
        return instance;
    }

    private MiddleTierLogJava() {

    }

    /**
     * Sets the log file
     *
     * @throws IOException
     * @throws SecurityException
     */
    @Override
    public void setLogFile(final File fileName) throws SecurityException, IOException {
        // A FileWriter opened this way starts the file fresh; until this call, writeMessage skips
        // the file and only prints to standard error.
        outputWriter = new BufferedWriter(new FileWriter(fileName));
    }

    /**
     * A record is the level name, the current time in milliseconds, a tab and the message, then a
     * separator line; for example warning("x") writes "WARNING", the millis, "\tx" and the line of
     * equals signs. Flushing after each write puts every record in the file straight away.
     */
    private void writeMessage(final LEVEL level, final String message) {
        if (outputWriter != null) {
            StringBuilder result = new StringBuilder(level.toString() + "\n");
            result.append(System.currentTimeMillis());
            result.append("\t" + message + "\n");
            result.append("============================\n");
            try {
                outputWriter.write(result.toString());
                outputWriter.flush();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Standard error gets only the bare message, and it still does so when the file write
        // above failed.
        System.err.println(message);
    }

    private void writeMessage(final LEVEL level, final String message, final Object... objects) {
        if (outputWriter != null) {
            StringBuilder result = new StringBuilder(level.toString() + "\n");
            result.append(System.currentTimeMillis());
            result.append("\t" + message + "\n");
            // Each extra object goes on its own tab-indented line wrapped in <obj> tags, and a
            // null object shows as "null".
            for (int x = 0; x < objects.length; x++) {
                result.append("\t<obj>" + objects[x] + "</obj>" + "\n");
            }
            result.append("============================\n");
            try {
                outputWriter.write(result.toString());
                outputWriter.flush();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        System.err.println(message);
        for (int x = 0; x < objects.length; x++) {
            // println adds its own line break after the explicit "\n", so each object is followed
            // by a blank line on standard error.
            System.err.println("\t<obj>" + objects[x] + "</obj>" + "\n");
        }
    }

    @Override
    public void severe(final String text) {
        // The level acts as a minimum: INFO lets all three kinds through, WARNING drops info, and
        // SEVERE keeps only severe messages, so this check accepts every level.
        if (level == LEVEL.INFO || level == LEVEL.WARNING || level == LEVEL.SEVERE) {
            writeMessage(LEVEL.SEVERE, text);
        }
    }

    @Override
    public void warning(final String text) {
        if (level == LEVEL.INFO || level == LEVEL.WARNING) {
            writeMessage(LEVEL.WARNING, text);
        }
    }

    @Override
    public void logInfo(final String text, final Object... objects) {
        if (level == LEVEL.INFO) {
            writeMessage(LEVEL.INFO, text, objects);
        }
    }

    @Override
    public void logWarning(final String text, final Object... objects) {
        if (level == LEVEL.INFO || level == LEVEL.WARNING) {
            writeMessage(LEVEL.WARNING, text, objects);
        }
    }

    @Override
    public void logSevere(final String text, final Object... objects) {
        if (level == LEVEL.INFO || level == LEVEL.WARNING || level == LEVEL.SEVERE) {
            writeMessage(LEVEL.SEVERE, text, objects);
        }
    }

    @Override
    public void info(final String text) {
        if (level == LEVEL.INFO) {
            writeMessage(LEVEL.INFO, text);
        }
    }

}
