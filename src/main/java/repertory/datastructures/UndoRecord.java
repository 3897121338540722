/*
 * Groups the selected-symptom items touched by one operation, tagged with that operation's ID.
 */
package repertory.datastructures;

import java.util.ArrayList;

import repertory.symptom.SelectedSymptomItem;

public class UndoRecord 
{
  private final int operationID;
  private final ArrayList <SelectedSymptomItem> items = new ArrayList <SelectedSymptomItem> ();
  
  public UndoRecord( int _operationID )
  {
    operationID = _operationID;
  }
  
  public int getOperationID()
  {
    return operationID;
  }

  /**
   * Returns the live list, so callers add items to the record through it.
   */
  public ArrayList <SelectedSymptomItem> getItems() {
    return items;
  }  
  
  /**
   * Empties the item list but keeps the operation ID.
   */
  public void clear()
  {
    items.clear();
  }
}
