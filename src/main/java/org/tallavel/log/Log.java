package org.tallavel.log;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Yet another logger class that forwards messages to all registered writers. Outputs are in form of
 *
 * prefix "[DATE]" " " Message
 */
public class Log {

  /** The output writers to the logger instance */
  private static List<Output> INSTANCES = new ArrayList<>();

  /** Determines if the log output is written at all */
  private static boolean enabled = true;

  /**
   * Enables or disables logging
   *
   * @param enable true to enable logging
   */
  public static void setEnabled(final boolean enable) {
    // The flag is only checked by the write methods; close always runs regardless.
    enabled = enable;
  }

  /**
   * Writers are never removed, and adding the same writer twice writes every message twice.
   */
  public static void addWriter(final Writer writer) {
    INSTANCES.add(new Output(writer));
  }

// ******************************************* PUBLIC METHODS ********************************************

  /**
   * Writes the given message to the output stream
   *
   * @param message the message
   */
  public static void write(final String message) {
    // Each message goes to every registered writer in the order they were added.
    if (enabled) {
      for (final Output output: INSTANCES) {
        output.write(message);
      }
    }
  }

  public static void writeCodeError(final String methodIdentifier, final String message) {
    if (enabled) {
      for (final Output output: INSTANCES) {
        output.writeCodeError(methodIdentifier, message);
      }
    }
  }

  public static void writeError(final LogConstants.ERRORS errorCode, final String message) {
    if (enabled) {
      for (final Output output: INSTANCES) {
        output.writeError(errorCode, message);
      }
    }
  }

  public static void writeException(final Exception e) {
    if (enabled) {
      for (final Output output: INSTANCES) {
        output.writeException(e);
      }
    }
  }

  public static void method(final String methodName) {
    if (enabled) {
      for (final Output output: INSTANCES) {
        output.method(methodName);
      }
    }
  }

  public static void writeSevereError(final LogConstants.ERRORS errorCode, final String message) {
    if (enabled) {
      for (final Output output: INSTANCES) {
        output.writeSevereError(errorCode, message);
      }
    }
  }

  public static void close() {
    // Writes the end marker to each output even when logging is disabled, but does not close the
    // writers themselves.
    for (final Output output: INSTANCES) {
      output.close();
    }
  }

}
