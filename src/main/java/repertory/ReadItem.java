/*
 * Holds an integer id together with a list of StringArrayList values.
 */
package repertory;

import com.tallavel.maps.compressed.StringArrayList;

import java.util.ArrayList;

public final class ReadItem 
{  
  public int id;
  public ArrayList <StringArrayList> values = new ArrayList <StringArrayList> (); 
}
