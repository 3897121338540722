/*
 * Checks that an UndoRecord keeps its operation ID and that clear empties its item list.
 */
package repertory.datastructures;

import junit.framework.Assert;

import org.junit.Test;

import repertory.symptom.SelectedSymptomItem;

public class UndoRecordTest 
{
  @Test
  public void gettersSetters() throws Exception
  {
    UndoRecord record = new UndoRecord(1);
    // A null argument is enough here, because the item is only stored and looked up.
    SelectedSymptomItem item = new SelectedSymptomItem( null );
    record.getItems().add( item );
    Assert.assertEquals( 1, record.getOperationID() );
    Assert.assertTrue( record.getItems().contains(item) );
    // The ID is not checked again after clear, which only empties the items.
    record.clear();
    Assert.assertEquals( 0, record.getItems().size() );
  }
}
