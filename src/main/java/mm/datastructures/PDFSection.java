package mm.datastructures;

import common.datastructures.FloatDimension;

import java.util.ArrayList;

/**
 * A representation of an object that will build up a hierarchy of PDF items. The items are organized in ArrayLists, where each list can contain child items
 * which will again have the same format.
 */
public final class PDFSection {

  /** The page where the section starts */
  public int pageStart;
  
  /** The page where the section ends */
  public int pageEnd;
  
  /** The sentence Id where this section STARTS (the semantic list containing the sentence starts here) */
  public int sentenceStart;
  
  /** The sentence Id where this semantic list ENDS (the semantic list containing the sentence ends here) */
  public int sentenceEnd;
  
  /** The name of the section */
  public String name;
  
  /** Determines whether the current section is recognized as a valid remedy or not */
  public boolean isRemedy = false;
  
  /* The rectangles covering this section, or null if there are none */
  public ArrayList<FloatDimension> rectangles = null;
  
  /**
   * Deep copies this section, including its rectangles
   * 
   * @return
   */
  public PDFSection deepCopy() {
    final PDFSection s = new PDFSection();
    s.name = name;
    s.pageEnd = pageEnd;
    s.pageStart = pageStart;
    s.isRemedy = isRemedy;
    s.sentenceEnd = sentenceEnd;
    s.sentenceStart = sentenceStart;
    // Null stays null so the copy keeps the meaning of "no rectangles" instead of becoming an
    // empty list.
    s.rectangles = null;
    if (rectangles != null) {
      s.rectangles = new ArrayList<FloatDimension>();
      for (final FloatDimension fd : rectangles) {
        // Each rectangle is copied too, so editing the copy's rectangles never changes this
        // section.
        s.rectangles.add(fd.deepCopy());
      }
    }
    return s;
  }
  
  @Override
  public String toString() {
    // Only the name is shown, so two sections with the same name print the same.
    return name;
  }
}
