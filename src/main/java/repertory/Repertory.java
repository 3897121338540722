/*
 * Repertory holds one repertory: its descriptor settings and data-file names, its sources, and
 * five managers for remedies, symptom sources, references, remedy-symptom links and symptoms. The
 * constructor creates each manager with this object as owner and then reads the descriptor.
 * createFromDescriptorFile either restores a cached serialized copy, copying the current
 * descriptor's file names onto it, or opens the data files through open() and writes that cache.
 * readSearchData loads the word index and the symptoms in parallel; searchInIndexes and
 * searchInSymptoms then find symptoms by keyword, and save writes every file back. The flags
 * operation_in_progress and repertory_changed are shared by these paths: open and save raise the
 * first and clear it in finally, and a save with no errors clears the second.
 */
package repertory;

import com.tallavel.maps.compressed.StringArrayList;
import bak.pcj.list.IntArrayList;

import common.BuildSettings;
import common.Language;
import common.ProgressDialogThread;
import common.StringFactory;
import common.utils.FileUtils;
import common.utils.StringUtils;
import common.utils.UIUtils;

import de.ruedigermoeller.serialization.FSTObjectInput;
import de.ruedigermoeller.serialization.FSTObjectOutput;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.tallavel.log.Log;
import org.tallavel.log.LogConstants;

import prescriber.Utils;

import repertory.datastructures.RepertoryObject;
import repertory.datastructures.ReversedSymptomItem;
import repertory.datastructures.Source;
import repertory.datastructures.TagConstants;
import repertory.datastructures.WordOccurrences;
import repertory.remSymptom.RemSymptom;
import repertory.remSymptom.RemSymptomManager;
import repertory.remedy.Remedy;
import repertory.remedy.RemedyManager;
import repertory.symptom.SearchSymptom;
import repertory.symptom.Symptom;
import repertory.symptom.SymptomManager;
import repertory.symptomReferences.SymptomReferenceManager;
import repertory.symptomSource.SymptomSource;
import repertory.symptomSource.SymptomSourceManager;

public final class Repertory implements Serializable {

    /**
     * Instances are written to and read back from the "_ser" cache with FST object streams. If
     * reading a cache fails, createFromDescriptorFile rebuilds the repertory from its data files
     * and writes the cache again.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Name filters read from the descriptor's repertorization-filter entries and written back by
     * saveRepertoryDescriptorToFile. getRepertorizationFilters hands out this live list, so
     * changes made by callers reach the next save.
     */
    private final ArrayList<RepertorizationFilter>        repertorization_symptom_name_filter = new ArrayList<RepertorizationFilter>();
    /**
     * Compared against the caller's password list when a cached copy is restored. save replaces it
     * whenever it is given a non-null password.
     */
    private String                                        repertory_password                  = null;
    /**
     * The folder of the descriptor file. This class prefixes it to the relative source, tree,
     * main-symptom and text-object file names stored in the descriptor.
     */
    private String                                        directory                           = null;
    private String                                        name                                = null;
    private String                                        short_cut                           = null;
    private String                                        author                              = null;

    /**
     * Must contain ".rd" for getSerializedFileName, which cuts the name at the last ".rd" and
     * throws if there is none.
     */
    private String                                        descriptor_file_name                = null;
    private String                                        remedy_file_name                    = null;
    private String                                        symptom_file_name                   = null;
    private String                                        symptom_source_file_name            = null;
    private String                                        remsymptom_file_name                = null;
    private String                                        reversedmm_file_name                = null;
    /**
     * Stored relative to directory when read from the descriptor; save prefixes directory before
     * writing an in-place save.
     */
    private String                                        symptomtree_file_name               = null;
    private String                                        reference_file_name                 = null;
    /**
     * Set from the descriptor path plus "_wrd" and "_idx", not from tags, so the word list and
     * index always sit beside the descriptor.
     */
    private String                                        word_file_name                      = null;
    private String                                        index_file_name                     = null;
    /**
     * One entry per text-object element of the descriptor, with the file name already prefixed by
     * directory.
     */
    private final ArrayList<RepertoryObject>              repertory_objects                   = new ArrayList<RepertoryObject>();
    private String                                        source_file_name                    = null;
    private String                                        searchindex_file_name               = null;
    private String                                        mainsymptom_file_name               = null;
    private String                                        objects_file_name                   = null;
    private String                                        objsym_file_name                    = null;
    /**
     * Words from the word file, split on single spaces. A word's position in this array is also
     * its position in index_indexes.
     */
    private String[]                                      index_words_list                    = null;
    /**
     * For each word of index_words_list, the symptom ids that contain it. It stays null until
     * readIndexes(true) has run, and readIndexes uses a non-null value to skip reloading.
     */
    private ArrayList<IntArrayList>                       index_indexes;

    /**
     * Cleared only when the descriptor's can-edit tag holds "X", and written back as that tag by
     * saveRepertoryDescriptorToFile.
     */
    private boolean                                       can_edit                            = true;
    /**
     * Raised by readSearchData once both of its loading tasks have ended; no shown method lowers
     * it.
     */
    private boolean                                       search_data_loaded                  = false;

    /**
     * Defaults to 1. readRepertoryDescriptorFile also falls back to 1 when the descriptor value is
     * missing, unparsable or not positive.
     */
    private byte                                          maximum_grade                       = 1;
    private boolean                                       rightToLeftAlignment                = false;
    private boolean                                       can_use_expanded_branches           = false;

    /**
     * Raised for the duration of open and save and cleared in their finally blocks, so it drops
     * back even when these throw.
     */
    private boolean                                       operation_in_progress               = false;
    /**
     * Read from a comma-separated descriptor tag with each piece trimmed and empty pieces dropped.
     * It is written back with a trailing comma, which the same rule removes on the next read.
     */
    private final ArrayList<String>                       synonyms_in_every_symptom           = new ArrayList<String>();

    private RemedyManager                                 remedyManager                       = null;
    private SymptomSourceManager                          symptomSourceManager                = null;
    private SymptomReferenceManager                       symptomReferenceManager             = null;
    private RemSymptomManager                             remSymptomManager                   = null;
    private SymptomManager                                symptomManager                      = null;

    /**
     * Raised at the start of open and lowered again if the remedies do not open, if the required
     * fields are missing, or if memory runs out.
     */
    private boolean                                       status_opened                       = false;
    /**
     * Raised by addRemedy and the private setters. It is lowered by discardRepertoryChanges, or by
     * save when every step reported success.
     */
    private boolean                                       repertory_changed                   = false;

    private boolean                                       search_in_repertory                 = false;

    /**
     * Supplied by the factory methods: empty for createEmpty and null for importText. It is
     * checked only when a cached copy is restored.
     */
    private ArrayList<String>                             passwords                           = new ArrayList<String>();

    /**
     * Filled by readSources or importText, searched linearly by getSource, and written by
     * saveSources.
     */
    private final ArrayList<Source>                       sources                             = new ArrayList<Source>();

    public boolean getCanUseExpandedBranches() {
        return can_use_expanded_branches;
    }

    public RemSymptomManager getRemSymptomManager() {
        return remSymptomManager;
    }

    public String getRemSymptomFileName() {
        return remsymptom_file_name;
    }

    public void setRepertoryChanged(final boolean value) {
        repertory_changed = value;
    }

    public String getMainSymptomFileName() {
        return mainsymptom_file_name;
    }

    public void setMainSymptomFileName(final String value) {
        mainsymptom_file_name = value;
    }

    public String getReferenceFileName() {
        return reference_file_name;
    }

    /**
     * Returns the live list, so changes made by the caller are saved with the descriptor.
     */
    public ArrayList<String> getSynonymsInEverySymptom() {
        return synonyms_in_every_symptom;
    }

    public String[] getIndexWordsList() {
        return index_words_list;
    }

    public String getSymptomTreeFileName() {
        return symptomtree_file_name;
    }

    public String getSymptomFileName() {
        return symptom_file_name;
    }

    public SymptomSourceManager getSymptomSourceManager() {
        return symptomSourceManager;
    }

    public SymptomReferenceManager getSymptomReferenceManager() {
        return symptomReferenceManager;
    }

    public ArrayList<RepertorizationFilter> getRepertorizationFilters() {
        return repertorization_symptom_name_filter;
    }

    public void setPassword(final String value) {
        repertory_password = value;
    }

    public String getDirectory() {
        return directory;
    }

    public String getPassword() {
        return repertory_password;
    }

    /**
     * Null for a repertory built by importText, which passes no password list.
     */
    public ArrayList<String> getPasswords() {
        return passwords;

    }

    public String getRemedyFileName() {
        return remedy_file_name;
    }

    public String getSymptomSourceFileName() {
        return symptom_source_file_name;
    }

    public boolean getCanEdit() {
        return can_edit;
    }

    /**
     * Only lowers the flag; data already changed in memory stays as it is.
     */
    public void discardRepertoryChanges() {
        repertory_changed = false;
    }

    public RemedyManager getRemedyManager() {
        return remedyManager;
    }

    public Remedy getRemedy(final int remID) {
        return remedyManager.getRemedy(remID);
    }

    /**
     * Function returning whether polarities are displayed in the repertory
     *
     * @return true if polarities are displayed in the repertory, false otherwise
     */
    public boolean getPolaritiesInRepertory() {
        // The result is the constant false; no field or descriptor tag feeds it.
        return false;
    }

    public void setSearchInRepertory(final boolean new_value) {
        search_in_repertory = new_value;
    }

    public void setOperationInProgress(final boolean op) {
        operation_in_progress = op;
    }

    public boolean getSearchInRepertory() {
        return search_in_repertory;
    }

    public boolean getOperationInProgress() {
        return operation_in_progress;
    }

    public SymptomManager getSymptomManager() {
        return symptomManager;
    }

