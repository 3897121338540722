/*
 * Shows category names as check-box rows in a tree and collects those the user ticks. The caller
 * calls SetCategories to build the rows and SetSelectedCategories to give the starting list. The
 * dialog then edits that list in place as rows are pressed. CheckBoxRenderer draws each row
 * checked when its text is in selected_categories, and CheckTreeMousePressed changes the list and
 * repaints. OK copies the list into result and hides the window; GetResult returns null until that
 * happens.
 */
package prescriber;

import common.Language;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/** Dialog with tree control
 */
public final class SelectDialog extends JDialog 
{
    /**
     * Every category name, sorted by SetCategories; the first command row copies it wholesale into
     * selected_categories.
     */
    private ArrayList<String> categories = new ArrayList<String>();
    /**
     * Shared between the mouse handler, which edits it, and the renderer, which reads it on every
     * repaint.
     */
    private ArrayList<String> selected_categories = new ArrayList<String>();
    /**
     * Stays null unless OK is pressed, which lets callers detect that the dialog was closed
     * without confirming.
     */
    private ArrayList<String> result = null;
    
    /** Return categories that were checked by user, or null if OK was not pressed
     */
    public ArrayList<String> GetResult()
    {
        // Returns the list built by the OK handler, so later clicks do not change a result already
        // taken.
        return result;
    }
    
    /** Set dialog title
     */
    public void SetTitle(String title)
    {
        setTitle(title);
    }
    
    /** Set dialog label
     */
    public void SetLabel(String label)
    {
        // Changes only the label above the tree; the window title is set separately through
        // SetTitle.
        SelectLabel.setText(label);
    }
    
    /** Set all possible categories which will show up in the tree
     */
    public void SetCategories(ArrayList<String> cat)
    {
        // Keeps the caller's list itself and sorts it in place, so the caller sees the new order
        // too.
        categories = cat;
        Collections.sort(categories);
        // The root's own label never shows because the tree hides its root; only its children
        // appear as rows.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Results");
        DefaultMutableTreeNode node;
        // The two command rows come before the sorted names. For example, categories [b, a] give
        // rows: text 742, text 743, a, b.
        node = new DefaultMutableTreeNode(Language.getInstance().getText(742));
        root.add(node);
        node = new DefaultMutableTreeNode(Language.getInstance().getText(743));
        root.add(node);
        for ( String s : categories )
        {
            node = new DefaultMutableTreeNode(s);
            root.add(node);
        }
        // A throwaway JTree is built only for the model it creates around root; that model is
        // installed on CheckTree.
        JTree tree = new JTree(root);
        CheckTree.setModel(tree.getModel());
    }
    
    /** Set categories which will be checked
     */
    public void SetSelectedCategories(ArrayList<String> cat)
    {
        // Stores the reference rather than a copy, so later row clicks add to and remove from the
        // caller's list directly.
        selected_categories = cat;
    }
    
    /**
    * Tree cell renderer.
    */
    final class CheckBoxRenderer implements TreeCellRenderer
    {
        JLabel label = new JLabel();
        /**
         * One check box is reused for every row; each call resets its text and checked state
         * before returning it.
         */
        JCheckBox checkBox;

        public CheckBoxRenderer()
        {
            label.setBorder(null);

            checkBox = new JCheckBox();
            // Matches the tree background so the box does not show as a separate patch on each
            // row.
            checkBox.setBackground(UIManager.getColor("Tree.background"));
            checkBox.setBorder(null);
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            // A node whose object is not a String is drawn checked only if its String children are
            // all selected. The scan stops at the first null or non-String child and keeps the
            // current result, so a childless node draws checked.
            if ( node.getUserObject() instanceof String == false )
            {
                boolean sel = true;
                for ( int x = 0; x < node.getChildCount(); x++ )
                {
                    DefaultMutableTreeNode n = (DefaultMutableTreeNode) node.getChildAt(x);
                    String mmx = null;
                    try 
                    {
                        // A non-String object makes this cast throw; the catch ends the scan.
                        mmx = (String)n.getUserObject();
                    }
                    catch ( Exception e )
                    {
                        break;
                    }
                    if ( mmx == null )break;
                    if ( selected_categories.contains(mmx) == false )
                    {
                        sel = false;
                        break;
                    }
                }
                checkBox.setText(node.toString());
                checkBox.setSelected(sel);
                return checkBox;
            }
            String splitNode = (String)node.getUserObject();                
            // String rows show plain membership. With selected [a], row "a" is checked and row "b"
            // is not; command rows are checked only if their own text is in the list.
            if ( selected_categories.contains(splitNode) ) checkBox.setSelected(true);
            else checkBox.setSelected(false);
            checkBox.setText(splitNode);
            return checkBox;
        }
    }
    
    
    
    
    public SelectDialog(Frame parent, boolean modal) 
    {
        super(parent, modal);
        initComponents();
        // Installed after initComponents, which is where CheckTree is created.
        CheckTree.setCellRenderer(new CheckBoxRenderer());
        OKButton.setText(Language.getInstance().getText(0));
        Language.getInstance().setComponentOrientation(CheckTree);
        Language.getInstance().setComponentOrientation(SelectLabel);
    }

