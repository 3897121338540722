/*
 * Keeps one repertory's symptoms in a list indexed by symptom id, with null marking an empty id,
 * and a name-to-id map that serves lookups by exact name. Symptom names are comma-separated paths.
 * A symptom's parent is the nearest shorter prefix that exists as a symptom, and its fraction name
 * is the text after that parent and ", ". Loading reads the symptom file in one of several
 * layouts, told apart by a leading negative int marker, and then reads or rebuilds the tree file.
 * The PROENC loader also derives additions from the reference manager. GetSymptomIndex answers -1
 * while the repertory reports an operation in progress, so tree building clears that flag for its
 * own run.
 */
package repertory.symptom;

import com.tallavel.maps.compressed.StringArrayList;
import com.tallavel.maps.compressed.StringKeyIntMap;

import common.StringFactory;
import common.utils.FileUtils;
import common.utils.LicenseUtils;
import common.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.tallavel.log.Log;
import org.tallavel.log.LogConstants;

import prescriber.Utils;

import repertory.Repertory;
import repertory.datastructures.TagConstants;

public class SymptomManager implements Serializable {

   /**
    * The position in this list is the symptom id. Deleting a symptom leaves a null slot instead of
    * shifting later entries, so every access by id indexes straight into the list.
    */
   private ArrayList<Symptom>    symptoms   = new ArrayList<Symptom>();
   /**
    * Maps the exact, case-sensitive name to an id. It is created lazily by AddSymptom or a loader,
    * and GetSymptomIndex treats a null or empty map as nothing loaded yet.
    */
   private StringKeyIntMap       symptom_hashtable;
   Repertory                     repertory  = null;
   /**
    * Counts only the non-empty entries read by ReadSymptoms_PROENC and is reset when that load
    * starts. AddSymptom and DeleteSymptom leave it unchanged, so it can differ from
    * getSymptomCount, which is the list size including null slots.
    */
   private int                   symptom_count = 0;
   /**
    * Names of the top-level symptoms as read from the main-symptom file, with blank lines dropped
    * by ReadMainSymptoms.
    */
   private StringArrayList       main_symptoms = new StringArrayList();

   public SymptomManager(Repertory rep) {
      this.repertory = rep;
   }

   /**
    * The id must name an existing, non-null slot: an id past the end throws
    * IndexOutOfBoundsException, and a null slot throws NullPointerException.
    */
   public void SetSymptomHidden(final int symid, final boolean hidden) {
      symptoms.get(symid).hidden = hidden;
   }

   /**
    * Builds a word list and, for each word, the ids of the symptoms whose lowercased name, or the
    * shared synonyms, contain it. Words are written space-separated to main_file + "_wrd". The index in "_idx"
    * is a word count, then for each word in the same order the number of ids followed by the ids.
    */
   public void GenerateSearchIndex(final String main_file) {

      ArrayList<String> words = new ArrayList<String>();
      ArrayList<ArrayList<Integer>> index = new ArrayList<ArrayList<Integer>>();
      HashMap<String, Integer> word_index = new HashMap<String, Integer>();

      // Null slots are skipped, but x is still the list position, so the ids written to the index
      // stay equal to symptom ids.
      for (int x = 0; x < symptoms.size(); x++) {

         if (symptoms.get(x) == null) {
            continue;
         }

         String symname = null;

            // Only the symptom name is lowercased. The shared synonyms are appended as they are,
            // each after ", ", so every symptom's text also holds every synonym's words.
            final StringBuilder sN = new StringBuilder();
            sN.append(symptoms.get(x).getSymName().toLowerCase());

            for (int y = 0; y < repertory.getSynonymsInEverySymptom().size(); y++) {
               sN.append(", ").append(repertory.getSynonymsInEverySymptom().get(y));
            }

            symname = sN.toString();

         final StringBuilder word = new StringBuilder();

         // A word ends at each character StringUtils.isCharNonAlphabetical flags, or at the last
         // character, which is first added if alphabetical so the final word is kept. For "head,
         // pain" this yields "head" at the comma, nothing at the space, and "pain" at the final n.
         for (int y = 0; y < symname.length(); y++) {

            if (StringUtils.isCharNonAlphabetical(symname.charAt(y)) || y == symname.length() - 1) {
               if (y == symname.length() - 1 && !StringUtils.isCharNonAlphabetical(symname.charAt(y))) {
                  word.append(symname.charAt(y));
               }
               String single_word = word.toString().trim();

               if (!single_word.equals("")) {

                  // The words list and the index list grow together, so a word's position in one
                  // is its position in the other. The two output files rely on this order, and
                  // word_index gives the position of a word already seen.
                  if (!words.contains(single_word)) {
                     // pridaj nove slovo
                     words.add(single_word);
                     word_index.put(single_word, words.size() - 1);

                     index.add(new ArrayList<Integer>());
                     index.get(index.size() - 1).add(x);
                  }
                  else {
                     // pripoj do existujuceho slova cislo symptomu
                     int wrd_pos = word_index.get(single_word);

                     // A name that repeats a word would otherwise add the same id twice. Because x
                     // only grows, each id list ends up in ascending order.
                     if (!index.get(wrd_pos).contains(x)) {
                        index.get(wrd_pos).add(x);
                     }
                  }
                  word.delete(0, word.length());
               }
            }
            else {
               word.append(symname.charAt(y));
            }

         }

      }

      // Each word, the last one included, is followed by one space.
      String filename = main_file + "_wrd";

      StringBuilder sb = new StringBuilder();

      for (int x = 0; x < words.size(); x++) {
         sb.append(words.get(x)).append(" ");
      }

      try {
         FileUtils.WriteFile(filename, sb.toString(), true);
      }
      catch (Exception e) {
         Log.writeException(e);
      }

      filename = main_file + "_idx";

      try {

         // A failed delete, for example when no index exists yet, is only logged. Opening a
         // FileOutputStream on the path truncates any old content anyway.
         File f = new File(filename);
         if (!f.delete()) {
            Log.writeError(LogConstants.ERRORS.FILE_CANNOT_DELETE, filename);
         }

         // The index is built as big-endian ints in memory and then written in one call. Two
         // words, the first in symptoms 0 and 3 and the second in symptom 3, give the ints 2, then
         // 2, 0, 3, then 1, 3.
         final ByteArrayOutputStream bos = new ByteArrayOutputStream();
         FileOutputStream file_output   = new FileOutputStream(new File(filename));
         DataOutputStream data_out      = new DataOutputStream(bos);

         data_out.writeInt(index.size());

         for (int x = 0; x < index.size(); x++) {
            data_out.writeInt(index.get(x).size());

            for (int y = 0; y < index.get(x).size(); y++) {
               data_out.writeInt(index.get(x).get(y));
            }
         }

         file_output.write(bos.toByteArray());

         data_out.close();
         file_output.close();

         bos.close();
      }
      catch (IOException e) {
         Log.writeException(e);
      }

   }

