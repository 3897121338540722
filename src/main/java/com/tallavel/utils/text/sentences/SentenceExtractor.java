/*
 * Turns a segmenter's boundary offsets into a list of substrings, pulling offsets from next()
 * until DONE; each piece runs from the previous boundary to the current one, and text after the
 * last boundary is not added.
 */
package com.tallavel.utils.text.sentences;

import java.util.LinkedList;

public class SentenceExtractor {

    public static LinkedList<String> extract(final SentenceSegmenter segmenter) {
        final LinkedList<String> result = new LinkedList<>();
        int prevPos = 0;
        while (true) {
            final int pos = segmenter.next();
            if (pos == SentenceSegmenter.DONE) {
                break;
            } else {
                result.add(segmenter.getText().substring(prevPos, pos));
                prevPos = pos;
            }
        }
        return result;
    }

}
