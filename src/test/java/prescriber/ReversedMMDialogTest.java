package prescriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import common.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JTree;

import mm.MMPacks;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import repertory.Database;
import repertory.SampleData;

public class ReversedMMDialogTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** The rubrics of a remedy, narrowed by grade; two remedies in the same / in different rubrics */
  @Test(timeout = 60000)
  public void listsRubricsOfRemedies() throws Exception {
    final ReversedMMDialog[] d = {open()};
    // Head, pain (3); Mind, anxiety (3); Mind, anxiety, night (2); Mind, fear (3, through its cross-reference)
    assertEquals(4, d[0].ResultTable.getRowCount());

    CountDownLatch done = MMPacks.later(() -> ((AbstractButton) MMPacks.find(d[0].getContentPane(), "RemedyGradeButton")).doClick());
    SelectValueDialog svd = MMPacks.waitFor(SelectValueDialog.class, null);
    MMPacks.onEdt(() -> svd.Edit.setSelectedItem(3));
    MMPacks.click(svd.getContentPane(), "OK");
    done.await();
    assertEquals(3, d[0].ResultTable.getRowCount());

    done = MMPacks.later(() -> ((AbstractButton) MMPacks.find(d[0].getContentPane(), "RemedyGradeButton")).doClick());
    SelectValueDialog svd0 = MMPacks.waitFor(SelectValueDialog.class, null);
    MMPacks.onEdt(() -> svd0.Edit.setSelectedItem(0));
    MMPacks.click(svd0.getContentPane(), "OK");
    done.await();
    MMPacks.onEdt(() -> d[0].displayRemedySymptoms(new ArrayList<String>(Arrays.asList("Aconitum napellus", "Belladonna"))));
    MMPacks.onEdt(() -> ((AbstractButton) MMPacks.find(d[0].getContentPane(), "EqualsButton")).doClick());
    // both: Head, pain
    assertEquals(1, d[0].ResultTable.getRowCount());
    MMPacks.onEdt(() -> ((AbstractButton) MMPacks.find(d[0].getContentPane(), "NotEqualsButton")).doClick());
    // one of them only: Mind, anxiety; Mind, anxiety, night; Mind, fear; Head, pain, left side; Head, pain, throbbing
    assertEquals(5, d[0].ResultTable.getRowCount());
    // the remedies picked in the tree twice: one listener opens the sources of a clicked cell, not two
    MMPacks.onEdt(() -> {
      ((JTree) MMPacks.find(d[0].getContentPane(), "RemedyTree")).setSelectionRow(0);
      d[0].GenerateMM(true, false, null);
      d[0].GenerateMM(true, false, null);
    });
    assertEquals(1, Arrays.stream(d[0].ResultTable.getMouseListeners()).filter(l -> l.getClass().getName().endsWith("MainListener")).count());
    MMPacks.onEdt(() -> d[0].dispose());
  }

  /** Acon., then Add Bell.: Acon.'s column shows no grade for the rubrics only Bell. has */
  @Test(timeout = 60000)
  public void eachRemedyColumnShowsItsOwnGrades() throws Exception {
    final ReversedMMDialog d = open();
    MMPacks.onEdt(() -> {
      UIUtils.SelectSymptomTreeNode("Belladonna", (JTree) MMPacks.find(d.getContentPane(), "RemedyTree"));
      ((AbstractButton) MMPacks.find(d.getContentPane(), "AddRemedy")).doClick();
    });
    for (int r = 0; r < d.ResultTable.getRowCount(); r++) {
      assertFalse(String.valueOf(d.ResultTable.getModel().getValueAt(r, 1)).startsWith("-1|"));
    }
    MMPacks.onEdt(() -> d.dispose());
  }

  /** refreshed twice: one header click listener and one key listener, so a double-click opens one window */
  @Test(timeout = 60000)
  public void refreshesAddTheHeaderAndKeyListenersOnce() throws Exception {
    final ReversedMMDialog d = open();
    MMPacks.onEdt(() -> ((AbstractButton) MMPacks.find(d.getContentPane(), "GenerateMMButton")).doClick());
    assertEquals(1, own(d.ResultTable.getTableHeader().getMouseListeners()));
    assertEquals(1, own(d.ResultTable.getKeyListeners()));
    MMPacks.onEdt(() -> d.dispose());
  }

  private ReversedMMDialog open() throws Exception {
    String home = SampleData.createInstallFolder(tmp.getRoot());
    Database.init(home + SampleData.REPERTORY_LIST_FILE, home + SampleData.MM_LIST_FILE, home, null);
    final ReversedMMDialog[] d = new ReversedMMDialog[1];
    MMPacks.onEdt(() -> {
      d[0] = new ReversedMMDialog(null, false, Database.getInstance().getCurrentRepertory(), null, null, null);
      d[0].displayRemedySymptoms(new ArrayList<String>(Arrays.asList("Aconitum napellus")));
      d[0].setVisible(true);
    });
    return d[0];
  }

  private static long own(EventListener[] listeners) {
    return Arrays.stream(listeners).filter(l -> l.getClass().getName().startsWith(ReversedMMDialog.class.getName())).count();
  }
}
