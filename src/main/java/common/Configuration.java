package common;

import common.datastructures.SearchPreset;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.tallavel.log.Log;

/**
 * Application settings, persisted by Java serialization of the whole object to "synopsis.cfg".
 * Every setter writes the full file at once. Renaming, retyping or removing a field can make an
 * existing file fail to deserialize, and init then falls back to defaults.
 */
public final class Configuration implements Serializable  {

	/**
	 * Kept fixed at 1 so files written by earlier builds still deserialize after fields are added.
	 * Changing it makes every existing file unreadable.
	 */
	private final static long serialVersionUID = 1l;
	private final static String configFileName = "synopsis.cfg";
	/**
	 * Serialized along with the rest, but init overwrites it after reading. It is null until init
	 * or setConfigDirectory runs, so save() would then write to a path beginning with "null".
	 */
	private String configDirectory = null;

	/**
	 * The selected remedy double-click event
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private int remedyDoubleclickEvent = Constants.EVENTS_REVERSEDMM;

	/**
	 * Name of the repertory which opens as default
	 */
	private String defaultRepertoryName = "";

	/**
	 * Text for the repertory header
	 */
	private String openRepHeaderText = "";

	/**
	 * The mm browser display remedies type
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private byte mmbrowserDisplayRemediesType = 0;

	/**
	 * Save cases automatically
	 */
	private boolean automaticSaveCase = false;

	/**
	 * Display cross-references
	 */
	private boolean displayCrossReferences = true;

	/**
	 * Disable activation of repertories using the disabling repertorization filtering
	 */
	private boolean disableRemedyFilter = false;

	/**
	 * Open patient management system on startup
	 */
	private boolean openPmsOnStartup = false;

	/**
	 * Show advanced preferences
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private boolean advancedPreferences = true;

	/**
	 * Enable polarities in repertorization
	 */
	private boolean polaritiesRepertorization = true;

	/**
	 * Search the symptom in synonyms of repertories
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private boolean searchInSynonymsRepertory = true;

	/**
	 * Search the symptom in synonyms of materia medicas
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private boolean searchInSynonymsMateriaMedica = true;

	/**
	 * Enable the use of symptom grades in repertorization
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private boolean symptomGradesInRepertorization = true;

	/**
	 * Selected repertory preset
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private SearchPreset.SEARCH_PRESET selectedSearchPreset = SearchPreset.SEARCH_PRESET.SEARCH_IN_CURRENT_REPERTORY;

	/**
	 * Name of repertories in selected preset
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private final ArrayList<String> selectedRepertoryNames = new ArrayList<String>();

	/**
	 * Sort in short list after short-cut key
	 */
	private boolean sortRemediesByShortCut  = true;

	/**
	 * Main symptom tree font size
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private int mainSymptomTreeFontSize = -1;

	/**
	 * Main remedy-symptom tree font size
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private int mainRemsymptomTreeFontSize = -1;

	/**
	 * Main repertory tree font size
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private int mainRepertoryTreeFontSize = -1;

	/**
	 * Main remedy-symptom table font size
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private int mainRemsymptomTableFontSize = -1;

	/**
	 * Reversed remedy tree font size
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private int reversedRemedyTreeFontSize = -1;

	/**
	 * Reversed result table font size
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private int reversedResultTableFontSize = -1;

	private int pmsPatientTableFontSize = -1;

	/**
	 * Show remedies in MM browser
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private boolean mmbrowserShowRemedies = true;

	/**
	 * Search only in the currently selected remedy in MM browser
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private boolean mmbrowserSearchInCurrentlySelectedRemedyOnly = false;

	/**
	 * PMS entry password
	 */
	private String pmsPassword = null;

	/**
	 * Additional PMS edit font size
	 */
	private final int pmsAdditionalEditFontSize = 12;
	
