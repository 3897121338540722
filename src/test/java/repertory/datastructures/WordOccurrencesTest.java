/*
 * Checks the WordOccurrences getters and setters and its ordering, including a null argument.
 */
package repertory.datastructures;

import org.junit.Assert;
import org.junit.Test;

public class WordOccurrencesTest
{
  @Test
  public void gettersSetters()
  {
    WordOccurrences wo = new WordOccurrences();
    wo.setSymptomCnt( 1 );
    wo.setWord( "word" );

    Assert.assertEquals( 1, wo.getSymptomCnt() );
    Assert.assertEquals( "word", wo.getWord() );
  }

  @Test
  public void compare()
  {
    WordOccurrences wo1 = new WordOccurrences();
    wo1.setSymptomCnt( 1 );
    WordOccurrences wo2 = new WordOccurrences();
    wo2.setSymptomCnt( 2 );

    // Count 1 against count 2 gives 1, so the entry with more symptoms sorts first.
    Assert.assertEquals( 1, wo1.compareTo( wo2 ) );
  }

  @Test
  public void compare_null()
  {
    WordOccurrences wo1 = new WordOccurrences();
    wo1.setSymptomCnt( 1 );

    // A null argument gives -1, placing non-null entries before null.
    Assert.assertEquals( -1, wo1.compareTo( null ) );
  }
}