    private void initComponents() 
    {
        SelectLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        CheckTree = new JTree();
        OKButton = new JButton();

        setName("Form"); 

        ResourceMap resourceMap = Application.getInstance(PrescriberApp.class).getContext().getResourceMap(SelectDialog.class);
        SelectLabel.setText(resourceMap.getString("SelectLabel.text")); 
        SelectLabel.setName("SelectLabel"); 

        jScrollPane1.setName("jScrollPane1"); 

        CheckTree.setName("CheckTree"); 
        // Hides the root so the command rows and categories appear as a flat list.
        CheckTree.setRootVisible(false);
        // Toggling is driven by mousePressed, the second method in this adapter.
        CheckTree.addMouseListener(new MouseAdapter() 
        {
            public void mouseClicked(MouseEvent evt) 
            {
                CheckTreeMouseClicked(evt);
            }
            public void mousePressed(MouseEvent evt) 
            {
                CheckTreeMousePressed(evt);
            }
        });
        CheckTree.addTreeSelectionListener(new TreeSelectionListener() 
        {
            public void valueChanged(TreeSelectionEvent evt) 
            {
                CheckTreeValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(CheckTree);

        OKButton.setIcon(resourceMap.getIcon("OKButton.icon")); 
        OKButton.setText(resourceMap.getString("OKButton.text")); 
        OKButton.setName("OKButton"); 
        OKButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                OKButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE))
                    .addComponent(OKButton, GroupLayout.Alignment.TRAILING)
                    .addComponent(SelectLabel, GroupLayout.DEFAULT_SIZE, 490, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(SelectLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(OKButton)
                .addContainerGap())
        );
        // Sizes the window from the layout, which prefers a 480 by 275 pixel tree area.
        pack();
    }
    
    private void CheckTreeValueChanged(TreeSelectionEvent evt) 
    {

    }
    
    private void CheckTreeMouseClicked(MouseEvent evt) 
    {
        
    }

    private void OKButtonActionPerformed(ActionEvent evt) 
    {
        // A fresh copy keeps result unaffected by any later edits to selected_categories. Order
        // follows the clicks: from an empty start, pressing c then a gives [c, a].
        result = new ArrayList<String>();
        for ( String s : selected_categories )result.add(s);
        // Hiding returns control to a modal caller, which then reads GetResult.
        this.setVisible(false);
    }
    
    private void CheckTreeMousePressed(MouseEvent evt) 
    {
        // Returns null when the press lands outside every row.
        TreePath path = CheckTree.getPathForLocation(evt.getX(),  evt.getY());
        // click outside of any node
        if ( path == null ) return;
        DefaultMutableTreeNode dtm = (DefaultMutableTreeNode)path.getLastPathComponent();
        String s = null;
        try 
        {
            // Comparing against the command texts first means a category named like one of them
            // acts as that command instead of toggling. A cast failure or a null object throws,
            // and the empty catch leaves the selection unchanged.
            s = (String) dtm.getUserObject(); 
            if ( s.equals(Language.getInstance().getText(742)) )
            {
                selected_categories.clear();
                // Clearing first avoids duplicates; afterwards the list holds every category in
                // sorted order.
                for ( String temp : categories )selected_categories.add(temp);
            }
            else if ( s.equals(Language.getInstance().getText(743)) )
            {
                selected_categories.clear();                
            }
            else if ( selected_categories.contains(s) == false )selected_categories.add(s);
            else selected_categories.remove(s);
        }
        catch ( Exception e ) 
        {            
        }
        // The model does not change, so a repaint is what makes the renderer redraw the boxes from
        // the updated list.
        CheckTree.repaint();
    }
    
    private JTree CheckTree;
    private JButton OKButton;
    private JLabel SelectLabel;
    private JScrollPane jScrollPane1;

}