   /**
    * Appends at the next id, which is the list size, empty slots included.
    */
   public boolean AddSymptom(final String symptom_name) {
      return AddSymptom(symptoms.size(), symptom_name);
   }

   /**
    * Stores the symptom at a chosen id and returns false when the name is blank, malformed or
    * already used by another slot.
    */
   public boolean AddSymptom(int symid, String symptom_name) {

      // A negative id falls back to appending.
      if (symid < 0) {
         return AddSymptom(symptom_name);
      }

      if (symptom_name.trim().equals("")) {
         System.out.println("Empty symptom");
         return false;
      }

      if (!IsSymptomWellFormed(symptom_name)) {
         System.out.println("Symptom not well formed");
         return false;
      }

      // Correction trims each comma fragment and joins the fragments with ", ", so " Head ,pain"
      // becomes "Head, pain" before the duplicate check and the parent lookup.
      symptom_name = ReturnCorrectedSymptom(symptom_name.trim());

      // The duplicate check ignores case and skips the target slot, so rewriting a slot with its
      // own name, or with that name in a different case, is allowed.
      for (int x = 0; x < symptoms.size(); x++) {
         if (symptoms.get(x) == null || x == symid) {
            continue;
         }

         if (symptoms.get(x).getSymName().equalsIgnoreCase(symptom_name)) {
            System.out.println("Symptom already exists");
            return false;
         }
      }

      // Pads with nulls so that set(symid) is in range. With 3 entries and symid 5, the loop adds
      // nulls at positions 3, 4 and 5.
      if (symptoms.size() < symid + 1) {
         // zvacsi rozmer pola
         int sym_size = symptoms.size();

         for (int y = sym_size; y < symid + 1; y++) {
            symptoms.add(null);
         }
      }

      final Symptom s = new Symptom(repertory, symid);
      s.real_id = symid;
      s.repertory = repertory;
      s.setSymName(symptom_name.trim());

      // Uses GetSymptomIndex on comma prefixes, so a symptom added while an operation is in
      // progress gets parent -1.
      s.parent_id = GetSymptomParent(s.getSymName());

      // For "Head, pain, left" with parent "Head, pain", the fraction becomes "left". A root keeps
      // its whole name.
      if (s.parent_id == -1) {
         s.setFraction_name(symptom_name);
      }
      else {
         s.setFraction_name(GetSymptomFractionName(s.getSymName(), GetSymptom(s.parent_id).getSymName()));
      }

      // Any symptom already at symid is replaced.
      symptoms.set(symid, s);

      if (symptom_hashtable == null) {
         symptom_hashtable = new StringKeyIntMap();
      }

      symptom_hashtable.put(s.getSymName(), s.getId());

      repertory.setRepertoryChanged(true);
      return true;
   }

   /**
    * Throws on a null slot or an id outside the list.
    */
   public String GetSymptomName(final int index) {
      return symptoms.get(index).getSymName();
   }

   /**
    * Synchronized on the same lock as ReadSymptoms_PROENC, so a lookup cannot run while that
    * loader fills the list.
    */
   synchronized public int GetSymptomIndex(String symptom) { // returns -1 if symptom cannot be found
      // While the repertory reports an operation in progress, every lookup answers not found.
      // GenerateTreeStructure clears this flag around its loop for that reason.
      if (repertory.getOperationInProgress()) {
         return -1;
      }

      if (symptom == null) {
         return -1;
      }
      // With nothing loaded, the file is scanned for this one name. A null result, returned on no
      // match or at once when the list is already filled, makes getId throw, which ends up as -1.
      if (symptoms == null || symptoms.size() == 0 || symptom_hashtable == null || symptom_hashtable.size() == 0) {
         try {
            return ReadSymptoms_PROENC(false, symptom).getId();
         }
         catch (Exception e) {}
         return -1;
      }
      try {
         // Any exception thrown by the lookup is turned into -1.
         return symptom_hashtable.get(symptom);
      }
      catch (Exception e) {}
      return -1;
   }

   /**
    * Slots stay aligned with ids, because hidden and empty symptoms both become null entries.
    */
   public ArrayList<Symptom> GetSymptoms() { // returns deep copies of symptoms, hidden symptoms are null
      if (symptoms == null) {
         return null;
      }

      ArrayList<Symptom> syms = new ArrayList<Symptom>();

      for (int x = 0; x < symptoms.size(); x++) {
         if (symptoms.get(x) == null || symptoms.get(x).hidden) {
            syms.add(null);
         }
         else {
            syms.add(symptoms.get(x).deepCopy());
         }
      }

      return syms;
   }

   /**
    * Returns null past the end of the list or for an empty slot. A negative index such as -1 still
    * throws from ArrayList.get.
    */
   public Symptom GetSymptom(final int symptom_index) {
      if (symptoms.size() - 1 < symptom_index) {
         return null;
      }
      return symptoms.get(symptom_index);
   }

   /**
    * Only the list is cleared. The name map and main_symptoms keep their content, and
    * ReadSymptoms_PROENC will load again only while the list stays empty.
    */
   public void removeAllSymptoms() {
      symptoms.clear();
   }

   /**
    * Children are matched by the old name and a comma, and each child is renamed by swapping the
    * old name. If a child's new name already exists, the method returns false partway through, and
    * the renames already made stay in place.
    */
   public boolean RenameSymptom(String prev_name, String new_name, final boolean rename_children) {

      // prev_name is looked up exactly as given, while new_name is corrected first.
      final int index = GetSymptomIndex(prev_name);
      new_name = ReturnCorrectedSymptom(new_name);

      // Refuses the rename when prev_name is not found or the corrected name already exists. The
      // latter is also true when it only differs by whitespace normalisation from prev_name.
      if (index == -1 || GetSymptomIndex(new_name) != -1) {
         return false;
      }

      // The symptom keeps its id, so the map entry is moved from the old key to the new one under
      // the same index.
      symptoms.get(index).setSymName(new_name);

      symptom_hashtable.remove(prev_name);
      symptom_hashtable.put(new_name, index);

      int new_sym_id = GetSymptomIndex(new_name);
      // The parent is computed again because the new name may have a different prefix.
      GetSymptom(new_sym_id).parent_id = GetSymptomParent(new_name);

      if (GetSymptom(new_sym_id).parent_id != -1) {
         GetSymptom(new_sym_id).setFraction_name(GetSymptomFractionName(GetSymptom(new_sym_id).getSymName(), GetSymptom(GetSymptom(new_sym_id).parent_id).getSymName()));
      }
      else {
         GetSymptom(new_sym_id).setFraction_name(new_name);
      }

      if (rename_children) {
         // prebehni vsetkych symptomi a zmen im nazvy
         for (int x = 0; x < symptoms.size(); x++) {

            if (symptoms.get(x) == null) {
               continue;
            }

            if (symptoms.get(x).getId() == index) {
               continue;
            }

            // The trailing comma keeps names that only start with the same letters from matching.
            // With prev "Head" and new "Skull", "Head, pain" becomes "Skull, pain", while
            // "Headache" is left alone.
            if (symptoms.get(x).getSymName().startsWith(prev_name + ",")) {
               final String temp_name = new_name + symptoms.get(x).getSymName().substring(prev_name.length(), symptoms.get(x).getSymName().length());

               // An existing target name stops the loop and returns false.
               if (GetSymptomIndex(temp_name) != -1) {
                  return false;
               }

               final String temps = symptoms.get(x).getSymName();

               symptoms.get(x).setSymName(temp_name);

               symptom_hashtable.remove(temps);
               symptom_hashtable.put(temp_name, x);

               // The renamed parent is already in the map under its new name, so this lookup finds
               // it.
               symptoms.get(x).parent_id = GetSymptomParent(temp_name);

               if (symptoms.get(x).parent_id != -1) {
                  symptoms.get(x).setFraction_name(GetSymptomFractionName(symptoms.get(x).getSymName(), GetSymptom(symptoms.get(x).parent_id).getSymName()));
               }
               else {
                  symptoms.get(x).setFraction_name(temp_name);
               }

            }

         }

      }

      repertory.setRepertoryChanged(true);
      return true;
   }

