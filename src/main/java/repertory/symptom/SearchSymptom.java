package repertory.symptom;

import repertory.Repertory;

/**
 * Symptom that is used in searches
 * 
 */
public final class SearchSymptom extends Symptom {

  /**
   * If set to TRUE, will display repertory's name all the time
   */
  public static boolean displayRepertoryName = false;

  /**
   * Constructs an empty symptom
   * 
   * @param rep
   * @param Id
   */
  public SearchSymptom(final Repertory rep, final int Id) {
    super(rep, Id);
  }

  /*
   * (non-Javadoc)
   * @see repertory.symptom.Symptom#toString()
   */
  @Override
  public String toString() {
    // A nonzero addition count switches to the decorated form, where the repertory name trails the
    // name; otherwise it leads in parentheses.
    if (additions != 0) {
      String appendix = "";
      if (Symptom.displaySymptomId) {
        appendix += " {" + getId() + "}";
      }
      if (Symptom.displayRemedyCount) {
        appendix += " [" + additions + "]";
      }
      // Unlike getAppendix, the id shown here is always getId(), never real_id.
      if (!SearchSymptom.displayRepertoryName) {
        return getSymName() + appendix;
      }
      return getSymName() + appendix + " (" + repertory.getRepertoryName() + ")";
    }
    if (!SearchSymptom.displayRepertoryName) {
      return getSymName();
    }
    return "(" + repertory.getRepertoryName() + ") " + getSymName();
  }
}
