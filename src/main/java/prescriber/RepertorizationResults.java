/*
 * Builds and runs the Swing view of one desktop's repertorization results: a remedy-by-symptom
 * grid whose symptom column is split off into a fixed row header, so symptom names stay visible
 * while remedy columns scroll. UpdateRepertorization is the entry point. It expects ResultTable's
 * model, firstrow, firstrow_fullnames, columnNames, ids, repertories, max_cnt and main_editor to
 * be filled first, then installs three renderers, wraps the table in FixedColumnScrollPane, gives
 * the fixed table a two-column id-plus-symptom model and attaches mouse and drag listeners. The
 * renderers read shared outer state at paint time (contains_polarities, polarity_rubrics, fixed,
 * columnNames and the dialog's current desktop and remedy), so changing those fields changes the
 * next repaint. Mouse handlers report back to the owning dialog: they mark this desktop current,
 * record drag sources and the hovered remedy, and open remedy or symptom-source views.
 */
package prescriber;

import common.Configuration;
import common.Constants;
import common.Language;
import common.datastructures.RepertorizationGrade;
import common.utils.UIUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.tallavel.log.Log;
import org.tallavel.log.LogConstants;

import repertory.Database;
import repertory.Repertory;
import repertory.symptom.SelectedSymptomItem;
import repertory.symptomSource.SymptomSourceResult;

/**
 * Class that implements the Results of Repertorization functionality
 * in the Repertorization Results dialog.
 */
final class RepertorizationResults {
    /**
     * The array that contains the repertorization grades
     */
    public ArrayList<RepertorizationGrade> grades = new ArrayList<RepertorizationGrade>();
    /**
     * JTable variable for storing the results of repertorization
     */
    public JTable ResultTable = new JTable();
    /**
     * Specifies whether the results contain polar (true) or unpolar (false) values
     */
    public boolean contains_polarities = false;
    /**
     * The number of polarity rubric rows at the end of the result table
     */
    public int polarity_rubrics = 0;
    /**
     * The first row of repertorization results (the remedy short codes)
     */
    public String[] firstrow;
    /**
     * The first row of repertorization results (the full remedy names)
     */
    public String[] firstrow_fullnames;
    /**
     * The names of the columns to be displayed on the screen
     * (more or less the same as the 'firstrow' variable, but with some differences such
     * as the (!) sign etc)
     */
    public String[] columnNames;
    /**
     * The repertories of the individual rows
     */
    @SuppressWarnings("rawtypes")
    public Repertory[] repertories;
    /**
     * The reference to the main editor
     */
    public PrescriberView main_editor;
    /**
     * Specifies whether the components in the table should be laid out from right to left
     */
    public boolean rightToLeftAlignment = false;
    /**
     * The JTable that represents the fixed columns (numbers and symptoms)
     */
    public JTable fixed;
    /**
     * The complete results table
     */
    public JTable complete_table;
    /**
     * The desktop number
     */
    private final int desktop_nr;
    /**
     * The maximum count in the repertorization results
     */
    public String max_cnt = "";
    /**
     * The RepertorizationResultsDialog for which the results are displayed
     */
    private final RepertorizationResultsDialog main_rr_dialog;
    /**
     * The cached ScrollPanel object
     */
    private JScrollPane scrollPane;
    /**
     * The width of the symptom column of the fixed table
     */
    public int first_col_size = 220;
    /**
     * The width of the number column of the fixed table
     */
    public int first_fixed_col_size = 50;
    /**
     * The longest string in the symptom column of the fixed table
     */
    public String max_firstcol_string = "";
    /**
     * The longest id in the number column of the fixed table (with padding)
     */
    public String max_fixedfirstcol_string = "";
    /**
     * The ids displayed in the number column of the fixed table
     */
    public String[] ids;
    /**
     * The width of the symptom source badge, set when a cell is painted
     */
    public int symptomSourceWidth = -1;

    /**
     * Getter for the JScrollPane that represents the results table
     *
     * @return The cached JScrollPane object
     */
    public JScrollPane GetScrollPane() {
        // Null until UpdateRepertorization has run; each later call replaces it with a new
        // FixedColumnScrollPane.
        return scrollPane;
    }

    /**
     * Getter for the desktop number for this repertorization results object
     *
     * @return The desktop nr
     */
    public int GetDesktopNr() {
        return desktop_nr;
    }

    /**
     * Only records the desktop and the owning dialog; the tables, renderers and listeners are
     * built later by UpdateRepertorization, and the public data fields must be filled in before
     * that call.
     */
    public RepertorizationResults(final int desktop_nr, final RepertorizationResultsDialog main_rr_dialog) {
        this.desktop_nr = desktop_nr;
        this.main_rr_dialog = main_rr_dialog;
    }

    /**
     * Class that specifies how the table cells should be drawn (aka. colored, a number put inside etc)
     */
    public class RepertorizationDialogTableCellRenderer extends DefaultTableCellRenderer {
        /**
         * the desktop number
         */
        private final int desktop_nr;

        /**
         * Default constructor
         *
         * @param desktop The desktop in which this cell should be drawn
         * @param table   The fixed table
         */
        public RepertorizationDialogTableCellRenderer(final int desktop, final JTable table) {
            // The table argument is not stored; the renderer reads the outer fixed field when it
            // paints, so it follows whichever fixed table the latest FixedColumnScrollPane
            // created.
            super();

            // Compared with the dialog's current desktop on every summary cell, to choose the
            // yellow active or gray inactive background.
            desktop_nr = desktop;
        }

        /**
         * The custom cell
         */
        class RepertorizationDialogCell extends JPanel {
            /**
             * The number of symptom sources (for this drug)
             */
            private int numberOfSymptomSources = -1;
            /**
             * The grade of this cell
             */
            private String grade = "";
            /**
             * Whether some column cell does contain the symptom sources
             */
            private boolean containsSymptomSources = false;

            /**
             * The default constructor
             *
             * @param number                  The number of symptom sources
             * @param containsSymptomSources Whether some items in the column contain symptom
             *                                source
             */
            public RepertorizationDialogCell(final int number, final boolean containsSymptomSources) {
                super();

                // The renderer always passes 0 here and sets the real count afterwards through
                // setNumber, once the value text has been parsed.
                numberOfSymptomSources = number;
                // When any cell in the column has a source count, every cell of that column draws
                // its grade left of the badge area, so grades stay aligned down the column.
                this.containsSymptomSources = containsSymptomSources;
            }

            /**
             * Setter for the number
             *
             * @param number The number of Symptom sources
             */
            public void setNumber(final int number) {
                numberOfSymptomSources = number;
            }

            /**
             * Setter for the grade of this cell
             *
             * @param grade The grade
             */
            public void setGrade(String grade) {
                // Null becomes empty so equals cannot fail. A grade of exactly "0" is shown as
                // "/", e.g. "0" becomes "/", "3" stays "3", and "00" stays "00".
                if (grade == null) {
                    grade = "";
                }

                this.grade = (grade.equals("0") ? "/" : grade);
            }

