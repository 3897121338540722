/*
 * Serializable settings for one text replacement: the text to find, its replacement, where it
 * applies and whether case matters.
 */
package repertory;

import java.io.Serializable;

public final class RepertorizationFilter implements Serializable 
{
  public static final byte REMOVE_TYPE_STARTSWITH = 0;
  public static final byte REMOVE_TYPE_ENDSWITH = 1;
  
  public String text_to_replace = null;
  public String replacing_text = null;
  /**
   * Holds one of the two REMOVE_TYPE constants and starts at the start-of-text type.
   */
  public int type = REMOVE_TYPE_STARTSWITH;
  public boolean case_sensitive = false;
}
