/*
 * Keeps one repertorization in memory as a flat list of SelectedSymptomItem entries. Each entry
 * carries a desktop index, a position, a grade, filter and ignore flags, an optional merge marker
 * and polarity link, and its remedy entries. The editing methods change that list in place and
 * mostly raise repertorization_changed, which CreateNewFile, LoadRepertorization and a successful
 * save lower again. GenerateRepertorizationResults reads the list for a set of desktops and folds
 * the weighted remedy grades into RepertorisationResult rows. SaveRepertorizationToFile writes the
 * list as tagged text, encrypted behind an "@" prefix, and LoadRepertorizationFile parses it back.
 * The view passed in receives the file header, the description and the refresh calls.
 */
package prescriber;

import bak.pcj.list.IntArrayList;

import common.Configuration;
import common.Constants;
import common.Language;
import common.StringEncrypter;
import common.StringFactory;
import common.utils.FileUtils;
import common.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

import org.tallavel.log.Log;

import repertory.Database;
import repertory.RepertorisationResult;
import repertory.Repertory;
import repertory.remSymptom.SelectedRemSymptom;
import repertory.symptom.SelectedSymptomItem;
import repertory.symptom.Symptom;
import repertory.symptomReferences.SymptomReference;

/**
 * Reads and writes repertorization files, keeps the list of selected symptoms and the desktop names,
 * and calculates the repertorization results.
 * */
public final class FileManager {

    /**
     * Path of the open file, or null for a repertorization that has never been loaded or saved.
     * LoadRepertorization compares against it to skip reloading the same path, and the save
     * overload without a name writes to it.
     */
    private String file_name = null;
    /**
     * The working list. CreateNewFile and LoadRepertorization replace it with a new list object,
     * so a reference obtained earlier from GetSelectedSymptoms then points at the old contents.
     * ClearRepertorization and the edit methods change it in place, and UpdateRemSymptomsTree and
     * AddItemToRepertorization reorder it with Collections.sort.
     */
    private ArrayList<SelectedSymptomItem> selectedSymptoms = new ArrayList<SelectedSymptomItem>();
    /**
     * Unsaved-changes flag. Edits such as adding, deleting, filtering, grading or renaming
     * desktops raise it, and CreateNewFile, LoadRepertorization and a successful save lower it.
     * GetRepertorizationChanged also reports a description that differs from the stored one.
     */
    private boolean repertorization_changed = false;
    private final PrescriberView main_editor;
    /**
     * Number of distinct symptoms from the last GenerateRepertorizationResults call, counted by
     * toString value over every desktop. It stays 0 after CreateNewFile until results are
     * generated again.
     */
    private int current_symptoms = 0;
    /**
     * Desktop names indexed by desktop number 0 to 4. The save path writes the first five, so it
     * needs at least five entries here.
     */
    private ArrayList<String> file_desktops = new ArrayList<String>();
    /**
     * Description as last set through SetDescription. It is kept apart from the view's text so
     * GetRepertorizationChanged can tell when the user edited it.
     */
    private String file_description = "";


    /**
     * Creates the new instance of class
     * @param main_form
     */
    public FileManager(final PrescriberView main_form) {
        this.main_editor = main_form;
    }


    /**
     * Adds the given names to the desktop names of the repertorization
     * @param desktops
     */
    public void setDesktopNames(String[] desktops) {
        // Appends rather than replaces, so a list already holding five names grows to ten.
        // GetDesktopName still reads by index, and the save path still writes only the first five.
        // Null entries in the array are appended as they are.
        repertorization_changed = true;
        for (int x = 0; x < desktops.length; x++) {
            file_desktops.add(desktops[x]);
        }
    }


    /**
     * Gets the polarity of the selected symptom item selected, null if the symptom is not a polarity
     * or if it does not contain the polarity
     * @param ssi
     * @return
     */
    public SelectedSymptomItem getPolarity(SelectedSymptomItem ssi) {
        // Looks for the polarity item linked to ssi, that is, an item on the same desktop whose
        // polarity_to_symptom_name equals ssi.sym_name. The first such item in list order wins,
        // and ssi must not be null.
        for (int x = 0; x < selectedSymptoms.size(); x++) {
            if (selectedSymptoms.get(x).desktop == ssi.desktop && selectedSymptoms.get(x).polarity_to_symptom_name != null && selectedSymptoms.get(x).polarity_to_symptom_name.equals(ssi.sym_name))
                return selectedSymptoms.get(x);
        }
        return null;
    }


    /**
     * Returns true if the current repertorization is empty, otherwise returns false
     * @return true or false
     */
    public boolean IsRepertorizationEmpty() {
        // Counts remedy entries, not symptoms, so a list holding only symptoms without remedies is
        // still reported as empty.
        for (int x = 0; x < selectedSymptoms.size(); x++) {
            if (selectedSymptoms.get(x).remsymptoms.size() != 0)
                return false;
        }
        return true;
    }


    /**
     * Returns the array of desktops that contain at least one selected symptom
     * @return
     */
    public int[] GetDesktops_NonEmpty() {
        // Collects distinct desktop indices in the order they first appear: items on desktops 2,
        // 0, 2 give [2, 0]. An empty list gives an empty array.
        IntArrayList temp = new IntArrayList();
        for (int x = 0; x < GetSelectedSymptoms().size(); x++) {
            if (!temp.contains(GetSelectedSymptoms().get(x).desktop))
                temp.add(GetSelectedSymptoms().get(x).desktop);
        }
        int[] result = new int[temp.size()];
        for (int x = 0; x < temp.size(); x++) {
            result[x] = temp.get(x);
        }
        return result;
    }


    /**
     * Returns true if the repertorization contains the remedy with the name remedy_name
     * @param remedy_name
     * @return
     */
    public boolean repertorizationContainsRemedy(String remedy_name) {
        // Case-sensitive name match over every item on every desktop, ignored and merged ones
        // included.
        for (int x = 0; x < selectedSymptoms.size(); x++) {
            for (int y = 0; y < selectedSymptoms.get(x).remsymptoms.size(); y++) {
                if (selectedSymptoms.get(x).remsymptoms.get(y).remedy.getRemName().equals(remedy_name))
                    return true;
            }
        }
        return false;
    }


    /**
     * Called when the user changes the name of one of the desktops
     * @param desktop_name
     * @param desktop_position
     */
    public void SetDesktopNames(final String desktop_name, final int desktop_position) {
        // The flag is raised before the update. A position outside the list therefore still marks
        // the file changed, while List.set throws IndexOutOfBoundsException to the caller.
        repertorization_changed = true;
        file_desktops.set(desktop_position, desktop_name);
    }


    /**
     * Clears the filters and the ignore flag and resets the grade to average for all symptoms on the given desktops
     * @param desktops
     */
    public void ResetFilters(final int[] desktops) {
        // Every item on any listed desktop gets its ignore flag and both filters cleared, and its
        // grade set to the average grade index. The change flag is left as it is.
        for (int x = 0; x < selectedSymptoms.size(); x++) {
            for (int y = 0; y < desktops.length; y++) {
                if (selectedSymptoms.get(x).desktop == desktops[y]) {
                    selectedSymptoms.get(x).ignore = false;
                    selectedSymptoms.get(x).negative_filter = false;
                    selectedSymptoms.get(x).positive_filter = false;
                    selectedSymptoms.get(x).symptom_grade = Constants.SYMPTOM_GRADE_INDEX_AVERAGE;
                }
            }
        }
    }


    /**
     * Sets the ignore on and off when the symptom is selected as ignored
     * @param ssi
     * @param ignore
     */
    public void SetIgnore(final SelectedSymptomItem ssi, final boolean ignore) {
        // Matches by identity, so only that object changes, even when an equal item sits on
        // another desktop.
        for (int x = 0; x < selectedSymptoms.size(); x++) {
            if (selectedSymptoms.get(x) == ssi)
                selectedSymptoms.get(x).ignore = ignore;
        }
    }


    /**
     * Gets the name of the Desktop with the index value desktop 0-4
     * @param desktop
     * @return
     */
    public String GetDesktopName(int desktop) {
        try {
            // An index outside the name list, negative ones included, returns an empty string
            // instead of throwing.
            return file_desktops.get(desktop);
        }
        catch (Exception e) {
            return "";
        }
    }


    /**
     * Gets all the names for the desktops in the repertorization
     * @return
     */
    public String[] GetDesktopNames() {
        // Always returns five slots, and missing names stay null. When more than five names are
        // stored, the sixth write throws, the exception is swallowed, and the array holding the
        // first five is returned.
        final String[] result = new String[5];
        try {

            for (int x = 0; x < file_desktops.size(); x++) {
                result[x] = file_desktops.get(x);
            }
            return result;
        }
        catch (Exception e) {
        }
        return result;
    }


    /**
     * Adds the current desktop names once more to the desktop names
     */
    public void SetDesktops(int slot) {
        try {
            // Copies the first five names into a five-slot array and appends that array through
            // setDesktopNames. The list therefore grows by five on each call, with null slots when
            // fewer than five names exist. With more than five names the copy throws and nothing
            // is appended.
            final String[] desk = new String[5];
            for (int x = 0; x < file_desktops.size(); x++) {
                desk[x] = file_desktops.get(x);
            }
            setDesktopNames(desk);
        }
        catch (Exception e) {
        }
    }


    /**
     * Gets the count of the files that are currently loaded.
     * @return always 1
     */
    public int GetFileCnt() {
        return 1;
    }


    /**
     * Returns the ID of the file, -1 if no file name is given
     * @param file_name
     * @return
     */
    public int GetFileID(String file_name) {
        // Any non-null name maps to 0 without being compared to the open file, in line with the
        // single file that GetFileCnt reports.
        if (file_name == null)
            return -1;
        return 0;
    }


    /**
     * Gets the name of the current file
     * @return
     */
    public String GetFileName() {
        return file_name;
    }


    /**
     * Sets the description of the file
     * @param description
     */
    public void SetDescription(final String description) {
        // Null is stored as an empty string, so GetDescription never returns null.
        if (description == null) {
            this.file_description = "";
            return;
        }
        if (!description.equals(this.file_description)) {
            this.file_description = description;
        }

    }



    /**
     * Closes the current file and starts a new empty one
     * @param pw
     */
    public void CloseFile(final PrescriberView pw) {
        // CreateNewFile already refreshes the tree and the title on main_editor, so these calls
        // repeat that refresh. pw itself only receives the cleared description and header.
        CreateNewFile(pw);
        main_editor.UpdateRemedySymptomsTree();
        main_editor.UpdateFrameTitle();
    }


