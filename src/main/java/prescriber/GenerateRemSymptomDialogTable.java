/*
 * Builds the symptom-by-remedy grid for a repertorization of one or more desktops and loads it
 * into a caller-supplied JTable. Remedy results come from the file manager, are sorted, and become
 * the columns; the selected symptoms on the given desktops become the rows. The rows are ordered
 * as ordinary symptom rows, then a count row, an optional polarity-score row and an optional
 * value-percentage row, then polarity rubric rows. The public arrays stay aligned by row index
 * with data, so callers can map a table row back to its name, repertory and id. The distinct
 * grades met while filling cells are collected and sorted in grades.
 */
package prescriber;

import common.BuildSettings;
import common.Configuration;
import common.Language;
import common.datastructures.RepertorizationGrade;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import javax.swing.JTable;

import repertory.Database;
import repertory.RepertorisationResult;
import repertory.Repertory;
import repertory.symptom.SelectedSymptomItem;

/**
 * This class generates the repertorization result table which is shown for the
 * GenerateRemSymptomDialog window.
 */
public final class GenerateRemSymptomDialogTable {

    /**
     * List of all repertorization grades
     */
    public ArrayList<RepertorizationGrade> grades = new ArrayList<RepertorizationGrade>();
    /**
     * The first column of the table. This are usually the short symptom names.
     */
    public String[] firstcol;
    /**
     * A repertory which is assigned to each symptom or section of the table.
     */
    public Repertory[] repertories;
    /**
     * The database ids for the displayed symptoms
     */
    public String[] ids;
    /**
     * The short remedy names of the remedies
     */
    public String[] firstrow;
    /**
     * The long remedy names of the remedies.
     */
    public String[] firstrow_fullnames;
    /**
     * The repertorization values as two-dimensional array. The first dimension are the rows,
     * the second the columns.
     */
    public String[][] data;
    /**
     * The maximum count of symptom/remedies in a repertorization of a list of symptoms.
     */
    public int max_cnt = 0;
    /**
     * True if at least one remedy in the result has a polarity score.
     */
    public boolean contains_polarities;
    /**
     * Number of polarity rubrics in the result.
     */
    public int polarity_rubrics = 0;
    /**
     * Array containing the text which should be displayed in the columns.
     */
    public String[] columnNames;
    /**
     * true, if at least one remedy of the result requires right to left alignment (i.e. Hebrew, Arabic)
     */
    public boolean rightToLeftAlignment = false;

