/*
 * Checks that the constructor arguments come back unchanged from the getters.
 */
package repertory.datastructures;

import org.junit.Assert;
import org.junit.Test;

public class SearchHistoryTest
{
  @Test
  public void settersGetters()
  {
    SearchHistory sh = new SearchHistory( "a", "b", "c" );
    Assert.assertEquals( "a", sh.getSearchPhrase() );
    Assert.assertEquals( "b", sh.getSymptomCnt() );
    Assert.assertEquals( "c", sh.getReferenceCnt() );
  }
}
