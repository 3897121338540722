/*
 * Checks that a Note returns the name and text set on it.
 */
package repertory.datastructures;

import org.junit.Assert;
import org.junit.Test;

public class NoteTest
{

  @Test
  public void gettersSetters()
  {
    Note n = new Note();
    n.setName( "1" );
    n.setText( "2" );
    Assert.assertEquals( "1", n.getName() );
    Assert.assertEquals( "2", n.getText() );
  }
}
