/*
 * Pairs a text, stored as a Utf8String, with an int count. Equality and hashing use only the
 * count, and the natural order puts larger counts first.
 */
package com.tallavel.maps.compressed;

public class FrequencyRecord implements Comparable<FrequencyRecord> {

    private final Utf8String text;
    private final int        value;

    public FrequencyRecord(final String text, final int value) {
        this.text = new Utf8String(text);
        this.value = value;
    }

    public Utf8String getText() {
        return text;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null || !(obj instanceof FrequencyRecord)) {
            return false;
        }
        FrequencyRecord tgt = (FrequencyRecord)obj;
        if (value == tgt.value) {
            return true;
        }
        return false;
    }

    @Override
    public int compareTo(final FrequencyRecord o) {
        // For values 5 and 3, the record holding 5 compares as -1 against the one holding 3, so a
        // sort gives 5 before 3.
        return o.value < value ? -1 : (o.value == value ? 0 : 1);
    }

}
