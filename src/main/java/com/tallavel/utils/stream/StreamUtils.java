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
         long skippedNow = stream.skip(skipRemaining);
         // skip may return 0 before the end too, so a one-byte read tells the end of stream apart.
         if (skippedNow == 0) {
            if (stream.read() == -1) {
               break;
            }
            skippedNow = 1;
         }
         skipped += skippedNow;
         skipRemaining -= skippedNow;
      }
      // Reached when the stream ends early or the skips overshoot the request.
      if (skipped != skip) {
         throw new IOException("Skipped amount is different than requested. Requested = " + skip + " / Skipped = " + skipped);
      }
   }


}
