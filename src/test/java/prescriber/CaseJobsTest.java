package prescriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static prescriber.RubricTreeJobsTest.Children;
import static prescriber.RubricTreeJobsTest.Command;
import static prescriber.RubricTreeJobsTest.Find;
import static prescriber.RubricTreeJobsTest.Key;
import static prescriber.RubricTreeJobsTest.Ok;
import static prescriber.RubricTreeJobsTest.Search;
import static prescriber.RubricTreeJobsTest.WaitFor;
import static prescriber.RubricTreeJobsTest.WaitUntil;

import common.Configuration;
import common.Constants;
import common.Language;
import common.utils.FileUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prescriber.datastructures.PrescriberViewPopupMenus;
import prescriber.datastructures.RemSymptomTreePopupMenu;

import repertory.Database;
import repertory.SampleData;

/** The case on the desktops, repertorization, results, export, case files and clipboard, behind the licence. */
public class CaseJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PrescriberView view;
    private String home;

    @Before
    public void open() throws Exception {
        home = SampleData.createInstallFolder(tmp.newFolder());
        Configuration.init(home);
        view = RubricTreeJobsTest.OpenView();
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (final Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @Test(timeout = 60000)
    public void addedRubricsAppearInTheCaseTreeAndASecondAddIsReported() throws Exception {
        Add("Head, pain");
        Add("Mind, anxiety");
        assertEquals(Arrays.asList("Head, pain", "Mind, anxiety"), CaseTree());
        Add("Head, pain");
        assertEquals(Arrays.asList("Head, pain", "Mind, anxiety"), CaseTree());
        assertEquals(Language.getInstance().getText(607), ((JLabel) Find(view.getFrame().getContentPane(), "StatusLabel")).getText());
    }

    /**
     * By hand, with grade value 3 for an average rubric and maximum grade 3, a remedy of grade g
     * adds 3 * g / 3 = g: Acon. 3 + 3 = 6, Bell. 2 + 2 = 4, Nux-v. 1 + 2 = 3.
     */
    @Test(timeout = 60000)
    public void quickTableRanksBySumOfWeightedGrades() throws Exception {
        AddCase();
        assertEquals(Arrays.asList("Acon. 2 6", "Bell. 2 4", "Nux-v. 2 3"), QuickTable());
    }

    @Test(timeout = 60000)
    public void gradeFilterIgnoreAndMergeChangeTheRanking() throws Exception {
        AddCase();
        // essential (value 10) for throbbing: Bell. 2 + 10 * 2 / 3, Nux-v. 10 / 3 + 2
        Popup(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_ESSENTIAL), "Head, pain, throbbing");
        assertEquals(Arrays.asList("Bell. 2 8.67", "Acon. 2 6", "Nux-v. 2 5.33"), QuickTable());
        Popup(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_AVERAGE), "Head, pain, throbbing");
        // positive filter: only remedies of throbbing; negative: none of them
        Popup("Positive_Filter", "Head, pain, throbbing");
        assertEquals(Arrays.asList("Bell. 2 4", "Nux-v. 2 3"), QuickTable());
        Popup("Negative_Filter", "Head, pain, throbbing");
        assertEquals(Arrays.asList("Acon. 2 6"), QuickTable());
        Popup("Negative_Filter", "Head, pain, throbbing");
        // ignored anxiety counts no more
        Popup(Language.getInstance().getText(598), "Mind, anxiety");
        assertEquals(Arrays.asList("Bell. 2 4", "Acon. 1 3", "Nux-v. 1 1"), QuickTable());
        Popup(Language.getInstance().getText(598), "Mind, anxiety");
        // merged pain and throbbing count once, with the higher grade of each remedy
        MergePainAndThrobbing();
        assertEquals(Arrays.asList("Acon. 2 6", "Nux-v. 2 3", "Bell. 1 2"), QuickTable());
    }

    private void MergePainAndThrobbing() throws Exception {
        Popup("Merge_symptoms", "Head, pain", "Head, pain, throbbing");
        final InputValueDialog ivd = WaitFor(InputValueDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            ivd.Edit.setText("Head, pain, merged");
            Ok(ivd);
        });
        WaitUntil(() -> QuickTable().size() == 3 && QuickTable().get(1).startsWith("Nux-v."));
    }

    /** A rubric, with its polarity, that the first active desktop holds still reaches the second. */
    @Test(timeout = 60000)
    public void aRubricReachesEachActiveDesktopThatLacksIt() throws Exception {
        AddLeftSideOnTwoDesktops();
        assertEquals(2, Database.getInstance().getFileManager().ItemCnt(0));
        assertEquals(2, Database.getInstance().getFileManager().ItemCnt(1));
    }

    /** The view of all desktops has one row for the polarity rubric that two desktops hold. */
    @Test(timeout = 60000)
    public void allDesktopsViewHasOneRowForAPolarityRubricOnTwoDesktops() throws Exception {
        AddLeftSideOnTwoDesktops();
        Command(view, "FullResults");
        final RepertorizationResultsDialog rrd = WaitFor(RepertorizationResultsDialog.class);
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) Find(rrd, "SelectAllDesktopsButton")).doClick());
        final JTable fixed = rrd.GetResults().get(0).fixed;
        assertEquals("(P) Head, pain, right side [#1#]", fixed.getValueAt(fixed.getRowCount() - 1, 1));
    }

    @Test(timeout = 60000)
    public void fullResultsHaveOneRowForAMergedRubric() throws Exception {
        AddCase();
        MergePainAndThrobbing();
        Command(view, "FullResults");
        final JTable fixed = WaitFor(RepertorizationResultsDialog.class).GetResults().get(0).fixed;
        assertEquals(Arrays.asList("Mind, anxiety [#1#]", "(M) Head, pain, merged [#1#]"), Arrays.asList(fixed.getValueAt(0, 1), fixed.getValueAt(1, 1)));
    }

    /** "Head, pain, left side" brings its polarity "right side": the results paint and export it. */
    @Test(timeout = 60000)
    public void fullResultsWithAPolarityRubricPaintAndExport() throws Exception {
        AddCase();
        Add("Head, pain, left side");
        Command(view, "FullResults");
        final RepertorizationResultsDialog rrd = WaitFor(RepertorizationResultsDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            for (final RepertorizationResults rr : rrd.GetResults()) {
                final JTable t = rr.ResultTable;
                for (int r = 0; r < t.getRowCount(); r++) {
                    for (int c = 0; c < t.getColumnCount(); c++) {
                        t.prepareRenderer(t.getCellRenderer(r, c), r, c);
                    }
                }
            }
        });
        // the polarity rubric with its grade (Puls. 1) follows the rubrics, and no summary row
        final String text = Export(rrd);
        assertTrue(text, text.matches("(?s).*\nHead, pain, left side\n +3 +\n+Head, pain, right side\n +1 +\n+"));
    }

    @Test(timeout = 60000)
    public void theResultsToolbarFilterShowsInTheMainWindow() throws Exception {
        AddCase();
        Command(view, "FullResults");
        final RepertorizationResultsDialog rrd = WaitFor(RepertorizationResultsDialog.class);
        Toolbar(rrd, "Head, pain, throbbing", "PositiveFilterButton");
        assertEquals(Arrays.asList("Bell. 2 4", "Nux-v. 2 3"), QuickTable());
    }

    /** Merge on a merged rubric in the results toolbar unmerges it in the results too. */
    @Test(timeout = 60000)
    public void theResultsToolbarUnmergeShowsInTheResults() throws Exception {
        AddCase();
        MergePainAndThrobbing();
        Command(view, "FullResults");
        final RepertorizationResultsDialog rrd = WaitFor(RepertorizationResultsDialog.class);
        Toolbar(rrd, "(M) Head, pain, merged", "MergeButton");
        final JTable fixed = rrd.GetResults().get(0).fixed;
        assertEquals(Arrays.asList("Head, pain [#1#]", "Head, pain, throbbing [#1#]", "Mind, anxiety [#1#]"),
            Arrays.asList(fixed.getValueAt(0, 1), fixed.getValueAt(1, 1), fixed.getValueAt(2, 1)));
    }

    /** Clicks the row of the results' first table that starts with this text, then this toolbar button. */
    private static void Toolbar(final RepertorizationResultsDialog rrd, final String row, final String button) throws Exception {
        final JTable fixed = rrd.GetResults().get(0).fixed;
        SwingUtilities.invokeAndWait(() -> {
            int r = 0;
            while (!fixed.getValueAt(r, 1).toString().startsWith(row)) {
                r++;
            }
            final Rectangle cell = fixed.getCellRect(r, 1, true);
            for (final int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                fixed.dispatchEvent(new MouseEvent(fixed, id, System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
            }
            ((JButton) Find(rrd, button)).doClick();
        });
    }

    @Test(timeout = 60000)
    public void desktopsRenameClearCopyAndMove() throws Exception {
        Add("Head, pain");
        DesktopPopup(1, "rename1");
        final InputValueDialog ivd = WaitFor(InputValueDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            ivd.Edit.setText("Headache");
            Ok(ivd);
        });
        WaitUntil(() -> view.GetDesktopName(0).equals("Headache"));

        ToDesktop("Copy to desktops", "Head, pain", "Desktop2");
        WaitUntil(() -> Database.getInstance().getFileManager().ItemCnt(1) == 1);
        assertEquals(1, Database.getInstance().getFileManager().ItemCnt(0));

        SwingUtilities.invokeAndWait(() -> view.SetDesktops(new int[]{1}));
        ToDesktop("Move to desktops", "Head, pain", "Desktop3");
        WaitUntil(() -> Database.getInstance().getFileManager().ItemCnt(2) == 1);
        assertEquals(0, Database.getInstance().getFileManager().ItemCnt(1));

        DesktopPopup(3, "ddc3");
        WaitUntil(() -> Database.getInstance().getFileManager().ItemCnt(2) == 0);
        assertEquals(1, Database.getInstance().getFileManager().ItemCnt(0));
    }

    /** A rubric whose repertory is not loaded, as a case opened without it has, lets a polarity join the desktop. */
    @Test(timeout = 60000)
    public void aPolarityJoinsADesktopWithARubricOfNoRepertory() throws Exception {
        Add("Mind, anxiety");
        Database.getInstance().getFileManager().GetSelectedSymptoms().get(0).setRepertory(null);
        Add("Head, pain, left side");
        assertEquals(3, Database.getInstance().getFileManager().ItemCnt(0));
    }

    /** A rubric moved to another desktop takes its polarity along. */
    @Test(timeout = 60000)
    public void movedRubricKeepsItsPolarity() throws Exception {
        Add("Head, pain, left side");
        ToDesktop("Move to desktops", "Head, pain, left side", "Desktop2");
        WaitUntil(() -> Database.getInstance().getFileManager().ItemCnt(0) == 0);
        assertEquals(2, Database.getInstance().getFileManager().ItemCnt(1));
    }

    @Test(timeout = 60000)
    public void fullResultsShowTheSameRankingAndExportIt() throws Exception {
        AddCase();
        Command(view, "FullResults");
        final RepertorizationResultsDialog rrd = WaitFor(RepertorizationResultsDialog.class);
        final JTable table = rrd.GetTables().get(0);
        final List<String> remedies = new ArrayList<String>();
        for (int x = 0; x < table.getColumnCount() - 1; x++) {
            remedies.add(table.getColumnName(x));
        }
        assertEquals(Arrays.asList("Acon.", "Bell.", "Nux-v."), remedies);

        final String text = Export(rrd);
        assertTrue(text, text.matches("(?s).*Acon\\. +Bell\\. +Nux-v\\..*"));
    }

    /** Without the value row the count row is the last one: the remedy in the most rubrics is marked. */
    @Test(timeout = 60000)
    public void theRemedyInMostRubricsIsMarkedWithoutTheValueRow() throws Exception {
        Configuration.getInstance().setDisplayValueSymmaryInRepertorization(false);
        Add("Head, pain");
        Add("Mind, anxiety");
        Command(view, "FullResults");
        final JTable t = WaitFor(RepertorizationResultsDialog.class).GetResults().get(0).ResultTable;
        final List<String> marked = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            for (int c = 0; c < t.getColumnCount(); c++) {
                final Object name = t.getColumnModel().getColumn(c).getHeaderValue();
                if (t.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(t, name, false, false, -1, c).getFont().isBold()) {
                    marked.add(name.toString());
                }
            }
        });
        assertEquals(Arrays.asList("Acon."), marked);
    }

    /** Without the value row the polarity rubric still takes the last row. */
    @Test(timeout = 60000)
    public void fullResultsWithAPolarityRubricWithoutTheValueRow() throws Exception {
        Configuration.getInstance().setDisplayValueSymmaryInRepertorization(false);
        Add("Head, pain, left side");
        Command(view, "FullResults");
        final JTable fixed = WaitFor(RepertorizationResultsDialog.class).GetResults().get(0).fixed;
        assertEquals("(P) Head, pain, right side [#1#]", fixed.getValueAt(fixed.getRowCount() - 1, 1));
    }

    /** The results window's export button, written to the file the chooser is given: the text written. */
    private String Export(final RepertorizationResultsDialog rrd) throws Exception {
        final File export = new File(home + "export.txt");
        SwingUtilities.invokeLater(() -> ((JButton) Find(rrd, "printRepetorizationButton")).doClick());
        Choose(export);
        WaitUntil(() -> export.exists());
        return FileUtils.ReadFile(export.getPath(), "\n");
    }

    @Test(timeout = 60000)
    public void caseSavedAndOpenedAgainHasTheSameRubricsAndDesktopNames() throws Exception {
        AddCase();
        Database.getInstance().getFileManager().SetDesktopNames("Headache", 0);
        final File file = new File(home + "cases" + File.separator + "case1");
        new File(home + "cases").mkdirs();
        SwingUtilities.invokeLater(() -> Command(view, "SaveCaseAs"));
        Choose(file);
        WaitUntil(() -> !Database.getInstance().getFileManager().GetRepertorizationChanged(view));
        SwingUtilities.invokeAndWait(() -> Command(view, "NewCase"));
        assertEquals(0, CaseTree().size());
        assertEquals(Language.getInstance().getText(56), view.GetDesktopName(0));

        // the file is written under the name plus the case file extension (an encoded literal)
        final File saved = new File(home + "cases").listFiles()[0];
        assertTrue(saved.getName().startsWith("case1"));
        SwingUtilities.invokeAndWait(() -> assertTrue(view.OpenCase(saved.getPath())));
        assertEquals(Arrays.asList("Head, pain", "Head, pain, throbbing", "Mind, anxiety"), CaseTree());
        assertEquals("Headache", view.GetDesktopName(0));
    }

    @Test(timeout = 60000)
    public void aCaseFileThatCannotBeReadIsNotOpened() throws Exception {
        assertFalse(Database.getInstance().getFileManager().LoadRepertorization(home + "missing", null, false, null));
    }

    @Test(timeout = 60000)
    public void clipboardHoldsTheRubricsWithTheirRemedies() throws Exception {
        Command(view, "SearchNewWindow");
        final SearchResultDialog srd = WaitFor(SearchResultDialog.class);
        final JTree tree = (JTree) Find(srd, "SymptomTree");
        SwingUtilities.invokeAndWait(() -> {
            srd.SearchEdit.setText("anxiety");
            srd.PerformSearch();
            tree.setSelectionInterval(0, 1);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("kept"), null);
            Key(tree, KeyEvent.VK_DOWN, true);
        });
        // only Ctrl+C copies; other key releases leave the clipboard as it was
        assertEquals("kept", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        final KeyEvent copy = new KeyEvent(tree, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, KeyEvent.CHAR_UNDEFINED);
        SwingUtilities.invokeAndWait(() -> Arrays.stream(tree.getKeyListeners()).forEach(kl -> kl.keyReleased(copy)));
        assertEquals("Mind, anxiety: Acon. 3, Nux-v. 2\nMind, anxiety, night: Acon. 2\n",
            Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    /** The first click of a double-click on a remedy's header must not rebuild the tables under the second. */
    @Test(timeout = 60000)
    public void doubleClickOnARemedyHeaderOfTheFullResultsOpensIt() throws Exception {
        AddCase();
        Command(view, "FullResults");
        final RepertorizationResultsDialog rrd = WaitFor(RepertorizationResultsDialog.class);
        final JTableHeader header = rrd.GetResults().get(0).ResultTable.getTableHeader();
        final Point p = header.getHeaderRect(1).getLocation();
        SwingUtilities.invokeAndWait(() -> SwingUtilities.convertPointToScreen(p, header));
        final Robot robot = new Robot();
        robot.mouseMove(p.x + 5, p.y + 5);
        for (int x = 0; x < 2; x++) {
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        }
        // the double-click setting is the reversed materia medica
        assertTrue(WaitFor(ReversedMMDialog.class).getTitle().endsWith(" - Belladonna"));
    }

    /** Save again keeps the name the case was saved under, which ends with the case file extension. */
    @Test(timeout = 60000)
    public void savingAnOpenCaseAgainReplacesItsFile() throws Exception {
        Add("Head, pain");
        SaveAs("case1");
        Add("Mind, anxiety");
        SwingUtilities.invokeAndWait(() -> Command(view, "SaveCase"));
        assertEquals(1, new File(home + "cases").list().length);
    }

    @Test(timeout = 60000)
    public void theRecentFileIsTheFileSaved() throws Exception {
        Add("Head, pain");
        SaveAs("case1");
        assertTrue(new File(Configuration.getInstance().getRecentlyOpenedFiles()[0]).exists());
    }

    @Test(timeout = 60000)
    public void aCaseWithNoRubricsOpensWithItsFiveDesktopNames() throws Exception {
        final List<String> names = Arrays.asList(Database.getInstance().getFileManager().GetDesktopNames());
        final File saved = SaveAs("empty");
        SwingUtilities.invokeAndWait(() -> Command(view, "NewCase"));
        SwingUtilities.invokeAndWait(() -> assertTrue(view.OpenCase(saved.getPath())));
        assertEquals(names, Arrays.asList(Database.getInstance().getFileManager().GetDesktopNames()));
    }

    //------------------------------------------------------------------------------------------------

    /** Saves the case as this name in the cases folder; the file written. */
    private File SaveAs(final String name) throws Exception {
        final File folder = new File(home + "cases");
        folder.mkdirs();
        SwingUtilities.invokeLater(() -> Command(view, "SaveCaseAs"));
        Choose(new File(folder, name));
        WaitUntil(() -> folder.list().length == 1);
        return folder.listFiles()[0];
    }


    /** Finds the rubric by its exact name and presses Enter on it in the rubric tree. */
    private void Add(final String rubric) throws Exception {
        Search(view, "\"" + rubric + "\"");
        SwingUtilities.invokeAndWait(() -> {
            view.SymptomTree.setSelectionRow(0);
            Key(view.SymptomTree, KeyEvent.VK_ENTER, false);
        });
    }

    /** "Head, pain, left side", with its polarity, on desktops 1 and 2. */
    private void AddLeftSideOnTwoDesktops() throws Exception {
        Add("Head, pain, left side");
        SwingUtilities.invokeAndWait(() -> view.SetDesktops(new int[]{0, 1}));
        Add("Head, pain, left side");
    }

    private void AddCase() throws Exception {
        Add("Head, pain");
        Add("Head, pain, throbbing");
        Add("Mind, anxiety");
    }

    private List<String> CaseTree() {
        return Children(view.RemSymptomsTree.getModel().getRoot());
    }

    private List<String> QuickTable() throws Exception {
        final JTable t = (JTable) Find(view.getFrame().getContentPane(), "QuickTable");
        final List<String> rows = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            for (int x = 0; x < t.getRowCount(); x++) {
                rows.add(t.getValueAt(x, 0) + " " + t.getValueAt(x, 1) + " " + t.getValueAt(x, 2));
            }
        });
        return rows;
    }

    /** The case tree popup's copy or move of the rubric, to the one desktop ticked in the dialog it opens. */
    private void ToDesktop(final String cmd, final String rubric, final String desktop) throws Exception {
        Popup(cmd, rubric);
        final DesktopsDialog dd = WaitFor(DesktopsDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            ((JCheckBox) Find(dd, desktop)).doClick();
            Ok(dd);
        });
    }

    /** Selects these rubrics in the case tree and chooses cmd from its popup menu (later, as a dialog may open). */
    private void Popup(final String cmd, final String... rubrics) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            view.RemSymptomsTree.clearSelection();
            final TreeNode root = (TreeNode) view.RemSymptomsTree.getModel().getRoot();
            for (int x = 0; x < root.getChildCount(); x++) {
                if (Arrays.asList(rubrics).contains(Children(root).get(x))) {
                    view.RemSymptomsTree.addSelectionRow(x);
                }
            }
            RemSymptomTreePopupMenu.UpdatePopupMenu_RemSymptomTree(view.SymptomTree, view.RemSymptomsTree, false);
        });
        ClickLater(RemSymptomTreePopupMenu.getPopupMenu_RemSymptomTree(), cmd);
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Chooses cmd from the popup of desktop button nr (1 to 5). */
    private void DesktopPopup(final int nr, final String cmd) throws Exception {
        SwingUtilities.invokeAndWait(() -> view.CreateDesktopPopup(nr));
        ClickLater(PrescriberViewPopupMenus.getPopupMenu_DesktopName(), cmd);
    }

    /** Clicks the item with this command later, as a dialog may open; the item must be there now. */
    private static void ClickLater(final Container menu, final String cmd) throws Exception {
        final AtomicReference<AbstractButton> item = new AtomicReference<AbstractButton>();
        SwingUtilities.invokeAndWait(() -> item.set(RubricTreeJobsTest.Item(menu, cmd)));
        assertNotNull(cmd, item.get());
        SwingUtilities.invokeLater(item.get()::doClick);
    }

    /** Picks this file in the file chooser that has opened. */
    private static void Choose(final File file) throws Exception {
        WaitUntil(() -> Chooser() != null);
        SwingUtilities.invokeAndWait(() -> {
            final JFileChooser fc = Chooser();
            fc.setSelectedFile(file);
            fc.approveSelection();
        });
    }

    private static JFileChooser Chooser() {
        for (final Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && FindChooser(w) != null) {
                return FindChooser(w);
            }
        }
        return null;
    }

    private static JFileChooser FindChooser(final Container c) {
        for (final Component child : c.getComponents()) {
            if (child instanceof JFileChooser) {
                return (JFileChooser) child;
            }
            if (child instanceof Container && FindChooser((Container) child) != null) {
                return FindChooser((Container) child);
            }
        }
        return null;
    }
}
