package prescriber.renderers;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;

import repertory.Repertory;
import repertory.symptom.Symptom;

/**
 * Renderers of the reversed materia medica (ReversedMMDialog): the rubric column, the grade cells and the remedy tree.
 */
public final class ReversedMMDialogRenderers {

  /** Colours of the grades 1.. (grade 0 and higher grades than the list use the last one) */
  private static final Color[] GRADE_COLORS = { new Color(0, 0, 0), new Color(0, 0, 180), new Color(0, 120, 0), new Color(180, 0, 0), new Color(120, 0, 120) };

  /**
   * Column 0 of the fixed table: the rubric (Symptom) by its full name, in the repertory's orientation.
   */
  public static class FixedTableRenderer extends DefaultTableCellRenderer {
    private final Repertory repertory;

    public FixedTableRenderer(Repertory rep) {
      repertory = rep;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      if (value instanceof Symptom) {
        value = ((Symptom) value).getSymName();
      }
      final Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      if (repertory != null) {
        repertory.setComponentOrientation(c);
      }
      return c;
    }
  }

  /**
   * Remedy columns: a cell is "grade|symId" when the remedy is in the rubric (the grade is shown, coloured by grade), -1
   * when it is not, "" when there are no data (both empty).
   */
  public static class ReversedMMDialogTableCellRenderer extends DefaultTableCellRenderer {
    public ReversedMMDialogTableCellRenderer(Repertory rep, ArrayList<Integer> selected_rem_ids) {
      setHorizontalAlignment(JLabel.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      String text = "";
      Color color = Color.BLACK;
      if (value instanceof String && ((String) value).indexOf('|') > 0) {
        text = ((String) value).substring(0, ((String) value).indexOf('|'));
        try {
          final int grade = Integer.parseInt(text);
          color = GRADE_COLORS[Math.max(0, Math.min(grade, GRADE_COLORS.length) - 1)];
        } catch (final NumberFormatException e) {
        }
      }
      final Component c = super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
      c.setForeground(color);
      return c;
    }
  }

  /**
   * Remedy tree (root "Results", nodes hold Remedy objects): every node is drawn with the leaf icon.
   */
  public static class RemedyTreeRenderer extends DefaultTreeCellRenderer {
    private final Icon leaf;

    public RemedyTreeRenderer(Icon Leaf) {
      leaf = Leaf;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean isLeaf, int row, boolean hasFocus) {
      super.getTreeCellRendererComponent(tree, value, sel, expanded, isLeaf, row, hasFocus);
      if (isLeaf && leaf != null) {
        setIcon(leaf);
      }
      return this;
    }
  }
}
