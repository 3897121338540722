/*
 * Holds one remedy entry of a symptom: remedy id, grade, source bytes and a source count
 * defaulting to -1.
 */
package repertory.remSymptom;

import java.io.Serializable;

public final class RemSymptomItem implements Comparable <RemSymptomItem>, Serializable
{
  public short rem_id;
  public byte rem_grade;
  public byte [] sources;

  public byte symptomSourcesCnt = -1;
  
  /**
   * Gives the copy its own sources array, so changing one does not affect the other; null sources
   * stay null.
   */
  public RemSymptomItem getDeepCopy()
  {
    RemSymptomItem rsi = new RemSymptomItem();
    rsi.rem_id = rem_id;
    rsi.rem_grade = rem_grade;
    
    rsi.symptomSourcesCnt = symptomSourcesCnt;
    
    if (sources != null)
    {
      rsi.sources = new byte [sources.length];
      System.arraycopy(sources, 0, rsi.sources, 0, sources.length);
    }
    
    return rsi;    
  }

  /**
   * Sorts ascending by rem_id; the short ids are subtracted as ints, so id 5 against 3 gives 2.
   * Comparing with null gives -1.
   */
  public int compareTo(RemSymptomItem o) 
  {
    if (o == null)
      return -1;
    else
      return this.rem_id-o.rem_id;
  }
}
