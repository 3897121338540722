/*
 * Pairs a symptom id with a grade stored as a byte.
 */
package repertory.datastructures;

public final class ReversedSymptomItem
{
  public int symid;
  public byte grade;
}
