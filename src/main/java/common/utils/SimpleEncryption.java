/*
 * XOR cipher over platform-default bytes. The keystream repeats the password bytes, adding one
 * more to each byte on every pass. Applying it twice restores the input, so decrypt reverses
 * encrypt.
 */
package common.utils;

public class SimpleEncryption{

    public static byte[] encrypt(String text, String password) {
        byte[] stringContent = text.getBytes();
        byte[] pwd = password.getBytes();
        int passwordPos = 0;
        int passwordIncrement = 0;
        for (int x = 0; x < stringContent.length; x++) {
            // Example password "ab": bytes 0 and 1 are XORed with 'a' and 'b', bytes 2 and 3 with
            // 'a'+1 and 'b'+1. An empty password throws here.
            stringContent[x] ^= pwd[passwordPos++] + passwordIncrement;
            if (passwordPos > pwd.length - 1) {
                passwordPos = 0;
                passwordIncrement++;
            }
        }

        return stringContent;
    }

    public static String decrypt(byte[] text, String password) {
        // The caller's array is changed in place, not copied.
        byte[] stringContent = text;
        byte[] pwd = password.getBytes();
        int passwordPos = 0;
        int passwordIncrement = 0;
        for (int x = 0; x < stringContent.length; x++) {
            stringContent[x] ^= pwd[passwordPos++] + passwordIncrement;
            if (passwordPos > pwd.length - 1) {
                passwordPos = 0;
                passwordIncrement++;
            }
        }

        String outputText = new String(stringContent);
        return outputText;
    }
    
}