   public boolean DeleteSymptom(final String symptom) {

      // The slot is nulled instead of removed, so later ids keep their positions. The map key
      // removed is the string passed in.
      final int index = GetSymptomIndex(symptom);

      if (index == -1) {
         return false;
      }

      symptoms.set(index, null);

      repertory.setRepertoryChanged(true);

      if (symptom_hashtable != null) {
         if (symptom_hashtable.get(symptom) != null) {
            symptom_hashtable.remove(symptom);
         }
      }

      return true;
   }

   /**
    * Returns 0 for unknown names and empty slots.
    */
   public int GetRemedyAdditions(final String symptom) {
      final int index = GetSymptomIndex(symptom);
      if (index == -1 || symptoms.get(index) == null) {
         return 0;
      }
      return symptoms.get(index).additions;
   }

   /**
    * Rebuilds parents and fractions for all symptoms. The previous operation flag is restored in
    * finally, even when a rebuild throws.
    */
   public void GenerateTreeStructure() {
      final boolean prevValue = repertory.getOperationInProgress();

      try {
         repertory.setOperationInProgress(false);

         for (int x = 0; x < symptoms.size(); x++) {
            if (symptoms.get(x) != null) {
               GenerateTreeStructure(x);
            }
         }
      } finally {
         repertory.setOperationInProgress(prevValue);
      }
   }

   /**
    * The last comma fragment is cut off again and again until a prefix is a known symptom, so the
    * nearest existing ancestor wins. For "A, B, C" with only "A" present, the parent is A and the
    * fraction is "B, C".
    */
   public void GenerateTreeStructure(final int symptom_id) {

      if (symptoms.get(symptom_id) == null) {
         return;
      }

      String temp = symptoms.get(symptom_id).getSymName();

      symptoms.get(symptom_id).setFraction_name(temp);

      int pos, symptom_idx = -1;
      // Resetting first means a name with no existing prefix ends as a root, with its full name as
      // the fraction.
      symptoms.get(symptom_id).parent_id = -1;

      while (true) {
         pos = temp.lastIndexOf(',');

         if (pos == -1) {
            break;
         }

         temp = temp.substring(0, pos);

         symptom_idx = GetSymptomIndex(temp);

         if (symptom_idx != -1) {
            symptoms.get(symptom_id).parent_id = symptom_idx;
            // Skips the two characters of ", ", which ReturnCorrectedSymptom puts between
            // fragments.
            symptoms.get(symptom_id).setFraction_name(symptoms.get(symptom_id).getSymName().substring(pos + ", ".length(), symptoms.get(symptom_id).getSymName().length()));
            break;
         }

      }

   }

   /**
    * Entry x in the file is applied to slot x, so symptoms must already be loaded with at least as
    * many slots as the file has entries.
    */
   private void ReadTreeStructure_PRO() {
      try {
         FileInputStream file_output = new FileInputStream(new File(repertory.getDirectory() + repertory.getSymptomTreeFileName()));
         DataInputStream data_out = new DataInputStream(file_output);

         // Reads the whole file, with its size taken from available().
         byte[] data = new byte[file_output.available()];
         data_out.read(data);

         data_out.close();
         file_output.close();

         int pos = 0;

         // A leading -1 marks the DataOutput layout that SaveTreeStructure_PRO writes. Any other
         // value is the entry count of the byte layout.
         int cnt = Utils.GetInteger(data, pos);

         if (cnt != -1) {
            pos += 4;

            // Byte layout: for each entry, an int parent, a short length, then that many bytes,
            // each taken as one char.
            for (int x = 0; x < cnt; x++) {
               int parent = Utils.GetInteger(data, pos);
               pos += 4;

               if (symptoms.get(x) != null) {
                  symptoms.get(x).parent_id = parent;
               }

               short temp_s = Utils.GetShort(data, pos);
               pos += 2;

               final StringBuilder sb = new StringBuilder();

               for (int y = 0; y < temp_s; y++) {
                  sb.append((char) data[pos++]);
               }

               final String s = sb.toString();

               if (symptoms.get(x) != null) {
                  symptoms.get(x).setFraction_name(s);
               }

            }

         }
         else {
            // The file is opened again to read from the start with DataInputStream. The first
            // readInt consumes the marker and the second gives the count.
            file_output = new FileInputStream(new File(repertory.getDirectory() + repertory.getSymptomTreeFileName()));
            data_out = new DataInputStream(file_output);

            cnt = data_out.readInt();
            cnt = data_out.readInt();

            for (int x = 0; x < cnt; x++) {
               int parent = data_out.readInt();

               final String temps = data_out.readUTF();

               if (symptoms.get(x) != null) {
                  symptoms.get(x).parent_id = parent;
                  // A symptom recorded as its own parent is reported on standard output, together
                  // with a note when its id also differs from its slot.
                  if (symptoms.get(x).parent_id == symptoms.get(x).getId()) {
                     if (x != symptoms.get(x).getId()) {
                        System.out.println("ERROR #X " + symptoms.get(x).getId() + " / " + x);
                     }
                     System.out.println(StringFactory.s_("#$$0#75#$@@#8@#99#$05#95#74#$$$#$0#@3#$0") + symptoms.get(x).parent_id);
                  }
               }

               if (symptoms.get(x) != null) {
                  symptoms.get(x).setFraction_name(temps);
               }

            }

            data_out.close();
            file_output.close();
         }

      }
      catch (IOException e) {
         Log.writeException(e);
      }
   }

