/*
 * Unit tests for SymptomSourceResult that check its getters return what the setters stored and
 * check compareTo on different positive counts, a null argument and a null positive list.
 */
package repertory.symptomSource;

import java.util.ArrayList;
import java.util.Random;

import org.junit.Assert;
import org.junit.Test;

import repertory.symptom.Symptom;

public class SymptomSourceResultTest {

  private static Random random = new Random();

  /**
   * Builds between 1 and 5 symptoms, because nextInt(5) yields 0 to 4.
   */
  private ArrayList<Symptom> getRandomSymptoms() {
    return getRandomSymptoms(random.nextInt(5) + 1);
  }

  private ArrayList<Symptom> getRandomSymptoms(int size) {
    ArrayList<Symptom> result = new ArrayList<>();
    for (int x = 0; x < size; x++) {
      result.add(new Symptom(null, random.nextInt()));
    }
    return result;
  }

  @Test
  public void settersGetters() throws Exception {
    SymptomSourceResult ssr = new SymptomSourceResult();

    ArrayList<Symptom> negative = getRandomSymptoms();
    ArrayList<Symptom> positive = getRandomSymptoms();
    ArrayList<Symptom> missing  = getRandomSymptoms();
    SymptomSource source = new SymptomSource(null);

    ssr.setFoundNegativeSymptoms(negative);
    ssr.setFoundPositiveSymptoms(positive);
    ssr.setMissingSymptoms(missing);
    ssr.setSymptomSource(source);

    Assert.assertEquals(negative, ssr.getFoundNegativeSymptoms());
    Assert.assertEquals(positive, ssr.getFoundPositiveSymptoms());
    Assert.assertEquals(missing, ssr.getMissingSymptoms());
    Assert.assertEquals(source, ssr.getSymptomSource());
  }

  @Test
  public void compareTo() {
    SymptomSourceResult ssr1 = new SymptomSourceResult();
    SymptomSourceResult ssr2 = new SymptomSourceResult();

    ArrayList<Symptom> positive1 = getRandomSymptoms(1);
    ArrayList<Symptom> positive2 = getRandomSymptoms(2);

    ssr1.setFoundPositiveSymptoms(positive1);
    ssr2.setFoundPositiveSymptoms(positive2);

    // ssr2 has 2 positive symptoms and ssr1 has 1, so 2 - 1 gives 1 and ssr1 sorts after ssr2.
    Assert.assertEquals(1, (long) ssr1.compareTo(ssr2));
  }

  @Test
  public void compareTo_null() {
    SymptomSourceResult ssr1 = new SymptomSourceResult();
    ArrayList<Symptom> positive1 = getRandomSymptoms(1);
    ssr1.setFoundPositiveSymptoms(positive1);
    Assert.assertEquals(1, (long) ssr1.compareTo(null));
  }

  @Test
  public void compareTo_positiveNull() {
    SymptomSourceResult ssr1 = new SymptomSourceResult();
    // With no positive list set, the null check on the argument returns 1 even when comparing an
    // object with itself.
    Assert.assertEquals(1, (long) ssr1.compareTo(ssr1));
  }

}
