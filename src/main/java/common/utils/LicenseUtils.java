/*
 * Checks and installs machine-bound license keys, and wraps the byte and string encryption used
 * for protected data files. GetSerialFromLicense decrypts a key into up to three separator-split
 * fields: a machine id, a license type and a password list. UpgradeLicense tries each candidate
 * key and writes the first one whose id fits this machine to the license file. VerifyLicense then
 * rereads that file, repeats the match and returns the passwords, or null on any failure.
 * Encrypt/Decrypt and Encrypt4/Decrypt4 put one leading byte before the ciphertext, and that byte
 * selects the key when decrypting.
 */
package common.utils;

import common.BuildSettings;
import common.Constants;
import common.StringEncrypter;
import common.StringFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Pattern;

import org.tallavel.log.Log;

import prescriber.License;

public class LicenseUtils {

    /**
     * Returns the password list of the first url key whose id fits this machine, after writing
     * that key's part before the marker string to filename. Returns null if url_keys is null or
     * empty, if no key fits, if a key decodes to zero or more than three fields, or if anything
     * throws (logged). With both flags false the id must match exactly; otherwise a substring
     * match is used, with optional <s>/<e> anchors.
     */
    public static ArrayList<String> UpgradeLicense(License licence, String filename, ArrayList<String> url_keys, boolean mac_address, boolean linux_address) {
        ArrayList<String> licenses = new ArrayList<String>();
        try {
            if (url_keys == null || url_keys.size() == 0) return null;
            // Computed once and compared against every key in the loop.
            String HDDNo = GetHDDSerialNumber(licence, filename);

            for (int x = 0; x < url_keys.size(); x++) {
                // Reset for each key, so a key without a password field returns an empty list
                // rather than passwords from an earlier key.
                licenses.clear();
                // Only the text before the marker string is used; line breaks are restored, the
                // text is decrypted, and the result is split on
                // Constants.LicenseRestriction_Separator into id, type and passwords.
                String[] generated_license = StringUtils.splitString(GetSerialFromLicense(StringUtils.restoreLineBrakes(url_keys.get(x).trim().split(Pattern.quote(StringFactory.s_("#$7#37#$7#37")))[0])), Constants.LicenseRestriction_Separator);
                // A malformed key ends the whole search instead of moving on to the next key.
                if (generated_license.length == 0 || generated_license.length > 3) return null;
                if (generated_license.length == 3) //read passwords
                {
                    try {
                        // The password field is split on Constants.password_start taken literally;
                        // pieces are trimmed and empty ones dropped.
                        String[] lic = generated_license[2].split(Pattern.quote(Constants.password_start));
                        for (int y = 0; y < lic.length; y++) if (!lic[y].trim().equals("")) licenses.add(lic[y].trim());
                    } catch (Exception e) {
                        return null;
                    }
                }
                // Without either platform flag the machine id must equal the key's id exactly.
                if (mac_address == false && linux_address == false)
                {
                    if (generated_license[0].equals(HDDNo)) {
                        // Stores the matching key so VerifyLicense can read it back from filename.
                        FileUtils.WriteFile(filename, url_keys.get(x).trim().split(Pattern.quote(StringFactory.s_("#$7#37#$7#37")))[0], true);
                        return licenses;
                    }
                } else {
                    //sub mac address
                    String start = null;
                    String end = null;
                    try {
                        // An id may carry <s>start</s> and <e>end</e> anchors; each is cut out of
                        // the id and kept. Example: "ab<s>X</s>cd" gives start "X" and id "abcd".
                        if (generated_license[0].indexOf("<s>") != -1 && generated_license[0].indexOf("</s>") != -1) {
                            start = generated_license[0].substring(generated_license[0].indexOf("<s>") + "<s>".length(), generated_license[0].indexOf("</s>"));
                            generated_license[0] = generated_license[0].substring(0, generated_license[0].indexOf("<s>")) + generated_license[0].substring(generated_license[0].indexOf("</s>") + "</s>".length());
                        }
                        if (generated_license[0].indexOf("<e>") != -1 && generated_license[0].indexOf("</e>") != -1) {
                            end = generated_license[0].substring(generated_license[0].indexOf("<e>") + "<e>".length(), generated_license[0].indexOf("</e>"));
                            generated_license[0] = generated_license[0].substring(0, generated_license[0].indexOf("<e>")) + generated_license[0].substring(generated_license[0].indexOf("</e>") + "</e>".length());
                        }
                    } catch (Exception e) {
                        // Tags in the wrong order make substring throw; both anchors are then
                        // dropped, and the id stays as far as it was already stripped.
                        start = null;
                        end = null;
                    }
                    // Without anchors the id only has to occur somewhere in the machine id.
                    if (start == null && end == null) {
                        if (HDDNo.indexOf(generated_license[0]) != -1) {
                            FileUtils.WriteFile(filename, url_keys.get(x).trim().split(Pattern.quote(StringFactory.s_("#$7#37#$7#37")))[0], true);
                            return licenses;
                        }
                    } else if (start == null && end != null) {
                        // With only an end anchor, the end text must first occur after the id's
                        // first occurrence. Example: machine id "K1-ID-E9", id "ID", end "E9" give
                        // indexes 3 and 6; since 6 > 3 the key fits.
                        if (HDDNo.indexOf(generated_license[0]) != -1 && HDDNo.indexOf(end) != -1 && HDDNo.indexOf(end) > HDDNo.indexOf(generated_license[0])) {
                            FileUtils.WriteFile(filename, url_keys.get(x).trim().split(Pattern.quote(StringFactory.s_("#$7#37#$7#37")))[0], true);
                            return licenses;
                        }
                    } else if (start != null && end == null) {
                        // With only a start anchor, the start text must first occur before the id.
                        if (HDDNo.indexOf(generated_license[0]) != -1 && HDDNo.indexOf(start) != -1 && HDDNo.indexOf(start) < HDDNo.indexOf(generated_license[0])) {
                            FileUtils.WriteFile(filename, url_keys.get(x).trim().split(Pattern.quote(StringFactory.s_("#$7#37#$7#37")))[0], true);
                            return licenses;
                        }
                    } else if (HDDNo.indexOf(generated_license[0]) != -1 && HDDNo.indexOf(start) != -1 && HDDNo.indexOf(end) != -1 && HDDNo.indexOf(start) < HDDNo.indexOf(generated_license[0]) && HDDNo.indexOf(end) > HDDNo.indexOf(generated_license[0])) {
                        FileUtils.WriteFile(filename, url_keys.get(x).trim().split(Pattern.quote(StringFactory.s_("#$7#37#$7#37")))[0], true);
                        return licenses;
                    }
                }
            }
            // No key fitted.
            return null;
        } catch (Exception e) {
            Log.writeException(e);
            return null;
        }
    }

