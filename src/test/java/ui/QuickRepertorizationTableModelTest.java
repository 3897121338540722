/*
 * Tests a read-only table model built from a String grid and a column-name array, checking counts,
 * names and cell values, and that null data gives zero rows rather than an error.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class QuickRepertorizationTableModelTest {

  /**
   * Each cell holds its row index then its column index, so dt[1][0] is "10", and getValueAt(1, 0)
   * is expected to return that string.
   */
  public static String[][] getData() {
    String[][] dt = new String[2][2];
    dt[0][0] = "00";
    dt[1][0] = "10";
    dt[0][1] = "01";
    dt[1][1] = "11";

    return dt;
  }
  @Test
  public void gettersSetters() throws Exception {
    QuickRepertorizationTableModel mod =
      new QuickRepertorizationTableModel(getData(), new String[]{"column1", "column2"});

    assertEquals(2, mod.getColumnCount());
    assertEquals("column1", mod.getColumnName(0));
    assertEquals("column2", mod.getColumnName(1));
    assertFalse(mod.isCellEditable(0 , 0));
    assertEquals("00", mod.getValueAt(0, 0));
    assertEquals("10", mod.getValueAt(1, 0));

    assertEquals(2, mod.getRowCount());

  }

  @Test
  public void getRowCount_nullData_returnsZero() throws Exception {
    QuickRepertorizationTableModel mod = new QuickRepertorizationTableModel(null, new String[]{"column1", "column2"});
    assertEquals(0, mod.getRowCount());
  }

}
