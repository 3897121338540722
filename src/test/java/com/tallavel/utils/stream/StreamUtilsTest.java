package com.tallavel.utils.stream;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

public class StreamUtilsTest {

  @Test
  public void skip() throws Exception {
    final ByteArrayInputStream stream = new ByteArrayInputStream(new byte[] { 1, 2, 3 });
    StreamUtils.skip(stream, 2);
    Assert.assertEquals(3, stream.read());
  }

  @Test(expected = IOException.class)
  public void skip_pastEndOfStream() throws Exception {
    StreamUtils.skip(new ByteArrayInputStream(new byte[] { 1, 2, 3 }), 5);
  }
}
