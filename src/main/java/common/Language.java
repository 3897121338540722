/*
 * Hands out the program's user-visible strings by integer ID. Each public int constant is an index
 * into the texts array, which starts filled with English and can be overwritten, line by line,
 * from a language file. One shared object is built either by initInstance with a file name or
 * lazily by getInstance, and callers read strings from it through getText. The constructor also
 * reads two optional markers from the file's first line. These set the flags that getBold,
 * getItalic and setComponentOrientation consult. Strings fetched before initInstance runs come
 * from whichever instance existed at that moment, so the call order decides which language a
 * caller sees.
 */
package common;

import com.tallavel.maps.compressed.StringArrayList;

import java.awt.Component;
import java.awt.Font;
import java.io.File;

import org.tallavel.log.Log;
import org.tallavel.log.LogConstants;

/**
 * The class is final and has no subclasses, so the protected constructor can be reached only from
 * code in package common. Code elsewhere gets the object through initInstance or getInstance. The
 * numeric constants below name positions in texts, and an ID's declaration order says nothing
 * about its value: each one is the zero-based array index of its English default.
 */
public final class Language {

  /**
   * Shared object returned by getInstance. It stays null until initInstance or the first
   * getInstance call. initInstance replaces it outright, so a reference taken earlier keeps
   * pointing at the old object and its old texts.
   */
  private static Language instance        = null;
  /**
   * Starts true and becomes false only when RESTRICT_BOLD_ITALIC appears in the first file line.
   * While it is false, getBold and getItalic both answer Font.PLAIN. It is also one of the two
   * flags that decide whether the first file line is dropped before texts are copied.
   */
  private boolean         defaultLanguagePack = true; //bold and italic
  /**
   * Set to true only by ALIGN_RIGHTTOLEFT in the first file line. setComponentOrientation reads it
   * for every component passed in. Nothing in this class resets it once set, but each new instance
   * starts at false.
   */
  private boolean         rightToLeft = false;


  /**
   * Marker searched for with indexOf in the first file line only, so it may sit anywhere in that
   * line, next to the other marker. Placed on a later line it has no effect, and that line is
   * loaded as an ordinary translated text at its position.
   */
  public static final String RESTRICT_BOLD_ITALIC = "<RESTRICT_BOLD_ITALIC_FONT>";
  /**
   * Second first-line marker. If a first line holds both markers, both flags change and the line
   * is still removed just once. A line holding neither marker is kept and becomes the translation
   * of ID 0.
   */
  public static final String ALIGN_RIGHTTOLEFT = "<RIGHT_TO_LEFT_ALIGNMENT>";

  /**
   * general_ok_button_text is 0. In a language file with no marker line, the very first line is
   * therefore the translation of OK. With a marker line, that translation moves to the second
   * line, because the marker line is removed before copying.
   */
  public static final int general_ok_button_text = 0;
  public static final int general_cancel_button_text = 1;
  /**
   * These two general IDs sit at 192 and 193, in the middle of the patient-case strings, rather
   * than next to 0 and 1. With the built-in table, getText(general_male_shortcut_text) returns "M"
   * and getText(general_female_shortcut_text) returns "F". A translation must go on the matching
   * file line, not near the other general texts.
   */
  public static final int general_male_shortcut_text = 192;
  public static final int general_female_shortcut_text = 193;
  
  /**
   * This dialog's IDs are not contiguous: 2 to 5 here, then 49 and 50 below. Those two sit in
   * texts between diagnosis entry 48 and configuration entry 51. The English at 49 reports a
   * malformed remedy name and shortcut, and the English at 50 reports a remedy name that already
   * exists.
   */
  public static final int addnewremedydialog_remedyname_label_text = 2;
  public static final int addnewremedydialog_remedyshortcut_label_text = 3;
  public static final int addnewremedydialog_title = 4;
  public static final int addnewremedydialog_error_001 = 5;
  public static final int addnewremedydialog_error_002 = 49;
  public static final int addnewremedydialog_error_003 = 50;
  
  /**
   * IDs 6, 7 and 8 are consecutive, and their English entries are "Symptom name", "Symptom
   * properties" and the request for a valid symptom name. The title ID 7 holds the word
   * properties, so the window title comes from the text, not from the constant's name.
   */
  public static final int addnewsymptomdialog_symptom_label_text = 6;
  public static final int addnewsymptomdialog_title = 7;
  public static final int addnewsymptomdialog_error_001 = 8;
     
  /**
   * IDs 9 to 11. The title ID 11 holds the plain English word "Remedies". Any translation at
   * position 11 therefore changes this dialog's title and nothing else, since no other constant
   * shown here uses 11.
   */
  public static final int addremedydialog_newremedybutton_button_text = 9;
  public static final int addremedydialog_availableremedies_label_text = 10;
  public static final int addremedydialog_title = 11;
  
  public static final int database_import_success_repertory_1_1 = 12;
  public static final int database_import_success_repertory_1_2 = 13;
  public static final int database_import_success_repertory_1_3 = 14;
  public static final int database_import_success_mm_1_1 = 15;
  public static final int database_import_success_mm_1_2 = 16;
  public static final int database_import_success_mm_1_3 = 17;
  /**
   * Errors 18 to 22, in ID order: a missing file, a repertory name already imported, a repertory
   * read failure, a materia medica definition read failure, and a materia medica name already
   * imported. 19 and 22 are the same message for two kinds of data and are kept as separate IDs,
   * so a file can word them differently.
   */
  public static final int database_add_repertory_error_001 = 18;
  public static final int database_add_repertory_error_002 = 19;
  public static final int database_add_repertory_error_003 = 20;
  public static final int database_add_mm_error_001 = 21;
  public static final int database_add_mm_error_002 = 22;
  
  /**
   * Declared after the import errors but numbered 56 to 60, which places them in texts after the
   * five configuration levels 51 to 55. Their defaults run from "Desktop 1" to "Desktop 5", one
   * entry per numbered desktop.
   */
  public static final int database_desktop_1 = 56;
  public static final int database_desktop_2 = 57;
  public static final int database_desktop_3 = 58;
  public static final int database_desktop_4 = 59;
  public static final int database_desktop_5 = 60;
  
  /**
   * IDs 23 and 24 continue straight after error 22. Both English texts end in a colon with no
   * trailing space, unlike fragment 13, so anything shown after them is joined without a separator
   * unless the caller adds one.
   */
  public static final int database_write_repertory_error_001 = 23;
  public static final int database_write_mm_error_001 = 24;
  
  /**
   * IDs 25 to 28. 26 is the all-desktops label in capitals, and 28 is the message asking for at
   * least one desktop to be selected. 27 ends with a colon, like other prompt labels in the table.
   */
  public static final int desktopsdialog_desktops_label = 25;
  public static final int desktopsdialog_all_desktops_label = 26;
  public static final int desktopsdialog_main_caption = 27;
  public static final int desktopsdialog_error_001 = 28;
  
  /**
   * IDs 29 to 48 run in one unbroken block. Several English texts repeat: 29 and 43 are both
   * "Date", and 35 and 40 are both "Delete". They are separate positions, so one translation file
   * can give each place its own wording.
   */
  public static final int diagnosisdialog_date_label = 29;
  public static final int diagnosisdialog_description_label = 30;
  public static final int diagnosisdialog_casedescription_label = 31;
  public static final int diagnosisdialog_prescribedremedy_label = 32;
  public static final int diagnosisdialog_availablediagnoses_label = 33;
  public static final int diagnosisdialog_addprescription_button = 34;
  public static final int diagnosisdialog_deleteprescription_button = 35;
  public static final int diagnosisdialog_loadrepertorization_button = 36;
  public static final int diagnosisdialog_addrepertorization_button = 37;
  public static final int diagnosisdialog_new_button = 38;
  public static final int diagnosisdialog_edit_button = 39;
  public static final int diagnosisdialog_delete_button = 40;
  public static final int diagnosisdialog_close_button = 41;
  public static final int diagnosisdialog_save_button = 42;
  public static final int diagnosisdialog_date_table = 43;
  public static final int diagnosisdialog_shortdescription_table = 44;
  public static final int diagnosisdialog_prescription_table = 45;
  /**
   * ID 46 holds "PMS - " with a trailing space, unlike the other titles, so more text is expected
   * to follow it on screen. Its neighbour 47 ends in a colon for the same kind of joining.
   */
  public static final int diagnosisdialog_title = 46;
  public static final int diagnosisdialog_addnewprescription = 47;
  public static final int diagnosisdialog_error_001 = 48;
  
  /**
   * IDs 51 to 55 hold five importance levels in rising order, from "NOT IMPORTANT" to "ESSENTIAL".
   * Going by the table, ID 52 (configuration_average) shows "STANDARD" in English, not the word
   * its name suggests.
   */
  public static final int configuration_not_important = 51;
  public static final int configuration_average = 52;
  public static final int configuration_important = 53;
  public static final int configuration_very_important = 54;
  public static final int configuration_essential = 55;

  /**
   * IDs 61 to 66 follow the desktop names 56 to 60. 63 and 64 are phrased as button hints. 61
   * repeats the "Symptom name" text of ID 6 as a separate entry.
   */
  public static final int editremedyadditionsdialog_symptomname_label = 61;
  public static final int editremedyadditionsdialog_remedyadditions_label = 62;
  public static final int editremedyadditionsdialog_addbutton_hint = 63;
  public static final int editremedyadditionsdialog_deletebutton_hint = 64;
  public static final int editremedyadditionsdialog_editgradebutton_hint = 65;
  public static final int editremedyadditionsdialog_closebutton = 66;

  /**
   * IDs 67 to 75: 67 is the heading, 68 to 71 are the four radio buttons ("text", "XML database",
   * "HTML file", "FORUM snippet") in order, and 72 to 75 are the four "include ..." checkboxes.
   * The numbered suffix of each name equals its offset within its run, so jradiobutton3 is 70.
   */
  public static final int exportdiagnosisdialog_exportdiagnosis_label = 67;
  public static final int exportdiagnosisdialog_jradiobutton1 = 68;
  public static final int exportdiagnosisdialog_jradiobutton2 = 69;
  public static final int exportdiagnosisdialog_jradiobutton3 = 70;
  public static final int exportdiagnosisdialog_jradiobutton4 = 71;
  public static final int exportdiagnosisdialog_checkbox1 = 72;
  public static final int exportdiagnosisdialog_checkbox2 = 73;
  public static final int exportdiagnosisdialog_checkbox3 = 74;
  public static final int exportdiagnosisdialog_checkbox4 = 75;

  /**
   * IDs 76 to 86. 76, 77 and 78 are consecutive lines of one notice, split across three entries,
   * so a translation has to keep three lines there. 81, 82 and 83 are the Name, Address and e-mail
   * labels of the request form.
   */
  public static final int licensedialog_label1 = 76;
  public static final int licensedialog_label2 = 77;
  public static final int licensedialog_label3 = 78;
  public static final int licensedialog_title = 79;
  public static final int licensedialog_details_label = 80;
  public static final int licensedialog_name_label = 81;
  public static final int licensedialog_address_label = 82;
  public static final int licensedialog_email_label = 83;
  public static final int licensedialog_requestlicense_button = 84;
  public static final int licensedialog_enterlicense_button = 85;
  public static final int licensedialog_error_001 = 86;
  
  /**
   * IDs 87 to 90. 88 is a one-line instruction placed above the paste box, and 89 and 90 report an
   * invalid pasted license and a failure to save it. 90's English ends without naming what it was
   * saved to, so further text is expected after it.
   */
  public static final int licenseenterdialog_title = 87;
  public static final int licenseenterdialog_label1 = 88;
  public static final int licenseenterdialog_error_001 = 89;
  public static final int licenseenterdialog_error_002 = 90;
  
