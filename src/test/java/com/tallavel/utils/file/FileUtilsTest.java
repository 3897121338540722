/*
 * Checks three FileUtils helpers in a JUnit temporary folder: reading lines back sorted and
 * de-duplicated, a StringKeyIntMap round trip through a byte array, and recursive deletion of a
 * folder that still holds nested files.
 */
package com.tallavel.utils.file;

import com.tallavel.maps.compressed.StringKeyIntMap;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void readFileSorted() throws Exception {
    final File file = folder.newFile("lines.txt");
    FileUtils.writeFile(file, Arrays.asList("b", "a", "b"));
    // Distinct lines in sorted order.
    final Iterator<String> lines = FileUtils.readFileSorted(file, StandardCharsets.UTF_8);
    // Three lines were written with b twice, so exactly two come back, a before b, and then the
    // iterator is exhausted.
    Assert.assertEquals("a", lines.next());
    Assert.assertEquals("b", lines.next());
    Assert.assertFalse(lines.hasNext());
  }

  @Test
  public void objectToByteArray_byteArrayToObject() throws Exception {
    final StringKeyIntMap map = new StringKeyIntMap();
    map.put("a", 1);
    // FST round trip of a compact map over the primitive map, as the repertory is saved.
    final StringKeyIntMap copy = (StringKeyIntMap) FileUtils.byteArrayToObject(FileUtils.objectToByteArray(map));
    // Finding 1 under key a in the result shows that the entry survived the trip through bytes.
    Assert.assertEquals(Integer.valueOf(1), copy.get("a"));
  }

  @Test
  public void deleteFolder_nested() throws Exception {
    final File deepest = folder.newFolder("a", "b", "c");
    new File(deepest, "f.txt").createNewFile();
    // Folder a still holds b, c and f.txt, so the call has to report true and leave no a behind.
    Assert.assertTrue(FileUtils.deleteFolder(new File(folder.getRoot(), "a")));
    Assert.assertFalse(new File(folder.getRoot(), "a").exists());
  }
}
