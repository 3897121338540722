package common.utils;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import repertory.symptom.Symptom;

public final class SymptomTreeUtils {

    private SymptomTreeUtils() {
    }

    /** The full rubric name of the path's last node (its text when it holds no Symptom), null for no path. */
    public static String ConvertTreePathToSymptomName(final TreePath path) {
        if (path == null) {
            return null;
        }
        Object node = path.getLastPathComponent();
        if (node instanceof DefaultMutableTreeNode) {
            node = ((DefaultMutableTreeNode) node).getUserObject();
        }
        if (node instanceof Symptom) {
            return ((Symptom) node).getSymName();
        }
        return String.valueOf(node);
    }
}