  /**
   * IDs 91 to 97. 91, 92 and 93 form one instruction split over three lines, the last of them
   * holding only a contact address. 96 carries a keyboard hint in parentheses inside the text, so
   * a translation also decides how that key is shown.
   */
  public static final int licensesenddialog_label1 = 91;
  public static final int licensesenddialog_label2 = 92;
  public static final int licensesenddialog_label3 = 93;
  public static final int licensesenddialog_title = 94;
  public static final int licensesenddialog_copytoclipboardbutton = 95;
  public static final int licensesenddialog_popupmenuitem = 96;
  public static final int licensesenddialog_copyresultmessage = 97;
  
  /**
   * IDs 98 to 119 run in one unbroken block. Several hints name keys in parentheses, for example
   * 98 ends in "(F1)" and 99 in "(F8)". Those key names are part of the text, so translating the
   * hint changes only the label and leaves the binding itself untouched. The English of 111 states
   * a top grade of 255.
   */
  public static final int listdialog_addnewremedyaddition_button_hint = 98;
  public static final int listdialog_deleteremedyadditions_button_hint = 99;
  public static final int listdialog_changeremedygrades_button_hint = 100;
  public static final int listdialog_editormode_button_hint = 101;
  public static final int listdialog_grades_button_hint = 102;
  public static final int listdialog_sortbyname_button_hint = 103;
  public static final int listdialog_copytoclipboard_button_hint = 104;
  public static final int listdialog_source_button_hint = 105;
  public static final int listdialog_active_button_hint = 106;
  public static final int listdialog_copy_successfull_message = 107;
  public static final int listdialog_error_001 = 108;
  public static final int listdialog_new_remedy_grade = 109;
  public static final int listdialog_error_002 = 110;
  public static final int listdialog_error_003 = 111;
  public static final int listdialog_select_remedy_grade = 112;
  public static final int listdialog_error_004 = 113;
  public static final int listdialog_unknown = 114;
  public static final int listdialog_popupmenuitem_hide_sources = 115;
  public static final int listdialog_popupmenuitem_show_addition = 116;
  public static final int listdialog_popupmenuitem_show_source_texts = 117;
  public static final int listdialog_popupmenuitem_show_source_counts = 118;
  public static final int listdialog_popupmenuitem_show_source_list = 119;
  
  /**
   * IDs 120 to 130. 124 and 125 are the next and previous found-word hints, naming F3 and F1. 127,
   * 128 and 129 are lowercase and capitalised list headings.
   */
  public static final int mmbrowser_searchlabel = 120;
  public static final int mmbrowser_searchbutton_hint = 121;
  public static final int mmbrowser_paragraphbutton_hint = 122;
  public static final int mmbrowser_showremediesbutton_hint = 123;
  public static final int mmbrowser_nextfoundwordbutton_hint = 124;
  public static final int mmbrowser_previousfoundwordbutton_hint = 125;
  public static final int mmbrowser_displayallmmbutton_hint = 126;
  public static final int mmbrowser_remedies = 127;
  public static final int mmbrowser_books = 128;
  public static final int mmbrowser_books_and_monographs= 129;
  public static final int mmbrowser_error_001 = 130;
  
  /**
   * IDs 131 to 134. 132 and 134 are yes/no questions, and 133 is the error for a duplicate note
   * name. 131 repeats the "Description" text of ID 30 as its own entry.
   */
  public static final int notesdialog_description_label = 131;
  public static final int notesdialog_question_001 = 132;
  public static final int notesdialog_error_001 = 133;
  public static final int notesdialog_question_002 = 134;
  
  /**
   * IDs 135 to 177, the longest single-dialog run in the lower range. searchcombobox_001 to _013
   * map to 138 to 150 in order, so _004 is 141, whose English is "Surname", and _001 (138) is
   * "ANYWHERE".
   */
  public static final int pmsdialog_patients_label = 135;
  public static final int pmsdialog_searchbutton = 136;
  public static final int pmsdialog_searchbutton_hint = 137;
  public static final int pmsdialog_searchcombobox_001 = 138;
  public static final int pmsdialog_searchcombobox_002 = 139;
  public static final int pmsdialog_searchcombobox_003 = 140;
  public static final int pmsdialog_searchcombobox_004 = 141;
  public static final int pmsdialog_searchcombobox_005 = 142;
  public static final int pmsdialog_searchcombobox_006 = 143;
  public static final int pmsdialog_searchcombobox_007 = 144;
  public static final int pmsdialog_searchcombobox_008 = 145;
  public static final int pmsdialog_searchcombobox_009 = 146;
  public static final int pmsdialog_searchcombobox_010 = 147;
  public static final int pmsdialog_searchcombobox_011 = 148;
  public static final int pmsdialog_searchcombobox_012 = 149;
  public static final int pmsdialog_searchcombobox_013 = 150;
  /**
   * From 151 to 164, each button text is followed directly by its hint, for example 151 "Case"
   * then 152, 153 "Add" then 154, up to 163 "Restore" then 164. A new button pair inserted here
   * would shift every later ID, so new entries go at the end instead.
   */
  public static final int pmsdialog_diagnosis_button = 151;
  public static final int pmsdialog_diagnosis_button_hint = 152;
  public static final int pmsdialog_add_button = 153;
  public static final int pmsdialog_add_button_hint = 154;
  public static final int pmsdialog_copy_button = 155;
  public static final int pmsdialog_copy_button_hint = 156;
  public static final int pmsdialog_edit_button = 157;
  public static final int pmsdialog_edit_button_hint = 158;
  public static final int pmsdialog_delete_button = 159;
  public static final int pmsdialog_delete_button_hint = 160;
  public static final int pmsdialog_backup_button = 161;
  public static final int pmsdialog_backup_button_hint = 162;
  public static final int pmsdialog_restore_button = 163;
  public static final int pmsdialog_restore_button_hint = 164;
  public static final int pmsdialog_title = 165;
  /**
   * IDs 166 to 173 alternate error and outcome texts. 167's English ends with an opening double
   * quote after "Value=", so the text expects a value to be written after it.
   */
  public static final int pmsdialog_error_001 = 166;
  public static final int pmsdialog_error_002 = 167;
  public static final int pmsdialog_error_003 = 168;
  public static final int pmsdialog_question_001 = 169;
  public static final int pmsdialog_backup_ok = 170;
  public static final int pmsdialog_error_004 = 171;
  public static final int pmsdialog_restore_ok = 172;
  public static final int pmsdialog_error_005 = 173;
  /**
   * IDs 174 to 177 are single short words ("Sex", "Age", "Address", "Referral"). 176 and 177
   * repeat words already present elsewhere in the table under other IDs.
   */
  public static final int pmsdialog_sex = 174;
  public static final int pmsdialog_age = 175;
  public static final int pmsdialog_address = 176;
  public static final int pmsdialog_referral = 177;
  
  /**
   * The password dialog takes 178 and 179, and then 218 for the re-enter label, which sits right
   * after paymenthistorydialog_title (217). The English at 178 is "Security", so the window title
   * does not say password.
   */
  public static final int passworddialog_title = 178;
  public static final int passworddialog_password_label = 179;
  public static final int passworddialog_reenter_label = 218;
  
  /**
   * This dialog's IDs are spread widely: 180 to 201 (skipping 192 and 193), then 267 to 283, and
   * more from 570 onward. For example, _error_003 is 201 while _error_004 is 267. The gap between
   * them holds the prescriber menu texts 246 to 266.
   */
  public static final int patientdiagnosisdialog_details_label = 180;
  public static final int patientdiagnosisdialog_casenotes_label = 181;
  public static final int patientdiagnosisdialog_prescribedremedies_label = 182;
  public static final int patientdiagnosisdialog_editdatetime_button_hint = 183;
  public static final int patientdiagnosisdialog_addrepertorizarion_button_hint = 184;
  public static final int patientdiagnosisdialog_displayrepertorizarion_button_hint = 185;
  public static final int patientdiagnosisdialog_showdiagnosis_button_hint = 186;
  public static final int patientdiagnosisdialog_files_button_hint = 187;
  public static final int patientdiagnosisdialog_price_button_hint = 188;
  public static final int patientdiagnosisdialog_delete_button_hint = 189;
  public static final int patientdiagnosisdialog_revenue_label = 190;
  public static final int patientdiagnosisdialog_show_payment_history_button_hint = 191;
  public static final int patientdiagnosisdialog_error_001 = 194;
  public static final int patientdiagnosisdialog_question_001 = 195;
  public static final int patientdiagnosisdialog_question_002 = 196;
  public static final int patientdiagnosisdialog_question_003 = 197;
  public static final int patientdiagnosisdialog_question_004 = 198;
  public static final int patientdiagnosisdialog_error_002 = 199;
  public static final int patientdiagnosisdialog_question_005 = 200;
  public static final int patientdiagnosisdialog_error_003 = 201;
  public static final int patientdiagnosisdialog_error_004 = 267;
  public static final int patientdiagnosisdialog_error_005 = 268;
  /**
   * ID 269 is "Now" and 270 is "Current". 272 and 275 end with colons as prompts, and 281 "CURRENT
   * PRICE" is in capitals, unlike the surrounding labels.
   */
  public static final int patientdiagnosisdialog_now = 269;
  public static final int patientdiagnosisdialog_current = 270;
  public static final int patientdiagnosisdialog_error_006 = 271;
  public static final int patientdiagnosisdialog_question_006 = 272;
  public static final int patientdiagnosisdialog_error_007 = 273;
  public static final int patientdiagnosisdialog_delete_title = 274;
  public static final int patientdiagnosisdialog_delete_file = 275;
  public static final int patientdiagnosisdialog_question_007 = 276;
  public static final int patientdiagnosisdialog_error_008 = 277;
  public static final int patientdiagnosisdialog_popup_001 = 278;
  public static final int patientdiagnosisdialog_popup_002 = 279;
  public static final int patientdiagnosisdialog_add_payment = 280;
  public static final int patientdiagnosisdialog_current_price = 281;
  public static final int patientdiagnosisdialog_date_time_table = 282;
  public static final int patientdiagnosisdialog_price_table = 283;

  /**
   * IDs 202 to 216 form one unbroken block. Only the male label is here (208, "Male"). The female
   * text used elsewhere is pms_female at 765, so the two words of one pair sit almost six hundred
   * positions apart.
   */
  public static final int patientdialog_additional_label = 202;
  public static final int patientdialog_birthdate_label = 203;
  public static final int patientdialog_city_label = 204;
  public static final int patientdialog_email_label = 205;
  public static final int patientdialog_gender_label = 206;
  public static final int patientdialog_lastname_label = 207;
  public static final int patientdialog_male_label = 208;
  public static final int patientdialog_name_label = 209;
  public static final int patientdialog_referral_label = 210;
  public static final int patientdialog_state_label = 211;
  public static final int patientdialog_street_label = 212;
  public static final int patientdialog_telephone_label = 213;
  public static final int patientdialog_title_label = 214;
  public static final int patientdialog_zip_label = 215;
  public static final int patientdialog_title = 216;
  
  /**
   * Single ID 217. Its English ends in an ellipsis, and its successor 218 belongs to the password
   * dialog, not to this one.
   */
  public static final int paymenthistorydialog_title = 217;
  