            /**
             * Paints over the panel background. It draws the grade in the table's font, then, when
             * the count is positive, a rounded blue badge holding the count in a font three points
             * smaller, pinned to the right edge and as wide as "000" in that font.
             */
            @Override
            public void paint(final Graphics g) {
                super.paint(g);

                final Graphics2D g2 = (Graphics2D) g;

                // Derived from the incoming Graphics font before it is switched to the table font,
                // so the badge size follows the renderer's font, not ResultTable's.
                final Font symptomSourceFont = new Font(g.getFont().getName(), Font.PLAIN, g2.getFont().getSize() - 3);

                g2.setColor(Color.black);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setFont(ResultTable.getFont());

                if (containsSymptomSources) {
                    // Centres the grade in the width left of the badge. For a 60-pixel cell, an
                    // 18-pixel badge and a 6-pixel grade, x = (60 - 18) / 2 - 3 = 18. The baseline
                    // at half height plus a third of the font height roughly centres the text
                    // vertically.
                    g2.drawString(String.valueOf(grade), (getWidth() - g2.getFontMetrics(symptomSourceFont).stringWidth("000")) / 2 - g2.getFontMetrics().stringWidth(String.valueOf(grade)) / 2, getHeight() / 2 + g2.getFontMetrics().getHeight() / 3);
                } else { // Else just center the Grade
                    g2.drawString(String.valueOf(grade), getWidth() / 2 - g2.getFontMetrics().stringWidth(String.valueOf(grade)) / 2, getHeight() / 2 + g2.getFontMetrics().getHeight() / 3);
                }

                // Zero or negative counts draw no badge, which is how cells without symptom
                // sources look.
                if (numberOfSymptomSources > 0) {
                    g2.setFont(symptomSourceFont);
                    g2.setColor(new Color(100, 100, 255));

                    // The badge runs from the width minus the "000" width to one pixel short of
                    // the right edge, is one font-height tall, is centred vertically and has
                    // 4-pixel rounded corners.
                    g2.fillRoundRect(getWidth() - g2.getFontMetrics().stringWidth("000"), getHeight() / 2 - g2.getFontMetrics().getHeight() / 2, g2.getFontMetrics().stringWidth("000") - 1, g2.getFontMetrics().getHeight(), 4, 4);

                    g2.setColor(Color.white);
                    // Centres the count inside the badge, e.g. a 7-pixel-wide "2" in an 18-pixel
                    // badge starts (18 - 7) / 2 = 5 pixels in from the badge's left edge.
                    g2.drawString(String.valueOf(numberOfSymptomSources), (getWidth() - g2.getFontMetrics().stringWidth("000")) + (g2.getFontMetrics().stringWidth("000") - g2.getFontMetrics().stringWidth(String.valueOf(numberOfSymptomSources))) / 2, getHeight() / 2 + g2.getFontMetrics().getHeight() / 3);

                    // Publishes the badge width on the outer object. It is written only when a
                    // badge is drawn, so it stays -1 until the first one is painted.
                    symptomSourceWidth = g2.getFontMetrics().stringWidth("000");
                }
            }
        }

        /**
         * Method that fills in a table cell by putting new graphics into it.
         */
        @Override
        public JPanel getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
            // A new RepertorizationDialogCell is built for each call. The branch taken depends on
            // where the row sits: the summary band near the bottom, rows marked as negative,
            // ignored or polarity rubrics, or ordinary grade rows.
            boolean polarity = false;
            boolean columnContainsSymptomSources = false;

            // First check whether the column contains some symptom sources
            for (int x = 0; x < table.getRowCount(); x++) {
                // Scans every row of this column for a "grade:count" value; one match is enough to
                // make the whole column reserve badge space. The scan repeats for every cell
                // painted.
                if (table.getValueAt(x, column) != null) {
                    if ((!table.getValueAt(x, column).equals("")) && (table.getValueAt(x, column).toString().indexOf(":") != -1)) {
                        columnContainsSymptomSources = true;

                        break;
                    }
                }
            }

            final JPanel cell = new RepertorizationDialogCell(0, columnContainsSymptomSources);
            // Fixed to the column's current width and this row's height, so the panel fills the
            // cell exactly.
            final Dimension d = new Dimension(table.getColumnModel().getColumn(column).getWidth(), table.getRowHeight(row));

            cell.setPreferredSize(d);
            cell.setMaximumSize(d);
            cell.setMinimumSize(d);
            cell.setForeground(Color.BLACK);
            cell.setBackground(Color.WHITE);
            cell.setForeground(Color.BLACK);

            String val;

            if (value != null) {
                val = value.toString();
            } else {
                val = null;
            }

            ((RepertorizationDialogCell) cell).setGrade(val);

            setHorizontalAlignment(SwingConstants.CENTER);

            // polarity_score adds one more summary row to the band when polarities are present.
            int polarity_score = 0;
            if (contains_polarities) { polarity_score = 1; }

            // Summary band test: the rows just above the trailing polarity rubrics. With the value
            // summary shown, it covers polarity_rubrics + 2 + polarity_score rows up to, but
            // excluding, the rubrics; without it, one row fewer. E.g. 12 rows, 2 rubrics and
            // polarities present: rows 7 to 9 with the summary, rows 8 to 9 without.
            if ((Configuration.getInstance().getDisplayValueSymmaryInRepertorization()) && (row < (table.getRowCount() - polarity_rubrics)) && (row >= (table.getRowCount() - (polarity_rubrics + 2 + polarity_score))) || (!Configuration.getInstance().getDisplayValueSymmaryInRepertorization()) && (row < (table.getRowCount() - polarity_rubrics)) && (row >= (table.getRowCount() - (polarity_rubrics + 1 + polarity_score)))) {
                // The active desktop's summary rows are yellow and other desktops' are gray, so
                // the user can see which desktop has focus.
                if (main_rr_dialog.GetCurrentDesktop() == desktop_nr) {
                    cell.setBackground(new Color(255, 243, 148));
                } else {
                    cell.setBackground(new Color(235, 235, 235));
                }

                if (row >= (table.getRowCount() + polarity_rubrics)) {
                    cell.setForeground(new Color(255, 50, 50));
                }

                setFont(new Font(getFont().getName(), Language.getInstance().getBold(), getFont().getSize()));

                if (Configuration.getInstance().getDisplayValueSymmaryInRepertorization()) {
                    if (row == (table.getRowCount() - (polarity_rubrics + 2 + polarity_score))) {
                        setForeground(Color.BLUE);
                    }
                } else {
                    if (row == (table.getRowCount() - (polarity_rubrics + 1 + polarity_score))) {
                        setForeground(Color.BLUE);
                    }
                }

                if (val != null) {
                    // Summary values come in two forms: "12:3" gives grade "12" and badge 3, while
                    // "12" gives grade "12" and no badge. Values here must be integers or
                    // integer:integer, because this branch parses them without a try block.
                    if (val.indexOf(":") != -1) { // If the number contains both the number of symptoms + the number of sympt.sources
                        final String valInt = val.substring(0, val.indexOf(":"));

                        ((RepertorizationDialogCell) cell).setGrade(valInt);

                        final int symptomSourceCnt = Integer.parseInt(val.substring(val.indexOf(":") + 1));

                        ((RepertorizationDialogCell) cell).setNumber(symptomSourceCnt);
                        ((RepertorizationDialogCell) cell).setGrade(String.valueOf(valInt));
                    } else {
                        ((RepertorizationDialogCell) cell).setNumber(0);

                        final int valInt = Integer.parseInt(val);

                        ((RepertorizationDialogCell) cell).setGrade(String.valueOf(valInt));
                    }
                }

                return cell;
            } else {
                // Rows outside the band are classified by the marker prefix of the raw symptom
                // text in the fixed table's second column. That text still carries the marker,
                // although the fixed renderer hides it. "(-)" negative rubrics get a flat gray
                // cell with their grade still drawn.
                if (fixed.getValueAt(row, 1).toString().startsWith("(-)")) { // Negative rubric, paint solid dark gray
                    cell.setBackground(new Color(235, 235, 235));

                    return cell;
                } else if (fixed.getValueAt(row, 1).toString().startsWith("(!)")) { // Ignore cell, paint solid dark gray
                    // "(!)" ignored rubrics are grayed and their grade is cleared, so the cell is
                    // drawn empty.
                    cell.setBackground(new Color(235, 235, 235));
                    cell.setForeground(new Color(235, 235, 235));
                    ((RepertorizationDialogCell) cell).setGrade("");

                    return cell;
                }
            }

