/*
 * Holds the program's shared literals as static members. These include file names, XML element
 * names for repertory data, start and end markers for descriptor and saved-case files, separator
 * and search characters, display decorations, small numeric codes, an RTF preamble and
 * license-related values. The only work done at run time is class initialization: the field
 * initializers run in textual order, and then the static block fills the search-word set. Final
 * fields set from literals are compile-time constants that the Java compiler copies into each
 * class that uses them, so editing one means recompiling those classes. Non-final fields and
 * fields computed by StringFactory.s_ are read at run time instead, and any class can reassign the
 * non-final ones. If any initializer throws, the first use of Constants fails with
 * ExceptionInInitializerError and every later use fails with NoClassDefFoundError.
 */
package common;

import java.util.HashSet;

/**
 * Declared abstract so it cannot be created with new; it has no instance members and is used only
 * through Constants.NAME references.
 */
public abstract class Constants {

    /**
     * Holds a single folder name with no path separator and no parent directory, so it means
     * nothing until it is joined to some base location.
     */
    public static final String CASES_FOLDER = "cases";
    public static final String OpenRepTitle = "OpenRep Synopsis";
    /**
     * These are bare file names with no directory part, and each one is a final compile-time
     * constant.
     */
    public static final String PATIENTS_FILENAME = "pms_patients.xml";
    /**
     * Not final, so any class can replace this marker at run time. It is written like the
     * angle-bracketed tags below but has no matching end marker.
     */
    public static String RESTRICT_BOLD_ITALIC_FONT = "<restrict_bold_italic>";
    public static final String LANGUAGE_PACK_FILE = "langpack.dat";
    public static final String FIRST_START_FILE = "first.start";
    /**
     * Not final, so it is read when used rather than inlined, and a reassignment is seen by every
     * later reader. The literal is 600,000,000, which fits in an int because the int maximum is
     * 2,147,483,647.
     */
    public static int MINIMUM_AVAILABLE_MEMORY = 600000000;
    /**
     * A final compile-time constant, so changing 15 has no effect on already compiled users until
     * they are recompiled.
     */
    public static final int MAXIMUM_REPERTORY_LANGUAGE_CNT = 15;
    /**
     * The start and end hint delays share the value 2000 and the fade-out delay is 0. None of the
     * three is final, so they can be changed at run time.
     */
    public static int SYMPTOMTREE_HINT_START_DELAY = 2000;
    public static int SYMPTOMTREE_HINT_END_DELAY = 2000;
    public static int SYMPTOMTREE_HINT_FADEOUT_DELAY = 0;
    /**
     * A one-character String rather than a char, and not final.
     */
    public static String TUTORIAL_VIDEO_ACTION_START = "@";
    /**
     * Three distinct final byte constants (0, 1 and 2). Because they are constant expressions,
     * they can serve as case labels in a switch on a byte.
     */
    public static final byte DISPLAY_ALL = 0;
    public static final byte DISPLAY_REPERTORY = 1;
    public static final byte DISPLAY_REPERTORIZATION = 2;
    /**
     * The grade indexes run from 0 for not important up to 4 for essential, with average at 1 even
     * though it is declared first. Because these fields are not final, they are not constant
     * expressions, so they cannot be switch case labels and must be compared with if tests.
     */
    public static byte SYMPTOM_GRADE_INDEX_AVERAGE = 1;
    public static byte SYMPTOM_GRADE_INDEX_NOT_IMPORTANT = 0;
    public static byte SYMPTOM_GRADE_INDEX_IMPORTANT = 2;
    public static byte SYMPTOM_GRADE_INDEX_VERY_IMPORTANT = 3;
    public static byte SYMPTOM_GRADE_INDEX_ESSENTIAL = 4;
    /**
     * Two non-final int codes, 1 and 0. Like the grade indexes, they are read at run time and
     * cannot be case labels.
     */
    public static int EVENTS_MMBROWSER = 1;
    public static int EVENTS_REVERSEDMM = 0;
    /**
     * Three one-character separators, ";" then "," then ".", stored as Strings. If one is passed
     * to String.split it is treated as a regular expression: ";" and "," match literally, but "."
     * matches any character, so "a.b".split(".") returns an empty array. Splitting on the third
     * one needs Pattern.quote or an escape.
     */
    public static final String REPERTORY_VALUE_DELIMITER = ";";
    public static final String REPERTORY_VALUE_DELIMITER_2 = ",";
    public static final String REPERTORY_VALUE_DELIMITER_3 = ".";
    /**
     * Section names for repertory XML. Each plural name has a singular record name further down,
     * for example remedies and remedy, or symptomSources and symptomSource.
     */
    public static final String REPERTORY_TAG_REMEDIES = "remedies";
    public static final String REPERTORY_TAG_SYMPTOMS = "symptoms";
    public static final String REPERTORY_TAG_REFERENCES = "references";
    public static final String REPERTORY_TAG_REMSYMPTOMS = "remedySymptoms";
    public static final String REPERTORY_TAG_SOURCES = "sources";
    public static final String REPERTORY_TAG_SYMPTOMSOURCES = "symptomSources";
    /**
     * Many record types reuse the same strings: every *_TAG_ID value is "id", and the remedy and
     * symptom sort-name constants are both "sortName". The string alone therefore does not
     * identify which record type a field belongs to.
     */
    public static final String REMEDY_TAG = "remedy";
    public static final String REMEDY_TAG_ID = "id";
    public static final String REMEDY_TAG_REMNAME = "remName";
    public static final String REMEDY_TAG_REMSC = "remSC";
    public static final String REMEDY_TAG_POLYCHREST = "polychrest";
    public static final String REMEDY_TAG_SORTNAME = "sortName";
    public static final String SYMPTOM_TAG = "symptom";
    public static final String SYMPTOM_TAG_ID = "id";
    public static final String SYMPTOM_TAG_SYMNAME = "symName";
    public static final String SYMPTOM_TAG_SYMCOMMENT = "symComment";
    public static final String SYMPTOM_TAG_HIDDEN = "hidden";
    public static final String SYMPTOM_TAG_SORTING_NAME = "sortName";
    public static final String SYMPTOM_TAG_ADD_TYPE = "addType";
    public static final String REFERENCE_TAG = "reference";
    public static final String REFERENCE_TAG_ID = "id";
    /**
     * Unlike the plain names, this value joins two names with a slash, and
     * REMSYMPTOM_TAG_REMGRADESOURCE joins three. Splitting on "/" gives two parts here and three
     * there.
     */
    public static final String REFERENCE_TAG_REFTYPES = "reference/type";
    public static final String REMSYMPTOM_TAG = "remedySymptom";
    public static final String REMSYMPTOM_TAG_ID = "id";
    public static final String REMSYMPTOM_TAG_REMGRADESOURCE = "remID/grade/source";
    public static final String SOURCE_TAG = "source";
    public static final String SOURCE_TAG_ID = "id";
    public static final String SOURCE_TAG_AUTHOR = "author";
    public static final String SOURCE_TAG_WORK = "work";
    public static final String SOURCE_TAG_SC = "shortcut";
    /**
     * The capitalization differs between remId and sourceId on one side and symID and
     * negativeSymID on the other. XML names are case-sensitive, so these strings must match the
     * data exactly as written.
     */
    public static final String SYMPTOMSOURCE_TAG = "symptomSource";
    public static final String SYMPTOMSOURCE_TAG_TEXT = "text";
    public static final String SYMPTOMSOURCE_TAG_ID = "id";
    public static final String SYMPTOMSOURCE_TAG_REMID = "remId";
    public static final String SYMPTOMSOURCE_TAG_SOURCEID = "sourceId";
    public static final String SYMPTOMSOURCE_TAG_NEGATIVESYMID = "negativeSymID";
    public static final String SYMPTOMSOURCE_TAG_SYMID = "symID";
    /**
     * The repertory's author and shortcut names have the same values as SOURCE_TAG_AUTHOR and
     * SOURCE_TAG_SC.
     */
    public static final String REPERTORY_TAG = "repertory";
    public static final String REPERTORY_TAG_AUTHOR = "author";
    public static final String REPERTORY_TAG_NAME = "name";
    public static final String REPERTORY_TAG_SC = "shortcut";
    /**
     * The descriptor markers are literal texts with their angle brackets included. The content
     * between a pair starts at indexOf(start) plus start.length() and ends at indexOf(end). For
     * "<name>Foo</name>", the start marker is found at 0 and has length 6, so the content begins
     * at 6, the end marker is at 9, and the content is "Foo".
     */
    public static final String DESCRIPTOR_FILE_MMPACK_TAG_START = "<mmpack>";
    public static final String DESCRIPTOR_FILE_MMPACK_TAG_END = "</mmpack>";
    /**
     * DESCRIPTOR_FILE_NAME_TAG_START and DESCRIPTOR_FILE_RECORD_NAME_TAG_START are both "<name>",
     * and their end markers are both "</name>". A text search finds either one the same way; only
     * where the match sits relative to "<record>" tells them apart.
     */
    public static final String DESCRIPTOR_FILE_NAME_TAG_START = "<name>";
    public static final String DESCRIPTOR_FILE_NAME_TAG_END = "</name>";
    public static final String DESCRIPTOR_FILE_AUTHOR_TAG_START = "<author>";
    public static final String DESCRIPTOR_FILE_AUTHOR_TAG_END = "</author>";
    public static final String DESCRIPTOR_FILE_DIRECTORY_TAG_START = "<directory>";
    public static final String DESCRIPTOR_FILE_DIRECTORY_TAG_END = "</directory>";
    public static final String DESCRIPTOR_FILE_RECORD_TAG_START = "<record>";
    public static final String DESCRIPTOR_FILE_RECORD_TAG_END = "</record>";
    public static final String DESCRIPTOR_FILE_RECORD_NAME_TAG_START = "<name>";
    public static final String DESCRIPTOR_FILE_RECORD_NAME_TAG_END = "</name>";
    public static final String DESCRIPTOR_FILE_RECORD_FILENAME_TAG_START = "<file_name>";
    public static final String DESCRIPTOR_FILE_RECORD_FILENAME_TAG_END = "</file_name>";
    public static final String DESCRIPTOR_FILE_RECORD_ADDITIONALPOSITION_TAG_START = "<additional_text_position>";
    public static final String DESCRIPTOR_FILE_RECORD_ADDITIONALPOSITION_TAG_END = "</additional_text_position>";
    /**
     * The shortcut pair and the pdf pair are declared end-first, but the order of declaration has
     * no effect on their values.
     */
    public static final String DESCRIPTOR_FILE_SHORTCUT_TAG_END = "</short_cut>";
    public static final String DESCRIPTOR_FILE_SHORTCUT_TAG_START = "<short_cut>";
    public static final String DESCRIPTOR_FILE_PDF_TAG_END = "</pdf_pack>";
    public static final String DESCRIPTOR_FILE_PDF_TAG_START = "<pdf_pack>";
    public static final String DESCRIPTOR_FILE_SEARCH_DATA_FILENAME_TAG_START = "<search_data_file_name>";
    public static final String DESCRIPTOR_FILE_SEARCH_DATA_FILENAME_TAG_END = "</search_data_file_name>";
    public static final String DESCRIPTOR_FILE_ICON_TAG_START = "<icon>";
    public static final String DESCRIPTOR_FILE_ICON_TAG_END = "</icon>";
    public static final String DESCRIPTOR_FILE_CONTENT_TYPE_TAG_START = "<content_type>";
    public static final String DESCRIPTOR_FILE_CONTENT_TYPE_TAG_END = "</content_type>";
    public static final String DESCRIPTOR_FILE_BOOKMARKS_TAG_START = "<bookmarks>";
    public static final String DESCRIPTOR_FILE_BOOKMARKS_TAG_END = "</bookmarks>";
    public static final String DESCRIPTOR_FILE_BOOKMARK_TAG_START = "<bookmark>";
    public static final String DESCRIPTOR_FILE_BOOKMARK_TAG_END = "</bookmark>";
    public static final String DESCRIPTOR_FILE_BOOKMARK_PAGE_TAG_START = "<page>";
    public static final String DESCRIPTOR_FILE_BOOKMARK_PAGE_TAG_END = "</page>";
    public static final String DESCRIPTOR_FILE_BOOKMARK_DESCRIPTION_TAG_START = "<description>";
    public static final String DESCRIPTOR_FILE_BOOKMARK_DESCRIPTION_TAG_END = "</description>";
    public static final String DESCRIPTOR_FILE_BOOKMARK_RECTANGLES_TAG_START = "<rectangles>";
    public static final String DESCRIPTOR_FILE_BOOKMARK_RECTANGLES_TAG_END = "</rectangles>";
    public static final String DESCRIPTOR_FILE_BOOKMARK_RECTANGLE_TAG_START = "<rectangle>";
    public static final String DESCRIPTOR_FILE_BOOKMARK_RECTANGLE_TAG_END = "</rectangle>";
    /**
     * Four edge markers for a rectangle: left, top, right and bottom.
     */
    public static final String DESCRIPTOR_FILE_BOOKMARK_RECTANGLES_LEFT_TAG_START = "<left>";
    public static final String DESCRIPTOR_FILE_BOOKMARK_RECTANGLES_LEFT_TAG_END = "</left>";
    public static final String DESCRIPTOR_FILE_BOOKMARK_RECTANGLES_TOP_TAG_START = "<top>";
    public static final String DESCRIPTOR_FILE_BOOKMARK_RECTANGLES_TOP_TAG_END = "</top>";
    public static final String DESCRIPTOR_FILE_BOOKMARK_RECTANGLES_RIGHT_TAG_START = "<right>";
    public static final String DESCRIPTOR_FILE_BOOKMARK_RECTANGLES_RIGHT_TAG_END = "</right>";
    public static final String DESCRIPTOR_FILE_BOOKMARK_RECTANGLES_BOTTOM_TAG_START = "<bottom>";
    public static final String DESCRIPTOR_FILE_BOOKMARK_RECTANGLES_BOTTOM_TAG_END = "</bottom>";
    /**
     * Same text as SaveFile_Tag_Comment, so both formats share the "<comment>" marker.
     */
    public static final String DESCRIPTOR_FILE_COMMENT_TAG_START = "<comment>";
    public static final String DESCRIPTOR_FILE_COMMENT_TAG_END = "</comment>";
    /**
     * A complete, empty RTF document. Its font table defines f0 through f10. Its color table
     * starts with an empty entry, so \cf1 is black, \cf2 is grey 180,180,180, \cf3 is green
     * 0,100,0, \cf4 is red 160,0,0 and \cf5 is blue 0,0,130. It ends with \par and the closing
     * brace, so anything placed after that brace falls outside the document group and has to go
     * before it instead.
     */
    public static final String RTF_FILE_BEGINNING = "{\\rtf1\\ansi{\\fonttbl{\\f0\\froman\\fprq2\\fcharset0 Nimbus Roman No9 L{\\*\\falt Times New Roman};}{\\f1\\froman\\fprq0\\fcharset128 ;}{\\f2\\fswiss\\fprq2\\fcharset0 Nimbus Sans L{\\*\\falt Arial};}{\\f3\\fnil\\fprq2\\fcharset128 AR PL UMing CN;}{\\f4\\fnil\\fprq2\\fcharset128 AlMateen;}{\\f5\\froman\\fprq2\\fcharset128 DejaVu Serif;}{\\f6\\froman\\fprq2\\fcharset128 Bitstream Vera Serif;}{\\f7\\froman\\fprq2\\fcharset128 Lucida Bright;}{\\f8\\froman\\fprq2\\fcharset128 Nimbus Roman No9 L{\\*\\falt Times New Roman};}{\\f9\\froman\\fprq0\\fcharset128 ;}{\\f10\\fnil\\fprq2\\fcharset0 DejaVu Sans;}}{\\colortbl;\\red0\\green0\\blue0;\\red180\\green180\\blue180;\\red0\\green100\\blue0;\\red160\\green0\\blue0;\\red0\\green0\\blue130;} \\par }";
    /**
     * The saved-case markers come in pairs, where the name ending in "End" holds the closing form
     * of the same tag.
     */
    public static final String SaveFile_Tag_Header = "<header>";
    public static final String SaveFile_Tag_HeaderEnd = "</header>";
    public static final String SaveFile_Tag_Data = "<repertorization>";
    public static final String SaveFile_Tag_DataEnd = "</repertorization>";
    public static final String SaveFile_Tag_RemSortOrder = "<rem_sort_order>";
    public static final String SaveFile_Tag_RemSortOrderEnd = "</rem_sort_order>";
    public static final String SaveFile_Tag_RemID = "<rem_id>";
    public static final String SaveFile_Tag_RemIDEnd = "</rem_id>";
    public static final String SaveFile_Tag_RemPoly = "<rem_poly>";
    public static final String SaveFile_Tag_RemPolyEnd = "</rem_poly>";
    public static final String SaveFile_Tag_Remedies = "<remedies>";
    public static final String SaveFile_Tag_RemediesEnd = "</remedies>";
    public static final String SaveFile_Tag_DiagnosisDate = "<diagnosis_date>";
    public static final String SaveFile_Tag_DiagnosisDateEnd = "</diagnosis_date>";
    public static final String SaveFile_Tag_PrescriptionDate = "<prescription_date>";
    public static final String SaveFile_Tag_PrescriptionDateEnd = "</prescription_date>";
    public static final String SaveFile_Tag_Diagnosis = "<diagnosis>";
    public static final String SaveFile_Tag_DiagnosisEnd = "</diagnosis>";
    public static final String SaveFile_Tag_Prescription = "<prescription>";
    public static final String SaveFile_Tag_PrescriptionEnd = "</prescription>";
    public static final String SaveFile_Tag_Symptom = "<symptom>";
    public static final String SaveFile_Tag_SymptomEnd = "</symptom>";
    public static final String SaveFile_Tag_SymptomGrade = "<symptom_grade>";
    public static final String SaveFile_Tag_SymptomGradeEnd = "</symptom_grade>";
    public static final String SaveFile_Tag_SymptomIgnore = "<symptom_ignore>";
    public static final String SaveFile_Tag_SymptomIgnoreEnd = "</symptom_ignore>";
    public static final String SaveFile_Tag_SymptomRelativeGrade = "<relative_symptom_grade>";
    public static final String SaveFile_Tag_SymptomRelativeGradeEnd = "</relative_symptom_grade>";
    public static final String SaveFile_Tag_RepertoryName = "<repertory_name>";
    public static final String SaveFile_Tag_RepertoryNameEnd = "</repertory_name>";
    public static final String SaveFile_Tag_PolarityName = "<polarity_name>";
    public static final String SaveFile_Tag_PolarityNameEnd = "</polarity_name>";
    public static final String SaveFile_Tag_SymptomName = "<symptom_name>";
    public static final String SaveFile_Tag_SymptomNameEnd = "</symptom_name>";
    public static final String SaveFile_Tag_RemedyName = "<remedy_name>";
    public static final String SaveFile_Tag_RemedyNameEnd = "</remedy_name>";
    public static final String SaveFile_Tag_ShortDescription = "<short_description>";
    public static final String SaveFile_Tag_ShortDescriptionEnd = "</short_description>";
    public static final String SaveFile_Tag_PolychrestSection = "<polychrests>";
    public static final String SaveFile_Tag_PolychrestSectionEnd = "</polychrests>";
    public static final String SaveFile_Tag_Polychrest = "<polychrest>";
    public static final String SaveFile_Tag_PolychrestEnd = "</polychrest>";
    public static final String SaveFile_Tag_RemedyGrade = "<remedy_grade>";
    public static final String SaveFile_Tag_RemedyGradeEnd = "</remedy_grade>";
    public static final String SaveFile_Tag_RemedyAddition = "<remedy_addition>";
    public static final String SaveFile_Tag_RemedyAdditionEnd = "</remedy_additiom>";
    public static final String SaveFile_Tag_RemedyShortCut = "<remedy_shortcut>";
    public static final String SaveFile_Tag_RemedyShortCutEnd = "</remedy_shortcut>";
    public static final String SaveFile_Tag_PatientName = "<patient_name>";
    public static final String SaveFile_Tag_PatientNameEnd = "</patient_name>";
    public static final String SaveFile_Tag_Comment = "<comment>";
    public static final String SaveFile_Tag_CommentEnd = "</comment>";
    public static final String SaveFile_Tag_MaximumGrade = "<maximum_grade>";
    public static final String SaveFile_Tag_MaximumGradeEnd = "</maximum_grade>";
    /**
     * This marker and its end marker omit the closing ">", so "<desktop" is a prefix of
     * SaveFile_Tag_DesktopFilter. A search for it also matches every "<desktop>".
     */
    public static final String SaveFile_Tag_Desktop = "<desktop";
    public static final String SaveFile_Tag_DesktopEnd = "</desktop";
    public static final String SaveFile_Tag_PositiveFilter = "<positive_filter>";
    public static final String SaveFile_Tag_PositiveFilterEnd = "</positive_filter>";
    public static final String SaveFile_Tag_CombinedName = "<combined_name>";
    /**
     * The right-to-left pair is declared between the combined-name start and end markers, but
     * declaration order does not change any value.
     */
    public static final String SaveFile_Tag_RightToLeftAlign = "<right_to_left>";
    public static final String SaveFile_Tag_RightToLeftAlignEnd = "</right_to_left>";
    public static final String SaveFile_Tag_CombinedNameEnd = "</combined_name>";
    public static final String SaveFile_Tag_NegativeFilter = "<negative_filter>";
    public static final String SaveFile_Tag_NegativeFilterEnd = "</negative_filter>";
    public static final String SaveFile_Tag_Position = "<position>";
    public static final String SaveFile_Tag_PositionEnd = "</position>";
    /**
     * The symptom id marker is "<sym_id>", not "<id>".
     */
    public static final String SaveFile_Tag_ID = "<sym_id>";
    public static final String SaveFile_Tag_IDEnd = "</sym_id>";
    public static final String SaveFile_Tag_DesktopFilter = "<desktop>";
    public static final String SaveFile_Tag_DesktopFilterEnd = "</desktop>";
    /**
     * A fixed four-character header value, final and inlined into callers.
     */
    public static final String SaveFile_Header = "V001";
    /**
     * The token is delimited by dollar signs on both sides, so a String.replace of this exact text
     * substitutes it wherever it appears.
     */
    public static final String INSTALL_DIR_TOKEN = "$INSTALL_DIR$";
    /**
     * The search syntax characters are all distinct chars: '.', '*', ' ', ';', '"' and '-'.
     * MATCH_ALL is the char form of the text in REPERTORY_VALUE_DELIMITER_3.
     */
    public static final char MATCH_ALL = '.';
    public static final char PREV_MATCH_ALL = '*';
    public static final char SPACE = ' ';
    public static final char SPLIT_CHAR = ';';
    public static final char EXACT_MATCH_CHAR = '"';
    public static final char NEGATIVE_CHAR = '-';
    /**
     * The grade decoration wraps a value in brackets and adds a trailing space. Joining "(" with
     * 3, then ") ", then Headache gives "(3) Headache".
     */
    public static final String REMSYMPTOM_GRADE_START = "(";
    public static final String REMSYMPTOM_GRADE_END = ") ";
    /**
     * The count decoration starts with a space, so Headache plus " [" plus 12 plus "]" gives
     * "Headache [12]". SYMPTOM_SPECIAL_START begins with " [" as well, so a search for the count
     * start also finds special markers.
     */
    public static final String SYMPTOM_COUNT_START = " [";
    public static final String SYMPTOM_COUNT_END = "]";
    public static final String SYMPTOM_SPECIAL_START = " [#";
    public static final String SYMPTOM_SPECIAL_END = "#]";
    /**
     * The id decoration follows the same leading-space pattern with braces, giving for example
     * "Headache {42}".
     */
    public static final String SYMPTOM_ID_START = " {";
    public static final String SYMPTOM_ID_END = "}";
    /**
     * The char separator has no trailing space, unlike SYMPTOM_FRAGMENT_FULL_SEPARATOR. Splitting
     * "Head, pain" on ',' therefore leaves " pain" with a leading space.
     */
    public static final char SYMPTOM_FRAGMENT_SEPARATOR = ',';
    /**
     * The reference is final, but the set itself can still be changed. It is created here, before
     * the static block below adds its entries, because initializers run in textual order.
     */
    public static final HashSet<String> MMBrowser_RestrictedSearchWords = new HashSet<>();
    /**
     * A final double literal, so it is a compile-time constant inlined into callers.
     */
    public static final double POLARITY_THRESHOLD = 0.68;
    /**
     * Computed by StringFactory.s_ during class initialization, so it is not a compile-time
     * constant and is read at run time. StringFactory needs no import, so it is in this package.
     */
    public static final String LicenseText = StringFactory.s_("#$@$#70");
    public static final String LicenseRestriction_Separator = StringFactory.s_("#86#35");
    /**
     * Two three-character version strings. Both are final literals and are inlined.
     */
    public static final String LicenseVersionInfo = "S01";
    public static final String LicenseVersionInfoInternetCheck = "X01";
    /**
     * Start and end marker pairs, brackets included, with the same indexOf pattern as the
     * descriptor tags.
     */
    public static final String LicenseStart_Start = "<s>";
    public static final String LicenseStart_End = "</s>";
    public static final String LicenseEnd_Start = "<e>";
    public static final String LicenseEnd_End = "</e>";
    /**
     * A final literal that ends with a slash, so a file name appended directly forms a path
     * beneath it.
     */
    public static final String upgradeURL = "http://www.repertory-vendor.example/updates/";
    /**
     * Both values are produced by StringFactory.s_ and are not final, so they can be replaced at
     * run time and callers always see the current value.
     */
    public static String KeyURL = StringFactory.s_("#66#$06#94#$$0#$6#5#49#$05#93#93#4#66#69#7$#79#69#90#75#94#66#83#69#68#70#67#68#79#4#69#88#77#5#65#79#83#89#@6#@7#4#94#8@#94");
    public static String VersionURL = StringFactory.s_("#66#$06#94#$$0#$6#5#49#$05#93#93#4#66#69#7$#79#69#90#75#94#66#83#69#68#70#67#68#79#4#69#88#77#5#89#83#68#$$7#9@#79#88#89#67#69#68#4#94#8@#94");
    /**
     * Final but computed through a method call, so it is not a compile-time constant and is
     * evaluated once during class initialization.
     */
    public static final String password_start = StringFactory.s_("#$06#63#$06");
    /**
     * Twelve entries, at indexes 0 to 11, each computed by StringFactory.s_ during class
     * initialization. Neither the field nor the array elements are final, so code can swap the
     * whole array or overwrite a single entry.
     */
    public static String[] repertory_passwords = {StringFactory.s_("#75#58#88#37#$$#9$#$$0#5@#7$#$@4#30#$09#65#$@3#$@3#80#$$3#6#@4#75#@6#$$7"),
                                                  StringFactory.s_("#76#59#94#55#70#78#95#45#93#$7#5#76#$$6#77#66#@6#$$7#70#70#8@"),
                                                  StringFactory.s_("#$7#$@@#9#$$4#98#@6#7$#$@4#6#75#$$#@$#66#$8#$@#78#77#76#@7"),
                                                  StringFactory.s_("#75#6$#70#4$#$04#9@#59#37#96#@5#70#94#9#@6#67#89#8@#$$7#75"),
                                                  StringFactory.s_("#70#$$7#$06#$$0#9@#$7#8@#$09#$$6#30#3#$$7#89#8@#70#89#88#@4#5"),
                                                  StringFactory.s_("#75#4@#$5#4$#95#$$5#39#5@#$$3#$7#$06#@5#75#$$0#$@$#68#7@#$$0"),
                                                  StringFactory.s_("#75#6$#93#88#3$#$5#$08#83#@@#70#$$#@$#75#99"),
                                                  StringFactory.s_("#70#80#$$6#$06#$08#@5#9$#63#$0@#65#$$9#96#$8#$$6#3$#89#75"),
                                                  StringFactory.s_("#$@6#40#$@#46#@@#68#95#$$$#$@@#77#$08#$4#@5#$06#68#$04#@@#@$#$07#$$@"),
                                                  StringFactory.s_("#75#58#3$#64#77#$@4#$$0#36#75#@7#9#30#3$#@9#7$#@$#6#$$0"),
                                                  StringFactory.s_("#9@#9@#30#58#78#$@$#$$4#85#$9#$6#@4#$07#90#$03#$$9#$7#$$@#75#65"),
                                                  StringFactory.s_("#$5#58#@#$$9#@7#87#$09#55#9@#$04#$@#$7#65#$08#75#78#@9#$@3#73") };
    /**
     * Holds exactly two spaces.
     */
    public static final String CONSOLE_LEADING_SPACES = "  ";
    public static final String CONSOLE_LEADING_COMMAND_STRING = "";
    /**
     * The file format uses four distinct chars: ':' for ids, '#' for values, '"' around text and
     * ';' between multiple values.
     */
    public static final char FILE_ID_SEPARATOR = ':';
    public static final char FILE_VALUE_SEPARATOR = '#';
    public static final char FILE_TEXT_VALUE_DELIM = '"';
    public static final char FILE_MULTIPLE_VALUE_SEPARATOR = ';';
    /**
     * Search input separates multiple values with ',', while files use ';'
     * (FILE_MULTIPLE_VALUE_SEPARATOR).
     */
    public static final char SEARCH_MULTIPLE_VALUE_SEPARATOR = ',';
    /**
     * Joining a name with this separator and HTML_FILE_EXTENSION gives, for example, "index" plus
     * "." plus "htm", which is "index.htm".
     */
    public static final String FILE_EXTENSION_SEPARATOR = ".";
    public static final String HTML_FILE_EXTENSION = "htm";
    /**
     * The full separator is the comma plus one space, so joining "Head" and "pain" gives "Head,
     * pain".
     */
    public static final String SYMPTOM_FRAGMENT_FULL_SEPARATOR = ", ";
    /**
     * The symptom delimiter is a carriage return and the remedy delimiter is a vertical bar.
     */
    public static final char LIST_DIALOG_SYMPTOM_DELIMINATOR = '\r';
    public static final char LIST_DIALOG_REMEDY_DELIMINATOR = '|';
    /**
     * License types 0 to 3 plus DEMO at -1. DEMO is the only negative value, which a signed byte
     * holds directly, so it sorts below all the others.
     */
    public static final byte LICENSE_TYPE_COMPLETE = 0;
    public static final byte LICENSE_TYPE_MMPACK_1 = 1;
    public static final byte LICENSE_TYPE_MMPACK_2 = 2;
    public static final byte LICENSE_TYPE_MMPACK_BASIC = 3;
    public static final byte LICENSE_TYPE_DEMO = -1;



