/*
 * Holds the fixed strings and error codes that Output puts in front of its log lines, and maps
 * each ERRORS value to its numeric code string.
 */
package org.tallavel.log;

public class LogConstants {

  protected static final String START        = "Start of recording";
  protected static final String END          = "End of recording";

  protected static final String FILE_DOES_NOT_EXIST    = "#001";
  protected static final String CODE_ERROR   = "#002";
  protected static final String FILE_COULD_NOT_DELETE    = "#003";
  protected static final String FILE_COULD_NOT_CREATE_DIRS    = "#004";
  protected static final String FILE_COULD_NOT_CREATE     = "#005";
  /**
   * Every line prefix below (ERROR, SEVERE_ERROR, the two method markers and NORMAL) is three
   * characters wide, so the timestamps that follow line up in the output.
   */
  protected static final String ERROR        = "-  ";
  protected static final String SEVERE_ERROR = "!  ";
  protected static final String METHOD_CALL_START       = "@S ";
  protected static final String METHOD_CALL_END       = "@E ";

  protected static final String NORMAL = "   ";

  protected static final String ID_001 = "1";
  protected static final String ID_002 = "2";
  protected static final String ID_003 = "3";
  protected static final String ID_004 = "4";

  /**
   * A list of possible errors that can be used for the logger
   *
   */
  public enum ERRORS {
    CODE,  // an error in the code
    FILE_MISSING, // missing file
    FILE_CANNOT_DELETE,
    DIRS_CANNOT_CREATE,
    FILE_CANNOT_CREATE
  }

  /**
   * Each of the five ERRORS values returns its own code, for example FILE_CANNOT_CREATE gives
   * "#005" and DIRS_CANNOT_CREATE gives "#004"; a null argument matches no branch and yields
   * "UNKNOWN".
   */
  public static String errorToCode(final ERRORS error) {
    String errorCode = "UNKNOWN";

    if (error == ERRORS.CODE) return CODE_ERROR;
    if (error == ERRORS.FILE_MISSING) return FILE_DOES_NOT_EXIST;
    if (error == ERRORS.FILE_CANNOT_DELETE) return FILE_COULD_NOT_DELETE;
    if (error == ERRORS.FILE_CANNOT_CREATE) return FILE_COULD_NOT_CREATE;
    if (error == ERRORS.DIRS_CANNOT_CREATE) return FILE_COULD_NOT_CREATE_DIRS;

    return errorCode;
  }

}