  /**
   * Tab panels 001 to 006 are 219 to 224 ("Repertories", "Repertorization", "Events", "General",
   * "Symptom grades", "PMS"). Panel 007 is 692 and panel 008 is 719, so the tabs' IDs are not one
   * range.
   */
  public static final int preferencesdialog_tabbed_panel_001 = 219;
  public static final int preferencesdialog_tabbed_panel_002 = 220;
  public static final int preferencesdialog_tabbed_panel_003 = 221;
  public static final int preferencesdialog_tabbed_panel_004 = 222;
  public static final int preferencesdialog_tabbed_panel_005 = 223;
  public static final int preferencesdialog_tabbed_panel_006 = 224;
  public static final int preferencesdialog_generalsettings_label = 225;
  public static final int preferencesdialog_PMS_label = 226;
  public static final int preferencesdialog_openstartup_label = 227;
  public static final int preferencesdialog_automaticsave_checkbox = 228;
  public static final int preferencesdialog_remedyrelations_label = 229;
  public static final int preferencesdialog_automaticrepertorization_checkbox = 230;
  public static final int preferencesdialog_eventsdescription_label = 231;
  public static final int preferencesdialog_eventscombobox_001 = 232;
  public static final int preferencesdialog_eventscombobox_002 = 233;
  public static final int preferencesdialog_header_label = 234;
  public static final int preferencesdialog_displaycrossreferences_checkbox = 235;
  public static final int preferencesdialog_professionalsearchsystem_checkbox = 236;
  public static final int preferencesdialog_grades_label = 237;
  public static final int preferencesdialog_grade_label = 238;
  public static final int preferencesdialog_value_label = 239;
  public static final int preferencesdialog_openpmsstartup_checkbox = 240;
  public static final int preferencesdialog_passwordpms_checkbox = 241;
  public static final int preferencesdialog_error_001 = 242;
  public static final int preferencesdialog_message_001 = 243;
  public static final int preferencesdialog_message_002 = 244;
  public static final int preferencesdialog_message_003 = 245;
  
  /**
   * Menu IDs 246 to 266 are consecutive, then the edit menu continues at 284 (merge symptoms). The
   * patient-case entries 267 to 283 sit between them, so
   * getText(prescriberview_menu_edit_merge_symptoms) returns the text at position 284, not 267.
   */
  public static final int prescriberview_menu_file = 246;
  public static final int prescriberview_menu_file_new_case = 247;
  public static final int prescriberview_menu_file_open = 248;
  public static final int prescriberview_menu_file_save = 249;
  public static final int prescriberview_menu_file_save_as = 250;
  public static final int prescriberview_menu_file_properties = 251;
  public static final int prescriberview_menu_file_preferences = 252;
  public static final int prescriberview_menu_file_console = 253;
  public static final int prescriberview_menu_file_exit = 254;
  public static final int prescriberview_menu_edit = 255;
  public static final int prescriberview_menu_edit_undo = 256;
  public static final int prescriberview_menu_edit_redo = 257;
  public static final int prescriberview_menu_edit_addtorepertorization = 258;
  public static final int prescriberview_menu_edit_mergeadd = 259;
  public static final int prescriberview_menu_edit_delete_from_repertorization = 260;
  public static final int prescriberview_menu_edit_add_to_repertory = 261;
  public static final int prescriberview_menu_edit_delete_from_repertory = 262;
  public static final int prescriberview_menu_edit_edit_symptom_name = 263;
  public static final int prescriberview_menu_edit_edit_remedy_additions = 264;
  public static final int prescriberview_menu_edit_edit_multiple_symptoms = 265;
  public static final int prescriberview_menu_edit_symptom = 266;
  public static final int prescriberview_menu_edit_merge_symptoms = 284;
  public static final int prescriberview_menu_view = 285;
  public static final int prescriberview_menu_view_reversed_mm = 286;
  public static final int prescriberview_menu_view_mm_browser = 287;
  public static final int prescriberview_menu_view_pms = 288;
  public static final int prescriberview_menu_view_display_remedy_additions = 289;
  public static final int prescriberview_menu_view_display_repertorization_desktop = 290;
  public static final int prescriberview_menu_view_addcommenttosymptom = 291;
  public static final int prescriberview_menu_view_previous_search_result = 292;
  public static final int prescriberview_menu_view_next_search_result = 293;
  public static final int prescriberview_menu_view_display_repertory_tree = 294;
  /**
   * IDs 295 to 309 cover the repertory menu in order, from the menu heading to the three search
   * scopes. The three search items at 307, 308 and 309 differ only by a capitalised scope word.
   */
  public static final int prescriberview_menu_repertories = 295;
  public static final int prescriberview_menu_repertories_import = 296;
  public static final int prescriberview_menu_repertories_import_all = 297;
  public static final int prescriberview_menu_repertories_remove = 298;
  public static final int prescriberview_menu_repertories_open = 299;
  public static final int prescriberview_menu_repertories_new = 300;
  public static final int prescriberview_menu_repertories_save = 301;
  public static final int prescriberview_menu_repertories_save_as = 302;
  public static final int prescriberview_menu_repertories_repertory_properties = 303;
  public static final int prescriberview_menu_repertories_repertory_export_changes = 304;
  public static final int prescriberview_menu_repertories_repertory_import_changes = 305;
  public static final int prescriberview_menu_repertories_repertory_import_remedies = 306;
  public static final int prescriberview_menu_repertories_repertory_search_current = 307;
  public static final int prescriberview_menu_repertories_repertory_search_all = 308;
  public static final int prescriberview_menu_repertories_repertory_search_selected = 309;
  public static final int prescriberview_menu_mm = 310;
  public static final int prescriberview_menu_analysis = 311;
  public static final int prescriberview_menu_analysis_repertorize = 312;
  public static final int prescriberview_menu_analysis_view_full_results = 313;
  public static final int prescriberview_menu_notes = 314;
  public static final int prescriberview_menu_notes_add = 315;
  /**
   * IDs 316 to 326 are the help menu and its tutorial submenu. The submenu items 319 to 326 are
   * single words, and 326 uses two words.
   */
  public static final int prescriberview_menu_help = 316;
  public static final int prescriberview_menu_help_about = 317;
  public static final int prescriberview_menu_help_tutorial = 318;
  public static final int prescriberview_menu_help_tutorial_basics = 319;
  public static final int prescriberview_menu_help_tutorial_search = 320;
  public static final int prescriberview_menu_help_tutorial_repertorization = 321;
  public static final int prescriberview_menu_help_tutorial_comparison = 322;
  public static final int prescriberview_menu_help_tutorial_editing = 323;
  public static final int prescriberview_menu_help_tutorial_registering = 324;
  public static final int prescriberview_menu_help_tutorial_pms = 325;
  public static final int prescriberview_menu_help_tutorial_relations = 326;
  
  /**
   * IDs 327 to 353 are toolbar texts. Most of them include the keyboard hint in parentheses. The
   * five desktop switch hints 349 to 353 differ only in the CTRL digit they mention, from 1 to 5.
   */
  public static final int prescriberview_buttons_open_repertorization = 327;
  public static final int prescriberview_buttons_save_repertorization = 328;
  public static final int prescriberview_buttons_print_repertorization = 329;
  public static final int prescriberview_buttons_remedy_families = 330;
  public static final int prescriberview_buttons_previous = 331;
  public static final int prescriberview_buttons_next = 332;
  public static final int prescriberview_buttons_display_tree = 333;
  public static final int prescriberview_buttons_search_button = 334;
  public static final int prescriberview_buttons_search_selected = 335;
  public static final int prescriberview_buttons_select_repertories = 336;
  public static final int prescriberview_buttons_add_to_repertorization = 337;
  public static final int prescriberview_buttons_add_merged_symptoms = 338;
  public static final int prescriberview_buttons_add_symptom = 339;
  public static final int prescriberview_buttons_delete_symptom = 340;
  public static final int prescriberview_buttons_edit_symptom = 341;
  public static final int prescriberview_buttons_edit_additions = 342;
  public static final int prescriberview_buttons_delete_from_repertorization = 343;
  public static final int prescriberview_buttons_merge_symptoms = 344;
  public static final int prescriberview_buttons_positive_filter = 345;
  public static final int prescriberview_buttons_negative_filter = 346;
  public static final int prescriberview_buttons_repertorize = 347;
  public static final int prescriberview_buttons_repertorization_results = 348;
  public static final int prescriberview_buttons_desktop_1 = 349;
  public static final int prescriberview_buttons_desktop_2 = 350;
  public static final int prescriberview_buttons_desktop_3 = 351;
  public static final int prescriberview_buttons_desktop_4 = 352;
  public static final int prescriberview_buttons_desktop_5 = 353;
  
  /**
   * IDs 354 to 367. 356, 357 and 358 are short column headers, and 359 and 360 are the single
   * letters for the symptom and remedy shortcuts. Translations kept to similar length keep the
   * narrow columns readable.
   */
  public static final int prescriberview_popupmenu_rof_remove = 354;
  public static final int prescriberview_popupmenu_rof_clear = 355;
  public static final int prescriberview_remsymptomtable_rem = 356;
  public static final int prescriberview_remsymptomtable_cnt = 357;
  public static final int prescriberview_remsymptomtable_val = 358;
  public static final int prescriberview_symptom_shortcut = 359;
  public static final int prescriberview_remedy_shortcut = 360;
  public static final int prescriberview_popupmenu_remedy_reversed_mm = 361;
  public static final int prescriberview_popupmenu_remedy_mm_browser = 362;
  public static final int prescriberview_popupmenu_remedy_reversed_mm_auto = 363;
  public static final int prescriberview_popupmenu_remedy_mm_browser_auto = 364;
  public static final int prescriberview_popupmenu_remedy_relations = 365;
  public static final int prescriberview_popupmenu_remedy_relations_highlight = 366;
  public static final int prescriberview_popupmenu_remedy_warning = 367;
  
