/*
 * Holds the single shared set of loaded repertories, materia medicas, synonyms, language pack
 * names and word indexes, and is the entry point the prescribing view uses to reach them. init
 * builds it from an install directory, a repertory list file and a materia medica list file, each
 * holding tag-wrapped descriptor paths that are turned into objects at start-up. Add and remove
 * calls change the in-memory lists and then write the matching list file back to disk. Searches
 * and lookups reach a repertory by its position in the list. current_repertory and the
 * per-repertory search flags record which repertories are opened and which are searched.
 */
package repertory;

import com.tallavel.maps.compressed.StringArrayList;
import com.tallavel.maps.compressed.StringKeyIntMap;
import com.tallavel.utils.text.TextUtils;

import common.Language;
import common.Passwords;
import common.ProgressDialogThread;
import common.datastructures.Synonym;
import common.utils.FileUtils;
import common.utils.StringUtils;
import common.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFrame;

import mm.MateriaMedica;

import org.tallavel.log.Log;
import org.tallavel.log.LogConstants;

import prescriber.FileManager;
import prescriber.PrescriberView;

import repertory.datastructures.TagConstants;
import repertory.symptom.SearchSymptom;
import repertory.symptom.Symptom;
import repertory.symptomSource.SymptomSourceResult;

/**
 * This class contains the database object. This is the main interface
 * for communication with repertories - this is where we put the
 * repertories and materia medicas that are used to display
 * information when prescribing.
 */


public class Database {
  ///The list of loaded Materia Medicas and Repertories

  private final ArrayList<MateriaMedica>         materiaMedicas        = new ArrayList<MateriaMedica>();
  /**
   * Replaced in the constructor by the result of readRepertoryFile; positions in this list are the
   * repertory ids used by searchRepertory, getRepertory(int) and current_repertory.
   */
  private       ArrayList<Repertory>             repertories           = new ArrayList<Repertory>();
  /**
   * Replaced in the constructor from the synonyms file; getSynonyms scans it in order and stops at
   * the first matching trigger, so earlier entries win.
   */
  private       ArrayList<Synonym>               synonyms              = new ArrayList<Synonym>();

  // this is a holder of all the language packs present in the languages directory
  private final StringArrayList                  language_packs        = new StringArrayList();

  /**
   * Built from the view in the constructor; its selected symptoms are the input to
   * getSymptomSourceCombinations. It stays null under the protected constructor.
   */
  private final FileManager                            file_manager;

  public static final byte SYMPTOM_TYPE_PRESENT    = 0;

  /**
   * Joined to install_dir with no separator added, so install_dir must end with a path separator;
   * "languages" and "words.txt" are joined to it the same way.
   */
  private static final String   SYNONYMS_FILE      = "synonyms";

  ///The single instance of database
  private static Database    INSTANCE                  = null;
  ///the file that the repertories are loaded from
  private String             repertoryFile             = "";
  /**
   * The whole file is rewritten by writeMMFile after each successful addMM and each removeMM.
   */
  private String             mm_file                   = "";

  /**
   * Maps each line of words.txt to its zero-based line number; it stays an empty map if that file
   * cannot be read.
   */
  private StringKeyIntMap    wordOccurrences           = new StringKeyIntMap();
  //the installation path of the app
  private final String                            install_path;

  /**
   * Passed to every MateriaMedica built here and told to refresh its repertory checkboxes after
   * the repertory list changes.
   */
  private final PrescriberView                           main_editor;

  //the index of the repertory symptoms are
  //currently selected or opened from
  private int                current_repertory         = 0;

  //true when a repertory is being opened in the background and another
  //attempt is made to open a repertory from the GUI
  private boolean            repertoryOpening          = false;
  /**
   * Only appended to in this class; getSelectedRepertories hands out this live list, and setPreset
   * reads it.
   */
  private final ArrayList<String> selectedRepertories       = new ArrayList<String>();
  /**
   * Distinct categories taken from the ';'-separated type of each materia medica added or read;
   * removing a materia medica leaves its categories here.
   */
  private final ArrayList<String> mm_categories             = new ArrayList<String>();


