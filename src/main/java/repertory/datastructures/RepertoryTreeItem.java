/*
 * Holds one tree entry: either a repertory alone or a symptom within it, with its short and full
 * names.
 */
package repertory.datastructures;

import repertory.Repertory;

public final class RepertoryTreeItem
{
  public Repertory repertory = null;
  public String symptom_name = null;  
  public String full_symptom_name = null;
  public RepertoryObject repertory_object = null;
  @Override
  public String toString()
  {
    // An item without a symptom name shows its repertory's name, so repertory must be set in that
    // case.
    if ( symptom_name == null )
    {
      return repertory.getRepertoryName();
    }
    else
    {
      return symptom_name;
    }
  }
}