  /**
   * IDs 368 to 475 form one unbroken run of messages. Several of them pair up as _001 and _002
   * pieces of one sentence, for example 452 with 453 and 456 with 457. Like IDs 12 to 17, such
   * pieces are shown together, so a translation has to split its sentence at the same point.
   */
  public static final int prescriberview_error_001 = 368;
  public static final int prescriberview_file_description_xml = 369;
  public static final int prescriberview_file_description_repertory = 370;
  public static final int prescriberview_error_002 = 371;
  public static final int prescriberview_message_003 = 372;
  public static final int prescriberview_error_saving_repertorization = 373;
  public static final int prescriberview_message_001 = 374;
  public static final int prescriberview_question_repertory_changed_save = 375;
  public static final int prescriberview_message_demo = 376;
  public static final int prescriberview_question_repertorization_changed_save = 377;
  public static final int prescriberview_message_002 = 378;
  public static final int prescriberview_error_005 = 379;
  public static final int prescriberview_message_004 = 380;
  public static final int prescriberview_popupmenu_notes_add = 381;
  public static final int prescriberview_multi_replace_ok = 382;
  public static final int prescriberview_multi_replace_exists = 383;
  public static final int prescriberview_message_rof_removed = 384;
  public static final int prescriberview_message_rof_clear = 385;
  public static final int prescriberview_notes_dialog_edit_title = 386;
  public static final int prescriberview_notes_dialog_add_title = 387;
  public static final int prescriberview_listdialog_references_title = 388;
  public static final int prescriberview_desktop_name = 389;
  public static final int prescriberview_message_the = 390;
  public static final int prescriberview_message_default_repertory = 391;
  public static final int prescriberview_message_repertorization_empty = 392;
  public static final int prescriberview_error_import_mm = 393;
  public static final int prescriberview_message_mm_imported = 394;
  public static final int prescriberview_question_file_exists_rewrite = 395;
  public static final int prescriberview_message_repertory_created = 396;
  public static final int prescriberview_question_import_remedies = 397;
  public static final int prescriberview_error_repertory_create = 398;
  public static final int prescriberview_message_select_two_to_merge = 399;
  public static final int prescriberview_message_name_of_merged_symptom = 400;
  public static final int prescriberview_error_enter_valid_name = 401;
  public static final int prescriberview_error_no_mm_packs_installed = 402;
  public static final int prescriberview_mm_browser_title = 403;
  public static final int prescriberview_remove = 404;
  public static final int prescriberview_message_select_two_symptoms_to_merge = 405;
  public static final int prescriberview_error_incorrect_password_try_again = 406;
  public static final int prescriberview_import_remedies_from_label = 407;
  public static final int prescriberview_import_remedies_from_title = 408;
  public static final int prescriberview_message_remedies_imported_ok = 409;
  public static final int prescriberview_message_changes_imported_ok = 410;
  public static final int prescriberview_error_saving_data_to_file = 411;
  public static final int prescriberview_message_select_symptom_name_to_edit = 412;
  public static final int prescriberview_error_symptom_name_empty = 413;
  public static final int prescriberview_error_symptom_name_exists_select_another = 414;
  public static final int prescriberview_message_wait_while_renaming = 415;
  public static final int prescriberview_message_done_renaming = 416;
  public static final int prescriberview_question_delete_symptom_from_repertory_001 = 417;
  public static final int prescriberview_question_delete_symptom_from_repertory_002 = 418;
  public static final int prescriberview_message_wait_while_deleting = 419;
  public static final int prescriberview_message_done_deleting = 420;
  public static final int prescriberview_message_wait_while_adding = 421;
  public static final int prescriberview_error_symptom_name_not_well_formed = 422;
  public static final int prescriberview_question_do_you_want_to_quit = 423;
  public static final int prescriberview_question_new_session_will_delete_repertorization_continue = 424;
  public static final int prescriberview_error_saving_repertory = 425;
  public static final int prescriberview_message_repertory_saved_ok = 426;
  public static final int prescriberview_question_repertory_imported_open = 427;
  public static final int prescriberview_label_open_repertory = 428;
  public static final int prescriberview_popupmenu_remsymptomtree_delete_from_selection = 429;
  public static final int prescriberview_popupmenu_remsymptomtree_merge_symptoms = 430;
  public static final int prescriberview_popupmenu_remsymptomtree_set_symptom_grade = 431;
  public static final int prescriberview_popupmenu_remsymptomtree_copy_to_desktops = 432;
  public static final int prescriberview_popupmenu_remsymptomtree_move_to_desktops = 433;
  public static final int prescriberview_popupmenu_remsymptomtree_add_merged_to_repertorization = 434;
  public static final int prescriberview_popupmenu_remsymptomtree_add_to_repertorization = 435;
  public static final int prescriberview_popupmenu_remsymptomtree_display_remedies = 436;
  public static final int prescriberview_popupmenu_remsymptomtree_add_comment = 437;
  public static final int prescriberview_popupmenu_remsymptomtree_display = 438;
  /**
   * IDs 439 and 440 are the move and copy prefixes for the desktop operations. They continue
   * straight after the tree popup IDs 429 to 438, which run in the same order as the popup entries
   * they label.
   */
  public static final int prescriberview_move_symptoms_to_desktops = 439;
  public static final int prescriberview_copy_symptoms_to_desktops = 440;
  public static final int prescriberview_error_only_one_selected = 441;
  public static final int prescriberview_message_rewrite_repertories_001 = 442;
  public static final int prescriberview_message_rewrite_repertories_002 = 443;
  public static final int prescriberview_message_replaced_repertories_001 = 444;
  public static final int prescriberview_message_replaced_repertories_002 = 445;
  public static final int prescriberview_symptoms = 446;
  public static final int prescriberview_crossreferences = 447;
  public static final int prescriberview_select_folder = 448;
  public static final int prescriberview_message_wait_while_searching = 449;
  public static final int prescriberview_message_wait_while_printing = 450;
  public static final int prescriberview_message_wait_while_opening_repertory = 451;
  public static final int prescriberview_message_repertory_opened_001 = 452;
  public static final int prescriberview_message_repertory_opened_002 = 453;
  public static final int prescriberview_message_wait_generating_remedy_list = 454;
  public static final int prescriberview_error_search_did_not_return_results = 455;
  public static final int prescriberview_message_search_interrupted_001 = 456;
  public static final int prescriberview_message_search_preformed_001 = 457;
  public static final int prescriberview_message_contents_saved_to_clipboard_001 = 458;
  public static final int prescriberview_message_contents_saved_to_clipboard_002 = 459;
  public static final int prescriberview_error_saving_to_clipboard = 460;
  public static final int prescriberview_question_quit = 461;
  public static final int prescriberview_rename_desktop = 462;
  public static final int prescriberview_delete_desktop_contents = 463;
  public static final int prescriberview_error_opening_default_repertory = 464;
  public static final int prescriberview_message_demo_001 = 465;
  public static final int prescriberview_message_demo_002 = 466;
  public static final int prescriberview_statusbar_symptoms_selected = 467;
  public static final int prescriberview_statusbar_multiple_symptoms_selected = 468;
  public static final int prescriberview_message_contents_saved_to_clipboard = 469;
  public static final int prescriberview_error_invalid_license = 470;
  public static final int prescriberview_error_generating_license = 471;
  public static final int prescriberview_popupmenu_repertorytree_import = 472;
  public static final int prescriberview_popupmenu_repertorytree_search_import = 473;
  public static final int prescriberview_popupmenu_repertorytree_remove = 474;
  public static final int prescriberview_popupmenu_repertorytree_default = 475;
  
  /**
   * IDs 476 to 480, but the title is 495. That number lies after the results dialog's 481 to 494,
   * so this dialog's texts are not one block.
   */
  public static final int printdialog_error_did_not_select_desktops = 476;
  public static final int printdialog_label_patient_name = 477;
  public static final int printdialog_label_prescribed_remedy = 478;
  public static final int printdialog_label_print_repertorization_desktops = 479;
  public static final int printdialog_label_all_desktops = 480;
  public static final int printdialog_title = 495;

  /**
   * IDs 481 to 494 run in one unbroken block. 486 is a prefix ("Set symptom grade to"), with the
   * grade itself shown after it. 493 and 495 share the same English text under two IDs.
   */
  public static final int repertorizationresultsdialog_symptom_name = 481;
  public static final int repertorizationresultsdialog_symptom_count = 482;
  public static final int repertorizationresultsdialog_value = 483;
  public static final int repertorizationresultsdialog_delete_from_selection = 484;
  public static final int repertorizationresultsdialog_merge = 485;
  public static final int repertorizationresultsdialog_set_grade_to = 486;
  public static final int repertorizationresultsdialog_positive_filter = 487;
  public static final int repertorizationresultsdialog_negative_filter = 488;
  public static final int repertorizationresultsdialog_copy = 489;
  public static final int repertorizationresultsdialog_move = 490;
  public static final int repertorizationresultsdialog_tooltip_delete = 491;
  public static final int repertorizationresultsdialog_tooltip_variable_tool_widths = 492;
  public static final int repertorizationresultsdialog_tooltip_print_results = 493;
  public static final int repertorizationresultsdialog_title = 494;

  /**
   * IDs 496 to 513. Message and error entries do not pair by neighbouring number: 503 is the
   * remedies progress message while 506 is the remedies error, and 504 and 505 belong to comments.
   */
  public static final int repertory_error_not_enough_memory = 496;
  public static final int repertory_message_saving_descriptor_file = 497;
  public static final int repertory_error_saving_descriptor = 498;
  public static final int repertory_message_saving_crossreferences = 499;
  public static final int repertory_error_saving_crossreferences = 500;
  public static final int repertory_message_saving_changes = 501;
  public static final int repertory_error_saving_remsymptoms = 502;
  public static final int repertory_message_saving_remedies = 503;
  public static final int repertory_error_saving_comments = 504;
  public static final int repertory_message_saving_comments = 505;
  public static final int repertory_error_saving_remedies = 506;
  public static final int repertory_message_saving_sources = 507;
  public static final int repertory_error_saving_sources = 508;
  public static final int repertory_message_saving_symptoms = 509;
  public static final int repertory_error_saving_symptoms = 510;
  public static final int repertory_message_generating_tree = 511;
  public static final int repertory_message_finalizing = 512;
  public static final int repertory_error_saving_changes = 513;

  /**
   * Single ID 514. Its English is "Remove a repertory", so this list dialog's label describes the
   * removal action.
   */
  public static final int repertorylistdialog_label = 514;

  /**
   * IDs 515 to 520. 516 repeats the "Repertory name" text of 514 under its own ID.
   */
  public static final int repertorypropertiesdialog_title = 515;
  public static final int repertorypropertiesdialog_repertoryname_label = 516;
  public static final int repertorypropertiesdialog_author_label = 517;
  public static final int repertorypropertiesdialog_shortcut_label = 518;
  public static final int repertorypropertiesdialog_error_valid_name = 519;
  public static final int repertorypropertiesdialog_error_name_exists = 520;

  /**
   * IDs 521 to 523. 522 is lowercase "select all", unlike the later update dialog entry 772, which
   * is capitalised.
   */
  public static final int repertoryselectdialog_title = 521;
  public static final int repertoryselectdialog_selectall_checkbox = 522;
  public static final int repertoryselectdialog_selectrepertories_label = 523;

  /**
   * IDs 524 to 530. 526 to 530 are lowercase and capitalised labels for the replace report, all in
   * one run.
   */
  public static final int replaceresultsdialog_message_successfully_replaced = 524;
  public static final int replaceresultsdialog_title = 525;
  public static final int replaceresultsdialog_report_label = 526;
  public static final int replaceresultsdialog_replace_button = 527;
  public static final int replaceresultsdialog_close_button = 528;
  public static final int replaceresultsdialog_replaced_label = 529;
  public static final int replaceresultsdialog_errors_label = 530;
  
  /**
   * IDs 531 to 540. 532 and 533 are prompts, and 534 is the error shown after the number typed for
   * 533.
   */
  public static final int reversedmmdialog_table_column_symptoms = 531;
  public static final int reversedmmdialog_message_select_remedy_to_generate_symptoms = 532;
  public static final int reversedmmdialog_message_select_maximum_number_of_remedies = 533;
  public static final int reversedmmdialog_error_enter_valid_integer = 534;
  public static final int reversedmmdialog_generatemmbutton_hint = 535;
  public static final int reversedmmdialog_addremedybutton_hint = 536;
  public static final int reversedmmdialog_deleteremedybutton_hint = 537;
  public static final int reversedmmdialog_remedygradebutton_hint = 538;
  public static final int reversedmmdialog_selectsymptomsizebutton_hint = 539;
  public static final int reversedmmdialog_searchbutton_hint = 540;

  /**
   * IDs 541 to 543. The patient name and comment labels repeat texts found elsewhere in the table,
   * but they keep their own positions.
   */
  public static final int savefileproperties_title = 541;
  public static final int savefileproperties_patient_name = 542;
  public static final int savefileproperties_comment = 543;
  
  /**
   * IDs 544 to 548, one per column of the sources table, from ID to shortcut.
   */
  public static final int sourcedialog_title = 544;
  public static final int sourcedialog_id = 545;
  public static final int sourcedialog_author = 546;
  public static final int sourcedialog_work = 547;
  public static final int sourcedialog_shortcut = 548;

  /**
   * IDs 549 to 553. 550, 551 and 552 are three lines of one notice, the last holding only a web
   * address.
   */
  public static final int upgradedialog_warninglabel = 549;
  public static final int upgradedialog_message_001 = 550;
  public static final int upgradedialog_message_002 = 551;
  public static final int upgradedialog_message_003 = 552;
  public static final int upgradedialog_newversion_label = 553;
  
  /**
   * From ID 554 to 779 the constants are declared in rising order with no gaps, whatever dialog
   * they belong to. The next free ID is therefore 780. Because getText indexes texts directly, its
   * English string must be appended as the last array entry, in the same order as the constants.
   */
  public static final int prescriberview_search_in_new_window = 554;

