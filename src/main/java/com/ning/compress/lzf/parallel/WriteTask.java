/*
 * Writes one compressed result to an output stream on a worker thread: run waits on the future for
 * the first LZFChunk, then writes each linked chunk in order until next() returns null.
 */
package com.ning.compress.lzf.parallel;

import com.ning.compress.lzf.LZFChunk;

import java.io.OutputStream;
import java.util.concurrent.Future;

class WriteTask implements Runnable {

    private final OutputStream output;
    private final Future<LZFChunk> lzfFuture;
    private final PLZFOutputStream caller;

    public WriteTask(OutputStream output, Future<LZFChunk> lzfFuture,
                     PLZFOutputStream caller) {
        this.output = output;
        this.lzfFuture = lzfFuture;
        this.caller = caller;
    }

    @Override
    public void run() {
        try {
            LZFChunk lzfChunk = lzfFuture.get();
            while (lzfChunk != null) {
                // Blocking write to dest output here
                output.write(lzfChunk.getData());
                lzfChunk = lzfChunk.next();
            }
        } catch (Exception ex) {
            // Failures from the future or from the stream are not thrown out of run; they are
            // handed to the caller through its writeException field.
            caller.writeException = ex;
        }
    }
}