    /**
     * Parses text such as "Acon 2, Bell (1,2)" into remedy short cuts, grades and source-id lists
     * held in the three caller lists at matching positions. It returns null on success, or an
     * error message on the first problem. Remedies are looked up with getRemedyIndexFromShortCut
     * and getRemedies. For example, "Acon 2" where "Acon." is a short cut gives remedies
     * ["Acon."], grades [2] and sources [null].
     */
    public String parseAddSymptomString(final String temp, final ArrayList<String> remedies, final ArrayList<Integer> grades,
                                        final ArrayList<ArrayList<Integer>> sources) {
        /**
         * Read the content and try to extract the remedies and the grades
         */
        String temp_rem = "";
        // Remedies and grades are cleared here, but sources is not. The caller must pass a list
        // whose last entry may be overwritten by a bracket group, and each remedy appends one
        // entry to it.
        remedies.clear();
        grades.clear();
        boolean bracket = false;
        // Characters are scanned one by one. A space, comma or period ends a token, and so does
        // the last character of the text; characters inside brackets are not collected into
        // tokens.
        for (int x = 0; x < temp.length(); x++) {
            // An opening bracket starts a comma-separated list of integer source ids that runs to
            // the next ")". It is parsed at once, and it fails with a message carrying the rest of
            // the text or the bracket contents when ")" is missing or an id is not an integer.
            if (temp.charAt(x) == '(') {
                bracket = true;
                final int pos = temp.indexOf(")", x);
                if (pos == -1) {
                    return StringFactory.s_("#$$#63#$$#6@#99#68#$@5#$$3#88#88#79#73#94#$0#89#69#95#88#73#79#$0#76#69#88#7$#75#94#$0") + temp.substring(x + 1);
                }
                final String srcs = temp.substring(x + 1, pos).trim();
                final String[] spl = srcs.split(",");
                final ArrayList<Integer> new_srcs = new ArrayList<Integer>();
                for (int y = 0; y < spl.length; y++) {
                    try {
                        final int src = Integer.parseInt(spl[y].trim());
                        new_srcs.add(src);
                    } catch (final Exception e) {
                        return StringFactory.s_("#$$#63#$$#6@#99#68#$@5#$$3#88#88#79#73#94#$0#89#69#95#88#73#79#$0#76#69#88#7$#75#94#$0") + srcs;
                    }
                }
                // Replaces the null placed for the most recently added remedy, so the bracket
                // attaches to the remedy before it. For example, "Bell (1,2)" sets that remedy's
                // sources to [1, 2].
                sources.set(sources.size() - 1, new_srcs);
            }
            if (temp.charAt(x) == ')') {
                bracket = false;
            }
            if (!bracket) {
                // Treating the last index as a separator makes the final token be processed even
                // when the text has no trailing space or punctuation.
                if (temp.charAt(x) == ' ' || temp.charAt(x) == ',' || temp.charAt(x) == '.' || x == temp.length() - 1) {
                    boolean is_grade = false;
                    if (temp.length() - 1 == x) {
                        // The last character belongs to the token only if it is not itself a
                        // separator; a trailing separator has already closed the token.
                        if (temp.charAt(x) != ' ' && temp.charAt(x) != ',' && temp.charAt(x) != '.') {
                            temp_rem = temp_rem + temp.charAt(x);
                        }
                    }
                    temp_rem = temp_rem.trim();
                    if (!temp_rem.equals("")) {
                        try {
                            // A token that parses as an integer is always taken as a grade and
                            // never as a remedy. Only 1 to 5 is applied; any other number is
                            // consumed without effect.
                            final int temp_i = Integer.parseInt(temp_rem);
                            is_grade = true;
                            temp_rem = "";
                            if (temp_i >= 1 && temp_i <= 5) {
                                // A grade needs a remedy before it. "3 Acon" fails here because
                                // grades is still empty when "3" is read.
                                if (grades.size() == 0) {
                                    return StringFactory.s_("#$$#63#$$#6@#$$$#68#$06#$@3#88#79#78#$0#88#79#7$#79#78#83#$0#77#88#75#78#79#$0#93#67#94#66#69#95#94#$0#75#$0#88#79#7$#79#78#83#$0#68#75#7$#79");
                                }
                                // Overwrites the default grade 1 that the latest remedy received
                                // when it was added.
                                grades.set(grades.size() - 1, temp_i);
                                if (temp_i <= 0 || temp_i > 5) {
                                    return StringFactory.s_("#$$#63#$$#6@#$09#88#$@7#$@@#79#$0") + temp_i + StringFactory.s_("#$0#$$9#89#6@#68#69#$06#6@#75#$0#9@#75#70#67#78#$0#77#88#75#78#79");
                                }
                            }
                        } catch (final Exception e) {
                        }
                        if (!is_grade) {
                            temp_rem = temp_rem.trim();
                            // The exact short cut is tried first, then the token plus ".". The
                            // second try is needed because a period ends a token, so typing
                            // "Acon." delivers "Acon".
                            if (getRemedyIndexFromShortCut(temp_rem) == -1) {
                                if (getRemedyIndexFromShortCut(temp_rem + ".") == -1) {
                                    String s = null;
                                    // If neither exact form exists, the token must be the prefix
                                    // of exactly one remedy short cut; null remedy entries are
                                    // skipped. With short cuts "Bell." and "Bry.", the token "Be"
                                    // resolves to "Bell.", while "B" matches both and returns the
                                    // ambiguity message.
                                    for (int y = 0; y < getRemedies().size(); y++) {
                                        if (getRemedies().get(y) != null) {
                                            if (getRemedies().get(y).getRemSC().startsWith(temp_rem)) {
                                                if (s != null) {
                                                    return StringFactory.s_("#$$#63#$$#6@#$@0#79#$$5#$@3#78#83#$0#93#67#94#66#$0#89#66#69#88#94#73#95#94#$0") + temp_rem + StringFactory.s_("#$0#$@@#69#$@3#89#$0#$$@#$$3#94#$0#79#8@#67#89#94");
                                                }
                                                s = getRemedies().get(y).getRemSC();
                                            }
                                        }
                                    }
                                    if (s == null) {
                                        return StringFactory.s_("#$$#63#$$#6@#$@0#79#$$5#$@3#78#83#$0#93#67#94#66#$0#89#66#69#88#94#73#95#94#$0") + temp_rem + StringFactory.s_("#$0#$@@#69#$@3#89#$0#$$@#$$3#94#$0#79#8@#67#89#94");
                                    }
                                    temp_rem = s;
                                } else {
                                    temp_rem = temp_rem + ".";
                                }
                            }
                        }
                        // Each resolved remedy enters with grade 1 and a null source list. A later
                        // grade token or bracket overwrites these last entries.
                        if (!temp_rem.trim().equals("")) {
                            remedies.add(temp_rem);
                            grades.add(1);
                            sources.add(null);
                        }
                        temp_rem = "";
                    }
                } else {
                    temp_rem = temp_rem + temp.charAt(x);
                }
            }
        }
        return null;
    }

    /**
     * Is repertory opened
     *
     * @return true is repertory is opened, false otherwise
     */
    public boolean isOpened() {
        return status_opened;
    }

    public byte getMaximumGrade() {
        return maximum_grade;
    }

    public String getDescriptorFilaName() {
        return descriptor_file_name;
    }