	/**
	 * Additional patient edit font size
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private int patientAdditionalEditFontSize = 12;

	/**
	 * Diagnosis diagnosis edit font size
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private int diagnosisDiagnosisEditFontSize = 12;

	/**
	 * Symptom comment font size
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private int symptomCommentFontSize = 12;

	/**
	 * MM browser table font size
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private int mmbrowserFontSize = -1;

	/**
	 * Default remedy relations
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private String defaultRemedyRelationsName = "";

	/**
	 * Source table font size
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private int sourcetableFontSize = -1;

	/**
	 * Warning table font size
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private int warningdialogFontSize = 12;

	/**
	 * Hide main screen repertorization
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private boolean hideMainScreenRepertorization = false;

	/**
	 * Hide main screen repertory table
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private boolean hideMainScreenRepertoryList = false;

	/**
	 * Hide main screen repertorization desktops
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private boolean hideMainScreenRepertorizationDesktops = false;

	/**
	 * Display the number of remedies for a symptom
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private boolean displaySymptomRemedyCount = true;

	/**
	 * Display IDs for remedies and remedy lists
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private boolean displaySymptomRemedyID = true;

	/**
	 * Book view font size
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private int bookviewFontSize = 0;

	/**
	 * Names of symptom grades
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private final String[] symptomGradeNames = new String[]{ "NOT IMPORTANT", "DEFAULT", "IMPORTANT", "VERY IMPORTANT", "ESSENTIAL"};
	/**
	 * Values of symptom grades
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private final Byte[] symptomGradeValues = new Byte[]{ 1, 3,  6, 8, 10};

	/**
	 * Default repertory folder
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private String defaultRepertoryFolder = "";
	
	
	/**
	 * Default MM folder
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private String defaultMateriaMedicaFolder = "";

	/**
	 * Backup PMS file after this number of synopsis was started, then reset to 0
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private byte backupPmsAfterNumberOfExecutions = 0;

	/**
	 * Recently opened files
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private final String[] recentlyOpenedFiles = {"", "", "", "", ""};

	/**
	 * Use colors in repertorization
	 */
	private boolean useColorsInRepertorization = true;

	/**
	 * Display value summary in repertorization
	 */
	private boolean displayValueSymmaryInRepertorization = true;

	/**
	 * Depth of branches displayed in the repertory tree
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private int repertorytreeDisplayBranchDepth = 1;

	/**
	 * Stop displaying subbranches if a branch contains rubrics
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private boolean repertorytreeStopPopulatingOnNonEmptyBranches = true;
	
	/**
	 * Expand only empty repertory tree branches
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private boolean repertorytreeExpandOnlyEmptyBranches = true;
	
	private boolean repertoryTreeAutomaticallyExpand = false;
	
	
	/**
	 * Expand tree branches to this number of subbranches when the box is checked
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private int repertorytreeExpandNumberOfBranches = 1;

	/**
	 * Date format
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private String dateFormat = "y/m/d";

	/**
	 * Repertorization dialog font size
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
    private int repertorizationdialogFontSize = -1;
	
	/**
	 * Selected materia medica categories
	 */
	private String selectedMateriaMedicaCategories = null;
	
	/**
	 * Display cross-references in rubric-dialog
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
	private boolean displayCrossreferencesInListdialog = true;
	
	/**
	 * Tutorial videos
	 */
	private final ArrayList<ArrayList<String>> tutorialVideos = new ArrayList<ArrayList<String>>();
	
	/*
	 * Set the selected materia medica categories
	 */
	public void setSelectedMateriaMedicaCategories(String cat) {
		// Like every setter here, this writes the file at once, so a batch of n setter calls
		// rewrites it n times.
		selectedMateriaMedicaCategories = cat;
		save();
	}
	
	/*
	 * Get the tutorial data
	 */
	public ArrayList<ArrayList<String>> getTutorialVideos() {
		// This returns the live list. Changes made through it are saved only when some setter next
		// calls save().
		return tutorialVideos;
	}
	
	/*
	 * Selected config directory
	 */
	public void setConfigDirectory(String configDirectory) {
		this.configDirectory = configDirectory;
	}
	
	/********************************************************************************************************************/
	public String getSelectedMateriaMedicaCategories() {
		return selectedMateriaMedicaCategories;
	}
	
	public int getRepertorizationDialogFontSize() {
		return repertorizationdialogFontSize;
	}
	
	public void setRepertorizationDialogFontSize(int value) {
		repertorizationdialogFontSize = value;
		save();
	}
	
	public String getDateFormat() {
		return dateFormat;
	}

	/**
	 * Set book view font size
	 * @param size Font size
	 */
	public void setBookViewFontSize(final int size) {
		bookviewFontSize = size;
		save();
	}

	/**
	 * Get book view font size
	 */
	public int getBookViewFontSize() {
		return bookviewFontSize;
	}

	/**
	 * Set if only remedy of the currently selected remedy should be searched
	 * 
	 * @param value True if only rubrics related to selected remedy should be querried
	 */
	public void setMMbrowserSearchInCurrentlySelectedRemedyOnly(final boolean value) { 
		mmbrowserSearchInCurrentlySelectedRemedyOnly = value;
		save();
	}

	/**
	 * Set to show remedies in table
	 * 
	 * @param value True in remedies should be shown
	 */
	public void setMMBrowserShowRemedies(final boolean value) { 
		mmbrowserShowRemedies = value;
		save();
	}

	/**
	 * Return <code>true</code> if remedies should be displayed in the table
	 * 
	 * @return True if remedies should be shown
	 */
	public boolean getMMBrowserShowRemedies() { return mmbrowserShowRemedies; }

	/**
	 * Return <code>true</code> if querry should be done only in the currently selected remedy
	 * 
	 * @return True if rubrics related only to the selected remedy should be querried
	 */
	public boolean getMMbrowserSearchInCurrentlySelectedRemedyOnly() { return mmbrowserSearchInCurrentlySelectedRemedyOnly; }

