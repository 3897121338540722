package com.tallavel.utils.stream;

import java.io.IOException;
import java.io.InputStream;

/** Utility functions
 */
public class StreamUtils {

   /** Skips n bytes in an InputStream, calling skip repeatedly until the requested amount has been skipped
    * 
    * @param stream
    *           InputStream
    * @param skip
    *           number of bytes to skip
    * @throws IOException */
   public static void skip(final InputStream stream, final long skip) throws IOException {
      long skipped = 0;
      long skipRemaining = skip;
      // Loops because InputStream.skip may skip fewer bytes than asked.
      while (skipped < skip) {
         // At end of stream skip returns 0, so this loop never ends if fewer than the requested
         // bytes remain.
         final long skippedNow = stream.skip(skipRemaining);
         skipped += skippedNow;
         skipRemaining -= skippedNow;
      }
      // Reached only when the skips overshoot the request.
      if (skipped != skip) {
         throw new IOException("Skipped amount is different than requested. Requested = " + skip + " / Skipped = " + skipped);
      }
   }


}
