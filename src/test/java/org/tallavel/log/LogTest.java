package org.tallavel.log;

import java.io.StringWriter;

import org.junit.Assert;
import org.junit.Test;

public class LogTest {

  @Test
  public void write() throws Exception {
    final StringWriter writer = new StringWriter();
    Log.addWriter(writer);
    Log.write("hello");
    Log.writeSevereError(LogConstants.ERRORS.FILE_MISSING, "notes");
    final String[] lines = writer.toString().split("\n\r");
    Assert.assertTrue(lines[0], lines[0].startsWith(LogConstants.NORMAL) && lines[0].endsWith(" hello"));
    Assert.assertTrue(lines[1], lines[1].startsWith(LogConstants.SEVERE_ERROR) && lines[1].endsWith(" #001[notes]"));
  }
}