    /**
     * Import a repertory from a text file
     *
     * @param filename                the name of the import file
     * @param resultDescriptorFile    the descriptor file name of the resulting repertory
     * @param symIdToTranslatedName   map of symptom ids to translated symptom names, or null
     * @return the imported repertory, or null when the file could not be read whole
     */
    public static Repertory importText(final String filename, final String resultDescriptorFile, final HashMap<Integer, String> symIdToTranslatedName) {
        // The repertory is built with no descriptor to read and no password list, so every file
        // name starts null until set below.
        final Repertory r = new Repertory(null, null);

        r.setDescriptoFileName(resultDescriptorFile);
        // the folder and file names that a loaded repertory reads from its descriptor, so that save writes beside it
        r.directory = FileUtils.GetDirectory(resultDescriptorFile);
        // Only the file name without its folder is used for the main-symptom, tree and source
        // names, because save prefixes directory to these. The symptom-source name keeps the full
        // path, because save uses it as it stands for an in-place save.
        final String base = FileUtils.ExtractFileNameWithoutExtension(resultDescriptorFile);
        r.mainsymptom_file_name = base + "_mainsym";
        r.symptomtree_file_name = base + "_tree";
        r.source_file_name = base + "_src";
        r.symptom_source_file_name = FileUtils.ExtractFilePathWithoutExtension(resultDescriptorFile) + "_ss";

        try {
            // The whole file is read, and each section is taken from its own tag. Any parse error
            // anywhere prints the stack trace and returns null, so one bad number rejects the
            // entire import.
            final String content = FileUtils.ReadFile(filename, "\n");
            String temp = StringUtils.readTag(content, "repertory");
            r.setName(StringUtils.readTag(temp, "name"));
            r.setAuthor(StringUtils.readTag(temp, "author"));
            r.setShortCut(StringUtils.readTag(temp, "shortcut"));

            temp = StringUtils.readTag(content, "remedies");
            ArrayList<String> tempContent = StringUtils.readTagContents(temp, "remedy");
            for (int x = 0; x < tempContent.size(); x++) {
                final Remedy remedy = new Remedy();
                // Remedies are added before symptom sources, which look remedies up by id; the
                // sources section likewise precedes the symptom sources.
                remedy.id = Short.parseShort(StringUtils.readTag(tempContent.get(x), "id"));
                remedy.setRemName(StringUtils.readTag(tempContent.get(x), "remName"));
                remedy.setRemSC(StringUtils.readTag(tempContent.get(x), "remSC"));
                r.addRemedy(remedy);
            }

            temp = StringUtils.readTag(content, "symptoms");
            tempContent = StringUtils.readTagContents(temp, "symptom");
            for (int x = 0; x < tempContent.size(); x++) {
                final Symptom symptom = new Symptom(r, Short.parseShort(StringUtils.readTag(tempContent.get(x), "id")));
                symptom.setSymName(StringUtils.readTag(tempContent.get(x), "symName"));
                symptom.setSymComment(StringUtils.readTag(tempContent.get(x), "symComment"));
                symptom.hidden = Boolean.parseBoolean(StringUtils.readTag(tempContent.get(x), "hidden"));
                symptom.add_type = Byte.parseByte(StringUtils.readTag(tempContent.get(x), "addType"));
                // With a translation map, a symptom whose id has an entry takes the translated
                // name. Ids without an entry keep the imported name and are printed as
                // untranslated.
                if (symIdToTranslatedName != null) {
                    final String newName = symIdToTranslatedName.get(symptom.getId());
                    if (newName != null) {
                        symptom.setSymName(newName);
                    } else {
                        System.out.println("Untranslated: " + symptom.getId() + " / " + symptom.getSymName());
                    }
                }
                // A symptom the manager refuses is printed and skipped, and its comment is set
                // only after a successful add.
                if (!r.symptomManager.AddSymptom(symptom.getId(), symptom.getSymName())) {
                    System.out.println("Could not add " + symptom.getId() + "|" + symptom.getSymName());
                } else {
                    r.symptomManager.SetSymptomComment(symptom.getId(), symptom.getSymComment());
                }
            }

            temp = StringUtils.readTag(content, "references");
            tempContent = StringUtils.readTagContents(temp, "reference");
            for (int x = 0; x < tempContent.size(); x++) {
                final int referenceID = Integer.parseInt(StringUtils.readTag(tempContent.get(x), "id"));
                // The value holds entries separated by ";", each made of two comma-separated
                // numbers. For example "12,1;15,2" makes two AddSymptomReference calls for this
                // id, with (12, 1) and (15, 2).
                final String[] refTypes = StringUtils.splitString(StringUtils.readTag(tempContent.get(x), "reference/type"), ";");
                for (int y = 0; y < refTypes.length; y++) {
                    final String[] val = StringUtils.splitString(refTypes[y], ",");
                    r.symptomReferenceManager.AddSymptomReference(referenceID, Integer.parseInt(val[0]), Byte.parseByte(val[1]));
                }
            }

            temp = StringUtils.readTag(content, "sources");
            tempContent = StringUtils.readTagContents(temp, "source");
            for (int x = 0; x < tempContent.size(); x++) {
                final Source s = new Source();
                s.setId(Byte.parseByte(StringUtils.readTag(tempContent.get(x), "id")));
                s.setAuthor(StringUtils.readTag(tempContent.get(x), "author"));
                s.setWork(StringUtils.readTag(tempContent.get(x), "work"));
                s.setShortcut(StringUtils.readTag(tempContent.get(x), "shortcut"));
                r.sources.add(s);
            }

            temp = StringUtils.readTag(content, "remedySymptoms");
            tempContent = StringUtils.readTagContents(temp, "remedySymptom");
            for (int x = 0; x < tempContent.size(); x++) {
                final int referenceID = Integer.parseInt(StringUtils.readTag(tempContent.get(x), "id"));
                // Each ";" entry is "remedy id,grade" with an optional third part of source ids
                // joined by ".". For example "5,3,1.2" adds remedy 5 with grade 3 and sources [1,
                // 2], while "5,3" passes null sources.
                final String[] refTypes = StringUtils.splitString(StringUtils.readTag(tempContent.get(x), "remID/grade/source"), ";");
                for (int y = 0; y < refTypes.length; y++) {
                    final String[] val = StringUtils.splitString(refTypes[y], ",");
                    byte[] src = null;
                    if (val.length > 2) {
                        final String[] sources = StringUtils.splitString(val[2], ".");
                        src = new byte[sources.length];
                        for (int z = 0; z < sources.length; z++) {
                            src[z] = Byte.parseByte(sources[z]);
                        }
                    }
                    r.getRemSymptomManager().AddRemedyAddition(referenceID, Short.parseShort(val[0]), Byte.parseByte(val[1]), src, true);
                }
            }

            temp = StringUtils.readTag(content, "symptomSources");
            tempContent = StringUtils.readTagContents(temp, "symptomSource");
            for (int x = 0; x < tempContent.size(); x++) {
                final short ssID = Short.parseShort(StringUtils.readTag(tempContent.get(x), "id"));
                final short remID = Short.parseShort(StringUtils.readTag(tempContent.get(x), "remId"));
                final byte sourceID = Byte.parseByte(StringUtils.readTag(tempContent.get(x), "sourceId"));
                final String text = StringUtils.readTag(tempContent.get(x), "text");
                // Positive and negative symptom ids are ";"-separated lists. Null pieces are
                // skipped, and each remaining id is resolved through the symptom manager, which
                // must already hold the symptoms added above.
                final String[] positiveIDs = StringUtils.splitString(StringUtils.readTag(tempContent.get(x), "symID"), ";");
                final String[] negativeIDs = StringUtils.splitString(StringUtils.readTag(tempContent.get(x), "negativeSymID"), ";");
                final ArrayList<Symptom> positive = new ArrayList<Symptom>();
                for (int y = 0; y < positiveIDs.length; y++) {
                    if (positiveIDs[y] != null) {
                        positive.add(r.symptomManager.GetSymptom(Integer.parseInt(positiveIDs[y])));
                    }
                }
                final ArrayList<Symptom> negative = new ArrayList<Symptom>();
                for (int y = 0; y < negativeIDs.length; y++) {
                    if (negativeIDs[y] != null) {
                        negative.add(r.symptomManager.GetSymptom(Integer.parseInt(negativeIDs[y])));
                    }
                }
                final SymptomSource ss = new SymptomSource(r);
                ss.setId(ssID);
                ss.setRemedy(r.getRemedy(remID));
                // getSource scans the sources read in the earlier section and yields null for an
                // unknown id.
                ss.setSource(r.getSource(sourceID));
                ss.setText(text);
                ss.setSymptoms(Utils.convertArrayList(positive));
                ss.setNegativeSymptoms(Utils.convertArrayList(negative));
                r.symptomSourceManager.addSymptomSource(ss);
            }
            // The tree is generated only after every symptom exists. Each symptom's additions
            // count is then set to the number of remedy items linked to it, and to 0 when it has
            // no link record or an empty one.
            r.symptomManager.GenerateTreeStructure();
            final ArrayList<Symptom> symptoms = r.symptomManager.getSymptomsClone();
            for (int x = 0; x < symptoms.size(); x++) {
                if (symptoms.get(x) != null) {
                    final RemSymptom rs = r.getRemSymptomManager().GetRemSymptom(symptoms.get(x).getId(), false, true);
                    int additions = 0;
                    if (rs == null || rs.items == null || rs.items.size() == 0) {
                        additions = 0;
                    } else {
                        additions = rs.items.size();
                    }
                    // Counts are narrowed to short, so more than 32767 items would wrap.
                    symptoms.get(x).additions = (short) additions;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }

        return r;
    }

    public boolean readRemedies_PROENC() {
        return remedyManager.readRemedies_PROENC();
    }

    /**
     * Defines whether the repertory is opened or not
     */
    public void setOpened(final boolean status_opened) {
        this.status_opened = status_opened;
    }

    /**
     * Open this repertory
     *
     * @param parent the parent jframe, it can be null
     */
    @Deprecated
    public void open(final JFrame parent) {
        // The order matters: symptoms and references are cleared first so that reopening does not
        // duplicate them, and the indexes are read after the symptoms and the other data. A failed
        // remedy read marks the repertory closed but loading continues, and missing required
        // fields also drop the main symptoms.
        operation_in_progress = true;
        status_opened = true;
        try {
            symptomManager.removeAllSymptoms();
            symptomReferenceManager.removeAllReferences();
            remSymptomManager.ReadRemSymptomsToMemory();
            if (!remedyManager.readRemedies_PROENC()) {
                status_opened = false; // no password in the list opens the remedies
            }
            symptomManager.ReadSymptoms_PROENC(true, null);
            readSources();
            symptomSourceManager.readSymptomSources();
            symptomManager.ReadMainSymptoms();
            symptomReferenceManager.ReadReferences_PROENC();
            readIndexes(true);
            if (!isRepertoryOK()) {
                symptomManager.removeAllMainSymptoms();
                status_opened = false;
                isRepertoryOK();
            }
        } catch (final OutOfMemoryError e) {
            e.printStackTrace();
            // An OutOfMemoryError while loading shows the localized message 496 and leaves the
            // repertory closed.
            UIUtils.showMessageDialog(parent, Language.getInstance().getText(496));
            status_opened = false;
        } finally {
            operation_in_progress = false;
        }
    }

    /**
     * Main constructor, takes descriptor file name as an input
     * <p>
     * All the other values are either read from this file, or from the same directory where this file
     * is located
     *
     * @param file_name the descriptor file name or null if blank repertory is to be created
     */
    private Repertory(final String file_name, final ArrayList<String> passwords) {
        // The Log.write calls are progress markers. Every manager receives this repertory before
        // the descriptor is read. A null file name leaves all names null, so isRepertoryOK reports
        // false until the fields are set.
        Log.write("#1");
        this.passwords = passwords;
        Log.write("#2");
        remedyManager = new RemedyManager(this);
        Log.write("#3");
        symptomSourceManager = new SymptomSourceManager(this);
        Log.write("#4");
        symptomReferenceManager = new SymptomReferenceManager(this);
        Log.write("#5");
        remSymptomManager = new RemSymptomManager(this);
        Log.write("#6");
        symptomManager = new SymptomManager(this);
        Log.write("#7");
        if (file_name != null) {
            readRepertoryDescriptorFile(file_name);
        }
    }

    /**
     * Function returning true if search data were loaded, false otherwise
     *
     * @return true if data were loaded and false otherwise
     */
    public boolean isSearchDataLoaded() {
        return search_data_loaded;
    }

    /**
     * Read search data (search indexes and symptoms) in parallel
     */
    public void readSearchData() {
        Log.method("ReadSearchData '" + descriptor_file_name + "'");
        // The word index and the symptoms are read by two tasks at once; they fill separate state,
        // the index fields here and the symptom manager. Exceptions thrown inside submitted tasks
        // are kept in Futures that are discarded, so the flag below is set whether or not both
        // tasks succeeded.
        final ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(new Runnable() {

            @Override
            public void run() {
                readIndexes(true);
            }
        });
        executor.submit(new Runnable() {

            @Override
            public void run() {
                symptomManager.ReadSymptoms_PROENC(true, null);
            }
        });
        executor.shutdown();
        // Waits in 100 ms steps until both tasks end. An interruption is logged and the wait goes
        // on.
        while (!executor.isTerminated()) {
            try {
                executor.awaitTermination(100, TimeUnit.MILLISECONDS);
            } catch (final InterruptedException e) {
                Log.writeException(e);
            }
        }
        search_data_loaded = true;
        Log.method("ReadSearchData '" + descriptor_file_name + "'");
    }

    /**
     * Read indexes
     */
    private void readIndexes(final boolean readIndexIndexes) {
        // Log.method is called at the start and at the end to bracket the work. A call with true
        // returns at once when the index is already loaded, without rereading the words; a call
        // with false rereads only the word list.
        Log.method("ReadIndexes '" + descriptor_file_name + "'");
        if (index_indexes != null && readIndexIndexes) {
            return;
        }
        try {
            final String words = FileUtils.ReadFile(word_file_name, "\n");
            index_words_list = words.split(" ");
            if (!readIndexIndexes) {
                return;
            }

            // The index file holds 4-byte integers read with Utils.GetInteger: a word count, then
            // for each word a symptom count followed by that many symptom ids. For example, 2 | 3,
            // 10, 11, 12 | 1, 11 gives word 0 the symptoms 10, 11 and 12, and word 1 the symptom
            // 11.
            final FileInputStream file_input = new FileInputStream(new File(index_file_name));
            final DataInputStream data_in = new DataInputStream(new BufferedInputStream(file_input));

            final byte[] data = new byte[file_input.available()];
            data_in.read(data);
            data_in.close();
            file_input.close();

            // The list is assigned before it is filled, so an error part-way leaves a partly
            // filled index that later calls treat as loaded.
            index_indexes = new ArrayList<IntArrayList>();
            int pos = 0;
            final int size = Utils.GetInteger(data, pos);
            pos += 4;
            for (int x = 0; x < size; x++) {
                final int cnt = Utils.GetInteger(data, pos);
                pos += 4;
                index_indexes.add(new IntArrayList());
                for (int y = 0; y < cnt; y++) {
                    index_indexes.get(x).add(Utils.GetInteger(data, pos));
                    pos += 4;
                }
            }
        } catch (final Exception e) {
            Log.writeException(e);
        }
        Log.method("ReadIndexes '" + descriptor_file_name + "'");
    }

    /**
     * Get remedy's name
     *
     * @param remedy_index the remedy index in the list of remedies
     * @return the remedy's name
     */
    public String getRemedyName(final int remedy_index) {
        return remedyManager.getRemedyName(remedy_index);
    }

    /**
     * Get the name of the repertory
     *
     * @return the name of the reperotry
     */
    public String getRepertoryName() {
        return name;
    }

    /**
     * Get specified remedy.
     *
     * @param remName the remedy's name
     * @param remSC   the remedy's short cut
     * @return the remedy or null if not found
     */
    public Remedy getRemedy(final String remName, final String remSC) {
        return remedyManager.getRemedy(remName, remSC);
    }

    /**
     * Get remedy's index in the array of remedies
     *
     * @param remedy the remedy's short cut
     * @return the index of the remedy in the array of remedies or -1
     */
    public int getRemedyIndex(final String remedy) {
        return remedyManager.getRemedyIndex(remedy);
    }

    /**
     * Returns the start positions of a keyword in a symptom text that the caller has already
     * lowercased. A leading "." on the keyword requires a word start and a trailing "." requires a
     * word end; clean_keyword is the form without these marks that the caller passes. The raw
     * keyword is searched first, and then the clean form under the rule for its marks, so a
     * position can be listed twice.
     */
    private IntArrayList search(final String keyword, final String clean_keyword, final String symptom) {
        final IntArrayList positions = new IntArrayList();
        int pos = 0;
        boolean first_run = true;
        while (pos != -1) {
            if (first_run) {
                pos = symptom.toLowerCase().indexOf(keyword, 0);
                first_run = false;
            } else {
                pos = symptom.toLowerCase().indexOf(keyword, pos + 1);
            }
            if (pos != -1) {
                positions.add(pos);
            }
            if (pos == -1) {
                break;
            }
        }
        // Without dots the clean form may match anywhere in the text.
        if (keyword.charAt(0) != '.' && keyword.charAt(keyword.length() - 1) != '.') {
            pos = 0;
            first_run = true;
            do {
                if (pos == -1) {
                    break;
                }
                if (first_run) {
                    pos = symptom.toLowerCase().indexOf(clean_keyword, 0);
                    first_run = false;
                } else {
                    pos = symptom.toLowerCase().indexOf(clean_keyword, pos + 1);
                }
                if (pos != -1) {
                    positions.add(pos);
                }
            } while (pos != -1);
        }
        // With only a trailing dot, a hit counts when it ends the text or the next character
        // passes isCharNonAlphabetical. For example, "night." in "worse at night" matches at 9,
        // because 9 + 5 equals the length 14.
        if (keyword.charAt(0) != '.' && keyword.charAt(keyword.length() - 1) == '.') {
            pos = 0;
            first_run = true;
            do {
                if (pos == -1) {
                    break;
                }
                if (first_run) {
                    pos = symptom.toLowerCase().indexOf(clean_keyword, 0);
                    first_run = false;
                } else {
                    pos = symptom.indexOf(clean_keyword, pos + 1);
                }
                if (pos != -1) {
                    if (pos + clean_keyword.length() == symptom.length() || StringUtils.isCharNonAlphabetical(symptom.charAt(pos + clean_keyword.length()))) {
                        positions.add(pos);
                    }
                }
            } while (pos != -1);
        }
        // With only a leading dot, a hit counts at the start of the text or after a character that
        // passes isCharNonAlphabetical.
        if (keyword.charAt(0) == '.' && keyword.charAt(keyword.length() - 1) != '.') {
            pos = 0;
            first_run = true;
            do {
                if (pos == -1) {
                    break;
                }
                if (first_run) {
                    pos = symptom.toLowerCase().indexOf(clean_keyword, 0);
                    first_run = false;
                } else {
                    pos = symptom.indexOf(clean_keyword, pos + 1);
                }
                if (pos != -1 && pos + clean_keyword.length() <= symptom.length()) {
                    if (pos == 0 || StringUtils.isCharNonAlphabetical(symptom.charAt(pos - 1))) {
                        positions.add(pos);
                    }
                }
            } while (pos != -1);
        }
        // With dots on both sides, both word-boundary tests must hold; a following comma is also
        // accepted explicitly.
        if (keyword.charAt(0) == '.' && keyword.charAt(keyword.length() - 1) == '.') {
            pos = 0;
            first_run = true;
            do {
                if (pos == -1) {
                    break;
                }
                if (first_run) {
                    pos = symptom.toLowerCase().indexOf(clean_keyword, 0);
                    first_run = false;
                } else {
                    pos = symptom.indexOf(clean_keyword, pos + 1);
                }
                if (pos == 0 || (pos >= 1 && StringUtils.isCharNonAlphabetical(symptom.charAt(pos - 1)))) {
                    if (pos + clean_keyword.length() == symptom.length() || StringUtils.isCharNonAlphabetical(symptom.charAt(pos + clean_keyword.length())) || symptom.charAt(pos + clean_keyword.length()) == ',') {
                        positions.add(pos);
                    }
                }
            } while (pos != -1);
        }
        return positions;
    }

    /**
     * Search for the keywords in indexes.
     *
     * @param keywords        the list of keywords
     * @param currentDatabase the current database, used for synonyms, or null
     * @param use_synonyms    true if synonyms of the keywords should be searched too
     * @return list of symptoms containing keywords
     */
    protected ArrayList<SearchSymptom> searchInIndexes(String keywords, final Database currentDatabase, final boolean use_synonyms) {
        // Every keyword must be found (AND). A keyword matches if it or any of its synonyms
        // matches (OR). The match is made against index_words_list, and the resulting word
        // positions are mapped to symptom ids through index_indexes, so readIndexes(true) must
        // have run first. Returns an empty list when the required fields or the word list are
        // missing.
        final ArrayList<SearchSymptom> results = new ArrayList<SearchSymptom>();

        if (!isRepertoryOK()) {
            return results;
        }

        // Keywords are lowercased and split on single spaces. Each one becomes a group of its
        // synonyms, when a database is given and use_synonyms is set, plus the keyword itself.
        keywords = keywords.toLowerCase();
        final String[] multi_kw = keywords.split(" ");

        final ArrayList<LinkedList<String>> words = new ArrayList<LinkedList<String>>();

        for (int x = 0; x < multi_kw.length; x++) {
            if (currentDatabase != null && use_synonyms) {
                words.add(currentDatabase.getSynonyms(multi_kw[x]));
            } else {
                words.add(new LinkedList<String>());
            }
            words.get(x).add(multi_kw[x]);
        }

        final ArrayList<ArrayList<Integer>> word_indexes = new ArrayList<ArrayList<Integer>>();
        for (int y = 0; y < words.size(); y++) {
            word_indexes.add(new ArrayList<Integer>());
            for (final String val : words.get(y)) {
                final String modified = val;
                // Dots at either end of a variant choose how it must match an index word, and are
                // then stripped. Both dots require equality, a leading dot means the word begins
                // with it, a trailing dot means the word ends with it, and no dot means it occurs
                // anywhere.
                final boolean starts = modified.startsWith(String.valueOf('.'));
                final boolean ends = modified.endsWith(String.valueOf('.'));
                String word = modified;
                if (starts) {
                    word = word.substring(1);
                }
                if (ends) {
                    word = word.substring(0, word.length() - 1);
                }
                if (index_words_list == null) {
                    return new ArrayList<SearchSymptom>();
                }
                for (int z = 0; z < index_words_list.length; z++) {
                    boolean add = false;
                    if (starts && ends && index_words_list[z].equals(word)) {
                        add = true;
                    }
                    if (!starts || !ends) {
                        final int pos = index_words_list[z].indexOf(word);
                        if (pos == -1) {
                            continue;
                        } else if (!starts && !ends) {
                            if (pos != -1) {
                                add = true;
                            }
                        } else if (starts && !ends) {
                            if (pos == 0) {
                                add = true;
                            }
                        } else if (!starts && ends) {
                            // Only the first occurrence found by indexOf is compared with the end
                            // of the word.
                            if (pos == index_words_list[z].length() - word.length()) {
                                add = true;
                            }
                        }
                    }
                    if (add) {
                        // Matches of a word and of its synonyms are summed up
                        if (word_indexes.get(word_indexes.size() - 1).contains(z) == false) {
                            word_indexes.get(word_indexes.size() - 1).add(z);
                        }
                    }
                }
            }
        }

        // Intersection of symptom indexes is done here:
        ArrayList<Integer> rslt = new ArrayList<Integer>();
        // Each group's symptom ids are gathered from all of its matched words, sorted and
        // de-duplicated. The first group seeds the result and each later group is intersected with
        // it. Example: group one gives [3,5,5,8], leaving [3,5,8]; group two gives [5,8,9]; the
        // intersection is [5,8].
        for (int z = 0; z < word_indexes.size(); z++) {
            ArrayList<Integer> symptoms = new ArrayList<Integer>();
            for (int x = 0; x < word_indexes.get(z).size(); x++) {
                final IntArrayList temp = index_indexes.get(word_indexes.get(z).get(x));
                for (int i = 0; i < temp.size(); i++) {
                    symptoms.add(temp.get(i));
                }
            }
            Collections.sort(symptoms);
            ArrayList<Integer> temp = new ArrayList<Integer>();
            for (int x = 0; x < symptoms.size(); x++) {
                if (x == 0 || !symptoms.get(x).equals(symptoms.get(x - 1))) {
                    if (z == 0) {
                        rslt.add(symptoms.get(x));
                    } else {
                        temp.add(symptoms.get(x));
                    }
                }
            }
            symptoms = temp;
            if (z != 0) {
                temp = new ArrayList<Integer>();
                // The loop runs over the smaller of the two sorted lists and tests membership in
                // the other, so the result stays in ascending order.
                if (symptoms.size() < rslt.size()) {
                    for (int x = 0; x < symptoms.size(); x++) {
                        if (rslt.contains(symptoms.get(x))) {
                            temp.add(symptoms.get(x));
                        }
                    }
                } else {
                    for (int x = 0; x < rslt.size(); x++) {
                        if (symptoms.contains(rslt.get(x))) {
                            temp.add(rslt.get(x));
                        }
                    }
                }
                rslt = temp;
            }
            // Once the intersection is empty no later group can add ids, so the loop stops.
            if (rslt.size() == 0) {
                break;
            }
        }
        for (int x = 0; x < rslt.size(); x++) {
            try {
                // Each hit gets its name passed through Utils.FilterRepertorizationSymptomName for
                // this repertory and is tagged with this repertory. A symptom whose lookup throws
                // is logged and left out.
                final SearchSymptom ss = symptomManager.GetSymptom(rslt.get(x).intValue()).getSearchSymptom();
                ss.setSymName(Utils.FilterRepertorizationSymptomName(this, ss.getSymName()));
                ss.repertory = this;
                results.add(ss);
            } catch (final Exception e) {
                Log.writeException(e);
            }
        }
        return results;
    }

    /**
     * Search for the keywords in symptoms
     *
     * @param keywords         the list of keywords
     * @param symptom_list     list of symptoms to search in or null if the search should include all symptoms
     *                         in the database
     * @param current_db       the current database
     * @param use_synonyms     true if synonyms of the keywords should be searched too
     * @return list of symptoms containing keywords
     */
    protected ArrayList<SearchSymptom> searchInSymptoms(final String keywords, ArrayList<Symptom> symptom_list, final Database current_db, final boolean use_synonyms) {
        // Keywords are split at commas into groups and each group at spaces into terms. A symptom
        // matches when every group matches, when every plain term of a group occurs in the
        // lowercased name (or a synonym does), and when no term starting with "-" occurs. With
        // several groups, their hits must also appear in the order they were typed.
        final ArrayList<Symptom> symptoms = symptomManager.GetSymptoms();
        // A null symptom list means every symptom in the symptom manager.
        if (symptom_list == null) {
            symptom_list = symptoms;
        }
        final ArrayList<SearchSymptom> results = new ArrayList<SearchSymptom>();
        String modified = keywords;
        modified = modified.toLowerCase();
        final String[] multi_keywords = StringUtils.splitSearchString(modified, ',', false);
        final ArrayList<ArrayList<String>> single_keywords = new ArrayList<ArrayList<String>>();
        final ArrayList<ArrayList<String>> clean_keywords = new ArrayList<ArrayList<String>>();
        for (int x = 0; x < multi_keywords.length; x++) {
            if (!multi_keywords[x].trim().equals("")) {
                final String[] temp = StringUtils.splitSearchString(multi_keywords[x], ' ', true);
                final ArrayList<String> al = new ArrayList<String>();
                // When the database has word counts, each term gets its count; a failed lookup
                // counts as 1. The terms are sorted as WordOccurrences and written back in reverse
                // order. This order decides which term is tested first and whose positions stand
                // for the group.
                if (current_db != null && current_db.getWordOccurances() != null) {
                    final ArrayList<WordOccurrences> wo = new ArrayList<WordOccurrences>();
                    for (int y = 0; y < temp.length; y++) {
                        final WordOccurrences w = new WordOccurrences();
                        w.setWord(temp[y]);
                        try {
                            w.setSymptomCnt(current_db.getWordOccurances().get(StringUtils.cleanUpKeyWord(temp[y])));
                        } catch (final Exception e) {
                            w.setSymptomCnt(1);
                        }
                        wo.add(w);
                    }
                    Collections.sort(wo);
                    for (int y = 0; y < wo.size(); y++) {
                        temp[temp.length - 1 - y] = wo.get(y).getWord();
                    }
                }
                for (int y = 0; y < temp.length; y++) {
                    if (!temp[y].startsWith(String.valueOf('-'))) {
                        al.add(temp[y]);
                    }
                }
                for (int y = 0; y < temp.length; y++) {
                    if (temp[y].startsWith(String.valueOf('-'))) {
                        al.add(temp[y]);
                    }
                }
                single_keywords.add(new ArrayList<String>());
                clean_keywords.add(new ArrayList<String>());
                for (int y = 0; y < temp.length; y++) {
                    if (!temp[y].trim().equals("")) {
                        // a negative term ("-word") is searched for without its '-'
                        final String clean_keyword = StringUtils.cleanUpKeyWord(temp[y].trim().replaceFirst("^-", ""));
                        // A term whose cleaned form is empty is dropped from both lists, which
                        // keeps the raw and cleaned terms aligned by index.
                        if (!clean_keyword.equals("")) {
                            single_keywords.get(x).add(temp[y].trim());
                            clean_keywords.get(x).add(clean_keyword);
                        }
                    }
                }
                if (single_keywords.size() == 0) {
                    if (single_keywords.size() != 0) {
                        single_keywords.remove(single_keywords.size() - 1);
                    }
                }
            }
        }
        for (int x = 0; x < symptom_list.size(); x++) {
            if (symptom_list.get(x) != null) {
                final ArrayList<IntArrayList> positions = new ArrayList<IntArrayList>();
                boolean not_fnd = false;
                int y = 0;
                int z = 0;
                while (y < single_keywords.size()) {
                    positions.add(new IntArrayList());
                    z = 0;
                    while (z < single_keywords.get(y).size()) {
                        LinkedList<String> synonyms = new LinkedList<String>();
                        if (current_db != null) {
                            if (use_synonyms) {
                                synonyms = current_db.getSynonyms(single_keywords.get(y).get(z));
                            }
                        }
                        // The term is searched in the lowercased symptom name; a term starting
                        // with "-" is searched by the clean form, which has the "-" removed.
                        IntArrayList pos = search(single_keywords.get(y).get(z), clean_keywords.get(y).get(z), symptom_list.get(x).getSymName().toLowerCase());
                        // No direct hit: a synonym hit counts as found for a plain term and
                        // supplies that group's positions, but for a "-" term it means the
                        // unwanted word is present, so the symptom is rejected.
                        if (pos.size() == 0) {
                            not_fnd = true;
                            if (synonyms.size() != 0) {
                                for (final String synonym : synonyms) {
                                    pos = search(synonym, StringUtils.cleanUpKeyWord(synonym), symptom_list.get(x).getSymName().toLowerCase());
                                    if (pos.size() != 0) {
                                        if (single_keywords.get(y).get(z).startsWith(String.valueOf('-'))) {
                                            not_fnd = true;
                                            break;
                                        }
                                        positions.set(y, pos);
                                        not_fnd = false;
                                    }
                                }
                            }
                            // For a "-" term, not finding the word is the success case, so the
                            // flag is inverted. For example, "-cold" passes "pain worse heat" and
                            // rejects "pain from cold".
                            if (single_keywords.get(y).get(z).startsWith(String.valueOf('-'))) {
                                not_fnd = !not_fnd;
                            }
                            // A missing plain term ends the test of this group, and the outer
                            // check then ends the test of this symptom.
                            if (not_fnd && !single_keywords.get(y).get(z).startsWith(String.valueOf('-'))) {
                                break;
                            }
                        } else if (single_keywords.get(y).get(z).startsWith(String.valueOf('-'))) {
                            not_fnd = true;
                            break;
                        } else {
                            // The group's positions become those of its latest matched plain term.
                            positions.set(y, pos);
                        }
                        z++;
                    }
                    if (not_fnd) {
                        break;
                    }
                    y++;
                }
                if (!not_fnd) {
                    // With several groups, a position must be found in each later group that is
                    // greater than the one taken from the group before. For "head, pain", the name
                    // "head, pain in" matches (0 then 6), while "pain in head" fails because no
                    // "pain" lies after 8.
                    if (single_keywords.size() != 1) {
                        int cnt = 0;
                        // If the first group's positions are empty, for instance because it had
                        // only "-" terms, a multi-group search does not add the symptom.
                        if (positions.size() != 0) {
                            if (positions.get(0).size() != 0) {
                                cnt = positions.get(0).get(0);
                                boolean is_ok = true;
                                for (int y1 = 1; y1 < positions.size(); y1++) {
                                    boolean fnd = false;
                                    for (z = 0; z < positions.get(y1).size(); z++) {
                                        if (positions.get(y1).get(z) > cnt) {
                                            cnt = positions.get(y1).get(z);
                                            fnd = true;
                                            break;
                                        }
                                    }
                                    if (!fnd) {
                                        is_ok = false;
                                        break;
                                    }
                                }
                                if (is_ok) {
                                    results.add(symptom_list.get(x).getSearchSymptom());
                                    results.get(results.size() - 1).repertory = this;
                                }
                            }
                        }
                    } else {
                        // A single group needs no order check, so passing every term is enough.
                        results.add(symptom_list.get(x).getSearchSymptom());
                        results.get(results.size() - 1).repertory = this;
                    }
                }
            }
        }
        return results;
    }

    public boolean addRemedy(final String remname, final String remsc) {
        // The flag is raised before delegating, so even an add that the manager refuses marks the
        // repertory as changed.
        repertory_changed = true;
        return remedyManager.addRemedy(remname, remsc);
    }

    /**
     * Used by importText to add remedies that already carry their ids.
     */
    private boolean addRemedy(final Remedy remedy) {
        repertory_changed = true;
        return remedyManager.addRemedy(remedy);
    }

    public void setMaximumGrade(final byte new_value) {
        maximum_grade = new_value;
    }

    public int getRemedyIndexFromShortCut(final String remedy_short_cut) {
        return remedyManager.getRemedyIndexFromShortCut(remedy_short_cut);
    }

    public boolean isRepertoryChanged() {
        return repertory_changed;
    }

    /**
     * Parses "id:fields". Within a batch, fields are separated by "#"; ";" closes a batch; a
     * double-quoted field is taken verbatim and may contain "#" or ";". Returns null when the id
     * is not an integer or a quote is not closed. For example, 7:a#b;c#"x;y"; gives id 7 and the
     * batches [a, b] and [c, x;y].
     */
    public static ReadItem readData(final String data_line) {
        final ReadItem result = new ReadItem();
        int pos = 0;
        int prev_pos = 0;

        int pos_text1 = 0;
        int pos_data_val = 0;
        int pos_multiple = 0;
        StringArrayList values_in_batch = new StringArrayList();
        try {
            pos = data_line.indexOf(':');
            result.id = Integer.parseInt(data_line.substring(prev_pos, pos));
            prev_pos = pos + 1;
        } catch (final Exception e) {
            return null;
        }
        boolean first_run = true;
        do {
            if (pos_text1 == -1 && pos_data_val == -1 && pos_multiple == -1) {
                break;
            }
            // After the first pass, a delimiter that was not found is not searched for again,
            // since it cannot appear later in the line either.
            if ((!first_run && pos_text1 != -1) || first_run) {
                pos_text1 = data_line.indexOf('\"', prev_pos);
            }
            if ((!first_run && pos_data_val != -1) || first_run) {
                pos_data_val = data_line.indexOf('#', prev_pos);
            }
            if ((!first_run && pos_multiple != -1) || first_run) {
                pos_multiple = data_line.indexOf(';', prev_pos);
            }
            first_run = false;
            // The case is chosen by whichever delimiter comes first. A quote first takes the text
            // up to the closing quote; the next character is skipped if it is "#", and a ";" there
            // also closes the batch.
            if (pos_text1 != -1 && (pos_data_val > pos_text1 || pos_data_val == -1) && (pos_multiple > pos_text1 || pos_multiple == -1)) {
                final int pos_text2 = data_line.indexOf('\"', pos_text1 + 1);
                if (pos_text2 == -1) {
                    return null;
                }
                values_in_batch.add(data_line.substring(prev_pos + 1, pos_text2));
                prev_pos = pos_text2 + 1;
                if (pos_text2 + 1 < data_line.length() && data_line.charAt(pos_text2 + 1) == '#') {
                    prev_pos++;
                }
                if (pos_text2 + 1 < data_line.length() && data_line.charAt(pos_text2 + 1) == ';') {
                    prev_pos++;
                    result.values.add(values_in_batch);
                    values_in_batch = new StringArrayList();
                }
            } else if (pos_data_val != -1 && (pos_data_val < pos_text1 || pos_text1 == -1) && (pos_data_val < pos_multiple || pos_multiple == -1)) {
                values_in_batch.add(data_line.substring(prev_pos, pos_data_val));
                prev_pos = pos_data_val + 1;
            } else if (pos_multiple != -1 && (pos_data_val == -1 || pos_multiple < pos_data_val) && (pos_text1 == -1 || pos_multiple < pos_text1)) {
                values_in_batch.add(data_line.substring(prev_pos, pos_multiple));
                result.values.add(values_in_batch);
                values_in_batch = new StringArrayList();
                prev_pos = pos_multiple + 1;
                if (prev_pos >= data_line.length()) {
                    break;
                }
            }
            // At the end of the line, a batch without a closing ";" is still added to the result
            // when it holds any values.
            if (prev_pos >= data_line.length()) {
                if (values_in_batch.size() != 0) {
                    result.values.add(values_in_batch);
                }
            }
        } while (true);
        return result;
    }

    /**
     * Determines whether the repertory is correctly set up
     *
     * @return true if all required properties and file names are set, false otherwise
     */
    public boolean isRepertoryOK() {
        // Six fields are checked: author, name, descriptor and the remedy, remedy-symptom and
        // symptom file names. A repertory from importText lacks the file names and so fails this
        // check, and searchInIndexes then returns nothing.
        if (author != null && descriptor_file_name != null && name != null && remedy_file_name != null && remsymptom_file_name != null && symptom_file_name != null) {
            return true;
        }
        return false;
    }

    /**
     * Get the array that contains references to repertory objects
     *
     * @return array that contains references
     */
    public ArrayList<RepertoryObject> getRepertoryObjects() {
        return repertory_objects;
    }

    /**
     * Set input name of the file (the descriptor file) without reading it
     *
     * @param descriptor the name of the descriptor file
     */
    public void setDescriptoFileName(final String descriptor) {
        descriptor_file_name = descriptor;
    }

    public void setRighttoLeftAlignment(final boolean value) {
        rightToLeftAlignment = value;
    }

    /**
     * Read necessary information about the repertory from the descriptor file
     *
     * @param file_name the file name (the descriptor file name. This information is used to derive file
     *                  names of other necessary files)
     */
    private void readRepertoryDescriptorFile(final String file_name) {
        // The descriptor is text with start and end tags from TagConstants; yes/no settings are
        // stored as "X". If the folder cannot be derived or the file is missing, the method
        // returns early and leaves every other field null.
        descriptor_file_name = file_name;

        directory = FileUtils.GetDirectory(file_name);
        if (directory == null) {
            System.out.println("ERROR !!! Could not extract directory name for file name: " + file_name + " directory separator is: " + FileUtils.GetDirectorySeparator());
            return;
        }
        if (!(new File(file_name).exists())) {
            Log.writeError(LogConstants.ERRORS.FILE_MISSING, file_name);
            return;
        }
        try {
            final String file_content = FileUtils.ReadFile(file_name, "\n");
            String tempx = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_FILE_CAN_EDIT_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_CAN_EDIT_TAG_END, 0);
            if (tempx != null) {
                if (tempx.equals("X")) {
                    can_edit = false;
                }
            }
            tempx = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_RIGHTTOLEFT_ALIGNMENT_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_RIGHTTOLEFT_ALIGNMENT_TAG_END, 0);
            if (tempx != null) {
                if (tempx.equals("X")) {
                    rightToLeftAlignment = true;
                }
            }
            tempx = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_USE_EXPAND_BRANCHES_START, TagConstants.REPERTORY_DESCRIPTOR_USE_EXPAND_BRANCHES_END, 0);
            if (tempx != null) {
                if (tempx.equals("X")) {
                    can_use_expanded_branches = true;
                }
            }
            final ArrayList<String> objects = StringUtils.readTagContents(file_content, TagConstants.REPERTORY_DESCRIPTOR_FILE_TEXT_OBJECTS_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_TEXT_OBJECTS_TAG_END);
            for (int x = 0; x < objects.size(); x++) {
                final RepertoryObject ro = new RepertoryObject();
                ro.name = StringUtils.readTag(objects.get(x), TagConstants.REPERTORY_DESCRIPTOR_FILE_TEXT_OBJECTS_NAME_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_TEXT_OBJECTS_NAME_TAG_END, 0);
                // Object file names in the descriptor are relative, so the descriptor's folder is
                // prefixed here.
                ro.fileName = directory + StringUtils.readTag(objects.get(x), TagConstants.REPERTORY_DESCRIPTOR_FILE_TEXT_OBJECTS_FILE_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_TEXT_OBJECTS_FILE_TAG_END, 0);
                try {
                    tempx = StringUtils.readTag(objects.get(x), TagConstants.REPERTORY_DESCRIPTOR_FILE_TEXT_OBJECTS_POSITION_BR_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_TEXT_OBJECTS_POSITION_BR_TAG_END, 0);
                    if (tempx != null && tempx.trim().equals("X")) {
                        ro.displayAtBeginningOfRepertory = true;
                    }
                } catch (final Exception e) {
                }
                repertory_objects.add(ro);
            }

            name = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_FILE_NAME_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_NAME_TAG_END, 0);
            if (name == null) {
                System.out.println("!!! ERROR Reperotry name is null");
            }
            remedy_file_name = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_FILE_REMEDY_NAME_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_REMEDY_NAME_TAG_END, 0);
            if (remedy_file_name == null) {
                System.out.println("!!! ERROR Reperotry file name is null");
            }
            symptom_file_name = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_FILE_SYMPTOM_NAME_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_SYMPTOM_NAME_TAG_END, 0);
            if (symptom_file_name == null) {
                System.out.println("!!! ERROR Reperotry symptom file name is null");
            }
            symptomtree_file_name = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_FILE_SYMPTOMTREE_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_SYMPTOMTREE_TAG_END, 0);
            mainsymptom_file_name = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_FILE_MAINSYMPTOM_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_MAINSYMPTOM_TAG_END, 0);
            symptom_source_file_name = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_FILE_SYMPTOMSOURCE_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_SYMPTOMSOURCE_TAG_END, 0);
            short_cut = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_FILE_SHORTCUT_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_SHORTCUT_TAG_END, 0);
            try {
                final String temp = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_SYNONYMS_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_SYNONYMS_TAG_END,
                        0);
                final String[] tempz = StringUtils.splitString(temp, ",");
                synonyms_in_every_symptom.clear();
                for (int x = 0; x < tempz.length; x++) {
                    tempz[x] = tempz[x].trim();
                    if (!tempz[x].equals("")) {
                        synonyms_in_every_symptom.add(tempz[x]);
                    }
                }
            } catch (final Exception e) {
            }
            // A missing or empty short cut falls back to the repertory name. The trim after it is
            // guarded because both may be null.
            if (short_cut == null || short_cut.equals("")) {
                short_cut = name;
            }
            try {
                short_cut = short_cut.trim();
            } catch (final Exception e) {
            }
            remsymptom_file_name = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_FILE_REMSYMPTOM_NAME_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_REMSYMPTOM_NAME_TAG_END, 0);
            if (remsymptom_file_name == null) {
                System.out.println("!!! ERROR Reperotry remsymptom file name is null");
            }
            author = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_FILE_AUTHOR_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_AUTHOR_TAG_END, 0);
            if (author == null) {
                System.out.println("!!! ERROR Reperotry author is null");
            }
            // These three names derive from the descriptor path without its extension plus "_idx",
            // "_wrd" and "_ss". The "_ss" name here replaces the tag value read above.
            final String main_file = FileUtils.ExtractFilePathWithoutExtension(descriptor_file_name);
            index_file_name = main_file + "_idx";
            word_file_name = main_file + "_wrd";
            symptom_source_file_name = main_file + "_ss";
            reference_file_name = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_FILE_REFERENCES_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_REFERENCES_TAG_END, 0);
            if (reference_file_name == null) {
                System.out.println("!!! ERROR Reperotry reference file name is null");
            }
            reversedmm_file_name = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_FILE_REVMM_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_REVMM_TAG_END, 0);
            if (reversedmm_file_name == null) {
                System.out.println("!!! ERROR Reperotry reversedmm file name is null");
            }
            source_file_name = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_FILE_SOURCES_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_SOURCES_TAG_END, 0);
            if (source_file_name == null) {
                System.out.println("!!! ERROR Reperotry source file name is null");
            }
            objects_file_name = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_FILE_OBJECTS_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_OBJECTS_TAG_END, 0);
            if (objects_file_name == null) {
                System.out.println("!!! ERROR Reperotry objects file name is null");
            }
            searchindex_file_name = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_FILE_SEARCH_DATA_FILENAME_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_SEARCH_DATA_FILENAME_TAG_END, 0);
            if (searchindex_file_name == null) {
                System.out.println("!!! ERROR Reperotry search index file name is null");
            }
            objsym_file_name = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_FILE_OBJSYM_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_OBJSYM_TAG_END, 0);
            if (objsym_file_name == null) {
                System.out.println("!!! ERROR Reperotry objsym file name is null");
            }
            // The value is cast to byte, so it wraps. For example, "200" becomes -56, which like
            // "0" is reset to 1; unparsable text also gives 1.
            final String max_grade = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_FILE_MAXGRADE_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_MAXGRADE_TAG_END, 0);
            try {
                maximum_grade = (byte) Integer.parseInt(max_grade);
                if (maximum_grade <= 0) {
                    maximum_grade = 1;
                    System.out.println("!!! ERROR Reperotry grade <= 0 is null");
                }
            } catch (final Exception e) {
                maximum_grade = 1;
                e.printStackTrace();
            }
            String temp = StringUtils.readTag(file_content, TagConstants.REPERTORY_DESCRIPTOR_FILE_REMEDY_RELATIONS_TAG_START, TagConstants.REPERTORY_DESCRIPTOR_FILE_REMEDY_RELATIONS_TAG_END, 0);
            if (temp != null) {
                temp = temp.trim();
            }
            // A filter is kept only if its text, replacement and type tags are present and its
            // type is an integer; otherwise that entry is skipped without notice. The case tag
            // holding "X" makes the filter case-sensitive.
            final ArrayList<String> filters = StringUtils.readTagContents(file_content, TagConstants.REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_START,
                    TagConstants.REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_END);
            if (filters != null) {
                if (filters.size() != 0) {
                    for (int x = 0; x < filters.size(); x++) {
                        final RepertorizationFilter rf = new RepertorizationFilter();
                        temp = StringUtils.readTag(filters.get(x), TagConstants.REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_TEXT_START, TagConstants.REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_TEXT_END,
                                0);
                        if (temp != null) {
                            rf.text_to_replace = temp;
                            temp = StringUtils.readTag(filters.get(x), TagConstants.REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_REPLACE_START,
                                    TagConstants.REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_REPLACE_END, 0);
                            if (temp != null) {
                                rf.replacing_text = temp;
                                temp = StringUtils.readTag(filters.get(x), TagConstants.REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_TYPE_START, TagConstants.REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_TYPE_END,
                                        0);
                                try {
                                    rf.type = Integer.parseInt(temp);
                                } catch (final Exception ex) {
                                    continue;
                                }
                                temp = StringUtils.readTag(filters.get(x), TagConstants.REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_CASE_START,
                                        TagConstants.REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_CASE_END, 0);
                                if (temp != null && temp.trim().equals("X")) {
                                    rf.case_sensitive = true;
                                }
                                repertorization_symptom_name_filter.add(rf);
                            }
                        }
                    }
                }
            }
        } catch (final Exception e) {
            // Any other exception prints the stack trace and leaves the fields read so far in
            // place.
            e.printStackTrace();
        }
    }

    /**
     * Get the short cut of a remedy.
     *
     * @param remedy_index the index of the remedy in the remedy array list.
     * @return the short cut of the remedy or null
     */
    public String getRemedySC(final int remedy_index) {
        return remedyManager.getRemedySC(remedy_index);
    }

    /**
     * Sort the array list in the correct order to preserve as meaningful order as possible. It
     * assumes that "REMEDY ()" form is used in the strings
     *
     * @param al the array list of strings containing symptoms
     * @return the sorted array list that has most of the remedies sorted together while not losing the
     * formatting
     */
    public static ArrayList<String> sortRemSymptomArrayList(final ArrayList<String> al) {
        // The caller's list is sorted in place first. Every element must contain ") ", because the
        // group prefix is taken up to it. For example, the sorted list ["A (1) x", "A (1) y", "B
        // (2) z"] becomes ["B (2) z", "A (1) x", "A (1) y"].
        Collections.sort(al);
        if (al.size() == 0) {
            return al;
        }
        final ArrayList<String> resorted_al = new ArrayList<String>();

        int x = al.size() - 1;
        int y = 0;
        int start = 0;
        do {
            // Walking back from the end, consecutive elements that start with the same prefix form
            // one group. Each group is copied in ascending order, so groups appear in reverse
            // order and the members of a group stay in ascending order.
            final String symstart = al.get(x).substring(0, al.get(x).indexOf(") "));
            start = x;
            for (y = x; y >= 0; y--) {
                if (al.get(y).startsWith(symstart)) {
                    start = y;
                } else {
                    break;
                }
            }
            for (y = start; y <= x; y++) {
                resorted_al.add(al.get(y));
            }
            x = start - 1;
        } while (x >= 0);
        return resorted_al;
    }

    public boolean getRightToLeftAlignment() {
        return rightToLeftAlignment;
    }

    private boolean saveRemediesToFile_PROENC(final String filename) {
        return remedyManager.saveRemediesToFile_PROENC(filename);
    }

    /**
     * Collect all symptoms containing the specified remedy with at least the specified grade.
     *
     * @param remid                 remedy index for which the symptoms are to be retrieved
     * @param grade                 minimum grade of the remedy
     * @param symptom_size          the max number of remedies a symptom may have. Ignored if set to -1.
     * @param remids                a list of remedies that needs to be present in the symptom (candidate search), or null
     * @param contains_all_remedies true if the symptom should contain ALL the remedies or false if it should
     *                              contain at least one but not all of them
     * @return the found symptoms, or null on error
     */
    public ReversedSymptomItem[] readRevMM_PRO(final int remid, final byte grade, final int symptom_size, final ArrayList<Integer> remids, final boolean contains_all_remedies) {
        // Each symptom's position in the cloned list serves as its id for GetRemSymptom.
        // Qualifying symptoms must link remedy remid with at least the given grade, and must have
        // no more remedy items than symptom_size unless that is -1. Each qualifying symptom yields
        // one item holding the id and grade. Any exception prints the stack trace and returns
        // null.
        try {
            final ArrayList<ReversedSymptomItem> temp = new ArrayList<ReversedSymptomItem>();
            final ArrayList<Symptom> symptoms = symptomManager.getSymptomsClone();
            if (remids == null) {
                for (int x = 0; x < symptoms.size(); x++) {
                    if (symptoms.get(x) != null) {
                        final RemSymptom rs = getRemSymptomManager().GetRemSymptom(x, true, false);
                        if (rs == null || rs.items == null) {
                            continue;
                        }
                        for (int y = 0; y < rs.items.size(); y++) {
                            if (rs.items.get(y).rem_id == remid) {
                                if (rs.items.get(y).rem_grade >= grade) {
                                    if ((rs.items.size() <= symptom_size && symptom_size != -1) || symptom_size == -1) {
                                        final ReversedSymptomItem t = new ReversedSymptomItem();
                                        t.grade = rs.items.get(y).rem_grade;
                                        t.symid = x;
                                        temp.add(t);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // With candidate remedies, the same grade and size tests are applied to each one.
                // contains_all_remedies true needs all of them; false needs at least one but not
                // all of them. For remids [4, 9], a symptom with only remedy 4 gives a count of 1
                // and qualifies. remid itself must still be present for an item to be added.
                for (int x = 0; x < symptoms.size(); x++) {
                    final RemSymptom rs = getRemSymptomManager().GetRemSymptom(x, true, false);
                    if (rs == null) {
                        continue;
                    }
                    if (rs.items == null) {
                        continue;
                    }
                    boolean isok = true;
                    int fnd_cnt = 0;
                    for (int z = 0; z < remids.size(); z++) {
                        boolean fnd = false;
                        for (int y = 0; y < rs.items.size(); y++) {
                            if (rs.items.get(y).rem_id == (int) remids.get(z)) {
                                if (rs.items.get(y).rem_grade >= grade) {
                                    if ((rs.items.size() <= symptom_size && symptom_size != -1) || symptom_size == -1) {
                                        fnd = true;
                                        fnd_cnt++;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!fnd) {
                            if (contains_all_remedies) {
                                isok = false;
                            }
                        }
                    }
                    if ((isok && contains_all_remedies) || (!contains_all_remedies && fnd_cnt != 0 && fnd_cnt != remids.size())) {
                        for (int y = 0; y < rs.items.size(); y++) {
                            if (rs.items.get(y).rem_id == remid) {
                                if (rs.items.get(y).rem_grade >= grade) {
                                    if ((rs.items.size() <= symptom_size && symptom_size != -1) || symptom_size == -1) {
                                        final ReversedSymptomItem t = new ReversedSymptomItem();
                                        t.grade = rs.items.get(y).rem_grade;
                                        t.symid = x;
                                        temp.add(t);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            final ReversedSymptomItem[] temp_a = new ReversedSymptomItem[temp.size()];
            temp.toArray(temp_a);
            return temp_a;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns one localized message per failed step, so an empty list means success; progress goes
     * from 10 to 100 when a dialog thread is given. A null file name saves over the current
     * descriptor. Each manager file is main_file plus a suffix, and these suffixes must match the
     * ones saveRepertoryDescriptorToFile writes into the descriptor.
     */
    public ArrayList<String> save(String filename, final ProgressDialogThread pdt, final String password) {
        operation_in_progress = true;
        if (password != null) {
            repertory_password = password;
        }
        if (filename == null) {
            filename = descriptor_file_name;
        }
        final ArrayList<String> result = new ArrayList<String>();
        try {
            final String main_file = FileUtils.ExtractFilePathWithoutExtension(filename);
            // under another name every file goes where the new descriptor names it, and the repertory's own files stay as they are
            final boolean save_as = !main_file.equals(FileUtils.ExtractFilePathWithoutExtension(descriptor_file_name));

            if (pdt != null) {
                pdt.setText(Language.getInstance().getText(497) + "...");
                pdt.setProgressbarValue(10);
            }

            if (!saveRepertoryDescriptorToFile(filename, save_as)) {
                result.add(Language.getInstance().getText(498) + ": " + filename);
            }

            if (pdt != null) {
                pdt.setText(Language.getInstance().getText(499));
                pdt.setProgressbarValue(20);
            }

            if (!symptomReferenceManager.SaveReferencesToFile_PROENC(main_file + StringFactory.s_("#$$7#$08#79#$@0"))) {
                result.add(Language.getInstance().getText(500) + ": " + main_file + "_ref");
            }

            if (pdt != null) {
                pdt.setText(Language.getInstance().getText(501));
                pdt.setProgressbarValue(30);
            }

            if (!getRemSymptomManager().SaveRemSymptomsToFile_PROENC(main_file + StringFactory.s_("#$$7#$08#79#$$5#89#83#$$5"))) {
                result.add(Language.getInstance().getText(502) + ": " + main_file + "_remsymc");
            }

            if (pdt != null) {
                pdt.setText(Language.getInstance().getText(503));
                pdt.setProgressbarValue(40);
            }

            if (!saveRemediesToFile_PROENC(main_file + StringFactory.s_("#$$7#$08#79#$$5"))) {
                result.add(Language.getInstance().getText(506) + ": " + main_file + "_rem");
            }

            if (pdt != null) {
                pdt.setText(Language.getInstance().getText(507));
                pdt.setProgressbarValue(50);
            }

            // An in-place save rewrites the source file at its existing name under directory;
            // saving under another name writes main_file plus "_src". Nothing is written when no
            // source file name is known.
            final String sources = save_as ? main_file + "_src" : directory + source_file_name;
            if (source_file_name != null && !saveSources(sources)) {
                result.add(Language.getInstance().getText(508) + ": " + sources);
            }

            if (symptom_source_file_name != null) {
                symptomSourceManager.saveSymptomSources(save_as ? main_file + "_ss" : symptom_source_file_name);
            }

            if (pdt != null) {
                pdt.setText(Language.getInstance().getText(509));
                pdt.setProgressbarValue(75);
            }

            if (!symptomManager.SaveSymptomsToFile_PROENC(main_file + StringFactory.s_("#$$7#$09#83#$$5"))) {
                result.add(Language.getInstance().getText(510) + ": " + main_file + "_sym");
            }

            if (pdt != null) {
                pdt.setText(Language.getInstance().getText(511));
                pdt.setProgressbarValue(95);
            }

            // Write tree structure
            symptomManager.GenerateTreeStructure();
            if (symptomtree_file_name == null) {
                symptomtree_file_name = main_file + StringFactory.s_("#$$7#$06#88#$@3#79");
            }
            if (directory == null) {
                directory = "";
            }
            symptomManager.SaveTreeStructure_PRO(save_as ? main_file + StringFactory.s_("#$$7#$06#88#$@3#79") : directory + symptomtree_file_name);

            if (pdt != null) {
                pdt.setText(Language.getInstance().getText(512));
                pdt.setProgressbarValue(100);
            }

            symptomManager.GenerateMainSymptomFile(save_as ? main_file + "_mainsym" : directory + mainsymptom_file_name);
            // The search index is regenerated from the saved symptoms under main_file, which is
            // where readIndexes later looks for "_idx" and "_wrd".
            symptomManager.GenerateSearchIndex(main_file);
            // the cache holds the state before these changes; the next load rebuilds it from the saved files
            if (!save_as) {
                getSerializedFileName().delete();
            }

            // The changed flag is cleared only when every checked step succeeded. The
            // remedy-symptom links are then read back into memory from the files just written.
            if (result.size() == 0) {
                repertory_changed = false;
            }
            getRemSymptomManager().ReadRemSymptomsToMemory();
        } catch (final Exception e) {
            // An exception adds its message and returns at once; the finally block still clears
            // operation_in_progress.
            result.add(e.getMessage());
            return result;
        } finally {
            operation_in_progress = false;
        }
        return result;
    }

    private void setAuthor(final String author) {
        this.author = author;
        repertory_changed = true;
    }

    public String getAuthor() {
        return author;
    }

    private void setName(final String name) {
        this.name = name;
        repertory_changed = true;
    }

    private void setShortCut(final String sc) {
        short_cut = sc;
        repertory_changed = true;
    }

    /**
     * ".rd" is appended unless the name already ends with it in any case. main_file is the name
     * without its folder, so every stored file name is relative to the descriptor, as
     * readRepertoryDescriptorFile expects when it prefixes directory.
     */
    private boolean saveRepertoryDescriptorToFile(String filename, final boolean save_as) {
        if (!FileUtils.ExtractFileExtension(filename).equalsIgnoreCase("rd")) {
            filename = filename + ".rd";
        }
        final ArrayList<String> data = new ArrayList<String>();
        final String main_file = FileUtils.ExtractFileNameWithoutExtension(filename);

        // Repertory author
        data.add(TagConstants.REPERTORY_DESCRIPTOR_FILE_AUTHOR_TAG_START + author + TagConstants.REPERTORY_DESCRIPTOR_FILE_AUTHOR_TAG_END + "\n");

        // Combinations:
        data.add(TagConstants.REPERTORY_DESCRIPTOR_FILE_COMBINATIONS_TAG_START + main_file + "_comb" + TagConstants.REPERTORY_DESCRIPTOR_FILE_COMBINATIONS_TAG_END + "\n");

        // Yes/no settings are written only when set, as "X", which matches the reader's check for
        // that value.
        if (rightToLeftAlignment) {
            data.add(TagConstants.REPERTORY_DESCRIPTOR_RIGHTTOLEFT_ALIGNMENT_TAG_START + "X" + TagConstants.REPERTORY_DESCRIPTOR_RIGHTTOLEFT_ALIGNMENT_TAG_END + "\n");
        }

        // History file:
        data.add(TagConstants.REPERTORY_DESCRIPTOR_FILE_HISTORY_TAG_START + main_file + "_hist" + TagConstants.REPERTORY_DESCRIPTOR_FILE_HISTORY_TAG_END + "\n");

        // Name
        data.add(TagConstants.REPERTORY_DESCRIPTOR_FILE_NAME_TAG_START + name + TagConstants.REPERTORY_DESCRIPTOR_FILE_NAME_TAG_END + "\n");

        // References
        data.add(TagConstants.REPERTORY_DESCRIPTOR_FILE_REFERENCES_TAG_START + main_file + StringFactory.s_("#$$7#$08#79#$@0") + TagConstants.REPERTORY_DESCRIPTOR_FILE_REFERENCES_TAG_END + "\n");

        // Remedy
        data.add(TagConstants.REPERTORY_DESCRIPTOR_FILE_REMEDY_NAME_TAG_START + main_file + StringFactory.s_("#$$7#$08#79#$$5") + TagConstants.REPERTORY_DESCRIPTOR_FILE_REMEDY_NAME_TAG_END + "\n");

        // RemedySymptom
        data.add(TagConstants.REPERTORY_DESCRIPTOR_FILE_REMSYMPTOM_NAME_TAG_START + main_file + StringFactory.s_("#$$7#$08#79#$$5#89#83#$$5") + TagConstants.REPERTORY_DESCRIPTOR_FILE_REMSYMPTOM_NAME_TAG_END + "\n");

        // Sources
        data.add(TagConstants.REPERTORY_DESCRIPTOR_FILE_SOURCES_TAG_START + main_file + "_src" + TagConstants.REPERTORY_DESCRIPTOR_FILE_SOURCES_TAG_END + "\n");

        // Symptom
        data.add(TagConstants.REPERTORY_DESCRIPTOR_FILE_SYMPTOM_NAME_TAG_START + main_file + StringFactory.s_("#$$7#$09#83#$$5") + TagConstants.REPERTORY_DESCRIPTOR_FILE_SYMPTOM_NAME_TAG_END + "\n");

        // Objects
        data.add(TagConstants.REPERTORY_DESCRIPTOR_FILE_OBJECTS_TAG_START + main_file + "_obj" + TagConstants.REPERTORY_DESCRIPTOR_FILE_OBJECTS_TAG_END + "\n");

        // Object symptoms
        data.add(TagConstants.REPERTORY_DESCRIPTOR_FILE_OBJSYM_TAG_START + main_file + "_objsym" + TagConstants.REPERTORY_DESCRIPTOR_FILE_OBJSYM_TAG_END + "\n");

        // Search indexes:
        data.add(TagConstants.REPERTORY_DESCRIPTOR_FILE_SEARCH_DATA_FILENAME_TAG_START + main_file + "_idx" + TagConstants.REPERTORY_DESCRIPTOR_FILE_SEARCH_DATA_FILENAME_TAG_END + "\n");

        if (can_use_expanded_branches) {
            data.add(TagConstants.REPERTORY_DESCRIPTOR_USE_EXPAND_BRANCHES_START + "X" + TagConstants.REPERTORY_DESCRIPTOR_USE_EXPAND_BRANCHES_END + "\n");
        }

        // Maximum grade:
        data.add(TagConstants.REPERTORY_DESCRIPTOR_FILE_MAXGRADE_TAG_START + getMaximumGrade() + TagConstants.REPERTORY_DESCRIPTOR_FILE_MAXGRADE_TAG_END + "\n");

        // Short cut:
        data.add(TagConstants.REPERTORY_DESCRIPTOR_FILE_SHORTCUT_TAG_START + short_cut + TagConstants.REPERTORY_DESCRIPTOR_FILE_SHORTCUT_TAG_END + "\n");

        // Main symptoms
        data.add(TagConstants.REPERTORY_DESCRIPTOR_FILE_MAINSYMPTOM_TAG_START + main_file + "_mainsym" + TagConstants.REPERTORY_DESCRIPTOR_FILE_MAINSYMPTOM_TAG_END + "\n");

        // Reversed MM
        data.add(TagConstants.REPERTORY_DESCRIPTOR_FILE_REVMM_TAG_START + main_file + "_rmm" + TagConstants.REPERTORY_DESCRIPTOR_FILE_REVMM_TAG_END + "\n");

        // Symptom tree
        data.add(TagConstants.REPERTORY_DESCRIPTOR_FILE_SYMPTOMTREE_TAG_START + (symptomtree_file_name != null && !save_as ? symptomtree_file_name : main_file + StringFactory.s_("#$$7#$06#88#$@3#79")) + TagConstants.REPERTORY_DESCRIPTOR_FILE_SYMPTOMTREE_TAG_END + "\n");

        // Symptom Comment
        data.add(TagConstants.REPERTORY_DESCRIPTOR_FILE_SYMPTOMCOMMENT_TAG_START + main_file + "_symcom" + TagConstants.REPERTORY_DESCRIPTOR_FILE_SYMPTOMCOMMENT_TAG_END + "\n");

        // Synonyms
        if (synonyms_in_every_symptom != null) {
            if (synonyms_in_every_symptom.size() > 0) {
                String temp = "";
                // Synonyms are joined with a comma after each one; the reader drops the resulting
                // empty piece.
                for (int x = 0; x < synonyms_in_every_symptom.size(); x++) {
                    temp = temp + synonyms_in_every_symptom.get(x) + ",";
                }
                data.add(TagConstants.REPERTORY_DESCRIPTOR_SYNONYMS_TAG_START + temp + TagConstants.REPERTORY_DESCRIPTOR_SYNONYMS_TAG_END + "\n");
            }
        }

        if (!can_edit) {
            data.add(TagConstants.REPERTORY_DESCRIPTOR_FILE_CAN_EDIT_TAG_START + "X" + TagConstants.REPERTORY_DESCRIPTOR_FILE_CAN_EDIT_TAG_END + "\n");
        }
        if (repertorization_symptom_name_filter != null) {
            if (repertorization_symptom_name_filter.size() != 0) {
                // Each filter is written as text, replacement and type, plus the case tag only
                // when case-sensitive, which matches what the reader requires and accepts.
                for (int x = 0; x < repertorization_symptom_name_filter.size(); x++) {
                    data.add(TagConstants.REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_START + "\n");
                    data.add(TagConstants.REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_TEXT_START);
                    data.add(repertorization_symptom_name_filter.get(x).text_to_replace);
                    data.add(TagConstants.REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_TEXT_END + "\n");
                    data.add(TagConstants.REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_REPLACE_START);
                    data.add(repertorization_symptom_name_filter.get(x).replacing_text);
                    data.add(TagConstants.REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_REPLACE_END + "\n");
                    data.add(TagConstants.REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_TYPE_START);
                    data.add("" + repertorization_symptom_name_filter.get(x).type);
                    data.add(TagConstants.REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_TYPE_END + "\n");
                    if (repertorization_symptom_name_filter.get(x).case_sensitive) {
                        data.add(TagConstants.REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_CASE_START);
                        data.add("X");
                        data.add(TagConstants.REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_CASE_END + "\n");
                    }
                    data.add(TagConstants.REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_END + "\n");
                }
            }
        }
        try {
            // Any exception from writing is reported as false, and save records it as a failed
            // step.
            FileUtils.WriteFile(filename, data, true);
        } catch (final Exception e) {
            return false;
        }
        return true;
    }

    public void setComponentOrientation(final Component c) {
        if (rightToLeftAlignment) {
            c.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        } else {
            c.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
    }

    public File getSerializedFileName() {
        // The cache name is the descriptor name cut at its last ".rd" plus "_ser". For example,
        // "kent.rd" gives "kent_ser".
        final String name = descriptor_file_name.substring(0, descriptor_file_name.lastIndexOf(".rd"));
        return new File(name + "_ser");
    }

    public void serialize() throws IOException {
        // The object graph is written with FST, including the managers held in fields. An in-place
        // save deletes this file so that the next open rebuilds it.
        final FSTObjectOutput output = new FSTObjectOutput(new FileOutputStream(getSerializedFileName()));
        output.writeObject(this);
        output.close();
    }

    private static Repertory openAndSave(final Repertory rep) {
        try {
            // Any exception from open counts as a failed open. A repertory that opened is cached,
            // and a failed cache write returns null. Otherwise the repertory is returned only if
            // it opened.
            rep.open(null);
        } catch (final Exception e) {
            rep.setOpened(false);
        }
        if (rep.isOpened()) {
            try {
                rep.serialize();
            } catch (final Exception ex) {
                return null;
            }
        }
        return rep.isOpened() ? rep : null;
    }

    public static Repertory createEmpty() {
        // "/" is passed as the descriptor name together with an empty password list.
        return new Repertory("/", new ArrayList<String>());
    }

    public static Repertory createFromDescriptorFile(final String file_name, final ArrayList<String> passwords) {
        Log.write("Opening repertory '" + file_name + "'" + "1");
        // The descriptor is always read first, so the cached copy below can take over the current
        // file names, for example after the folder has moved.
        Repertory rep = new Repertory(file_name, passwords);
        Log.write("Opening repertory '" + file_name + "'" + "2");
        final File serialized = rep.getSerializedFileName();
        Log.write("Opening repertory '" + file_name + "'" + "3");
        if (serialized.exists()) {
            try {
                Log.write("Opening repertory '" + file_name + "'" + "4");
                final Repertory deserializedRep = deserialize(serialized);
                // Only these descriptor-derived names replace the cached values; every other field
                // keeps what was serialized.
                deserializedRep.descriptor_file_name = rep.descriptor_file_name;
                deserializedRep.directory = rep.directory;
                deserializedRep.index_file_name = rep.index_file_name;
                deserializedRep.mainsymptom_file_name = rep.mainsymptom_file_name;
                deserializedRep.name = rep.name;
                deserializedRep.reference_file_name = rep.reference_file_name;
                deserializedRep.remedy_file_name = rep.remedy_file_name;
                deserializedRep.remsymptom_file_name = rep.remsymptom_file_name;
                deserializedRep.reversedmm_file_name = rep.reversedmm_file_name;
                deserializedRep.symptom_file_name = rep.symptom_file_name;
                deserializedRep.symptom_source_file_name = rep.symptom_source_file_name;
                deserializedRep.symptomtree_file_name = rep.symptomtree_file_name;
                deserializedRep.word_file_name = rep.word_file_name;
                rep = deserializedRep;
                // The cached password must be in the caller's list, unless debug mode is enabled;
                // otherwise null is returned.
                if (passwords.contains(rep.getPassword()) || BuildSettings.isDebugModeEnabled()) {
                    Log.write("Opening repertory '" + file_name + "'" + "5");
                    return rep;
                } else {
                    return null;
                }
            } catch (final Exception e) {
                Log.write("Recreating repertory '" + file_name + "'" + "6");
                Log.writeException(e);
                Log.write("Recreating repertory '" + file_name + "'");
                Log.write("Recreating repertory '" + file_name + "'" + "7");
                rep = openAndSave(rep);
                Log.write("Recreating repertory '" + file_name + "'" + "8");
                return rep;
            }
        } else {
            Log.write("Opening repertory '" + file_name + "'" + "9");
            rep = openAndSave(rep);
            return rep;
        }
    }

    /**
     * Any failure while reading the object is turned into an IOException with an empty message.
     * The stream is closed in finally in every case.
     */
    public static Repertory deserialize(final File file) throws IOException, ClassNotFoundException {
        Log.write("#X1");
        final FSTObjectInput output = new FSTObjectInput(new BufferedInputStream(new FileInputStream(file)));
        Log.write("#X2");
        try {
            Log.write("#X3");
            return (Repertory) output.readObject();
        } catch (final Exception e) {
            Log.write("#X4");
            throw new IOException("");
        } finally {
            Log.write("#X5");
            output.close();
        }
    }

    /**
     * Returns the first source with this id, or null if none matches.
     */
    public Source getSource(final int srcid) {
        for (final Source source : sources) {
            if (source.getId() == srcid) {
                return source;
            }
        }
        return null;
    }

    /**
     * Reads the sources file: int count, then per source short id, UTF author, UTF work, UTF short cut.
     */
    private void readSources() {
        // The list is cleared first so that a reread replaces the entries. Without a file name the
        // list stays empty, and a read error is logged, keeping the sources read so far.
        sources.clear();
        if (source_file_name == null) {
            return;
        }
        try (DataInputStream data_in = new DataInputStream(new BufferedInputStream(new FileInputStream(directory + source_file_name)))) {
            final int count = data_in.readInt();
            for (int x = 0; x < count; x++) {
                final Source source = new Source();
                source.setId(data_in.readShort());
                source.setAuthor(data_in.readUTF());
                source.setWork(data_in.readUTF());
                source.setShortcut(data_in.readUTF());
                sources.add(source);
            }
        } catch (final IOException e) {
            Log.writeException(e);
        }
    }

    private boolean saveSources(final String filename) {
        // Uses the same layout that readSources reads. The author, work and short cut must be
        // non-null, because writeUTF rejects null. Write errors are logged and reported as false.
        try (DataOutputStream data_out = new DataOutputStream(new FileOutputStream(filename))) {
            data_out.writeInt(sources.size());
            for (final Source source : sources) {
                data_out.writeShort(source.getId());
                data_out.writeUTF(source.getAuthor());
                data_out.writeUTF(source.getWork());
                data_out.writeUTF(source.getShortcut());
            }
            return true;
        } catch (final IOException e) {
            Log.writeException(e);
            return false;
        }
    }

    public ArrayList<Remedy> getRemedies() {
        return remedyManager.getRemedies();
    }

    public ArrayList<Remedy> getRemedies_Sorted() {
        return remedyManager.getRemediesSorted();
    }
}
