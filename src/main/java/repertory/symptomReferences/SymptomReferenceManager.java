/*
 * Keeps, for each symptom id, a list of referenced symptom ids with one type byte each, and loads
 * and saves that list either as a plain text file or as an encrypted binary file in the repertory
 * directory. The list is indexed by symptom id and padded with null slots, so lookups check bounds
 * and null first. Several lookups load the encrypted file when the list is empty, and that reader
 * stores a password on the repertory which the encrypted save then uses. Type 0 and type 3
 * references get special treatment in the queries.
 */
package repertory.symptomReferences;

import com.tallavel.maps.compressed.StringArrayList;

import common.utils.FileUtils;
import common.utils.LicenseUtils;
import common.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.tallavel.log.Log;

import prescriber.Utils;

import repertory.ReadItem;
import repertory.Repertory;
import repertory.remSymptom.RemSymptom;

public class SymptomReferenceManager implements Serializable {
    /**
     * Indexed by symptom id; a slot is null when the symptom has no references, and the code here
     * keeps each entry's references and types as parallel arrays of equal length.
     */
    private ArrayList<SymptomReference> references = new ArrayList<>();
    private Repertory repertory = null;
    /**
     * Total of all reference counts, summed by ReadReferences_PROENC; no other method here changes
     * it.
     */
    private int reference_count = 0; // used for statistics

    public SymptomReferenceManager(Repertory rep) {
        this.repertory = rep;
    }

    /**
     * This function removes all symptom references from the project
     */
    public void removeAllReferences() {
        references.clear();
    }

    /**
     * This function checks whether this particular symptom is a target of symptom reference
     */
    public boolean isSymptomReferenceTarget(int symid) {
        // Ids past the end of the list or without an entry are never targets; only a type 3
        // reference makes the symptom a target.
        if (references.size() - 1 < symid || references.get(symid) == null || references.get(symid).references == null)
            return false;
        SymptomReference sr = references.get(symid);
        for (int x = 0; x < sr.references.length; x++) {
            if (sr.types[x] == 3)
                return true;
        }
        return false;
    }

    /**
     * This function returns "symid" and all of its parents based on the references. It is guaranteed to have symid as
     * the 0th
     * element.
     */
    public ArrayList<Integer> getSymptomContentParents(int symid) {
        // Expands in passes: each pass collects ids linked from any id already in the list, and
        // the loop stops after a pass that finds no id not yet present.
        ArrayList<Integer> result = new ArrayList<Integer>();
        result.add(symid);
        boolean fnd = true;
        while (fnd) {
            fnd = false;
            ArrayList<Integer> newResult = new ArrayList<Integer>();
            for (int z = 0; z < result.size(); z++) {
                // Ids with no entry contribute nothing but stay in the result.
                if (references.size() - 1 < result.get(z) || references.get(result.get(z)) == null)
                    continue;
                else {
                    for (int x = 0; x < references.get(result.get(z)).references.length; x++) {
                        if (!result.contains(references.get(result.get(z)).references[x])) {
                            RemSymptom rs = null;
                            // The remedy symptom is only fetched for type 0 links, the only case
                            // whose test uses it.
                            if (references.get(result.get(z)).types[x] == 0)
                                rs = repertory.getRemSymptomManager().GetRemSymptom(result.get(z), false, false);
                            // Type 3 links are always followed; a type 0 link is followed only if
                            // it is the symptom's sole reference and the symptom has no remedy
                            // items. E.g. symptom 5 with references {9} of type 0 and an empty
                            // remedy symptom adds 9, while with {9, 12} of type 0 neither is
                            // followed.
                            if ((references.get(result.get(z)).types[x] == 3)
                                    || ((references.get(result.get(z)).types[x] == 0)
                                            && (references.get(result.get(z)).references.length == 1) && ((rs == null)
                                                    || (rs.items == null) || (rs.items.size() == 0)))) {
                                newResult.add(references.get(result.get(z)).references[x]);
                                fnd = true;
                            }
                        }
                    }
                }
            }
            // Merging after the pass leaves result unchanged while it is being iterated and drops
            // ids found through several parents.
            for (int z = 0; z < newResult.size(); z++) {
                if (!result.contains(newResult.get(z)))
                    result.add(newResult.get(z));
            }
        }
        return result;
    }

