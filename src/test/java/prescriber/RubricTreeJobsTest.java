/*
 * Exercises the main window's rubric tree and the dialogs it opens, on a freshly built sample
 * install for each test. Components are driven the way a user would drive them: search text
 * followed by Enter, menu or tool bar commands chosen by action command, key and mouse events
 * handed straight to listeners, and OK buttons found by their label. Assertions read tree nodes
 * through Children and, for the book view, its private layout fields by reflection. Because some
 * results appear only after a call returns, tests poll with WaitUntil and WaitFor, and every open
 * window is disposed after each test.
 */
package prescriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.Configuration;
import common.Language;
import common.utils.UIUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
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
import repertory.symptom.Symptom;

/** Rubric tree, search, history, search window, F1, footnotes and sources, on the sample repertory behind the licence. */
public class RubricTreeJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PrescriberView view;

    @Before
    public void open() throws Exception {
        // Each test gets a new subfolder with freshly built sample files, and Configuration has to
        // be initialized on it before the view is created.
        final String home = SampleData.createInstallFolder(tmp.newFolder());
        Configuration.init(home);
        view = OpenView();
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Every window is disposed, not only the main frame, so that dialogs and hint forms
            // opened by one test do not carry over into the next.
            for (final Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Creates the main window as PrescriberApp does once the licence check has passed. */
    static PrescriberView OpenView() throws Exception {
        final AtomicReference<PrescriberView> v = new AtomicReference<PrescriberView>();
        // Built, packed and shown on the event thread; the reference carries the view out of the
        // lambda, and PrescriberViewTest opens its view the same way.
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
        // The sample's root chapters are Head and then Mind, so child index 0 below is Head.
        assertEquals(Arrays.asList("Head", "Mind"), Children(tree.getModel().getRoot()));
        final DefaultMutableTreeNode head = (DefaultMutableTreeNode) ((TreeNode) tree.getModel().getRoot()).getChildAt(0);
        SwingUtilities.invokeAndWait(() -> tree.expandPath(new TreePath(head.getPath())));
        final DefaultMutableTreeNode pain = (DefaultMutableTreeNode) head.getChildAt(0);
        // Labels are the nodes' user objects as toString renders them; the number in braces
        // matches the rubric id the other tests use, for example 8 for Mind, fear.
        assertEquals(Arrays.asList("pain {1} [2]"), Children(head));
        // Pain's children are not all present when expandPath returns, so the test polls until all
        // three are there before expanding pain.
        WaitUntil(() -> pain.getChildCount() == 3);
        SwingUtilities.invokeAndWait(() -> tree.expandPath(new TreePath(pain.getPath())));
        assertEquals(Arrays.asList("left side {2} [1]", "right side {3} [1]", "throbbing {4} [2]"), Children(pain));

        // a second expansion rebuilds the children in place of adding them again
        final Object first = pain.getChildAt(0);
        SwingUtilities.invokeAndWait(() -> tree.collapsePath(new TreePath(head.getPath())));
        SwingUtilities.invokeAndWait(() -> tree.expandPath(new TreePath(head.getPath())));
        // The loop waits until pain has either extra children or a new first node; had the rebuild
        // appended instead of replacing, the list compared below would have more than three
        // entries.
        WaitUntil(() -> pain.getChildCount() > 3 || pain.getChildCount() == 3 && pain.getChildAt(0) != first);
        assertEquals(Arrays.asList("left side {2} [1]", "right side {3} [1]", "throbbing {4} [2]"), Children(pain));
    }

    @Test(timeout = 60000)
    public void searchFillsTheTreeAndTheCounters() throws Exception {
        Search("anxiety; fear");
        assertEquals(3, Children(view.SymptomTree.getModel().getRoot()).size());
        // The counter labels begin with a count followed by a space: three rubrics matched, and
        // the references label shows 1.
        assertEquals("3", view.SymptomCntLabel.getText().split(" ")[0]);
        assertEquals("1", view.ReferencesCntLabel.getText().split(" ")[0]);
        Search("pain");
        assertEquals(4, Children(view.SymptomTree.getModel().getRoot()).size());
        // A leading minus excludes a word, so of pain's 4 matches the one containing left drops
        // out, leaving 3.
        Search("pain -left");
        assertEquals(3, Children(view.SymptomTree.getModel().getRoot()).size());
        // a trailing dot ends the word, also where it opens the rubric
        Search("head.");
        assertEquals(5, Children(view.SymptomTree.getModel().getRoot()).size());
        // phrases of several words, each word anywhere in the rubric; the synonym of fear
        Search("side left; anxiety night");
        assertEquals(Arrays.asList("Head, pain, left side {2} [1]", "Mind, anxiety, night {7} [1]"), Children(view.SymptomTree.getModel().getRoot()));
        Search("fright");
        assertEquals(Arrays.asList("Mind, fear {8} [2]"), Children(view.SymptomTree.getModel().getRoot()));
        // Quotes make the words a phrase in that order, and side left appears only as left side,
        // so nothing matches.
        Search("\"side left\"");
        assertEquals(0, Children(view.SymptomTree.getModel().getRoot()).size());
        // A quoted full rubric path matches just that rubric, and the counter agrees with 1.
        Search("\"Mind, anxiety\"");
        assertEquals(1, Children(view.SymptomTree.getModel().getRoot()).size());
        assertEquals("1", view.SymptomCntLabel.getText().split(" ")[0]);
        // An empty search restores the chapter roots and leaves the counter label empty.
        Search("");
        assertEquals(Arrays.asList("Head", "Mind"), Children(view.SymptomTree.getModel().getRoot()));
        assertEquals("", view.SymptomCntLabel.getText());
    }

    @Test(timeout = 60000)
    public void historyGoesBackAndForward() throws Exception {
        Search("pain");
        Search("anxiety");
        // Two searches leave two history entries; going back restores both the text and its 4
        // results, and going forward returns to anxiety with its 2.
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
        // search in the repertories ticked in RepertorySelectDialog
        final java.util.concurrent.CountDownLatch done = mm.MMPacks.later(() -> ((AbstractButton) Find(srd, "SearchInAllRepertoriesButton")).doClick());
        final RepertorySelectDialog rsd = WaitFor(RepertorySelectDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            ((AbstractButton) Find(rsd, "SelectAllCheckBox")).doClick();
            Ok(rsd);
        });
        done.await();
        // The search window's scope button shows as selected only after the selection dialog has
        // closed, so the test waits for it.
        WaitUntil(() -> srd.SearchSelectedRepertoriesButton.isSelected());
        SwingUtilities.invokeAndWait(() -> {
            srd.SearchEdit.setText("throbbing");
            srd.PerformSearch();
            tree.setSelectionRow(0);
            // Enter is delivered as a key release, and the assertion below shows the selected
            // rubric added to the view's RemSymptomsTree.
            Key(tree, KeyEvent.VK_ENTER, true);
        });
        // The label begins with the number of rubrics found, and throbbing matches exactly one.
        assertEquals("1", ((JLabel) Find(srd, "SymptomLabel")).getText().split(" ")[0]);
        assertEquals(Arrays.asList("Head, pain, throbbing"), Children(view.RemSymptomsTree.getModel().getRoot()));
    }

    @Test(timeout = 60000)
    public void f1ListsTheRemediesOfARubricWithTheirGrades() throws Exception {
        Search("\"Head, pain\"");
        SwingUtilities.invokeAndWait(() -> {
            view.SymptomTree.setSelectionRow(0);
            // F1 on the selected rubric opens the hint form, whose book view lists that rubric's
            // remedies.
            Key(view.SymptomTree, KeyEvent.VK_F1, false);
        });
        final SymptomTreeHintForm hint = WaitFor(SymptomTreeHintForm.class);
        final BookView bv = hint.getBookView();
        // The book view lays out its text later, so the test waits for remedies before comparing
        // short names with grades for rubric id 1, the pain rubric.
        WaitUntil(() -> Remedies(bv, 1).size() > 0);
        assertEquals(Arrays.asList("Acon. 3", "Bell. 2"), Remedies(bv, 1));
    }

    /** Ctrl-click on a remedy in the book view selects it, a second one deselects it. */
    @Test(timeout = 60000)
    public void ctrlClickOnARemedyTogglesItsHighlight() throws Exception {
        Search("\"Head, pain\"");
        SwingUtilities.invokeAndWait(() -> {
            view.SymptomTree.setSelectionRow(0);
            Key(view.SymptomTree, KeyEvent.VK_F1, false);
        });
        final BookView bv = WaitFor(SymptomTreeHintForm.class).getBookView();
        WaitUntil(() -> Remedies(bv, 1).size() > 0);
        // selected_rem_id is private, so it is read by reflection: one entry after the first
        // Ctrl-click and none after the second.
        final Field f = BookView.class.getDeclaredField("selected_rem_id");
        f.setAccessible(true);
        CtrlClickFirstRemedy(bv);
        assertEquals(1, ((List<?>) f.get(bv)).size());
        CtrlClickFirstRemedy(bv);
        assertEquals(0, ((List<?>) f.get(bv)).size());
    }

    @Test(timeout = 60000)
    public void footnoteAddedThroughTheDialogReadsBack() throws Exception {
        Search("\"Mind, fear\"");
        SwingUtilities.invokeAndWait(() -> view.SymptomTree.setSelectionRow(0));
        // invokeLater lets this thread go on to find and fill the dialog that the command opens,
        // instead of waiting inside the command.
        SwingUtilities.invokeLater(() -> Command(view, "Add Comment"));
        final CommentDialog cd = WaitFor(CommentDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            cd.CommentTextArea.setText("with trembling");
            Ok(cd);
        });
        final Repertory rep = Database.getInstance().getCurrentRepertory();
        // Id 8 is Mind, fear, the selected rubric; the comment has to be stored in the symptom
        // manager, and the dialog has to show it prefilled when it is opened again.
        assertEquals("with trembling", rep.getSymptomManager().GetSymptomComment(8));
        SwingUtilities.invokeAndWait(() -> view.SymptomTree.setSelectionRow(0));
        SwingUtilities.invokeLater(() -> Command(view, "Add Comment"));
        final CommentDialog again = WaitFor(CommentDialog.class);
        assertEquals("with trembling", again.CommentTextArea.getText());
    }

    @Test(timeout = 60000)
    public void sourcesDialogShowsAuthorAndWork() throws Exception {
        final Repertory rep = Database.getInstance().getCurrentRepertory();
        // Rubric 7 with the repertory's first remedy gives one source row, with the author in
        // column 1 and the work in column 2.
        SwingUtilities.invokeAndWait(() -> UIUtils.displaySymptomSources(rep, rep.getSymptomManager().GetSymptom(7), rep.getRemedy(0)));
        final SymptomSourceDialog ssd = WaitFor(SymptomSourceDialog.class);
        final JTable table = (JTable) Find(ssd, "SourceTable");
        assertEquals(1, table.getRowCount());
        assertEquals("Samuel Hahnemann", table.getValueAt(0, 1));
        assertEquals("Materia Medica Pura", table.getValueAt(0, 2));
    }

    /** The book view of the whole tree reaches Mind and its cross-reference fear -> anxiety. */
    @Test(timeout = 60000)
    public void bookViewOfTheWholeTreeReachesEveryChapter() throws Exception {
        Command(view, "BookView");
        // The book view is drawn later, so the test waits until the cross-referenced Mind, fear
        // appears, and only then checks for Head, pain.
        WaitUntil(() -> Drawn(view.SymptomTreeBook).contains("Mind, fear"));
        assertTrue(Drawn(view.SymptomTreeBook).contains("Head, pain"));
    }

    /** A new book view, such as the hover hint's, takes the font size stored by an earlier one. */
    @Test(timeout = 60000)
    public void aNewBookViewTakesTheStoredFontSize() throws Exception {
        // The baseline is the font size of the main book view's first style, read before the
        // stored size changes.
        final int size = FirstFont(view.SymptomTreeBook).getSize();
        // Storing 2 has to make a newly created view's first font 2 points larger than the
        // baseline, so a 12-point baseline gives 14.
        Configuration.getInstance().setBookViewFontSize(2);
        final AtomicReference<BookView> bv = new AtomicReference<BookView>();
        SwingUtilities.invokeAndWait(() -> bv.set(BookView.getBookView(view)));
        assertEquals(size + 2, FirstFont(bv.get()).getSize());
    }

    private static Font FirstFont(final BookView bv) throws Exception {
        final Field f = BookView.class.getDeclaredField("styles");
        f.setAccessible(true);
        // Reads the private styles field by reflection and compares the first style of its first
        // group.
        return ((List<List<BookView.Style>>) f.get(bv)).get(0).get(0).font;
    }

    @Test(timeout = 60000)
    public void theHoverHintHidesItself() throws Exception {
        final DefaultMutableTreeNode head = (DefaultMutableTreeNode) ((TreeNode) view.SymptomTree.getModel().getRoot()).getChildAt(0);
        // beside the pointer, as the tree places it
        final Point p = MouseInfo.getPointerInfo().getLocation();
        // The hint is placed 20 right and 10 down from the current pointer position, and the test
        // then only waits for it to turn invisible on its own.
        SwingUtilities.invokeAndWait(() -> view.SetToolTip(p.x + 20, p.y + 10, view.SymptomTree, head.getUserObject(), false, false));
        final SymptomTreeHintForm hint = WaitFor(SymptomTreeHintForm.class);
        WaitUntil(() -> !hint.isVisible());
    }

    @Test(timeout = 60000)
    public void exploreRubricShowsItInTheWholeTree() throws Exception {
        Command(view, "SearchNewWindow");
        final SearchResultDialog srd = WaitFor(SearchResultDialog.class);
        final JTree tree = (JTree) Find(srd, "SymptomTree");
        SwingUtilities.invokeAndWait(() -> {
            srd.SearchEdit.setText("fear");
            srd.PerformSearch();
            tree.setSelectionRow(0);
            // F3 on the found rubric has to select it in the main tree while that tree keeps its
            // chapter roots instead of showing search results.
            Key(tree, KeyEvent.VK_F3, false);
        });
        final TreePath selected = view.SymptomTree.getSelectionPath();
        assertEquals("Mind, fear", ((Symptom) ((DefaultMutableTreeNode) selected.getLastPathComponent()).getUserObject()).getSymName());
        assertEquals(Arrays.asList("Head", "Mind"), Children(view.SymptomTree.getModel().getRoot()));
    }

    /** The rubrics that the book view has laid out. */
    private static List<String> Drawn(final BookView bv) throws Exception {
        final List<String> result = new ArrayList<String>();
        for (final BookView.TextObject to : TextObjects(bv)) {
            // Layout objects that carry no symptom are left out, so only rubric names are
            // collected.
            if (to.symptom != null) {
                result.add(to.symptom.getSymName());
            }
        }
        return result;
    }

    /** A copy of what the book view has laid out. */
    private static List<BookView.TextObject> TextObjects(final BookView bv) throws Exception {
        final Field f = BookView.class.getDeclaredField("text_objects");
        f.setAccessible(true);
        final List<BookView.TextObject> result = new ArrayList<BookView.TextObject>();
        // The loop runs over a new ArrayList copy of the field, so callers work on a snapshot
        // rather than the view's live list.
        for (final Object o : new ArrayList<Object>((List<?>) f.get(bv))) {
            result.add((BookView.TextObject) o);
        }
        return result;
    }

    //------------------------------------------------------------------------------------------------
    // how a user drives the window

    private JTextField SearchEdit() {
        return (JTextField) Find(view.getFrame().getContentPane(), "SearchEdit");
    }

    private void Search(final String text) throws Exception {
        Search(view, text);
    }

    /** Types text into the search field and presses Enter. */
    static void Search(final PrescriberView v, final String text) throws Exception {
        final JTextField edit = (JTextField) Find(v.getFrame().getContentPane(), "SearchEdit");
        // The text and the key press share one event-thread task, so the search runs on the text
        // that was just set.
        SwingUtilities.invokeAndWait(() -> {
            edit.setText(text);
            Key(edit, KeyEvent.VK_ENTER, false);
        });
    }

    static void Key(final Component c, final int code, final boolean released) {
        // A synthetic event with no modifiers and no character is handed to each listener directly
        // rather than posted to the queue, so it arrives without focus; released picks keyReleased
        // over keyPressed.
        final KeyEvent e = new KeyEvent(c, released ? KeyEvent.KEY_RELEASED : KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
        for (final KeyListener kl : c.getKeyListeners()) {
            if (released) {
                kl.keyReleased(e);
            } else {
                kl.keyPressed(e);
            }
        }
    }

    /** Chooses the menu item (or else the tool bar button) with this action command. */
    static void Command(final PrescriberView v, final String cmd) {
        // Menus are searched first through their popup menus; only if no menu has the command is
        // the content pane searched, and a command found nowhere fails the test.
        for (int x = 0; x < v.getFrame().getJMenuBar().getMenuCount(); x++) {
            if (Click(v.getFrame().getJMenuBar().getMenu(x).getPopupMenu(), cmd)) {
                return;
            }
        }
        if (!Click(v.getFrame().getContentPane(), cmd)) {
            throw new AssertionError("no command " + cmd);
        }
    }

    /** Clicks the first button or menu item under c with this action command. */
    static boolean Click(final Container c, final String cmd) {
        final AbstractButton b = Item(c, cmd);
        if (b != null) {
            b.doClick();
        }
        // Reports whether a match existed; doClick has already fired the button's action by the
        // time this returns.
        return b != null;
    }

    /** The first button or menu item under c with this action command, or null. */
    static AbstractButton Item(final Container c, final String cmd) {
        for (final Component child : c.getComponents()) {
            if (child instanceof AbstractButton && cmd.equals(((AbstractButton) child).getActionCommand())) {
                return (AbstractButton) child;
            }
            // A JMenu is searched through its popup menu because its items are not among its own
            // components; other containers are searched directly, and leaves give null.
            final AbstractButton b = child instanceof JMenu ? Item(((JMenu) child).getPopupMenu(), cmd) : child instanceof Container ? Item((Container) child, cmd) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    static List<String> Children(final Object node) {
        final List<String> result = new ArrayList<String>();
        for (int x = 0; x < ((TreeNode) node).getChildCount(); x++) {
            final Object o = ((DefaultMutableTreeNode) ((TreeNode) node).getChildAt(x)).getUserObject();
            // Search results hold SelectedSymptomItem, whose sym_name is the text compared; any
            // other user object is compared through toString.
            result.add(o instanceof SelectedSymptomItem ? ((SelectedSymptomItem) o).sym_name : o.toString());
        }
        return result;
    }

    /** The remedies the book view has drawn, with their grades. */
    private static List<String> Remedies(final BookView bv, final int symId) throws Exception {
        final List<String> result = new ArrayList<String>();
        for (final BookView.TextObject to : TextObjects(bv)) {
            // Comment objects are skipped, so each remedy entry appears once as its short name
            // followed by its grade from the repertory data.
            if (to.remedy != null && !to.comment) {
                result.add(to.remedy.getRemSC() + " " + Grade(to.remedy.id, symId));
            }
        }
        return result;
    }

    private static void CtrlClickFirstRemedy(final BookView bv) throws Exception {
        final List<BookView.TextObject> objects = TextObjects(bv);
        // The layout snapshot is taken outside the event thread and then used inside it; only the
        // first remedy entry is clicked before returning.
        SwingUtilities.invokeAndWait(() -> {
            for (final BookView.TextObject to : objects) {
                if (to.remedy != null && !to.comment) {
                    // The click lands one pixel inside the remedy's rectangle with Ctrl held and
                    // is passed to each mouse listener directly.
                    final MouseEvent e = new MouseEvent(bv, MouseEvent.MOUSE_CLICKED, 0, InputEvent.CTRL_DOWN_MASK, to.rectangle.x + 1, to.rectangle.y + 1, 1, false, MouseEvent.BUTTON1);
                    for (final MouseListener ml : bv.getMouseListeners()) {
                        ml.mouseClicked(e);
                    }
                    return;
                }
            }
        });
    }

    /** The grade of the remedy in the rubric item the book view paints from (its style follows it). */
    private static String Grade(final short remId, final int symId) {
        for (final SelectedRemSymptom srs : Database.getInstance().getCurrentRepertory().getRemSymptomManager().GetRemedySymptom(symId)) {
            // Entries are matched by remedy id among the rubric's remedy entries, and a remedy
            // that is not in the rubric gives an empty grade.
            if (srs.remedy.id == remId) {
                return srs.displayGrade;
            }
        }
        return "";
    }

    /** Presses the dialog's OK button. */
    static boolean Ok(final Container c) {
        for (final Component child : c.getComponents()) {
            // A button counts as OK when its text equals entry 0 of the current language's texts;
            // the search is depth-first and stops at the first such button.
            if (child instanceof JButton && Language.getInstance().getText(0).equals(((JButton) child).getText())) {
                ((JButton) child).doClick();
                return true;
            }
            if (child instanceof Container && Ok((Container) child)) {
                return true;
            }
        }
        return false;
    }

    static Component Find(final Container c, final String name) {
        // Shared with PrescriberViewTest so that both classes match components by name in the same
        // way.
        return PrescriberViewTest.Find(c, name);
    }

    static <T extends Window> T WaitFor(final Class<T> c) throws Exception {
        final AtomicReference<T> w = new AtomicReference<T>();
        WaitUntil(() -> {
            // Each poll scans all windows; any showing instance is enough, and when there are
            // several, the last one in getWindows order is returned.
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
        // Polls every 50 ms with no limit of its own, so a condition that never comes true ends
        // only at the test's timeout.
        while (!condition.call()) {
            Thread.sleep(50);
        }
        // The empty task returns only after the events queued before it have run, so event-thread
        // work is finished before the caller reads state.
        SwingUtilities.invokeAndWait(() -> { });
    }
}