  /**
   * Synchronized so that a background opening thread and the GUI thread see the same value.
   */
  public synchronized void setRepertoryOpening(boolean value) {
    repertoryOpening = value;
  }


  public synchronized boolean isRepertoryOpening() {
    return repertoryOpening;
  }


  public ArrayList<String> getSelectedRepertories() {
    return selectedRepertories;
  }


  /**
   * Clears every search flag first, then sets it on each loaded repertory whose name is in
   * selectedRepertories. For example, with repertories A, B and C loaded and selectedRepertories
   * holding [C], only C ends up searched. Names with no loaded repertory are ignored.
   */
  public void setPreset() {
    clearSelectedRepertories();

    if (selectedRepertories != null) {
      for (int x = 0; x < selectedRepertories.size(); x++) {
        for (int y = 0; y < repertories.size(); y++) {
          if (repertories.get(y).getRepertoryName().equals(selectedRepertories.get(x))) {
            repertories.get(y).setSearchInRepertory(true);
          }
        }
      }
    }
  }


  /**
   * Appends rather than replaces: calling it twice with [A] leaves [A, A], which setPreset handles
   * the same as [A].
   */
  public void setSelectedRepertories(ArrayList<String> repertory_names) {
    for (int x = 0; x < repertory_names.size(); x++) {
      selectedRepertories.add(repertory_names.get(x));
    }
  }


  /**
   * Sets the flag on every repertory with that name and skips null entries; an unknown name
   * changes nothing.
   */
  public void setSelectedRepertory(String repertory_name, boolean set_selected) {
    for (int x = 0; x < repertories.size(); x++) {
      if (repertories.get(x) != null && repertories.get(x).getRepertoryName().equals(repertory_name)) {
        repertories.get(x).setSearchInRepertory(set_selected);
      }
    }
  }



  /**
   * Collects, for each repertory, the ids of selected symptoms that sit on one of the given
   * desktops, whose repertory has at least one symptom source, and that list the remedy by name or
   * by shortcut. It then asks each such repertory for its source combinations and appends them to
   * result. It returns the largest found-positive count among the first result of each repertory,
   * or -1 when no repertory returns any result.
   */
  public int getSymptomSourceCombinations(String remName, String remSC, int[] desktop_nr, ArrayList<SymptomSourceResult> result) {
    ArrayList<ArrayList<Integer>> symptomIDs = new ArrayList<ArrayList<Integer>>();
    // Shadows the field; this list and symptomIDs grow together, so index i in one matches index i
    // in the other.
    ArrayList<Repertory>          repertories = new ArrayList<Repertory>();

    for (int x = 0; x<getFileManager().GetSelectedSymptoms().size(); x++) {
      for (int y = 0; y<desktop_nr.length; y++) {
        if (getFileManager().GetSelectedSymptoms().get(x).desktop == desktop_nr[y] && getFileManager().GetSelectedSymptoms().get(x).getRepertory() != null && getFileManager().GetSelectedSymptoms().get(x).getRepertory().getSymptomSourceManager().getSymptomSourcesCount() >= 1) {
          for (int z = 0; z<getFileManager().GetSelectedSymptoms().get(x).remsymptoms.size(); z++) {
            // && binds tighter than ||, so this matches on name when remName is given or on
            // shortcut when remSC is given.
            if (remName != null && getFileManager().GetSelectedSymptoms().get(x).remsymptoms.get(z).remedy.getRemName().equals(remName) || remSC != null && getFileManager().GetSelectedSymptoms().get(x).remsymptoms.get(z).remedy.getRemSC().equals(remSC)) {
              int repPosition = -1; // the position in the repertory array

              for (int i = 0; i<repertories.size(); i++) {
                if (repertories.get(i).equals(getFileManager().GetSelectedSymptoms().get(x).getRepertory())) {
                  repPosition = i;
                  break;
                }
              }

              if (repPosition == -1) {
                repertories.add(getFileManager().GetSelectedSymptoms().get(x).getRepertory());

                repPosition = repertories.size() - 1;

                symptomIDs.add(new ArrayList<Integer>());
              }

              // The contains check stops a symptom from being added twice when desktop_nr repeats
              // a desktop.
              if (!symptomIDs.get(repPosition).contains(getFileManager().GetSelectedSymptoms().get(x).sym_id)) {
                symptomIDs.get(repPosition).add(getFileManager().GetSelectedSymptoms().get(x).sym_id);
              }
              // One matching remedy entry is enough, so the remaining remedies of this symptom are
              // not scanned.
              break;
            }
          }
        }
      }
    }

    ArrayList<SymptomSourceResult> results = null;

    int maxCnt = -1;

    for (int x = 0; x<repertories.size(); x++) {
      results = null;
      // When both remName and remSC are given, the name is used to find the remedy index, which is
      // narrowed to short.
      if (remName != null) {
        results = repertories.get(x).getSymptomSourceManager().getSymptomSourceCombinations((short) repertories.get(x).getRemedyIndex(remName), symptomIDs.get(x));
      }
      else {
        results = repertories.get(x).getSymptomSourceManager().getSymptomSourceCombinations((short) repertories.get(x).getRemedyIndexFromShortCut(remSC), symptomIDs.get(x));
      }
      if (results != null && results.size() != 0) {
        // Only the first result of each repertory is counted: if repertory 1's first result has 3
        // positive symptoms and repertory 2's has 5, the method returns 5.
        maxCnt = (results.get(0).getFoundPositiveSymptoms().size() > maxCnt ? results.get(0).getFoundPositiveSymptoms().size() : maxCnt);
        // A null result lets a caller ask only for the count.
        if (result != null) {
          for (int y = 0; y<results.size(); y++) {
            result.add(results.get(y));
          }
        }
      }
    }

    return maxCnt;
  }

