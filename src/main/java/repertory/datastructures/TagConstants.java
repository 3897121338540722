/*
 * String tags that mark values in the program's text files: the repertory list, the materia medica
 * list, the notes file and the repertory descriptor. Each START constant is an opening tag, and
 * its END partner is the same name with a leading slash; together each pair brackets one value.
 * The class only holds constants and cannot be instantiated.
 */
package repertory.datastructures;

/**
 * Tags of the repertory descriptor (.rd), the repertory and materia medica list files and the notes file.
 */
public final class TagConstants {

    /**
     * Private, so no instance can be created.
     */
    private TagConstants() {
    }

    // repertory list file
    public static final String REPERTORY_FILE_REPERTORY_TAG_END = "</repertory>";
    public static final String REPERTORY_FILE_FILENAME_TAG_START = "<file_name>";
    public static final String REPERTORY_FILE_FILENAME_TAG_END = "</file_name>";

    // materia medica list file
    public static final String MM_FILE_REPERTORY_TAG_END = "</materia_medica>";
    /**
     * These are the same strings as the repertory list's file-name tags, so a file-name entry
     * reads the same in both list files.
     */
    public static final String MM_FILE_FILENAME_TAG_START = "<file_name>";
    public static final String MM_FILE_FILENAME_TAG_END = "</file_name>";

    // notes file
    public static final String NOTES_FILE_NOTE_TAG_START = "<note>";
    /**
     * Notes file tags: one pair for a note, one for its description and one for its text.
     */
    public static final String NOTES_FILE_NOTE_TAG_END = "</note>";
    public static final String NOTES_FILE_DESCRIPTION_TAG_START = "<description>";
    public static final String NOTES_FILE_DESCRIPTION_TAG_END = "</description>";
    public static final String NOTES_FILE_TEXT_TAG_START = "<text>";
    public static final String NOTES_FILE_TEXT_TAG_END = "</text>";

