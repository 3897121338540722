/*
 * Wraps the constructors of the two segmenter classes, each taking the text at creation; the
 * second javaSegmenter overload also passes a locale through.
 */
package com.tallavel.utils.text.sentences;

import java.util.Locale;

public class SentenceSegmenterFactory {

    public static SentenceSegmenter javaSegmenter(final String text) {
        return new JavaSentenceSegmenter(text);
    }

    public static SentenceSegmenter javaSegmenter(final Locale locale, final String text) {
        return new JavaSentenceSegmenter(locale, text);
    }

    public static SentenceSegmenter medicalSegmenter(final String text) {
        return new MedicalSentenceSegmenter(text);
    }

}
