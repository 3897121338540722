/*
 * Checks the Source setters and getters and its display text.
 */
package repertory.datastructures;

import org.junit.Assert;
import org.junit.Test;

public class SourceTest
{
  @Test
  public void settersGetters() throws Exception
  {
    Source source = new Source();
    source.setAuthor( "a" );
    source.setId( (short) 1 );
    source.setShortcut( "b" );
    source.setWork( "w" );
    Assert.assertEquals( "a", source.getAuthor() );
    Assert.assertEquals( 1, source.getId() );
    Assert.assertEquals( "b", source.getShortcut() );
    Assert.assertEquals( "w", source.getWork() );
    // Shows that toString joins author and work with " - ".
    Assert.assertEquals( "a - w", source.toString() );
  }
}
