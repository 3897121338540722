package com.tallavel.utils.file;

import bak.pcj.set.IntOpenHashSet;
import com.tallavel.utils.file.datastructures.TextFileReader;

import de.ruedigermoeller.serialization.FSTObjectInput;
import de.ruedigermoeller.serialization.FSTObjectOutput;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.zip.CRC32;

/** Useful file functions
 */
public class FileUtils {

   /** Reads a single object from the stream
    *
    * @param stream
    * @return read object
    * @throws IOException
    * @throws ClassNotFoundException
    */
   public static Object readObjectFromStream(final DataInputStream stream) throws IOException, ClassNotFoundException {
      // The length prefix written by writeObjectToStream must come first; a wrong or negative
      // length breaks the rest of the stream.
      final int length = stream.readInt();
      final byte[] value = new byte[length];
      // readFully blocks until all bytes arrive and throws EOFException if the stream ends early.
      stream.readFully(value);
      return byteArrayToObject(value);
   }

   /** Writes object to a stream. First, it writes it into a byte array, and then it saves the length of the data,
    * followed by the data itself. When reading, first, you read the length, based on the length, create a byte array and then you read
    * the object into the byte array and read it. Used in file stores where we need to store primitive types among Objects.
    * 
    * @param stream
    *           stream to write data to
    * @param object
    *           object to write
    * @throws IOException
    * @throws ClassNotFoundException */
   public static void writeObjectToStream(final DataOutputStream stream, final Object object) throws IOException,
                                                                                             ClassNotFoundException {
      // Serializing to a buffer first is what makes the length known before the data is written.
      final byte[] array = objectToByteArray(object);
      stream.writeInt(array.length);
      stream.write(array);
   }

   /** Serializes object into a byte array
    * 
    * @param object
    * @return byte array containing the object
    * @throws IOException */
   public static byte[] objectToByteArray(final Object object) throws IOException {
      final ByteArrayOutputStream result = new ByteArrayOutputStream();
      final FSTObjectOutput stream = new FSTObjectOutput(result);
      stream.writeObject(object);
      // Closing flushes the FST buffer; without it toByteArray may return incomplete data.
      stream.close();
      return result.toByteArray();
   }

   /** Decodes byte array as an object
    * 
    * @param array
    *           byte array to decode
    * @return object created from the byte array
    * @throws ClassNotFoundException
    * @throws IOException
    */
   public static Object byteArrayToObject(final byte[] array) throws IOException, ClassNotFoundException {
      final ByteArrayInputStream result = new ByteArrayInputStream(array);
      // Kept outside the try so the finally block can close it, and null-checked in case
      // construction throws.
      FSTObjectInput stream = null;
      try {
         stream = new FSTObjectInput(result);
         return stream.readObject();
      }
      finally {
         if (stream != null)
            stream.close();
      }
   }

   /** Reads all distinct lines of a file into a sorted set.
   * 
   * @param file
   *           file to read
   * @param charset
   *           charset the file is encoded in
   * @return iterator that iterates over the sorted lines of the file
   * @throws IOException */
   public static Iterator<String> readFileSorted(final File file, final Charset charset) throws IOException {
      // A TreeSet drops duplicate lines and orders by natural String order, not by line position.
      final SortedSet<String> result = new TreeSet<String>();
      final TextFileReader reader = readFileIterator(file, charset);
      while (reader.hasNext()) {
         result.add(reader.next());
      }
      // Not in a finally block, so the reader stays open if reading throws.
      reader.close();
      return result.iterator();
   }

   /** Reads a file line by line, one at a time (closing the reader must be attended to)
   * 
   * @param reader
   *           reader to iterate through
   * @return iterator that contains all strings read from the file
   * @throws IOException */
   public static TextFileReader readFileIterator(final BufferedReader reader) throws IOException {
      // The caller owns the returned reader and must close it.
      return new TextFileReader(reader);
   }

   public static TextFileReader readFileIterator(final String fileName, final Charset charset) throws IOException {
      return new TextFileReader(new File(fileName), charset);
   }

   public static TextFileReader readFileIterator(final File file, final Charset charset) throws IOException {
      return new TextFileReader(file, charset);
   }

