/*
 * Shows, in a dialog titled with a remedy name, which selected repertorization symptoms are
 * covered by groups of symptom source results. The constructor first sorts the results into groups
 * that share a repertory and a symptom set. It then builds a table with one row per selected
 * symptom, one name column and one column per group, and marks covered cells with X. Moving the
 * mouse over a group column lists that group's sources in the text area below the table.
 */
package prescriber;

import common.Language;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import repertory.symptom.SelectedSymptomItem;
import repertory.symptom.Symptom;
import repertory.symptomSource.SymptomSourceResult;

public class SymptomSourceRepertorizationDialog extends javax.swing.JDialog {
    /**
     * Results as passed to the constructor; their order decides which group each one joins, since
     * grouping is first-fit.
     */
    private ArrayList<SymptomSourceResult> combinations = null;
    /**
     * Filled by collateCombinations and null until then. Each inner list holds at least one
     * result, and all its results share one repertory.
     */
    private ArrayList<ArrayList<SymptomSourceResult>> collatedCombinations = null;
    /**
     * Table rows in this order: row z of the table is symptom z.
     */
    private final ArrayList<SelectedSymptomItem> repertorizationSymptoms;
    /**
     * Replaced by each call to updateRepertorizationData and null until the first call, which the
     * mouse listener checks for.
     */
    private JTable table = null;

    /**
     * Rebuilds the table from collatedCombinations, so collateCombinations must have run first or
     * the null list throws here. Each call makes a new table and scroll pane and puts them in the
     * top of the split pane.
     */
    public void updateRepertorizationData() {
        // setup of the repertorization datatable
        DefaultTableModel dtm = new DefaultTableModel(repertorizationSymptoms.size(), collatedCombinations.size() + 1);
        
        // store repertorization symptoms in first table column
        for (int x = 0; x < repertorizationSymptoms.size(); x++) {
            dtm.setValueAt(repertorizationSymptoms.get(x).sym_name, x, 0);
        }

        for (int x = 0; x < collatedCombinations.size(); x++) {
            // Only the group's first result is read. Each later member joined by including all
            // symptoms of an earlier member, so the first member's found symptoms appear in every
            // member.
            for (int y = 0; y < collatedCombinations.get(x).get(0).getFoundPositiveSymptoms().size(); y++) {
                // update the cells based on present repertorization symptoms of a
                // certain repertory.
                for (int z = 0; z < repertorizationSymptoms.size(); z++) {
                    // Symptoms without a repertory are skipped, so their rows stay empty in every
                    // group column.
                    if (repertorizationSymptoms.get(z).getRepertory() != null) {
                        // A cell is marked only when both the id and the repertory match, so an
                        // equal id from another repertory does not count.
                        if (repertorizationSymptoms.get(z).sym_id == collatedCombinations.get(x).get(0).getFoundPositiveSymptoms().get(y).getId() &&
                                repertorizationSymptoms.get(z).getRepertory().equals(collatedCombinations.get(x).get(0).getSymptomSource().getRepertory())) {
                            dtm.setValueAt("X", z, x + 1);
                        }
                    }
                }
            }
        }

        table = new JTable(dtm);
        // The listener field is set before the constructor body runs, so it exists here; each
        // rebuild attaches it to the new table.
        table.addMouseMotionListener(mml);
        for (int x = 0; x < collatedCombinations.size(); x++) {
            // Each group's header shows how many results it holds, e.g. 3 for a group of three
            // sources.
            table.getTableHeader().getColumnModel().getColumn(x + 1).setHeaderValue(collatedCombinations.get(x).size());
        }

        table.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(Language.getInstance().getText(481));
        // With auto-resize off, the preferred widths below are kept and the scroll pane scrolls
        // sideways when the columns are wider than the view.
        table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        table.getColumnModel().getColumn(0).setPreferredWidth(250);
        // Column 1 exists only when there is at least one group, so its width is set only then.
        if (table.getColumnCount() > 1) {
            table.getColumnModel().getColumn(1).setPreferredWidth(100);
        }
        
        JScrollPane scrollPane = new JScrollPane(table);
        jSplitPane1.setTopComponent(scrollPane);
        // Sets the divider to 150, replacing the 180 set in initComponents.
        jSplitPane1.setDividerLocation(150);
        table.repaint();
    }

