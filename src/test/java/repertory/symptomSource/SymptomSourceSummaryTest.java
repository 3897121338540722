/*
 * Unit tests for SymptomSourceSummary accessors: a count stored with setCount reads back through
 * both getCount and getCountByte, and incrementCount on a new summary gives a count of one.
 */
package repertory.symptomSource;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SymptomSourceSummaryTest {
  @Test
  public void settersGetters() throws Exception {
    SymptomSourceSummary summary = new SymptomSourceSummary();
    summary.setCount(1);
    summary.setID(2);
    assertEquals(1, summary.getCount());
    assertEquals(1, summary.getCountByte());
    assertEquals(2, summary.getID());
  }

  @Test
  public void settersGetters_incrementCount() throws Exception {
    SymptomSourceSummary summary = new SymptomSourceSummary();
    summary.incrementCount();
    assertEquals(1, summary.getCount());
  }
}