    /**
     * Runs UpgradeLicense first with platform flags from BuildSettings and ignores its result,
     * then checks the key stored in filename against this machine. Returns the passwords (empty
     * when the key has one or two fields), or null on a mismatch, malformed content or an error.
     */
    public static ArrayList<String> VerifyLicense(License license, String filename, ArrayList<String> url_keys) {
        UpgradeLicense(license, filename, url_keys, BuildSettings.isOsxVersion(), BuildSettings.isLinuxVersion()); //upgrade the license
        ArrayList<String> licenses = new ArrayList<String>();
        try {
            String temps = FileUtils.ReadFile(filename, ""); //read serial

            // Whitespace is removed and line breaks are restored before the key is decrypted.
            temps = StringUtils.restoreLineBrakes(StringUtils.removeWhitespace(temps));
            String[] generated_license = StringUtils.splitString(GetSerialFromLicense(temps), Constants.LicenseRestriction_Separator);
            if (generated_license.length == 0 || generated_license.length > 3) return null;
            if (generated_license.length == 3) //read passwords
            {
                try {
                    // A three-field key must have type S01 or X01, and X01 also needs a non-empty
                    // url_keys list.
                    if (generated_license[1].equals("S01") == false && generated_license[1].equals("X01") == false) {
                        return null;
                    }
                    if (generated_license[1].equals("X01") && (url_keys == null || url_keys.size() == 0)) return null;
                    String[] lic = generated_license[2].split(Constants.password_start);
                    // Pieces are trimmed, and empty ones are dropped.
                    for (int x = 0; x < lic.length; x++) if (!lic[x].trim().equals("")) licenses.add(lic[x].trim());
                } catch (Exception e) {
                    Log.writeException(e);
                    return null;
                }
            }

            // Same matching rules as in UpgradeLicense, with the machine id fetched fresh in each
            // branch.
            if (BuildSettings.isOsxVersion() == false && BuildSettings.isLinuxVersion() == false) {
                if (generated_license[0].equals(GetHDDSerialNumber(license, filename))) return licenses;
                else return null;
            } else {
                //sub mac address
                String start = null;
                String end = null;
                try {
                    // The anchors are parsed exactly as in UpgradeLicense.
                    if (generated_license[0].indexOf("<s>") != -1 && generated_license[0].indexOf("</s>") != -1) {
                        start = generated_license[0].substring(generated_license[0].indexOf("<s>") + "<s>".length(), generated_license[0].indexOf("</s>"));
                        generated_license[0] = generated_license[0].substring(0, generated_license[0].indexOf("<s>")) + generated_license[0].substring(generated_license[0].indexOf("</s>") + "</s>".length());
                    }
                    if (generated_license[0].indexOf("<e>") != -1 && generated_license[0].indexOf("</e>") != -1) {
                        end = generated_license[0].substring(generated_license[0].indexOf("<e>") + "<e>".length(), generated_license[0].indexOf("</e>"));
                        generated_license[0] = generated_license[0].substring(0, generated_license[0].indexOf("<e>")) + generated_license[0].substring(generated_license[0].indexOf("</e>") + "</e>".length());
                    }
                } catch (Exception e) {
                    Log.writeException(e);
                    start = null;
                    end = null;
                }

                if (start == null && end == null) {
                    if (GetHDDSerialNumber(license, filename).indexOf(generated_license[0]) != -1) return licenses;
                    else return null;
                } else if (start == null && end != null) {
                    String HDDNo = GetHDDSerialNumber(license, filename);
                    if (HDDNo.indexOf(generated_license[0]) != -1 && HDDNo.indexOf(end) != -1 && HDDNo.indexOf(end) > HDDNo.indexOf(generated_license[0])) return licenses;
                    else return null;
                } else if (start != null && end == null) {
                    String HDDNo = GetHDDSerialNumber(license, filename);
                    if (HDDNo.indexOf(generated_license[0]) != -1 && HDDNo.indexOf(start) != -1 && HDDNo.indexOf(start) < HDDNo.indexOf(generated_license[0])) return licenses;
                    else return null;
                } else {
                    String HDDNo = GetHDDSerialNumber(license, filename);
                    if (HDDNo.indexOf(generated_license[0]) != -1 && HDDNo.indexOf(start) != -1 && HDDNo.indexOf(end) != -1 && HDDNo.indexOf(start) < HDDNo.indexOf(generated_license[0]) && HDDNo.indexOf(end) > HDDNo.indexOf(generated_license[0])) return licenses;
                    else return null;
                }
            }
        } catch (Exception e) {
            Log.writeException(e);
            return null;
        }
    }

