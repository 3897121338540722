/*
 * Static Swing helpers for a symptom and remedy repertory screen. They find and select tree nodes
 * from comma-separated label paths, copy and brighten images, and widen buttons to fit new labels
 * or match each other. They also open input, confirm and message dialogs sized to their prompt,
 * expand or collapse whole trees, and step fonts by mouse-wheel direction. Tree lookup runs
 * SelectSymptomTreeNode, then findByName, which joins the labels back into one string, then the
 * recursive find2. find2 strips bracketed suffixes from node labels before matching them level by
 * level. The methods keep no state between calls.
 */
package common.utils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RescaleOp;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import prescriber.CommentDialog;
import prescriber.ConfirmDialog;
import prescriber.InputValueDialog;
import prescriber.SelectValueDialog;
import prescriber.SymptomSourceDialog;

import repertory.Repertory;
import repertory.remedy.Remedy;
import repertory.symptom.Symptom;

public class UIUtils {
    /**
     * Tries the path first with "Results" prepended as the root label, then as given. For example,
     * "Head, Pain" becomes ["Results","Head","Pain"], and only if that misses does it become
     * ["Head","Pain"]. If both miss, tp stays null and is passed to the tree as is.
     */
    public static void SelectSymptomTreeNode(String new_symptom_name, JTree jTreeMain) {

            if( new_symptom_name == null ) return;
            // Splitting on ", " means a single node label that itself contains ", " is treated as
            // two levels.
            String[] temps = ("Results, " + new_symptom_name).split(", ");
            TreePath tp = findByName(jTreeMain, temps);
            if (tp == null) {
                temps = new_symptom_name.split(", ");
                tp = findByName(jTreeMain, temps);
            }
            jTreeMain.setSelectionPath(tp);
            jTreeMain.scrollPathToVisible(tp);

    }

    /**
     * copyData(null) allocates a fresh raster holding the same pixels, so the copy shares the
     * ColorModel but not pixel storage. Image properties are dropped (null).
     */
    public static BufferedImage DeepCopyImage(BufferedImage bi) {
        ColorModel cm = bi.getColorModel();
        boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
        WritableRaster raster = bi.copyData(null);
        return new BufferedImage(cm, raster, isAlphaPremultiplied, null);
    }

    public static BufferedImage GetBrighterImage(BufferedImage bi) {
        // A scale of 1 and offset of 30 add 30 to each colour sample, clamped to the sample range.
        // For example, 200 becomes 230 and 240 becomes 255. The filter writes into a deep copy so
        // the destination matches the source's layout.
        RescaleOp ro = new RescaleOp(1.0F, 30.0F, null);
        BufferedImage b = DeepCopyImage(bi);
        b = ro.filter(bi, b);
        return b;
    }

        // Node follows the pattern of: "Level1, Level2, Level3a"
        // Find the nodes of the tree using similar user-friendly expressions.
    public static TreePath findByName(JTree tree, Object[] nodes) {
        // Rebuilds the joined name, for example ["Results","Head","Pain"] becomes "Results, Head,
        // Pain". find2 uses it to match a whole child path in one step.
        StringBuilder temp = new StringBuilder();
        for (int x = 0; x < nodes.length; x++) {
            if (nodes.length - 1 != x) {
                temp.append(nodes[x]).append(", ");
            } else {
                temp.append(nodes[x]);
            }
        }
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        return find2(tree, new TreePath(root), nodes, 0, true, temp.toString());
    }