  /**
   * repertory_id is a position in repertories; an out-of-range id throws
   * IndexOutOfBoundsException.
   */
  public ArrayList<SearchSymptom> searchRepertory(String keywords, ArrayList<Symptom> symptom_list, int repertory_id, boolean use_synonyms) {
    return repertories.get(repertory_id).searchInSymptoms(keywords, symptom_list, this, use_synonyms);
  }


  ///Searches within a single repertory using the supplied keywords (returns a list of found symptoms)

  public ArrayList<SearchSymptom> searchRepertory(String keywords, int repertory_id, boolean use_synonyms) {
    return repertories.get(repertory_id).searchInIndexes(keywords, this, use_synonyms);
  }


  public int getSearchInRepertoryCnt() {
    int reps = 0;
    for (int x = 0; x<repertories.size(); x++) {
      if (repertories.get(x) != null && repertories.get(x).getSearchInRepertory()) {
        reps++;
      }
    }
    return reps;
  }


  /**
   * Files already loaded are skipped by comparing absolute descriptor paths. Each remaining file
   * is built once to check it, then handed to addRepertory, which builds it again and returns null
   * on success. The return value is a localized summary of how many files were imported and how
   * many failed.
   */
  public String searchAndImportAllRepertories(String path) {
    List<File> xml_files = FileUtils.listFilesRecursive(new File(path), "rd");

    int imported_ok = 0;
    int imported_errors = 0;

    for (int x = 0; x<xml_files.size(); x++) {
      // test if file is imported before

      boolean fnd = false;
      for (int y = 0; y<repertories.size(); y++) {
        if (repertories.get(y).getDescriptorFilaName().equals(xml_files.get(x).getAbsolutePath())) {
          fnd = true;
          break;
        }
      }

      if (fnd) {
        continue;
      }

      // if not yet imported try to create repertory from repertory file
      Repertory rep = Repertory.createFromDescriptorFile(xml_files.get(x).getAbsolutePath(), Passwords.getPasswords());

      // if repertory imported ok try to import it up
      if (rep != null && rep.isRepertoryOK()) {
        if (addRepertory(xml_files.get(x).getAbsolutePath()) == null) {
          imported_ok++;
        }
        else {
          imported_errors++;
        }
      }
      else {
        imported_errors++;
      }
    }

    return Language.getInstance().getText(12) + " " + imported_ok + " " + Language.getInstance().getText(13) + " " + imported_errors + " " + Language.getInstance().getText(14);
  }


  //scan the given path for all materia medicas and add them to the program list

