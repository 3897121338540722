package prescriber;

import repertory.Repertory;
import repertory.symptom.Symptom;

/**
 * Small undecorated popup that BookView shows near the mouse with the footnote of a rubric; BookView
 * hides it again.
 */
public class CommentDisplayDialog extends javax.swing.JDialog {

    /** Creates new form CommentDisplayDialog */
    public CommentDisplayDialog(java.awt.Frame parent, PrescriberView pw, Repertory rep, Symptom symptom) {
        super(parent, false);
        initComponents();
        rep.setComponentOrientation(symptomCommentTextArea);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        symptomCommentTextArea = new javax.swing.JTextArea();

        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setFocusableWindowState(false);
        setName("Form"); // NOI18N
        setUndecorated(true);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        symptomCommentTextArea.setEditable(false);
        symptomCommentTextArea.setBackground(new java.awt.Color(255, 255, 225));
        symptomCommentTextArea.setColumns(30);
        symptomCommentTextArea.setLineWrap(true);
        symptomCommentTextArea.setRows(6);
        symptomCommentTextArea.setWrapStyleWord(true);
        symptomCommentTextArea.setName("symptomCommentTextArea"); // NOI18N
        jScrollPane1.setViewportView(symptomCommentTextArea);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    public javax.swing.JTextArea symptomCommentTextArea;
    // End of variables declaration//GEN-END:variables
}
