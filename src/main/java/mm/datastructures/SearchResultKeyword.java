package mm.datastructures;

import common.datastructures.KeywordType;

/**
 * The keyword class that holds information about a search result
 */
public final class SearchResultKeyword {

  /** The original type keyword  */
  public String clean_keyword;
  
  /** The type of the keyword */
  public KeywordType.KEYWORD_TYPE keyword_type;

  /** The offset within the file */
  public long position_in_file = -1;

  /** Set to true whether there's a "not" in the keyword's name */
  public boolean negative = false;
}
