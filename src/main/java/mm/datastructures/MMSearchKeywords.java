package mm.datastructures;

import java.util.LinkedList;

/**
 * The class that holds the information for the keywords which best correspond to the keyword settings
 */
public class MMSearchKeywords {

  /** Holds min. word length */
  private final int minWordLength;

  /** Holds the list of strings that match the keywords */
  private final LinkedList<LinkedList<SearchResultKeyword>> keywords;

  /**
   * Initializes the keywords
   * 
   * @param minWordLength
   * @param keywords
   */
  public MMSearchKeywords (final int minWordLength, final LinkedList<LinkedList<SearchResultKeyword>> keywords) {
    // The keyword lists are stored as given, not copied, so later changes by the caller show
    // through getKeywords.
    this.minWordLength = minWordLength;
    this.keywords = keywords;
  }

  /**
   * @return the keywords
   */
  public LinkedList<LinkedList<SearchResultKeyword>> getKeywords() {
    return keywords;
  }

  /**
   * @return the minWordLength
   */
  public int getMinWordLength() {
    return minWordLength;
  }

}
