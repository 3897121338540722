package mm.datastructures;

import mm.MateriaMedica;

/**
 * This class represents a result of a given search item for a single keyword 
 */
public final class MMSearchRecord {

  /** The Materia Medica where the word was found */
  public MateriaMedica mm;

  /** The word to look for */
  public String word;
  
  /** The list of items which contain information about this given keyword */
  public MMSearchItem [] items;
}
