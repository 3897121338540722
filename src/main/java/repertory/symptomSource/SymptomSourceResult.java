/*
 * Holds one symptom source together with the positive, negative and missing symptoms that a search
 * matched for it, and orders such results by their number of matched positive symptoms, largest
 * first.
 */
package repertory.symptomSource;

import java.util.ArrayList;

import repertory.symptom.Symptom;

public class SymptomSourceResult implements Comparable<SymptomSourceResult> {

  private SymptomSource symptomSource         = null;
  private ArrayList<Symptom> foundPositiveSymptoms = null;
  private ArrayList<Symptom> foundNegativeSymptoms = null;
  /**
   * Negative and missing lists are left null unless a caller sets them.
   */
  private ArrayList<Symptom> missingSymptoms       = null;

  public ArrayList<Symptom> getMissingSymptoms() {
    return missingSymptoms;
  }

  public void setMissingSymptoms(ArrayList<Symptom> missingSymptoms) {
    this.missingSymptoms = missingSymptoms;
  }

  public ArrayList<Symptom> getFoundNegativeSymptoms() {
    return foundNegativeSymptoms;
  }

  public void setFoundNegativeSymptoms(ArrayList<Symptom> foundNegativeSymptoms) {
    this.foundNegativeSymptoms = foundNegativeSymptoms;
  }

  public ArrayList<Symptom> getFoundPositiveSymptoms() {
    return foundPositiveSymptoms;
  }

  public void setFoundPositiveSymptoms(ArrayList<Symptom> foundPositiveSymptoms) {
    this.foundPositiveSymptoms = foundPositiveSymptoms;
  }

  public SymptomSource getSymptomSource() {
    return symptomSource;
  }

  public void setSymptomSource(SymptomSource symptomSource) {
    this.symptomSource = symptomSource;
  }

  public SymptomSourceResult() {

  }

  /**
   * Subtracts this size from the other's, so a result with more positive symptoms sorts first; a
   * null argument or a null list in it gives 1, while a null list in this object alone throws.
   */
  @Override
  public int compareTo(SymptomSourceResult o) {
    if( (o == null) || (o.foundPositiveSymptoms == null))
      return 1;
    return o.foundPositiveSymptoms.size() - this.getFoundPositiveSymptoms().size();
  }

}