  public String searchAndImportAllMM(String path) {
    // Each file is built once to check that it is valid, then addMM builds it again. Construction
    // errors are logged and counted as failures.
    List<File> xml_files = FileUtils.listFilesRecursive(new File(path), "xml");

    int imported_ok = 0;
    int imported_errors = 0;

    for (int x = 0; x<xml_files.size(); x++) {
      MateriaMedica mm = null;
      try {
        mm = new MateriaMedica(xml_files.get(x).getAbsolutePath(), main_editor);
      }
      catch (Exception e) {
        mm = null;
        Log.writeException(e);
      }
      if (mm != null && mm.isMMOK()) {
        try {
          if (addMM(xml_files.get(x).getAbsolutePath()) == null) {
            imported_ok++;
          }
          else {
            imported_errors++;
            Log.writeCodeError("Database.SearchAndImportAllMM", "Could not import " + xml_files.get(x).getAbsolutePath());
          }
        }
        catch (Exception e) {
          Log.writeException(e);
        }
      }
      else {
        imported_errors++;
        Log.writeCodeError("Database.SearchAndImportAllMM", "Could not import " + xml_files.get(x).getAbsolutePath());
      }
    }

    return Language.getInstance().getText(15) + " " + imported_ok + " " + Language.getInstance().getText(16) + " " + imported_errors + " " + Language.getInstance().getText(17);
  }


  public int getCurrentRepertoryIndex() {
    return current_repertory;
  }


  ///Returns the list of loaded materia medicas

  public ArrayList<MateriaMedica> getMateriaMedicaData() {
    return materiaMedicas;
  }


  ///Returns the index of the repertory whose name supplied as parameter (-1 if not found)

  public int getRepertoryIndex(String RepertoryName) {
    for (int x = 0; x<repertories.size(); x++) {
      if (repertories.get(x).getRepertoryName().equals(RepertoryName)) {
        return x;
      }
    }

    return -1;
  }


  ///Checks if MM data contains a remedy with remname name

  public boolean mmContainRemedyName(String remname) {
    // Exact, case-sensitive comparison against every entry of every loaded materia medica.
    for (int x = 0; x<getMateriaMedicaData().size(); x++) {
      for (int y = 0; y<getMateriaMedicaData().get(x).getData().size(); y++) {
        if (getMateriaMedicaData().get(x).getData().get(y).remedy_name.equals(remname)) {
          return true;
        }
      }
    }
    return false;
  }


  ///Returns the names of the loaded repertories

  public ArrayList<String> getRepertoryNames() {
    ArrayList<String> result = new ArrayList<String>();
    for (int x = 0; x<repertories.size(); x++) {
      result.add(repertories.get(x).getRepertoryName());
    }
    return result;
  }


  ///Returns the names of the loaded materia medicas

  public ArrayList<String> getMMNames() {
    ArrayList<String> result = new ArrayList<String>();
    for (int x = 0; x<materiaMedicas.size(); x++) {
      result.add(materiaMedicas.get(x).getName());
    }
    return result;
  }


  ///Adds the materia medica supplied as parameter to the list

  public String addMM(String file_name) {
    // Categories are collected before the duplicate check, so a rejected duplicate still adds its
    // categories. Names are compared without regard to case, and a duplicate instance is closed.
    // On success the list file is rewritten and null is returned; the result of that write is not
    // passed on.
    MateriaMedica mm = null;
    try {
      mm = new MateriaMedica(file_name, main_editor);
      // we want to collect all the mm categories here encountered
      // when adding a materia medica to the database
      try {
        // A type such as "X;Y" yields two categories; any exception from the split is logged and
        // the materia medica is still added.
        String[] temp = TextUtils.split(mm.getType(), ';');
        for (String s : temp) {
          addMMCategory(s);
        }
      }
      catch (Exception e) {
        Log.writeException(e);
      }
    }
    catch (Exception e) {
      Log.writeException(e);
      return Language.getInstance().getText(21);
    }
    for (int x = 0; x<materiaMedicas.size(); x++) {
      if (materiaMedicas.get(x).getName().equalsIgnoreCase(mm.getName())) {
        mm.close();
        mm = null;
        return Language.getInstance().getText(22);
      }
    }
    materiaMedicas.add(mm);

    writeMMFile(mm_file);
    return null;
  }


