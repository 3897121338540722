/*
 * Carries one remedy's result of a repertorisation: its code and name, several scores and counts,
 * indication flags, a display grade and layout hints.
 */
package repertory;

public final class RepertorisationResult implements Comparable <RepertorisationResult>
{ 
  public String RemSC;
  public String RemName;
  public short polarity_score = 0;
  public short counter_indicated_score = 0;
  public short cnt;
  public boolean polychrest;
  public double value;
  public String display_grade;
  public boolean counter_indicated = false;
  public boolean counter_indicated_warning = false;
  public boolean indicated = true;
  public int maximumCombinationCnt = -1;
  public boolean rightToLeftAlignment = false;
  
  /**
   * Orders results ascending by value, so 2.5 sorts before 3.0; equal values return 0, and because
   * a NaN value is neither greater nor smaller, it also compares as 0.
   */
  public int compareTo(RepertorisationResult o) 
  {
    if (this.value > o.value)
      return 1;
    else if (this.value < o.value)
      return -1;
    else
      return 0;
  }  
}