            // "(P)" rows go on to normal grading but use the polarity palette.
            if (fixed.getValueAt(row, 1).toString().startsWith("(P)")) { // Polarity rubric
                polarity = true;
            }

            // "(R)" rows also count as polarity rows, but they stop here with a flat gray
            // background and skip grade colouring.
            if (fixed.getValueAt(row, 1).toString().startsWith("(R)")) {
                polarity = true;
                cell.setBackground(new Color(235, 235, 235));
                cell.setForeground(new Color(235, 235, 235));

                return cell;
            }

            // Empty or null cells are pale pink on polarity rows and near white otherwise. They
            // get a stronger tint when the row is selected in the fixed table, whose selection
            // model is shared with the result table.
            if ((val == null) || val.equals("")) {
                if (polarity) {
                    if (!fixed.isRowSelected(row)) {
                        cell.setBackground(new Color(254, 240, 240));
                    } else {
                        cell.setBackground(new Color(255, 220, 220));
                    }
                } else {
                    if (!fixed.isRowSelected(row)) {
                        cell.setBackground(new Color(254, 254, 254));
                    } else {
                        cell.setBackground(new Color(255, 255, 220));
                    }
                }

                return cell;
            } else {
                boolean assign_color = true;
                int valInt = -1;

                // Without colour grading, every filled cell is near white and only the text
                // carries the grade. A parse failure is logged and leaves d_val at 0, so the cell
                // shows "/".
                if (!Configuration.getInstance().getUseColorsInRepertorization()) {
                    cell.setBackground(new Color(254, 254, 254));

                    double d_val = 0;

                    try {
                        if (val.indexOf(":") != -1) { // If the number contains both the number of symptoms + the number of sympt. sources
                            d_val = Double.parseDouble(val.substring(0, val.indexOf(":")));
                            valInt = Integer.parseInt(val.substring(0, val.indexOf(":")));
                            ((RepertorizationDialogCell) cell).setGrade(String.valueOf(valInt));

                            final int symptomSourceCnt = Integer.parseInt(val.substring(val.indexOf(":") + 1));

                            ((RepertorizationDialogCell) cell).setNumber(symptomSourceCnt);
                            ((RepertorizationDialogCell) cell).setGrade(String.valueOf(valInt));
                        } else {
                            ((RepertorizationDialogCell) cell).setNumber(0);

                            d_val = Double.parseDouble(val);
                            valInt = Integer.parseInt(val);
                            ((RepertorizationDialogCell) cell).setGrade(String.valueOf(valInt));
                        }
                    } catch (final Exception ex) {
                        Log.writeException(ex);
                    }

                    if (d_val == 0) {
                        ((RepertorizationDialogCell) cell).setGrade("/");
                    }

                    return cell;
                } else {
                    // With colour grading, the background comes from the polarity override below,
                    // or else from the palette keyed on the integer grade.
                    double d_val = 0;

                    try {
                        if (val.indexOf(":") != -1) { // If the number contains both the number of symptoms + the number of sympt. sources
                            d_val = Double.parseDouble(val.substring(0, val.indexOf(":")));
                            valInt = Integer.parseInt(val.substring(0, val.indexOf(":")));
                            ((RepertorizationDialogCell) cell).setGrade(String.valueOf(valInt));

                            final int symptomSourceCnt = Integer.parseInt(val.substring(val.indexOf(":") + 1));

                            ((RepertorizationDialogCell) cell).setNumber(symptomSourceCnt);
                        } else {
                            d_val = Double.parseDouble(val);
                            valInt = Integer.parseInt(val);

                            ((RepertorizationDialogCell) cell).setNumber(0);
                            ((RepertorizationDialogCell) cell).setGrade(String.valueOf(valInt));
                        }

                        // On polarity rows any value above 0.68 (for integers, any grade of 1 or
                        // more) overrides the palette: red when the column name starts with "!!!",
                        // orange otherwise. The lookup uses column + 1, the model index of this
                        // view column, because FixedColumnScrollPane removed model column 0 from
                        // the result table's view.
                        if ((polarity == true) && (d_val > 0.68)) {
                            if (columnNames[column + 1].startsWith("!!!")) {
                                cell.setBackground(new Color(255, 80, 80));
                            } else {
                                cell.setBackground(new Color(255, 134, 53));
                            }

                            // Clearing assign_color keeps the grade palette below from overwriting
                            // the override colour.
                            assign_color = false;
                        }
                    } catch (final Exception ex) {
                        Log.writeException(ex);
                    }

                    // A zero grade gets a neutral gray, slightly lighter on polarity rows and on
                    // selected rows, unless the polarity override has already coloured the cell.
                    if (d_val == 0) {
                        setText("/");

                        if (assign_color) {
                            if (polarity == true) {
                                cell.setBackground(new Color(230, 230, 230));
                            } else if (!fixed.isRowSelected(row)) {
                                cell.setBackground(new Color(220, 220, 220));
                            } else {
                                cell.setBackground(new Color(230, 230, 230));
                            }
                        }
                    } else {
                        final int x = valInt;

                        // valInt is still -1 only when the text parsed as a double but not as an
                        // integer, e.g. "2.5" gives d_val 2.5. That case is logged and then falls
                        // through to the catch-all colour, since it matches none of 0 to 5.
                        if (x == -1) {
                            Log.writeError(LogConstants.ERRORS.CODE, "Grade is == -1 in the RepertorizationResultsDialog");
                        }

                        // Grades 0 to 5 each have a normal and a selected-row colour, and higher
                        // grades share the last branch. On polarity rows, which reach here only
                        // when the 0.68 override did not apply, grades 0 to 2 are pale pink and
                        // grades 3 and up are strong red.
                        if ((x == 0) && assign_color) {
                            if (polarity == true) {
                                cell.setBackground(new Color(255, 200, 200));
                            } else if (!fixed.isRowSelected(row)) {
                                cell.setBackground(new Color(206, 255, 198));
                            } else {
                                cell.setBackground(new Color(190, 235, 170));
                            }
                        } else if ((x == 1) && assign_color) {
                            if (polarity == true) {
                                cell.setBackground(new Color(255, 200, 200));
                            } else if (!fixed.isRowSelected(row)) {
                                cell.setBackground(new Color(199, 234, 255));
                            } else {
                                cell.setBackground(new Color(200, 200, 235));
                            }
                        } else if ((x == 2) && assign_color) {
                            if (polarity == true) {
                                cell.setBackground(new Color(255, 200, 200));
                            } else if (!fixed.isRowSelected(row)) {
                                cell.setBackground(new Color(173, 255, 244));
                            } else {
                                cell.setBackground(new Color(60, 255, 255));
                            }
                        } else if ((x == 3) && assign_color) {            // orange
                            if (polarity == true) {
                                cell.setBackground(new Color(255, 50, 50));
                            } else if (!fixed.isRowSelected(row)) {
                                cell.setBackground(new Color(255, 220, 199));
                            } else {
                                cell.setBackground(new Color(235, 190, 132));
                            }
                        } else if ((x == 4) && assign_color) {    // darker orange
                            if (polarity == true) {
                                cell.setBackground(new Color(255, 50, 50));
                            } else if (!fixed.isRowSelected(row)) {
                                cell.setBackground(new Color(255, 204, 100));
                            } else {
                                cell.setBackground(new Color(255, 180, 70));
                            }
                        } else if ((x == 5) && assign_color) {
                            if (polarity == true) {
                                cell.setBackground(new Color(255, 50, 50));
                            } else if (!fixed.isRowSelected(row)) {
                                cell.setBackground(new Color(255, 170, 170));
                            } else {
                                cell.setBackground(new Color(255, 150, 150));
                            }

                        } else if (assign_color) {
                            if (polarity == true) {
                                cell.setBackground(new Color(255, 50, 50));
                            } else if (!fixed.isRowSelected(row)) {
                                cell.setBackground(new Color(255, 150, 150));
                            } else {
                                cell.setBackground(new Color(255, 130, 130));
                            }
                        }

                        if (d_val != 0) {
                            ((RepertorizationDialogCell) cell).setGrade(String.valueOf(x));
                            setText(String.valueOf(x + 1));
                        }
                    }

                    return cell;
                }
            }
        }
    }

    /**
     * Renderer which styles the fixed column of the Repertorization Results dialog
     */
    class RepertorizationDialogFixedTableCellRenderer extends DefaultTableCellRenderer {
        /**
         * Desktop this fixed column belongs to; compared with the dialog's current desktop to
         * choose the active or inactive background.
         */
        private final int desktop_nr;

        /**
         * Default constructor
         *
         * @param desktop The desktop in which this cell should be drawn
         */
        public RepertorizationDialogFixedTableCellRenderer(final int desktop) {
            super();

            desktop_nr = desktop;
        }

        /**
         * Method that fills in a table cell by styling it properly
         */
        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
            // DefaultTableCellRenderer returns this renderer itself with its text set from the
            // value, so the setText and setFont calls below act on the same component that is
            // returned.
            final Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            cell.setForeground(Color.BLACK);

            // Only switches to right-to-left. The orientation is never reset here, so it stays on
            // this shared renderer once set.
            if (rightToLeftAlignment) {
                cell.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            }

            boolean merge = false;
            boolean polarity = false;

            int polarity_score = 0;
            if (contains_polarities) { polarity_score = 1; }

            // Same summary-band test as the grade renderer. Those rows get the desktop-dependent
            // background and bold text, and skip the marker and grade parsing below.
            if ((Configuration.getInstance().getDisplayValueSymmaryInRepertorization()) && (row < (table.getRowCount() - polarity_rubrics)) && (row >= (table.getRowCount() - (polarity_rubrics + 2 + polarity_score))) || (!Configuration.getInstance().getDisplayValueSymmaryInRepertorization()) && (row < (table.getRowCount() - polarity_rubrics)) && (row >= (table.getRowCount() - (polarity_rubrics + 1 + polarity_score)))) {
                if (main_rr_dialog.GetCurrentDesktop() == desktop_nr) {
                    cell.setBackground(new Color(255, 243, 148));
                } else {
                    cell.setBackground(new Color(235, 235, 235));
                }

                setFont(new Font(getFont().getName(), Language.getInstance().getBold(), getFont().getSize()));

                if (row == (table.getRowCount() - (polarity_rubrics + 2 + polarity_score))) {
                    setForeground(Color.BLUE);
                }

                return cell;
            }

            String sym_grade = "";

            if (column != 0) {
                // Symptom text ends with " [#grade#]"; e.g. "(+) Headache [#2#]" yields "2".
                // Column 0 holds ids, which carry no grade, so sym_grade stays empty there.
                sym_grade = value.toString().substring(value.toString().lastIndexOf(" [#") + " [#".length(), value.toString().lastIndexOf("#]"));
            }

            boolean positive = false;
            boolean negative = false;
            boolean ignore = false;

            // A marker is "(", one letter, ")" and a separator, four characters in all, which is
            // why the text is cut at index 4 below. The letters are "-" negative, "+" positive,
            // "!" ignored, "M" merged, and "P" or "R" polarity.
            if ((value.toString().length() >= 4) && (value.toString().charAt(0) == '(') && (value.toString().charAt(2) == ')')) {
                if (value.toString().charAt(1) == '-') {
                    negative = true;
                }
                if (value.toString().charAt(1) == '+') {
                    positive = true;
                }
                if (value.toString().charAt(1) == '!') {
                    ignore = true;
                }
                if (value.toString().charAt(1) == 'M') {
                    merge = true;
                }
                if (value.toString().charAt(1) == 'P') {
                    polarity = true;
                }
                if (value.toString().charAt(1) == 'R') {
                    polarity = true;
                }
            }

            // Each marker sets the font style (plain for polarity, italic for negative and
            // ignored, bold for positive and merged) and drops the four-character prefix from the
            // shown symptom text; the id column keeps its text.
            if (polarity) {
                setFont(new Font(getFont().getFontName(), Font.PLAIN, getFont().getSize()));
                if (column != 0) {
                    setText(value.toString().substring(4));
                }
            }

            if (negative) {
                setFont(new Font(getFont().getFontName(), Font.ITALIC, getFont().getSize()));
                if (column != 0) {
                    setText(value.toString().substring(4));
                }
            }

            if (ignore) {
                setFont(new Font(getFont().getFontName(), Font.ITALIC, getFont().getSize()));
                if (column != 0) {
                    setText(value.toString().substring(4));
                }
            }

            if (positive) {
                setFont(new Font(getFont().getFontName(), Language.getInstance().getBold(), getFont().getSize()));
                if (column != 0) {
                    setText(value.toString().substring(4));
                }
            }

            if (merge) {
                setFont(new Font(getFont().getFontName(), Language.getInstance().getBold(), getFont().getSize()));
                if (column != 0) {
                    setText(value.toString().substring(4));
                }
            }

            // Maps the symptom grade to a text colour, with gray for unknown grades. On the id
            // column sym_grade is empty, so the parse fails and the black set at the top stays.
            try {
                final int symgrade = Integer.parseInt(sym_grade);

                if (symgrade == Constants.SYMPTOM_GRADE_INDEX_ESSENTIAL) {
                    cell.setForeground(Color.RED);
                } else if (symgrade == Constants.SYMPTOM_GRADE_INDEX_IMPORTANT) {
                    cell.setForeground(new Color(10, 150, 10));
                } else if (symgrade == Constants.SYMPTOM_GRADE_INDEX_AVERAGE) {
                    cell.setForeground(Color.BLACK);
                } else if (symgrade == Constants.SYMPTOM_GRADE_INDEX_VERY_IMPORTANT) {
                    cell.setForeground(Color.BLUE);
                } else {
                    cell.setForeground(Color.GRAY);
                }
            } catch (final Exception ex) {
                // Do nothing
            }

            if (column != 0) {
                // Cuts the " [#grade#]" suffix from text already stripped of its marker, so "(+)
                // Headache [#2#]" is shown as "Headache".
                setText(getText().substring(0, getText().toString().lastIndexOf(" [#")));
            }

            // Polarity rows are always peach. Other rows are yellow on the active desktop (darker
            // when selected) or light gray elsewhere, and merged rows override this with pink.
            if (polarity) {
                cell.setBackground(new Color(255, 221, 199));
            } else {
                if (main_rr_dialog.GetCurrentDesktop() == desktop_nr) {
                    if (isSelected) {
                        cell.setBackground(new Color(255, 225, 134));
                    } else {
                        cell.setBackground(new Color(255, 248, 199));
                    }
                } else {
                    cell.setBackground(new Color(245, 245, 245));
                }

                if (merge) {
                    cell.setBackground(new Color(245, 200, 200));
                }
            }

            return cell;
        }
    }

    /**
     * Renderer which styles the column headers of the Repertorization Results
     */
    class RepertorizationDialogTableHeaderCellRenderer extends DefaultTableCellRenderer {
        /**
         * The maximum count in the column
         */
        private String max_cnt = "";
        /**
         * The JTable that contains the repertorization results
         */
        private final JTable main_table;

        /**
         * max_val is copied at construction, so the bold highlight follows max_cnt as it was when
         * UpdateRepertorization created this renderer.
         */
        public RepertorizationDialogTableHeaderCellRenderer(final String max_val, final JTable maintable) {
            super();

            max_cnt = max_val;
            main_table = maintable;
        }

        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
            final Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Highlight the remedies with the highest count
            try {
                // Picks the totals row of the result table. It is normally two rows above the
                // polarity rubrics, one row lower when the value summary is hidden, and three rows
                // above them whenever polarities exist. E.g. with 20 rows and 2 rubrics: row 16
                // with the summary, 17 without it, 15 with polarities.
                int val_row = (table.getRowCount() - 2 - polarity_rubrics);
                if (!Configuration.getInstance().getDisplayValueSymmaryInRepertorization()) { val_row += 1; }
                if (contains_polarities) { val_row = (table.getRowCount() - 3 - polarity_rubrics); }

                // A column whose total equals max_cnt, alone or with a ":count" suffix, gets a
                // bold blue header. Any lookup error is only logged and the header is drawn
                // without the highlight.
                if (main_table.getValueAt(val_row, column).equals(max_cnt) || main_table.getValueAt(val_row, column).toString().startsWith(max_cnt + ":")) {
                    cell.setFont(new Font(cell.getFont().getFontName(), Language.getInstance().getBold(), cell.getFont().getSize()));
                    cell.setForeground(new Color(0, 0, 255));
                }
            } catch (final Exception e) {
                Log.writeException(e);
            }

            boolean polychrest = false;
            String val = value.toString();

            // val is the bare short code with its markers removed, used to compare against the
            // dialog's hovered remedy; e.g. "!!!ABC*" becomes "ABC".
            if (val.endsWith("*")) {
                val = val.substring(0, val.length() - 1);
            }

            if (val.startsWith("!!!") || val.startsWith("!?!")) {
                val = val.substring(3);
            }

            // A "!!!" mark shows red and "!?!" orange, both bold. A trailing "*" flags a
            // polychrest, which gets a darker gray background.
            if (value.toString().startsWith("!!!") || value.toString().startsWith("!?!")) { // Display marked remedies
                if (value.toString().endsWith("*")) {
                    setText(value.toString().substring(3, value.toString().length() - 1));
                    polychrest = true;
                } else {
                    setText(value.toString().substring(3, value.toString().length()));
                }

                cell.setFont(new Font(cell.getFont().getFontName(), Language.getInstance().getBold(), cell.getFont().getSize()));
                if (value.toString().startsWith("!!!")) {
                    cell.setForeground(new Color(255, 0, 0));
                } else {
                    cell.setForeground(new Color(255, 134, 53));
                }

                // The hovered remedy's pink takes precedence over the polychrest shading. The
                // hovered code is set by the mouse-move listener, and only while colours are
                // enabled.
                if (main_rr_dialog.GetCurrentRemSC().equals(val)) {
                    cell.setBackground(new Color(255, 220, 220));
                } else if (!polychrest) {
                    cell.setBackground(new Color(235, 235, 235));
                } else {
                    cell.setBackground(new Color(215, 215, 215));
                }
            } else {
                if (value.toString().endsWith("*")) {
                    setText(value.toString().substring(0, value.toString().length() - 1));
                    polychrest = true;
                }

                if (main_rr_dialog.GetCurrentRemSC().equals(val)) {
                    cell.setBackground(new Color(255, 220, 220));
                } else if (!polychrest) {
                    cell.setBackground(new Color(235, 235, 235));
                } else {
                    cell.setBackground(new Color(215, 215, 215));
                }
            }

            // Apply the editor's remedy highlights
            if (main_editor.table_highlights != null) {
                // Editor highlights are applied last, so they override the backgrounds above.
                // Matching uses the raw header text with markers included and ignores case. A
                // grade below 2 gives peach, grade 2 gives red-pink, and higher grades leave the
                // background unchanged.
                for (int x = 0; x < main_editor.table_highlights.size(); x++) {
                    if (value.toString().equalsIgnoreCase(main_editor.table_highlights.get(x).getRemsc())) {
                        if (main_editor.table_highlights.get(x).getGrade() < 2) {
                            cell.setBackground(new Color(255, 221, 199));
                        } else if (main_editor.table_highlights.get(x).getGrade() == 2) {
                            cell.setBackground(new Color(255, 140, 140));
                        }
                    }
                }

                return cell;
            }

            return cell;
        }
    }

    /**
     * The custom drop target, used for fixed column of the freshly
     * generated repertorization results
     */
    @SuppressWarnings({"unused", "deprecation"})
    class TreeDropTarget implements DropTargetListener {
        DropTarget target;
        JTable targetTree;
        // All the flags and references are stored from the constructor; the drop handler reads
        // only desktop_nr and rrd from them, plus the outer editor and dialog.
        private final boolean symtreedrop;
        private final boolean remsymtreedrop;
        private final int desktop_nr;
        private final RepertorizationResults rep_res;
        private final RepertorizationResultsDialog rrd;

        public TreeDropTarget(final JTable tree, final boolean drop_from_symtree, final boolean drop_from_remsymtree, final int desktop_nr, final RepertorizationResults rr, final RepertorizationResultsDialog rrd) {
            targetTree = tree;
            // Constructing a DropTarget on the table registers this listener with it, so creating
            // the object is enough to make the table accept drops.
            target = new DropTarget(targetTree, this);

            rep_res = rr;
            this.rrd = rrd;

            symtreedrop = drop_from_symtree;
            remsymtreedrop = drop_from_remsymtree;
            this.desktop_nr = desktop_nr;
        }

        public void dragEnter(final DropTargetDragEvent dtde) {
            // Every drag is accepted with whatever action the source proposes.
            dtde.acceptDrag(dtde.getDropAction());
        }

        public void dragOver(final DropTargetDragEvent dtde) {
            dtde.acceptDrag(dtde.getDropAction());
        }

        public void dragExit(final DropTargetEvent dte) {
        }

        public void dropActionChanged(final DropTargetDragEvent dtde) {
        }

        public void drop(final DropTargetDropEvent dtde) {
            final Point loc = dtde.getLocation();
            final DropTargetContext dtc = dtde.getDropTargetContext();

            // The drop does not read the transferred data. It copies the symptoms selected in the
            // dragged-from desktop's results into this desktop, passing the move flag recorded
            // when the drag started, then rebuilds this desktop's results and the remedy-symptom
            // tree.
            main_editor.CopySymptomsToDesktops(main_rr_dialog.GetDraggedMoveDesktops(), RepertorizationResultsDialog.GetSelectedSymptoms(main_rr_dialog.GetDraggedRepertorizationResults(), main_editor), desktop_nr);

            rrd.GenerateRepertorizationResults(desktop_nr, true);
            main_editor.UpdateRemedySymptomsTree();
        }
    }

    /**
     * Scroll pane that shows the first columns of a table as a fixed row header
     */
    class FixedColumnScrollPane extends JScrollPane {
        /**
         * Default constructor
         *
         * @param main          The table to be modified
         * @param fixedColumns  The number of fixed columns (i.e. 0, 1, ... etc)
         * @param desktop_nr    The desktop number
         * @param rr            The repertorization results
         */
        public FixedColumnScrollPane(final JTable main, final int fixedColumns, final int desktop_nr, final RepertorizationResults rr) {
            // The main table becomes the viewport. The fixed table is a second view over the same
            // model and selection model, so rows select together in both.
            super(main);

            fixed = new JTable(main.getModel());

            fixed.setSize(400, 200);
            fixed.setMaximumSize(new Dimension(400, 200));

            fixed.setSelectionModel(main.getSelectionModel());
            fixed.getTableHeader().setReorderingAllowed(false);
            fixed.getTableHeader().setResizingAllowed(false);
            fixed.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

            // Only the fixed column is made a drop target for symptoms.
            new TreeDropTarget(fixed, true, false, desktop_nr, rr, main_rr_dialog);

            // For drag operations
            fixed.setDragEnabled(true);

            final MouseMotionListener mml = new MouseMotionListener() {

                public void mouseDragged(final MouseEvent e) {
                    // Every drag motion records this desktop as the drag source. Holding Ctrl
                    // passes false and a plain drag passes true as the move flag that the drop
                    // handler reads.
                    main_rr_dialog.SetDraggedDesktopNr(desktop_nr);

                    if (e.isControlDown()) {
                        main_rr_dialog.SetDraggedMoveDesktops(false);
                    } else {
                        main_rr_dialog.SetDraggedMoveDesktops(true);
                    }
                }

                public void mouseMoved(final MouseEvent e) {
                }
            };

            fixed.addMouseMotionListener(mml);

            main.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

            // Removes the first fixedColumns columns from the main view and keeps only those in
            // the fixed view; the data stays in the shared model. With fixedColumns = 1, the main
            // table loses the symptom column and the fixed table keeps only it.
            for (int i = 0; i < fixedColumns; i++) {
                final TableColumnModel columnModel = main.getColumnModel();
                columnModel.removeColumn(columnModel.getColumn(0));
            }

            while (fixed.getColumnCount() > fixedColumns) {
                final TableColumnModel columnModel = fixed.getColumnModel();
                columnModel.removeColumn(columnModel.getColumn(fixedColumns));
            }

            // The row header's width comes from the 400×200 maximum set above. Its header goes
            // into the upper-left corner, so the two headers line up.
            fixed.setPreferredScrollableViewportSize(fixed.getMaximumSize());
            setRowHeaderView(fixed);
            setCorner("UPPER_LEFT_CORNER", fixed.getTableHeader());
        }
    }

    /**
     * Updates the columns in the results table
     *
     * @return The JScrollPanel with the JTable embedded within it
     */
    public JScrollPane UpdateRepertorization(final int width, final int height, final JFrame mainframe, final Repertory rep, final RepertorizationResults rr) {
        // Order matters: renderers go onto ResultTable first, then FixedColumnScrollPane creates
        // the new fixed table, which then gets its own model, renderers and listeners.
        // ResultTable's model, firstrow, firstrow_fullnames, columnNames, ids, repertories,
        // main_editor and max_cnt must be set beforehand.
        final DefaultTableCellRenderer header_renderer = new RepertorizationDialogTableHeaderCellRenderer(max_cnt, ResultTable);

        ResultTable.getTableHeader().setDefaultRenderer(header_renderer);

        // fixed may still refer to the previous table at this point; the renderer ignores this
        // argument and reads the field when it paints.
        final TableCellRenderer renderer = new RepertorizationDialogTableCellRenderer(desktop_nr, fixed);

        try {
            // Registers the renderer for Integer-class columns; the loop below also sets it on
            // every column, whatever its class.
            ResultTable.setDefaultRenderer(Class.forName("java.lang.Integer"), renderer);
        } catch (final Exception e1) {
        }

        for (int i = 0; i < ResultTable.getColumnCount(); i++) {
            final TableColumn column = ResultTable.getColumnModel().getColumn(i);
            column.setCellRenderer(renderer);
        }

        // With one fixed column, the symptom column leaves the main view and becomes the row
        // header.
        scrollPane = new FixedColumnScrollPane(ResultTable, 1, desktop_nr, rr);

        // Wraps the model the fixed table was created with (ResultTable's model) and prepends an
        // id column: column 0 shows ids[row] with a leading space, and column n shows main column
        // n - 1.
        final class FixedTableModel implements TableModel {
            public TableModel main_model;

            /**
             * @param tm The model of the main, not-fixed, result table to be
             *           "duplicated"
             */
            public FixedTableModel(final TableModel tm) {
                super();

                main_model = tm;
            }

            public int getRowCount() {
                return (main_model.getRowCount());
            }

            public int getColumnCount() {
                return (2);
            }

            public String getColumnName(final int columnIndex) {
                if (columnIndex == 0) {
                    return (Language.getInstance().getText(139));
                } else {
                    return (main_model.getColumnName(columnIndex - 1));
                }
            }

            public Class<?> getColumnClass(final int columnIndex) {
                return (main_model.getColumnClass(columnIndex));
            }

            public boolean isCellEditable(final int rowIndex, final int columnIndex) {
                return (false);
            }

            public Object getValueAt(final int rowIndex, final int columnIndex) {
                if (columnIndex == 0) {
                    // Null ids, and rows beyond the ids array (caught as an index error), show as
                    // empty.
                    if (ids[rowIndex] == null) {
                        return ("");
                    }

                    try {
                        return (" " + ids[rowIndex]);
                    } catch (final Exception e) {
                        return ("");
                    }
                } else {
                    return (main_model.getValueAt(rowIndex, columnIndex - 1));
                }
            }

            public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
                // The id column is read-only; writes to other columns go to the main model,
                // shifted back by one.
                if (columnIndex == 0) {
                    return;
                }

                main_model.setValueAt(aValue, rowIndex, (columnIndex - 1));
            }

            /**
             * Listeners are accepted but not kept.
             */
            public void addTableModelListener(final TableModelListener l) {
                return;
            }

            public void removeTableModelListener(final TableModelListener l) {
                return;
            }
        }

        final FixedTableModel ftm = new FixedTableModel(fixed.getModel());

        // setModel rebuilds fixed's columns from the new model, because the table was built with
        // automatic column creation. The fixed table therefore shows two columns, ids and
        // symptoms, with renderers that must be set after this line.
        fixed.setModel(ftm);

        max_firstcol_string = "";

        // Finds the longest symptom text, markers and grade suffix included, reading it from the
        // model so the renderer's trimming does not apply.
        for (int x = 0; x < fixed.getRowCount(); x++) {
            final String temp = fixed.getModel().getValueAt(x, 1).toString();

            if (temp.length() > max_firstcol_string.length()) {
                max_firstcol_string = temp;
            }
        }

        max_fixedfirstcol_string = "";

        // ids must not be null here, though null entries are skipped. The longest id is then
        // padded with three extra characters.
        for (int x = 0; x < ids.length; x++) {
            final String temp = ids[x];

            if ((temp != null) && (temp.length() > max_fixedfirstcol_string.length())) {
                max_fixedfirstcol_string = temp;
            }
        }

        max_fixedfirstcol_string += "000";

        // The fixed renderer goes on both columns, ids included.
        final TableCellRenderer fixed_renderer = new RepertorizationDialogFixedTableCellRenderer(desktop_nr);

        try {
            fixed.setDefaultRenderer(Class.forName("java.lang.Integer"), fixed_renderer);
        } catch (final Exception e1) {
        }

        for (int i = 0; i < fixed.getColumnCount(); i++) {
            final TableColumn column = fixed.getColumnModel().getColumn(i);
            column.setCellRenderer(fixed_renderer);
        }

        // Any press, click or release on the fixed column makes this desktop the dialog's current
        // one.
        final MouseListener fixed_ml = new MouseListener() {
            public void mouseClicked(final MouseEvent e) {
                main_rr_dialog.SetCurrentDesktop(desktop_nr);
            }

            public void mousePressed(final MouseEvent e) {
                main_rr_dialog.SetCurrentDesktop(desktop_nr);
            }

            public void mouseReleased(final MouseEvent e) {
                main_rr_dialog.SetCurrentDesktop(desktop_nr);

                // For any button but the left: if the row under the pointer is not yet selected,
                // the selection moves to that single row before the popup opens. An existing
                // multi-row selection that already includes it is kept.
                if (e.getButton() != 1) { // display the popup
                    if (!fixed.isRowSelected(fixed.rowAtPoint(e.getPoint()))) {
                        fixed.clearSelection();
                        fixed.getSelectionModel().setSelectionInterval(fixed.rowAtPoint(e.getPoint()), fixed.rowAtPoint(e.getPoint()));
                    }

                    main_rr_dialog.DisplayRemedyNamePopup(e.getX(), e.getY(), fixed);
                }
            }

            public void mouseEntered(final MouseEvent e) {
            }

            public void mouseExited(final MouseEvent e) {
            }
        };

        fixed.addMouseListener(fixed_ml);

        // Header listener: a double left click opens the remedy in the editor, any other button
        // shows its name popup, and a single left click scrolls after a delay.
        final MouseListener ml = new MouseListener() {
            // A single click scrolls only when no second click follows within the double-click
            // time, as the scroll rebuilds the tables and the second click would miss this header.
            private javax.swing.Timer scroll = null;

            public void mouseClicked(final MouseEvent e) {
                main_rr_dialog.SetCurrentDesktop(desktop_nr);

                if ((e.getClickCount() > 1) && (e.getButton() == MouseEvent.BUTTON1)) {
                    if (scroll != null) scroll.stop();
                    String temps;
                    // firstrow maps the clicked header column to a remedy short code. The remedy
                    // is found by searching the selected symptoms' remedy entries, and the first
                    // entry whose short code matches is used; with no match nothing happens.
                    temps = firstrow[ResultTable.columnAtPoint(e.getPoint())];

                    for (int x = 0; x < Database.getInstance().getFileManager().GetSelectedSymptoms().size(); x++) {
                        for (int y = 0; y < Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).remsymptoms.size(); y++) {
                            if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).remsymptoms.get(y).remedy.getRemSC().equals(temps)) {
                                main_editor.ProcessRemedyClick(Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).remsymptoms.get(y).remedy.getRemName());

                                return;
                            }
                        }
                    }

                    return;
                }

                // Checked before the single-click case, so a right or middle click never starts
                // the scroll timer.
                if (e.getButton() != 1) {
                    String temps;
                    temps = firstrow[ResultTable.columnAtPoint(e.getPoint())];

                    for (int x = 0; x < Database.getInstance().getFileManager().GetSelectedSymptoms().size(); x++) {
                        for (int y = 0; y < Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).remsymptoms.size(); y++) {
                            if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).remsymptoms.get(y).remedy.getRemSC().equals(temps)) {
                                main_editor.DisplayRemedyNamePopup(e.getX(), e.getY(), Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).remsymptoms.get(y).remedy.getRemName(), ResultTable.getTableHeader());

                                return;
                            }
                        }
                    }

                    return;
                }

                if ((e.getClickCount() == 1) && (e.getButton() == MouseEvent.BUTTON1)) {
                    final String rem_sc = firstrow[ResultTable.columnAtPoint(e.getPoint())];
                    // The timer fires once, after the platform's multi-click interval. rem_sc is
                    // captured now, so the scroll targets the column that was clicked.
                    scroll = new javax.swing.Timer((Integer) java.awt.Toolkit.getDefaultToolkit().getDesktopProperty("awt.multiClickInterval"), ev -> main_rr_dialog.ScrollToRemedy(desktop_nr, rem_sc));
                    scroll.setRepeats(false);
                    scroll.start();
                }
            }

            public void mousePressed(final MouseEvent e) {
            }

            public void mouseReleased(final MouseEvent e) {
            }

            public void mouseEntered(final MouseEvent e) {
            }

            public void mouseExited(final MouseEvent e) {
            }
        };

        // Result-grid listener: any click marks this desktop current, and a click on a cell with
        // symptom sources opens those sources.
        final MouseListener ml_resulttable = new MouseListener() {
            public void mouseClicked(final MouseEvent e) {
                main_rr_dialog.SetCurrentDesktop(desktop_nr);

                final int col = ResultTable.columnAtPoint(e.getPoint());
                final int row = ResultTable.rowAtPoint(e.getPoint());
                // The header value carries the same markers as in the header renderer. Stripping
                // "*" and then "!!!" or "!?!" leaves the short code, e.g. "!?!ABC*" becomes "ABC".
                String clicked_remedy = ResultTable.getTableHeader().getColumnModel().getColumn(col).getHeaderValue().toString();

                if (clicked_remedy.endsWith("*")) { clicked_remedy= clicked_remedy.substring(0, clicked_remedy.length() - 1); }
	            if (clicked_remedy.startsWith("!!!") || clicked_remedy.startsWith("!?!")) { clicked_remedy= clicked_remedy.substring(3); }

                if ((ResultTable.getValueAt(row, col) != null) && (ResultTable.getValueAt(row, col).toString().indexOf(":") != -1)) { // Cell with symptom sources
                    Integer symId = -1;

                    try {
                        // The symptom id comes from the fixed table's id column. The leading space
                        // added by FixedTableModel is trimmed, and a blank or non-numeric id
                        // becomes -1.
                        symId = Integer.parseInt(fixed.getValueAt(row, 0).toString().trim());
                    } catch (Exception ex) {
                        symId = -1;
                    }

                    // repertories is indexed by row. With no repertory for the row, the
                    // symptom-source combinations of the whole desktop for this remedy are
                    // collected, sorted in SymptomSourceResult's natural order and shown alongside
                    // this desktop's selected symptoms.
                    final Repertory rep = repertories[row];

                    if (rep == null) {
                        final ArrayList<SymptomSourceResult> ssr = new ArrayList<SymptomSourceResult>();
                        Database.getInstance().getSymptomSourceCombinations(null, clicked_remedy, new int[]{desktop_nr}, ssr);
                        final ArrayList<SelectedSymptomItem> symptoms = new ArrayList<SelectedSymptomItem>();

                        for (int x = 0; x < Database.getInstance().getFileManager().GetSelectedSymptoms().size(); x++) {
                            if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).desktop == desktop_nr) {
                                symptoms.add(Database.getInstance().getFileManager().GetSelectedSymptoms().get(x));
                            }
                        }

                        Collections.sort(ssr);
                        final SymptomSourceRepertorizationDialog ssrd = new SymptomSourceRepertorizationDialog(main_rr_dialog, true, ssr, clicked_remedy, symptoms);
                        ssrd.setVisible(true);

                        return;
                    }

                    // Otherwise the sources of that single symptom for the clicked remedy are
                    // shown, looked up in the row's repertory.
                    UIUtils.displaySymptomSources(rep, rep.getSymptomManager().GetSymptom(symId), rep.getRemedy(null, clicked_remedy));
                }
            }

            public void mousePressed(final MouseEvent e) {
                main_rr_dialog.SetCurrentDesktop(desktop_nr);
            }

            public void mouseReleased(final MouseEvent e) {
                main_rr_dialog.SetCurrentDesktop(desktop_nr);
            }

            public void mouseEntered(final MouseEvent e) {
            }

            public void mouseExited(final MouseEvent e) {
            }
        };

        final MouseMotionListener mml_header = new MouseMotionListener() {

            public void mouseDragged(final MouseEvent e) {
                main_rr_dialog.SetCurrentDesktop(desktop_nr);

                // Dragging on the fixed header resizes the whole row header to the pointer's x,
                // and drags inside the id column are ignored. E.g. dragging to x = 300 with a
                // 50-pixel id column makes the header 300 wide; the id column is pinned to
                // first_fixed_col_size and the symptom column takes the rest.
                if (e.getX() <= fixed.getColumnModel().getColumn(0).getWidth()) {
                    return;
                }

                fixed.setSize(e.getX(), fixed.getHeight());
                fixed.setPreferredSize(new Dimension(e.getX(), fixed.getHeight()));
                fixed.setPreferredScrollableViewportSize(fixed.getPreferredSize());
                fixed.invalidate();
                // Records the symptom column's width in first_col_size.
                first_col_size = fixed.getColumnModel().getColumn(1).getWidth();

                fixed.getColumnModel().getColumn(0).setMaxWidth(first_fixed_col_size);
                fixed.getColumnModel().getColumn(0).setMinWidth(first_fixed_col_size);
                fixed.getColumnModel().getColumn(0).setPreferredWidth(first_fixed_col_size);
            }

            public void mouseMoved(final MouseEvent e) {
            }
        };

        final MouseMotionListener mml = new MouseMotionListener() {

            public void mouseDragged(final MouseEvent e) {
            }

            public void mouseMoved(final MouseEvent e) {
                final int col = ResultTable.columnAtPoint(e.getPoint());

                // columnAtPoint returns -1 when the pointer is past the last column.
                if (col == -1) {
                    return;
                }

                // The hovered short code drives the header's pink highlight and is cleared when
                // colours are off; the header tooltip shows the remedy's full name.
                if (Configuration.getInstance().getUseColorsInRepertorization()) {
                    main_rr_dialog.SetCurrentRemSC(firstrow[col]);
                } else {
                    main_rr_dialog.SetCurrentRemSC("");
                }

                ResultTable.getTableHeader().setToolTipText(firstrow_fullnames[col]);
            }
        };

        // The same motion listener serves the cells and the header, so hovering over either
        // updates the current remedy and the tooltip.
        ResultTable.addMouseMotionListener(mml);
        ResultTable.addMouseListener(ml_resulttable);
        // Disabling the table turns off its own selection and editing of the grid cells.
        ResultTable.setEnabled(false);
        ResultTable.getTableHeader().addMouseListener(ml);
        ResultTable.getTableHeader().addMouseMotionListener(mml);
        // Reordering stays off because firstrow and firstrow_fullnames are indexed by view column
        // position.
        ResultTable.getTableHeader().setReorderingAllowed(false);

        fixed.getTableHeader().addMouseMotionListener(mml_header);

        return (scrollPane);
    }
}
