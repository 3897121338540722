/*
 * Drives the main PrescriberView window on the Swing event thread over a sample install folder
 * that has two repertories. It checks the repertory list, the current repertory, the frame title
 * and the list file as repertories are added, switched to and removed. Each test writes a second
 * repertory whose name text is replaced so the two entries can be told apart, initializes
 * Configuration on the folder and then opens the view. The @After method disposes of the frame,
 * and Find is shared with RubricTreeJobsTest for looking up components by name.
 */
package prescriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import common.Configuration;
import common.utils.FileUtils;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import repertory.Database;
import repertory.SampleData;

/** Behind the licence (the test's own password), the repertory list: switch, add, remove. */
public class PrescriberViewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PrescriberView view;

    @After
    public void close() throws Exception {
        // The field is null when a test failed before the view was built, and then there is no
        // frame to dispose.
        if (view != null) {
            SwingUtilities.invokeAndWait(() -> view.getFrame().dispose());
        }
    }

    @Test(timeout = 120000)
    public void repertoryListSwitchAddRemove() throws Exception {
        final String home = SampleData.createInstallFolder(tmp.newFolder());
        new File(home + "other").mkdirs();
        SampleData.buildRepertory(home + "other" + File.separator + "second.rd");
        final String rd = home + "other" + File.separator + "second.rd";
        // The descriptor is rewritten with Second Repertory in place of the sample name, so the
        // list gets a distinct second entry even though both are built from the same sample.
        FileUtils.WriteFile(rd, FileUtils.ReadFile(rd, "\n").replace(SampleData.REPERTORY_NAME, "Second Repertory"), true);
        Configuration.init(home);

        final AtomicReference<PrescriberView> v = new AtomicReference<PrescriberView>();
        // The view is built, packed and shown on the event thread, and the AtomicReference carries
        // it out of the lambda, which cannot assign a local.
        SwingUtilities.invokeAndWait(() -> {
            v.set(new PrescriberView(PrescriberApp.getApplication()));
            v.get().getFrame().pack();
            v.get().getFrame().setVisible(true);
        });
        view = v.get();
        final JList<?> list = (JList<?>) Find(view.getFrame().getContentPane(), "RepertoryList");
        // At start only the sample repertory is listed, and the symptom tree already has chapters
        // under its root.
        assertEquals(Arrays.asList(SampleData.REPERTORY_NAME), Items(list));
        assertTrue(view.SymptomTree.getModel().getChildCount(view.SymptomTree.getModel().getRoot()) > 0);

        // addRepertory is expected to return null here, and the list must then show both names in
        // the order they were added.
        SwingUtilities.invokeAndWait(() -> assertNull(Database.getInstance().addRepertory(rd)));
        assertEquals(Arrays.asList(SampleData.REPERTORY_NAME, "Second Repertory"), Items(list));

        // Switching to index 1 has to move the current repertory, the list selection and the frame
        // title together.
        SwingUtilities.invokeAndWait(() -> view.SetCurrentRepertory(1));
        assertEquals("Second Repertory", Database.getInstance().getCurrentRepertory().getRepertoryName());
        assertEquals(1, list.getSelectedIndex());
        assertTrue(view.getFrame().getTitle().contains("Second Repertory"));

        // Removing the current repertory falls back to the sample one and also drops second.rd
        // from the repertory list file on disk.
        SwingUtilities.invokeAndWait(() -> view.RemoveRepertory(1));
        assertEquals(Arrays.asList(SampleData.REPERTORY_NAME), Items(list));
        assertEquals(SampleData.REPERTORY_NAME, Database.getInstance().getCurrentRepertory().getRepertoryName());
        assertFalse(FileUtils.ReadFile(home + SampleData.REPERTORY_LIST_FILE, "\n").contains("second.rd"));
    }

    /** Scope A keeps each repertory's same-named rubrics; removing a repertory before the current one keeps it current. */
    @Test(timeout = 120000)
    public void searchAllRepertoriesThenRemoveTheFirst() throws Exception {
        final String home = SampleData.createInstallFolder(tmp.newFolder());
        // Here the second repertory sits in the repertories folder next to the sample one rather
        // than in a separate folder.
        final String rd = home + "repertories" + File.separator + "second.rd";
        SampleData.buildRepertory(rd);
        FileUtils.WriteFile(rd, FileUtils.ReadFile(rd, "\n").replace(SampleData.REPERTORY_NAME, "Second Repertory"), true);
        Configuration.init(home);
        view = RubricTreeJobsTest.OpenView();
        SwingUtilities.invokeAndWait(() -> assertNull(Database.getInstance().addRepertory(rd)));

        RubricTreeJobsTest.Command(view, "A");
        RubricTreeJobsTest.Search(view, "pain; head pain");
        // Both repertories come from the same sample, where pain alone matches 4 rubrics, so 8
        // roots means each repertory keeps its own copies instead of merging same-named rubrics.
        assertEquals(8, RubricTreeJobsTest.Children(view.SymptomTree.getModel().getRoot()).size());

        SwingUtilities.invokeAndWait(() -> view.SetCurrentRepertory(1));
        // The second repertory is current, so removing index 0 must leave it current rather than
        // switching to whatever now holds its old index.
        SwingUtilities.invokeAndWait(() -> view.RemoveRepertory(0));
        assertEquals("Second Repertory", Database.getInstance().getCurrentRepertory().getRepertoryName());
    }

    private static List<Object> Items(final JList<?> list) {
        // Copies the model's elements in index order; an empty model gives an empty list.
        final Object[] items = new Object[list.getModel().getSize()];
        for (int x = 0; x < items.length; x++) {
            items[x] = list.getModel().getElementAt(x);
        }
        return Arrays.asList(items);
    }

    /**
     * Searches depth-first by component name, checking a child's own name before searching inside
     * it, and returns null when nothing below c matches.
     */
    static Component Find(final Container c, final String name) {
        for (final Component child : c.getComponents()) {
            if (name.equals(child.getName())) {
                return child;
            }
            if (child instanceof Container) {
                final Component f = Find((Container) child, name);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
