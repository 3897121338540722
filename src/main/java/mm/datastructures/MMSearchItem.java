package mm.datastructures;

/**
 * This class represents a result of a given search item for a single keyword for a particular Materia Medica
 */
public final class MMSearchItem {

  /** The id of the file where the keyword was found */
  public short file_id;
  
  /** The paragraph IDs where the keyword was found */
  public short [] paragraphs;
  
  /** The sentence IDs which contain this keyword */
  public short [] sentences;
  
}