    /**
     * Decrypts with the to-user serial password and drops the leading Constants.LicenseText; this
     * reverses GetLicenseString.
     */
    public static String GetSerialFromLicense(String license) {
        StringEncrypter se = new StringEncrypter(StringUtils.getPassword_Serial_ToUser());
        String temp = se.decrypt(license);

        return temp.substring(Constants.LicenseText.length());

    }

    /**
     * Uses the from-user password, which DecryptSerial reverses; keys built by GetLicenseString
     * use the to-user password instead.
     */
    public static String EncryptSerial(String serial) {
        StringEncrypter se = new StringEncrypter(StringUtils.getPassword_Serial_FromUser());
        return se.encrypt(serial);
    }

    public static String DecryptSerial(String serial) {
        StringEncrypter se = new StringEncrypter(StringUtils.getPassword_Serial_FromUser());
        return se.decrypt(serial);
    }

    /**
     * Returns the entries read from Constants.KeyURL, or null after printing the stack trace.
     */
    public static ArrayList<String> ReadLicensesFromURL() {
        try {
            ArrayList<String> keys = FileUtils.ReadURL(Constants.KeyURL);
            return keys;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the machine id, encrypted in the form DecryptSerial reads, to filename and returns
     * it.
     */
    public static String GenerateLicenseFile(License license, String filename) throws Exception {
        Log.write("GenerateLicenseFile(" + license + ", " + filename + ")");

        String s = EncryptSerial(GetHDDSerialNumber(license, filename));
        FileUtils.WriteFile(filename, s, true);
        return s;
    }
    
    /**
     * Runs an external command with two data-type arguments and returns all of its standard
     * output; each byte read becomes one char.
     */
    public static String GetMacAddressOSX() throws IOException {
        Process p = Runtime.getRuntime().exec(StringFactory.s_("#89#$03#89#$06#79#7$#65#$$0#88#69#76#67#70#79#88")+" SPHardwareDataType SPUSBDataType");
        InputStream stdoutStream = new BufferedInputStream(p.getInputStream());
        StringBuilder buffer = new StringBuilder();
        for (;;) {
            int c = stdoutStream.read();
            if (c == -1) {
                break;
            }
            buffer.append((char) c);
        }
        String outputText = buffer.toString();
        stdoutStream.close();
        return outputText;
    }
    
    /**
     * Same reading loop as GetMacAddressOSX, here for the ifconfig command.
     */
    public static String GetLinuxAddressOSX() throws IOException {
        Process p = Runtime.getRuntime().exec("ifconfig");
        InputStream stdoutStream = new BufferedInputStream(p.getInputStream());
        StringBuilder buffer = new StringBuilder();
        for (;;) {
            int c = stdoutStream.read();
            if (c == -1) {
                break;
            }
            buffer.append((char) c);
        }
        String outputText = buffer.toString();
        stdoutStream.close();
        return outputText;
    }

    /**
     * The machine id comes from License.getLicense, given the install directory and the
     * BuildSettings platform flags.
     */
    public static String GetHDDSerialNumber(License lic, String install_dir) throws Exception {
        return lic.getLicense(install_dir, BuildSettings.isOsxVersion(), BuildSettings.isLinuxVersion());
    }

    /**
     * Builds a key: Constants.LicenseText plus serial, encrypted with the to-user password.
     */
    public static String GetLicenseString(String serial) {
        StringEncrypter se = new StringEncrypter(StringUtils.getPassword_Serial_ToUser());
        return se.encrypt(Constants.LicenseText + serial);
    }

    /**
     * True if any entry starts with firstLetter; an empty entry throws from charAt.
     */
    public static boolean containsLicense(char firstLetter, ArrayList<String> licenses) {
        for (int x = 0; x < licenses.size(); x++) if (licenses.get(x).charAt(0) == firstLetter) return true;
        return false;
    }

    /**
     * Wraps entry passwordnr of Constants.repertory_passwords in fixed text that differs for demo;
     * returns null outside 0..length-1.
     */
    public static String GetPassword(int passwordnr, boolean demo) {
        if (Constants.repertory_passwords.length - 1 < passwordnr || passwordnr < 0) return null;
        if (demo == false) return "@c" + "Z" + Constants.repertory_passwords[passwordnr] + "!n" + "V@4" + "%a";
        else return "@cD" + Constants.repertory_passwords[passwordnr] + "!nV";
    }

    public static byte[] Encrypt(byte[] data, String Serial, boolean demo) {
        Random r = new Random();
        int passwordnr;
        // nextFloat lies in [0,1), so the index runs from 0 to length-2. Example: with 5
        // passwords, 0.9 * 4 = 3.6 truncates to 3.
        passwordnr = (int) Math.abs(r.nextFloat() * (Constants.repertory_passwords.length - 1));

        StringEncrypter se;
        // A non-null Serial is appended to the password, so Decrypt needs the same Serial and demo
        // flag.
        if (Serial != null) se = new StringEncrypter(GetPassword(passwordnr, demo) + Serial);
        else se = new StringEncrypter(GetPassword(passwordnr, demo));
        data = se.encrypt(data);

        byte[] tempb = new byte[data.length + 1];
        // Byte 0 stores the chosen index, and Decrypt reads it back from there to rebuild the same
        // password.
        tempb[0] = (byte) passwordnr;
        System.arraycopy(data, 0, tempb, 1, data.length);
        return tempb;
    }

    /**
     * Byte 0 holds the password's first char, which Decrypt4 matches against a password list;
     * password must be non-empty.
     */
    public static byte[] Encrypt4(byte[] data, String password) {
        StringEncrypter se = new StringEncrypter(password);
        data = se.encrypt(data);
        byte[] tempb = new byte[data.length + 1];
        tempb[0] = (byte) password.charAt(0);
        System.arraycopy(data, 0, tempb, 1, data.length);
        return tempb;
    }

    /**
     * String form: the password's first char is prepended to the encrypted text.
     */
    public static String Encrypt4(String data, String password) {
        StringEncrypter se = new StringEncrypter(password);
        data = se.encrypt(data);
        return password.charAt(0) + data;
    }

    /**
     * Rebuilds the password from the index in byte 0 and decrypts the rest; data must hold at
     * least one byte.
     */
    public static byte[] Decrypt(byte[] data, String Serial, boolean demo) {
        byte[] tempb = new byte[data.length - 1];

        StringEncrypter se;
        if (Serial != null) se = new StringEncrypter(GetPassword(data[0], demo) + Serial);
        else se = new StringEncrypter(GetPassword(data[0], demo));

        System.arraycopy(data, 1, tempb, 0, data.length - 1);
        tempb = se.decrypt(tempb);
        return tempb;
    }

    /**
     * Returns the first password whose first char equals byte 0 of data, or null.
     */
    public static String GetPassword(byte[] data, ArrayList<String> passwords) {
        char c = (char) data[0];
        if (passwords == null) return null;
        for (int x = 0; x < passwords.size(); x++) if (passwords.get(x).charAt(0) == c) return passwords.get(x);
        return null;
    }

    /**
     * Same lookup as GetPassword(byte[], ArrayList), then decrypts the bytes after the first;
     * returns null if the list is null or no password matches.
     */
    public static byte[] Decrypt4(byte[] data, ArrayList<String> passwords) {
        char c = (char) data[0];
        byte[] tempb = new byte[data.length - 1];
        System.arraycopy(data, 1, tempb, 0, data.length - 1);

        String pwd = null;
        if (passwords == null) return null;
        for (int x = 0; x < passwords.size(); x++) {
            if (passwords.get(x).charAt(0) == c) {
                pwd = passwords.get(x);
                break;
            }
        }
        if (pwd == null) return null;
        StringEncrypter se = new StringEncrypter(pwd);

        tempb = se.decrypt(tempb);
        return tempb;

    }

    public static final void main(String[] args) {
        String val = "abc@@!@def";
        String[] data = val.split("@!@");
        for (String d : data) {
            System.out.println(d);
        }
    }

}