  /**
   * The repertory joins the in-memory list before the list file is touched, so if reading or
   * writing that file fails it stays loaded while a message is returned. The file is not rebuilt
   * from the list: its current lines are read back, and a new repertory block is added at the end.
   */
  private String addRepertory(Repertory rep, String file_name) {
    if (getRepertoryIndex(rep.getRepertoryName()) != -1) {
      return Language.getInstance().getText(19);
    }
    repertories.add(rep);

    StringArrayList al = null;

    try {
      al = FileUtils.ReadFile(repertoryFile);
      for (int x = 0; x<al.size(); x++) {
        // A line break is added after each line read back before the block is added and the file
        // is written.
        al.set(x, al.get(x) + "\n");
      }
    }
    catch (Exception e) {
      return Language.getInstance().getText(20) + e.getMessage();
    }
    al.add("<repertory>\n");
    // store paths inside the install dir relative to $INSTALL_DIR$
    if (file_name.startsWith(install_path)) {
      // With install path "C:\App\" and file "C:\App\reps\k.rd", this gives
      // "$INSTALL_DIR$/reps/k.rd".
      file_name = "$INSTALL_DIR$/" + file_name.substring(install_path.length());
      file_name = file_name.replace(File.separatorChar, '/');
    }
    al.add("\t" + TagConstants.REPERTORY_FILE_FILENAME_TAG_START + file_name + TagConstants.REPERTORY_FILE_FILENAME_TAG_END + "\n");
    al.add(TagConstants.REPERTORY_FILE_REPERTORY_TAG_END + "\n");

    try {
      FileUtils.WriteFile(repertoryFile, al, true);
    }
    catch (Exception ex) {
      return ex.getMessage();
    }

    main_editor.UpdateRepertoryCheckBoxSplitter();

    return null;
  }


  ///Adds the repertory supplied as parameter to the list

  public String addRepertory(String file_name) {
    // Rejects a missing file, then a descriptor path already loaded (exact string match). The
    // private overload then also rejects a repertory name already loaded. Returns null on success
    // and a message otherwise.
    if (!new File(file_name).exists()) {
      return Language.getInstance().getText(18);
    }

    boolean fnd = false;
    for (int x = 0; x<repertories.size(); x++) {
      if (repertories.get(x).getDescriptorFilaName().equals(file_name)) {
        fnd = true;
        break;
      }
    }

    if (fnd) {
      return Language.getInstance().getText(19);
    }

    Repertory rep = Repertory.createFromDescriptorFile(file_name, Passwords.getPasswords());
    if (rep != null && rep.isRepertoryOK()) {
      return addRepertory(rep, file_name);
    }
    return "There was an error importing repertory";
  }


  ///Interface that returns the synonyms corresponding to the supplied word

  public LinkedList<String> getSynonyms(String trigger) {
    LinkedList<String> result = new LinkedList<String>();
    for (int x = 0; x<synonyms.size(); x++) {
      if (trigger.startsWith(synonyms.get(x).getTrigger())) {
        result.addAll(Arrays.asList(synonyms.get(x).getSynonyms()));
        break;
      }
    }
    return result;
  }


  ///Returns the repertory with the assigned index

  public Repertory getRepertory(int RepertoryIndex) {
    return repertories.get(RepertoryIndex);
  }


  ///Returns the repertory with the assigned name (null if not found)

  public Repertory getRepertory(String RepertoryName) {
    int rep_idx = getRepertoryIndex(RepertoryName);

    if (rep_idx == -1) {
      return null;
    }
    else {
      return repertories.get(rep_idx);
    }
  }


  /**
   * Returns null when the list is empty or current_repertory is out of range, for example after
   * setCurrentRepertory was given an index past the end.
   */
  public Repertory getCurrentRepertory() {
    if (repertories.size() - 1 >= current_repertory && current_repertory >= 0) {
      return repertories.get(current_repertory);
    }

    return null;
  }


  ///Reads a list of all loaded repertories and returns it in a newly built list