   /**
    * Reloads the list from the symptom file and returns null on every path.
    */
   public Symptom ReadSymptoms(final boolean readtree) {

      try {

         if (symptoms == null) {
            symptoms = new ArrayList<Symptom>();
         }
         else {
            symptoms.clear();
         }

         // nacitaj symptomy
         FileInputStream file_input = new FileInputStream(new File(repertory.getDirectory() + repertory.getSymptomFileName()));
         DataInputStream data_in    = new DataInputStream(file_input);

         byte[] data = new byte[file_input.available()];
         data_in.read(data);

         data_in.close();
         file_input.close();

         // This reader accepts -1, -2, -3, or the unencrypted old layout. A -3 file is read as a -2
         // file with one more UTF string per symptom.
         if (Utils.GetInteger(data, 0) != -1 && Utils.GetInteger(data, 0) != -2 && Utils.GetInteger(data, 0) != -3) {
            // old format
            int pos = 0;

            // Unencrypted layout: an int count, then for each entry a short of additions and a
            // short name length, followed by that many bytes of name.
            final int symsize = Utils.GetInteger(data, pos);

            if (symptom_hashtable == null) {
               symptom_hashtable = new StringKeyIntMap();
               symptom_hashtable.clear();
               symptoms.clear();
            }

            pos += 4;

            for (int x = 0; x < symsize; x++) {

               final short temp_s = Utils.GetShort(data, pos);
               pos += 2;

               final short temp_s1 = Utils.GetShort(data, pos);
               pos += 2;

               // Both shorts zero mark an empty slot, which keeps later ids aligned.
               if (temp_s != 0 || temp_s1 != 0) {
                  final Symptom s = new Symptom(repertory, x);
                  s.real_id = s.getId();
                  s.additions = temp_s;

                  final char[] temp = new char[temp_s1];

                  for (int y = 0; y < temp_s1; y++) {
                     temp[y] = (char) data[pos + y];
                  }

                  pos += temp_s1;

                  s.setSymName(String.valueOf(temp));

                  symptoms.add(s);

                  symptom_hashtable.put(s.getSymName(), s.getId());
               }
               else {
                  symptoms.add(null);
               }

            }

         }
         else if (Utils.GetInteger(data, 0) == -1) {

            // Opened again so that DataInputStream reads from the start, and the first readInt
            // skips the marker.
            file_input = new FileInputStream(new File(repertory.getDirectory() + repertory.getSymptomFileName()));
            data_in = new DataInputStream(file_input);

            int symsize = data_in.readInt();
            symsize = data_in.readInt();

            if (symptom_hashtable == null) {
               symptom_hashtable = new StringKeyIntMap();
               symptom_hashtable.clear();
               symptoms.clear();
            }

            // Layout -1: two shorts per entry, then a UTF name for filled slots.
            for (int x = 0; x < symsize; x++) {
               final short temp_s = data_in.readShort();
               final short temp_s1 = data_in.readShort();

               if (temp_s == 0 && temp_s1 == 0) {
                  symptoms.add(null);
               }
               else {
                  final Symptom s = new Symptom(repertory, x);
                  s.real_id = x;
                  s.additions = temp_s;
                  s.setSymName(data_in.readUTF());
                  symptoms.add(s);

                  symptom_hashtable.put(s.getSymName(), s.getId());

               }
            }

            data_in.close();
            file_input.close();
         }
         else if (Utils.GetInteger(data, 0) == -2 || Utils.GetInteger(data, 0) == -3) {
            file_input = new FileInputStream(new File(repertory.getDirectory() + repertory.getSymptomFileName()));
            data_in = new DataInputStream(file_input);

            int symsize = data_in.readInt();
            symsize = data_in.readInt();

            if (symptom_hashtable == null) {
               symptom_hashtable = new StringKeyIntMap();
               symptom_hashtable.clear();
               symptoms.clear();
            }

            // After the name come a UTF comment and an add_type byte.
            for (int x = 0; x < symsize; x++) {
               final short temp_s = data_in.readShort();
               final short temp_s1 = data_in.readShort();

               if (temp_s == 0 && temp_s1 == 0) {
                  symptoms.add(null);
               }
               else {
                  final Symptom s = new Symptom(repertory, x);
                  s.real_id = x;
                  s.additions = temp_s;
                  s.setSymName(data_in.readUTF());
                  s.setSymComment(data_in.readUTF());
                  s.add_type = data_in.readByte();
                  if (Utils.GetInteger(data, 0) == -3) {
                     data_in.readUTF();
                  }
                  symptoms.add(s);

                  symptom_hashtable.put(s.getSymName(), s.getId());
               }
            }

            data_in.close();
            file_input.close();
         }

         // Without readtree, parents and fractions are left unset.
         if (!readtree) {
            return null;
         }

         // When a tree file name is known but that path does not exist, the tree is rebuilt in
         // memory and the method returns. This reader never reads the tree file.
         if (repertory.getSymptomTreeFileName() != null) {
            File f = new File(repertory.getSymptomFileName() + repertory.getSymptomTreeFileName());

            if (!f.exists()) {
               // je znamy filename a treba vygenerovat strom
               GenerateTreeStructure();
               return null;
            }

         }

         if (repertory.getSymptomTreeFileName() == null) {
            // treba vygenerovat meno suboru a vygenerovat strom
            GenerateTreeStructure();

            // The tree file gets the descriptor's name without its extension, plus "_tree", inside
            // the repertory directory. A tag naming it is appended to the descriptor.
            String new_name = FileUtils.ExtractFileNameWithoutExtension(repertory.getDescriptorFilaName());
            new_name = new_name + "_tree";
            new_name = repertory.getDirectory() + new_name;

            String file_content = FileUtils.ReadFile(repertory.getDescriptorFilaName(), "\n");

            File f = new File(new_name);
            if (!f.exists()) {
               file_content = file_content + TagConstants.REPERTORY_DESCRIPTOR_FILE_SYMPTOMTREE_TAG_START + FileUtils.ExtractFileName(new_name) + TagConstants.REPERTORY_DESCRIPTOR_FILE_SYMPTOMTREE_TAG_END;
               FileUtils.WriteFile(repertory.getDescriptorFilaName(), file_content, true);
            }
            else {

               if (!f.createNewFile()) {
                  Log.writeError(LogConstants.ERRORS.FILE_CANNOT_CREATE, new_name);
               }

               file_content = file_content + TagConstants.REPERTORY_DESCRIPTOR_FILE_SYMPTOMTREE_TAG_START + FileUtils.ExtractFileName(new_name) + TagConstants.REPERTORY_DESCRIPTOR_FILE_SYMPTOMTREE_TAG_END;
               FileUtils.WriteFile(repertory.getDescriptorFilaName(), file_content, true);
            }

         }

      }
      catch (IOException e) {
         Log.writeException(e);
      }

      return null;
   }

