package prescriber;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;

import mm.MMPacks;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import repertory.Database;
import repertory.SampleData;

public class ReversedMMDialogTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** J16: the rubrics of a remedy, narrowed by grade; two remedies in the same / in different rubrics */
  @Test
  public void listsRubricsOfRemedies() throws Exception {
    String home = SampleData.createInstallFolder(tmp.getRoot());
    Database.init(home + SampleData.REPERTORY_LIST_FILE, home + SampleData.MM_LIST_FILE, home, null);
    final ReversedMMDialog[] d = new ReversedMMDialog[1];
    MMPacks.onEdt(() -> {
      d[0] = new ReversedMMDialog(null, false, Database.getInstance().getCurrentRepertory(), null, null, null);
      d[0].displayRemedySymptoms(new ArrayList<String>(Arrays.asList("Aconitum napellus")));
      d[0].setVisible(true);
    });
    // Head, pain (3); Mind, anxiety (3); Mind, anxiety, night (2)
    assertEquals(3, d[0].ResultTable.getRowCount());

    MMPacks.later(() -> ((AbstractButton) MMPacks.find(d[0].getContentPane(), "RemedyGradeButton")).doClick());
    SelectValueDialog svd = MMPacks.waitFor(SelectValueDialog.class, null);
    MMPacks.onEdt(() -> svd.Edit.setSelectedItem(3));
    MMPacks.click(svd.getContentPane(), "OK");
    MMPacks.onEdt(() -> { });
    assertEquals(2, d[0].ResultTable.getRowCount());

    MMPacks.later(() -> ((AbstractButton) MMPacks.find(d[0].getContentPane(), "RemedyGradeButton")).doClick());
    SelectValueDialog svd0 = MMPacks.waitFor(SelectValueDialog.class, null);
    MMPacks.onEdt(() -> svd0.Edit.setSelectedItem(0));
    MMPacks.click(svd0.getContentPane(), "OK");
    MMPacks.onEdt(() -> d[0].displayRemedySymptoms(new ArrayList<String>(Arrays.asList("Aconitum napellus", "Belladonna"))));
    MMPacks.onEdt(() -> ((AbstractButton) MMPacks.find(d[0].getContentPane(), "EqualsButton")).doClick());
    // both: Head, pain
    assertEquals(1, d[0].ResultTable.getRowCount());
    MMPacks.onEdt(() -> ((AbstractButton) MMPacks.find(d[0].getContentPane(), "NotEqualsButton")).doClick());
    // one of them only: Mind, anxiety; Mind, anxiety, night; Head, pain, left side; Head, pain, throbbing
    assertEquals(4, d[0].ResultTable.getRowCount());
    MMPacks.onEdt(() -> d[0].dispose());
  }
}
