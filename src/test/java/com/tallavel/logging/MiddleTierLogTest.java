/*
 * Checks the text format of an entry that a tracked warning writes to a log file in a temporary
 * folder.
 */
package com.tallavel.logging;

import java.io.File;
import java.nio.file.Files;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MiddleTierLogTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void startTracking_logWarning() throws Exception {
    final File file = folder.newFile("log.txt");
    final MiddleTierLog log = MiddleTierLogJava.getInstance();
    log.setLogFile(file);
    log.startTracking().logWarning("disk full", 42);
    final String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
    // The entry names the level, carries the tracker's id before the text, and lists the object.
    Assert.assertTrue(text, text.startsWith("WARNING\n"));
    // (?s) lets .* span lines; the entry must end with the tab-indented object, a run of '=' and a
    // newline.
    Assert.assertTrue(text, text.matches("(?s).*\t\\[\\d+\\]disk full\n\t<obj>42</obj>\n=+\n"));
  }
}
