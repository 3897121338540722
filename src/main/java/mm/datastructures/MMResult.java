package mm.datastructures;

import bak.pcj.list.ShortArrayList;
import bak.pcj.set.IntOpenHashSet;

import java.util.ArrayList;
import java.util.HashSet;

import mm.MateriaMedica;

/**
 * This class functions as a storage for the result of the full text search. 
 * The keys to this class are MateriaMedica structures. It is enough if an item is 
 * found in one chapter of a MM, then this is enough, there's no need for multiple places
 * in the same MM matching a keyword
 */
public final class MMResult {

  /** A pointer to the Materia Medica */
  public MateriaMedica materiaMedica = null;
  
  /** A list of file ids of the chapters to look at. All items that have at least one sentence match belong to this list */
  public ShortArrayList fileId = new ShortArrayList();
  
  /* A list of sets containing the sentenceIds that need to be evaluated, i.e. sentences that contain the given keywords */
  public ArrayList<IntOpenHashSet> sentences = new ArrayList<IntOpenHashSet>();

  /* A list of all matching words */
  public HashSet<String> words = new HashSet<String>();
  
}