	/**
	 * Set date format
	 * @param value Date format
	 */
	public void setDateFormat(final String value) { dateFormat = value; save(); }

	/**
	 * Get the number of branches to be expanded
	 */
	public int getRepertorytreeExpandNumberOfBranches() { return repertorytreeExpandNumberOfBranches; }

	/**
	 * Set number of branches to be expanded
	 * @param value Number of branches to expand
	 */
	public void setRepertorytreeExpandNumberOfBranches(final int value) { 
		repertorytreeExpandNumberOfBranches = value;
		save();
	}
	
	/**
	 * Get if the repertory tree should be expanded automatically
	 */
	public boolean getRepertoryTreeAutomaticallyExpand() { return repertoryTreeAutomaticallyExpand; }
	
	/**
	 * Set if the repertory tree should be expanded automatically
	 * @param value True if the repertory tree should be expanded automatically
	 */
	public void setRepertoryTreeAutomaticallyExpand(final boolean value) { 
		repertoryTreeAutomaticallyExpand = value;
		save();
	}

	/**
	 * Get if only empty branches should be expanded
	 * @return True if only empty repertory tree branches should be expanded
	 */
	public boolean getRepertorytreeExpandOnlyEmptyBranches() { return repertorytreeExpandOnlyEmptyBranches; }

	/**
	 * Set if only empty branches should be expanded
	 * @param value True if only empty repertory tree branches should be expanded
	 */
	public void setRepertorytreeExpandOnlyEmptyBranches(final boolean value) { 
		repertorytreeExpandOnlyEmptyBranches = value;
		save();
	}

	/**
	 * Get if subbranches should not be displayed when a branch contains rubrics
	 */
	public boolean getRepertorytreeStopPopulatingOnNonEmptyBranches() { return repertorytreeStopPopulatingOnNonEmptyBranches; }

	/**
	 * Stop displaying subbranches if a branch contains rubrics
	 * @param value True if subbranches of branches with rubrics should not be displayed
	 */
	public void setRepertorytreeStopPopulatingOnNonEmptyBranches(final boolean value) { 
		repertorytreeStopPopulatingOnNonEmptyBranches = value;
		save();
	}

	/**
	 * Get if remedies are supposed to be sorted by their short-cut keys
	 * @return True if the main screen remedy list should be ordered by the short-cut keys of the remedies
	 */
	public boolean getSortRemediesByShortCut() { return sortRemediesByShortCut; }

	/**
	 * Set if remedies are supposed to be sorted by their short-cut keys
	 */
	public void setSortRemediesByShortCut(final boolean value) { 
		sortRemediesByShortCut = value;
		save();
	}

	/**
	 * Get if the repertory filter is supposed to be disabled
	 */
	public boolean getDisableRemedyFilter() { return disableRemedyFilter; }

	/**
	 * Set if the repertory filter is supposed to be disabled
	 * 
	 * @param value True if the repertory filter should be disabled
	 */
	public void setDisableRemedyFilter(final boolean value) { 
		disableRemedyFilter = value;
		save();
	}

	/**
	 * Get advanced preferences
	 * @return True if the "Advanced" tab of "Preferences" dialog should be visible
	 */
	public boolean getAdvancedPreferences() { return advancedPreferences; }

	/**
	 * Set advanced preferences
	 * @param value False if the "Advanced" tab should be hidden
	 */
	public void setAdvancedPreferences(final boolean value) { 
		advancedPreferences = value;
		save();
	}

	/**
	 * Get grades in repertorization
	 * 
	 * @return True if symptoms grades should be presented in the repertorization editor
	 */
	public boolean getSymptomGradesInRepertorization() { return symptomGradesInRepertorization; }

	/**
	 * Set grades in repertorization
	 * 
	 * @param value False to disable symptom grades in the repertorization editor
	 */
	public void setSymptomGradesInRepertorization(final boolean value) { 
		symptomGradesInRepertorization = value;
		save();
	}	

	/**
	 * Get repertory tree display branch depth
	 * 
	 * @return Repertory tree display branches with their subbranches
	 */
	public int getRepertorytreeDisplayBranchDepth() { return repertorytreeDisplayBranchDepth; }

	/**
	 * Set repertory tree display branch depth
	 * 
	 * @param value Repertory tree display branches with their subbranches
	 */
	public void setRepertorytreeDisplayBranchDepth(final int value) { 
		repertorytreeDisplayBranchDepth = value;
		save();
	}	

	/**
	 * Get if value symmary in repertorization should be displayed
	 * 
	 * @return True if value symmary in repertorization should be displayed
	 */
	public boolean getDisplayValueSymmaryInRepertorization() { return displayValueSymmaryInRepertorization; }