    // repertory descriptor
    public static final String REPERTORY_DESCRIPTOR_FILE_NAME_TAG_START = "<name>";
    public static final String REPERTORY_DESCRIPTOR_FILE_NAME_TAG_END = "</name>";
    public static final String REPERTORY_DESCRIPTOR_FILE_AUTHOR_TAG_START = "<author>";
    public static final String REPERTORY_DESCRIPTOR_FILE_AUTHOR_TAG_END = "</author>";
    public static final String REPERTORY_DESCRIPTOR_FILE_SHORTCUT_TAG_START = "<short_cut>";
    public static final String REPERTORY_DESCRIPTOR_FILE_SHORTCUT_TAG_END = "</short_cut>";
    /**
     * Each pair from here to the history tags brackets the name of one data file of the repertory,
     * such as its remedy, symptom, remedy-symptom, references or sources file.
     */
    public static final String REPERTORY_DESCRIPTOR_FILE_REMEDY_NAME_TAG_START = "<remedy_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_REMEDY_NAME_TAG_END = "</remedy_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_SYMPTOM_NAME_TAG_START = "<symptom_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_SYMPTOM_NAME_TAG_END = "</symptom_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_REMSYMPTOM_NAME_TAG_START = "<remsymptom_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_REMSYMPTOM_NAME_TAG_END = "</remsymptom_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_REFERENCES_TAG_START = "<references_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_REFERENCES_TAG_END = "</references_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_SOURCES_TAG_START = "<sources_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_SOURCES_TAG_END = "</sources_file>";
    /**
     * Names the file holding the symptom tree and the file holding the main symptoms.
     */
    public static final String REPERTORY_DESCRIPTOR_FILE_SYMPTOMTREE_TAG_START = "<symptom_tree_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_SYMPTOMTREE_TAG_END = "</symptom_tree_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_MAINSYMPTOM_TAG_START = "<main_symptoms_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_MAINSYMPTOM_TAG_END = "</main_symptoms_file>";
    /**
     * Name the files with the symptom sources and the symptom comments.
     */
    public static final String REPERTORY_DESCRIPTOR_FILE_SYMPTOMSOURCE_TAG_START = "<symptom_sources_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_SYMPTOMSOURCE_TAG_END = "</symptom_sources_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_SYMPTOMCOMMENT_TAG_START = "<symptom_comments_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_SYMPTOMCOMMENT_TAG_END = "</symptom_comments_file>";
    /**
     * Name the reversed materia medica file, the objects file and the file that links objects to
     * symptoms.
     */
    public static final String REPERTORY_DESCRIPTOR_FILE_REVMM_TAG_START = "<reversed_mm_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_REVMM_TAG_END = "</reversed_mm_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_OBJECTS_TAG_START = "<objects_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_OBJECTS_TAG_END = "</objects_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_OBJSYM_TAG_START = "<object_symptoms_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_OBJSYM_TAG_END = "</object_symptoms_file>";
    /**
     * Name the search data file, the combinations file and the history file.
     */
    public static final String REPERTORY_DESCRIPTOR_FILE_SEARCH_DATA_FILENAME_TAG_START = "<search_data_file_name>";
    public static final String REPERTORY_DESCRIPTOR_FILE_SEARCH_DATA_FILENAME_TAG_END = "</search_data_file_name>";
    public static final String REPERTORY_DESCRIPTOR_FILE_COMBINATIONS_TAG_START = "<combinations_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_COMBINATIONS_TAG_END = "</combinations_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_HISTORY_TAG_START = "<history_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_HISTORY_TAG_END = "</history_file>";
    /**
     * Brackets the repertory's maximum grade.
     */
    public static final String REPERTORY_DESCRIPTOR_FILE_MAXGRADE_TAG_START = "<maximum_grade>";
    public static final String REPERTORY_DESCRIPTOR_FILE_MAXGRADE_TAG_END = "</maximum_grade>";
    /**
     * These two hold the <read_only> and </read_only> tags.
     */
    public static final String REPERTORY_DESCRIPTOR_FILE_CAN_EDIT_TAG_START = "<read_only>";
    public static final String REPERTORY_DESCRIPTOR_FILE_CAN_EDIT_TAG_END = "</read_only>";
    /**
     * Flags for right-to-left display and for using expanded branches.
     */
    public static final String REPERTORY_DESCRIPTOR_RIGHTTOLEFT_ALIGNMENT_TAG_START = "<right_to_left>";
    public static final String REPERTORY_DESCRIPTOR_RIGHTTOLEFT_ALIGNMENT_TAG_END = "</right_to_left>";
    public static final String REPERTORY_DESCRIPTOR_USE_EXPAND_BRANCHES_START = "<use_expanded_branches>";
    public static final String REPERTORY_DESCRIPTOR_USE_EXPAND_BRANCHES_END = "</use_expanded_branches>";
    /**
     * Brackets the synonyms of the repertory.
     */
    public static final String REPERTORY_DESCRIPTOR_SYNONYMS_TAG_START = "<synonyms>";
    public static final String REPERTORY_DESCRIPTOR_SYNONYMS_TAG_END = "</synonyms>";
    /**
     * Brackets the remedy relations.
     */
    public static final String REPERTORY_DESCRIPTOR_FILE_REMEDY_RELATIONS_TAG_START = "<remedy_relations>";
    public static final String REPERTORY_DESCRIPTOR_FILE_REMEDY_RELATIONS_TAG_END = "</remedy_relations>";
    /**
     * One text object entry; the three pairs below bracket its name, its file and whether it is
     * displayed at the beginning.
     */
    public static final String REPERTORY_DESCRIPTOR_FILE_TEXT_OBJECTS_TAG_START = "<text_object>";
    public static final String REPERTORY_DESCRIPTOR_FILE_TEXT_OBJECTS_TAG_END = "</text_object>";
    public static final String REPERTORY_DESCRIPTOR_FILE_TEXT_OBJECTS_NAME_TAG_START = "<object_name>";
    public static final String REPERTORY_DESCRIPTOR_FILE_TEXT_OBJECTS_NAME_TAG_END = "</object_name>";
    public static final String REPERTORY_DESCRIPTOR_FILE_TEXT_OBJECTS_FILE_TAG_START = "<object_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_TEXT_OBJECTS_FILE_TAG_END = "</object_file>";
    public static final String REPERTORY_DESCRIPTOR_FILE_TEXT_OBJECTS_POSITION_BR_TAG_START = "<display_at_beginning>";
    public static final String REPERTORY_DESCRIPTOR_FILE_TEXT_OBJECTS_POSITION_BR_TAG_END = "</display_at_beginning>";
    /**
     * One repertorization filter entry; the four pairs below bracket its text, its replacement,
     * its type and whether it is case-sensitive.
     */
    public static final String REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_START = "<repertorization_filter>";
    public static final String REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_END = "</repertorization_filter>";
    public static final String REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_TEXT_START = "<filter_text>";
    public static final String REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_TEXT_END = "</filter_text>";
    public static final String REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_REPLACE_START = "<filter_replace>";
    public static final String REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_REPLACE_END = "</filter_replace>";
    public static final String REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_TYPE_START = "<filter_type>";
    public static final String REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_TYPE_END = "</filter_type>";
    public static final String REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_CASE_START = "<filter_case_sensitive>";
    public static final String REPERTORY_DESCRIPTOR_REPERTORIZATION_FILTERS_CASE_END = "</filter_case_sensitive>";
}