  /**
   * IDs 555 to 567 add save, reindexing and formatting texts for the materia medica browser,
   * separate from its earlier 120 to 130 block. 562 to 567 carry CTRL key hints in parentheses.
   */
  public static final int mmbrowser_savebutton = 555;
  public static final int mmbrowser_error_saving_file = 556;
  public static final int mmbrowser_message_saved = 557;
  public static final int mmbrowser_message_modified = 558;
  public static final int mmbrowser_message_reindexing_interrupted = 559;
  public static final int mmbrowser_message_reindexing_successfull = 560;
  public static final int mmbrowser_message_reindexing= 561;
  
  public static final int mmbrowser_regularbutton_hint = 562;
  public static final int mmbrowser_boldbutton_hint = 563;
  public static final int mmbrowser_italicbutton_hint = 564;
  public static final int mmbrowser_foregroundbutton_hint = 565;
  public static final int mmbrowser_backgroundbutton_hint = 566;
  public static final int mmbrowser_savebutton_hint = 567;
  
  public static final int prescriberview_popupmenu_remsymptomtree_explore = 568;
  public static final int prescriberview_error_pms_running = 569;
  
  public static final int patientdiagnosisdialog_visible_diagnoses_label = 570;
  public static final int prescriberview_message_populating_explorer = 571;
  public static final int prescriberview_message_generating_lists = 572;

  /**
   * IDs 573 to 590 run in one unbroken block. 580, 581 and 582 are prompts for a new remedy,
   * author and book name. 588 and 590 are yes/no questions.
   */
  public static final int mmbrowser_add_new_record_hint = 573;
  public static final int addmmbrowserrecord_title = 574;
  public static final int addmmbrowserrecord_remedy_label = 575;
  public static final int addmmbrowserrecord_mm_label = 576;
  public static final int addmmbrowserrecord_add_label = 577;
  public static final int addmmbrowserrecord_additional_edit = 578;
  public static final int addmmbrowserrecord_chapter_label = 579;
  public static final int addmmbrowserrecord_message_new_remedy = 580;
  public static final int addmmbrowserrecord_message_new_author = 581;
  public static final int addmmbrowserrecord_message_new_book = 582;
  public static final int addmmbrowserrecord_error_mm_exists = 583;
  public static final int addmmbrowserrecord_error_select_remedy = 584;
  public static final int addmmbrowserrecord_error_select_mm = 585;
  public static final int addmmbrowserrecord_error_adding_remedy = 586;
  public static final int addmmbrowserrecord_importmm_button = 587;
  public static final int addmmbrowserrecord_question_remedy_exists = 588;
  public static final int addmmbrowserrecord_deletemmrecord_button = 589;
  public static final int addmmbrowserrecord_question_deletemmrecord = 590;

  public static final int prescriberview_menu_upgrade_license = 591;
  public static final int prescriberview_message_restart_openrep_upgrade_license = 592;

  public static final int mmbrowser_select_materia_medicas_button_hint = 593;

  public static final int mmbrowser_expand_nodes_button_hint = 594;
  public static final int repertorizationresultsdialog_alwaysontop_button_hint = 595;

  public static final int licensedialog_demobutton = 596;
  /**
   * generate_desktops is 597 and holds the single word "Desktops". 598 and 599 toggle ignore and
   * unignore for a symptom.
   */
  public static final int generate_desktops = 597;
  public static final int remsymptompopupmenu_ignore = 598;
  public static final int remsymptompopupmenu_unignore = 599;
  public static final int repertorizationresultsdialog_selectalldesktops_hint = 600;
  
  public static final int repertorizationresultsdialog_ignoredesktop_hint = 601;
  public static final int repertorizationresultsdialog_unignoredesktop_hint = 602;
  
  public static final int prescriberview_menu_window = 603;
  public static final int prescriberview_menu_repertorization = 604;
  public static final int prescriberview_menu_repertories_window = 605;
  public static final int prescriberview_menu_desktops = 606;

  public static final int prescriberview_error_symptom_already_added = 607;
  public static final int prescriberview_menu_view_symptoms_in_repertory = 608;
  public static final int prescriberview_menu_book_format = 609;
  public static final int prescriberview_menu_symptom_tree = 610;
  public static final int global_go_back_to_rubric_selection = 611;

  /**
   * IDs 612 and 613. 612 starts in lowercase and 613 is a single word, so both are meant to follow
   * other text on screen.
   */
  public static final int prescriberview_message_symptom_was_added_to_repertorization = 612;
  public static final int prescriberview_message_symptom_was_added_to_repertorization_2 = 613;

  public static final int pmsdialog_manage_patients_checkbox = 614;
  public static final int pmsdialog_message_select_patient = 615;
  public static final int pmsdialog_select_patient_button = 616;

  public static final int prescriberview_menu_new_file = 617;
  public static final int patientdiagnosisdialog_repertorization_already_exists = 618;
  public static final int patientdiagnosisdialog_diagnosis_locked = 619;
  public static final int patientdiagnosisdialog_edit_button_hint = 620;
  public static final int patientdiagnosisdialog_adddiagnosis_button_hint = 621;

  public static final int prescriberview_selectedpatient_label = 622;
  public static final int prescriberview_selectedpatient_label_none = 623;
  public static final int pmsdialog_export = 624;
  public static final int pmsdialog_import = 625;
  public static final int pmsdialog_export_hint = 626;
  public static final int pmsdialog_import_hint = 627;
  public static final int pmsdialog_show_patient_history = 628;
  public static final int pmsdialog_close_patient_history = 629;
  public static final int pmsdialog_show_patient_history_button = 630;
  public static final int patientdiagnosisdialog_remedy_button_hint = 631;
  public static final int patientdiagnosisdialog_delete_button = 632;
  public static final int patientdiagnosisdialog_addfilebutton_hint = 633;
  public static final int patientdiagnosisdialog_deletefilebutton_hint = 634;
  public static final int patientdiagnosisdialog_error_appendix_file_could_not_copy = 635;

  public static final int prescriberview_question_use_notes = 636;
  public static final int patientdiagnosisdialog_error_export_patient = 637;
  public static final int patientdiagnosisdialog_message_export_patient_ok = 638;
  public static final int patientdiagnosisdialog_error_import_patient = 639;
  public static final int patientdiagnosisdialog_message_import_patient_ok = 640;
  public static final int patientdiagnosisdialog_add_to_pms_button = 641;
  public static final int patientdiagnosisdialog_add_to_pms_button_hint = 642;
  public static final int patientdiagnosisdialog_error_repertorization_does_not_contain_symptoms = 643;
  public static final int patientdiagnosisdialog_export_patient_button = 644;
  public static final int patientdiagnosisdialog_import_text_file_button = 645;
  public static final int patientdiagnosisdialog_import_text_file_button_hint = 646;
  public static final int patientdiagnosisdialog_error_reading_file = 647;

  public static final int prescriberview_mmbrowser_texts_button_hint = 648;
  public static final int prescriberview_mmbrowser_mm_button_hint = 649;

  public static final int patientdiagnosisdialog_print_history = 650;
  public static final int patientdiagnosisdialog_print_diagnosis_hint = 651;
  public static final int patientdiagnosisdialog_print_patient_history = 652;
  public static final int patientdiagnosisdialog_print_menu_print_all = 653;
  public static final int patientdiagnosisdialog_print_menu_print_selected = 654;
  public static final int patientdiagnosisdialog_print_menu_print_history = 655;

  public static final int prescriberview_edit_repertory_button_hint = 656;
  public static final int prescriberview_filters_button_hint = 657;
  public static final int mmbrowser_search_in_current_remedy_hint = 658;
  public static final int mmbrowser_search_in_all_remedies_hint = 659;
  public static final int prescriberview_reset_filters = 660;

  /**
   * general_print_text is 661, far from the other general texts at 0, 1, 192 and 193. Constants
   * sharing a prefix do not share a number range.
   */
  public static final int general_print_text = 661;
  public static final int pmsdialog_print_button_hint = 662;
  public static final int patientdialog_cell_label = 663;
  public static final int patientdialog_country_label = 664;
  public static final int prescriberview_message_backup_pms_database = 665;
  public static final int patientdiagnosisdialog_export_diagnosis_to_file_hint = 666;
  public static final int repertorizationresultsdialog_sort_value_hint = 667;
  public static final int repertorizationresultsdialog_sort_count_hint = 668;
  public static final int repertorizationresultsdialog_sort_name_hint = 669;
  public static final int repertorizationresultsdialog_sort_default_hint = 670;
  public static final int prescriberview_dictionary_menu_item = 671;
  public static final int prescriberview_initializing_search_indexes = 672;


  /**
   * IDs 673 to 678. 675 and 676 are continuations of the already-added error at 607, each in
   * lowercase or as a clause.
   */
  public static final int repertorizationresultsdialog_sort_button_hint = 673;
  public static final int repertorizationresultsdialog_polarity_score = 674;
  public static final int prescriberview_error_symptom_already_added_2 = 675;
  public static final int prescriberview_error_symptom_already_added_3 = 676;
  public static final int preferencesdialog_polarity_checkbox = 677;
  public static final int repertorizationresultsdialog_polarity_button_hint = 678;

  public static final int preferencesdialog_search_in_synonyms_R = 679;
  public static final int preferencesdialog_search_in_synonyms_MM = 680;

  public static final int mmbrowser_edit_texts_hint = 681;
  public static final int mmbrowser_filter_remedies_hint = 682;
  public static final int mmbrowser_filter_all_remedies = 683;
  public static final int mmbrowser_filter_repertory_remedies = 684;
  public static final int mmbrowser_filter_repertorization_remedies = 685;

  public static final int reversedmmdialog_same_symptoms_hint = 686;
  public static final int reversedmmdialog_different_symptoms_hint = 687;
  /**
   * IDs 686 to 698 continue the unbroken run. 692 is preferences tab panel 007, placed between
   * unrelated preference labels.
   */
  public static final int general_license_upgraded = 688;
  public static final int general_no_license_detected = 689;
  public static final int preferencesdialog_display_symptom_ids_checkbox = 690;
  public static final int preferencesdialog_display_remedy_count_checkbox = 691;
  public static final int preferencesdialog_tabbed_panel_007 = 692;
  public static final int preferencesdialog_use_colors_in_repertorization = 693;
  public static final int preferencesdialog_display_value_sums_in_repertorization = 694;  
  public static final int preferencesdialog_maximum_branch_limit_repertory_tree = 695;
  public static final int prescriberview_menu_file_request_license = 696;
  public static final int preferencesdialog_use_symptom_grade_system = 697;
  public static final int preferencesdialog_advanced_preferences = 698;

  public static final int preferencesdialog_disable_remedy_filter = 699;
  public static final int preferencesdialog_sort_by_remsc = 700;
  public static final int preferencesdialog_stop_on_non_empty_branches = 701;

  public static final int preferencesdialog_expand_only_empty_branches = 702;
  public static final int general_updates_available = 703;
  public static final int general_restart_to_update = 704;
  public static final int general_downloading = 705;
  public static final int general_error_update_cancelled = 706;
  public static final int preferencesdialog_expand_repertorytree_label = 707;
  public static final int preferencesdialog_expand_repertorytree_checkbox = 708;
  public static final int preferencesdialog_date_format_label = 709;
  public static final int preferencesdialog_dateformat_incorrect = 710;
  public static final int repertorizationresultsdialog_sort_consistency_hint = 711;
  public static final int preferencesdialog_date_changed_restart_program = 712;
  public static final int general_no_license_to_view_repertory = 713;

  /**
   * IDs 714 to 723. 717 and 718 are the short sort-direction labels "ASC" and "DESC", and 721 is
   * the name shown for the built-in English table.
   */
  public static final int prescriberview_show_hide_desktops = 714;
  public static final int prescriberview_show_hide_repertorization = 715;
  public static final int prescriberview_show_hide_repertory = 716;
  public static final int general_ascending = 717;
  public static final int general_descending = 718;
  public static final int preferencesdialog_tabbed_panel_008 = 719;
  public static final int preferencesdialog_interfacelanguage_label = 720;
  public static final int preferencesdialog_default_english = 721;
  public static final int preferencesdialog_changes_label = 722;
  public static final int licensedialog_paste_license = 723;

