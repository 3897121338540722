package repertory.symptom;

import com.tallavel.maps.compressed.Utf8String;

import java.io.Serializable;

import repertory.Repertory;

/**
 * A class representing repertory symptom
 * 
 */
public class Symptom implements Comparable<Symptom>, Serializable {

  public static final byte ADD_TYPE_NORMAL = -1;

  public static final byte ADD_TYPE_POSITIVE_FILTER = 0;

  public static final byte ADD_TYPE_NEGATIVE_FILTER = 1;

  /**
   * If set to TRUE, will display symptom ID all the time
   */
  public static boolean displaySymptomId = false;

  /**
   * If set to TRUE, will always display number of remedies associated with this symptom
   */
  public static boolean displayRemedyCount = false;

  private int id;

  private Utf8String SymName;

  public int parent_id = -1;

  private Utf8String fraction_name;

  public short additions = 0;

  public Repertory repertory = null;

  public boolean is_crossreference = false;

  public boolean hidden = false;

  private Utf8String SymComment = null;

  public byte add_type = Symptom.ADD_TYPE_NORMAL;

  public int real_id = -1;

  /**
   * Creates an empty object for repertory
   * 
   * @param rep
   * @param Id
   */
  public Symptom(final Repertory rep, final int Id) {
    this.repertory = rep;
    this.id = Id;
  }

  public void setSymComment(final String SymComment) {
    if (SymComment == null) {
      this.SymComment = null;
    }
    else {
      this.SymComment = Utf8String.fromString(SymComment);
    }
  }

  public void setSymName(final String SymName) {
    if (SymName == null) {
      this.SymName = null;
    }
    else {
      this.SymName = Utf8String.fromString(SymName);
    }
  }

  public void setFraction_name(final String fraction_name) {
    if (fraction_name == null) {
      this.fraction_name = null;
    }
    else {
      this.fraction_name = Utf8String.fromString(fraction_name);
    }
  }

  public String getSymName() {
    return SymName == null ? null : (SymName.toString());
  }

  public String getSymComment() {
    return SymComment == null ? null : (SymComment.toString());
  }

  public String getFraction_name() {
    return fraction_name == null ? null : (fraction_name.toString());
  }

  /**
   * Returns symptom's id
   * 
   * @return
   */
  public int getId() {
    return id;
  }

  /**
   * Sets new id for this symptom
   * 
   * @param Id
   */
  public void setId(final int Id) {
    this.id = Id;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return toStringFractionName();
  }

  private String getAppendix() {
    String appendix = "";
    if (additions != 0) {
      // real_id wins when set; the default -1, or any negative value, falls back to id.
      int idx = real_id;
      if (idx < 0) {
        idx = id;
      }
      if (Symptom.displaySymptomId) {
        appendix += " {" + idx + "}";
      }
      if (Symptom.displayRemedyCount) {
        appendix += " [" + additions + "]";
      }
    }
    return appendix;
  }

  /**
   * Returns usually long symptom name
   * 
   * @return
   */
  public String toStringFullName() {
    // A null name or fraction name is concatenated as the text "null".
    return SymName + getAppendix();
  }

  /**
   * Returns usually short symptom name
   * 
   * @return
   */
  public String toStringFractionName() {
    return fraction_name + getAppendix();
  }

  /**
   * Creates a copy of a symptom with all variables pointing to the same places etc
   * 
   * @return
   */
  public Symptom deepCopy() {
    // Shares the name, comment and repertory objects with the source; only primitives are
    // independent. is_crossreference is not carried over and stays false.
    final Symptom s = new Symptom(repertory, id);
    s.SymName = SymName;
    s.fraction_name = fraction_name;
    s.real_id = real_id;
    s.id = id;
    s.parent_id = parent_id;
    s.additions = additions;
    s.repertory = repertory;
    s.hidden = hidden;
    s.SymComment = SymComment;
    s.add_type = add_type;
    return s;
  }

  /**
   * Names and comment go through the string setters, so the copy gets its own Utf8String
   * instances; is_crossreference is again left false.
   */
  public SearchSymptom getSearchSymptom() {
    final SearchSymptom ss = new SearchSymptom(repertory, id);
    ss.setSymName(getSymName());
    ss.additions = additions;
    ss.setFraction_name(getFraction_name());
    ss.real_id = real_id;
    ss.parent_id = parent_id;
    ss.repertory = repertory;
    ss.hidden = hidden;
    ss.setSymComment(getSymComment());
    ss.add_type = add_type;
    return ss;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(final Object obj) {
    // Equality rests on the full name alone: two symptoms from different repertories or ids with
    // the same name are equal, and a symptom with no name equals nothing, not even itself.
    if (obj == null || (!(obj instanceof Symptom)) || SymName == null) {
      return false;
    }
    final Symptom s = (Symptom) obj;
    if (s.SymName == null || !s.SymName.equals(SymName)) {
      return false;
    }
    return true;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    int hash = 3;
    // Hashes only the name so it stays consistent with equals; changing one requires changing the
    // other.
    hash = 67 * hash + (SymName != null ? SymName.hashCode() : 0);
    return hash;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  @Override
  public int compareTo(final Symptom o) {
    // Any null name or argument yields -1 in both directions, so ordering is not symmetric for
    // unnamed symptoms.
    if (SymName == null || o == null || o.SymName == null) {
      return -1;
    }
    return SymName.compareTo(o.SymName);
  }

}
