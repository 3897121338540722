/*
 * Edits the footnote of one rubric, stored in the repertory's SymptomManager under the rubric's
 * id. When a rubric is given, the constructor loads its current footnote into the text area. OK
 * then writes the text back to both the manager and the rubric object and refreshes the comment
 * message of the main window. Without a rubric the repertory is never used, so both buttons only
 * hide the dialog and the caller fills CommentTextArea itself. Both buttons hide rather than
 * dispose, so the dialog and its text are still there when a modal setVisible returns.
 */
package prescriber;

import common.Language;

import javax.swing.JFrame;

import repertory.Repertory;
import repertory.symptom.Symptom;

/**
 * Edits the footnote of a rubric. Without a rubric (UIUtils.showTextDialog) it only shows the text
 * put into CommentTextArea.
 */
public class CommentDialog extends javax.swing.JDialog {

    private final Repertory repertory;
    private final Symptom symptom;
    /**
     * Optional: when null, OK still stores the footnote but no main window message is updated.
     */
    private final PrescriberView main_form;

    /** Creates new form CommentDialog */
    public CommentDialog(JFrame parent, boolean modal, Repertory rep, Symptom symptom, PrescriberView pw) {
        super(parent, modal);
        this.repertory = rep;
        this.symptom = symptom;
        this.main_form = pw;
        initComponents();
        if (symptom != null) {
            setTitle(Language.getInstance().getText(779) + " - " + symptom.getSymName());
            String comment = rep.getSymptomManager().GetSymptomComment(symptom.getId());
            // A missing footnote is shown as empty text, so OK on an untouched area stores an
            // empty string for that rubric.
            CommentTextArea.setText(comment == null ? "" : comment);
            rep.setComponentOrientation(CommentTextArea);
        }
        // Comes after initComponents, whose pack gives the dialog the size used to center it over
        // parent.
        setLocationRelativeTo(parent);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        CommentTextArea = new javax.swing.JTextArea();
        OKButton = new javax.swing.JButton();
        CancelButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        CommentTextArea.setColumns(40);
        CommentTextArea.setLineWrap(true);
        CommentTextArea.setRows(10);
        CommentTextArea.setWrapStyleWord(true);
        CommentTextArea.setName("CommentTextArea"); // NOI18N
        jScrollPane1.setViewportView(CommentTextArea);

        OKButton.setText(Language.getInstance().getText(0));
        OKButton.setName("OKButton"); // NOI18N
        OKButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OKButtonActionPerformed(evt);
            }
        });

        CancelButton.setText(Language.getInstance().getText(1));
        CancelButton.setName("CancelButton"); // NOI18N
        CancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CancelButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The text area's scroll pane takes all extra width and height, and the button row sits
        // under it, aligned right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(OKButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(CancelButton)))
                .addContainerGap())
        );
        // Gives OK and Cancel the same width, the wider of the two.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {CancelButton, OKButton});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(OKButton)
                    .addComponent(CancelButton))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Writes the text as the rubric's footnote through the repertory's SymptomManager (which marks
     * the repertory changed) and into the given rubric object, then shows it in the main window.
     */
    private void OKButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_OKButtonActionPerformed
        if (symptom != null) {
            String comment = CommentTextArea.getText();
            // The manager is written first and the rubric object after, so the in-memory rubric
            // shows the same text as the stored footnote.
            repertory.getSymptomManager().SetSymptomComment(symptom.getId(), comment);
            symptom.setSymComment(comment);
            if (main_form != null) {
                // The rubric name goes through Utils.FilterRepertorizationSymptomName before it is
                // shown with the new text.
                main_form.setActiveCommentsMessage(Utils.FilterRepertorizationSymptomName(repertory, symptom.getSymName()), comment);
            }
        }
        // Hidden, not disposed; the window's close button, by contrast, disposes it through
        // DISPOSE_ON_CLOSE.
        setVisible(false);
    }//GEN-LAST:event_OKButtonActionPerformed

    private void CancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CancelButtonActionPerformed
        // Nothing is written; the edited text stays in the area but is not stored.
        setVisible(false);
    }//GEN-LAST:event_CancelButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton CancelButton;
    /**
     * Public so that a caller without a rubric can put the text to show here.
     */
    public javax.swing.JTextArea CommentTextArea;
    private javax.swing.JButton OKButton;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