   /** Reads a file into a list
   * 
   * @param file
   *           file to read
   * @param charset
   *           the charset used to encode the input file
   * @param result
   *           list to which the read lines will be added
   * @throws IOException */
   protected static void readFileToList(final File file, final Charset charset, final List<String> result) throws IOException {
      // The stream is opened before the try, so a failure here leaves nothing to close.
      final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
      String line;
      try {
         while ((line = reader.readLine()) != null) {
            result.add(line);
         }
      }
      finally {
         reader.close();
      }
   }

   /** Reads a file into an array list
   * 
   * @param fileName
   *           name of the file to read
   * @param charset
   *           charset the file is encoded in
   * @return ArrayList with all lines in the file
   * @throws IOException */
   public static ArrayList<String> readFileArrayList(final String fileName, final Charset charset) throws IOException {
      return readFileArrayList(new File(fileName), charset);
   }

   /** Reads numbers from a file, one per line
    * 
    * @param file
    * @param charset
    * @return set of the numbers read from the file
    * @throws IOException
    */
   public static IntOpenHashSet readFileIntOpenHashSet(final File file, final Charset charset) throws IOException {
      final IntOpenHashSet result = new IntOpenHashSet();
      final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
      String line;
      try {
         while ((line = reader.readLine()) != null) {
            // Each line must be a bare integer; blank lines or surrounding spaces throw
            // NumberFormatException, and duplicates collapse.
            result.add(Integer.parseInt(line));
         }
         return result;
      }
      finally {
         reader.close();
      }
   }

   /** Reads a file into an array list
   * 
   * @param file
   *           file to read
   * @param charset
   *           file charset
   * @return list containing all lines in the file
   * @throws IOException */
   public static ArrayList<String> readFileArrayList(final File file, final Charset charset) throws IOException {
      final ArrayList<String> result = new ArrayList<String>();
      readFileToList(file, charset, result);
      return result;
   }

   /** Reads a file into a linked list
   * 
   * @param fileName
   *           name of the file to read
   * @param charset
   *           charset the file is encoded in
   * @return LinkedList with all lines in the file
   * @throws IOException */
   public static LinkedList<String> readFileLinkedList(final String fileName, final Charset charset) throws IOException {
      return readFileLinkedList(new File(fileName), charset);
   }

   /** Reads all lines of a file to a linked list
   * 
   * @param file
   *           file to read
   * @param charset
   *           charset the file is encoded in
   * @return linked list of lines read from the file
   * @throws IOException */
   public static LinkedList<String> readFileLinkedList(final File file, final Charset charset) throws IOException {
      final LinkedList<String> result = new LinkedList<String>();
      readFileToList(file, charset, result);
      return result;
   }

   /** Reads the file
    * 
    * @param fileName
    *           name of the file to read
    * @param charset
    *           charset the file is encoded in
    * @return returns the file content as a String
    * @throws IOException */
   public static String readFile(final String fileName, final Charset charset) throws IOException {
      return readFile(new File(fileName), charset);
   }

   /** Reads an entire file into a string
    * 
    * @param file
    *           file to read
    * @param charset
    *           charset the file is encoded in
    * @return String containing the file (newline stands as '\n')
    * @throws IOException */
   public static String readFile(final File file, final Charset charset) throws IOException {
      final StringBuilder result = new StringBuilder();
      String line;
      final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
      try {
         while ((line = reader.readLine()) != null) {
            // Every line gets a trailing newline, including the last, so "a" and "a\n" both read
            // back as "a\n"; CRLF endings become "\n".
            result.append(line + "\n");
         }
      }
      finally {
         reader.close();
      }
      return result.toString();
   }

   /** Writes string to a file
    * 
    * @param fileName
    *           name of the file to write to
    * @param content
    *           string to write to the file
    * @throws IOException */
   public static void writeFile(final String fileName,
                               final String content) throws IOException {
      writeFile(new File(fileName), content);
   }

   /** Writes the string to a file
   * 
   * @param file
   *           file object to write
   * @param content
   *           the string that should be written to the file
   * @throws IOException */
   public static void writeFile(final File file, final String content) throws IOException {
      // FileWriter overwrites any existing file and uses the platform default charset, unlike the
      // readers above.
      final FileWriter writer = new FileWriter(file);
      try {
         writer.write(content);
      }
      finally {
         writer.close();
      }
   }

   /** Writes a list of lines to a file, adds newline to each line as well
    * 
    * @param fileName
    *           name of the file to write
    * @param content
    *           list of lines to write to the file
    * @throws IOException */
   public static void writeFile(final String fileName,
                               final List<String> content) throws IOException {
      writeFile(new File(fileName), content);
   }

