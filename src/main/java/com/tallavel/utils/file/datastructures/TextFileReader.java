/*
 * Streams a text file one line at a time by reading one line ahead. The constructor reads the
 * first line, hasNext tests whether a buffered line exists, and next returns that line while
 * reading the following one. Read errors in next come out as UncheckedIOException.
 */
package com.tallavel.utils.file.datastructures;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** Reads a text file line by line (lines without their terminators); the caller closes it
 */
public class TextFileReader implements Iterator<String>, Closeable {

   private final BufferedReader reader;
   /**
    * The line that next returns; it becomes null once readLine reports the end of the stream,
    * which ends the iteration.
    */
   private String               nextLine;

   public TextFileReader(final BufferedReader reader) throws IOException {
      this.reader = reader;
      // Reading ahead here makes an empty file report hasNext false at once.
      nextLine = reader.readLine();
   }

   public TextFileReader(final File file, final Charset charset) throws IOException {
      this(Files.newBufferedReader(file.toPath(), charset));
   }

   @Override
   public boolean hasNext() {
      return nextLine != null;
   }

   @Override
   public String next() {
      if (nextLine == null) {
         throw new NoSuchElementException();
      }
      final String line = nextLine;
      try {
         nextLine = reader.readLine();
      }
      catch (final IOException e) {
         throw new UncheckedIOException(e);
      }
      return line;
   }

   @Override
   public void close() throws IOException {
      reader.close();
   }
}
