/*
 * Pairs a word with the number of symptoms it occurs in.
 */
package repertory.datastructures;

public final class WordOccurrences implements Comparable <WordOccurrences>
{
  private String word;
  private int symptomCnt;

  public WordOccurrences()
  {

  }

  public String getWord()
  {
    return word;
  }

  public void setWord( final String word )
  {
    this.word = word;
  }

  public void setSymptomCnt( final int symptomCnt )
  {
    this.symptomCnt = symptomCnt;
  }

  public int getSymptomCnt()
  {
    return symptomCnt;
  }

  /**
   * Sorts by descending count: a count of 1 compared with 2 gives 2 - 1 = 1, so higher counts come
   * first. Comparing with null gives -1, so non-null entries come before null.
   */
  @Override
  public int compareTo( final WordOccurrences wordOccurrences )
  {
    if ( wordOccurrences == null )
    {
      return -1;
    }
    else
    {
      return wordOccurrences.symptomCnt - symptomCnt;
    }
  }
}