	/**
	 * Set if value symmary in repertorization should be displayed
	 * 
	 * @param value True if value symmary in repertorization should be displayed
	 */
	public void setDisplayValueSymmaryInRepertorization(final boolean value) { 
		displayValueSymmaryInRepertorization = value;
		save();
	}	

	/**
	 * Get if colors are displayed in repertorization
	 * 
	 * @return True if colors should be displayed in the repertorization editor
	 */
	public boolean getUseColorsInRepertorization() { return useColorsInRepertorization; }

	/**
	 * Set is colors are displayed in repertorization
	 * 
	 * @param value True if colors should be displayed in the repertorization editor
	 */
	public void setUseColorsInRepertorization(final boolean value) { 
		useColorsInRepertorization = value;
		save();
	}

	/**
	 * Set MM browser display remedy type
	 * 
	 * @param value MM browser display remedy type
	 */
	public void setMMBrowserDisplayRemediesType(final byte value) {
		mmbrowserDisplayRemediesType = value;
		save();
	}

	/**
	 * Get MM browser display remedy type
	 * 
	 * @return MM browser display remedy type
	 */
	public byte getMMBrowserDisplayRemediesType() {
		return mmbrowserDisplayRemediesType;
	}

	/**
	 * Get if the symptoms in the tree should display information about the number of remedies which 
	 * are contained within each symptom branch
	 * 
	 * @return True if the symptoms in the tree should display information about the number of remedies 
	 *             which are contained within each symptom branch
	 */
	public boolean getDisplaySymptomRemedyCount() { return displaySymptomRemedyCount; }

	/**
	 * Set if the symptoms in the tree should display information about the number of remedies which 
	 * are contained within each symptom branch
	 * 
	 * @param value True if the symptoms in the tree should display information about the number of remedies 
	 *             which are contained within each symptom branch
	 */
	public void setDisplaySymptomRemedyCount(final boolean value) { 
		displaySymptomRemedyCount = value;
		save();
	}

	/**
	 * Reset number of execution such that PMS is again backed up after that number of executions
	 */
	public void resetBackupPmsAfterNumberOfExecutions() {
		backupPmsAfterNumberOfExecutions = 0;
		save();
	}

	/**
	 * Get if the symptoms in the tree should display information about the number and IDs of remedies 
	 * which are contained within each symptom branch
	 * 
	 * @return If the symptoms in the tree should display information about the number and IDs of 
	 *              remedies which are contained within each symptom branch
	 */
	public boolean getDisplaySymptomRemedyID() { return displaySymptomRemedyID; }

	/**
	 * Set if the symptoms in the tree should contain information about the IDs of remedies which are 
	 * contained within each symptom branch
	 * 
	 * @param value True if the symptoms in the tree should contain information about the IDs of remedies 
	 *                     which are contained within each symptom branch
	 */
	public void setDisplaySymptomRemedyID(final boolean value) { 
		displaySymptomRemedyID = value;
		save();
	}

	/**
	 * Get if the subclause in the currently selected repertory should be also searched
	 * 
	 * @return True if the subclause in the currently selected repertory should be also searched
	 */
	public boolean getSearchInSynonymsRepertory() { return searchInSynonymsRepertory; }

	/**
	 * Set if the subclause in the currently selected repertory should be also searched
	 * 
	 * @param value True if the subclause in the currently selected repertory should be also searched
	 */
	public void setSearchInSynonymsRepertory(final boolean value) { 
		searchInSynonymsRepertory = value;
		save();
	}

	/**
	 * Get if the subclause in the currently selected materia medica should be also searched
	 * 
	 * @return True if the subclause in the currently selected materia medica should be also searched
	 */
	public boolean getSearchInSynonymsMateriaMedica() { return searchInSynonymsMateriaMedica; }

	/**
	 * Set if the subclause in the currently selected materia medica should be also searched
	 * 
	 * @param value True if the subclause in the currently selected materia medica should be also searched
	 */
	public void setSearchInSynonymsMateriaMedica(final boolean value) { 
		searchInSynonymsMateriaMedica = value;
		save();
	}

	/**
	 * Return number of executions after which the PMS is backed up
	 * 
	 * @return Backup PMS after this number of synopsis was started, then reset to 0
	 */
	public byte getBackupPmsAfterNumberOfExecutions() {	return backupPmsAfterNumberOfExecutions; }

	/**
	 * Set if polarities should be enabled in repertorization
	 */
	public void setPolaritiesRepertorization(final boolean value) { 
		polaritiesRepertorization = value;
		save();
	}

	/**
	 * Set if cross-references should be enabled in rubric-dialog
	 */
	public void setDisplayCrossreferencesInListdialog(final boolean value) { 
		displayCrossreferencesInListdialog = value;
		save();
	}
	
