/*
 * Encrypts and decrypts with AES in CBC mode under a key made from the SHA-256 hash of the
 * password. Byte results hold the 16-byte IV followed by the cipher text, and the String methods
 * wrap these in Base64 over UTF-8 text. Failures in the byte methods and in string decryption
 * return null instead of throwing.
 */
package common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption keyed by a password string: AES/CBC/PKCS5Padding, key = SHA-256 of the
 * password (UTF-8), a random 16-byte IV in front of the cipher text. The String forms are Base64
 * without line breaks; decrypt ignores white space. Failures give null.
 */
public class StringEncrypter {

    private static final int IV_LENGTH = 16;

    private final SecretKeySpec key;

    public StringEncrypter(final String password) {
        try {
            // SHA-256 gives 32 bytes, so this is an AES-256 key; any failure here, such as a null
            // password, becomes an IllegalStateException.
            key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)), "AES");
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] encrypt(final byte[] data) {
        try {
            final byte[] iv = new byte[IV_LENGTH];
            // A new random IV for each call makes two encryptions of the same data differ.
            new SecureRandom().nextBytes(iv);
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            final byte[] encrypted = cipher.doFinal(data);
            // copyOf pads the IV with zeros up to the full length, and the cipher text then fills
            // from index 16; for example, 5 data bytes pad to one 16-byte block, giving 32 bytes
            // in total.
            final byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return result;
        } catch (final Exception e) {
            return null;
        }
    }

    public byte[] decrypt(final byte[] data) {
        try {
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
            // Input shorter than 16 bytes makes the IV spec throw, so it yields null.
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (final Exception e) {
            return null;
        }
    }

    public String encrypt(final String text) {
        final byte[] encrypted = encrypt(text.getBytes(StandardCharsets.UTF_8));
        return encrypted == null ? null : Base64.getEncoder().encodeToString(encrypted);
    }

    public String decrypt(final String text) {
        try {
            // Whitespace is removed first so that line-wrapped Base64 still decodes; invalid
            // Base64 is caught and gives null.
            final byte[] decrypted = decrypt(Base64.getDecoder().decode(text.replaceAll("\\s", "")));
            return decrypted == null ? null : new String(decrypted, StandardCharsets.UTF_8);
        } catch (final Exception e) {
            return null;
        }
    }
}