  private ArrayList<Repertory> readRepertoryFile(String repertory_file, String install_directory) {
    if (!FileUtils.fileExists(repertory_file)) {
      Log.writeError(LogConstants.ERRORS.FILE_MISSING, repertory_file);
      return new ArrayList<Repertory>();
    }

    ArrayList<Repertory> result = new ArrayList<Repertory>();

    try {
      String rep_data = FileUtils.ReadFile(repertory_file, "\n");

      String rep_tag = "";

      int pos = -1;

      // pos starts at -1, so the first search begins at 0; after each block pos moves to that
      // block's opening tag, and the next search starts one character past it.
      while ((rep_tag = StringUtils.readTag(rep_data, "<repertory>", TagConstants.REPERTORY_FILE_REPERTORY_TAG_END, pos + 1)) != null) {
        pos = rep_data.indexOf("<repertory>", pos + 1);

        String file_name = "";

        file_name = FileUtils.ConvertPath(StringUtils.readTag(rep_tag, TagConstants.REPERTORY_FILE_FILENAME_TAG_START, TagConstants.REPERTORY_FILE_FILENAME_TAG_END, 0), install_directory);
        Repertory rep = Repertory.createFromDescriptorFile(file_name, Passwords.getPasswords());
        if (rep != null && rep.isRepertoryOK()) {
          result.add(rep);
        }
      }
    }

    catch (Exception e) {
      // Any exception discards every repertory read so far, so the caller gets an empty list
      // rather than a partial one.
      result.clear();
      e.printStackTrace();
    }
    return result;
  }


  public FileManager getFileManager() {
    return file_manager;
  }


  /**
   * Keeps first-seen order and drops duplicates.
   */
  private void addMMCategory(String cat) {
    if (!mm_categories.contains(cat)) {
      mm_categories.add(cat);
    }
  }


  /**
   * Returns a copy, so callers cannot change the internal category list.
   */
  public ArrayList<String> getCategories() {
    ArrayList<String> result = new ArrayList<String>();
    for (String s: mm_categories) {
      result.add(s);
    }
    return result;
  }


  /**
   * Adds directly to materiaMedicas. A file that fails to load is logged and skipped while the
   * rest still load, and categories are collected only when the type is non-null.
   */
  private void readMMFile(String mm_file, String install_directory) {
    if (!FileUtils.fileExists(mm_file)) {
      Log.writeError(LogConstants.ERRORS.FILE_MISSING, mm_file);
      return;
    }

    ArrayList<MateriaMedica> result = new ArrayList<MateriaMedica>();

    try {
      String rep_data = FileUtils.ReadFile(mm_file, "\n");
      if (rep_data == null) {
        return;
      }
      String rep_tag = "";

      int pos = -1;

      while ((rep_tag = StringUtils.readTag(rep_data, "<materia_medica>", TagConstants.MM_FILE_REPERTORY_TAG_END, pos + 1)) != null) {
        pos = rep_data.indexOf("<materia_medica>", pos + 1);

        String file_name = "";

        file_name = FileUtils.ConvertPath(StringUtils.readTag(rep_tag, TagConstants.MM_FILE_FILENAME_TAG_START, TagConstants.MM_FILE_FILENAME_TAG_END, 0), install_directory);
        try {
          Log.write("Opening Materia Medica '" + file_name + "'");
          MateriaMedica mm = new MateriaMedica(file_name, main_editor);
          if (mm.getType() != null) {
            try {
              String[] temp = TextUtils.split(mm.getType(), ';');
              for (String s: temp) {
                addMMCategory(s);
              }
            }
            catch (Exception e) {
              Log.writeException(e);
            }
          }
          materiaMedicas.add(mm);
        }
        catch (Exception ex) {
          Log.writeException(ex);
        }
      }
    }
    catch (Exception e) {
      result.clear();
      Log.writeException(e);
    }
  }