   /** Writes a list of lines to a file, writes each line as new line to the file
   * 
   * @param file
   *           file to write to
   * @param content
   *           content of the file - individual lines that should be written into it
   * @throws IOException */
   public static void writeFile(final File file, final List<String> content) throws IOException {
      final FileWriter writer = new FileWriter(file);
      try {
         for (final String line : content) {
            // Each line ends with "\n" regardless of platform; an empty list gives an empty file.
            writer.write(line + "\n");
         }
      }
      finally {
         writer.close();
      }
   }

   /** Deletes a folder and all of its content
    * 
    * @param folder
    *           folder to delete
    * @return true if all of the folder's content has been successfully removed, otherwise false */
   public static boolean deleteFolder(final File folder) {
      // listFiles puts parents before children, so deleting runs over it reversed, deepest first.
      final List<File> files = listFiles(folder);
      Collections.reverse(files);
      boolean result = true;
      for (final File file : files) {
         if (file.delete() == false) {
            result = false;
         }
      }
      // The result of deleting the folder itself is ignored; only failures among its contents set
      // false.
      folder.delete();
      return result;
   }

   /** Recursively lists all of the files in a directory
   * 
   * @param folder
   *           folder in which to traverse
   * @param result
   *           list to which the result shall be placed
   * @param listFiles
   *           if set to TRUE, the files are returned
   * @param listFolders
   *           if set to TRUE, the folders are returned */
   private static void listFilesRec(final File folder, final List<File> result, final boolean listFiles, final boolean listFolders) {
      if (folder.isDirectory()) {
         // listFiles returns null when the folder cannot be read, which would throw here.
         for (final File file : folder.listFiles()) {
            if (file.isDirectory()) {
               if (listFolders)
                  result.add(file);
               // A folder is added before its contents, so parents precede children in the result.
               listFilesRec(file, result, listFiles, listFolders);
            }
            else {
              if (listFiles) result.add(file);
            }
         }
      }
      else {
         // A plain file passed as the root is added whatever listFiles is set to.
         result.add(folder);
      }
   }

   /** Lists all files in a folder, including files in subfolders
    * 
    * @param file
    *           file name
    * @return List containing all of the files in the subfolders of the parent as well */
   public static List<File> listFiles(final String file) {
      return listFiles(new File(file));
   }

   /** Recursively lists all files in a folder
    * 
    * @param folder
    *           folder in which to list the files
    * @param listFiles
    *           if set to TRUE, the files within the folder (directly or in subfolders) are returned
    * @param listFolders
    *           if set to TRUE, the folders inside the folder (directly or in subfolders)
    * @return all files in that folder */
   public static List<File> listFiles(final File folder, final boolean listFiles, final boolean listFolders) {
      final List<File> result = new LinkedList<File>();
      listFilesRec(folder, result, listFiles, listFolders);
      return result;
   }

   /** Recursively lists all files in a folder
    * 
    * @param folder
    *           folder in which to list all files
    * @return list of all files in the folder, also includes files in subfolders */
   public static List<File> listFiles(final File folder) {
      final List<File> result = new LinkedList<File>();
      listFilesRec(folder, result, true, true);
      return result;
   }

   /** Produces CRC code from any input stream
    * 
    * @param in
    *           input stream from which the crc will be calculated
    * @return crc code of the input stream
    * @throws IOException
    *            when there is problem reading the stream */
   public static long crc32(final InputStream in) throws IOException {
      final CRC32 crcMaker = new CRC32();
      // A 4096-byte buffer only sets the chunk size; the CRC is the same for any size.
      final byte[] buffer = new byte[4096];
      int bytesRead;
      // Reads to end of stream; the caller keeps ownership of the stream and must close it.
      while ((bytesRead = in.read(buffer)) != -1)
         crcMaker.update(buffer, 0, bytesRead);
      final long crc = crcMaker.getValue();
      return crc;
   }

   public static long crc32(final File file) throws IOException {
      final InputStream in = new FileInputStream(file);
      final long result = crc32(in);
      // Not closed in a finally block, so the stream stays open if reading throws.
      in.close();
      return result;
   }

   /** Closes the reader, ignoring null and printing any failure
    * 
    * @param reader
    */
   public static void close(final Closeable reader) {
      if (reader != null) {
         try {
            reader.close();
         }
         catch (final Exception e) {
            // Failures on close are only printed, never rethrown.
            e.printStackTrace();
         }
      }
   }

}
