/*
 * Checks that a SymptomSource built over an empty Repertory returns what its setters stored, along
 * with the repertory given to its constructor, and that its string form is its text.
 */
package repertory.symptomSource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import repertory.Repertory;
import repertory.datastructures.Source;
import repertory.remedy.Remedy;
import repertory.symptom.Symptom;

public class SymptomSourceTest {
  @Test
  public void settersGetters() {
    Repertory rep = Repertory.createEmpty();
    SymptomSource ss = new SymptomSource(rep);
    ss.setId((short) 1);
    // Each symptom gets a null first argument and a distinct second value, so the two arrays hold
    // different elements that assertArrayEquals can compare.
    final Symptom[] negSym = new Symptom[]{new Symptom(null, 0),
      new Symptom(null, 1)};
    final Symptom[] posSym = new Symptom[]{new Symptom(null, 2),
       new Symptom(null, 3)};
    final Remedy rem = new Remedy((short) 1, "a", "b");
    final Source source = new Source();
    ss.setNegativeSymptoms(negSym);
    ss.setRemedy(rem);
    ss.setSource(source);
    ss.setSymptoms(posSym);
    ss.setText("TEXT");
    assertEquals(1, ss.getId());
    assertEquals("TEXT", ss.getText());
    assertArrayEquals(negSym, ss.getNegativeSymptoms());
    assertArrayEquals(posSym, ss.getSymptoms());
    assertEquals("TEXT", ss.toString());
    // assertEquals compares with equals, so these hold when the getters return the objects stored
    // above.
    assertEquals(source, ss.getSource());
    assertEquals(rem, ss.getRemedy());
    assertEquals(rep, ss.getRepertory());
  }

}
