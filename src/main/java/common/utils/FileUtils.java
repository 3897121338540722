package common.utils;

import com.tallavel.maps.compressed.StringArrayList;

import common.Constants;
import common.Passwords;
import common.StringEncrypter;
import common.datastructures.Synonym;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * File helpers of the program. Text files are UTF-8.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static String GetDirectorySeparator() {
        return File.separator;
    }

    /** The folder of a file with its trailing separator, or null when the name has no separator. */
    public static String GetDirectory(final String file) {
        final int pos = Math.max(file.lastIndexOf('/'), file.lastIndexOf(File.separatorChar));
        return pos == -1 ? null : file.substring(0, pos + 1);
    }

    public static String ExtractFilePath(final String file) {
        final String directory = GetDirectory(file);
        return directory == null ? "" : directory;
    }

    public static String ExtractFileName(final String path) {
        return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar)) + 1);
    }

    public static String ExtractFileNameWithoutExtension(final String path) {
        final String name = ExtractFileName(path);
        final int dot = name.lastIndexOf('.');
        return dot == -1 ? name : name.substring(0, dot);
    }

    public static String ExtractFilePathWithoutExtension(final String path) {
        return ExtractFilePath(path) + ExtractFileNameWithoutExtension(path);
    }

    /** The extension without the dot, "" when there is none. */
    public static String ExtractFileExtension(final String path) {
        final String name = ExtractFileName(path);
        final int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }

    /** Replaces a leading $INSTALL_DIR$/ by the install folder (which ends with a separator). */
    public static String ConvertPath(String path, final String installDir) {
        if (path == null) {
            return null;
        }
        path = path.trim();
        if (path.startsWith(Constants.INSTALL_DIR_TOKEN)) {
            path = installDir + path.substring(Constants.INSTALL_DIR_TOKEN.length() + 1);
        }
        return path.replace('/', File.separatorChar);
    }

    public static boolean fileExists(final String file) {
        return new File(file).exists();
    }

    /** All files below the folder whose extension is ext (any case). */
    public static List<File> listFilesRecursive(final File dir, final String ext) {
        final List<File> result = new ArrayList<File>();
        final File[] files = dir.listFiles();
        if (files != null) {
            for (final File f : files) {
                if (f.isDirectory()) {
                    result.addAll(listFilesRecursive(f, ext));
                } else if (ExtractFileExtension(f.getName()).equalsIgnoreCase(ext)) {
                    result.add(f);
                }
            }
        }
        return result;
    }

    /** The lines of a text file without line breaks. */
    public static StringArrayList ReadFile(final String file) throws IOException {
        final StringArrayList result = new StringArrayList();
        for (final String line : readLines(new FileInputStream(file))) {
            result.add(line);
        }
        return result;
    }

    /** The whole text file, its lines joined by sep (none after the last line). */
    public static String ReadFile(final String file, final String sep) throws IOException {
        return String.join(sep, readLines(new FileInputStream(file)));
    }

    public static ArrayList<String> ReadURL(final String url) throws IOException {
        return readLines(new URL(url).openStream());
    }

    /** The UTF-8 lines of the stream, which is closed. */
    private static ArrayList<String> readLines(final InputStream in) throws IOException {
        final ArrayList<String> result = new ArrayList<String>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                result.add(line);
            }
        }
        return result;
    }

    /** Writes the text as it is; overwrite false appends. */
    public static void WriteFile(final String file, final String content, final boolean overwrite) throws IOException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, !overwrite), StandardCharsets.UTF_8)) {
            writer.write(content);
        }
    }

    /** Writes the elements one after the other (they carry their own line breaks). */
    public static void WriteFile(final String file, final List<String> content, final boolean overwrite) throws IOException {
        WriteFile(file, content, overwrite, "");
    }

    /** Writes each element followed by sep. */
    public static void WriteFile(final String file, final List<String> content, final boolean overwrite, final String sep) throws IOException {
        final StringBuilder sb = new StringBuilder();
        for (final String s : content) {
            sb.append(s).append(sep);
        }
        WriteFile(file, sb.toString(), overwrite);
    }

    public static void WriteFile(final String file, final StringArrayList content, final boolean overwrite) throws IOException {
        WriteFile(file, content, overwrite, "");
    }

    public static void WriteFile(final String file, final StringArrayList content, final boolean overwrite, final String sep) throws IOException {
        final StringBuilder sb = new StringBuilder();
        for (int x = 0; x < content.size(); x++) {
            sb.append(content.get(x)).append(sep);
        }
        WriteFile(file, sb.toString(), overwrite);
    }

    /**
     * Synonyms file: one line per trigger, "trigger: synonym1, synonym2". A missing file gives an empty list.
     */
    public static ArrayList<Synonym> ReadSynonymFile(final String file) {
        final ArrayList<Synonym> result = new ArrayList<Synonym>();
        try {
            final StringArrayList lines = ReadFile(file);
            for (int x = 0; x < lines.size(); x++) {
                final int colon = lines.get(x).indexOf(':');
                if (colon == -1) {
                    continue;
                }
                final String[] synonyms = lines.get(x).substring(colon + 1).split(",");
                for (int y = 0; y < synonyms.length; y++) {
                    synonyms[y] = synonyms[y].trim();
                }
                final Synonym synonym = new Synonym();
                synonym.setTrigger(lines.get(x).substring(0, colon).trim());
                synonym.setSynonyms(synonyms);
                result.add(synonym);
            }
        } catch (final IOException e) {
            // no synonyms file
        }
        return result;
    }

    /**
     * Reads a text file written as LicenseUtils.Encrypt4(text, password): the first character picks the
     * password in common.Passwords. Returns {plain text, password}.
     */
    public static String[] GetDecryptedFile4(final String file) throws IOException {
        final String content = ReadFile(file, "\n");
        final String password = Passwords.getPassword(content.charAt(0));
        if (password == null) {
            throw new IOException("Password beginning with '" + content.charAt(0) + "' was not found");
        }
        final String text = new StringEncrypter(password).decrypt(content.substring(1));
        if (text == null) {
            throw new IOException("Cannot decrypt " + file);
        }
        return new String[] { text, password };
    }

    /** Shows an RTF record file (plain, or written by Encrypt4) in the pane. */
    public static void DisplayRTFFile(final String file, final JTextPane pane, final int mode) throws IOException {
        final RTFEditorKit kit = new RTFEditorKit();
        pane.setEditorKit(kit);
        final DefaultStyledDocument document = new DefaultStyledDocument();
        readRTF(file, kit, document);
        pane.setDocument(document);
    }

    /** The plain text of an RTF record file, "" when it cannot be read. */
    public static String GetRTFFileToTXT(final String file, final boolean flag) {
        try {
            final DefaultStyledDocument document = new DefaultStyledDocument();
            readRTF(file, new RTFEditorKit(), document);
            return document.getText(0, document.getLength());
        } catch (final Exception e) {
            return "";
        }
    }

    private static void readRTF(final String file, final RTFEditorKit kit, final DefaultStyledDocument document) throws IOException {
        byte[] data = Files.readAllBytes(new File(file).toPath());
        if (!new String(data, 0, Math.min(5, data.length), StandardCharsets.ISO_8859_1).equals("{\\rtf")) {
            data = GetDecryptedFile4(file)[0].getBytes(StandardCharsets.ISO_8859_1);
        }
        try (InputStream in = new ByteArrayInputStream(data)) {
            kit.read(in, document, 0);
        } catch (final javax.swing.text.BadLocationException e) {
            throw new IOException(e);
        }
    }

    public static void closeFile(final Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (final IOException e) {
            // nothing to do
        }
    }
}