    /**
     * depth indexes nodes: the node at tree depth d must match nodes[d]. So the root label must
     * equal nodes[0] or the search fails at once. Every matching node is expanded on the way down,
     * even if a deeper level later fails.
     */
    public static TreePath find2(JTree tree, TreePath parent, Object[] nodes, int depth, boolean byName, String symname) {
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        Object o = node;

        if (byName) {
            try {
                // Trims from the last " [" and then from the last " {". For example, "Pain {a}
                // [3]" becomes "Pain {a}" and then "Pain".
                if (o.toString().lastIndexOf(" [") != -1) {
                    o = o.toString().substring(0, o.toString().lastIndexOf(" ["));
                }
                if (o.toString().lastIndexOf(" {") != -1) {
                    o = o.toString().substring(0, o.toString().lastIndexOf(" {"));
                }
            } catch (Exception e) {
                o = o.toString();
            }
        }
        if (o.toString().equals(nodes[depth])) {
            tree.expandPath(parent);
            // All labels matched, so this path is the result. Because this returns before
            // recursing, depth + 1 never passes the last index of nodes.
            if (depth == nodes.length - 1) {
                return parent;
            }
            if (node.getChildCount() >= 0) {
                for (Enumeration e = node.children(); e.hasMoreElements();) {
                    TreeNode n = (TreeNode) e.nextElement();
                    TreePath path = parent.pathByAddingChild(n);
                    try {
                        // TreePath.toString gives "[Results, Head, Pain [3]]". Cutting from index
                        // 1 to the last " [" yields "Results, Head, Pain" for comparison with
                        // symname. The root is part of that string, so this step can only hit when
                        // symname starts with the root label. A child whose path has no " [" makes
                        // substring throw, and the empty catch falls through to the normal
                        // recursive match.
                        String path_x = path.toString().substring(1, path.toString().lastIndexOf(" ["));
                        if (path_x.equals(symname)) {
                            System.out.println("FND");
                            return path;
                        }
                    } catch (Exception ex) {
                    }
                    TreePath result = find2(tree, path, nodes, depth + 1, byName, symname);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        // Reached when this node's trimmed label differs from nodes[depth], or when no child
        // subtree produced a path.
        return null;
    }

    public static void displaySymptomSources(Repertory repertory, Symptom symptom, Remedy remedy) {
        // The dialog is built and positioned before the count check. With zero sources it is
        // created but never shown.
        SymptomSourceDialog ssd = new SymptomSourceDialog(repertory, symptom, remedy);
        ssd.setLocationRelativeTo(null);
        if( ssd.getSymptomSourceCnt() == 0) return;
        ssd.setVisible(true);
    }

    public static void AppendStringToConsole(JTextArea console, String text_to_append) {
        // A newline always goes before the new text, so appending to an empty area leaves a blank
        // first line.
        console.setText(console.getText() + "\n" + text_to_append);
    }

    public static TreePath getPath(DefaultMutableTreeNode node) {
      java.util.List<DefaultMutableTreeNode> list = new ArrayList<DefaultMutableTreeNode>();
      // Collects the node and then each ancestor up to the root. Reversing puts the root first, as
      // TreePath requires: leaf C under B under A gives [A, B, C].
      while (node != null) {
         list.add(node);
         node = (DefaultMutableTreeNode)node.getParent();
      }
      Collections.reverse(list);
      return new TreePath(list.toArray());
   }

    public static void EqualizeButtonWidths(JButton button1, JButton button2, JButton button3, JButton button4) {

        // First pass finds the widest non-null button. The second pass widens only narrower ones,
        // keeping their heights. Setting min, max, preferred and current size stops layout
        // managers from shrinking them back. If all are null, nothing changes.
        int max_width = 0;
        if (button1 != null && button1.getWidth() > max_width) {
            max_width = button1.getWidth();
        }
        if (button2 != null && button2.getWidth() > max_width) {
            max_width = button2.getWidth();
        }
        if (button3 != null && button3.getWidth() > max_width) {
            max_width = button3.getWidth();
        }
        if (button4 != null && button4.getWidth() > max_width) {
            max_width = button4.getWidth();
        }

        if (button1 != null && button1.getWidth() < max_width) {
            Dimension d = new Dimension(max_width, button1.getHeight());
            button1.setMaximumSize(d);
            button1.setMinimumSize(d);
            button1.setPreferredSize(d);
            button1.setSize(d);
        }
        if (button2 != null && button2.getWidth() < max_width) {
            Dimension d = new Dimension(max_width, button2.getHeight());
            button2.setMaximumSize(d);
            button2.setMinimumSize(d);
            button2.setPreferredSize(d);
            button2.setSize(d);
        }
        if (button3 != null && button3.getWidth() < max_width) {
            Dimension d = new Dimension(max_width, button3.getHeight());
            button3.setMaximumSize(d);
            button3.setMinimumSize(d);
            button3.setPreferredSize(d);
            button3.setSize(d);
        }
        if (button4 != null && button4.getWidth() < max_width) {
            Dimension d = new Dimension(max_width, button4.getHeight());
            button4.setMaximumSize(d);
            button4.setMinimumSize(d);
            button4.setPreferredSize(d);
            button4.setSize(d);
        }
    }

    public static void SetButtonLabel(JButton button, String new_label) {
        // getGraphics returns null until the button is displayable, so this must be called on a
        // shown button. Widths are measured with the button's current font.
        int prev_width = button.getGraphics().getFontMetrics().stringWidth(button.getText());
        button.setText(new_label);
        int width = button.getGraphics().getFontMetrics().stringWidth(new_label);

        // The button grows by the text-width difference but never shrinks. For example, 100 px
        // wide with 40 px old text and 55 px new text gives 115 px. New text of 30 px leaves it at
        // 100 px.
        if (width < prev_width) {
            width = prev_width;
        }
        Dimension d = new Dimension(button.getWidth() + (width - prev_width), button.getHeight());
        button.setPreferredSize(d);
        button.setSize(d);
        button.setMaximumSize(d);
        button.setMinimumSize(d);
    }

    public static Object showInputDialog(JFrame parent, String text, Object[] options, Object value) {
        // The value is read once setVisible returns, after the dialog closes.
        SelectValueDialog svd = new SelectValueDialog(parent, true);
        svd.setAlwaysOnTop(true);
        svd.MainLabel.setText(text);
        svd.setTitle("Input...");
        for (int x = 0; x < options.length; x++) {
            svd.Edit.addItem(options[x]);
        }
        // Width is the prompt's measured extent plus 30 px, but never below the dialog's designed
        // width. For example, 370 px of text gives 400 px, while a 450 px dialog stays at 450 px.
        int defaultwidth = (int) svd.MainLabel.getFontMetrics(svd.MainLabel.getFont()).getStringBounds(text, svd.MainLabel.getGraphics()).getMaxX() + 30;
        if (defaultwidth < svd.getWidth()) {
            defaultwidth = svd.getWidth();
        }
        svd.setPreferredSize(new Dimension(defaultwidth, svd.getHeight()));
        svd.setSize(new Dimension(defaultwidth, svd.getHeight()));

        // Options are added first so the preselected value can match an existing entry.
        svd.Edit.setSelectedItem(value);
        svd.setLocationRelativeTo(parent);
        svd.requestFocus();
        svd.toFront();
        svd.setVisible(true);

        // Returns whatever item the combo holds when the dialog closes.
        return svd.Edit.getSelectedItem();
    }

    public static String showInputDialog(JFrame parent, String text, String value) {
        InputValueDialog ivd = new InputValueDialog(parent, true);
        ivd.setAlwaysOnTop(true);
        ivd.MainLabel.setText(text);
        ivd.setTitle("Input...");
        ivd.Edit.setText(value);
        int defaultwidth = (int) ivd.MainLabel.getFontMetrics(ivd.MainLabel.getFont()).getStringBounds(text, ivd.MainLabel.getGraphics()).getMaxX() + 30;
        if (defaultwidth < ivd.getWidth()) {
            defaultwidth = ivd.getWidth();
        }
        ivd.setPreferredSize(new Dimension(defaultwidth, ivd.getHeight()));
        ivd.setSize(new Dimension(defaultwidth, ivd.getHeight()));

        ivd.setLocationRelativeTo(parent);
        ivd.toFront();
        ivd.setVisible(true);

        String temp = ivd.Edit.getText();
        // Empty or whitespace-only input returns null. Any other input is returned untrimmed.
        if (temp.trim().equals("")) {
            temp = null;
        }
        return temp;
    }

    public static int showConfirmDialog(JFrame parent, String text) {
        ConfirmDialog ivd = new ConfirmDialog(parent, true);
        ivd.setAlwaysOnTop(true);
        ivd.setTitle("Confirm...");
        ivd.MainLabel.setText(text);
        int defaultwidth = (int) ivd.MainLabel.getFontMetrics(ivd.MainLabel.getFont()).getStringBounds(text, ivd.MainLabel.getGraphics()).getMaxX() + 30;
        if (defaultwidth < ivd.getWidth()) {
            defaultwidth = ivd.getWidth();
        }
        ivd.setPreferredSize(new Dimension(defaultwidth, ivd.getHeight()));
        ivd.setSize(new Dimension(defaultwidth, ivd.getHeight()));
        ivd.setLocationRelativeTo(parent);
        ivd.toFront();
        ivd.setVisible(true);

        // result is read after the dialog closes. Its values are defined by ConfirmDialog.
        return ivd.result;
    }

    public static void showTextDialog(JFrame parent, String text) {
        // The three trailing constructor arguments are passed as null, and the dialog keeps its
        // own size.
        CommentDialog cd = new CommentDialog(parent, true, null, null, null);
        cd.CommentTextArea.setText(text);
        cd.setAlwaysOnTop(true);
        cd.toFront();
        cd.setVisible(true);
    }

    /**
     * With modal false, setVisible returns at once and the returned dialog lets the caller close
     * it later. With true, the call blocks until the user dismisses it. DISPOSE_ON_CLOSE frees the
     * dialog either way.
     */
    public static JDialog showMessageDialog(JFrame parent, String text, boolean modal) {
        JOptionPane op = new JOptionPane(text, JOptionPane.INFORMATION_MESSAGE);
        JDialog dialog = op.createDialog(parent, "Message...");
        dialog.setAlwaysOnTop(true);
        dialog.setModal(modal);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.toFront();
        dialog.setVisible(true);
        return dialog;
    }

    /**
     * Same as the three-argument form with modal fixed to true.
     */
    public static JDialog showMessageDialog(JFrame parent, String text) {
        JOptionPane op = new JOptionPane(text, JOptionPane.INFORMATION_MESSAGE);
        JDialog dialog = op.createDialog(parent, "Message...");
        dialog.setAlwaysOnTop(true);
        dialog.setModal(true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.toFront();
        dialog.setVisible(true);
        return dialog;
    }

    /**
     * JToggleButton twin of the JButton version; the grow-only sizing and displayable requirement
     * are the same.
     */
    public static void SetButtonLabel(JToggleButton button, String new_label) {
        int prev_width = button.getGraphics().getFontMetrics().stringWidth(button.getText());
        button.setText(new_label);
        int width = button.getGraphics().getFontMetrics().stringWidth(new_label);

        if (width < prev_width) {
            width = prev_width;
        }
        Dimension d = new Dimension(button.getWidth() + (width - prev_width), button.getHeight());
        button.setPreferredSize(d);
        button.setSize(d);
        button.setMaximumSize(d);
        button.setMinimumSize(d);
    }

    public static void expandAllNodes(JTree tree, boolean expand) {
        TreeNode root = (TreeNode)tree.getModel().getRoot();
        expandAll(tree, new TreePath(root), expand);
    }

    /**
     * Recurses depth-first and handles each node only after all its descendants, so when
     * collapsing, inner nodes are collapsed before their parent hides them.
     */
    private static void expandAll(JTree tree, TreePath parent, boolean expand) {
        // Traverse children
        TreeNode node = (TreeNode)parent.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements(); ) {
                TreeNode n = (TreeNode)e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                expandAll(tree, path, expand);
            }
        }

        // Expand or collapse this node after its children
        if (expand) {
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }    
    
    public static void ChangeFont(JComponent comp, int wheel_rotation) {
        // Only the sign of the rotation counts, so any scroll changes the size by one point. For
        // example, rotation 3 on a 12 pt font gives 13 pt, and rotation 0 does nothing.
        int size_inc = 0;
        if( wheel_rotation > 0 ) size_inc++;
        else if( wheel_rotation < 0 ) size_inc--;
        
        if( size_inc != 0 ) {
            Font f = new Font(comp.getFont().getName(), comp.getFont().getStyle(), comp.getFont().getSize() + size_inc);
            
            try {
                JTree t = (JTree)comp;
                // Row height 0 makes a JTree size its rows from the renderer, so rows follow the
                // new font. For any other component the failed cast is caught and ignored.
                t.setRowHeight(0);
            }  catch (Exception e ) {                
            }
                
            comp.setFont(f);
            comp.repaint();
        }
    }
}
