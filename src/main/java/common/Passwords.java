package common;

import java.util.ArrayList;
import java.util.List;

/**
 * The data passwords that a valid licence grants (the list LicenseUtils.VerifyLicense returns).
 * Empty until {@link #setPasswords(List)} fills it: the program's start after a valid licence, or a test.
 * Passwords are told apart by their first character.
 */
public final class Passwords {

    private static final ArrayList<String> passwords = new ArrayList<String>();

    private Passwords() {
    }

    public static synchronized void setPasswords(final List<String> values) {
        passwords.clear();
        passwords.addAll(values);
    }

    public static synchronized ArrayList<String> getPasswords() {
        return new ArrayList<String>(passwords);
    }

    public static synchronized String getPassword(final char firstChar) {
        for (final String password : passwords) {
            if (password.length() > 0 && password.charAt(0) == firstChar) {
                return password;
            }
        }
        return null;
    }
}
