package mm.datastructures;

import common.utils.StringUtils;

/**
 * Validation item for the Materia Medica list. Contains slots for all valid data, 
 * so that the object can uniquely identify the given file
 */
public final class MateriaMedicaItem implements Comparable<MateriaMedicaItem> {

  /** An optional name for the remedy (if this is empty, it is determined from the file_name) */
  public String remedy_name;
  
  /** The relative file_name of the file */
  public String file_name;
  
  /** Set to true whether we are dealing with an additional name, i.e. no need to check for the file_name */
  public boolean additional_name = false;
  
  /** A link to another position in the file system, 0 means this additional file is at 1st position, 1 at 2nd etc. */
  public short additional_position = -1;
  
  /**
   * Method that implements the equals constraint for this object
   * 
   * @param what
   * @return
   */
  @Override
  public boolean equals(final Object what) {
    // The instanceof test already rejects null, so the null check only makes the intent explicit.
    if (what == null || !(what instanceof MateriaMedicaItem)) return false;
    
    final MateriaMedicaItem casted = ((MateriaMedicaItem)what);
    
    return (StringUtils.stringsEqual(file_name, casted.file_name) 
        && StringUtils.stringsEqual(remedy_name, casted.remedy_name)
        && additional_name == casted.additional_name 
        && additional_position == casted.additional_position);
  }
  
  /**
   * Method that implements the hashcode constraint for this object
   * 
   * @return
   */
  @Override
  public int hashCode() {
    // Only file_name feeds the hash, which is consistent with equals because equal items always
    // share file_name.
    return 145 + (file_name != null ? file_name.hashCode() : 0);
  }

  /**
   * Method used to compare two items will compare additional_position links
   * 
   * @param o2
   * @return
   */
  @Override
  public int compareTo(final MateriaMedicaItem o2) {
    // Subtraction of two shorts cannot overflow an int, so the sign is exact; -1 (no position)
    // sorts before every real position.
    return additional_position - o2.additional_position;
  }
}
