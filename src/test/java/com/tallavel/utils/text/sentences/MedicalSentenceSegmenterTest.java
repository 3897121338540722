/*
 * Checks a medical-text sentence segmenter by running it over short sample strings and comparing
 * the resulting pieces with expected arrays. The static helper turns the boundary offsets returned
 * by next() into consecutive substrings, so trailing spaces and line breaks stay at the end of the
 * piece before each boundary. Some tests call getHeaderStart directly with the offset of a colon.
 * The last test goes through the factory and the extractor to check that setText restarts
 * iteration on new text.
 */
package com.tallavel.utils.text.sentences;

import java.util.ArrayList;

import org.junit.Assert;
import org.junit.Test;

public class MedicalSentenceSegmenterTest {

    /**
     * Builds pieces by cutting the text between consecutive offsets from next(), starting at 0 and
     * stopping at DONE. For "This is a whole sentence.\nAnother one", offsets 26 and 37 give the
     * two pieces expected in dot_followed_by_eol.
     */
    public static String[] parse(final String text) {
        final ArrayList<String> result = new ArrayList<>();
        final MedicalSentenceSegmenter segmenter = new MedicalSentenceSegmenter(text);
        // prevPos carries the previous boundary so pieces neither overlap nor skip text.
        // Characters after the last offset before DONE are never added, so expected arrays only
        // match when the final offset equals the text length.
        int prevPos = 0;
        while (true) {
            final int curPos = segmenter.next();
            // If next() returns DONE straight away, the helper returns an empty array.
            if (curPos == SentenceSegmenter.DONE) {
                break;
            } else {
                result.add(text.substring(prevPos, curPos));
                prevPos = curPos;
            }
        }
        return result.toArray(new String[result.size()]);
    }

    @Test
    public void whole_sentence() throws Exception {
        // With no terminator, or with a single dot or line break at the very end, the whole input
        // comes back as one piece.
        Assert.assertArrayEquals(new String[]{"This is a whole sentence"}, parse("This is a whole sentence"));
        Assert.assertArrayEquals(new String[]{"This is a whole sentence."}, parse("This is a whole sentence."));
        Assert.assertArrayEquals(new String[]{"This is a whole sentence\n"}, parse("This is a whole sentence\n"));
        Assert.assertArrayEquals(new String[]{"This is a whole sentence\r"}, parse("This is a whole sentence\r"));
    }

    @Test
    public void dot_followed_by_eol() throws Exception {
        Assert.assertArrayEquals(new String[]{"This is a whole sentence.\n", "Another one"}, parse("This is a whole sentence.\nAnother one"));
    }

    @Test
    public void eol_delimited() throws Exception {
        Assert.assertArrayEquals(new String[]{"This is a whole sentence\n", "Another one"}, parse("This is a whole sentence\nAnother one"));
    }

    @Test
    public void dot_followed_by_lowerCase() throws Exception {
        Assert.assertArrayEquals(new String[]{"This is a whole sentence. ahis is not"}, parse("This is a whole sentence. ahis is not"));
    }

    @Test
    public void number() throws Exception {
        // A dot between digits, or a dot followed by a space and a digit, does not split. Only
        // "100.1." followed by a capitalised word ends the sentence.
        Assert.assertArrayEquals(new String[]{"This is a whole 100. 1 This is not"}, parse("This is a whole 100. 1 This is not"));
        Assert.assertArrayEquals(new String[]{"This is a whole 100.1 This is not"}, parse("This is a whole 100.1 This is not"));
        Assert.assertArrayEquals(new String[]{"This is a whole 100.1. ", "This is"}, parse("This is a whole 100.1. This is"));
    }

    @Test
    public void multiple_dots() throws Exception {
        // A run of dots counts as one terminator, and the space after it stays with the first
        // piece.
        Assert.assertArrayEquals(new String[]{"First... ", "second"}, parse("First... second"));
    }

    @Test
    public void all_uppercase() throws Exception {
        // Capitalised words after a dot do not split here, and neither do single letters followed
        // by dots.
        Assert.assertArrayEquals(new String[]{"First SEC. AAA."}, parse("First SEC. AAA."));
    }

    @Test
    public void short_uppercase() throws Exception {
        Assert.assertArrayEquals(new String[]{"First S. A. C."}, parse("First S. A. C."));
    }

    @Test
    public void all_lowercase() throws Exception {
        Assert.assertArrayEquals(new String[]{"this is first. ", "this is second"}, parse("this is first. this is second"));
    }

    @Test
    public void space_minus_space() throws Exception {
        Assert.assertArrayEquals(new String[]{"first - second"}, parse("first - second"));
        Assert.assertArrayEquals(new String[]{"some ", "first - second"}, parse("some first - second"));
    }

    @Test
    public void space_minus_wrong() throws Exception {
        Assert.assertArrayEquals(new String[]{"firs1 - second"}, parse("firs1 - second"));
    }

    @Test
    public void multiple_line_break() throws Exception {
        Assert.assertArrayEquals(new String[]{"Sentence\n\n", "another one"}, parse("Sentence\n\nanother one"));
    }