   /**
    * Loads the list once and, when symname is given, instead looks for that one symptom in the
    * file. Synchronized together with GetSymptomIndex.
    */
   synchronized public Symptom ReadSymptoms_PROENC(final boolean readtree, final String symname) {
      Log.method("ReadSymptoms_PROENC");
      // Once loaded, further calls do nothing, so reloading needs the list emptied first.
      if (symptoms != null && symptoms.size() != 0) {
         return null; // symptomy uz boli nacitane
      }
      try {
         symptom_count = 0;
         if (symptoms == null) {
            symptoms = new ArrayList<Symptom>();
         }

         if (symptom_hashtable == null) {
            symptom_hashtable = new StringKeyIntMap();
            symptom_hashtable.clear();
            symptoms.clear();
         }

         // nacitaj symptomy
         InputStream file_input = new BufferedInputStream(new FileInputStream(new File(repertory.getDirectory() + repertory.getSymptomFileName())));
         DataInputStream data_in = new DataInputStream(new BufferedInputStream(file_input));

         byte[] data = new byte[file_input.available()];
         data_in.read(data);

         data_in.close();
         file_input.close();

         // The first int is checked on the raw bytes. Only a file that carries none of the three
         // markers goes through password selection and decryption.
         if (Utils.GetInteger(data, 0) != -1 && Utils.GetInteger(data, 0) != -2 && Utils.GetInteger(data, 0) != -3) {
            // old format
            repertory.setPassword(LicenseUtils.GetPassword(data, repertory.getPasswords()));
            // After decryption the data is read in the byte layout: an int count, two shorts per
            // entry, then length bytes of name.
            data = LicenseUtils.Decrypt4(data, repertory.getPasswords());

            int pos = 0;

            final int symsize = Utils.GetInteger(data, pos);

            pos += 4;

            for (int x = 0; x < symsize; x++) {

               final short temp_s = Utils.GetShort(data, pos);
               pos += 2;

               final short temp_s1 = Utils.GetShort(data, pos);
               pos += 2;

               if (temp_s != 0 || temp_s1 != 0) {
                  ++symptom_count;
                  final Symptom s = new Symptom(repertory, x);

                  // Reports on standard output when the new symptom's id differs from the current
                  // list size, which is where it will be stored.
                  if (s.getId() != symptoms.size()) {
                     System.out.println("ERROR #1 s.id/x" + s.getId() + "/" + x);
                  }

                  s.real_id = x;
                  s.additions = temp_s;

                  final char[] temp = new char[temp_s1];

                  for (int y = 0; y < temp_s1; y++) {
                     temp[y] = (char) data[pos + y];
                  }

                  pos += temp_s1;

                  s.setSymName(String.valueOf(temp));

                  // With a name given, the file is only scanned: nothing is stored, not even the
                  // empty slots, and the matching Symptom is returned as soon as it is found.
                  // GetSymptomIndex relies on this when nothing is loaded yet, and the list stays
                  // empty for the full load that follows.
                  if (symname == null) {
                     symptoms.add(s);

                     symptom_hashtable.put(s.getSymName(), s.getId());
                  }
                  else {
                     if (s.getSymName().equals(symname)) {
                        return s;
                     }
                  }
               }
               else if (symname == null) {
                  symptoms.add(null);
               }

            }

         }
         else if (Utils.GetInteger(data, 0) == -2) {
            file_input = new FileInputStream(new File(repertory.getDirectory() + repertory.getSymptomFileName()));
            data_in = new DataInputStream(file_input);

            int symsize = data_in.readInt();
            symsize = data_in.readInt();

            for (int x = 0; x < symsize; x++) {
               final short temp_s = data_in.readShort();
               final short temp_s1 = data_in.readShort();

               if (temp_s == 0 && temp_s1 == 0) {
                  if (symname == null) {
                     symptoms.add(null);
                  }
               }
               else {
                  final Symptom s = new Symptom(repertory, x);
                  ++symptom_count;

                  if (s.getId() != symptoms.size()) {
                     System.out.println("ERROR #2 s.id/x" + s.getId() + "/" + x);
                  }

                  s.real_id = x;
                  s.additions = temp_s;
                  s.setSymName(data_in.readUTF());

                  s.setSymComment(data_in.readUTF());
                  // An empty comment is stored as null.
                  if (s.getSymComment() == null || s.getSymComment().equals("")) {
                     s.setSymComment(null);
                  }

                  s.add_type = data_in.readByte();

                  if (symname == null) {
                     symptoms.add(s);
                     symptom_hashtable.put(s.getSymName(), s.getId());
                  }
                  else {
                     if (s.getSymName().equals(symname)) {
                        return s;
                     }
                  }

               }
            }

            data_in.close();
            file_input.close();
         }
         else if (Utils.GetInteger(data, 0) == -3) {
            file_input = new FileInputStream(new File(repertory.getDirectory() + repertory.getSymptomFileName()));
            data_in    = new DataInputStream(file_input);

            int symsize = data_in.readInt();
            symsize = data_in.readInt();

            for (int x = 0; x < symsize; x++) {
               final short temp_s = data_in.readShort();
               final short temp_s1 = data_in.readShort();

               if (temp_s == 0 && temp_s1 == 0) {
                  if (symname == null) {
                     symptoms.add(null);
                  }
               }
               else {
                  final Symptom s = new Symptom(repertory, x);
                  ++symptom_count;

                  s.real_id = x;
                  s.additions = temp_s;
                  s.setSymName(data_in.readUTF());

                  s.setSymComment(data_in.readUTF());
                  if (s.getSymComment() == null || s.getSymComment().equals("")) {
                     s.setSymComment(null);
                  }

                  s.add_type = data_in.readByte();

                  // This layout's extra UTF string is read and discarded.
                  data_in.readUTF();

                  if (symname == null) {
                     // symptomy musia byt v poradi, tak treba pridat "prazdne" symptomy ak by to robilo problem
                     for(int y = symptoms.size() - 1; y <= s.getId(); y++) {
                        symptoms.add(null);
                     }

                     symptoms.set(s.getId(), s);

                     symptom_hashtable.put(s.getSymName(), s.getId());
                  }
                  else {
                     if (s.getSymName().equals(symname)) {
                        return s;
                     }
                  }
               }
            }

            data_in.close();
            file_input.close();
         }
         else if (Utils.GetInteger(data, 0) == -1) {
            file_input = new FileInputStream(new File(repertory.getDirectory() + repertory.getSymptomFileName()));
            data_in = new DataInputStream(file_input);

            int symsize = data_in.readInt();
            symsize = data_in.readInt();

            for (int x = 0; x < symsize; x++) {
               final short temp_s = data_in.readShort();
               final short temp_s1 = data_in.readShort();

               if (temp_s == 0 && temp_s1 == 0) {
                  if (symname == null) {
                     symptoms.add(null);
                  }
               }
               else {
                  final Symptom s = new Symptom(repertory, x);
                  ++symptom_count;

                  if (s.getId() != symptoms.size()) {
                     System.out.println("ERROR #4 s.id/x" + s.getId() + "/" + x);
                  }

                  s.real_id = x;
                  s.additions = temp_s;
                  s.setSymName(data_in.readUTF());

                  if (symname == null) {
                     symptoms.add(s);

                     symptom_hashtable.put(s.getSymName(), s.getId());
                  }
                  else {
                     if (s.getSymName().equals(symname)) {
                        return s;
                     }
                  }

               }
            }

            data_in.close();
            file_input.close();
         }

         // Without readtree the method returns here, before additions are refreshed.
         if (!readtree) {
            return null;
         }

         // A known tree name whose file is missing causes the tree to be rebuilt and saved to that
         // path, then an early return that skips the additions refresh.
         if (repertory.getSymptomTreeFileName() != null) {
            File f = new File(repertory.getDirectory() + repertory.getSymptomTreeFileName());

            if (!f.exists()) {
               // je znamy filename a treba vygenerovat a ulozit strom
               GenerateTreeStructure();
               final String new_name = repertory.getDirectory() + repertory.getSymptomTreeFileName();
               SaveTreeStructure_PRO(new_name);
               return null;
            }

         }

         // With no tree name, the tree is rebuilt, "<descriptor name without extension>_tree" is
         // recorded in the descriptor and saved. When a tree name is known and its file exists,
         // the tree is read from disk instead.
         if (repertory.getSymptomTreeFileName() == null) {
            // treba vygenerovat meno suboru a vygenerovat strom
            GenerateTreeStructure();

            String new_name = FileUtils.ExtractFileNameWithoutExtension(repertory.getDescriptorFilaName());
            new_name = new_name + "_tree";
            new_name = repertory.getDirectory() + new_name;

            String file_content = FileUtils.ReadFile(repertory.getDescriptorFilaName(), "\n");

            File f = new File(new_name);
            if (!f.exists()) {
               file_content = file_content + TagConstants.REPERTORY_DESCRIPTOR_FILE_SYMPTOMTREE_TAG_START + FileUtils.ExtractFileName(new_name) + TagConstants.REPERTORY_DESCRIPTOR_FILE_SYMPTOMTREE_TAG_END;
               FileUtils.WriteFile(repertory.getDescriptorFilaName(), file_content, true);

               SaveTreeStructure_PRO(new_name);
            }
            else {

               if (!f.createNewFile()) {
                  Log.writeError(LogConstants.ERRORS.FILE_CANNOT_CREATE, new_name);
               }

               file_content = file_content + TagConstants.REPERTORY_DESCRIPTOR_FILE_SYMPTOMTREE_TAG_START + FileUtils.ExtractFileName(new_name) + TagConstants.REPERTORY_DESCRIPTOR_FILE_SYMPTOMTREE_TAG_END;
               FileUtils.WriteFile(repertory.getDescriptorFilaName(), file_content, true);

               SaveTreeStructure_PRO(new_name);
            }

         }
         else {
            ReadTreeStructure_PRO();
         }

      }
      catch (IOException e) {
         Log.writeException(e);
      }

      // Reached when readtree is true and the tree was not rebuilt for a known but missing file,
      // or after a logged IOException.
      refreshSymptomAdditions();

      Log.method("ReadSymptoms_PROENC");
      return null;
   }