    /**
     * Starts a new empty repertorization with the default desktop names
     * @param pw
     */
    public void CreateNewFile(final PrescriberView pw) {
        // Replaces the list object instead of clearing it, so lists handed out earlier keep the
        // old symptoms. The file name, the symptom counter and the change flag are reset before
        // the view is refreshed.
        selectedSymptoms = new ArrayList<SelectedSymptomItem>();
        repertorization_changed = false;
        file_name = null;
        current_symptoms = 0;
        pw.setFileDescription(null);
        pw.setFileHeader("");
        SetDescription("");
        // Rebuilds the five default desktop names, one for each index 0 to 4, from the language
        // table. They replace whatever names the previous file had.
        final ArrayList<String> desktops = new ArrayList<String>();
        desktops.add(Language.getInstance().getText(56));
        desktops.add(Language.getInstance().getText(57));
        desktops.add(Language.getInstance().getText(58));
        desktops.add(Language.getInstance().getText(59));
        desktops.add(Language.getInstance().getText(60));
        this.file_desktops = desktops;
        main_editor.UpdateRemedySymptomsTree();
        main_editor.UpdateFrameTitle();
    }


    /**
     * Returns the name of the currently opened file, used in the interface, when the file name needs to
     * be shown
     * @return
     */
    public String GetCurrentFileName() {
        return file_name;
    }


    /**
     * Sets the name of the currently opened file
     * @param file
     */
    public void SetCurrentFileName(final  String file) {
        this.file_name = file;
    }


    /**
     * Loads the repertorization from the disk, into the RAM
     * @param filename
     * @param desktop_names
     * @param description
     * @return
     */
    public boolean LoadRepertorization(final String filename, final ArrayList<String> desktop_names, boolean locked, String description) {
        try {
            // Reopening the path that is already open returns true without reading the disk, so
            // changes made to the file since it was loaded are not picked up.
            if (this.file_name != null && filename != null && this.file_name.equals(filename))
                return true;
        }
        catch (Exception ex) {
           Log.writeException(ex);
        }
        // The loader fills fresh lists, and the current symptoms, file name and desktop names are
        // replaced only once it returns null. The loader does update the view's description and
        // header while parsing, so a failure after that point leaves those changed.
        final ArrayList<SelectedSymptomItem> ssi = new ArrayList<SelectedSymptomItem>();
        final ArrayList<String> temp = new ArrayList<String>();
        // The configured value of the average grade index is the fallback grade for symptoms whose
        // file entry has no usable grade.
        final String rslt = LoadRepertorizationFile(filename, ssi, temp, Configuration.getInstance().GetSymptomGradeValue(Constants.SYMPTOM_GRADE_INDEX_AVERAGE), main_editor);
        if (rslt != null)
            return false;
        selectedSymptoms = ssi;
        repertorization_changed = false;
        this.file_name = filename;
        // The desktop names from the file replace the current ones. This can be an empty list when
        // the file held not exactly five names.
        this.file_desktops = temp;
        for (int x = 0; x < selectedSymptoms.size(); x++) {
            selectedSymptoms.get(x).setRepertory(selectedSymptoms.get(x).getRepertory());
            // Items saved without a usable sym_id come back as -1, and their id is recovered by
            // looking up the symptom name in their repertory. Items whose repertory name was not
            // found in the database keep -1.
            if (selectedSymptoms.get(x).getRepertory() != null && selectedSymptoms.get(x).sym_id == -1)
                selectedSymptoms.get(x).sym_id = selectedSymptoms.get(x).getRepertory().getSymptomManager().GetSymptomIndex(selectedSymptoms.get(x).sym_name);
        }
        main_editor.UpdateFrameTitle();
        return true;
    }


