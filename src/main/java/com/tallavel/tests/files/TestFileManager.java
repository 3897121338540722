/*
 * Hands out files by string id and deletes the registered ones on close. A file can be registered
 * explicitly with addFile, or getFile creates a numbered name in the working directory the first
 * time an unknown id is asked for. Both calls hold the manager's lock, while close walks the map
 * without it.
 */
package com.tallavel.tests.files;

import com.tallavel.maps.compressed.StringKeyObjectIterator;
import com.tallavel.maps.compressed.StringKeyObjectMap;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/** Given an id and a file, cleans all of the files upon close */
public class TestFileManager implements Closeable {

  private final StringKeyObjectMap<File> files = new StringKeyObjectMap<>();
  private int                            fileId = 0;

  public synchronized void addFile(String id, File file) {
    files.put(id, file);
  }

  public synchronized File getFile(String id)  {
    File file = files.get(id);
    if (file == null) {
      // Names run test_0, test_1 and so on, relative to the working directory; the counter only
      // grows, so each new id gets a name not used before by this manager.
      file = new File("test_" + (fileId++));
      files.put(id, file);
      System.out.println(id + " " + file.getAbsolutePath());
    }
    return file;
  }

  @Override
  public void close() throws IOException {
    final StringKeyObjectIterator<File> iterator = files.entries();
    while (iterator.hasNext()) {
      // next advances the iterator and getValue then reads the file of the entry it now stands on.
      iterator.next();
      final File file = iterator.getValue();
      try {
        // The boolean result of delete is not checked, so only thrown exceptions are printed.
        file.delete();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

}