	/**
	 * Get if cross-references should be displayed in rubric-dialog
	 */
	public boolean getDisplayCrossreferencesInListdialog() {
		return displayCrossreferencesInListdialog;
	}

	/**
	 * Get if polarities in repertorization are enabled
	 * 
	 * @return True if polarities should be enabled in repertorization
	 */
	public boolean getPolarities() { return polaritiesRepertorization; }

	/**
	 * Get recently opened files
	 * 
	 * @return Recently opened files
	 */
	public String[] getRecentlyOpenedFiles() { return recentlyOpenedFiles.clone(); }

	/**
	 * Remove the file at a specific index
	 * @param index Index of the file that should be removed
	 */
	public void removeRecentlyOpenedFile(final int index) {
		// Entries after index move one slot left and the last slot becomes "". For example,
		// removing index 1 from [a,b,c,d,e] gives [a,c,d,e,""]. An index outside 0 to 4 throws at
		// the write below, while an index of 5 or more only clears the last slot.
		for (int x = index; x < recentlyOpenedFiles.length-1; x++) {
			recentlyOpenedFiles[x] = recentlyOpenedFiles[x+1];
		}
		recentlyOpenedFiles[recentlyOpenedFiles.length-1] = "";
		save();
	}

	/**
	 * Removes all recently opened files
	 */
	public void removeAllRecentlyOpenedFiles() {
		for (int x = 0; x < recentlyOpenedFiles.length; x++) {
			recentlyOpenedFiles[x] = "";
		}
		save();
	}

	/**
	 * Add string to recently open files
	 * @param file Name of the file to add
	 */
	public void setRecentlyOpenedFiles(String file) {
		// The case file extension that FileManager appends is appended first, so a name with and
		// without it are treated as the same entry.
		if (!file.toLowerCase().endsWith(StringFactory.s_("#4#$0@#7$#$$4").toLowerCase())) file += StringFactory.s_("#4#$0@#7$#$$4");
		// Is it already in there ?!
		for (int x = 0; x < recentlyOpenedFiles.length; x++) {
			// Duplicates are matched case-insensitively and leave the order unchanged, so
			// reopening a file does not move it.
			if (recentlyOpenedFiles[x].equalsIgnoreCase(file)) return;
		}
		// Find empty spot
		for (int x = 0; x < recentlyOpenedFiles.length; x++) {
			// Empty slots are marked by "", not by null. A null entry would throw at the
			// equalsIgnoreCase check above.
			if (recentlyOpenedFiles[x].equals("")) {
				recentlyOpenedFiles[x] = file;
				save();
				return;
			}
		}
		// No empty spot; just push to back
		for (int x = 1; x < recentlyOpenedFiles.length; x++) recentlyOpenedFiles[x-1] = recentlyOpenedFiles[x];
		recentlyOpenedFiles[recentlyOpenedFiles.length-1] = file;

		save();
	}


	/**
	 * Get the PMS password
	 * @return PMS password
	 */
	public String GetPMSpwd() {
		return pmsPassword;
	}

	/**
	 * Get if the options (hide show) for the split panel
	 * @return Splitpanel hide option
	 */
	public boolean GetMainSplitPanelHide() {
		return hideMainScreenRepertorization;
	}

	/**
	 * Get if the options (hide show) for the split panel
	 * @return Splitpanel hide option
	 */
	public boolean GetRepertorySplitPanelHide() {
		return hideMainScreenRepertoryList;
	}

	/**
	 * Get if the options (hide show) for the split panel
	 * @return Splitpanel hide option
	 */
	public boolean GetDesktopSplitPanelHide() {
		return hideMainScreenRepertorizationDesktops;
	}

	/**
	 * Set if the options (hide show) for the split panel
	 * @param value Hide/show the split panel
	 */
	public void SetMainSplitPanelHide(final boolean value) {
		hideMainScreenRepertorization = value;
		save();
	}

	/**
	 * Set if the options (hide show) for the split panel
	 * @param value Hide/show the split panel
	 */
	public void SetRepertorySplitPanelHide(final boolean value) {
		hideMainScreenRepertoryList = value;
		save();
	}

	/**
	 * Set if the options (hide show) for the split panel
	 * @param value Hide/show the split panel
	 */
	public void setDesktopSplitPanelHide(final boolean value) {
		hideMainScreenRepertorizationDesktops = value;
		save();
	}

	/**
	 * Set the PMS password
	 * @param pwd PMS password
	 */
	public void setPMSpwd(final String pwd) {
		pmsPassword = pwd;
		save();
	}

	/**
	 * Get the default repertory folder
	 * @return Name of the folder
	 */
	public String getFolderRepertory() {
		// Null is mapped to "" for callers, although the field itself starts out as "".
		if (defaultRepertoryFolder == null) return "";
		return defaultRepertoryFolder;
	}

