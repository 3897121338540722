/*
 * Checks that files handed out by the manager can be written and read back, and that both are gone
 * after close.
 */
package com.tallavel.tests.files;

import com.tallavel.utils.file.FileUtils;

import java.io.File;
import java.nio.charset.Charset;

import org.junit.Assert;
import org.junit.Test;

public class TestFileManagerTest {

  @Test
  public void create_delete() throws Exception {
    final TestFileManager manager = new TestFileManager();
    try {
      final File fileA = manager.getFile("a");
      final File fileB = manager.getFile("b");
      FileUtils.writeFile(fileA, "1111");
      FileUtils.writeFile(fileB, "2222");
      Assert.assertEquals("1111\n", FileUtils.readFile(fileA, Charset.forName("UTF-8")));
      Assert.assertEquals("2222\n", FileUtils.readFile(fileB, Charset.forName("UTF-8")));
      manager.close();
      Assert.assertFalse(fileA.exists());
      Assert.assertFalse(fileB.exists());
    }
    finally {
      // Closing again in finally still cleans up when an assertion fails; in the normal path it
      // only retries files that were already deleted.
      manager.close();
    }
  }

}
