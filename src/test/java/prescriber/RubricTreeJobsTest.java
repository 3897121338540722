package prescriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.Configuration;
import common.utils.UIUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import repertory.Database;
import repertory.Repertory;
import repertory.SampleData;
import repertory.remSymptom.SelectedRemSymptom;
import repertory.symptom.SelectedSymptomItem;

/** Issue 6: rubric tree, search, history, search window, F1, footnotes and sources, on the sample repertory behind the licence. */
public class RubricTreeJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PrescriberView view;

    @Before
    public void open() throws Exception {
        final String home = SampleData.createInstallFolder(tmp.newFolder());
        Configuration.init(home);
        view = OpenView();
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (final Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Creates the main window as PrescriberApp does once the licence check has passed. */
    static PrescriberView OpenView() throws Exception {
        final AtomicReference<PrescriberView> v = new AtomicReference<PrescriberView>();
        SwingUtilities.invokeAndWait(() -> {
            v.set(new PrescriberView(PrescriberApp.getApplication()));
            v.get().getFrame().pack();
            v.get().getFrame().setVisible(true);
        });
        return v.get();
    }

    @Test(timeout = 60000)
    public void expandingARubricShowsItsChildrenWithRemedyCounts() throws Exception {
        final JTree tree = view.SymptomTree;
        assertEquals(Arrays.asList("Head", "Mind"), Children(tree.getModel().getRoot()));
        final DefaultMutableTreeNode head = (DefaultMutableTreeNode) ((TreeNode) tree.getModel().getRoot()).getChildAt(0);
        SwingUtilities.invokeAndWait(() -> tree.expandPath(new TreePath(head.getPath())));
        final DefaultMutableTreeNode pain = (DefaultMutableTreeNode) head.getChildAt(0);
        assertEquals(Arrays.asList("pain [2]"), Children(head));
        WaitUntil(() -> pain.getChildCount() == 3);
        SwingUtilities.invokeAndWait(() -> tree.expandPath(new TreePath(pain.getPath())));
        assertEquals(Arrays.asList("left side [1]", "right side [1]", "throbbing [2]"), Children(pain));
    }

    @Test(timeout = 60000)
    public void searchFillsTheTreeAndTheCounters() throws Exception {
        Search("pain");
        assertEquals(4, Children(view.SymptomTree.getModel().getRoot()).size());
        assertEquals("4", view.SymptomCntLabel.getText().split(" ")[0]);
        assertEquals("1", view.ReferencesCntLabel.getText().split(" ")[0]);
        Search("pain -left");
        assertEquals(3, Children(view.SymptomTree.getModel().getRoot()).size());
        Search("\"Mind, anxiety\"");
        assertEquals(1, Children(view.SymptomTree.getModel().getRoot()).size());
        assertEquals("1", view.SymptomCntLabel.getText().split(" ")[0]);
        Search("");
        assertEquals(Arrays.asList("Head", "Mind"), Children(view.SymptomTree.getModel().getRoot()));
        assertEquals("", view.SymptomCntLabel.getText());
    }

    @Test(timeout = 60000)
    public void historyGoesBackAndForward() throws Exception {
        Search("pain");
        Search("anxiety");
        Command(view, "PreviousSearch");
        assertEquals("pain", SearchEdit().getText());
        assertEquals(4, Children(view.SymptomTree.getModel().getRoot()).size());
        Command(view, "NextSearch");
        assertEquals("anxiety", SearchEdit().getText());
        assertEquals(2, Children(view.SymptomTree.getModel().getRoot()).size());
    }

    @Test(timeout = 60000)
    public void searchWindowFindsAndAdds() throws Exception {
        Command(view, "SearchNewWindow");
        final SearchResultDialog srd = WaitFor(SearchResultDialog.class);
        final JTree tree = (JTree) Find(srd, "SymptomTree");
        SwingUtilities.invokeAndWait(() -> {
            srd.SearchEdit.setText("throbbing");
            srd.PerformSearch();
            tree.setSelectionRow(0);
            Key(tree, KeyEvent.VK_ENTER, false);
        });
        assertEquals("1", ((JLabel) Find(srd, "SymptomLabel")).getText().split(" ")[0]);
        assertEquals(Arrays.asList("Head, pain, throbbing"), Children(view.RemSymptomsTree.getModel().getRoot()));
    }

    @Test(timeout = 60000)
    public void f1ListsTheRemediesOfARubricWithTheirGrades() throws Exception {
        Search("\"Head, pain\"");
        SwingUtilities.invokeAndWait(() -> {
            view.SymptomTree.setSelectionRow(0);
            Key(view.SymptomTree, KeyEvent.VK_F1, false);
        });
        final SymptomTreeHintForm hint = WaitFor(SymptomTreeHintForm.class);
        final BookView bv = hint.getBookView();
        WaitUntil(() -> Remedies(bv).size() > 0);
        assertEquals(Arrays.asList("Acon. 3", "Bell. 2"), Remedies(bv));
    }

    @Test(timeout = 60000)
    public void footnoteAddedThroughTheDialogReadsBack() throws Exception {
        Search("\"Mind, fear\"");
        SwingUtilities.invokeAndWait(() -> view.SymptomTree.setSelectionRow(0));
        SwingUtilities.invokeLater(() -> Command(view, "Add Comment"));
        final CommentDialog cd = WaitFor(CommentDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            cd.CommentTextArea.setText("with trembling");
            ((JButton) Find(cd, "OKButton")).doClick();
        });
        final Repertory rep = Database.getInstance().getCurrentRepertory();
        assertEquals("with trembling", rep.getSymptomManager().GetSymptomComment(8));
        SwingUtilities.invokeAndWait(() -> view.SymptomTree.setSelectionRow(0));
        SwingUtilities.invokeLater(() -> Command(view, "Add Comment"));
        final CommentDialog again = WaitFor(CommentDialog.class);
        assertEquals("with trembling", again.CommentTextArea.getText());
    }

    @Test(timeout = 60000)
    public void sourcesDialogShowsAuthorAndWork() throws Exception {
        final Repertory rep = Database.getInstance().getCurrentRepertory();
        SwingUtilities.invokeAndWait(() -> UIUtils.displaySymptomSources(rep, rep.getSymptomManager().GetSymptom(7), rep.getRemedy(0)));
        final SymptomSourceDialog ssd = WaitFor(SymptomSourceDialog.class);
        final JTable table = (JTable) Find(ssd, "SourceTable");
        assertEquals(1, table.getRowCount());
        assertEquals("Samuel Hahnemann", table.getValueAt(0, 1));
        assertEquals("Materia Medica Pura", table.getValueAt(0, 2));
    }

    //------------------------------------------------------------------------------------------------
    // how a user drives the window

    private JTextField SearchEdit() {
        return (JTextField) Find(view.getFrame().getContentPane(), "SearchEdit");
    }

    /** Types text into the search field and presses Enter. */
    private void Search(final String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SearchEdit().setText(text);
            Key(SearchEdit(), KeyEvent.VK_ENTER, false);
        });
    }

    static void Key(final Component c, final int code, final boolean released) {
        final KeyEvent e = new KeyEvent(c, released ? KeyEvent.KEY_RELEASED : KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
        for (final KeyListener kl : c.getKeyListeners()) {
            if (released) {
                kl.keyReleased(e);
            } else {
                kl.keyPressed(e);
            }
        }
    }

    /** Chooses the menu item with this action command. */
    static void Command(final PrescriberView v, final String cmd) {
        for (int x = 0; x < v.getFrame().getJMenuBar().getMenuCount(); x++) {
            final JMenu m = v.getFrame().getJMenuBar().getMenu(x);
            for (final Component c : m.getMenuComponents()) {
                if (c instanceof JMenuItem && cmd.equals(((JMenuItem) c).getActionCommand())) {
                    ((JMenuItem) c).doClick();
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + cmd);
    }

    static List<String> Children(final Object node) {
        final List<String> result = new ArrayList<String>();
        for (int x = 0; x < ((TreeNode) node).getChildCount(); x++) {
            final Object o = ((DefaultMutableTreeNode) ((TreeNode) node).getChildAt(x)).getUserObject();
            result.add(o instanceof SelectedSymptomItem ? ((SelectedSymptomItem) o).sym_name : o.toString());
        }
        return result;
    }

    /** The remedies the book view has drawn, with their grades. */
    private static List<String> Remedies(final BookView bv) throws Exception {
        final Field f = BookView.class.getDeclaredField("text_objects");
        f.setAccessible(true);
        final List<String> result = new ArrayList<String>();
        for (final Object o : new ArrayList<Object>((List<?>) f.get(bv))) {
            final BookView.TextObject to = (BookView.TextObject) o;
            if (to.remedy != null && !to.comment) {
                result.add(to.remedy.getRemSC() + " " + Grade(to));
            }
        }
        return result;
    }

    /** The grade of the remedy in the rubric item the book view paints (BookView.PaintSymptom). */
    private static String Grade(final BookView.TextObject to) {
        for (final SelectedRemSymptom srs : PrescriberView.GetSelectedSymptomsForListDialog(null, to.symptom).get(0).remsymptoms) {
            if (srs.remedy.id == to.remedy.id) {
                return srs.displayGrade;
            }
        }
        return "";
    }

    static Component Find(final Container c, final String name) {
        return PrescriberViewTest.Find(c, name);
    }

    static <T extends Window> T WaitFor(final Class<T> c) throws Exception {
        final AtomicReference<T> w = new AtomicReference<T>();
        WaitUntil(() -> {
            for (final Window x : Window.getWindows()) {
                if (c.isInstance(x) && x.isShowing()) {
                    w.set(c.cast(x));
                }
            }
            return w.get() != null;
        });
        return w.get();
    }

    static void WaitUntil(final Callable<Boolean> condition) throws Exception {
        while (!condition.call()) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> { });
    }
}