	/**
	 * Set the default repertory folder
	 * @param value Name of the folder
	 */
	public void setFolderRepertory(final String value) {
		defaultRepertoryFolder = value;
		save();
	}
	
	/**
	 * Get the default materia medica folder
	 * @return Name of the folder
	 */
	public String getFolderMM() {
		if (defaultMateriaMedicaFolder == null) return "";
		return defaultMateriaMedicaFolder;
	}

	/**
	 * Set the default materia medica folder
	 * @param value Name of the folder
	 */
	public void setFolderMM(final String value) {
		defaultMateriaMedicaFolder = value;
		save();
	}

	/**
	 * Get symptom comment font size
	 * @return Symptom comment font size
	 */
	public int getSymptomCommentFontSize() { return symptomCommentFontSize; }

	/**
	 * Set symptom comment font size
	 * @param value Font size
	 */
	public void SetSymptomCommentFontSize(final int value) { 
		symptomCommentFontSize = value;
		save();
	}

	/**
	 * Get if cross references should be displayed
	 * 
	 * @return True if cross references should be displayed
	 */
	public boolean GetDisplayCrossReferences() { return displayCrossReferences; }

	/**
	 * Set if cross references should be displayed
	 * @param value True if cross references should be displayed
	 */
	public void SetDisplayCrossReferences(final boolean value) { 
		displayCrossReferences = value;
		save();
	}

	/**
	 * Set name of the symptom grade
	 * @param index Index of the grade (0 is lowest and 4 is highest)
	 * @param value Name
	 */
	public void SetSymptomGradeName(final int index, final String value) { 
		// The index must be between 0 and 4, the length of the default array. Any other index
		// throws ArrayIndexOutOfBoundsException.
		symptomGradeNames[index] = value;
		save();
	}

	/**
	 * Set value of the symptom grade
	 * @param index Index of the grade (0 is lowest and 4 is highest)
	 * @param value Value
	 */
	public void SetSymptomGradeValue(final int index, final Byte value) { 
		// This uses the same 0 to 4 range as the names. The names and values arrays are parallel,
		// and each is indexed by grade.
		symptomGradeValues[index] = value;
		save();
	}

	/**
	 * Get name of the symptom grade
	 * @param index Index of the grade (0 is lowest and 4 is highest)
	 * @return Name of the grade
	 */
	public String GetSymptomGradeName(final int index) { return symptomGradeNames[index]; }

	/**
	 * Get names of the symptom grades
	 * @return Names of the grades
	 */
	public String[] GetSymptomGradeNames() { return symptomGradeNames.clone(); }

	/**
	 * Get values of the symptom grades
	 * @return Values of the grades
	 */
	public Byte[] GetSymptomGradeValues() { return symptomGradeValues.clone(); }


	/**
	 * Get value of the symptom grade
	 * @param index Index of the grade (0 is lowest and 4 is highest)
	 * @return Value of the grade
	 */
	public Byte GetSymptomGradeValue(final int index) { return symptomGradeValues[index]; }

	/**
	 * Set name of default remedy relations
	 * @param name Name of the default remedy relations
	 */
	public void SetDefaultRemedyRelationsName(final String name) {
		defaultRemedyRelationsName = name;
		save();
	}

	/**
	 * Get name of default remedy relations
	 * @return Name of the default remedy relations
	 */
	public String GetDefaultRemedyRelationsName() {
		return defaultRemedyRelationsName;
	}

	/**
	 * Set MM editor dialog font size
	 * @param size MM editor dialog font size
	 */
	public void SetMMBrowserEditFontSize(final int size) {
		mmbrowserFontSize = size;
		save();
	}

	/**
	 * Get MM editor dialog font size
	 * @return MM editor dialog font size
	 */
	public int GetMMBrowserEditFontSize() { return mmbrowserFontSize; }

	/**
	 * Set diagnosis diagnosis edit font size
	 * @param size Dialog font size
	 */
	public void SetDiagnosisDiagnosisEditFontSize(final int size) {
		diagnosisDiagnosisEditFontSize = size;
		save();
	}

	/**
	 * Get diagnosis diagnosis edit font size
	 * @return Dialog font size
	 */
	public int GetDiagnosisDiagnosisEditFontSize() { return diagnosisDiagnosisEditFontSize; }

	/**
	 * Set additional patient edit font size
	 * @param size Additional PMS font size
	 */
	public void SetPatientAdditionalEditFontSize(final int size) {
		patientAdditionalEditFontSize = size;
		save();
	}

	/**
	 * Get additional patient edit font size
	 * @return Additional PMS font size
	 */
	public int GetPatientAdditionalEditFontSize() { return patientAdditionalEditFontSize; }

	/**
	 * Get additional PMS edit font size
	 * @return Additional PMS font size
	 */
	public int GetPMSAdditionalEditFontSize() { return pmsAdditionalEditFontSize; }