    /*
     * return the list of whole references for the symptom
     */
    public int[] GetSymptomReferences(int symptom_index) {
        // Goes through GetSymptomReference, so a symptom without any type 0 reference yields an
        // empty array; otherwise the entry's own array is returned, including its non-type-0
        // references.
        SymptomReference sr = GetSymptomReference(symptom_index);
        if (sr == null)
            return new int[0];
        return sr.references;
    }

    /*
     * returned only when at least one reference has type 0
     */
    public SymptomReference GetSymptomReference(int symptom_index) {
        // Loads the encrypted file when nothing is loaded yet.
        if (references == null || references.size() == 0)
            ReadReferences_PROENC();
        if (symptom_index == -1 || references.size() - 1 < symptom_index || references.get(symptom_index) == null)
            return null;
        // A single type 0 reference qualifies the whole entry.
        for (int x = 0; x < references.get(symptom_index).types.length; x++) {
            if (references.get(symptom_index).types[x] == 0)
                return references.get(symptom_index);
        }
        return null; // no reference of type 0 is present
    }

    /*
     * return the SymtpomReference object to the whole reference list regardless of the type
     */
    public SymptomReference GetSymptomReferenceObject(int symptom_index) {
        // Unlike GetSymptomReference, loading happens here only when the list is null, not when it
        // is empty.
        if (references == null)
            ReadReferences_PROENC();
        if (symptom_index == -1 || references.size() - 1 < symptom_index || references.get(symptom_index) == null)
            return null;
        return references.get(symptom_index);
    }

    public ArrayList<SymptomReference> getReferences() {
        // The copy has the same length as the stored list and keeps null slots, so indexes still
        // match symptom ids.
        ArrayList<SymptomReference> result = new ArrayList<SymptomReference>();
        for (int x = 0; x < references.size(); x++) {
            if (references.get(x) == null)
                result.add(null);
            else
                result.add(references.get(x).getDeepCopy());
        }
        return result;
    }

    public int GetSymptomReferenceCnt(int symptom_index) {
        if (references.size() - 1 < symptom_index || references.get(symptom_index) == null)
            return 0;
        int cnt = 0;
        // Counts only type 0 references, not the entry's full length.
        for (int x = 0; x < references.get(symptom_index).types.length; x++) {
            if (references.get(symptom_index).types[x] == 0)
                cnt++;
        }
        return cnt;
    }

    public void AddSymptomReference(int symptom_index, int reference_index) {
        // References added without a type get type 0.
        AddSymptomReference(symptom_index, reference_index, (byte) 0);
    }

    public void AddSymptomReference(int symptom_index, int reference_index, byte reference_type) {
        int ref_size = references.size();
        // Pads with nulls so symptom_index becomes a valid index; e.g. with 3 entries and index 5,
        // x runs from 2 to 5, appending four nulls for a size of 7.
        for (int x = ref_size - 1; x <= symptom_index; x++) {
            references.add(null);
        }
        if (references.get(symptom_index) == null) {
            SymptomReference sr = new SymptomReference();
            sr.id = symptom_index;
            sr.references = new int[1];
            sr.references[0] = reference_index;
            sr.types = new byte[1];
            sr.types[0] = reference_type;
            references.set(symptom_index, sr);
        } else {
            // A reference id already present is ignored, keeping its first type; otherwise id and
            // type are appended together so the two arrays stay aligned.
            if (!Utils.ARRAY_Contains(reference_index, references.get(symptom_index).references)) {
                references.get(symptom_index).references = Utils.ARRAY_AddValueToArray(reference_index,
                        references.get(symptom_index).references);
                references.get(symptom_index).types = Utils.ARRAY_AddValueToArray(reference_type,
                        references.get(symptom_index).types);
            }
        }
    }