    static {
        // Runs once, after every field initializer above. Each entry is lowercase and
        // HashSet.contains matches exactly, so "the" is found while "The" is not unless the caller
        // lowercases first. The block adds 89 distinct words, and adding a duplicate would leave
        // the size unchanged.
        MMBrowser_RestrictedSearchWords.add("in");
        MMBrowser_RestrictedSearchWords.add("of");
        MMBrowser_RestrictedSearchWords.add("and");
        MMBrowser_RestrictedSearchWords.add("the");
        MMBrowser_RestrictedSearchWords.add("to");
        MMBrowser_RestrictedSearchWords.add("not");
        MMBrowser_RestrictedSearchWords.add("it");
        MMBrowser_RestrictedSearchWords.add("on");
        MMBrowser_RestrictedSearchWords.add("with");
        MMBrowser_RestrictedSearchWords.add("be");
        MMBrowser_RestrictedSearchWords.add("by");
        MMBrowser_RestrictedSearchWords.add("is");
        MMBrowser_RestrictedSearchWords.add("which");
        MMBrowser_RestrictedSearchWords.add("or");
        MMBrowser_RestrictedSearchWords.add("as");
        MMBrowser_RestrictedSearchWords.add("but");
        MMBrowser_RestrictedSearchWords.add("for");
        MMBrowser_RestrictedSearchWords.add("that");
        MMBrowser_RestrictedSearchWords.add("has");
        MMBrowser_RestrictedSearchWords.add("this");
        MMBrowser_RestrictedSearchWords.add("very");
        MMBrowser_RestrictedSearchWords.add("have");
        MMBrowser_RestrictedSearchWords.add("one");
        MMBrowser_RestrictedSearchWords.add("so");
        MMBrowser_RestrictedSearchWords.add("when");
        MMBrowser_RestrictedSearchWords.add("he");
        MMBrowser_RestrictedSearchWords.add("if");
        MMBrowser_RestrictedSearchWords.add("are");
        MMBrowser_RestrictedSearchWords.add("there");
        MMBrowser_RestrictedSearchWords.add("been");
        MMBrowser_RestrictedSearchWords.add("at");
        MMBrowser_RestrictedSearchWords.add("no");
        MMBrowser_RestrictedSearchWords.add("well");
        MMBrowser_RestrictedSearchWords.add("an");
        MMBrowser_RestrictedSearchWords.add("had");
        MMBrowser_RestrictedSearchWords.add("more");
        MMBrowser_RestrictedSearchWords.add("can");
        MMBrowser_RestrictedSearchWords.add("his");
        MMBrowser_RestrictedSearchWords.add("would");
        MMBrowser_RestrictedSearchWords.add("about");
        MMBrowser_RestrictedSearchWords.add("was");
        MMBrowser_RestrictedSearchWords.add("will");
        MMBrowser_RestrictedSearchWords.add("who");
        MMBrowser_RestrictedSearchWords.add("then");
        MMBrowser_RestrictedSearchWords.add("they");
        MMBrowser_RestrictedSearchWords.add("most");
        MMBrowser_RestrictedSearchWords.add("these");
        MMBrowser_RestrictedSearchWords.add("any");
        MMBrowser_RestrictedSearchWords.add("only");
        MMBrowser_RestrictedSearchWords.add("up");
        MMBrowser_RestrictedSearchWords.add("much");
        MMBrowser_RestrictedSearchWords.add("some");
        MMBrowser_RestrictedSearchWords.add("were");
        MMBrowser_RestrictedSearchWords.add("may");
        MMBrowser_RestrictedSearchWords.add("them");
        MMBrowser_RestrictedSearchWords.add("even");
        MMBrowser_RestrictedSearchWords.add("than");
        MMBrowser_RestrictedSearchWords.add("their");
        MMBrowser_RestrictedSearchWords.add("such");
        MMBrowser_RestrictedSearchWords.add("also");
        MMBrowser_RestrictedSearchWords.add("do");
        MMBrowser_RestrictedSearchWords.add("where");
        MMBrowser_RestrictedSearchWords.add("its");
        MMBrowser_RestrictedSearchWords.add("could");
        MMBrowser_RestrictedSearchWords.add("because");
        MMBrowser_RestrictedSearchWords.add("him");
        MMBrowser_RestrictedSearchWords.add("while");
        MMBrowser_RestrictedSearchWords.add("those");
        MMBrowser_RestrictedSearchWords.add("we");
        MMBrowser_RestrictedSearchWords.add("too");
        MMBrowser_RestrictedSearchWords.add("made");
        MMBrowser_RestrictedSearchWords.add("almost");
        MMBrowser_RestrictedSearchWords.add("etc");
        MMBrowser_RestrictedSearchWords.add("my");
        MMBrowser_RestrictedSearchWords.add("did");
        MMBrowser_RestrictedSearchWords.add("yet");
        MMBrowser_RestrictedSearchWords.add("does");
        MMBrowser_RestrictedSearchWords.add("should");
        MMBrowser_RestrictedSearchWords.add("how");
        MMBrowser_RestrictedSearchWords.add("she");
        MMBrowser_RestrictedSearchWords.add("ever");
        MMBrowser_RestrictedSearchWords.add("her");
        MMBrowser_RestrictedSearchWords.add("having");
        MMBrowser_RestrictedSearchWords.add("us");
        MMBrowser_RestrictedSearchWords.add("get");
        MMBrowser_RestrictedSearchWords.add("our");
        MMBrowser_RestrictedSearchWords.add("me");
        MMBrowser_RestrictedSearchWords.add("put");
        // This is the last addition. The final reference does not stop other classes from later
        // calling add or remove on the set.
        MMBrowser_RestrictedSearchWords.add("you");
    }
}
