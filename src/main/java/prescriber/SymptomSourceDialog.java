/*
 * Shows, in a non-modal window with no owner frame, a table of the sources a repertory holds for
 * one remedy in one rubric, above a read-only text area with the text of the selected source. The
 * constructor builds the widgets first, then loads the source list and fills a fresh table model
 * from it in the same order. It then applies the configured font size and selects the first row.
 * That selection fires the table listener, which copies the matching source's text into the text
 * area. Table row i and list entry i are always the same source, which is what lets the listener
 * look up the text by row.
 */
package prescriber;

import common.Configuration;
import common.Language;
import common.icons.Icons;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

import repertory.Repertory;
import repertory.remedy.Remedy;
import repertory.symptom.Symptom;
import repertory.symptomSource.SymptomSource;

/**
 * Lists the symptom sources of one rubric and remedy (id, author, work, shortcut of each source)
 * and shows the text of the selected one. The constructor builds the data; the caller shows it.
 */
public class SymptomSourceDialog extends javax.swing.JDialog {

    /**
     * Loaded once in the constructor; index i is table row i, so any sorting or filtering of the
     * table would also need the row mapped back before indexing this list.
     */
    private final ArrayList<SymptomSource> sources;

    /** Creates new form SymptomSourceDialog */
    public SymptomSourceDialog(Repertory rep, Symptom symptom, Remedy remedy) {
        // Null owner and false for modal, so the caller's windows stay usable while the dialog is
        // open.
        super((java.awt.Frame) null, false);
        // Creates SourceTable and SourceTextArea, so it must run before anything below touches
        // them.
        initComponents();
        try {
            // Any failure while loading the icon is swallowed, so the dialog still opens with the
            // default icon.
            this.setIconImage(Icons.getInstance().getMainIcon());
        } catch (java.lang.Exception iconException) {}
        setTitle(Language.getInstance().getText(544) + " - " + remedy.getRemName() + ", " + symptom.getSymName());

        // Set before setModel and the row selection below, because the selection listener reads
        // this field.
        sources = rep.getSymptomSourceManager().getSymptomSources(remedy.id, symptom.getId());
        // Zero-row model whose four headers come from the language texts 545 to 548; one row per
        // source is added next.
        DefaultTableModel dtm = new DefaultTableModel(new Object[]{Language.getInstance().getText(545),
            Language.getInstance().getText(546), Language.getInstance().getText(547), Language.getInstance().getText(548)}, 0);
        for (int x = 0; x < sources.size(); x++) {
            dtm.addRow(new Object[]{sources.get(x).getId(), sources.get(x).getSource().getAuthor(),
                sources.get(x).getSource().getWork(), sources.get(x).getSource().getShortcut()});
        }
        SourceTable.setModel(dtm);
        // Narrow id column and wide work column; the other two columns keep the default width.
        SourceTable.getColumnModel().getColumn(0).setPreferredWidth(40);
        SourceTable.getColumnModel().getColumn(2).setPreferredWidth(300);

        // -1 means no size is configured, and the table and text area keep their default fonts.
        int size = Configuration.getInstance().GetSourceDialogTableFontSize();
        if (size != -1) {
            Font ft = new Font(SourceTable.getFont().getName(), SourceTable.getFont().getStyle(), size);
            SourceTable.setFont(ft);
            // Row height follows the new font's line height, so a larger font is not clipped and a
            // smaller one leaves no gap.
            SourceTable.setRowHeight(SourceTable.getFontMetrics(ft).getHeight());
            SourceTextArea.setFont(ft);
        }
        if (sources.size() > 0) {
            // Selecting row 0 fires SourceTableValueChanged, which shows the first source's text;
            // with no sources nothing is selected and the text area stays empty.
            SourceTable.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Number of sources loaded, 0 when the repertory has none for this remedy and rubric; it does
     * not change after construction.
     */
    public int getSymptomSourceCnt() {
        return sources.size();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jSplitPane1 = new javax.swing.JSplitPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        SourceTable = new javax.swing.JTable();
        jScrollPane2 = new javax.swing.JScrollPane();
        SourceTextArea = new javax.swing.JTextArea();

        // Closing disposes the dialog instead of only hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N

        // The table gets the top 150 pixels and the text area the rest.
        jSplitPane1.setDividerLocation(150);
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Removes the editor for Object columns; DefaultTableModel reports Object for every
        // column, so no cell can be edited.
        SourceTable.setDefaultEditor(Object.class, null);
        // At most one row can be selected, so getSelectedRow in the listener names the only
        // selected source.
        SourceTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        SourceTable.setName("SourceTable"); // NOI18N
        // Registered on the selection model, which the later setModel call keeps, so the listener
        // still fires once the real rows are loaded.
        SourceTable.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                SourceTableValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(SourceTable);

        jSplitPane1.setTopComponent(jScrollPane1);

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // Read-only text wrapped at word boundaries, so long source texts need no horizontal
        // scrolling.
        SourceTextArea.setEditable(false);
        SourceTextArea.setColumns(20);
        SourceTextArea.setLineWrap(true);
        SourceTextArea.setRows(5);
        SourceTextArea.setWrapStyleWord(true);
        SourceTextArea.setName("SourceTextArea"); // NOI18N
        jScrollPane2.setViewportView(SourceTextArea);

        // In a vertical split the right component is the bottom one.
        jSplitPane1.setRightComponent(jScrollPane2);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The split pane fills the content pane, preferring 600 by 320 pixels and growing without
        // limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /** Shows the text of the selected source below the table. */
    private void SourceTableValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_SourceTableValueChanged
        // -1 when the selection has been cleared; the previous text is then left as it was.
        int row = SourceTable.getSelectedRow();
        if (row != -1) {
            SourceTextArea.setText(sources.get(row).getText());
            // Moves the caret back to the start, so a long text is shown from its beginning rather
            // than scrolled to the end.
            SourceTextArea.setCaretPosition(0);
        }
    }//GEN-LAST:event_SourceTableValueChanged

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTable SourceTable;
    private javax.swing.JTextArea SourceTextArea;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    // End of variables declaration//GEN-END:variables
}