  /**
   * IDs 724 to 779 close the table, ending with commentdialog_title at 779. Keyboard hints again
   * live inside the texts, for example zoom in and out with "+" and "-".
   */
  public static final int prescriberview_check_for_updates = 724;
  public static final int prescriberview_no_updates = 725;
  public static final int prescriberview_could_not_connect = 726;
  public static final int general_fit_to_screen_width = 727;
  public static final int general_fit_to_screen_height = 728;
  public static final int general_zoom_in = 729;
  public static final int general_zoom_out = 730;
  public static final int general_archive = 731;
  public static final int searchdialog_search_in_titles = 732;
  public static final int searchdialog_search_in_contents = 733;
  public static final int searchdialog_search_in_authors = 734;
  public static final int general_find_in_text = 735;
  public static final int prescriberview_archive_menuitem = 736;
  public static final int general_page_turner = 737;
  public static final int general_scroll_page = 738;
  public static final int general_turn_page = 739;
  public static final int general_does_the_page_contain_2_columns = 740;
  public static final int selectdialog_selectcategories = 741;
  public static final int selectdialog_selectallcategories = 742;
  public static final int selectdialog_unselectallcategories = 743;
  public static final int general_add_bookmark = 744;
  public static final int general_hide_bookmarks = 745;
  public static final int general_show_bookmark_list = 746;
  public static final int general_show_previous_bookmark = 747;
  public static final int general_highlight_areas = 748;
  public static final int general_TOC = 749;
  public static final int general_scroll_hint = 750;
  public static final int archives_search_in_archives = 751;
  public static final int archives_categories = 752;
  public static final int archives_next_bookcase = 753;
  public static final int archives_previous_bookcase = 754;
  public static final int archives_clear_search_results = 755;
  public static final int general_page = 756;
  public static final int general_bookmark_text = 757;
  public static final int general_auto_page_turn = 758;
  public static final int general_bookmarks = 759;
  public static final int preferencesdialog_restart_to_apply_changes = 760;
  public static final int general_install_new_archives_collection = 761;
  public static final int general_importing_new_book_collection = 762;
  public static final int prescriberview_archives_button_hint = 763;
  public static final int general_demo = 764;
  public static final int pms_female = 765;
  public static final int preferencesdialog_display_crossreferences = 766;
  public static final int preferencesdialog_select_language = 767;
  public static final int error_filename_incorrect = 768;
  public static final int update_select_label = 769;
  public static final int update_available_updates = 770;
  public static final int update_critical_updates = 771;
  public static final int update_select_all = 772;
  public static final int general_decrease_scroll_speed = 773;
  public static final int general_increase_scroll_speed = 774;
  public static final int general_warning_not_enough_memory_1 = 775;
  public static final int general_warning_not_enough_memory_2 = 776;
  public static final int archives_bookmarks_hint = 777;
  public static final int prescriberview_message_error_renaming_symptom = 778;
  public static final int commentdialog_title = 779;