    /**
     * Generates the repertorization table for a desktop
     * 
     * @param result_table
     *            The result JTable
     * @param desktop_nr
     *            The desktop numbers to be repertorized
     * @param sortbycol
     *            The column to be sorted by
     * @param sortasc
     *            Sort ascending
     * @param pw
     *            The PrescriberView
     * @param remsc
     *            remedy filter parameter
     * @param current_desktop
     *            index of the desktop
     */
    public GenerateRemSymptomDialogTable(JTable result_table, int[] desktop_nr, int sortbycol, boolean sortasc, PrescriberView pw,
            ArrayList<String> remsc, int current_desktop) {

        // Each entry is one remedy and becomes one column; remsc and current_desktop are passed
        // through unchanged to restrict which remedies and symptoms take part.
        ArrayList<RepertorisationResult> rep_res = Database.getInstance().getFileManager()
                .GenerateRepertorizationResults(desktop_nr, remsc, current_desktop);
        // Sorting happens before any column is built, so remedy index x stays in column x + 1 in
        // every later loop that fills cells.
        rep_res = Utils.SortRepertorisationResults(rep_res, sortbycol, sortasc);
        // Must be known before the arrays are sized, because a nonzero polarity score anywhere
        // adds one extra summary row to the table.
        contains_polarities = false;
        for (int x = 0; x < rep_res.size(); x++)
            if (rep_res.get(x).polarity_score != 0) {
                contains_polarities = true;
                break;
            }

        // Column 0 holds the symptom labels, so there is one more column than there are remedies.
        columnNames = new String[rep_res.size() + 1];

        // The first header names the desktop when only one is given; otherwise it shows how many
        // desktops were combined, for example the count 3 followed by text 597.
        if (desktop_nr.length == 1)
            columnNames[0] = Language.getInstance().getText(481) + " (" + Database.getInstance().getFileManager().GetDesktopName(desktop_nr[0])
                    + ")";
        else
            columnNames[0] = Language.getInstance().getText(481) + " (" + desktop_nr.length + " "
                    + Language.getInstance().getText(597) + ")";
        firstrow = new String[rep_res.size()];
        firstrow_fullnames = new String[rep_res.size()];
        for (int x = 0; x < rep_res.size(); x++) {
            // Marker precedence: a contraindicated remedy gets "!!!" even if the warning flag is
            // also set; "!?!" is used only otherwise. The polychrest star is appended after either
            // prefix, so a remedy abc can show as "!?!abc*".
            if (rep_res.get(x).counter_indicated)
                columnNames[x + 1] = "!!!" + rep_res.get(x).RemSC;
            else if (rep_res.get(x).counter_indicated_warning)
                columnNames[x + 1] = "!?!" + rep_res.get(x).RemSC;
            else
                columnNames[x + 1] = rep_res.get(x).RemSC;
            if (rep_res.get(x).polychrest)
                columnNames[x + 1] += "*";
            // firstrow keeps the short name without markers so it can be compared with remsymptom
            // short names and shown elsewhere.
            firstrow[x] = rep_res.get(x).RemSC;
            firstrow_fullnames[x] = rep_res.get(x).RemName;
            // One remedy needing right-to-left text is enough to set the table-wide flag; nothing
            // here clears it again.
            if (rep_res.get(x).rightToLeftAlignment)
                rightToLeftAlignment = true;
        }
        // Starts from the file manager's item count; when no current desktop is given and desktops
        // are listed, it is replaced below by a count that matches the rows actually written.
        int pos = Database.getInstance().getFileManager().ItemCnt(desktop_nr);
        HashSet<String> added = new HashSet<String>();
        // Counts distinct symptom names on the listed desktops, leaving out merged members. A
        // rubric selected on desktops 1 and 2 therefore counts once, because the row loop later
        // also skips names already in addedSymptoms under this same condition.
        if (desktop_nr.length != 0 && current_desktop == -1) {
            for (int x = 0; x < Database.getInstance().getFileManager().GetSelectedSymptoms().size(); x++) {
                boolean fnd = false;
                // the members of a merged rubric have no row of their own, as in ItemCnt
                final String combined_name = Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).combined_name;
                for (int y = 0; y < desktop_nr.length; y++)
                    if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).desktop == desktop_nr[y] && (combined_name == null || combined_name.equals(""))) {
                        added.add(Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).toString());
                        fnd = true;
                        break;
                    }
            }
            pos = added.size();
        }
        // One row is added for the remedy counts, plus one more when the value summary is shown.
        // For example, 5 symptom rows with the value summary and polarities give 5 + 2 + 1 = 8
        // rows.
        if (pos != 0 && Configuration.getInstance().getDisplayValueSymmaryInRepertorization())
            pos += 2;
        else if (pos != 0 && !Configuration.getInstance().getDisplayValueSymmaryInRepertorization())
            pos += 1;
        if (contains_polarities)
            pos += 1;

        // Cells for remedies that a symptom does not contain are never assigned and stay null.
        data = new String[pos][columnNames.length];
        firstcol = new String[pos];
        repertories = new Repertory[pos];
        ids = new String[pos];
        // From here pos is the index of the next row to write rather than a row count.
        pos = 0;

        max_cnt = 0;

        // max_cnt is the highest per-remedy count; results with counts 3, 5 and 2 give 5.
        for (int x = 0; x < rep_res.size(); x++)
            if (rep_res.get(x).cnt > max_cnt)
                max_cnt = rep_res.get(x).cnt;

        // This first pass collects the names of non-polarity symptoms on the listed desktops, in
        // selection order, each distinct toString() value once.
        ArrayList<String> symnames = new ArrayList<String>();
        for (int x = 0; x < Database.getInstance().getFileManager().GetSelectedSymptoms().size(); x++) {
            boolean fnd = false;
            for (int y = 0; y < desktop_nr.length; y++) {
                if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).desktop == desktop_nr[y]) {
                    if (symnames.contains(Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).toString()))
                        fnd = true;

                    // Together the nested conditions require polarity_to_symptom_name to be null;
                    // break stops checking further desktops once the symptom has been matched.
                    if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).polarity_to_symptom_name == null
                            || Configuration.getInstance().getPolarities())
                        if (fnd == false && Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).polarity_to_symptom_name == null) {
                            symnames.add(Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).toString());
                            break;
                        }
                }
            }
        }

        // The second pass appends polarity symptom names after all ordinary names. Because such a
        // symptom has a non-null polarity name, the outer test admits it only when polarities are
        // enabled in the configuration.
        for (int x = 0; x < Database.getInstance().getFileManager().GetSelectedSymptoms().size(); x++) {
            boolean fnd = false;
            for (int y = 0; y < desktop_nr.length; y++)
                if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).desktop == desktop_nr[y]) {
                    if (symnames.contains(Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).toString()))
                        fnd = true;

                    if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).polarity_to_symptom_name == null
                            || Configuration.getInstance().getPolarities())
                        if (fnd == false && Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).polarity_to_symptom_name != null) {
                            symnames.add(Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).toString());
                            break;
                        }
                }
        }

        // Records each name that already has a row, so a rubric selected on several desktops fills
        // only one row when desktops are combined.
        HashSet<String> addedSymptoms = new HashSet<String>();
        for (int i = 0; i < symnames.size(); i++) {
            for (int x = 0; x < Database.getInstance().getFileManager().GetSelectedSymptoms().size(); x++)
                if (current_desktop != -1 || desktop_nr.length == 0 || !addedSymptoms.contains(Database.getInstance().getFileManager()
                        .GetSelectedSymptoms().get(x).toString()))
                    if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).toString().equals(symnames.get(i))) {
                        boolean fnd = false;
                        for (int y = 0; y < desktop_nr.length; y++)
                            if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).desktop == desktop_nr[y]) {
                                fnd = true;
                                break;
                            }

                        // Only ordinary rubrics are written here: polarity rubrics go after the
                        // summary rows, and members of a merged rubric get no row at all.
                        if (fnd && Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).polarity_to_symptom_name == null
                                && (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).combined_name == null || Database
                                        .getInstance().getFileManager().GetSelectedSymptoms().get(x).combined_name.equals(""))) {
                            // Label precedence: negative filter "(-)", then positive filter "(+)",
                            // both only when not ignored; ignored symptoms get "(!)"; an empty
                            // non-null combined_name gives "(M)". Every label ends with the
                            // symptom grade, for example "(-) name [#2#]".
                            if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).negative_filter
                                    && !Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).ignore)
                                data[pos][0] = "(-) "
                                        + Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).toString() + " [#"
                                        + Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).symptom_grade + "#]";
                            else if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).positive_filter
                                    && !Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).ignore)
                                data[pos][0] = "(+) "
                                        + Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).toString() + " [#"
                                        + Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).symptom_grade + "#]";
                            else if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).ignore)
                                data[pos][0] = "(!) "
                                        + Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).toString() + " [#"
                                        + Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).symptom_grade + "#]";
                            else if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).combined_name != null
                                    && Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).combined_name.equals(""))
                                data[pos][0] = "(M) "
                                        + Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).toString() + " [#"
                                        + Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).symptom_grade + "#]";
                            else
                                data[pos][0] = Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).toString() + " [#"
                                        + Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).symptom_grade + "#]";

                            // firstcol, repertories and ids share the row index with data, and
                            // firstcol holds the bare name without prefix or grade marker.
                            firstcol[pos] = Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).toString();
                            repertories[pos] = Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).getRepertory();
                            ids[pos] = String.valueOf(Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).sym_id);
                            addedSymptoms.add(Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).toString());

                            // For each remedy column, the symptom's remsymptoms are scanned for
                            // the same short name. The first match fills the cell, and break stops
                            // the scan, so later duplicates are ignored.
                            for (int y = 0; y < rep_res.size(); y++) {
                                for (int z = 0; z < Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).remsymptoms.size(); z++) {
                                    // A displayGrade of "3" with a source count of 2 gives the
                                    // cell "3:2"; with a source count of 0 the cell is just "3".
                                    int symptomSourceCnt = Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).remsymptoms
                                            .get(z).symptomSourceCnt;
                                    if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).remsymptoms.get(z).remedy
                                            .getRemSC().equals(rep_res.get(y).RemSC)) {
                                        data[pos][y + 1] = Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).remsymptoms.get(z).displayGrade;
                                        if (symptomSourceCnt != 0)
                                            data[pos][y + 1] += ":" + symptomSourceCnt;
                                        boolean xfnd = false;
                                        // grades keeps one entry per distinct RemGrade, storing
                                        // the displayGrade of the first cell that used it.
                                        for (int a = 0; a < grades.size(); a++) {
                                            if (grades.get(a).getGrade() == Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).remsymptoms
                                                    .get(z).RemGrade) {
                                                xfnd = true;
                                                break;
                                            }
                                        }

                                        if (!xfnd)
                                            grades.add(new RepertorizationGrade(Database.getInstance().getFileManager().GetSelectedSymptoms()
                                                    .get(x).remsymptoms.get(z).RemGrade, Database.getInstance().getFileManager()
                                                    .GetSelectedSymptoms().get(x).remsymptoms.get(z).displayGrade));
                                        break;
                                    }
                                }
                            }
                            // pos advances only when a row was actually written, so it ends equal
                            // to the number of ordinary symptom rows.
                            pos++;
                        }
                    }
        }

        // Because pos equals the number of symptom rows, the count label shows that number, for
        // example "[4]". The summary labels sit at pos, pos + 1 and pos + 1 + posx, so the value
        // row moves down one row when a polarity row exists.
        if (pos != 0) {
            int posx = 0;
            if (contains_polarities)
                posx = 1;
            data[pos][0] = Language.getInstance().getText(482) + " [" + pos + "]";
            if (contains_polarities)
                data[pos + 1][0] = Language.getInstance().getText(674);
            if (Configuration.getInstance().getDisplayValueSymmaryInRepertorization())
                data[pos + 1 + posx][0] = Language.getInstance().getText(483);
        }
        // posx is declared again because the earlier one only exists inside the if block; it is
        // the offset caused by the polarity row.
        int posx = 0;
        if (contains_polarities)
            posx = 1;

        // Used as the 100% reference for the value row; it stays 0 when every remedy has a value
        // of 0 or less.
        double max_value = 0.0;
        for (int y = 0; y < rep_res.size(); y++) {
            if (rep_res.get(y).value > max_value)
                max_value = rep_res.get(y).value;
        }
        for (int y = 0; y < rep_res.size(); y++) {
            // -1 means no combination count; the database is queried only in debug mode. The
            // result is stored on the remedy as maximumCombinationCnt either way.
            int symSrcResultCnt = -1;
            if (BuildSettings.isDebugModeEnabled())
                symSrcResultCnt = Database.getInstance().getSymptomSourceCombinations(rep_res.get(y).RemName, null, desktop_nr, null);
            rep_res.get(y).maximumCombinationCnt = symSrcResultCnt;
            if (symSrcResultCnt != -1)
                data[pos][y + 1] = String.valueOf(rep_res.get(y).cnt) + ":" + symSrcResultCnt;
            else
                data[pos][y + 1] = String.valueOf(rep_res.get(y).cnt);
            // Remedies with a zero polarity score get an empty cell instead of "0".
            if (contains_polarities) {
                if (rep_res.get(y).polarity_score != 0)
                    data[pos + 1][y + 1] = String.valueOf(rep_res.get(y).polarity_score);
                else
                    data[pos + 1][y + 1] = null;
            }
            // Values are shown as a percentage of the best remedy: a value of 37.5 with a maximum
            // of 50 gives "75". The cast to short truncates, so 66.6 becomes 66. If every value is
            // 0, 0/0 is NaN and the cast yields 0. Without the value summary, the else branch
            // rewrites the count cell as the plain count, dropping any combination suffix.
            if (Configuration.getInstance().getDisplayValueSymmaryInRepertorization())
                data[pos + 1 + posx][y + 1] = String.valueOf((short) ((rep_res.get(y).value / max_value) * 100));
            else
                data[pos][y + 1] = String.valueOf(rep_res.get(y).cnt);
        }

        // Skips the summary rows: count, optional polarity and, when it is shown, value.
        pos += (Configuration.getInstance().getDisplayValueSymmaryInRepertorization() ? 2 : 1) + posx;

        // Polarity rubric rows follow the summary rows, using the same name order and the same
        // duplicate rule as the symptom rows.
        for (int i = 0; i < symnames.size(); i++) {
            for (int x = 0; x < Database.getInstance().getFileManager().GetSelectedSymptoms().size(); x++) {
                if ((current_desktop != -1 || desktop_nr.length == 0 || !addedSymptoms.contains(Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).toString()))
                        && Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).toString().equals(symnames.get(i))) {
                    boolean fnd = false;
                    for (int y = 0; y < desktop_nr.length; y++) {
                        if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).desktop == desktop_nr[y]) {
                            fnd = true;
                            break;
                        }
                    }
                    // Only polarity rubrics on a listed desktop that are not merged members are
                    // written here.
                    if (fnd && Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).polarity_to_symptom_name != null
                            && (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).combined_name == null || Database
                                    .getInstance().getFileManager().GetSelectedSymptoms().get(x).combined_name.equals(""))) {

                        if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).polarity_to_symptom_name == null
                                || Configuration.getInstance().getPolarities()) {
                            // polarity_rubrics counts the polarity rows written. These rows are
                            // reached only when polarities are enabled, because
                            // polarity_to_symptom_name is non-null here.
                            if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).polarity_to_symptom_name != null)
                                polarity_rubrics++;
                            if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).polarity_to_symptom_name != null) {

                                // The prefix is "(R)" for an ignored polarity rubric and "(P)"
                                // otherwise, so a label reads "(P) name [#1#]".
                                String prefix = "(";
                                if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).ignore)
                                    prefix = prefix + "R";
                                else
                                    prefix = prefix + "P";
                                prefix = prefix + ") ";
                                data[pos][0] = prefix + Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).toString() + " [#"
                                        + Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).symptom_grade + "#]";
                                // Unlike the symptom rows, repertories and ids are not assigned
                                // here, so they stay null for polarity rows.
                                firstcol[pos] = Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).toString();
                                addedSymptoms.add(Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).toString());
                            }
                            // Cells are filled the same way as for the symptom rows: the first
                            // matching remsymptom gives the grade, with a ":count" suffix when its
                            // source count is nonzero, and new grades are added to grades.
                            for (int y = 0; y < rep_res.size(); y++) {
                                for (int z = 0; z < Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).remsymptoms.size(); z++)
                                    if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).remsymptoms.get(z).remedy.getRemSC()
                                            .equals(rep_res.get(y).RemSC)) {
                                        int symptomSourceCnt = Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).remsymptoms
                                                .get(z).symptomSourceCnt;
                                        data[pos][y + 1] = Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).remsymptoms.get(z).displayGrade;
                                        if (symptomSourceCnt != 0)
                                            data[pos][y + 1] += ":" + symptomSourceCnt;
                                        boolean xfnd = false;
                                        for (int a = 0; a < grades.size(); a++) {
                                            if (grades.get(a).getGrade() == Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).remsymptoms
                                                    .get(z).RemGrade) {
                                                xfnd = true;
                                                break;
                                            }
                                        }

                                        if (!xfnd)
                                            grades.add(new RepertorizationGrade(Database.getInstance().getFileManager().GetSelectedSymptoms()
                                                    .get(x).remsymptoms.get(z).RemGrade, Database.getInstance().getFileManager()
                                                    .GetSelectedSymptoms().get(x).remsymptoms.get(z).displayGrade));
                                        break;
                                    }
                            }
                            // pos is advanced for each polarity rubric written.
                            pos++;
                        }
                    }
                }
            }
        }
        // Orders grades by RepertorizationGrade's own comparison, so callers get them sorted
        // rather than in discovery order.
        Collections.sort(grades);
        // A temporary JTable is built only to obtain a table model from the arrays. That model is
        // then set on the passed table, so the caller's component, and whatever holds it, stays in
        // place.
        JTable temp_t = new JTable(data, columnNames);
        result_table.setModel(temp_t.getModel());

        result_table.setBackground(Color.WHITE);
        // With auto-resize off, columns keep their preferred widths instead of being shrunk to
        // fit, so many remedy columns stay readable.
        result_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The symptom label column is widened to 220 pixels; the remedy columns keep their default
        // widths.
        result_table.getColumnModel().getColumn(0).setPreferredWidth(220);
    }
}
