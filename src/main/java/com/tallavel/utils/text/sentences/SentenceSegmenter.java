/*
 * Contract for a stateful boundary iterator over text, where DONE marks exhaustion.
 */
package com.tallavel.utils.text.sentences;

public interface SentenceSegmenter {

    public static final int DONE = -1;

    public void setText(String text);

    public int next();

    public String getText();

}