   public void SetSymptomComment(final int symid, final String comment) {
      // -1, the not-found value of GetSymptomIndex, is ignored. Any other id must name a non-null
      // slot.
      if (symid == -1) {
         return;
      }
      symptoms.get(symid).setSymComment(comment);
      repertory.setRepertoryChanged(true);
   }

   public String GetSymptomComment(final int symid) {
      return symptoms.get(symid).getSymComment();
   }

   /**
    * -1 asks for the top level. The main-symptom list is used when it resolves to a non-empty
    * list; otherwise the scan below returns every symptom with parent -1.
    */
   public ArrayList<Symptom> GetSymptomChildren(final int idx) { // vracia deep kopie symptomov

      ArrayList<Symptom> al = new ArrayList<Symptom>();

      if (idx == -1) {
         al = getMainSymptomsAsSymptoms();
         if (al.size() != 0) {
            return al;
         }
      }

      int node_idx = idx;

      if (symptoms == null) {
         return al;
      }

      for (int x = 0; x < symptoms.size(); x++) {
         if (symptoms.get(x) == null) {
            continue;
         }

         if (symptoms.get(x).getSymName() == null) {
            continue;
         }

         if (symptoms.get(x).parent_id == node_idx) {
            // Returns copies with the repertory attached again, so changes to them do not reach
            // the stored symptoms.
            final Symptom s = symptoms.get(x).deepCopy();
            s.repertory = repertory;
            al.add(s);
         }

      }

      return al;
   }

