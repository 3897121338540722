/*
 * Holds a symptom id and the remedy items listed for it, with a deep-copy method.
 */
package repertory.remSymptom;

import java.io.Serializable;
import java.util.ArrayList;

public final class RemSymptom implements Serializable 
{
  public int id;
  public ArrayList <RemSymptomItem> items = new ArrayList <RemSymptomItem> ();
   
  /**
   * Copies each item through its own deep copy; when items is null, the copy keeps the empty list
   * created by its field initializer.
   */
  public RemSymptom getDeppCopy()
  {
    RemSymptom rs = new RemSymptom();
    rs.id = id;
    
    if (items != null)
    {
      rs.items = new ArrayList <RemSymptomItem> ();
      for (int x=0; x<items.size(); x++)
        rs.items.add(((items.get(x)).getDeepCopy()));
    }
    else
      return rs;
    
    return rs;
  }
}