	/**
	 * Set the pms table font size
	 * @param size Pms table font size
	 */
	public void SetPMSPatientTableFontSize(final int size) { 
		pmsPatientTableFontSize = size;
		save();
	}

	/**
	 * Get the pms table font size
	 * @return Pms table font size
	 */
	public int GetPMSPatientTableFontSize() { return pmsPatientTableFontSize; }

	/**
	 * Set reversed remedy tree font size
	 * @param size Reversed remedy tree font size
	 */
	public void SetReversedRemedyTreeFontSize(final int size) {
		reversedRemedyTreeFontSize = size;
		save();
	}

	/**
	 * Get reversed remedy tree font size
	 * @return Reversed remedy tree font size
	 */
	public int GetReversedRemedyTreeFontSize() { return reversedRemedyTreeFontSize; }

	/**
	 * Set reversed result table font size
	 * @param size Reversed result table font size
	 */
	public void SetReversedResultTablefontSize(final int size) {
		reversedResultTableFontSize = size;
		save();
	}

	/**
	 * Get reversed result table font size
	 * @return Reversed result table font size
	 */
	public int GetReversedResultTablefontSize() { return reversedResultTableFontSize; }

	/**
	 * Get selected repertory preset
	 * @return Selected repertory preset
	 */
	public SearchPreset.SEARCH_PRESET GetSelectedRepertoryPreset() { return selectedSearchPreset; }

	/**
	 * Set main symptom tree font size
	 * @param size Main symptom tree font size
	 */
	public void SetMainSymptomTreeFontSize(final int size) {
		mainSymptomTreeFontSize	 = size;
		save();
	}

	/**
	 * Get main remedy-symptom tree font size
	 * @return Main remedy-symptom tree font size
	 */
	public int GetMainRemSymptomTreeFontSize() { return mainRemsymptomTreeFontSize; }

	/**
	 * Set main remedy-symptom table font size
	 * @param size Main remedy-symptom table font size
	 */
	public void SetMainRemSymptomTableFontSize(final int size) {
		mainRemsymptomTableFontSize = size;
		save();
	}

	/**
	 * Get main repertory tree font size
	 * @return Main repertory tree font size
	 */
	public int GetMainRepertoryTreeFontSize() { return mainRepertoryTreeFontSize; }

	/**
	 * Set source dialog table font size
	 * @param size Source dialog table font size
	 */
	public void SetSourceDialogTableFontSize(final int size) {
		sourcetableFontSize = size;
		save();
	}

	/**
	 * Get source dialog table font size
	 * @return Source dialog table font size
	 */
	public int GetSourceDialogTableFontSize() {	return sourcetableFontSize; }

	/**
	 * Set warning dialog table font size
	 * @param size Warning dialog table font size
	 */
	public void SetWarningDialogTableFontSize(final int size) {
		warningdialogFontSize = size;
		save();
	}

	/**
	 * Get warning dialog table font size
	 * @return Warning dialog table font size
	 */
	public int GetWarningDialogTableFontSize() { return warningdialogFontSize; }

	/**
	 * Set main repertory tree font size
	 * @param size Main repertory tree font size
	 */
	public void SetMainRepertoryTreeFontSize(final int size) {
		mainRepertoryTreeFontSize = size;
		save();
	}

	/**
	 * Get main remedy-symptom table font size
	 * @return Main remedy-symptom table font size
	 */
	public int GetMainRemSymptomTableFontSize() { return  mainRemsymptomTableFontSize; }

	/**
	 * Set main remedy-symptom tree font size
	 * @param size Main remedy-symptom tree font size
	 */
	public void SetMainRemSymptomTreeFontSize(final int size) {
		mainRemsymptomTreeFontSize = size;
		save();
	}

	/**
	 * Get main symptom tree font size
	 * @return Main symptom tree font size
	 */
	public int GetMainSymptomTreeFontSize() { return mainSymptomTreeFontSize; }

	/**
	 * Set selected repertory preset
	 * @param preset Selected repertory preset
	 */
	public void SetSelectedRepertoryPreset(final SearchPreset.SEARCH_PRESET preset) {
		selectedSearchPreset = preset;
		save();
	}

	/**
	 * Set name of repertories in a preset
	 * @param presets Names of the repertories
	 */
	public void SetPresets(final ArrayList<String> presets) {
		// The list is copied into the existing instance because the field is final and GetPreset
		// hands out this same list. A null argument just empties it.
		selectedRepertoryNames.clear();
		if (presets != null) {
			for (int x = 0; x < presets.size(); x++) {
				selectedRepertoryNames.add(presets.get(x));
			}
		}
		save();
	}

	/**
	 * Get name of repertories in preset
	 * @return Name of repertories in preset
	 */
	public ArrayList<String> GetPreset() { return selectedRepertoryNames; }

