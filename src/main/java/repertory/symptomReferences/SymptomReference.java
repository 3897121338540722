/*
 * Holds one symptom's references as two parallel arrays, where types[x] gives the kind of
 * references[x]. Filtering walks the types and gathers matching entries, with cross-references
 * being the type 0 case. The deep copy clones both arrays, so changing the copy leaves the source
 * untouched.
 */
package repertory.symptomReferences;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A class for holding symptom references such as cross-references, polarity symptoms, superimposed locations etc.
 *
 */
public final class SymptomReference implements Serializable {

  private static final long serialVersionUID = 1L;

  public static final byte TYPE_CROSSSREFERENCE = 0;

  public static final byte TYPE_POLARITY = 1;

  public static final byte TYPE_SUPERIMPOSEDLOCATION = 2;

  public static final byte TYPE_CONTENT = 3;

  public int id;

  public int[] references;

  public byte[] types;

  public int[] getCrossReferences() {
    return getFilteredReferences(TYPE_CROSSSREFERENCE);
  }

  public SymptomReference getDeepCopy() {
    final SymptomReference sr = new SymptomReference();
    sr.id = id;
    // Null arrays stay null in the copy rather than becoming empty.
    if (references != null) {
      sr.references = new int[references.length];
      System.arraycopy(references, 0, sr.references, 0, references.length);
    }
    if (types != null) {
      sr.types = new byte[types.length];
      System.arraycopy(types, 0, sr.types, 0, types.length);
    }
    return sr;
  }


  /**
   * Returns all the references that are associated with the given type
   *
   * @param referenceType
   * @return
   */
  public int[] getFilteredReferences(final byte referenceType) {
    final ArrayList<Integer> result = new ArrayList<Integer>();
    if (types == null || types.length == 0) {
      return new int[0];
    }
    // References are indexed by position in types, so references must be at least as long as
    // types. For example, types {0,1,0} with references {5,7,9}, filtered on 0, yields {5,9}.
    for (int x = 0; x < types.length; x++) {
      if (types[x] == referenceType) {
        result.add(references[x]);
      }
    }
    final int[] rslt = new int[result.size()];
    for (int x = 0; x < result.size(); x++) {
      rslt[x] = result.get(x);
    }
    return rslt;
  }

}