    public void setSymptomReference(int symID, SymptomReference sr) {
        if (references == null)
            references = new ArrayList<SymptomReference>();
        // Pads exactly up to symID, so set never goes out of range.
        for (int x = references.size(); x <= symID; x++)
            references.add(null);
        references.set(symID, sr);
    }

    public void ReadReferences() {
        try {
            // Text format, one line per symptom, as written by SaveReferencesToFile.
            StringArrayList refs = FileUtils.ReadFile(repertory.getDirectory() + repertory.getReferenceFileName());
            for (int x = 0; x < refs.size(); x++) {
                try {
                    ReadItem ri = Repertory.readData(refs.get(x));
                    int rem_size = references.size();
                    // Appends just enough nulls for ri.id to be a valid index; e.g. size 4 and id
                    // 6 appends three, giving size 7.
                    for (int y = 0; y < ((ri.id + 1) - rem_size); y++) {
                        references.add(null);
                    }
                    SymptomReference ref = new SymptomReference();
                    ref.id = ri.id;
                    int[] temp = new int[ri.values.size()];
                    byte[] types = new byte[ri.values.size()];
                    for (int y = 0; y < ri.values.size(); y++) {
                        try {
                            // An unparsable reference id leaves 0 in its place.
                            temp[y] = Integer.parseInt(ri.values.get(y).get(0));
                        } catch (Exception e) {
                        }
                        try {
                            // A missing or unparsable type falls back to 0, so lines without types
                            // still load.
                            types[y] = (byte) Integer.parseInt(ri.values.get(y).get(1));
                        } catch (Exception e) {
                            types[y] = 0;
                        }
                    }
                    ref.references = temp;
                    ref.types = types;
                    references.set(ref.id, ref);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Older version did not have type, newer does. This makes it backward compatible
     */
    public void ReadReferences_PROENC() {
        // Does nothing once data is loaded; after removeAllReferences the next call reads the file
        // again.
        if (references != null && references.size() != 0)
            return;
        references = new ArrayList<SymptomReference>();
        reference_count = 0; // for statistics
        try {
            FileInputStream file_input = new FileInputStream(new File(repertory.getDirectory()
                    + repertory.getReferenceFileName()));
            DataInputStream data_in = new DataInputStream(file_input);
            byte[] data = new byte[file_input.available()];
            int pos = 0;

            data_in.readFully(data); // io exception
            data_in.close();
            file_input.close();

            // The password that LicenseUtils.GetPassword returns for the raw data and the
            // repertory's passwords is stored on the repertory; SaveReferencesToFile_PROENC
            // encrypts with it.
            repertory.setPassword(LicenseUtils.GetPassword(data, repertory.getPasswords()));
            data = LicenseUtils.Decrypt4(data, repertory.getPasswords());

            boolean new_format = false;
            // A leading -1 marks the newer layout, with the real count in the next four bytes and
            // a type byte after each reference; older files start with the count and leave every
            // type at 0.
            int cnt = Utils.GetInteger(data, pos);
            pos += 4;
            if (cnt == -1) {
                cnt = Utils.GetInteger(data, pos);
                pos += 4;
                new_format = true;
            }

            for (int x = 0; x < cnt; x++) {
                SymptomReference sr = new SymptomReference();
                sr.id = x;
                // One count byte per symptom; zero stores a null slot so list positions still
                // equal symptom ids.
                byte ref_cnt = data[pos++];
                if (ref_cnt == 0)
                    references.add(null);
                else {
                    sr.references = new int[ref_cnt];
                    sr.types = new byte[ref_cnt];
                    reference_count += ref_cnt; // for statistics
                    for (int y = 0; y < ref_cnt; y++) {
                        sr.references[y] = Utils.GetInteger(data, pos);
                        pos += 4;
                        if (new_format) {
                            sr.types[y] = data[pos];
                            pos++;
                        }
                    }
                    references.add(sr);
                }
            }
        } catch (IOException e) {
            Log.writeException(e);
        }
    }

    public boolean SaveReferencesToFile(String filename) {
        ArrayList<String> result = new ArrayList<String>();
        StringBuilder temps;
        for (int x = 0; x < references.size(); x++) {
            if (references.get(x) == null)
                continue;
            // Each line looks like "4:7#0;9#3;" for id 4 with references 7 and 9 of types 0 and 3;
            // null slots write no line.
            temps = new StringBuilder(references.get(x).id + ":");
            for (int y = 0; y < references.get(x).references.length; y++) {
                temps.append(references.get(x).references[y] + "#" + references.get(x).types[y]);
                if (y != references.get(x).references.length - 1)
                    temps.append(";");
            }
            temps.append(';');
            temps.append('\n');
            result.add(temps.toString());
        }
        try {
            FileUtils.WriteFile(filename, result, true);
        } catch (Exception e) {
            // Any write failure is reported only as false.
            return false;
        }
        return true;
    }

    /**
     * Saves the references to the given file
     */
    public boolean SaveReferencesToFile_PROENC(String filename) {
        ByteArrayOutputStream bos;
        FileOutputStream file_output;
        DataOutputStream data_out;
        byte[] data;
        try {
            bos = new ByteArrayOutputStream();
            file_output = new FileOutputStream(new File(filename));
            data_out = new DataOutputStream(bos);

            data_out.writeInt(-1); // switch to new format. The first int is the number of items so if they are less
                                   // than 0 then new format is on
            data_out.writeInt(references.size());
            for (int x = 0; x < references.size(); x++) {
                if (references.get(x) == null)
                    data_out.writeByte(0);
                else {
                    if (references.get(x).references != null) {
                        // The reference count is written as a single byte, matching the byte the
                        // reader takes as the count.
                        data_out.writeByte(references.get(x).references.length);
                        for (int y = 0; y < references.get(x).references.length; y++) {
                            data_out.writeInt(references.get(x).references[y]);
                            data_out.writeByte(references.get(x).types[y]);
                        }
                    } else
                        data_out.writeByte(0);
                }
            }
            // The whole payload is built in memory first, since it is encrypted as one block with
            // the repertory password before being written to the file.
            data = LicenseUtils.Encrypt4(bos.toByteArray(), repertory.getPassword());
            data_out.close();
            data_out = new DataOutputStream(file_output);
            data_out.write(data, 0, data.length);
            data_out.close();
            file_output.close();
        } catch (IOException e) {
            Log.writeException(e);
            return false;
        }
        return true;
    }

    public static String getReferenceText(SymptomReference r) {
        if (r == null || r.references == null || r.references.length == 0)
            return "";
        StringBuilder sb = new StringBuilder();
        sb.append(StringUtils.createTagLine("\t\t", "id", "", String.valueOf(r.id), "", "\n"));
        StringBuilder refTypes = new StringBuilder();
        for (int x = 0; x < r.references.length; x++) {
            // Pairs are written as "reference,type" joined by ';', e.g. "7,0;9,3".
            refTypes.append(r.references[x]).append(",").append(r.types[x]);
            if (x != r.references.length - 1)
                refTypes.append(";");
        }
        sb.append(StringUtils.createTagLine("\t\t", "reference/type", "", refTypes.toString(), "", "\n"));
        // The id and pairs lines are wrapped in an outer reference tag; an entry with no
        // references yields an empty string instead.
        return StringUtils.createTagLine("\t", "reference", "\n", sb.toString(), "\t", "\n");
    }

    // statistics
    public int GetReferenceCount() {
        // Reflects only the last ReadReferences_PROENC load, not later additions.
        return reference_count;
    }
}