	/**
	 * Get name of default repertory
	 * @return Name of default repertory
	 */
	public String GetDefaultRepertoryName() {
		return defaultRepertoryName;
	}

	/**
	 * Set name of default repertory
	 * @param value Name of the default repertory
	 */
	public void SetDefaultRepertoryName(final String value) {
		defaultRepertoryName = value;
		save();
	}

	/**
	 * Get text for the repertory header
	 * @return Header text
	 */
	public String GetHeaderText() {
		return openRepHeaderText;
	}

	/**
	 * Set text for the repertory header
	 * @param value Header text
	 */
	public void SetHeaderText(final String value) {
		openRepHeaderText = value;
		save();
	}


	/**
	 * Get remedy double click event
	 */
	public int GetRemedyDoubleClickEvent() {
		return remedyDoubleclickEvent;
	}

	/**
	 * Set remedy double click event
	 * 
	 * @param value Remedy doubleclick event
	 */
	public void SetRemedyDoubleClickEvent(final int value) {
		remedyDoubleclickEvent = value;
		save();
	}

	public boolean getAutomaticSaveCase() {
		return automaticSaveCase;
	}

	/**
	 * Set if the case should get saved automatically
	 */
	public void SetAutomaticSaving(final boolean value) {
		automaticSaveCase = value;
		save();
	}

	/**
	 * Get if pms should be opened on synopsis startup
	 */
	public boolean GetOpenPMS() { return openPmsOnStartup; }

	/**
	 * Set if pms should be opened on startup
	 */
	public void SetOpenPMS(final boolean value) {
		openPmsOnStartup = value;
		save();
	}

	/**
	 * Save configuration to the file
	 */
	protected void save(final String fileName) {
		// The three streams are closed separately, outermost first, so that each one still gets a
		// close attempt when another close throws.
		OutputStream file = null;
		OutputStream buffer = null;
		ObjectOutput output = null;
		try {
			file = new FileOutputStream(fileName);
			buffer = new BufferedOutputStream(file);
			output = new ObjectOutputStream(buffer);
			// This serializes the whole object graph, including the preset list, the tutorial
			// lists and both grade arrays.
			output.writeObject(this);
		}
		catch (final IOException ex) {
			// A failed write is only logged. The setter that triggered it still returns normally,
			// and the in-memory value stays changed.
			Log.writeException(ex);
		}
		finally {
			try { if (output != null) output.close(); } catch (final IOException ex) { Log.writeException(ex);}
			try { if (buffer != null) buffer.close(); } catch (final IOException ex) { Log.writeException(ex);}
			try { if (file != null) file.close();     } catch (final IOException ex) { Log.writeException(ex);}
		}
	}




	private void save() {
		// The directory is concatenated as given, so it must end with a path separator. For
		// example "/opt/syn/" gives "/opt/syn/synopsis.cfg", while "/opt/syn" gives
		// "/opt/synsynopsis.cfg".
		this.save(configDirectory + configFileName);
	}





	/**	
	 * Initialize the configuration
	 * 
	 * @param install_directory Directory where Synopsis is installed
	 * @return Configuration instance
	 */
	public static Configuration init(final String install_directory) {
		ObjectInput input = null;
		InputStream file = null;
		InputStream buffer = null;
		try {
			// The file name is appended directly to the directory, so the directory needs a
			// trailing separator, the same as in save().
			file = new FileInputStream(install_directory + configFileName);
			buffer = new BufferedInputStream(file);
			input = new ObjectInputStream(buffer);
			Configuration config = (Configuration)input.readObject();
			// The directory is set on the loaded copy because the stored value can differ from the
			// directory actually used on this run.
			config.setConfigDirectory(install_directory);
			INSTANCE = config;
		}
		catch (final Exception e) {
			Log.writeException(e);
			INSTANCE = new Configuration();
			// The default instance gets the directory too, so its first setter call writes a new
			// file in place of the unreadable one.
			INSTANCE.setConfigDirectory(install_directory);
		}
		finally {
			try { if (input != null) input.close(); } catch (final IOException ex) { Log.writeException(ex);}
			try { if (buffer != null) buffer.close(); } catch (final IOException ex) { Log.writeException(ex);}
			try { if (file != null) file.close(); } catch (final IOException ex) { Log.writeException(ex);}
		}

		// This always returns the INSTANCE assigned above, since both branches set it.
		return getInstance();
	}

	/**
	 * Get current configuration
	 * 
	 * @return Configuration instance
	 */
	public static Configuration getInstance() {
		// If init was never called, this builds a default instance with a null directory. Later
		// saves then target "nullsynopsis.cfg".
		if(INSTANCE == null) {        
			INSTANCE = new Configuration();
		}
		return INSTANCE;
	}

	/**
	 * Declared after use. Static initialization still sets it to null before any static method can
	 * run.
	 */
	private static Configuration INSTANCE = null;
}
