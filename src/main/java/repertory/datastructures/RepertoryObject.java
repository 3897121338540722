/*
 * Serializable description of a repertory: its display name, its file name and whether it is shown
 * at the beginning.
 */
package repertory.datastructures;

import java.io.Serializable;

public final class RepertoryObject implements Serializable
{
  public String name = null;  
  public String fileName = null;
  public boolean displayAtBeginningOfRepertory = false;
}