  /**
   * English defaults, where position x is the text for ID x. For example, texts[0] is "OK" and
   * texts[218] is "Re-enter:". The field is public and not final, so any caller can change or
   * replace it. The initializer runs before the constructor body, so every new instance starts
   * from this table, and the language file only overwrites entries. Its length bounds the IDs
   * getText accepts.
   */
  public String[] texts = {"OK",
      "Cancel",
      "Remedy name",
      "Shortcut",
      "Remedy properties",
      "Please specify the remedy name and the remedy shortcut",
      "Symptom name",
      "Symptom properties",
      "Please enter a valid symptom name",
      "New Remedy",
      "Available remedies",
      "Remedies",
      "I have successfully imported",
      "repertories. Skipped ",
      "files",
      "I have successfully imported",
      "materia medicas. Skipped ",
      "files",
      "The file does not exist.",
      "Repertory with this name is already imported. Please select a different repertory.",
      "Error while reading the repertory",
      "There was an error while reading the materia medica definition file",
      "Materia Medica with this name is already imported. Please select a different materia medica.",
      "Could not open the repertory file:",
      "Could not open the materia medica file:",
      "Repertorization Desktop",
      "ALL Desktops",
      "Add symptoms from the repertory to desktops:",
      "Please select at least one Repertorization Desktop",
      "Date",
      "Description",
      "Case description",
      "Prescribed remedy",
      "Available cases",
      "Add",
      "Delete",
      "Open saved repertorization",
      "Add repertorization",
      "New",
      "Edit",
      "Delete",
      "Close",
      "Save",
      "Date",
      "Short description",
      "Prescription",
      "PMS - ",
      "New prescription:",
      "There was an error while reading the PMS cases database file.",
      "The remedy name and shortcut is not well formed. Cannot create remedy with this name and shortcut.",
      "The remedy with this name already exists, please select a different name.",
      "NOT IMPORTANT",
      "STANDARD",
      "IMPORTANT",
      "VERY IMPORTANT",
      "ESSENTIAL",
      "Desktop 1",
      "Desktop 2",
      "Desktop 3",
      "Desktop 4",
      "Desktop 5",
      "Symptom name",
      "Remedies",
      "Add new remedy addition",
      "Delete selected remedies",
      "Edit symptom",
      "Close",
      "Export case to formats",
      "text",
      "XML database",
      "HTML file",
      "FORUM snippet",
      "include patient's name",
      "include repertorization",
      "include PMS notes",
      "include prescribed remedies",
      "You do not have a valid license to run Synopsis.",
      "To use the Synopsis, please purchase a license",
      "at vendor-site.example.",
      "License request...",
      "Please enter your details:",
      "Name",
      "Address",
      "e-mail",
      "Request license",
      "Enter license",
      "Please enter you complete details and a valid e-mail.",
      "Apply license...",
      "Please paste the e-mail in which you have received the license into the box below.",
      "The pasted text does not contain a valid license.",
      "There was an error while saving the license to the",
      "To obtain a valid Synopsis license, please send",
      "an e-mail with the text in the following box to the address",
      "info@vendor-site.example",
      "Send license request...",
      "Copy text to clipboard...",
      "Copy (CTRL+C)",
      "The license information were saved to the clipboard, please paste it to an e-mail and send it to info@vendor-site.example",
      "Add a new remedy addition (F1)",
      "Delete the selected remedies (F8)",
      "Change remedy grades (CTRL+Grade number)",
      "Toggle editor mode (F4)",
      "Filter remedy grades",
      "Sort by Name / Remedy grade",
      "Copy to clipboard",
      "Show / Hide remedy addition sources",
      "Set this window as ACTIVE (the contents of all selected symptoms will be automatically displayed in this window)",
      "Contents were successfully copied to clipboard",
      "There was an error while copying the contents to the clipboard",
      "New remedy grade:",
      "Please enter a valid new grade",
      "The grade value is too high (maximum grade value is 255). Please select a different grade",
      "Please select the remedy grade",
      "A dialog is already selected as ACTIVE, please deselect it first.",
      "Unknown",
      "Hide remedy addition sources",
      "Show addition source numbers",
      "Show addition source texts",
      "Show addition source counts",
      "Show addition source list",
      "Search",
      "Search for the specified words in materia medicas",
      "All searched words must be in the same paragraph",
      "Show all remedies / Show only found remedies",
      "Go to NEXT found word (F3)",
      "Go to PREVIOUS found word (F1)",
      "Display all materia medica texts",
      "remedies",
      "books",
      "Books and monographs",
      "There are no texts containing this search string",
      "Description",
      "The note has changed. Do you want to save this note?",
      "A note with this name already exists. Please enter a different name.",
      "Do you really want to delete this note?",
      "Patients",
      "Search",
      "Searches through the list of patients based on the search string",
      "ANYWHERE",
      "ID",
      "Title",
      "Surname",
      "Name",
      "E-mail",
      "Telephone",
      "Street",
      "Town/City",
      "State/Province",
      "ZIP/Post code",
      "Comment",
      "Referral",
      "Case",
      "Opens the Case dialog where it is possible to enter / edit cases",
      "Add",
      "Add a new patient to the database",
      "Copy",
      "Adds the new patient to the database with the same data as the currently selected patient (useful to add family members)",
      "Edit",
      "Edits the currently selected patient",
      "Delete",
      "Deletes the currently selected patient",
      "Backup",
      "Backs up all the data in the PMS database to a .ZIP file",
      "Restore",
      "Restores the PMS from a backup",
      "Patient Management System",
      "There was an error while writing the PMS database file.",
      "Error while parsing patient id. Value=\"",
      "There was an error while reading the PMS database file.",
      "Do you really want to delete the patient ?",
      "The backup of PMS data was successful.",
      "There were errors while backing the data up. The data were not backed up.",
      "The data were restored successfully.",
      "There were errors while restoring the data. The data could not be restored",
      "Sex",
      "Age",
      "Address",
      "Referral",
      "Security",
      "Password:",
      "Details:",
      "Case notes",
      "Prescribed remedies",
      "Edit Date / Time information",
      "Add repertorization",
      "Open saved repertorization",
      "Open case in a new window",
      "Manage case files",
      "Add payment to this case (Current value = 0)",
      "Delete this case",
      "Total revenue:",
      "Show payment history",
      "M",
      "F",
      "This case does not contain a repertorization.",
      "Opening a repertorization will delete any current unsaved repertorizations in Synopsis. Do you want to continue?",
      "The repertorization was opened in Synopsis. Do you wish to display it?",
      "Do you really want to delete this diagnosis including all the files saved in appendices?",
      "Please enter a valid date / time",
      "You did not enter a valid time / date",
      "Please enter the price for this case:",
      "The entered value is invalid. Please enter a different value.",
      "Additional information",
      "DOB",
      "City",
      "E-mail",
      "Gender",
      "Last name",
      "Male",
      "Name",
      "Referral",
      "State/Province",
      "Street",
      "Telephone",
      "Title",
      "ZIP/Post code",
      "Patient editor",
      "Payment history...",
      "Re-enter:",
      "Repertories",
      "Repertorization",
      "Events",
      "General",
      "Symptom grades",
      "PMS",
      "General settings",
      "Patient Management System",
      "Open on startup",
      "Automatically save changes to the repertory",
      "Remedy relations",
      "Automatic repertorization",
      "Double-click on a remedy name opens-up the remedy in",
      "Reversed Materia Medica",
      "Materia Medica Browser",
      "Synopsis header text",
      "Automatically display cross-references",
      "Use professional search system",
      "Change the symptom grade and its value:",
      "Grade",
      "has value",
      "Open PMS on startup",
      "Protect PMS access by a password",
      "Passwords are not identical. Please try again.",
      "The PMS access password was successfully set.",
      "Please enter the current valid password to remove the password protection.",
      "The PMS access password was successfully removed.",
      "File",
      "New case...",
      "Open",
      "Save",
      "Save as...",
      "Case notes",
      "Preferences",
      "Console",
      "Exit",
      "Edit",
      "Undo",
      "Redo",
      "Add symptom to repertorization",
      "Merge and add to repertorization",
      "Delete symptom from repertorization",
      "Add symptom to repertory",
      "Delete symptom from repertory",
      "Edit symptom name",
      "Edit symptom",
      "Replace text in symptoms...",
      "symptom",
      "Could not create the case file. Data were not saved.",
      "There was an error while writing the PMS case database file.",
      "Now",
      "Current",
      "Repertorization was saved in this case",
      "Please enter description:",
      "The file description cannot be empty and must be unique.",
      "Select file to delete from this case...",
      "File:",
      "Do you really want to permanently delete the selected appendix file?",
      "There was an error while opening the file:",
      "Add new file...",
      "Delete file...",
      "Add payment to this case",
      "CURRENT PRICE",
      "Date / Time",
      "Price",
      "Merge symptoms in repertorization [ON/OFF]",
      "View",
      "Reversed Materia Medica",
      "Materia Medica Browser",
      "Patient Management System",
      "Display remedies",
      "Display repertorization desktop",
      "Add footnote to symptom",
      "Previous search result",
      "Next search result",
      "Display repertory tree",
      "Repertories",
      "Import",
      "Import all...",
      "Remove",
      "Open",
      "New repertory...",
      "Save repertory",
      "Save repertory as...",
      "Repertory properties",
      "Export repertory changes",
      "Import repertory changes",
      "Import remedies from a repertory",
      "Search in CURRENT repertory",
      "Search in ALL repertories",
      "Search in SELECTED repertories",
      "Materia Medicas",
      "Analysis",
      "Repertorize",
      "View full results",
      "Notes",
      "Add new...",
      "Help",
      "About...",
      "Tutorial videos",
      "Basics",
      "Materia Medica Browser",
      "Repertorization",
      "Comparison",
      "Editing",
      "Registering",
      "PMS",
      "Remedy Relations",
      "Open repertorization",
      "Save repertorization to a file",
      "Print repertorization details",
      "Display remedy families",
      "Display previous search result (ALT+PGDN)",
      "Display next search result (ALT+PGUP)",
      "Display repertory tree (ALT+BACKSPACE)",
      "Perform search...",
      "Search in SELECTED repertories",
      "Select repertories to search in",
      "Add selected symptoms to repertorization (ENTER / F4)",
      "Add the selected symptoms merged into one symptom (F12)",
      "Add a new symptom to the repertory (CTRL+W)",
      "Delete a symptom from the repertory (CTRL+D)",
      "Edit symptom name (CTRL+E)",
      "Edit symptom (CTRL+R)",
      "Delete selected symptoms from repertorization (DEL, F5)",
      "Merge symptoms in repertorization (F7) [ON/OFF]",
      "POSITIVE filter [ON/OFF]",
      "NEGATIVE filter [ON/OFF]",
      "Repertorize case",
      "Display full repertorization results",
      "Switch to this repertorization desktop (CTRL+1)",
      "Switch to this repertorization desktop (CTRL+2)",
      "Switch to this repertorization desktop (CTRL+3)",
      "Switch to this repertorization desktop (CTRL+4)",
      "Switch to this repertorization desktop (CTRL+5)",
      "Remove file from list...",
      "Clear list",
      "Rem",
      "Cnt",
      "Val",
      "S",
      "R",
      "Display remedy in Reversed Materia Medica",
      "Display remedy in Materia Medica Browser",
      "Automatically open in Reversed Materia Medica",
      "Automatically open in Materia Medica Browser",
      "Display Remedy Relations",
      "Highlight Remedy Relations",
      "Display Remedy Warning",
      "None of the imported Materia Medica packs contains this remedy",
      "XML database file",
      "Repertory descriptor file",
      "There was an error while loading the repertorization. The data could not be loaded.",
      "Saving repertorization...",
      "There was an error while saving the repertorization to the file",
      "Repertorization was successfully saved...",
      "Repertory was changed. Do you want to save the repertory changes?",
      "This function is available only in the full version.",
      "Repertorization has changed. Do you want to save the changes?",
      "Please wait while loading the repertorization file...",
      "There was an error while loading repertorization from a file",
      "Repertorization file was successfully opened...",
      "Add new note...",
      "OK",
      "ALREADY EXISTS",
      "The specified file was removed from the list of recently opened files.",
      "The list of recently opened files was cleared.",
      "Edit note...",
      "New note...",
      "Symptom References",
      "Desktop name",
      "The",
      "was set as the DEFAULT repertory",
      "The repertorization does not contain any symptoms",
      "There was an error while importing the selected materia medica",
      "Materia Medica was imported",
      "This file already exists. Do you want to rewrite it?",
      "The repertory was successfully created",
      "Do you want to import remedies from a different repertory ?",
      "There were errors while created the repertory. The repertory was not created.",
      "Please select at least two symptoms to merge and add them to repertorization.",
      "Name of the merged symptom",
      "Please enter a valid symptom name",
      "There are no materia medica packs installed.",
      "Materia Medica Browser",
      "Remove",
      "Please select at least two symptoms in repertorization to merge them.",
      "The entered password is incorrect. Please try again.",
      "Import remedies from",
      "Import remedies...",
      "All remedies from the selected repertory were successfully imported.",
      "Changes were successfully imported in to the currently opened repertory.",
      "There was an error while saving the data to a file.",
      "Please select a symptom which name you want to edit",
      "The symptom name that you have specified does not contain any characters. Please specify a different symptom name",
      "The symptom with this name already exists. Please specify a different symptom name",
      "Please wait while renaming the symptom...",
      "Done renaming a symptom...",
      "Do you really want to delete the selected symptoms?",
      "This will PERMANENTLY remove the selected symptoms from the repertory.",
      "Please wait while deleting a symptom from the repertory...",
      "Done deleting symptoms from the repertory...",
      "Please wait while adding the symptom to repertory...",
      "The symptom name is not well formed. The symptom with this name cannot be created.",
      "Do you really want to quit?",
      "By creating a new session you will lose all unsaved progress. Do you really want to continue ?",
      "There was an error while saving the repertory",
      "Repertory was successfully saved",
      "Repertory was successfully imported. Do you want to open it?",
      "Open repertory",
      "Delete symptom(s) from selection (F5)",
      "Merge selected symptoms (F7)",
      "Set symptom grade to",
      "Copy symptom(s) to Repertorization desktops...",
      "Move symptom(s) to Repertorization desktops...",
      "Add merged symptoms to repertorization (F12)",
      "Add symptom to repertorization (F4)",
      "Display remedies (F1)",
      "Footnotes (Alt+C)",
      "Display",
      "Move selected symptoms to",
      "Copy selected symptoms to",
      "For this operation, you must have ONLY ONE repertorization desktop selected",
      "I have detected a more recent copy of repertories in the installation package. Do you want to overwrite your repertories?",
      "Please note, that this will delete any changes that you have made to the repertories in standard folders.",
      "I have successfully replaced",
      "repertories with new versions.",
      "symptoms",
      "cross-references",
      "Select directory...",
      "Please wait while searching...",
      "Please wait while printing...",
      "Please wait while opening the repertory...",
      "Repertory opened in",
      "seconds",
      "Please wait while generating the remedy list...",
      "The search did not return any results. Please try another search phrase.",
      "Search was interrupted after",
      "Search performed in",
      "Contents of",
      "symptom(s) were saved to clipboard...",
      "There was an error while copying the contents to the clipboard",
      "Do you really want to quit?",
      "Rename desktop...",
      "Delete desktop contents",
      "There was an error while opening the default repertory",
      "This is a DEMO version of Synopsis. Some of the functionality is limited.",
      "To order the full version, please visit www.vendor-site.example.",
      "symptoms selected",
      "Multiple symptoms selected...",
      "Contents from clipboard were saved to selected symptom(s)...",
      "You do not have a valid license to run Synopsis. Please contact your software vendor (www.vendor-site.example).",
      "There was an error while generating the license file. Please contact your software vendor (www.vendor-site.example).",
      "Import new repertory...",
      "Search and import repertories...",
      "Remove repertory",
      "Set as DEFAULT repertory",
      "You did not select any repertorization desktops. Please select at least one desktop.",
      "Patient name",
      "Prescribed remedy",
      "Print repertorization desktops",
      "All desktops",
      "Symptom name",
      "Symptom count",
      "Value",
      "Delete symptom(s) from selection",
      "Merge selected symptoms",
      "Set symptom grade to",
      "Positive filter [ON/OFF]",
      "Negative filter [ON/OFF]",
      "Copy symptom(s) to Repertorization desktops...",
      "Move symptom(s) to Repertorization desktops...",
      "Delete symptoms",
      "Set variable column widths ON / OFF",
      "Print repertorization results",
      "Repertorization results",
      "Print repertorization results",
      "There was not enough memory to open this repertory",
      "Saving repertory descriptor",
      "Error while saving the repertory descriptor file",
      "Saving cross-references...",
      "Error while saving the repertory references file",
      "Saving repertory changes...",
      "Error while saving the repertory remedy_symptoms file",
      "Saving remedies...",
      "Error while saving the repertory symptom_comments file",
      "Saving symptom footnotes...",
      "Error while saving the repertory remedy file",
      "Saving sources...",
      "Error while saving the repertory sources file",
      "Saving symptoms...",
      "Error while saving the repertory symptoms file",
      "Generating tree structure...",
      "Finalizing...",
      "Error while saving the changes to repertory",
      "Remove a repertory",
      "Repertory name",
      "Repertory name",
      "Author",
      "Shortcut name",
      "Please specify a valid repertory name",
      "Repertory name already exists, please enter a different name",
      "Search in repertories",
      "select all",
      "Select repertories to search in",
      "All the symptoms were successfully replaced",
      "Edit multiple symptom names",
      "Report",
      "replace",
      "close",
      "Replaced",
      "Errors",
      "Symptom",
      "Please select a remedy to generate the list of symptoms",
      "Please select the maximum number of remedies in a symptom",
      "Please select a valid integer number",
      "Display symptoms for the selected remedy",
      "Add remedy to reversed Materia Medica",
      "Remove remedy from reversed Materia Medica",
      "Select remedy grade",
      "Select symptom size",
      "Search in symptoms",
      "Saved file properties",
      "Patient name",
      "Comment",
      "Remedy addition sources",
      "ID",
      "Author",
      "Title",
      "Shortcut",
      "Warning",
      "The version of Synopsis that you are currently using",
      "is too old. A more recent version is available on the website",
      "http://www.vendor-site.example",
      "New version",
      "Search and display the results in a separate window",
      "Save",
      "There was an error while saving the Materia Medica text",
      "Saved",
      "You have modified texts in Materia Medicas. Do you want to re-index them to be able to search them?",
      "Reindexing of materia medicas was interrupted",
      "Reindexing of materia medicas was successful",
      "Reindexing",
      "Set font to REGULAR (CTRL+R)",
      "Set font to BOLD (CTRL+B)",
      "Set font to ITALIC (CTRL+I)",
      "Set FOREGROUND color (CTRL+F)",
      "Set BACKGROUND color (CTRL+G)",
      "Save changes to Materia Medica (CTRL+S)",
      "Explore rubric (F3)",
      "Patient Management System is already opened in a window. Please close the PMS window first to open another one.",
      "Visible cases",
      "Please wait while populating explorer",
      "Please wait while generating lists",
      "Add new text to the Materia Medica Browser",
      "Add new MM Browser record...",
      "Remedy",
      "Materia Medica",
      "Add",
      "new record is not a remedy, but an additional text",
      "Chapter name",
      "New remedy name",
      "New author name",
      "New book name",
      "A Materia Medica with this name already exists, please select another one",
      "Please select a remedy",
      "Please select a Materia Medica",
      "There was an error while adding the remedy",
      "Import materia medica text from a file",
      "The selected remedy already exists in this materia medica. Replace with the new data?",
      "Delete the currently selected Materia Medica text",
      "Do you really want to delete the currently selected Materia Medica text?",
      "Upgrade license",
      "Please restart Synopsis to upgrade the license",
      "Select Materia Medica to display as a single book",
      "Display/Hide essential texts",
      "Toggle this window ALWAYS ON TOP",
      "Run as DEMO",
      "Desktops",
      "IGNORE symptom in repertorization",
      "UNIGNORE symptom in repertorization",
      "Display repertorization for ALL the selected desktops COMBINED",
      "IGNORE symptom in repertorization",
      "IGNORE / UNIGNORE symptom in repertorization",
      "Window",
      "Repertorization",
      "Repertories",
      "Desktops",
      "Some of the symptom(s) you are trying to add into the repertorization could not be added because they were already added.",
      "View symptoms in repertory as",
      "Book Format",
      "Symptom Tree",
      "Go back to rubric selection...",
      "was added to repertorization",
      "symptoms",
      "Manage patients",
      "Please select a patient to start a case",
      "Select",
      "new file",
      "This case already contains a repertorization. Do you want to replace it ?",
      "This case is LOCKED and can no longer be modified",
      "Edit case",
      "Add new case",
      "Patient",
      "none",
      "Export",
      "Import",
      "Exports the currently selected patient to a file",
      "Imports a patient from a file",
      "Show patient's history",
      "Closes the current patient and saves all the changes",
      "History", 
      "Add remedy name from the list of remedies (F4)",
      "Delete case",
      "Add new file appendix to the case (picture, photo, document, etc.)",
      "Delete the selected file appendix",
      "There was an error while adding the appendix file (the file could not have been copied)",
      "Do you wish to use notes for this file?",
      "There was an error while exporting the patient's data",
      "Patient's data were exported",
      "There was an error while importing the patient's data",
      "Patient's data were imported",
      "Add to PMS",
      "Adds this case to the PMS as a new patient",
      "The repertorization is empty. Please add a repertorization that contains some symptoms.",
      "Export patient",
      "Import text file",
      "Imports a text file as a new case of the current patient",
      "There was an error while reading the file",
      "Text Browser (lectures and additional texts)",
      "Materia Medica Browser (materia medicas)",
      "Print patient's history",
      "Print the current case",
      "Do you want to print the updated patient's case history sheet?",
      "Print complete patient's history",
      "Print highlighted case",
      "Print patient's case history sheet",
      "Edit repertory",
      "Repertorization filters",
      "Search only in the currently selected remedy",
      "Search in all remedies",
      "Remove ALL filters",
      "Print",
      "Print the list of all patients",
      "Cell",
      "Country",
      "Do you want to backup the PMS database?",
      "Export diagnosis to a repertorization file",
      "Sort by VALUE (DEFAULT)",
      "Sort by COUNT",
      "Sort by REMEDY NAME",
      "Set to DEFAULT",
      "Dictionary",
      "Initializing search indexes...",
      "Sort the repertorization results",
      "Polarity score",
      "It was already added as a cross-referenced rubric",
      "polarity rubric of",
      "Use polarity evaluation in repertorization",
      "Polarity evaluation [ON/OFF]",
      "Use synonymic support in search in repertories",
      "Use synonymic support in search in materia medicas",
      "Edit Texts",
      "Filter displayed remedies",
      "Display ALL remedies",
      "Display only remedies in the CURRENT REPERTORY",
      "Display only remedies in the CURRENT REPERTORIZATION",
      "Display same rubrics (rubrics where all selected remedies are present)",
      "Display different rubrics (rubrics where at least one remedy is not present)",
      "Your license was upgraded",
      "No license detected. Please insert the personal license USB key or click CANCEL to exit Synopsis",
      "Display Symptom ID",
      "Display remedy count in repertory",
      "Repertorization",
      "Use colors in repertorization dialog",
      "Display value sums in repertorization dialog",
      "Maximum limit of branches in Repertory Tree",
      "Request new license",
      "Use Symptom Grades System",
      "Advanced Preferences",
      "Disable remedy filter in repertorization dialog",
      "Sort remedies by Remedy Shortcuts",
      "Stop on non-empty branches",
      "Expand only empty branches",
      "There are updates available for your version. Do you wish to download them ?",
      "Please restart the program to complete the update.",
      "Downloading",
      "There was an error while downloading the components from internet. Update was cancelled.",
      "Click on a sub-chapter in the Repertory Tree",
      "Expands all the rubrics in the Symptom Tree to the depth of branches",
      "Date format",
      "The date format is incorrect.",
      "Sort by consistency of grades",
      "You have changed the date format. Please restart the program to apply the setting.",
      "You do not have the license to view this repertory.",
      "SHOW/HIDE Repertorization Desktops",
      "SHOW/HIDE Quick Repertorization",
      "SHOW/HIDE Repertory Rubric List",
      "ASC",
      "DESC",
      "Languages",
      "Select interface language",
      "Default (ENGLISH)",
      "The changes will apply only after restarting the program",
      "Paste from clipboard",
      "Check for updates",
      "There are no updates available for your version",
      "Could not connect to the internet to get updates",
      "Fit to screen width",
      "Fit to screen height",
      "Zoom in (+)",
      "Zoom out (-)",
      "Return to Archive (ESC)",
      "Search by title",
      "Search in contents",
      "Search by author",
      "Find in text (CRL+F)",
      "The Homeopathic Archive",
      "Automatic page turner (SPACE)",
      "Automatically turn the page (speed)",
      "Automatically turn page (in seconds)",
      "Does the document contain 2 columns per page?",
      "Select book categories",
      "Select ALL categories",
      "Unselect ALL categories",
      "Add/Edit bookmark",
      "Hide bookmarks",
      "Show list of bookmarks",
      "Show PREVIOUS bookmark",
      "Highlight areas on page",
      "Index",
      "To change the scrolling speed press +/- keys. To cancel press the SPACE key.",
      "Search in Archives",
      "Display books from selected categories",
      "See the NEXT bookcase",
      "See the PREVIOUS bookcase",
      "Clear search results",
      "Page",
      "Bookmark text",
      "Automatic page turning",
      "Bookmarks",
      "Please restart the program to apply the changes",
      "Install new book collection",
      "Importing the new book collection",
      "Archives",
      "DEMO version",
      "Female",
      "Display cross-referenced rubrics in Symptom Details",
      "Please select a language",
      "The filename, directory name, or volume label syntax is incorrect",
      "Please select the updates to install",
      "There are updates available for your SYNOPSIS",
      "There are CRITICAL updates available for your SYNOPSIS. It is highly recommended to install them",
      "Select all",
      "Decrease automatic scroll speed",
      "Increase automatic scroll speed",
      "There is not enough memory to run OpenRep SYNOPSIS. Make sure that you are running the 'start.jar' file.",
      "OpenRep SYNOPSIS does not have enough memory. The performance and operation will be severely affected.",
      "Now by pressing and holding the LEFT mouse button draw a rectangle around an area you wish to highight...",
      "There was na error while renaming the symptom. Please check that symptom has a correct name.",
      "Footnote to rubric"
      };

