/*
 * Shows one check box for each repertory name the database reports and, when OK is pressed, turns
 * the ticked boxes into a list of names for the caller to read. The constructor builds the fixed
 * form, then adds the check boxes, so their count depends on how many repertories are loaded at
 * that moment. The select-all box and the OK handler both work through check_boxes. The OK and
 * Cancel handlers only hide the dialog. A caller that opened it modally resumes after
 * setVisible(true) and then inspects sel_items.
 */
package prescriber;

import common.Language;
import common.icons.Icons;

import java.util.ArrayList;

import javax.swing.JCheckBox;

import repertory.Database;

/**
 * Lets the user tick the loaded repertories to search in. sel_items holds the ticked names after
 * OK and stays null when the dialog is cancelled or closed.
 */
public class RepertorySelectDialog extends javax.swing.JDialog {

    /**
     * Each press of OK replaces this with a new list. Cancel and closing the window leave whatever
     * it held before, so a dialog shown again after an earlier OK keeps the earlier list.
     */
    public ArrayList<String> sel_items = null;

    /**
     * Holds one box per repertory name, in the order the database returned them. It does not
     * include the select-all box, so select-all and OK never touch or report that box.
     */
    private final ArrayList<JCheckBox> check_boxes = new ArrayList<JCheckBox>();

    /** Creates new form RepertorySelectDialog */
    public RepertorySelectDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Must run first, because it creates the title-bearing components and the panel that the
        // following lines fill.
        initComponents();
        // Any exception while loading the icon is swallowed, so the dialog still opens with the
        // default window icon.
        try {
            this.setIconImage(Icons.getInstance().getMainIcon());
        } catch (java.lang.Exception iconException) {}
        setTitle(Language.getInstance().getText(521));
        SelectAllCheckBox.setText(Language.getInstance().getText(522));
        MainCaption.setText(Language.getInstance().getText(523));

        // With no names, the panel stays empty and OK produces an empty list.
        ArrayList<String> names = Database.getInstance().getRepertoryNames();
        for (int x = 0; x < names.size(); x++) {
            JCheckBox cb = new JCheckBox(names.get(x));
            check_boxes.add(cb);
            RepertoriesPanel.add(cb);
        }
        // Packs again because the check boxes were added after initComponents had already packed
        // the form, so their size would otherwise not be counted.
        pack();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        MainCaption = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        RepertoriesPanel = new javax.swing.JPanel();
        SelectAllCheckBox = new javax.swing.JCheckBox();
        OKButton = new javax.swing.JButton();
        CancelButton = new javax.swing.JButton();

        // Closing the window disposes it without running either button handler, so sel_items is
        // left as it was.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N

        MainCaption.setName("MainCaption"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        RepertoriesPanel.setName("RepertoriesPanel"); // NOI18N
        // Stacks the boxes vertically. The scroll pane around the panel scrolls once the list is
        // taller than the pane's height.
        RepertoriesPanel.setLayout(new javax.swing.BoxLayout(RepertoriesPanel, javax.swing.BoxLayout.Y_AXIS));
        jScrollPane1.setViewportView(RepertoriesPanel);

        SelectAllCheckBox.setName("SelectAllCheckBox"); // NOI18N
        SelectAllCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SelectAllCheckBoxActionPerformed(evt);
            }
        });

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
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(MainCaption)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                    .addComponent(SelectAllCheckBox)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(OKButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(CancelButton)))
                .addContainerGap())
        );
        // Gives OK and Cancel the same width whatever their translated texts are.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {CancelButton, OKButton});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(MainCaption)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(SelectAllCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(OKButton)
                    .addComponent(CancelButton))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void SelectAllCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SelectAllCheckBoxActionPerformed
        // Copies the select-all state onto every box. Ticking or unticking single boxes later does
        // not update the select-all box.
        for (int x = 0; x < check_boxes.size(); x++) {
            check_boxes.get(x).setSelected(SelectAllCheckBox.isSelected());
        }
    }//GEN-LAST:event_SelectAllCheckBoxActionPerformed

    private void OKButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_OKButtonActionPerformed
        // A new list is made even when nothing is ticked. An empty list therefore marks OK with no
        // choice, unlike the null left by Cancel. For example, boxes A, B, C with A and C ticked
        // give [A, C].
        sel_items = new ArrayList<String>();
        for (int x = 0; x < check_boxes.size(); x++) {
            if (check_boxes.get(x).isSelected()) {
                sel_items.add(check_boxes.get(x).getText());
            }
        }
        // Hides rather than disposes, which returns control to a modal caller waiting in
        // setVisible(true).
        setVisible(false);
    }//GEN-LAST:event_OKButtonActionPerformed

    private void CancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CancelButtonActionPerformed
        // Hides only. sel_items is not reset.
        setVisible(false);
    }//GEN-LAST:event_CancelButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton CancelButton;
    private javax.swing.JLabel MainCaption;
    private javax.swing.JButton OKButton;
    private javax.swing.JPanel RepertoriesPanel;
    private javax.swing.JCheckBox SelectAllCheckBox;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