    /**
     * Shows the sources of the group under the pointer in the text area; dragging does nothing.
     */
    MouseMotionListener mml = new MouseMotionListener() {
            @Override
            public void mouseDragged(MouseEvent e) {
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                if (table != null) {
                    int column = (table).columnAtPoint(e.getPoint());
                    (table).rowAtPoint(e.getPoint());
                    // the first column holds the symptom names, the collated columns start at 1
                    int group = column - 1;
                    // columnAtPoint gives -1 off the table, so group -2 returns here, as do the
                    // name column (group -1) and any column past the last group.
                    if (group < 0 || group >= collatedCombinations.size()) {
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (int x
                            = 0; x < collatedCombinations.get(group).size(); x++) {
                        // Each result adds its source text, then author and work in parentheses,
                        // then the source id, followed by a blank line, e.g. "text (author work) -
                        // 12".
                        sb.append(collatedCombinations.get(group).get(x).getSymptomSource().getText() +
                                " (" + collatedCombinations.get(group).get(x).getSymptomSource().getSource().getAuthor() +
                                " " + collatedCombinations.get(group).get(x).getSymptomSource().getSource().getWork() + ")" +
                                " - " + collatedCombinations.get(group).get(x).getSymptomSource().getId() + "\n\n");
                    }

                    symptomSourceTextArea.setText(sb.toString());
                    // Moves the caret to the start so the text area shows the first entry instead
                    // of scrolling to the end.
                    symptomSourceTextArea.setCaretPosition(0);
                }
            }
        };

    /*
     Groups the combination results into columns: results of the same repertory
     whose found positive symptoms match end up in the same column.
     The results are grouped together in a 2-dimensional ArrayList.
    */
    private void collateCombinations() {
        // [collatedCombinations][combinations]
        ArrayList<ArrayList<SymptomSourceResult>> results = new ArrayList<ArrayList<SymptomSourceResult>>();

        // First-fit grouping: result x joins the first group with a member of the same repertory
        // whose found positive symptoms all appear in x's; otherwise it opens a new group. The
        // test runs one way only, so order matters. With A{1,2}, B{1,2,3} and C{1} in one
        // repertory, B joins A's group because 1 and 2 are in B, but C starts a new group because
        // 2 is missing from C.
        for (int x = 0; x < combinations.size(); x++) {
            int fndId = -1;
            for (int z = 0; z < results.size(); z++) {
                for (int i = 0; i < results.get(z).size(); i++) {
                    boolean fnd = true;
                    // All members of a group share a repertory, so a mismatch on the first member
                    // settles the whole group, and the else branch moves on to the next group.
                    if (combinations.get(x).getSymptomSource().getRepertory().equals(results.get(z).get(i).getSymptomSource().getRepertory())) {
                        for (int j = 0; j < results.get(z).get(i).getFoundPositiveSymptoms().size(); j++) {
                            // loop through the symptoms and check whether the found
                            // positive symptoms match completely.
                            if (!combinations.get(x).getFoundPositiveSymptoms().contains(results.get(z).get(i).getFoundPositiveSymptoms().get(j))) {
                                fnd = false;
                                break;
                            }
                        }
                        // A failed symptom check tries the group's next member, which can hold a
                        // different symptom set.
                        if (!fnd) {
                            continue;
                        }
                        fndId = z;
                        break;
                    } else {
                        // different repertory: go on with the next group
                        fnd = false;
                        break;
                    }
                }
                // Stops scanning groups at the first match, so a result is placed in one group
                // only.
                if (fndId != -1) {
                    break;
                }
            }

            // A new group starts with this result as its first member, so no inner list is ever
            // empty.
            if (fndId == -1) {
                results.add(new ArrayList<SymptomSourceResult>());
                results.get(results.size() - 1).add(combinations.get(x));
            } else {
                results.get(fndId).add(combinations.get(x));
            }
        }
        collatedCombinations = results;
    }

    /**
     * Creates new form SymptomSourceRepertorizationDialog
     */
    public SymptomSourceRepertorizationDialog(java.awt.Frame parent, boolean modal, ArrayList<SymptomSourceResult> combinations,
            String remedyName, ArrayList<SelectedSymptomItem> repertorizationSymptoms) {
        super(parent, modal);
        initComponents();
        setTitle(remedyName);
        this.combinations = combinations;
        this.repertorizationSymptoms = repertorizationSymptoms;

        symptomSourceTextArea.setLineWrap(true);
        symptomSourceTextArea.setWrapStyleWord(true);
        // Order matters: combinations must be stored before grouping, and grouping must run before
        // the table is built. The table also needs jSplitPane1 from initComponents.
        collateCombinations();
        updateRepertorizationData();

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Builds a vertical split pane whose lower half is the wrapping source text area; the
        // upper half stays empty until updateRepertorizationData adds the table.
        jSplitPane1 = new javax.swing.JSplitPane();
        jScrollPane2 = new javax.swing.JScrollPane();
        symptomSourceTextArea = new javax.swing.JTextArea();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N

        jSplitPane1.setDividerLocation(180);
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        symptomSourceTextArea.setColumns(20);
        // The text area font comes from this dialog class's resource map under the key
        // symptomSourceTextArea.font.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(PrescriberApp.class).getContext().getResourceMap(SymptomSourceRepertorizationDialog.class);
        symptomSourceTextArea.setFont(resourceMap.getFont("symptomSourceTextArea.font")); // NOI18N
        symptomSourceTextArea.setLineWrap(true);
        symptomSourceTextArea.setRows(5);
        symptomSourceTextArea.setWrapStyleWord(true);
        symptomSourceTextArea.setName("symptomSourceTextArea"); // NOI18N
        jScrollPane2.setViewportView(symptomSourceTextArea);

        // In a vertical split the right component is the bottom one.
        jSplitPane1.setRightComponent(jScrollPane2);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The split pane fills the content pane, starting at 684 by 354 and able to grow without
        // limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 684, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 354, Short.MAX_VALUE)
        );

        pack();
    }

    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JTextArea symptomSourceTextArea;
}