  /**
   * Returns the entry at the given position with no range check. An ID below 0 or at or beyond
   * texts.length throws ArrayIndexOutOfBoundsException. The result is whatever the constructor
   * left there: the translated line when the file supplied one, otherwise the English default. For
   * example, getText(general_cancel_button_text) returns "Cancel" when no file was loaded.
   */
  public String getText(int text_id) {
    return texts[text_id];
  }
  
  /**
   * Gives a Font style constant to pass when building a font. It returns Font.BOLD normally and
   * Font.PLAIN once the first file line held RESTRICT_BOLD_ITALIC. OR-ing getBold() with
   * getItalic() yields 3 (bold and italic) by default, and 0 (plain) under the restriction.
   */
  public int getBold() {
    if(defaultLanguagePack)  return Font.BOLD;
    return Font.PLAIN;
  }
  
  /**
   * Same rule as getBold: Font.ITALIC (2) by default, Font.PLAIN (0) when defaultLanguagePack is
   * false. Callers that always go through these two methods switch all styled text to plain from
   * one flag.
   */
  public int getItalic() {
    if(defaultLanguagePack)  return Font.ITALIC;
    return Font.PLAIN;
  }
  
  /**
   * Applies the direction to the component passed in. Component.setComponentOrientation does not
   * walk into child components, so each child either needs its own call or the caller must use
   * applyComponentOrientation. Left-to-right is set explicitly rather than left alone, so a
   * component reused after an earlier setting still ends up matching this instance.
   */
  public void setComponentOrientation(Component c) {
    if(rightToLeft) {
      c.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
    }
    else {
      c.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
    }
  }
  
  protected Language(String language_file_name) {
    // A missing file is logged and the constructor returns early. The object is still complete:
    // texts keeps its English defaults and both flags keep their initial values, so getText and
    // the style methods work as in the built-in language.
    if(!(new File(language_file_name)).exists()) {
      Log.writeError(LogConstants.ERRORS.FILE_MISSING, language_file_name);
      return;
    }
    try {
      // Reads the whole file at once into a list of lines. Line positions in this list, after the
      // marker line is handled, are the IDs that each line translates.
      StringArrayList contents = common.utils.FileUtils.ReadFile(language_file_name);
      String temps = null;
      // Only the first line is inspected for markers. On an empty file this get(0) call is the
      // first step that can fail, and any exception it raises lands in the catch below, leaving
      // the English table untouched.
      String firstLine = contents.get(0);
      // A substring test, so the marker counts wherever it appears in the line. For example, a
      // first line of RESTRICT_BOLD_ITALIC immediately followed by ALIGN_RIGHTTOLEFT matches both
      // checks, setting defaultLanguagePack to false and rightToLeft to true.
      if(firstLine.indexOf(RESTRICT_BOLD_ITALIC) != -1) {
        defaultLanguagePack = false;
      }
      // Checked independently of the bold and italic marker, so either marker can appear alone. A
      // line with only this marker leaves defaultLanguagePack true and getBold still answers
      // Font.BOLD.
      if(firstLine.indexOf(ALIGN_RIGHTTOLEFT) != -1) {
        rightToLeft = true;
      }
      // the first line holds only the markers, not a translated text
      if(rightToLeft || (!defaultLanguagePack)) {
        contents.remove(0);
      }
      // Walks every ID once and copies the file line at the same position. A file shorter than the
      // table translates only its first entries and leaves the rest in English. Lines beyond
      // texts.length are never read.
      for(int x = 0; x < texts.length; x++) {
        // Same test as x < contents.size(). When the list is empty, size() - 1 is -1, so no line
        // is copied and every text stays English.
        if(x <= contents.size() - 1) {
          temps = contents.get(x);
          // A null entry keeps the English default for that single ID, while the IDs around it are
          // still replaced. An empty, non-null line is copied as it stands and replaces the
          // default with an empty text.
          if(temps != null) {
            texts[x] = temps;
          }
        }
      }
    }
    catch(Exception e) {
      // The exception is only logged, and the constructor still completes. Entries already copied
      // before the failure keep their translated values while later ones stay English, and flags
      // set before the failure keep their new values.
      Log.writeException(e);
    }
  }

  /**
   * Builds a fresh instance from the given file and makes it the shared one. Each call reads the
   * file again. Callers that stored the previous object or strings already fetched from it keep
   * those, so this belongs before any UI text is created.
   */
  public static void initInstance(String language_file_name) {
    instance = new Language(language_file_name);
  }

  /**
   * Returns the shared instance and creates it on first use if initInstance has not run. Later
   * calls return that same object until initInstance replaces it.
   */
  public static Language getInstance() {
    // The lazy path passes the empty name, so the constructor's existence check decides whether
    // any file is read. Whatever happens there, texts starts from the English table.
    if(instance == null) instance = new Language("");
    return instance;
  }
  
  /**
   * Prints every ID with its current text as "index: text". For example, the first line is "0: OK"
   * when no language file was loaded. A translator can use this listing to see which file line
   * feeds which ID.
   */
  public static void main(String[] args) {
    // getInstance is called on every pass, but it returns the same object after the first call, so
    // the whole listing comes from one instance and one texts array.
    for(int x = 0; x < Language.getInstance().texts.length; x++) {
      System.out.println(x + ": " + Language.getInstance().texts[x]);
    }
  }

}
