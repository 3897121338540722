/*
 * Checks Symptom's id and repertory accessors, and that toString uses the fraction name while
 * toStringFullName uses the symptom name.
 */
package repertory.symptom;

import org.junit.Assert;
import org.junit.Test;

import repertory.Repertory;

public class SymptomTest {
  
  @Test
  public void gettersSetters() {
    Repertory rep = Repertory.createEmpty();
    Symptom s = new Symptom(rep, 1);
    Assert.assertEquals(1, s.getId());
    Assert.assertEquals(rep, s.repertory);
    s.setId(2);
    Assert.assertEquals(2, s.getId());
  }
  
  @Test
  public void toString_fullName_fractionName() {
    Symptom s = new Symptom(null, 1);
    s.setFraction_name("F");
    s.setSymName("FULL");
    // additions is 0, so no appendix is added.
    Assert.assertEquals("F", s.toString());
    Assert.assertEquals("FULL", s.toStringFullName());
  }
  
  @Test
  public void toString_idsOn() {
    Symptom s = new Symptom(null, 1);
    s.setFraction_name("a");
    s.additions=10;
    // This only prints; any appendix depends on the static display flags.
    System.out.println(s.toString());
  }
}