  /**
   * Overwrites the file with one block per loaded repertory, using each descriptor name as stored,
   * so this writer does not rewrite paths to $INSTALL_DIR$ as addRepertory does. On failure it
   * shows a dialog; the returned list is always empty.
   */
  private ArrayList<Repertory> writeRepertoryFile(JFrame parent, String repertory_file) {
    ArrayList<Repertory> result = new ArrayList<Repertory>();

    try {
      StringBuilder temps = new StringBuilder();

      for (int x = 0; x<repertories.size(); x++) {
        temps.append("<repertory>" + TagConstants.REPERTORY_FILE_FILENAME_TAG_START + repertories.get(x).getDescriptorFilaName() + TagConstants.REPERTORY_FILE_FILENAME_TAG_END + TagConstants.REPERTORY_FILE_REPERTORY_TAG_END + "\n");
      }

      FileUtils.WriteFile(repertory_file, temps.toString(), true);
    }

    catch (Exception e) {
      result.clear();
      e.printStackTrace();
      UIUtils.showMessageDialog(parent, Language.getInstance().getText(23) + " " + repertory_file);
    }

    return result;
  }


  /**
   * Rebuilds the whole file from materiaMedicas, writing paths under the install directory in the
   * relative form. It returns null on success and a localized message on failure.
   */
  private String writeMMFile(String mm_file) {
    try {
      StringBuilder temps = new StringBuilder();

      for (int x = 0; x<materiaMedicas.size(); x++) {
        String temp = materiaMedicas.get(x).getDescriptorFileName();
        if (temp.startsWith(install_path)) {
          temp = "$INSTALL_DIR$/" + materiaMedicas.get(x).getDescriptorFileName().substring(install_path.length());
          temp = temp.replace(File.separatorChar, '/');
        }
        temps.append("<materia_medica>" + TagConstants.MM_FILE_FILENAME_TAG_START + temp + TagConstants.MM_FILE_FILENAME_TAG_END + TagConstants.MM_FILE_REPERTORY_TAG_END + "\n");
      }

      FileUtils.WriteFile(mm_file, temps.toString(), true);
    }

    catch (Exception e) {
      e.printStackTrace();
      return Language.getInstance().getText(24) + " " + mm_file;
    }
    return null;
  }


  /**
   * The materia medica is closed before it is removed; an invalid index throws before anything is
   * written.
   */
  public String removeMM(int index_in_mm_list) {
    materiaMedicas.get(index_in_mm_list).close();
    materiaMedicas.remove(index_in_mm_list);

    return writeMMFile(mm_file);
  }


  ///Removes Repertory

  public void removeRepertory(JFrame parent, int index_in_repertory_list) {
    closeRepertory(index_in_repertory_list);

    if (current_repertory == index_in_repertory_list) {
      current_repertory = 0;
    } else if (current_repertory > index_in_repertory_list) {
      current_repertory--;
    }

    main_editor.UpdateRepertoryCheckBoxSplitter();
    writeRepertoryFile(parent, repertoryFile);
    main_editor.UpdateRepertoryCheckBoxSplitter();
  }


  @Deprecated
  private void openRepertory(JFrame parent, int repertory_index) {
    if (repertory_index > repertories.size() - 1) {
      return;
    }

    repertories.get(repertory_index).open(parent);
    main_editor.ClearSearchHistory();
    main_editor.UpdateRepertoryTree();
    main_editor.UpdateRepertoryEditStatus();
    if (repertories.get(repertory_index) != null && repertories.get(repertory_index).getRightToLeftAlignment()) {
      main_editor.setBookViewEnabled(false);
    }
    else {
      main_editor.setBookViewEnabled(true);
    }
  }


  public int getRepertoryCount() {
    return repertories.size();
  }


  public void clearSelectedRepertories() {
    for (int x = 0; x<repertories.size(); x++) {
      repertories.get(x).setSearchInRepertory(false);
    }
  }


  /**
   * Only drops the list entry; unlike removeRepertory, it does not adjust current_repertory or
   * rewrite the list file.
   */
  public void closeRepertory(int repertory_index) {
    repertories.remove(repertory_index);
  }


  /**
   * Removes only the first entry equal to the argument.
   */
  public void closeRepertory(Repertory repertory) {
    for (int x = 0; x<repertories.size(); x++) {
      if (repertories.get(x).equals(repertory)) {
        repertories.remove(x);
        break;
      }
    }
  }