    /**
     * Generates the repertorization results reading the remsymptoms in selectedSymptoms ArrayList
     * @param current_desktop
     * @param remsc
     * @param selected_desktop
     * @return
     */
    public ArrayList<RepertorisationResult> GenerateRepertorizationResults(final int[] current_desktop, final ArrayList<String> remsc, final int selected_desktop) {
        // Scores the items in scope, meaning the desktops in current_desktop, or every desktop
        // when it is null. One pass builds the positive and negative remedy filters, the next adds
        // each remedy's weighted grade to one row per remedy name, and the last sets the
        // right-to-left flag. Items with a non-empty combined_name are children of a merged
        // symptom and are skipped, while null or empty names count. Polarity items take part only
        // when polarities are enabled in Configuration, and ignored items never add to a score.
        final ArrayList<SelectedSymptomItem> temp = new ArrayList<SelectedSymptomItem>();
        ArrayList<String> positive_rem = new ArrayList<String>();
        ArrayList<String> negative_rem = new ArrayList<String>();
        final HashSet<String> addedSymptoms = new HashSet<String>();
        boolean first_positive_symptom = true;


        for (int x = 0; x < selectedSymptoms.size(); x++) {
            addedSymptoms.add(selectedSymptoms.get(x).toString());
        }

        // Counted over every desktop, not only the ones in scope, and before any filter applies.
        current_symptoms = addedSymptoms.size();

        // Raised when any unignored polarity item is in scope. The scoring pass uses it to decide
        // whether a regular symptom that has a polarity counts as a polarity original.
        boolean contains_negative_polarities = false;
        for (int x = 0; x < selectedSymptoms.size(); x++) {
            boolean fnd = false;
            if (current_desktop != null) {
                for (int y = 0; y < current_desktop.length; y++) {
                    if (current_desktop[y] == selectedSymptoms.get(x).desktop) {
                        fnd = true;
                        break;
                    }
                }
            }
            else
                fnd = true;
            if (fnd && (selectedSymptoms.get(x).polarity_to_symptom_name == null || Configuration.getInstance().getPolarities())) {
                if (!selectedSymptoms.get(x).ignore && selectedSymptoms.get(x).polarity_to_symptom_name != null) {
                    contains_negative_polarities = true;
                }
                if (selectedSymptoms.get(x).combined_name == null || selectedSymptoms.get(x).combined_name.equals("")) {
                    // Positive filters intersect. The first positive-filtered symptom seeds
                    // positive_rem with all its remedies, and each later one keeps only the names
                    // it also lists: {A, B, C} followed by {B, C, D} leaves {B, C}.
                    if (selectedSymptoms.get(x).positive_filter && !selectedSymptoms.get(x).ignore) {
                        for (int y = 0; y < selectedSymptoms.get(x).remsymptoms.size(); y++) {
                            //If this is the very first symptom, than every remedy is added
                            if (!positive_rem.contains(selectedSymptoms.get(x).remsymptoms.get(y).remedy.getRemName()) && first_positive_symptom)
                                positive_rem.add(selectedSymptoms.get(x).remsymptoms.get(y).remedy.getRemName());
                                //If this is not the very first symptom than all the remedies in the first symptom, that are not
                                //in this second symptom will be removed from the first symptom
                            else if (!first_positive_symptom) {
                                // positive_rem is rebuilt from this symptom's remedy list rather
                                // than edited, so its order follows this symptom.
                                ArrayList<String> temps = new ArrayList<String>();
                                for (int z = 0; z < selectedSymptoms.get(x).remsymptoms.size(); z++) {
                                    if (positive_rem.contains(selectedSymptoms.get(x).remsymptoms.get(z).remedy.getRemName()))
                                        temps.add(selectedSymptoms.get(x).remsymptoms.get(z).remedy.getRemName());
                                }
                                positive_rem = temps;
                            }
                        }
                        first_positive_symptom = false;
                    }
                    // Negative filters unite, so every remedy of any unignored negative-filtered
                    // symptom ends up in negative_rem.
                    if (selectedSymptoms.get(x).negative_filter && !selectedSymptoms.get(x).ignore) {
                        for (int y = 0; y < selectedSymptoms.get(x).remsymptoms.size(); y++)
                            if (!negative_rem.contains(selectedSymptoms.get(x).remsymptoms.get(y).remedy.getRemName()))
                                negative_rem.add(selectedSymptoms.get(x).remsymptoms.get(y).remedy.getRemName());
                    }
                }
            }
        }

        ArrayList<RepertorisationResult> rr = new ArrayList<RepertorisationResult>();

        // Scoring pass. Each remedy of each counted item either updates the row with the same
        // name, compared ignoring case, or opens a new row when the filters admit it.
        for (int x = 0; x < selectedSymptoms.size(); x++) {
            if (selectedSymptoms.get(x).combined_name == null || selectedSymptoms.get(x).combined_name.equals("")) {
                boolean fnd = false;
                if (current_desktop != null) {
                    for (int y = 0; y < current_desktop.length; y++) {
                        if (current_desktop[y] == selectedSymptoms.get(x).desktop) {
                            fnd = true;
                            break;
                        }
                    }
                }
                else
                    fnd = true;
                // Skips items outside scope, polarity items when polarities are off, and ignored
                // items.
                if (!fnd || (selectedSymptoms.get(x).polarity_to_symptom_name != null && !Configuration.getInstance().getPolarities()) || selectedSymptoms.get(x).ignore)
                    continue;
                temp.add(selectedSymptoms.get(x));
                for (int y = 0; y < selectedSymptoms.get(x).remsymptoms.size(); y++) {
                    // A remedy is scored when no shortcut list is given, when its shortcut is in
                    // remsc, or when the item sits on selected_desktop, where every remedy counts.
                    if (remsc == null || remsc.size() == 0 || remsc.contains(selectedSymptoms.get(x).remsymptoms.get(y).remedy.getRemSC()) || selected_desktop == selectedSymptoms.get(x).desktop) {
                        fnd = false;
                        boolean polarity = false;
                        boolean polarity_original = false;
                        // A polarity item scores against the remedy instead of for it. Its
                        // weighted grade goes into polarity_score with a minus sign, and value and
                        // cnt are not touched.
                        if (selectedSymptoms.get(x).polarity_to_symptom_name != null) {
                            polarity = true;
                        }
                        // For a regular symptom, polarity_original is set when some in-scope,
                        // non-merged item is a polarity pointing at this symptom's name and
                        // contains_negative_polarities holds. Such a symptom adds its weighted
                        // grade to polarity_score as well as to value. The outer loop only
                        // requires at least one in-scope, unignored, non-merged item that has a
                        // name.
                        if (!polarity) {
                            for (int z = 0; z < selectedSymptoms.size(); z++) {
                                if (selectedSymptoms.get(z).combined_name != null && !selectedSymptoms.get(z).combined_name.equals(""))
                                    continue;
                                boolean afnd = false;
                                if (current_desktop != null) {
                                    for (int a = 0; a < current_desktop.length; a++) {
                                        if (current_desktop[a] == selectedSymptoms.get(z).desktop) {
                                            afnd = true;
                                            break;
                                        }
                                    }
                                }
                                else
                                    afnd = true;
                                if (!afnd || selectedSymptoms.get(z).ignore)
                                    continue;
                                if (selectedSymptoms.get(z).sym_name != null) {
                                    for (int a = 0; a < selectedSymptoms.size(); a++) {
                                        if (selectedSymptoms.get(a).combined_name != null && !selectedSymptoms.get(a).combined_name.equals(""))
                                            continue;
                                        boolean xfnd = false;
                                        if (current_desktop != null) {
                                            for (int i = 0; i < current_desktop.length; i++) {
                                                if (current_desktop[i] == selectedSymptoms.get(a).desktop) {
                                                    xfnd = true;
                                                    break;
                                                }
                                            }
                                        }
                                        else
                                            xfnd = true;
                                        if (!xfnd)
                                            continue;
                                        if (selectedSymptoms.get(a).polarity_to_symptom_name != null && selectedSymptoms.get(a).polarity_to_symptom_name.equals(selectedSymptoms.get(x).sym_name)) {
                                            if (contains_negative_polarities) {
                                                polarity_original = true;
                                                break;
                                            }
                                        }
                                    }

                                }
                            }
                        }
                        for (int z = 0; z < rr.size(); z++) {
                            if (rr.get(z).RemName.equalsIgnoreCase(selectedSymptoms.get(x).remsymptoms.get(y).remedy.getRemName())) {
                                if (!polarity) {

                                    // The weight is the configured value of the symptom's grade
                                    // times the remedy's fractional grade: a grade value of 2 and
                                    // RemGrade 0.75 add 1.5 to value. display_grade is overwritten
                                    // each time, so it shows the last contributing entry.
                                    rr.get(z).value += (Configuration.getInstance().GetSymptomGradeValue(selectedSymptoms.get(x).symptom_grade) * selectedSymptoms.get(x).remsymptoms.get(y).RemGrade);
                                    rr.get(z).display_grade = selectedSymptoms.get(x).remsymptoms.get(y).displayGrade;
                                    rr.get(z).cnt++;
                                }
                                else {
                                    // A remedy strongly present in a polarity item (RemGrade above
                                    // 0.68) is checked against the opposite symptom on the same
                                    // desktop. If that symptom also lists the remedy above 0.68,
                                    // the row only gets a warning. Otherwise the row is marked
                                    // counter-indicated and the weight is subtracted from
                                    // counter_indicated_score.
                                    if (selectedSymptoms.get(x).remsymptoms.get(y).RemGrade > 0.68) {
                                        boolean high_grade = false;
                                        for (int i = 0; i < selectedSymptoms.size(); i++) {
                                            if (selectedSymptoms.get(i).desktop != selectedSymptoms.get(x).desktop) {
                                                continue;
                                            }
                                            // Only the first item on this desktop named like the
                                            // opposite symptom is examined. The break after its
                                            // remedy scan ends the search even when the remedy is
                                            // absent there.
                                            if (selectedSymptoms.get(i).sym_name.equals(selectedSymptoms.get(x).polarity_to_symptom_name)) {
                                                for (int a = 0; a < selectedSymptoms.get(i).remsymptoms.size(); a++) {
                                                    if (selectedSymptoms.get(i).remsymptoms.get(a).remedy.getRemName().equals(selectedSymptoms.get(x).remsymptoms.get(y).remedy.getRemName())) {
                                                        if (selectedSymptoms.get(i).remsymptoms.get(a).RemGrade > 0.68) {
                                                            high_grade = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                        if (!high_grade) {
                                            rr.get(z).counter_indicated = true;
                                            rr.get(z).counter_indicated_score -= (Configuration.getInstance().GetSymptomGradeValue(selectedSymptoms.get(x).symptom_grade) * selectedSymptoms.get(x).remsymptoms.get(y).RemGrade);
                                        }
                                        else
                                            rr.get(z).counter_indicated_warning = true;
                                    }
                                    // The cast to int and then short truncates toward zero before
                                    // the subtraction, so a weight of 1.5 lowers polarity_score by
                                    // 1 and a weight of 0.9 by 0.
                                    rr.get(z).polarity_score -= (short) (int) (Configuration.getInstance().GetSymptomGradeValue(selectedSymptoms.get(x).symptom_grade) * selectedSymptoms.get(x).remsymptoms.get(y).RemGrade);
                                }
                                // A polarity original also gains its truncated weight in
                                // polarity_score.
                                if (polarity_original)
                                    rr.get(z).polarity_score += (short) (int) (Configuration.getInstance().GetSymptomGradeValue(selectedSymptoms.get(x).symptom_grade) * selectedSymptoms.get(x).remsymptoms.get(y).RemGrade);
                                // A polychrest row loses its indicated mark as soon as one
                                // contributing remedy grade is below 0.68.
                                if (selectedSymptoms.get(x).remsymptoms.get(y).RemGrade < 0.68 && rr.get(z).polychrest)
                                    rr.get(z).indicated = false;
                                fnd = true;
                                break;
                            }
                        }
                        if (!fnd) {
                            // Filters only gate the creation of a row. A remedy is admitted when
                            // positive_rem is empty or lists it, and negative_rem does not list
                            // it. Both lists are fixed before this pass, so a remedy rejected once
                            // is rejected for every later symptom, and an admitted one keeps being
                            // found by name.
                            if (((positive_rem.size() == 0 || positive_rem.contains(selectedSymptoms.get(x).remsymptoms.get(y).remedy.getRemName()))) && (negative_rem.size() == 0 || (negative_rem.size() != 0 && !negative_rem.contains(selectedSymptoms.get(x).remsymptoms.get(y).remedy.getRemName())))) {
                                RepertorisationResult new_rr = new RepertorisationResult();
                                new_rr.RemName = selectedSymptoms.get(x).remsymptoms.get(y).remedy.getRemName();
                                new_rr.display_grade = selectedSymptoms.get(x).remsymptoms.get(y).displayGrade;
                                if (!polarity) {
                                    new_rr.value = Configuration.getInstance().GetSymptomGradeValue(selectedSymptoms.get(x).symptom_grade) * selectedSymptoms.get(x).remsymptoms.get(y).RemGrade;
                                }
                                else {
                                    if (selectedSymptoms.get(x).remsymptoms.get(y).RemGrade > 0.68) {
                                        boolean high_grade = false;
                                        for (int i = 0; i < selectedSymptoms.size(); i++) {
                                            if (selectedSymptoms.get(i).desktop != selectedSymptoms.get(x).desktop)
                                                continue;
                                            if (selectedSymptoms.get(i).sym_name.equals(selectedSymptoms.get(x).polarity_to_symptom_name)) {
                                                for (int a = 0; a < selectedSymptoms.get(i).remsymptoms.size(); a++) {
                                                    if (selectedSymptoms.get(i).remsymptoms.get(a).remedy.getRemName().equals(selectedSymptoms.get(x).remsymptoms.get(y).remedy.getRemName())) {
                                                        if (selectedSymptoms.get(i).remsymptoms.get(a).RemGrade > 0.68) {
                                                            high_grade = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                        if (!high_grade) {
                                            new_rr.counter_indicated = true;
                                            new_rr.counter_indicated_score -= (Configuration.getInstance().GetSymptomGradeValue(selectedSymptoms.get(x).symptom_grade) * selectedSymptoms.get(x).remsymptoms.get(y).RemGrade);
                                        }
                                        else
                                            new_rr.counter_indicated_warning = true;
                                    }
                                    // A new row opened by a polarity item starts with a negative
                                    // polarity_score, truncated to short. For a polarity original,
                                    // the positive weight overwrites it below.
                                    new_rr.polarity_score = (short) (-1 * (Configuration.getInstance().GetSymptomGradeValue(selectedSymptoms.get(x).symptom_grade) * selectedSymptoms.get(x).remsymptoms.get(y).RemGrade));
                                }
                                if (polarity_original)
                                    new_rr.polarity_score = (short) (Configuration.getInstance().GetSymptomGradeValue(selectedSymptoms.get(x).symptom_grade) * selectedSymptoms.get(x).remsymptoms.get(y).RemGrade);
                                // Only regular symptoms set cnt here, so a row opened by a
                                // polarity item does not get a count of 1.
                                if (!polarity)
                                    new_rr.cnt = 1;
                                new_rr.RemSC = selectedSymptoms.get(x).remsymptoms.get(y).remedy.getRemSC();
                                if (selectedSymptoms.get(x).remsymptoms.get(y).RemGrade < 0.68 && new_rr.polychrest)
                                    new_rr.indicated = false;
                                // The shown grade is rebuilt from the fraction and the symptom's
                                // maximum grade, then truncated: RemGrade 0.75 with maximum_grade
                                // 4 gives "3", and 0.67 with 3 gives "2". This replaces the
                                // displayGrade copied above.
                                new_rr.display_grade = String.valueOf((int) ((selectedSymptoms.get(x).remsymptoms.get(y).RemGrade) * selectedSymptoms.get(x).maximum_grade));
                                rr.add(new_rr);
                            }
                        }
                    }
                }
            }
        }

        // Collects the distinct repertories of the in-scope items. Items without a repertory are
        // left out.
        final ArrayList<Repertory> found_repertories = new ArrayList<Repertory>();
        for (int x = 0; x < selectedSymptoms.size(); x++) {
            boolean fnd = false;
            if (current_desktop != null) {
                for (int y = 0; y < current_desktop.length; y++) {
                    if (current_desktop[y] == selectedSymptoms.get(x).desktop) {
                        fnd = true;
                        break;
                    }
                }
            }
            else
                fnd = true;
            if (fnd && selectedSymptoms.get(x).getRepertory() != null) {
                if (!found_repertories.contains(selectedSymptoms.get(x).getRepertory())) {
                    found_repertories.add(selectedSymptoms.get(x).getRepertory());
                }
            }
        }
        final ArrayList<RepertorisationResult> rep_res = new ArrayList<RepertorisationResult>();
        final ArrayList<SelectedSymptomItem> repertory_symptoms = new ArrayList<SelectedSymptomItem>();

        // If any repertory in scope reads right to left, every returned row is flagged for
        // right-to-left display.
        boolean rightToLeftAlign = false;
        for (int x = 0; x < found_repertories.size(); x++) {
            repertory_symptoms.clear();

            if (found_repertories.get(x).getRightToLeftAlignment())
                rightToLeftAlign = true;
            for (int y = 0; y < selectedSymptoms.size(); y++) {
                boolean fnd = false;
                if (current_desktop != null) {
                    for (int z = 0; z < current_desktop.length; z++) {
                        if (current_desktop[z] == selectedSymptoms.get(y).desktop) {
                            fnd = true;
                            break;
                        }
                    }
                }
                else
                    fnd = true;
                if (!fnd)
                    continue;
                if (selectedSymptoms.get(y).getRepertory() != null && selectedSymptoms.get(y).getRepertory().equals(found_repertories.get(x)))
                    repertory_symptoms.add(selectedSymptoms.get(y));
            }
        }

        for (int x = 0; x < rep_res.size(); x++) {
            for (int y = 0; y < rr.size(); y++) {
                if (rr.get(y).RemName.equalsIgnoreCase(rep_res.get(x).RemName)) {
                    rr.get(y).value += rep_res.get(x).value;
                    break;
                }
            }
        }
        // The rows come back in the order their remedies were first scored, not sorted by value.
        for (int x = 0; x < rr.size(); x++) {
            rr.get(x).rightToLeftAlignment = rightToLeftAlign;
        }
        return rr;
    }


    /**
     * Returns the number of symptoms in current repertorization
     * @return
     */
    public int GetCurrentSymptomCount() {
        return current_symptoms;
    }


    /**
     * Returns the number of items in the repertorization
     * @return
     */
    public int GetRepertorizationItemCnt() {
        // Counts every item on every desktop, merged children and polarity items included.
        return selectedSymptoms.size();
    }


    /**
     * If the repertorization or the description was changed it returns true
     * @return
     */
    public boolean GetRepertorizationChanged(final PrescriberView pw) {
        // Calls equals on the view's description, so the view must not return null here.
        if (repertorization_changed || !pw.getFileDescription().equals(this.file_description))
            return true;
        return false;
    }


    /**
     * Gets the list of the selected symptoms
     * @return
     */
    public ArrayList<SelectedSymptomItem> GetSelectedSymptoms() {
        return selectedSymptoms;
    }


    /**
     * Returns the count of the items on a specific desktop
     * @param desktop_nr
     * @return
     */
    public int ItemCnt(int desktop_nr) {
        // -1 stands for all desktops and returns the total number of items.
        if (desktop_nr == -1)
            return selectedSymptoms.size();
        int cnt = 0;
        for (int x = 0; x < selectedSymptoms.size(); x++) {
            if (selectedSymptoms.get(x).desktop == desktop_nr)
                cnt++;
        }
        return cnt;
    }


    /**
     * Returns the count of the not combined symptoms on multiple desktops
     * @param desktop_nr
     * @return
     */
    public int ItemCnt(int[] desktop_nr) {
        // Counts non-merged items, and counts polarity items only when polarities are enabled. A
        // desktop listed twice is counted twice, so [1, 1] doubles desktop 1's count.
        int cnt = 0;
        for (int x = 0; x < selectedSymptoms.size(); x++) {
            for (int y = 0; y < desktop_nr.length; y++) {
                if ((selectedSymptoms.get(x).combined_name == null || selectedSymptoms.get(x).combined_name.equals(""))) {
                    if ((selectedSymptoms.get(x).polarity_to_symptom_name == null || Configuration.getInstance().getPolarities())) {
                        if (selectedSymptoms.get(x).desktop == desktop_nr[y])
                            cnt++;
                    }
                }
            }
        }
        return cnt;
    }


    /**
     * Deletes all of the repertorization contents on provided desktop number
     * @param desktop_nr
     */
    public void DeleteDesktopContents(int desktop_nr) {
        repertorization_changed = true;
        // Stepping x back after each removal revisits the index the next item has moved into, so
        // adjacent items on the same desktop are all removed.
        for (int x = 0; x < selectedSymptoms.size(); x++) {
            if (selectedSymptoms.get(x).desktop == desktop_nr) {
                selectedSymptoms.remove(x);
                x--;
            }
        }
    }


    /**
     * Gets the absolute maximum grade of the repertorization
     * @return
     */
    public int GetMaxGrade() {
        // Starts at 1, so an empty repertorization, or one whose maximum grades are all at most 1,
        // reports 1.
        byte max_grade = 1;
        for (int x = 0; x < GetSelectedSymptoms().size(); x++) {
            if (GetSelectedSymptoms().get(x).maximum_grade > max_grade)
                max_grade = GetSelectedSymptoms().get(x).maximum_grade;
        }
        return max_grade;
    }


    /**
     * Switches the positive or negative filter of the items; a filter that is already set is turned off
     * @param items
     */
    public void SetNegativePositiveFilter(final ArrayList<SelectedSymptomItem> items, final boolean negative, final boolean positive) {
        // Toggles each item. A positive filter that is already set is cleared when positive is
        // requested; otherwise, a negative filter that is already set is cleared when negative is
        // requested; otherwise both flags take the requested values. With positive true, an item
        // filtered negative switches to positive, and with both arguments false every flag is
        // cleared.
        repertorization_changed = true;
        for (int x = 0; x < items.size(); x++) {
            if (items.get(x).positive_filter && positive)
                items.get(x).positive_filter = false;
            else if (items.get(x).negative_filter && negative)
                items.get(x).negative_filter = false;
            else {
                items.get(x).negative_filter = negative;
                items.get(x).positive_filter = positive;
            }
        }
    }


    /**
     * Sets the ignore filter to all selected SelectedSymptomItems
     * @param items
     */
    public void SetIgnoreFilter(final ArrayList<SelectedSymptomItem> items, final boolean ignore) {
        repertorization_changed = true;
        for (int x = 0; x < items.size(); x++) {
            items.get(x).ignore = ignore;
        }
    }


    /**
     * Called when the user unmerges a symptom
     * @param symname
     * @param desktops
     */
    public void UnMergeSymptom(final String symname, final int[] desktops) {
        // combined_name marks merges: null is an ordinary symptom, an empty string is a merged
        // parent, and any other value names the parent of a child. The first loop removes the
        // parent named symname from each listed desktop, and the second loop turns its children
        // there back into ordinary symptoms.
        repertorization_changed = true;
        for (int x = 0; x < selectedSymptoms.size(); x++) {
            if (selectedSymptoms.get(x).sym_name.equals(symname) && selectedSymptoms.get(x).combined_name != null && selectedSymptoms.get(x).combined_name.equals("")) {
                for (int y = 0; y < desktops.length; y++) {
                    if (selectedSymptoms.get(x).desktop == desktops[y]) {
                        selectedSymptoms.remove(x);
                        x--;
                        break;
                    }
                }
            }
        }
        for (int x = 0; x < selectedSymptoms.size(); x++) {
            if (selectedSymptoms.get(x).combined_name != null && selectedSymptoms.get(x).combined_name.equals(symname)) {
                for (int y = 0; y < desktops.length; y++) {
                    if (selectedSymptoms.get(x).desktop == desktops[y]) {
                        selectedSymptoms.get(x).combined_name = null;
                        break;
                    }
                }
            }
        }
    }


    /**
     * Deletes selected symptoms from repertorization
     * @param items_to_delete
     * @param desktops
     */
    public void DeleteSelectedSymptomsFromRepertorization(final ArrayList<SelectedSymptomItem> items_to_delete, final int[] desktops) {
        // The flag is raised even when items_to_delete is null and nothing is removed.
        repertorization_changed = true;
        final ArrayList<String> delete_combined = new ArrayList<String>();
        final IntArrayList delete_combined_desktop = new IntArrayList();
        if (items_to_delete == null)
            return;
        for (int x = 0; x < items_to_delete.size(); x++) {
            for (int y = 0; y < selectedSymptoms.size() && selectedSymptoms.size() != 0; y++) {
                // Two removals in one step can move y back by two places. After the loop
                // increment, y may sit at -1, so it is raised to 0 before indexing.
                if (y < 0)
                    y = 0;
                // An item matches by symptom name and by repertory, and two items that both lack a
                // repertory also match. Every matching item on a listed desktop is removed.
                if (selectedSymptoms.get(y).sym_name.equals(items_to_delete.get(x).sym_name) && ((selectedSymptoms.get(y).getRepertory() != null && items_to_delete.get(x).getRepertory() != null && selectedSymptoms.get(y).getRepertory().equals(items_to_delete.get(x).getRepertory())) || (items_to_delete.get(x).getRepertory() == null && selectedSymptoms.get(y).getRepertory() == null))) {
                    for (int z = 0; z < desktops.length; z++) {
                        if (selectedSymptoms.get(y).desktop == desktops[z]) {
                            // The name and the desktop are remembered so that the merged children
                            // of the removed item can be deleted afterward.
                            String remname = selectedSymptoms.get(y).sym_name;
                            delete_combined.add(remname);
                            delete_combined_desktop.add(desktops[z]);
                            String del_symname = null;
                            // Removing a regular symptom also removes the first polarity item
                            // pointing at its name that is found on any listed desktop. Removing a
                            // polarity item removes nothing further.
                            if (selectedSymptoms.get(y).polarity_to_symptom_name == null)
                                del_symname = selectedSymptoms.get(y).sym_name;
                            selectedSymptoms.remove(y);
                            y--;
                            if (del_symname != null) {
                                for (int i = 0; i < selectedSymptoms.size(); i++) {
                                    for (int a = 0; a < desktops.length; a++) {
                                        if (selectedSymptoms.get(i).desktop == desktops[a]) {
                                            if (selectedSymptoms.get(i).polarity_to_symptom_name != null) {
                                                if (selectedSymptoms.get(i).polarity_to_symptom_name.equals(del_symname)) {
                                                    selectedSymptoms.remove(i);
                                                    y--;
                                                    del_symname = null;
                                                    break;
                                                }
                                            }
                                        }
                                        if (del_symname == null)
                                            break;
                                    }
                                    if (del_symname == null)
                                        break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Children whose combined_name equals a deleted name, on the desktop it was deleted from,
        // are removed too, so deleting a merged parent takes its children with it.
        for (int x = 0; x < delete_combined.size(); x++) {
            for (int y = 0; y < selectedSymptoms.size(); y++) {
                if (selectedSymptoms.get(y).combined_name != null && selectedSymptoms.get(y).combined_name.equals(delete_combined.get(x))) {
                    if (selectedSymptoms.get(y).desktop == delete_combined_desktop.get(x)) {
                        selectedSymptoms.remove(y);
                        y--;
                    }
                }
            }
        }
    }


    /**
     * Deletes a specific repertorization item from the repertorization
     * @param repertorization_item
     */
    public void DeleteRepertorizationItem(SelectedSymptomItem repertorization_item) {
        repertorization_changed = true;
        // Matches by identity, so an equal item elsewhere stays in the list.
        for (int x = 0; x < selectedSymptoms.size(); x++) {
            if (selectedSymptoms.get(x) == repertorization_item) {
                selectedSymptoms.remove(x);
                repertorization_item = null;
            }
        }
    }


    /**
     * Clears the whole repertorization
     */
    public void ClearRepertorization() {
        // Empties the list in place. The desktop names, the file name and the change flag are
        // kept.
        selectedSymptoms.clear();
    }


    /**
     * Sets the symptom grade to all symptoms on specified desktops
     * @param ssi
     * @param desktops
     * @param grade
     */
    public void SetSymptomGrade(final SelectedSymptomItem ssi, final int[] desktops, final byte grade) {
        // Applies the grade to each item with the same name and repertory on the listed desktops.
        // Two items without a repertory count as the same.
        repertorization_changed = true;
        for (int x = 0; x < desktops.length; x++) {
            for (int y = 0; y < selectedSymptoms.size(); y++) {
                if (selectedSymptoms.get(y).sym_name.equals(ssi.sym_name) && ((selectedSymptoms.get(y).getRepertory() != null && ssi.getRepertory() != null && selectedSymptoms.get(y).getRepertory().equals(ssi.getRepertory())) || (ssi.getRepertory() == null && selectedSymptoms.get(y).getRepertory() == null))) {
                    if (desktops[x] == selectedSymptoms.get(y).desktop)
                        selectedSymptoms.get(y).symptom_grade = grade;
                }
            }
        }
    }


    /**
     * Gets full remedy name from the remsc
     * @param remsc
     * @return
     */
    public String GetFullRemedyName(final String remsc) {
        // Searches items in list order and returns the name of the first remedy whose shortcut
        // equals remsc, or null when none has it.
        for (int x = 0; x < selectedSymptoms.size(); x++) {
            for (int y = 0; y < selectedSymptoms.get(x).remsymptoms.size(); y++) {
                if (selectedSymptoms.get(x).remsymptoms.get(y).remedy.getRemSC().equals(remsc))
                    return selectedSymptoms.get(x).remsymptoms.get(y).remedy.getRemName();
            }
        }
        return null;
    }


    /**
     * Gets the combined symptom grade for rendering
     * @param desktops
     * @param symname
     * @return
     */
    public int GetCombinedSymptomGrade(final int[] desktops, final String symname) {
        // Sums symptom_grade over every non-merged item named symname on the listed desktops:
        // grades 2 and 3 on two desktops give 5.
        int combined_grade = 0;
        for (int y = 0; y < desktops.length; y++) {
            for (int x = 0; x < selectedSymptoms.size(); x++) {
                if ((selectedSymptoms.get(x).combined_name == null || selectedSymptoms.get(x).combined_name.equals("")) && selectedSymptoms.get(x).sym_name.equals(symname)) {
                    if (desktops[y] == selectedSymptoms.get(x).desktop)
                        combined_grade += selectedSymptoms.get(x).symptom_grade;
                }
            }
        }
        return combined_grade;
    }


    /**
     * Gets the positive negative filter, as byte value, returned on 0, 1 or -1
     * @param desktops
     * @param symname
     * @return
     */
    public byte GetPositiveNegativeFilter(final int[] desktops, final String symname) {
        // Returns 1 only when the number of positive-filtered matches equals the number of
        // desktops given, and positive is checked before negative. For [0, 1], a symptom filtered
        // positive on both desktops gives 1, and on one desktop gives 0. An empty array makes both
        // counts match and returns 1.
        int positive_cnt = 0;
        int negative_cnt = 0;
        for (int y = 0; y < desktops.length; y++) {
            for (int x = 0; x < selectedSymptoms.size(); x++) {
                if (selectedSymptoms.get(x).sym_name.equals(symname)) {
                    if (desktops[y] == selectedSymptoms.get(x).desktop) {
                        final SelectedSymptomItem ssi = selectedSymptoms.get(x);
                        if (ssi.positive_filter) positive_cnt++;
                        if (ssi.negative_filter) negative_cnt++;
                    }
                }
            }
        }
        if (positive_cnt == desktops.length) return 1;
        if (negative_cnt == desktops.length) return -1;
        return 0;
    }


    /**
     * Returns the grade of the first symptom with the given name on the desktops, -1 if there is none
     * @param desktops
     * @param symname
     * @return
     */
    public byte GetSymptomGrade(final int[] desktops, final String symname) {
        // Desktops are tried in array order, so the first listed desktop holding the symptom
        // decides the grade.
        for (int y = 0; y < desktops.length; y++) {
            for (int x = 0; x < selectedSymptoms.size(); x++) {
                if (selectedSymptoms.get(x).sym_name.equals(symname)) {
                    if (desktops[y] == selectedSymptoms.get(x).desktop)
                        return selectedSymptoms.get(x).symptom_grade;
                }
            }
        }
        return -1;
    }


    /**
     * Returns true if the symptom is ignore, false if not, helper method
     * @param desktops
     * @param symname
     * @return
     */
    public boolean GetIgnoreUnignore(final int[] desktops, final String symname) {
        // True as soon as any matching item on a listed desktop is ignored.
        for (int y = 0; y < desktops.length; y++) {
            for (int x = 0; x < selectedSymptoms.size(); x++) {
                if (selectedSymptoms.get(x).sym_name.equals(symname)) {
                    if (desktops[y] == selectedSymptoms.get(x).desktop) {
                        final SelectedSymptomItem ssi = selectedSymptoms.get(x);
                        if (ssi.ignore) return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Sets the selected symptom's combined name (used when merging symptoms)
     * @param ssi
     * @param combined_name
     */
    public void SetSymptomCombinedName(final SelectedSymptomItem ssi, final String combined_name) {
        // Matches through equals rather than identity and changes only the first equal item. The
        // change flag is not raised.
        for (int y = 0; y < selectedSymptoms.size(); y++) {
            if (selectedSymptoms.get(y).equals(ssi)) {
                selectedSymptoms.get(y).combined_name = combined_name;
                return;
            }
        }
    }


    /**
     * Builds the remedy symptom tree of the symptoms present on all the given desktops
     * @param desktops
     */
    public DefaultMutableTreeNode UpdateRemSymptomsTree(int[] desktops) {
        // An empty list returns the bare root. Otherwise the shared list is sorted in place by the
        // items' own ordering, which also reorders what GetSelectedSymptoms returns. A symptom
        // becomes a node only when a non-merged item of that name sits on every listed desktop,
        // and each name appears once.
        final DefaultMutableTreeNode top = new DefaultMutableTreeNode("Results");
        if (selectedSymptoms.size() == 0)
            return top;
        Collections.sort(selectedSymptoms);
        final ArrayList<String> added_symptomnames = new ArrayList<String>();
        for (int x = 0; x < selectedSymptoms.size(); x++) {

            //Polarity symptoms are skipped
            if (selectedSymptoms.get(x).polarity_to_symptom_name != null) continue;
            SelectedSymptomItem temps = null;
            //Add the symptom name if it is not located in the combined_symptoms_that were already added
            //this adds the regular symptoms
            if (!added_symptomnames.contains(selectedSymptoms.get(x).sym_name) && (selectedSymptoms.get(x).combined_name == null || selectedSymptoms.get(x).combined_name.equals(""))) {
                //Iterate through every symptom on specified desktops
                boolean fnd = true;
                for (int y = 0; y < desktops.length; y++) {
                    boolean this_fnd = false;
                    for (int z = 0; z < selectedSymptoms.size(); z++) {
                        if ((selectedSymptoms.get(z).combined_name == null || selectedSymptoms.get(z).combined_name.equals(""))) {
                            if (selectedSymptoms.get(z).sym_name.equals(selectedSymptoms.get(x).sym_name) && selectedSymptoms.get(z).desktop == desktops[y]) {
                                temps = selectedSymptoms.get(z);
                                this_fnd = true;
                                break;
                            }
                        }
                    }
                    if (!this_fnd) {
                        fnd = false;
                        break;
                    }
                }
                // At least one desktop must be given, because with none no item is picked and
                // temps stays null when its name is read. The node holds the item found on the
                // last desktop in the array.
                if (fnd) {
                    added_symptomnames.add(temps.sym_name);
                    final SelectedSymptomItem new_ssi = temps;
                    final DefaultMutableTreeNode temp = new DefaultMutableTreeNode(new_ssi);
                    try {
                        top.add(temp);
                    }
                    catch (Exception e) {
                        // A failure to add a node returns null instead of a partial tree.
                        return null;
                    }
                }
            }
        }
        return top;
    }


    /**
     * Sets the position of the Repertorization item on the desktop
     * @param ssi
     * @param new_position
     */
    public void SetRepertorizationItemPosition(final SelectedSymptomItem ssi, int new_position) {
        // A value of -1 moves ssi to the end of its desktop. Every item on that desktop at or
        // after ssi's position, ssi included, moves up one place, and ssi takes the old position
        // of the last of them. With positions 0 to 3 and ssi at 1, the items at 2 and 3 become 1
        // and 2 and ssi gets 3, as long as the list is ordered by position.
        if (new_position == -1) {
            int max_pos = -1;
            for (int x = 0; x < selectedSymptoms.size(); x++) {
                if (selectedSymptoms.get(x) == ssi) {
                    new_position = -10;
                }
                if (selectedSymptoms.get(x).desktop == ssi.desktop && selectedSymptoms.get(x).symptom_position >= ssi.symptom_position) {
                    selectedSymptoms.get(x).symptom_position = selectedSymptoms.get(x).symptom_position - 1;
                    max_pos = selectedSymptoms.get(x).symptom_position + 1;
                }
            }
            ssi.symptom_position = max_pos;
        }
        else {
            // Any other value swaps positions: ssi takes new_position, and the item on its desktop
            // that held it takes ssi's previous position. Moving ssi from 1 to 3 gives the item at
            // 3 position 1.
            final int prev_pos = ssi.symptom_position;
            for (int x = 0; x < selectedSymptoms.size(); x++) {
                if (selectedSymptoms.get(x) == ssi) {
                    selectedSymptoms.get(x).symptom_position = new_position;
                }
                else if (selectedSymptoms.get(x).desktop == ssi.desktop && selectedSymptoms.get(x).symptom_position == new_position) {
                    selectedSymptoms.get(x).symptom_position = prev_pos;
                }
            }
        }
    }


    /**
     * Adds the specified SelectedSymptomItem to the desktops
     * @param repertorization_item
     * @param desktops
     * @param copy_combined_children
     * @return
     */
    public String AddItemToRepertorization(JFrame parent, SelectedSymptomItem repertorization_item, int[] desktops, boolean copy_combined_children, boolean add_polarities) {
        try {
            // The name is normalized through Utils before any comparison. If that throws, the
            // failure is logged and the raw name is kept.
            repertorization_item.sym_name = Utils.FilterRepertorizationSymptomName(repertorization_item.getRepertory(), repertorization_item.sym_name);
        }
        catch (Exception ex){
            Log.writeException(ex);
        }
        repertorization_changed = true;
        int new_pos = -1;
        // When the item has a position, items at or after it on the target desktops move down one
        // place to make room. Without one (-1), the item goes after the last item of those
        // desktops in list order, or to 0 when those desktops are empty.
        for (int y = 0; y < desktops.length; y++) {
            for (int x = 0; x < selectedSymptoms.size(); x++) {
                if (repertorization_item.symptom_position != -1 && selectedSymptoms.get(x).desktop == desktops[y]) {
                    if (selectedSymptoms.get(x).symptom_position >= repertorization_item.symptom_position) {
                        selectedSymptoms.get(x).symptom_position = selectedSymptoms.get(x).symptom_position + 1;
                    }
                }
                else if (selectedSymptoms.get(x).desktop == desktops[y] && repertorization_item.symptom_position == -1) {
                    new_pos = selectedSymptoms.get(x).symptom_position + 1;
                }
            }
        }
        String already_exists_name = null;
        if (repertorization_item.symptom_position == -1 && new_pos == -1)
            repertorization_item.symptom_position = 0;
        else if (repertorization_item.symptom_position == -1 && new_pos != -1)
            repertorization_item.symptom_position = new_pos;
        boolean change_name = false;
        for (int y = 0; y < desktops.length; y++) {
            for (int x = 0; x < selectedSymptoms.size(); x++) {
                // An existing polarity item on a target desktop with the same repertory and
                // sym_id, and a non-null combined_name, is turned into a regular symptom with the
                // new name. The method then returns null without adding anything.
                if (selectedSymptoms.get(x).desktop == desktops[y] && ((selectedSymptoms.get(x).getRepertory() != null && repertorization_item.getRepertory() != null && selectedSymptoms.get(x).getRepertory().equals(repertorization_item.getRepertory())) || (repertorization_item.getRepertory() == null && selectedSymptoms.get(x).getRepertory() == null)) && selectedSymptoms.get(x).sym_id == repertorization_item.sym_id && selectedSymptoms.get(x).polarity_to_symptom_name != null && selectedSymptoms.get(x).combined_name != null) {
                    if (already_exists_name == null) already_exists_name = repertorization_item.sym_name;
                    selectedSymptoms.get(x).polarity_to_symptom_name = null;
                    selectedSymptoms.get(x).sym_name = repertorization_item.sym_name;
                    return null;
                }
                //A symptom of the same name from another repertory gets the repertory name appended
                if (selectedSymptoms.get(x).getRepertory() != null && selectedSymptoms.get(x).desktop == desktops[y] && selectedSymptoms.get(x).combined_name == null && !selectedSymptoms.get(x).getRepertory().equals(repertorization_item.getRepertory()) && selectedSymptoms.get(x).sym_name.equals(repertorization_item.sym_name) && selectedSymptoms.get(x).getRepertory() != null) {
                    final SelectedSymptomItem item = selectedSymptoms.get(x);
                    item.sym_name = item.sym_name + " (" + selectedSymptoms.get(x).getRepertory().getRepertoryName() + ")";
                    change_name = true;
                }
            }
        }
        // Both sides get the suffix: adding Pain from repertory B while Pain from A is present
        // yields Pain (A) and Pain (B). A new item without a repertory keeps its name.
        if (change_name && repertorization_item.getRepertory() != null)
            repertorization_item.sym_name += " (" + repertorization_item.getRepertory().getRepertoryName() + ")";
        //return not null if symptom name was changed
        for (int x = 0; x < desktops.length; x++) {
            boolean fnd = false;
            for (int y = 0; y < selectedSymptoms.size(); y++) {
                // A target desktop that already holds the same sym_id from the same repertory is
                // skipped. If the stored name differs, it is reported through already_exists_name.
                // Items with sym_id -1 never count as duplicates here.
                if (selectedSymptoms.get(y).sym_id != -1 && selectedSymptoms.get(y).sym_id == repertorization_item.sym_id && ((selectedSymptoms.get(y).getRepertory() == null && repertorization_item.getRepertory() == null) || (selectedSymptoms.get(y).getRepertory() != null && repertorization_item.getRepertory() != null && selectedSymptoms.get(y).getRepertory().equals(repertorization_item.getRepertory())))) {
                    if (selectedSymptoms.get(y).desktop == desktops[x]) {
                        fnd = true;
                        if (!selectedSymptoms.get(y).sym_name.equals(repertorization_item.sym_name)) {
                            already_exists_name = selectedSymptoms.get(y).sym_name;
                        }
                        break;
                    }
                }
            }
            if (fnd)
                continue;
            else {
                // Each missing desktop receives a separate DeepCopy carrying that desktop's index.
                final SelectedSymptomItem temp = repertorization_item.DeepCopy();
                temp.desktop = desktops[x];

                ArrayList<Integer> ssiParents = new ArrayList<Integer>();
                try {
                    // Content parents come from the repertory's reference manager. A missing
                    // repertory or a failed lookup is logged and leaves the list empty, so no
                    // overlap is detected.
                    ssiParents = repertorization_item.getRepertory().getSymptomReferenceManager().getSymptomContentParents(repertorization_item.sym_id);
                }
                catch (Exception e){
                    Log.writeException(e);
                }
                boolean afnd = false;
                // If any item on this desktop shares a content parent with the new symptom, the
                // method returns that item's name at once. Copies already added to earlier
                // desktops stay, and later desktops are not visited.
                for (int z = 0; z < selectedSymptoms.size(); z++) {
                    if (selectedSymptoms.get(z).desktop != temp.desktop) continue;

                    for (int i = 0; i < selectedSymptoms.get(z).ssiParents.size(); i++) {
                        if (ssiParents.contains(selectedSymptoms.get(z).ssiParents.get(i))) {
                            already_exists_name = selectedSymptoms.get(z).sym_name;
                            afnd = true;
                            break;
                        }
                    }
                    if (afnd)
                        break;
                }
                if (afnd) {
                    return already_exists_name;
                }

                selectedSymptoms.add(temp);
                // For a merged parent, marked by an empty combined_name, the children on the
                // source item's desktop are copied to this desktop as well.
                if (copy_combined_children && temp.combined_name != null && temp.combined_name.equals("")) {
                    for (int z = 0; z < selectedSymptoms.size(); z++) {
                        //Copy the children of the combined symptom
                        if (selectedSymptoms.get(z).desktop == repertorization_item.desktop && selectedSymptoms.get(z).combined_name != null && selectedSymptoms.get(z).combined_name.equals(temp.sym_name)) {
                            final SelectedSymptomItem tempx = selectedSymptoms.get(z).DeepCopy();
                            tempx.desktop = desktops[x];
                            selectedSymptoms.add(tempx);
                        }
                    }
                }
            }
        }
        // The list is sorted before the polarities are appended, so those stay at its end until
        // the next sort.
        Collections.sort(selectedSymptoms);
        if (repertorization_item.getRepertory() != null && add_polarities) {
            repertorization_item.getRepertory().getSymptomReferenceManager().ReadReferences_PROENC();
            final ArrayList<SymptomReference> refs = repertorization_item.getRepertory().getSymptomReferenceManager().getReferences();
            // The reference index is looked up by the possibly renamed symptom name, falling back
            // to sym_id, and it must lie inside the reference list.
            int real_id = repertorization_item.sym_id;
            try {
                real_id = repertorization_item.getRepertory().getSymptomManager().GetSymptomIndex(repertorization_item.sym_name);
                if (real_id == -1)
                    real_id = repertorization_item.sym_id;
            }
            catch (Exception e) {
            }
            if (refs != null && real_id != -1 && real_id <= refs.size() - 1 && refs.get(real_id) != null) {
                for (int x = 0; x < refs.get(real_id).types.length; x++) {
                    if (refs.get(real_id).types[x] == 1) { //the reference is a POL symptom
                        // Each polarity symptom is copied and bound to the item's repertory, then
                        // turned into a selected item through the view helper, and the first item
                        // returned is used.
                        Symptom s = repertorization_item.getRepertory().getSymptomManager().GetSymptom(refs.get(real_id).references[x]);
                        Symptom temp = new Symptom(s.repertory, s.getId());
                        temp = s.deepCopy();
                        s = temp;
                        s.repertory = repertorization_item.getRepertory();
                        if (s != null) {
                            final SelectedSymptomItem ssi = PrescriberView.GetSelectedSymptomsForListDialog(parent, s).get(0);
                            ArrayList<Integer> ssiParents = ssi.getRepertory().getSymptomReferenceManager().getSymptomContentParents(ssi.sym_id);
                            // A desktop already holding a symptom from the same repertory that is
                            // among the polarity's content parents does not get the polarity, and
                            // that symptom's name becomes the returned name.
                            for (int z = 0; z < desktops.length; z++) {
                                boolean already_exists_in_repertorization = false;
                                for (int y = 0; y < selectedSymptoms.size(); y++) {
                                    if (selectedSymptoms.get(y).desktop == desktops[z]) {
                                        if (repertorization_item.getRepertory().equals(selectedSymptoms.get(y).getRepertory())) {
                                            if (ssiParents.contains(selectedSymptoms.get(y).sym_id)) {
                                                already_exists_in_repertorization = true;
                                                already_exists_name = selectedSymptoms.get(y).sym_name;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The polarity is added, a copy each, to each desktop where no
                                // symptom shares its content parents.
                                if (!already_exists_in_repertorization) {
                                    final SelectedSymptomItem polarity = ssi.DeepCopy();
                                    polarity.desktop = desktops[z];
                                    this.selectedSymptoms.add(polarity);
                                    polarity.polarity_to_symptom_name = repertorization_item.sym_name;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Null when everything was added as new; otherwise the name of an item already present
        // that matched.
        return already_exists_name;
    }


    /**
     * Gets the description from the repertorization
     * @return
     */
    public String GetDescription() {
        return this.file_description;
    }


    /**
     * Saves the current repertorization with its current settings, file_name and desktop names
     * @return
     */
    public boolean SaveCurrentRepertorization(JFrame parent) {
        // Passes all stored names, of which SaveRepertorizationToFile writes the first five.
        // file_name must already be set, because a null name reaches the save unchanged.
        String[] desktops = new String[file_desktops.size()];
        for (int x = 0; x < file_desktops.size(); x++) {
            desktops[x] = file_desktops.get(x);
        }
        return SaveCurrentRepertorization(parent, file_name, desktops);
    }


    /**
     * Saves the current repertorization as the filename filename with specified desktop names
     * @param filename
     * @param desktops
     * @return
     */
    public boolean SaveCurrentRepertorization(JFrame parent, String filename, String[] desktops) {
        String fn = filename;
        // A null filename falls back to the open file. A given name is used for this write only,
        // and file_name is left as it is.
        if (filename == null)
            fn = file_name;

        final String rslt = SaveRepertorizationToFile(parent, selectedSymptoms, fn, desktops, main_editor);
        if (rslt != null) {
            return false;
        }
        // Only a successful write clears the change flag.
        repertorization_changed = false;
        return true;
    }


    /**
     * Saves the repertorization as an encrypted XML file
     * @param SelectedSymptoms
     * @param file_name
     * @param desktops
     * @param pw
     * @return
     */
    public String SaveRepertorizationToFile(JFrame parent, final ArrayList<SelectedSymptomItem> SelectedSymptoms, String file_name, final String[] desktops, final PrescriberView pw) {
        // The extension is compared case-insensitively. When the name does not end with it, it is
        // appended to the file name.
        if (!file_name.toLowerCase().endsWith(StringFactory.s_("#4#$0@#7$#$$4").toLowerCase())) {
            file_name = file_name + StringFactory.s_("#4#$0@#7$#$$4");
        }
        // An existing file is deleted and recreated empty before writing. A failure to recreate it
        // returns the error text.
        final File f = new File(file_name);
        if (f.exists()) {
            f.delete();
            try {
                f.createNewFile();
            }
            catch (Exception e) {
                e.printStackTrace();
                return "There was an error while saving the file:" + file_name;
            }
        }
        final StringBuilder sb = new StringBuilder();
        try {
            // Layout read back by LoadRepertorizationFile: a version header, five desktop names,
            // an optional diagnosis and one symptom block per item. desktops must hold at least
            // five names, or the index throws inside the try and an error message is returned.
            sb.append("<header>" + "V001" + "</header>\n");
            sb.append("<repertorization>\n");
            sb.append("<desktop1>" + desktops[0] + "</desktop" + 1 + ">" + "\n");
            sb.append("<desktop2>" + desktops[1] + "</desktop" + 2 + ">" + "\n");
            sb.append("<desktop3>" + desktops[2] + "</desktop" + 3 + ">" + "\n");
            sb.append("<desktop4>" + desktops[3] + "</desktop" + 4 + ">" + "\n");
            sb.append("<desktop5>" + desktops[4] + "</desktop" + 5 + ">" + "\n");

            // Blank descriptions are not written, so they load back as no diagnosis.
            if (pw.getFileDescription() != null && !pw.getFileDescription().trim().equals(""))
                sb.append("<diagnosis>" + pw.getFileDescription() + "</diagnosis>" + "\n");

            for (int x = 0; x < SelectedSymptoms.size(); x++) {
                sb.append("\t<symptom>\n");
                if (SelectedSymptoms.get(x).ignore)
                    sb.append("\t\t<symptom_ignore>" + "X" + "</symptom_ignore>\n");
                sb.append("\t\t<sym_id>" + (SelectedSymptoms.get(x).sym_id) + "</sym_id>" + "\n");
                sb.append("\t\t<relative_symptom_grade>" + SelectedSymptoms.get(x).symptom_grade + "</relative_symptom_grade>" + "\n");
                sb.append("\t\t<symptom_name>" + SelectedSymptoms.get(x).sym_name + "</symptom_name>" + "\n");
                if (SelectedSymptoms.get(x).getRepertory() != null) {
                    sb.append("\t\t<repertory_name>" + SelectedSymptoms.get(x).getRepertory().getRepertoryName() + "</repertory_name>" + "\n");
                }

                if (SelectedSymptoms.get(x).polarity_to_symptom_name != null)
                    sb.append("\t\t<polarity_name>" + SelectedSymptoms.get(x).polarity_to_symptom_name + "</polarity_name>" + "\n");

                sb.append("\t\t<maximum_grade>" + SelectedSymptoms.get(x).maximum_grade + "</maximum_grade>" + "\n");
                sb.append("\t\t<positive_filter>" + SelectedSymptoms.get(x).positive_filter + "</positive_filter>" + "\n");
                // combined_name is written only when not null. This lets the loader tell ordinary
                // items, which have no tag, from merged parents, which have an empty tag.
                if (SelectedSymptoms.get(x).combined_name != null)
                    sb.append("\t\t<combined_name>" + SelectedSymptoms.get(x).combined_name + "</combined_name>" + "\n");
                if (SelectedSymptoms.get(x).rightToLeftAlign) {
                    sb.append("\t\t<right_to_left>" + "X" + "</right_to_left>" + "\n");
                }
                sb.append("\t\t<negative_filter>" + SelectedSymptoms.get(x).negative_filter + "</negative_filter>" + "\n");
                sb.append("\t \t<position>" + SelectedSymptoms.get(x).symptom_position + "</position>" + "\n");
                // Desktop indices are stored one-based, and the loader subtracts one.
                sb.append("\t\t<desktop>" + (SelectedSymptoms.get(x).desktop + 1) + "</desktop>" + "\n");
                sb.append("\t\t<remedies>\n");
                for (int y = 0; y < SelectedSymptoms.get(x).remsymptoms.size(); y++) {
                    sb.append("\t\t\t<remedy_addition>\n");
                    sb.append("\t\t\t\t<remedy_name>" + SelectedSymptoms.get(x).remsymptoms.get(y).remedy.getRemName() + "</remedy_name>" + "\n");
                    sb.append("\t\t\t\t<remedy_grade>" + SelectedSymptoms.get(x).remsymptoms.get(y).RemGrade + "</remedy_grade>" + "\n");
                    sb.append("\t\t\t\t<remedy_shortcut>" + SelectedSymptoms.get(x).remsymptoms.get(y).remedy.getRemSC() + "</remedy_shortcut>" + "\n");
                    sb.append("\t\t\t\t<rem_id>" + SelectedSymptoms.get(x).remsymptoms.get(y).remedy.id + "</rem_id>" + "\n");
                    sb.append("\t\t\t\t<rem_poly>false</rem_poly>\n");
                    sb.append("\t\t\t\t<rem_sort_order>null</rem_sort_order>\n");
                    // This closing tag is the exact end marker that LoadRepertorizationFile
                    // searches for, so the two must be changed together.
                    sb.append("\t\t\t</remedy_additiom>\n");
                }
                sb.append("\t\t<remedies>\n");
                sb.append("\t</symptom>\n");
            }
            sb.append("</repertorization>\n");
            // The whole text is encrypted and prefixed with "@", which is how the loader tells
            // encrypted files from plain ones.
            final StringEncrypter se = new StringEncrypter(StringUtils.getPassword_RepertorizationFile());
            String temp = se.encrypt(sb.toString());
            temp = "@" + temp;
            FileUtils.WriteFile(file_name, temp, true);
        }
        catch (Exception e) {
            e.printStackTrace();
            return StringFactory.s_("#$@6#$$8#79#$08#79#$0#$05#$@7#89#$0#75#68#$0#79#88#88#69#88#$0#93#66#67#70#79#$0#89#75#9@#67#68#77#$0#94#66#79#$0#76#67#70#79#$6") + file_name;
        }
        // The view header shows only the file's base name, and it is updated only after a
        // successful write.
        pw.setFileHeader(new File(file_name).getName());
        return null;
    }


    /**
     * Loads the selected symptoms from the (possibly encrypted) XML file, used in the LoadRepertorization method
     * @param file_name
     * @param SelectedSymptoms
     * @param desktops
     * @param average_symptom_grade
     * @param pw
     * @return
     */
    public String LoadRepertorizationFile(String file_name, final ArrayList<SelectedSymptomItem> SelectedSymptoms, ArrayList<String> desktops, final byte average_symptom_grade, final PrescriberView pw) {
        try {
            // Reads the whole file as UTF-8 lines joined by newlines, so the text always ends with
            // one.
            InputStream is = new BufferedInputStream(new FileInputStream(file_name));
            Reader r = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(r);
            String temps = "";
            StringBuilder tempx = new StringBuilder();
            String rslt = "";
            while (temps != null) {
                temps = br.readLine();
                if (temps == null) break;
                tempx.append(temps + "\n");
            }
            rslt = tempx.toString();
            br.close();
            // A leading "@" marks encrypted content. Plain text without it is parsed directly.
            if (rslt.startsWith("@")) {
                rslt = rslt.substring(1);
                final StringEncrypter se = new StringEncrypter(StringUtils.getPassword_RepertorizationFile());
                rslt = se.decrypt(rslt);
            }
            final ArrayList<String> symptom_contents = StringUtils.readTagContents(rslt, "<symptom>", "</symptom>");
            // The diagnosis goes to the view and to SetDescription, which turns a missing value
            // into an empty string.
            String diagnosis = StringUtils.readTag(rslt, "<diagnosis>", "</diagnosis>", 0);
            pw.setFileDescription(diagnosis);
            pw.setFileHeader(new File(file_name).getName());
            SetDescription(diagnosis);
            try {
                // Each missing desktop tag is replaced by a fixed default name.
                String temp = StringUtils.readTag(rslt, "<desktop1>", "</desktop1>", 0);
                if (temp == null) temp = StringFactory.s_("#$$0#$@3#89#$$7#94#69#$$0#6@#@7");
                desktops.add(temp);
                temp = StringUtils.readTag(rslt, "<desktop2>", "</desktop2>", 0);
                if (temp == null) temp = StringFactory.s_("#$$0#$@3#89#$$7#94#69#$$0#6@#@4");
                desktops.add(temp);
                temp = StringUtils.readTag(rslt, "<desktop3>", "</desktop3>", 0);
                if (temp == null) temp = StringFactory.s_("#$$0#$@3#89#$$7#94#69#$$0#6@#@5");
                desktops.add(temp);
                temp = StringUtils.readTag(rslt, "<desktop4>", "</desktop4>", 0);
                if (temp == null) temp = StringFactory.s_("#$$0#$@3#89#$$7#94#69#$$0#6@#30");
                desktops.add(temp);
                temp = StringUtils.readTag(rslt, "<desktop5>", "</desktop5>", 0);
                if (temp == null) temp = StringFactory.s_("#$$0#$@3#89#$$7#94#69#$$0#6@#3$");
                desktops.add(temp);
            }
            catch (Exception e) {
                desktops = null;
            }
            // Anything other than exactly five names, such as a list the caller passed in already
            // filled, is cleared to empty.
            if (desktops.size() != 5) desktops.clear();

            for (int x = 0; x < symptom_contents.size(); x++) {

                // Each symptom block builds a new item. Its repertory is looked up in the database
                // by the stored name and stays null when the tag is absent.
                final SelectedSymptomItem ssi = new SelectedSymptomItem(null);
                ssi.setRepertory(null);
                ArrayList<String> temp = StringUtils.readTagContents(symptom_contents.get(x), "<repertory_name>", "</repertory_name>");
                if (temp.size() != 0) {
                    ssi.setRepertory(Database.getInstance().getRepertory(temp.get(0)));
                }
                // A missing or unreadable maximum grade is stored as -1 and replaced after the
                // remedies have been read.
                temp = StringUtils.readTagContents(symptom_contents.get(x), "<maximum_grade>", "</maximum_grade>");
                try {
                    ssi.maximum_grade = (byte) Integer.parseInt(temp.get(0));
                }
                catch (Exception e) {
                    ssi.maximum_grade = (byte) -1;
                }
                temp = StringUtils.readTagContents(symptom_contents.get(x), "<symptom_name>", "</symptom_name>");
                if (temp.size() != 0) {
                    ssi.sym_name = temp.get(0);
                }

                temp = StringUtils.readTagContents(symptom_contents.get(x), "<right_to_left>", "</right_to_left>");
                if (temp.size() != 0) {
                    if (temp.get(0).equals("X"))
                        ssi.rightToLeftAlign = true;
                }

                // A missing or unparsable id becomes -1, which LoadRepertorization later resolves
                // by name.
                temp = StringUtils.readTagContents(symptom_contents.get(x), "<sym_id>", "</sym_id>");
                try {
                    if (temp.size() != 0) {
                        ssi.sym_id = Integer.parseInt(temp.get(0));
                    }
                    else
                        ssi.sym_id = (short) -1;
                }
                catch (Exception e) {
                    ssi.sym_id = (short) -1;
                }
                // The grade comes from relative_symptom_grade, else from a symptom_grade tag, else
                // from average_symptom_grade when neither is usable.
                temp = StringUtils.readTagContents(symptom_contents.get(x), "<relative_symptom_grade>", "</relative_symptom_grade>");
                if (temp.size() != 0) {
                    try {
                        if (temp.size() != 0) {
                            ssi.symptom_grade = (byte) Integer.parseInt(temp.get(0));
                        }
                        else {
                            ssi.symptom_grade = average_symptom_grade;
                        }
                    }
                    catch (Exception e) {
                        ssi.symptom_grade = average_symptom_grade;
                    }
                }
                else {
                    temp = StringUtils.readTagContents(symptom_contents.get(x), "<symptom_grade>", "</symptom_grade>");
                    try {
                        if (temp.size() != 0) {
                            ssi.symptom_grade = (byte) Integer.parseInt(temp.get(0));
                        }
                        else {
                            ssi.symptom_grade = average_symptom_grade;
                        }
                    }
                    catch (Exception e) {
                        ssi.symptom_grade = average_symptom_grade;
                    }
                }
                try {
                    // A missing tag throws on get(0) and, like an empty tag, leaves the item
                    // without a polarity link.
                    temp = StringUtils.readTagContents(symptom_contents.get(x), "<polarity_name>", "</polarity_name>");
                    if (temp.get(0).equals("")) {
                        ssi.polarity_to_symptom_name = null;
                    }
                    else
                        ssi.polarity_to_symptom_name = temp.get(0);
                }
                catch (Exception e) {
                    ssi.polarity_to_symptom_name = null;
                }

                try {
                    // Boolean.parseBoolean reads anything other than true, ignoring case, as
                    // false.
                    temp = StringUtils.readTagContents(symptom_contents.get(x), "<positive_filter>", "</positive_filter>");
                    if (temp.get(0).equals("")) {
                        ssi.positive_filter = false;
                    }
                    else {
                        ssi.positive_filter = Boolean.parseBoolean(temp.get(0));

                    }
                }
                catch (Exception e) {
                    ssi.positive_filter = false;
                }


                try {
                    // Only an X, after trimming, marks the item ignored. A missing tag means not
                    // ignored.
                    temp = StringUtils.readTagContents(symptom_contents.get(x), "<symptom_ignore>", "</symptom_ignore>");
                    if (temp.get(0).trim().equals("X"))
                        ssi.ignore = true;
                    else
                        ssi.ignore = false;
                }
                catch (Exception e) {
                    ssi.ignore = false;
                }


                try {
                    temp = StringUtils.readTagContents(symptom_contents.get(x), "<desktop>", "</desktop>");
                    // The stored desktop is one-based. A missing or unreadable value puts the item
                    // on index 1.
                    ssi.desktop = Integer.parseInt(temp.get(0)) - 1;
                }
                catch (Exception e) {
                    ssi.desktop = 1;
                }
                try {
                    temp = StringUtils.readTagContents(symptom_contents.get(x), "<negative_filter>", "</negative_filter>");
                    if (temp.get(0).equals("")) {
                        ssi.negative_filter = false;
                    }
                    else {
                        ssi.negative_filter = Boolean.parseBoolean(temp.get(0));
                    }
                }
                catch (Exception e) {
                    ssi.negative_filter = false;
                }
                try {
                    // A missing or unreadable position becomes 0.
                    temp = StringUtils.readTagContents(symptom_contents.get(x), "<position>", "</position>");

                    try {
                        ssi.symptom_position = Integer.parseInt(temp.get(0));
                    }
                    catch (Exception e) {
                        ssi.symptom_position = 0;
                    }
                }
                catch (Exception e) {
                    ssi.negative_filter = false;
                }
                try {
                    // A missing tag gives null and an empty tag gives an empty string, so ordinary
                    // items and merged parents keep their roles after loading.
                    ssi.combined_name = StringUtils.readTagContents(symptom_contents.get(x), "<combined_name>", "</combined_name>").get(0);
                }
                catch (Exception e) {
                    ssi.combined_name = null;
                }
                // A remedy entry needs a name, a shortcut and a parsable grade, and entries
                // lacking any of these are skipped. Unparsable remedy ids become -1.
                final ArrayList<String> rem_additions = StringUtils.readTagContents(symptom_contents.get(x), "<remedy_addition>", "</remedy_additiom>");
                final ArrayList<Double> grades = new ArrayList<Double>();
                for (int y = 0; y < rem_additions.size(); y++) {
                    SelectedRemSymptom sri = new SelectedRemSymptom();

                    temp = StringUtils.readTagContents(rem_additions.get(y), "<remedy_name>", "</remedy_name>");
                    if (temp.size() != 0) {
                        sri.remedy.setRemName(temp.get(0));

                        temp = StringUtils.readTagContents(rem_additions.get(y), "<remedy_shortcut>", "</remedy_shortcut>");
                        if (temp.size() != 0) {
                            sri.remedy.setRemSC(temp.get(0));
                        }

                        else continue;
                    }

                    else
                        continue;


                    temp = StringUtils.readTagContents(rem_additions.get(y), "<rem_sort_order>", "</rem_sort_order>");

                    temp = StringUtils.readTagContents(rem_additions.get(y), "<rem_id>", "</rem_id>");
                    if (temp.size() != 0) {
                        try {
                            sri.remedy.id = (short) Integer.parseInt(temp.get(0));
                        }
                        catch (Exception e) {
                            sri.remedy.id = (short) -1;
                        }

                    }

                    temp = StringUtils.readTagContents(rem_additions.get(y), "<rem_poly>", "</rem_poly>");

                    temp = StringUtils.readTagContents(rem_additions.get(y), "<remedy_grade>", "</remedy_grade>");
                    if (temp.size() != 0) {
                        try {

                            // Distinct grades are collected so that a missing maximum grade can be
                            // inferred below.
                            sri.RemGrade = Double.parseDouble(temp.get(0));
                            if (!grades.contains(sri.RemGrade))
                                grades.add(sri.RemGrade);
                        }
                        catch (Exception e) {
                            continue;
                        }
                        // The display grade is the rounded product of the fraction and the maximum
                        // grade: 0.75 with 4 gives "3", and 0.7 with 3 gives "2".
                        sri.displayGrade = String.valueOf(Math.round(sri.RemGrade * ssi.maximum_grade));
                        ssi.remsymptoms.add(sri);
                    }
                    else
                        continue;
                }

                // Without a stored maximum, the number of distinct remedy grades is used:
                // fractions 0.25, 0.5, 1.0 and 0.5 give 3.
                if (ssi.maximum_grade == -1)
                    ssi.maximum_grade = (byte) grades.size();

                SelectedSymptoms.add(ssi);
            }
        }
        catch (Exception e) {
            // Read and parse failures are logged and returned as the error.
            Log.writeException(e);
            // Items parsed before a failure stay in the passed list. LoadRepertorization drops
            // that list whenever a non-null message comes back.
            return e.toString();
        }
        return null;
    }

}
