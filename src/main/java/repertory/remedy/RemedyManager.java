package repertory.remedy;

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
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import prescriber.Utils;

import repertory.Repertory;

/**
 * The RemedyManager is in charge of reading and managing all of the remedy names in the repertory/database
 */
public class RemedyManager implements Serializable {

    /**
     * Stores a ArrayList of remedy objects
     */
    private ArrayList<Remedy> remedies = new ArrayList<Remedy>();
    private Repertory repertory = null;

    public RemedyManager(Repertory rep) {
        repertory = rep;
    }

    public Remedy getRemedy(int remID) {
        try {
            return remedies.get(remID);
        } catch (Exception e) {
            return null;
        }
    }

    public String getRemedyName(int remedy_index) {
        try {
            return remedies.get(remedy_index).getRemName();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the remedy that matches the name or short cut.
     * @param remName is the name of the remedy (null is a valid value)
     * @param remSC is the short cut of the remedy (null is a valid value)
     * @return Remedy is the remedy that matches or null if not found
     */
    public Remedy getRemedy(String remName, String remSC) {
        if (remName == null && remSC == null) {
            return null;
        }
        for (int x = 0; x < remedies.size(); x++) {
            if (remedies.get(x) != null
                    && ((remName != null) && remedies.get(x).getRemName().equals(remName)
                    || (remSC != null) && remedies.get(x).getRemSC().equals(remSC))) {
                return remedies.get(x);
            }
        }
        return null;
    }

    /**
     * Method returns the index of the remedy by name
     * @param remedy String representing the name of the remedy you are looking for.
     * @return Returns the index of the remedy or -1 if it was not found
     * Method makes a linear search of the remedies ArrayList.
     */
    public int getRemedyIndex(String remedy) {
        if (remedy == null) {
            return -1;
        }
        for (int x = 0; x < remedies.size(); x++) {
            if (remedies.get(x) != null && remedies.get(x).getRemName().equals(remedy)) {
                return remedies.get(x).id;
            }
        }
        return -1;
    }

    /**
     * Method is used to read a list of remedies.
     */
    public void readRemedies() {
        try {
            remedies = new ArrayList<Remedy>();
            FileInputStream file_input = new FileInputStream(new File(repertory.getDirectory() + repertory.getRemedyFileName()));
            DataInputStream data_in = new DataInputStream(file_input);
            boolean contains_polychrests = false;
            // read the total number of remedies in the database
            // also check for the special case that polychrests are included in the list.
            short rem_cnt = data_in.readShort();
            // A leading count of -1 is a marker, not a count: it means a polychrest flag byte
            // follows each remedy and the real count is the next short.
            if (rem_cnt == -1) {
                contains_polychrests = true;
                rem_cnt = data_in.readShort();
            }
            // read this many remedies
            for (int x = 0; x < rem_cnt; x++) {
                StringBuilder sb;
                // A length byte of 0 marks an empty slot; a null is stored so list positions stay
                // equal to remedy ids. Lengths above 127 read as negative, so the name loop is
                // skipped.
                byte temp_b = data_in.readByte();
                if (temp_b != 0) { // special case for null remedies
                    Remedy rem = new Remedy();
                    // create the remedy name string
                    sb = new StringBuilder();
                    for (int y = 0; y < temp_b; y++) {
                        // Each byte becomes one char, so only single-byte characters read back as
                        // written.
                        sb.append((char) data_in.readByte());
                    }
                    rem.setRemName(sb.toString());
                    // create the remedy short cut string
                    sb = null;
                    sb = new StringBuilder();
                    temp_b = data_in.readByte();
                    for (int y = 0; y < temp_b; y++) {
                        sb.append((char) data_in.readByte());
                    }
                    rem.setRemSC(sb.toString());
                    if (contains_polychrests == true) {
                        // The polychrest flag is read only to keep the stream aligned; its value
                        // is discarded.
                        data_in.readBoolean();
                    }
                    // The id is the slot position in the file, including earlier empty slots, so
                    // ids stay stable across reads and saves.
                    rem.id = (short) x;
                    remedies.add(rem);
                } else {
                    remedies.add(null);
                }
            }
            // clean up
            data_in.close();
            file_input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method is used to read an unencrypted list of remedies.
     * @return boolean if the methos was successful.
     */
    public boolean readRemedies_PRO() {
        try {
            remedies = new ArrayList<Remedy>();
            FileInputStream file_input = new FileInputStream(new File(repertory.getDirectory() + repertory.getRemedyFileName()));
            DataInputStream data_in = new DataInputStream(file_input);
            boolean contains_polychrests = false;
            // read the total number of remedies in the database
            // also check for the special case that polychrests are included in the list.
            short rem_cnt = data_in.readShort();
            if (rem_cnt == -1) {
                contains_polychrests = true;
                rem_cnt = data_in.readShort();
            }
            // read this many remedies
            for (int x = 0; x < rem_cnt; x++) {
                StringBuilder sb;
                byte temp_b = data_in.readByte();
                if (temp_b != 0) { // special case for null remedies
                    Remedy rem = new Remedy();
                    // create the remedy name string
                    sb = new StringBuilder();
                    for (int y = 0; y < temp_b; y++) {
                        sb.append((char) data_in.readByte());
                    }
                    rem.setRemName(sb.toString());
                    // create the remedy short cut string
                    sb = null;
                    sb = new StringBuilder();
                    temp_b = data_in.readByte();
                    for (int y = 0; y < temp_b; y++) {
                        sb.append((char) data_in.readByte());
                    }
                    rem.setRemSC(sb.toString());
                    if (contains_polychrests == true) {
                        data_in.readBoolean();
                    }
                    rem.id = (short) x;
                    remedies.add(rem);
                } else {
                    remedies.add(null);
                }
            }
            // clean up
            data_in.close();
            file_input.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Method is used to read an encrypted list of remedies.
     * @return boolean if the methos was successful.
     */
    public boolean readRemedies_PROENC() {
        try {
            remedies = new ArrayList<Remedy>();
            InputStream file_input = new BufferedInputStream(new FileInputStream(new File(repertory.getDirectory() + repertory.getRemedyFileName())));
            DataInputStream data_in = new DataInputStream(file_input);
            // available() on a file stream is taken as the whole file length here; the entire file
            // is read into memory before it is decrypted.
            byte[] data = new byte[file_input.available()];
            data_in.read(data);
            // The matching password is stored on the repertory so a later encrypted save uses the
            // same one.
            repertory.setPassword(LicenseUtils.GetPassword(data, repertory.getPasswords()));
            data = LicenseUtils.Decrypt4(data, repertory.getPasswords());
            // A null result from decryption means no password fitted; the method then reports
            // failure and leaves the list empty.
            if (data == null) {
                data_in.close();
                return false;
            }
            data_in.close();
            file_input.close();
            // data collected, read objects from the decrypted byte array
            int pos = 0;
            boolean contains_polychrests = false;
            boolean contains_remedysort = false;
            // Values are read from the decrypted array with pos moving by hand, so every field
            // must be skipped in the same order it was written, or all later remedies come out
            // shifted.
            short rem_cnt = Utils.GetShort(data, pos);
            pos += 2;
            if (rem_cnt == -1) {
                contains_polychrests = true;
                rem_cnt = Utils.GetShort(data, pos);
                pos += 2;
            } else if (rem_cnt == -2) {
                contains_polychrests = true;
                contains_remedysort = true;
                rem_cnt = Utils.GetShort(data, pos);
                pos += 2;
            }
            // read this many remedies
            for (int x = 0; x < rem_cnt; x++) {
                StringBuilder sb;
                byte temp_b = data[pos++];
                if (temp_b != 0) { // special case for null remedies
                    Remedy rem = new Remedy();
                    // create the remedy name string
                    sb = new StringBuilder();
                    for (int y = 0; y < temp_b; y++) {
                        sb.append((char) data[pos++]);
                    }
                    rem.setRemName(sb.toString());
                    // create the remedy short cut string
                    sb = null;
                    sb = new StringBuilder();
                    temp_b = data[pos++];
                    for (int y = 0; y < temp_b; y++) {
                        sb.append((char) data[pos++]);
                    }
                    rem.setRemSC(sb.toString());
                    if (contains_polychrests == true) {
                        // skip the polychrest flag
                        pos++;
                    }
                    if (contains_remedysort == true) {
                        // create the remedy sort string
                        sb = null;
                        sb = new StringBuilder();
                        // The sort name is read only to move pos past it and is not kept on the
                        // remedy.
                        temp_b = data[pos++];
                        for (int y = 0; y < temp_b; y++) {
                            sb.append((char) data[pos++]);
                        }
                    }
                    rem.id = (short) x;
                    remedies.add(rem);
                } else {
                    remedies.add(null);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Method returns the index of the remedy by short cut
     * @param remedy_short_cut String representing the short cut of the remedy you are looking for.
     * @return Returns the index of the remedy or -1 if it was not found
     * Method makes a linear search of the remedies ArrayList.
     */
    public int getRemedyIndexFromShortCut(String remedy_short_cut) {
        for (int x = 0; x < remedies.size(); x++) {
            // Matching ignores case, unlike the name lookup; a null short cut throws a
            // NullPointerException once a non-null remedy is reached.
            if (remedies.get(x) != null && (remedies.get(x).getRemSC()).equalsIgnoreCase(remedy_short_cut)) {
                return remedies.get(x).id;
            }
        }
        return -1;
    }

    public String getRemedySC(int remedy_index) {
        return remedies.get(remedy_index).getRemSC();
    }

    /**
     * Method renames the remedy indexed by remid to new remedy name remname
     * and short cut remsc, unless another remedy already uses that name or short cut.
     * The change is not written to file.
     * @param remid int index of the remedy you wish to rename
     * @param remname String new name of the remedy you wish to rename
     * @param remsc String new short cut of the remedy you wish to rename
     * @return boolean which tells if the rename functioned successfully.
     */
    public boolean renameRemedy(int remid, String remname, String remsc) {
        // dont let them rename to a remedy name/shortcut that exists
        // unless the remedy id is the same as they are renaming to
        if ((getRemedyIndex(remname) != -1 && getRemedyIndex(remname) != remid)
                || (getRemedyIndexFromShortCut(remsc) != -1 && getRemedyIndexFromShortCut(remsc) != remid)) {
            return false;
        }
        // A deleted slot holds null, so renaming it throws instead of returning false.
        remedies.get(remid).setRemName(remname);
        remedies.get(remid).setRemSC(remsc);
        return true;
    }

    /**
     * Method gets all remedy names.
     * @return Returns an ArrayList of String objects that represent remedy names.
     */
    public ArrayList<String> getRemedyNames() {
        ArrayList<String> result = new ArrayList<String>();
        for (int x = 0; x < remedies.size(); x++) {
            if (remedies.get(x) != null) {
                result.add(remedies.get(x).getRemName());
            }
        }
        Collections.sort(result);
        return result;
    }

    /**
     * Method deletes the remedy at index remedyid by replacing it with null.
     *
     * @param remedyid int index of the remedy you wish to delete
     * @return boolean false if the index is out of range
     */
    public boolean deleteRemedy(int remedyid) {
        // Deleting leaves a null in the slot rather than removing it, so later ids and file
        // positions do not move.
        if (remedyid < 0 || remedyid > remedies.size() - 1) {
            return false;
        }
        remedies.set(remedyid, null);
        return true;
    }

    /**
     * Method outputs all remedies of this class to a text file
     * @param filename String of the file name to save the remedies to
     * @return boolean if the method completed successfully
     */
    public boolean saveRemediesToFile(String filename) {
        // prepare all objects for writing to the file
        ArrayList<String> result = new ArrayList<String>();
        for (int x = 0; x < remedies.size(); x++) {
            if (remedies.get(x) != null) {
                String temp = "";
                // Each line is id:"name"#"shortcut"; with a newline, which is why names may not
                // contain those separators.
                String temps = remedies.get(x).id + String.valueOf(':')
                        + String.valueOf('"') + remedies.get(x).getRemName() + String.valueOf('"') + String.valueOf('#')
                        + String.valueOf('"') + remedies.get(x).getRemSC() + String.valueOf('"') + temp
                        + String.valueOf(';')
                        + "\n";
                result.add(temps);
            }
        }
        try {
            FileUtils.WriteFile(filename, result, true);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Method is used to output an unencrypted list of remedies.
     * @return boolean if the methos was successful.
     */
    public boolean saveRemediesToFile_PRO(String filename) {
        try {
            FileOutputStream file_output = new FileOutputStream(new File(filename));
            DataOutputStream data_out = new DataOutputStream(file_output);
            // First 2 bytes ie. short -1 means a polychrest flag follows each remedy
            data_out.writeShort(-1);
            // next 2 bytes ie. short is the number of remedies in the file
            data_out.writeShort((short) remedies.size());
            // write this many remedies
            for (int x = 0; x < remedies.size(); x++) {
                byte temp_b;
                if (remedies.get(x) != null) {
                    // Lengths are stored in one signed byte, and each char is truncated to its low
                    // byte, so names must be under 128 single-byte characters to read back
                    // unchanged.
                    temp_b = (byte) remedies.get(x).getRemName().length();
                    // write the byte size of the remedy name
                    data_out.writeByte(temp_b);
                    // write the remedy name
                    for (int y = 0; y < remedies.get(x).getRemName().length(); y++) {
                        data_out.writeByte((byte) remedies.get(x).getRemName().charAt(y));
                    }
                    temp_b = (byte) remedies.get(x).getRemSC().length();
                    // write the byte size of the short cut
                    data_out.writeByte(temp_b);
                    // write the remedy shortcut
                    for (int y = 0; y < remedies.get(x).getRemSC().length(); y++) {
                        data_out.writeByte((byte) remedies.get(x).getRemSC().charAt(y));
                    }
                    // now write a boolean for whether its a polychrest
                    data_out.writeBoolean(false);
                } else {
                    // make this a null remedy with a 0 byte length name
                    data_out.writeByte(0);
                }
            }
            data_out.close();
            file_output.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Method is used to output an encrypted list of remedies.
     * @return boolean if the methos was successful.
     */
    public boolean saveRemediesToFile_PROENC(String filename) {
        try {
            File f = new File(filename);
            // The old file is removed first so an existing file cannot leave stale bytes past the
            // new encrypted data.
            f.delete();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            FileOutputStream file_output = new FileOutputStream(new File(filename));
            // The plain layout is built in memory because the whole body must be encrypted as one
            // block before anything goes to the file.
            DataOutputStream data_out = new DataOutputStream(bos);
            // First 2 bytes ie. short -2 means a polychrest flag and a sort name follow each remedy
            data_out.writeShort(-2);
            // next 2 bytes ie. short is the number of remedies in the file
            data_out.writeShort((short) remedies.size());
            // write this many remedies
            for (int x = 0; x < remedies.size(); x++) {
                byte temp_b;
                if (remedies.get(x) != null) {
                    temp_b = (byte) remedies.get(x).getRemName().length();
                    // write the byte size of the remedy name
                    data_out.writeByte(temp_b);
                    // write the remedy name
                    for (int y = 0; y < remedies.get(x).getRemName().length(); y++) {
                        data_out.writeByte((byte) remedies.get(x).getRemName().charAt(y));
                    }
                    temp_b = (byte) remedies.get(x).getRemSC().length();
                    // write the byte size of the short cut
                    data_out.writeByte(temp_b);
                    // write the remedy shortcut
                    for (int y = 0; y < remedies.get(x).getRemSC().length(); y++) {
                        data_out.writeByte((byte) remedies.get(x).getRemSC().charAt(y));
                    }
                    // polychrest flag, not a polychrest
                    data_out.writeByte(0);
                    // now write a byte for remedy name sort length of 0, so no name given, it is same as remedy name
                    data_out.writeByte(0);
                } else {
                    // make this a null remedy with a 0 byte length name
                    data_out.writeByte(0);
                }
            }
            data_out.close();
            // data collected, encrypt the entire byte[] then write it to the file
            byte[] data = LicenseUtils.Encrypt4(bos.toByteArray(), repertory.getPassword());
            data_out = new DataOutputStream(file_output);
            data_out.write(data, 0, data.length);
            file_output.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Method gets the number of remedies in this class.
     * @return integer represents the number of remedies in this class
     */
    public int getRemedyCount() {
        return remedies.size();
    }

    /**
     * Method returns the Remedy ArrayList object that contains all remedies.
     * @return Returns an ArrayList object that contains the remedies list.
     */
    public ArrayList<Remedy> getRemedies() {
        // This is the live list, not a copy; changes made through it change this manager's data
        // and indices.
        return remedies;
    }

    /**
     * Method gets all remedies, sorted.
     * @return Return an ArrayList of remedies that is sorted.
     */
    public ArrayList<Remedy> getRemediesSorted() {
        ArrayList<Remedy> result = new ArrayList<Remedy>();
        for (int x = 0; x < remedies.size(); x++) {
            if (remedies.get(x) != null) {
                result.add(remedies.get(x));
            }
        }
        // Sorting uses Remedy.compareTo, so the order is by short cut, not by name.
        Collections.sort(result);
        return result;
    }

    /**
     * Method sets the name and short cut name of the remedy at index remid
     * @param remid int the index of the remedy to change
     * @param remname String the new remedy name
     * @param remsc String the new shortcut name
     */
    public void setRemedy(int remid, String remname, String remsc) {
        remedies.get(remid).setRemName(remname);
        remedies.get(remid).setRemSC(remsc);
    }

    // use this method with great caution.
    /**
     * Method places the remedy at index r.id in the list, padding the list with null
     * entries as needed. A remedy already at that index is replaced.
     *
     * @param r a remedy to add to the list, this must insert the remedy to index r.id
     * @return boolean is always true
     */
    public boolean addRemedy(Remedy r) {
        // pad the list with nulls so that index r.id exists
        int rem_size = remedies.size();
        // Pads with nulls up to index r.id so that set() cannot go out of range; when r.id is
        // below the size, the loop adds nothing and the old entry is replaced.
        for (int y = 0; y < (r.id - rem_size + 1); y++) {
            remedies.add(null);
        }
        remedies.set(r.id, r);
        return true;
    }

    /**
     * Method checks whether a remedy with the given name and short cut may be added.
     * @param remName is the remedies full name
     * @param remSC is the remedies short cut name
     * @return boolean true if the short cut and name are well formed and unique
     */
    private boolean canAddRemedy(String remName, String remSC) {
        // first check if remedy name and short cut are well formed
        if (isRemedySCWellFormed(remSC) == true && isRemedyNameWellFormed(remName) == true) {
            for (int x = 0; x < remedies.size(); x++) {
                // check that the remedies dont match
                // a null remedy is taken by same id not name/shortcut
                if (remedies.get(x) != null && (remedies.get(x).getRemName().equalsIgnoreCase(remName)
                        || remedies.get(x).getRemSC().equalsIgnoreCase(remSC))) {
                    // this remedy is a duplicate, dont let it through
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    // use this method with great caution.
    /**
     * Method adds a remedy to the end of the remedy list after a guantlet of checks.
     * @param remName is the remedies full name
     * @param remSC is the remedies short cut name
     * @return boolean tells if the add was successful and followed all of the rules of the file
     * This method verifies that the short cut and name are well formed and unique
     */
    public boolean addRemedy(String remName, String remSC) {
        if (canAddRemedy(remName, remSC) == false) {
            return false;
        }
        // The new id equals the current size, so the remedy goes into a new last slot and never
        // reuses an empty one.
        return addRemedy(new Remedy((short) remedies.size(), remName, remSC));
    }

    // use this method with great caution.
    /**
     * Method adds a remedy to the index location in the remedy list after a guantlet of checks.
     * @param remID is the direct index remedies are inserted at
     * @param remName is the remedies full name
     * @param remSC is the remedies short cut name
     * @return boolean tells if the add was successful and followed all of the rules of the file
     * This method has the ability to ruin the data layout of the file.
     * This method verifies that the short cut and name are well formed and unique
     */
    public boolean addRemedy(short remID, String remName, String remSC) {
        if (canAddRemedy(remName, remSC) == false) {
            return false;
        }
        // remID is not checked; an id already in use replaces that remedy, and a large id pads the
        // list with empty slots that are then written out.
        return addRemedy(new Remedy(remID, remName, remSC));
    }

    /**
     * Method tells if a remedy name is well formed or not.
     * It confirms that a remedy has
     * no : no # no | no tab no new line no ;
     * @param symptom String to test for well formedness
     * @return boolean if the name passes the tests for good information
     */
    public static boolean isRemedyNameWellFormed(String symptom) {
        // These characters are separators in the text export and the database text, so a name
        // containing one would break those formats. A null name throws.
        if (symptom.indexOf(":") != -1) {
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
        if (symptom.indexOf(";") != -1) {
            return false;
        }
        return true;
    }

    /**
     * Method tells if a remedy shortcut is well formed or not.
     * It confirms that a remedy shortcut has
     * no # no : no | no tab no newline no ; nospace
     * @param symptom String to test for well formedness
     * @return boolean if the shortcut passes the tests for good information
     */
    public static boolean isRemedySCWellFormed(String symptom) {
        if (symptom.indexOf("#") != -1) {
            return false;
        }
        if (symptom.indexOf(":") != -1) {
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
        if (symptom.indexOf(";") != -1) {
            return false;
        }
        // Unlike names, short cuts may not contain spaces.
        if (symptom.indexOf(" ") != -1) {
            return false;
        }
        return true;
    }

    /**
     * Method verifies if a remedy exists at position remedyindex in the line of remedies
     * @param remedyID int the index of the remedy to test
     * @return Returns a boolean representing if the remedy exists
     */
    public boolean remedyExists(int remedyID) {
        // An index outside the list throws IndexOutOfBoundsException instead of returning false.
        if (remedies.get(remedyID) != null) {
            return true;
        }
        return false;
    }

    /**
     * Method gets a string representation of a remeidy for the database file.
     * @return returns the string of the remedy for saving to the db.
     */
    public static String getRemedyText(Remedy r) {
        if (r == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Sort name and polychrest are written as fixed values because the remedy keeps neither
        // field.
        sb.append(StringUtils.createTagLine("\t\t", "id", "", String.valueOf(r.id), "", "\n"));
        sb.append(StringUtils.createTagLine("\t\t", "remName", "", r.getRemName() == null ? "" : String.valueOf(r.getRemName()), "", "\n"));
        sb.append(StringUtils.createTagLine("\t\t", "remSC", "", r.getRemSC() == null ? "" : String.valueOf(r.getRemSC()), "", "\n"));
        sb.append(StringUtils.createTagLine("\t\t", "sortName", "", "", "", "\n"));
        sb.append(StringUtils.createTagLine("\t\t", "polychrest", "", "false", "", "\n"));
        return StringUtils.createTagLine("\t", "remedy", "\n", sb.toString(), "\t", "\n");
    }
}