   /**
    * Layout: the -1 marker, the list size, then for each slot an int parent and a UTF fraction.
    * Null slots are written as -1 and "", so entry x always matches slot x when
    * ReadTreeStructure_PRO reads the file back.
    */
   public void SaveTreeStructure_PRO(final String file_name) {
      try {
         File f = new File(file_name);
         if (!f.delete()) {
            Log.writeError(LogConstants.ERRORS.FILE_CANNOT_DELETE, file_name);
         }

         FileOutputStream file_output = new FileOutputStream(new File(file_name));
         DataOutputStream data_out    = new DataOutputStream(file_output);

         data_out.writeInt(-1);
         data_out.writeInt(symptoms.size());

         for (int x = 0; x < symptoms.size(); x++) {
            if (symptoms.get(x) != null) {
               data_out.writeInt(symptoms.get(x).parent_id);
               data_out.writeUTF(symptoms.get(x).getFraction_name());
            }
            else {
               data_out.writeInt(-1);
               data_out.writeUTF("");
            }
         }

         data_out.close();
         file_output.close();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Copies comments by position from another repertory's list. An empty comment in the source
    * never clears the target. Every source index holding a comment must be a non-null slot here.
    */
   public void SynchronizeComments(final Repertory repertory_from) {
      final ArrayList<Symptom> syms = repertory_from.getSymptomManager().getSymptomsClone();
      for (int x = 0; x < syms.size(); x++) {
         if (syms.get(x) == null) {
            continue;
         }
         if (syms.get(x).getSymComment() == null || syms.get(x).getSymComment().equals("")) {
            continue;
         }
         symptoms.get(x).setSymComment(syms.get(x).getSymComment());
      }
   }

   /**
    * Linear scan that ignores case, unlike the exact-match map behind GetSymptomIndex.
    */
   public boolean SymptomExists(final String symptom_name) {

      for (int x = 0; x < symptoms.size(); x++) {

         if (symptoms.get(x) == null) {
            continue;
         }

         if (symptoms.get(x).getSymName().equalsIgnoreCase(symptom_name)) {
            return true;
         }

      }

      return false;
   }

   /**
    * Writes one text line per filled slot: the id, a colon, the quoted name, "X;" when hidden, a
    * ';', the quoted packed memo, add_type and a final ';'. IsSymptomWellFormed rejects ':' and
    * '"', the characters this line uses as delimiters. Returns false if the write throws.
    */
   public boolean SaveSymptomsToFile(final String filename) {

      final ArrayList<String> result = new ArrayList<String>();

      for (int x = 0; x < symptoms.size(); x++) {

         if (symptoms.get(x) == null) {
            continue;
         }

         String temp = "";

         String memo = "";

         if (symptoms.get(x).getSymComment() != null) {
            memo = StringUtils.packMemo(symptoms.get(x).getSymComment());
         }

         if (symptoms.get(x).hidden) {
            temp = "X" + ';';
         }

         String temps = symptoms.get(x).getId() + ":" + '"' + symptoms.get(x).getSymName() + '"' + temp + ';' + '"' + StringUtils.packMemo(memo) + '"' + ';' + symptoms.get(x).add_type + ';' + "\n";

         result.add(temps);
      }

      try {
         FileUtils.WriteFile(filename, result, true);
         return true;
      }
      catch (Exception e) {}

      return false;
   }

   /**
    * Always writes the -3 layout. A null filename means the repertory's own symptom file.
    */
   public boolean SaveSymptomsToFile_PROENC(String filename) {
      try {

         if (filename == null) {
            filename = repertory.getDirectory() + repertory.getSymptomFileName();
         }

         File f = new File(filename);

         if (!f.delete()) {
            Log.writeError(LogConstants.ERRORS.FILE_CANNOT_DELETE, filename);
         }

         FileOutputStream file_output = new FileOutputStream(new File(filename));
         DataOutputStream data_out = new DataOutputStream(file_output);

         // Marker -3, then the list size, then per slot two shorts: zero and zero for an empty
         // slot.
         data_out.writeInt(-3);
         data_out.writeInt(symptoms.size());

         for (int x = 0; x < symptoms.size(); x++) {

            if (symptoms.get(x) == null) {
               data_out.writeShort(0);
               data_out.writeShort(0);
            }
            else {
               try {
                  // Additions are first set to the number of remedy items for this id. If that
                  // lookup throws, the error is logged and the old value is written.
                  symptoms.get(x).additions = (short) repertory.getRemSymptomManager().GetRemSymptom(x, false, true).items.size();
               }
               catch (Exception ex) {
                  Log.writeException(ex);
               }

               data_out.writeShort(symptoms.get(x).additions);
               // Readers of the marked layouts use these two shorts only to tell a filled slot
               // from an empty one, and read the name from the UTF string.
               data_out.writeShort(symptoms.get(x).getSymName().length());

               data_out.writeUTF(symptoms.get(x).getSymName());

               if (symptoms.get(x).getSymComment() != null && !symptoms.get(x).getSymComment().equals("")) {
                  data_out.writeUTF(symptoms.get(x).getSymComment());
               }
               else {
                  data_out.writeUTF("");
               }

               data_out.writeByte(symptoms.get(x).add_type);
               // An empty UTF string fills the extra per-symptom field that the -3 readers skip.
               data_out.writeUTF("");
            }
         }

         data_out.close();
         file_output.close();

         return true;
      }
      catch (IOException e) {
         Log.writeException(e);
      }

      return false;
   }

   /**
    * Unlike GetSymptoms, hidden symptoms are copied too. Only empty slots become null.
    */
   public ArrayList<Symptom> getSymptomsClone() {

      final ArrayList<Symptom> result = new ArrayList<Symptom>();

      for (int x = 0; x < symptoms.size(); x++) {
         if (symptoms.get(x) == null) {
            result.add(null);
         }
         else {
            result.add(symptoms.get(x).deepCopy());
         }
      }

      return result;
   }

   /**
    * Splits lowercased names at each non-alphabetical character and keeps the first occurrence of
    * each piece. List lookups make this quadratic in the word count.
    */
   public ArrayList<String> GetUniqueWords() {

      final ArrayList<String> result = new ArrayList<String>();

      for (int x = 0; x < symptoms.size(); x++) {

         if (symptoms.get(x) == null) {
            continue;
         }

         final String temp = symptoms.get(x).getSymName().toLowerCase();

         int prev_pos = 0;

         for (int y = 0; y < temp.length(); y++) {

            if (StringUtils.isCharNonAlphabetical(temp.charAt(y))) {
               String new_temp = temp.substring(prev_pos, y);
               if (!result.contains(new_temp) && !new_temp.equals("")) {
                  result.add(new_temp);
               }
               prev_pos = y + 1;
            }

         }

         // The piece after the last separator is added separately, because the loop only adds a
         // piece when it reaches a separator.
         final String new_temp = temp.substring(prev_pos, temp.length());

         if (!result.contains(new_temp)) {
            result.add(new_temp);
         }

      }

      return result;
   }

   /**
    * Rejects names containing a colon, a double quote, '#', '|', a tab or a newline. A null
    * argument throws.
    */
   public static boolean IsSymptomWellFormed(final String symptom) {

      if (symptom.indexOf(":") != -1) {
         return false;
      }

      if (symptom.indexOf("\"") != -1) {
         return false;
      }

      if (symptom.indexOf("#") != -1) {
         return false;
      }

      if (symptom.indexOf("|") != -1) {
         return false;
      }

      if (symptom.indexOf("\t") != -1) {
         return false;
      }

      if (symptom.indexOf("\n") != -1) {
         return false;
      }

      return true;
   }

   /**
    * Returns null for a blank input. Otherwise the trimmed fragments are joined with ", ": " Head
    * ,pain,  left " becomes "Head, pain, left", and "a,,b" keeps its empty fragment as "a, , b".
    */
   public static String ReturnCorrectedSymptom(String symptom) {

      symptom = symptom.trim();

      if (symptom.equals("")) {
         return null;
      }

      final String[] al = GetSymptomFragments(symptom);
      final StringBuilder temps = new StringBuilder();

      for (int x = 0; x < al.length; x++) {
         temps.append(al[x]);
         if (x != al.length - 1) {
            temps.append(", ");
         }
      }

      return temps.toString();
   }

   /**
    * Tries ever shorter comma prefixes, longest first. For "Head, pain, left" it tries "Head,
    * pain" and then "Head", and returns -1 when neither resolves, including while an operation is
    * in progress.
    */
   public int GetSymptomParent(String symptomname) {

      int pos, index;

      while (true) {
         pos = symptomname.lastIndexOf(',');
         if (pos == -1) {
            return -1;
         }
         symptomname = symptomname.substring(0, pos);
         index = GetSymptomIndex(symptomname);
         if (index != -1) {
            return index;
         }
      }

   }

   /**
    * parent must be a prefix of symptom followed by ", ". "Head, pain" with parent "Head" gives
    * "pain".
    */
   public String GetSymptomFractionName(final String symptom, final String parent) {
      return symptom.substring(parent.length() + 2);
   }

   public static String[] GetSymptomFragments(final String symptom) {

      final ArrayList<String> al = new ArrayList<String>();

      int pos;
      int prev_fragment = 0;

      // Adds the trimmed text before each comma. The loop only runs while a comma was found, and
      // the tail is added after it.
      for (pos = symptom.indexOf(','); pos != -1; pos = symptom.indexOf(',', pos + 1)) {
         if (pos == -1) {
            al.add(symptom.substring(prev_fragment, symptom.length()).trim());
            break;
         }
         else {
            al.add(symptom.substring(prev_fragment, pos).trim());
            prev_fragment = pos + 1;
         }
      }

      // A name without commas gives one fragment, and a trailing comma gives an empty last
      // fragment.
      al.add(symptom.substring(prev_fragment, symptom.length()).trim());

      final String[] result = new String[al.size()];

      for (int x = 0; x < al.size(); x++) {
         result[x] = al.get(x);
      }

      return result;
   }

   /**
    * Returns the count of non-empty entries from the last PROENC load, not the list size.
    */
   public int GetSymptomCount() {
      return symptom_count;
   }

   public void removeAllMainSymptoms() {
      main_symptoms = new StringArrayList();
   }

   /**
    * If no main-symptom file is named or the named file is missing, the symptoms and tree are
    * loaded and the file is created: the name "<descriptor name without extension>_mainsym" is
    * recorded in the repertory and the descriptor when absent, then the file is regenerated. The
    * file is then read back.
    */
   public void ReadMainSymptoms() {
      try {
         if (repertory.getMainSymptomFileName() == null || !new File(repertory.getDirectory() + repertory.getMainSymptomFileName()).exists()) {

            ReadSymptoms_PROENC(true, null);

            if (repertory.getMainSymptomFileName() == null) {
               String new_name = FileUtils.ExtractFileNameWithoutExtension(repertory.getDescriptorFilaName());
               new_name = new_name + "_mainsym";
               repertory.setMainSymptomFileName(new_name);

               String file_content = FileUtils.ReadFile(repertory.getDescriptorFilaName(), "\n");
               file_content = file_content + TagConstants.REPERTORY_DESCRIPTOR_FILE_MAINSYMPTOM_TAG_START + FileUtils.ExtractFileName(new_name) + TagConstants.REPERTORY_DESCRIPTOR_FILE_MAINSYMPTOM_TAG_END;
               FileUtils.WriteFile(repertory.getDescriptorFilaName(), file_content, true);

               FileUtils.WriteFile(repertory.getDirectory() + new_name, main_symptoms, true, "\n");
            }

            // The name set just above is used here when it was absent before.
            GenerateMainSymptomFile(repertory.getDirectory() + repertory.getMainSymptomFileName());
         }

         main_symptoms = FileUtils.ReadFile(repertory.getDirectory() + repertory.getMainSymptomFileName());

         // x is decremented after a removal so that the entry moved into the freed position is
         // checked too.
         for (int x = 0; x < main_symptoms.size(); x++) {
            if (main_symptoms.get(x).trim().equals("")) {
               main_symptoms.remove(x);
               x--;
            }
         }

      }
      catch (final Exception e) {
         e.printStackTrace();
      }
   }

   public StringArrayList GetMainSymptoms() {
      return main_symptoms;
   }

   /**
    * Returns the stored objects, not copies. A name that no longer resolves gives -1, and
    * GetSymptom(-1) throws, so the list is cleared and GetSymptomChildren falls back to its parent
    * scan.
    */
   public ArrayList<Symptom> getMainSymptomsAsSymptoms() {
      final ArrayList<Symptom> result = new ArrayList<Symptom>();
      final StringArrayList list = GetMainSymptoms();

      try {
         for (int x = 0; x < list.size(); x++) {
            result.add(GetSymptom(GetSymptomIndex(list.get(x))));
         }
      }
      catch (final Exception e) {
         result.clear(); // nevieme rozumne nacitat kvoli neco
         Log.writeException(e);
      }

      return result;
   }

   /**
    * Collects symptoms with parent -1 that have at least one child, using GetSymptoms, so hidden
    * symptoms count neither as roots nor as children. They are sorted by Symptom's natural order
    * and written one name per line. Any write failure is ignored.
    */
   public void GenerateMainSymptomFile(final String file_name) {
      boolean has_kids = false;

      final ArrayList<Symptom> msymptoms = new ArrayList<Symptom>();
      final ArrayList<Symptom> syms = GetSymptoms();

      for (int x = 0; x < syms.size(); x++) {

         if (syms.get(x) == null) {
            continue;
         }

         if (syms.get(x).parent_id != -1) {
            continue;
         }

         boolean fnd = false;

         // Looks for any other visible symptom whose parent_id is this root's id. This makes the
         // scan quadratic in the number of symptoms.
         for (int y = 0; y < syms.size(); y++) {
            if (y == x || syms.get(y) == null) {
               continue;
            }

            if (syms.get(y).parent_id == syms.get(x).getId()) {
               fnd = true;
               break;
            }

         }

         if (fnd) {
            has_kids = true;
            msymptoms.add(syms.get(x));
         }

      }

      Collections.sort(msymptoms);

      final ArrayList<String> result = new ArrayList<String>();

      for (int x = 0; x < msymptoms.size(); x++) {
         result.add(msymptoms.get(x).getSymName());
      }

      if (!has_kids && msymptoms.size() == 1) {
         msymptoms.clear();
      }

      try {
         FileUtils.WriteFile(file_name, result, true, "\n");
      }
      catch (final Exception e) {}

   }

   public int getSymptomCount() {
      return symptoms.size();
   }

   /**
    * Changes only the stored name. The name map, parent and fraction stay as they were, unlike
    * with RenameSymptom. A bad id or empty slot gives false after logging.
    */
   public boolean setSymptomName(final int symID, final String symName) {
      try {
         symptoms.get(symID).setSymName(symName);
         return true;
      }
      catch (final Exception e) {
         Log.writeException(e);
         return false;
      }
   }

   /**
    * Loads references first. Then every symptom that has content parents takes its additions from
    * them: the largest value when there are several, the parent's value when there is one.
    * Symptoms without parents keep their loaded value.
    */
   private void refreshSymptomAdditions() {

      this.repertory.getSymptomReferenceManager().ReadReferences_PROENC();

      for (int x = 0; x < symptoms.size(); x++) {

         if (symptoms.get(x) == null) {
            continue;
         }

         final ArrayList<Integer> parents = this.repertory.getSymptomReferenceManager().getSymptomContentParents(symptoms.get(x).getId());

         if (parents == null || parents.size() == 0) {
            continue;
         }

         if (parents.size() != 1) {

            // Starting from 0 means negative values never win. For parents with additions 3 and 7,
            // the result is 7.
            short maxAddition = 0;

            for (int y = 0; y < parents.size(); y++) {
               // A deleted parent leaves a null slot and counts as 0, as on the single-parent path below.
               final Symptom s = symptoms.get(parents.get(y));
               maxAddition = s != null && s.additions > maxAddition ? s.additions : maxAddition;
            }

            symptoms.get(x).additions = maxAddition;
            continue;
         }

         symptoms.get(x).additions = symptoms.get(parents.get(0)) == null ? 0 : symptoms.get(parents.get(0)).additions;

      }

   }

}