  /**
   * Waits for the old current repertory to finish its running operation, then puts it back into
   * search and takes the new one out. The repertory being viewed is therefore excluded from the
   * search flags. new_index is stored even when out of range, in which case getCurrentRepertory
   * then returns null.
   */
  public void setCurrentRepertory(JFrame parent, int new_index) {
    // wait until the current repertory has finished its running operation
    try {
      // Spins on the calling thread with no pause until the flag clears; any exception, such as an
      // out-of-range index, ends the wait silently.
      while (repertories.get(current_repertory).getOperationInProgress()) {
      }
    }

    catch (Exception e) {}

    try {
      repertories.get(current_repertory).setSearchInRepertory(true);
    }

    catch (Exception e) {}
    current_repertory = new_index;
    if (new_index > repertories.size() - 1) {
      return;
    }

    repertories.get(new_index).setSearchInRepertory(false);
  }


  /**
   * Lines "a", "b" give a=0, b=1. Any read failure is ignored and leaves the earlier map in place.
   */
  private void readWordOccuranceFile(String filename) {
    try {
      StringArrayList words = FileUtils.ReadFile(filename);
      wordOccurrences = new StringKeyIntMap();
      for (int x = 0; x < words.size(); x++) {
        wordOccurrences.put(words.get(x), x);
      }

    }
    catch (Exception e) {
    }
  }


  public StringKeyIntMap getWordOccurances() {
    return wordOccurrences;
  }

  public StringArrayList getLanguagePacks() {
    return language_packs;
  }


  ///Saves Repertory

  public ArrayList<String> saveRepertory(Repertory repertory, String fileName) {
    // The progress dialog is closed in the finally block even when saving throws. A null fileName
    // saves back to the repertory's own descriptor file.
    ProgressDialogThread pdt = null;

    try {
      pdt = new ProgressDialogThread(100, null);
      pdt.start();

      fileName = fileName == null?repertory.getDescriptorFilaName(): fileName;

      ArrayList<String> result = repertory.save(fileName, pdt, null);

      return result;
    }

    finally {
      if (pdt != null) {
        pdt.close();
      }
    }
  }


  public ArrayList<String> saveCurrentRepertory(String fileName) {
    // Throws IndexOutOfBoundsException if current_repertory is out of range.
    return saveRepertory(repertories.get(current_repertory), fileName);
  }


  /**
   * Builds an instance with no view, file manager or install path and nothing loaded; it can be
   * installed with setInstance.
   */
  protected Database() {
    main_editor = null;
    file_manager = null;
    install_path = null;
  }


  /**
   * Replaces any existing instance; getInstance returns null until init or setInstance has run.
   */
  public static void init(final String repertory_file, final String materia_medica_file, final String install_dir, PrescriberView me) {
    INSTANCE = new Database(repertory_file, materia_medica_file, install_dir, me);
  }


  public static void setInstance(Database instance) {
    INSTANCE = instance;
  }


  public static Database getInstance() {
    return INSTANCE;
  }


  /**
   * Fields are set before loading because readMMFile passes main_editor to each materia medica,
   * and later writes rely on repertoryFile, mm_file and install_path.
   */
  private Database(final String repertory_file, final String materia_medica_file, final String install_dir, PrescriberView me) {

    // first step is to get all the language packs in the languages directory
    try {
      File       f     = new File(install_dir + "languages");
      File[] langs = f.listFiles();
      // listFiles returns null when the directory is missing; the resulting NullPointerException
      // is caught and logged, leaving language_packs empty.
      for (int x = 0; x < langs.length; x++) {
        language_packs.add(langs[x].getName());
      }
    } catch (Exception e) {
      Log.writeException(e);
    }

    file_manager = new FileManager(me);
    main_editor = me;

    repertoryFile = repertory_file;
    mm_file       = materia_medica_file;
    install_path  = install_dir;

    synonyms = FileUtils.ReadSynonymFile(install_dir + SYNONYMS_FILE);
    repertories   = readRepertoryFile(repertory_file, install_dir);
    readMMFile(mm_file, install_dir);

    readWordOccuranceFile(install_dir + "words.txt");
  }

}