    @Test
    public void apostrophes() throws Exception {
        Assert.assertArrayEquals(new String[]{"Sentence\". ", "Another one."}, parse("Sentence\". Another one."));
    }

    @Test
    public void headers_single() throws Exception {
        // A header after a line break starts a new piece, whether it is one word or two.
        Assert.assertArrayEquals(new String[]{"Sentence\n", "header: other stuff"}, parse("Sentence\nheader: other stuff"));
    }

    @Test
    public void headers_double() throws Exception {
        Assert.assertArrayEquals(new String[]{"Sentence\n", "some header: other stuff"}, parse("Sentence\nsome header: other stuff"));
    }

    @Test
    public void getHeaderStart_single_word() throws Exception {
        final MedicalSentenceSegmenter segmenter = new MedicalSentenceSegmenter("a\nHeader: something else");
        // The argument is the colon's offset. In "a\nHeader: something else" the colon is at 8,
        // and the header starts right after the line break, at 2.
        Assert.assertEquals(2, segmenter.getHeaderStart(8));
    }

    @Test
    public void getHeaderStart_double_words() throws Exception {
        final MedicalSentenceSegmenter segmenter = new MedicalSentenceSegmenter("a\nsome header: something else");
        // "some header" spans offsets 2 to 12 and the colon is at 13, so a two-word header still
        // starts at 2.
        Assert.assertEquals(2, segmenter.getHeaderStart(13));
    }

    @Test
    public void getHeaderStart_triple_words_invalid() throws Exception {
        final MedicalSentenceSegmenter segmenter = new MedicalSentenceSegmenter("a\nsome header abc: something else");
        // Three words before the colon at 17 are too many, so the result is -1.
        Assert.assertEquals(-1, segmenter.getHeaderStart(17));
    }

    @Test
    public void getHeaderStart_invalid_header() throws Exception {
        final MedicalSentenceSegmenter segmenter = new MedicalSentenceSegmenter("a\naa2: something else");
        // "aa2" contains a digit, so the colon at 5 yields -1.
        Assert.assertEquals(-1, segmenter.getHeaderStart(5));
    }

    @Test
    public void question_marks() throws Exception {
        Assert.assertArrayEquals(new String[]{"Sentence? ", "Yes, it is."}, parse("Sentence? Yes, it is."));
    }

    @Test
    public void exclamation_mark() throws Exception {
        Assert.assertArrayEquals(new String[]{"Sentence! ", "Yes, it is."}, parse("Sentence! Yes, it is."));
    }

    @Test
    public void multiple_marks() throws Exception {
        // Several marks separated by spaces are treated as a single terminator before the next
        // capitalised sentence.
        Assert.assertArrayEquals(new String[]{"Sentence! ? . ", "Yes, it is."}, parse("Sentence! ? . Yes, it is."));
    }

    @Test
    public void lower_case_start() throws Exception {
        Assert.assertArrayEquals(new String[]{"Sentence end. ", "has start. ", "this is beginning"}, parse("Sentence end. has start. this is beginning"));
    }

    @Test
    public void composite_number_valid() throws Exception {
        // A number joined to a word by a hyphen can start a sentence, while "3." or "3!" after a
        // sentence end does not cause a split.
        Assert.assertArrayEquals(new String[]{"Sentence. ", "3-th given."}, parse("Sentence. 3-th given."));
    }

    @Test
    public void composite_number_invalid() throws Exception {
        Assert.assertArrayEquals(new String[]{"Sentence. 3. given."}, parse("Sentence. 3. given."));
        Assert.assertArrayEquals(new String[]{"Sentence. 3! given."}, parse("Sentence. 3! given."));
    }

    @Test
    public void lists() throws Exception {
        // Each "*" or "-" list marker begins a new piece. Spaces and line breaks before a marker
        // stay with the previous item.
        Assert.assertArrayEquals(new String[]{"* first \n  ", "* second \n ", "- third"}, parse("* first \n  * second \n - third"));
    }

    @Test
    public void brackets() throws Exception {
        // The split falls right after the dot inside the parentheses, so the closing bracket
        // starts the second piece.
        Assert.assertArrayEquals(new String[]{"First sentence (aaa.", ") Second one."}, parse("First sentence (aaa.) Second one."));
    }

    @Test
    public void shortcut_does_not_break() throws Exception {
        // "A.M." does not end a sentence in mid-text, and at the end of the text it still yields
        // exactly one piece.
        Assert.assertArrayEquals(new String[]{"This A.M. should not break sentence."}, parse("This A.M. should not break sentence."));
    }

    @Test
    public void shortcut() throws Exception {
        Assert.assertArrayEquals(new String[]{"This A.M."}, parse("This A.M."));
    }

    @Test
    public void setText_restarts() throws Exception {
        final SentenceSegmenter segmenter = SentenceSegmenterFactory.medicalSegmenter("First one. Second one.");
        // This first extract uses up the segmenter. The second extract finds the two uppercase
        // sentences only because setText restarted iteration on the new text.
        SentenceExtractor.extract(segmenter);
        segmenter.setText("MOM PUT BABY. NO CONTACT.");
        Assert.assertEquals(2, SentenceExtractor.extract(segmenter).size());
    }
}
