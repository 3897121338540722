package org.tallavel.log;

import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class Output {

  /** A saved stack of methods that have been entered and not yet left */
  private HashMap<String, String> methodStack = new HashMap<String, String>();

  /** The output writer */
  private final Writer output;

  /**
   * Flushes the writer
   */
  public void flush() {
    try {
      output.flush();
    }
    catch (final Exception e) {
      e.printStackTrace();
    }
  }
  // ******************************************* PUBLIC CONSTRUCTORS ********************************************

  /**
   * Creates an output that writes log messages to the given writer
   *
   * @param writer the writer to write to
   */
  public Output(final Writer writer) {
    this.output = writer;
  }

  // ******************************************* PRIVATE METHODS ********************************************

  private void writeSevereError(final ArrayList<String> message) {
    writeMessage(message, LogConstants.SEVERE_ERROR);
  }

  private void writeMessage(final ArrayList<String> messages, final String prefix) {
    try {
      // One timestamp is taken per call, so every line of a multi-line message, such as a stack
      // trace, carries the same time.
      final Date d = Calendar.getInstance().getTime();
      // hh is the 12-hour clock with no AM/PM marker, so morning and evening times look alike;
      // SSSS pads milliseconds to four digits, e.g. 45 ms prints as 0045.
      final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd - hh:mm:ss:SSSS");

      for (int x = 0; x < messages.size(); x++) {
        // Lines end with "\n\r" in that order, and the writer is flushed once after all lines are
        // written.
        output.write(prefix + sdf.format(d) + " " + messages.get(x) + "\n\r");
      }
      output.flush();
    }
    catch (final Exception e) {
      // Write failures go to standard error rather than being rethrown, so logging never
      // interrupts the caller.
      System.err.println("Error: " + e.getMessage());
    }
  }

  private void writeMessage(final String message, final String prefix) {
    final ArrayList<String> messages = new ArrayList<String>();
    messages.add(message);
    writeMessage(messages, prefix);
  }

  // ******************************************* PUBLIC METHODS ********************************************

  /**
   * Writes the start of the method on the first call and its end on the next call with the same name
   *
   * @param methodName the name of the method
   */
  public void method(final String methodName) {
    // The first call with a name writes a start marker and the next call with the same name writes
    // the end marker.
    if (methodStack.containsKey(methodName)) {
      methodStack.remove(methodName);
      writeMessage("[" + methodName + "]", LogConstants.METHOD_CALL_END);
    }
    else {
      writeMessage("[" + methodName + "]", LogConstants.METHOD_CALL_START);
      methodStack.put(methodName, methodName);
    }
  }

  /**
   * Writes the end of recording marker
   */
  public void close() {
    writeMessage(LogConstants.END, LogConstants.NORMAL);
  }

  public void writeCodeError(final String methodIdentifier, final String message) {
    writeMessage(LogConstants.CODE_ERROR + " ID(" + methodIdentifier + ")[" + message + "]", LogConstants.ERROR);
  }

  public void writeError(final LogConstants.ERRORS errorCode, final String message) {
    // Unlike writeSevereError, this writes the enum name, not the "#00x" code from errorToCode.
    writeMessage(errorCode + "[" + message + "]", LogConstants.ERROR);
  }

  public void writeSevereError(final LogConstants.ERRORS errorCode, final String message) {
    writeMessage(LogConstants.errorToCode(errorCode) + "[" + message + "]", LogConstants.SEVERE_ERROR);
  }

  /**
   * Writes the message with the default logger composition (datestamp and the message)
   *
   * @param message the message
   */
  public void write(final String message) {
    writeMessage(message, LogConstants.NORMAL);
  }

  public void writeException(final Exception e) {
    final ArrayList<String> data = new ArrayList<String>();
    final StackTraceElement[] elements = e.getStackTrace();

    // The first line holds the exception text and the frame count, e.g. a 3-frame trace gives
    // "...[3]" followed by three frame lines.
    data.add(e.toString() + "[" + elements.length + "]");

    for (int x = 0; x < elements.length; x++) {
      data.add("  " + elements[x].getClassName() + " [" + elements[x].getMethodName() + "] (" + elements[x].getLineNumber() + ")");
    }
    writeSevereError(data);
  }

}
