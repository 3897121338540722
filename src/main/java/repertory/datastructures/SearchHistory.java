/*
 * Holds one past search: the phrase typed and the symptom and reference counts shown for it. All
 * three are set once by the constructor and only read afterwards.
 */
package repertory.datastructures;

public final class SearchHistory
{
  private String searchPhrase = "";
  /**
   * The counts are kept as strings, exactly as passed in.
   */
  private String symptomCnt = null;
  private String referenceCnt = null;

  public SearchHistory( final String searchPhrase, final String symptomCnt, final String referenceCnt )
  {
    this.searchPhrase = searchPhrase;
    this.symptomCnt = symptomCnt;
    this.referenceCnt = referenceCnt;
  }

  public String getReferenceCnt()
  {
    return referenceCnt;
  }

  public String getSearchPhrase()
  {
    return searchPhrase;
  }

  public String getSymptomCnt()
  {
    return symptomCnt;
  }
}
