/*
 * Keeps an ordered, index-addressable list of strings stored as Utf8String values. add and set
 * convert each String on the way in, and get and toArray convert back to String on the way out. A
 * slot set to null stays null and reads back as null, and sort reorders the stored values in
 * place.
 */
package com.tallavel.maps.compressed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StringArrayList extends StringCollection implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Backing store; an entry can be null when it was placed there by set.
     */
    private final ArrayList<Utf8String> list;

    public StringArrayList() {
        list = new ArrayList<>();
    }

    public StringArrayList(final String... strings) {
        // Capacity is presized to the argument count; a null varargs array fails here with a
        // NullPointerException.
        list = new ArrayList<>(strings.length);
        for (final String string: strings) {
            add(string);
        }
    }

    public StringArrayList(final int initialSize) {
        list = new ArrayList<>(initialSize);
    }

    @Override
    public void add(final String value) {
        list.add(Utf8String.fromString(value));
    }

    @Override
    public String get(final int position) {
        // A slot emptied through set(position, null) yields null instead of being converted.
        if (list.get(position) == null) {
            return null;
        }
        return list.get(position).toString();
    }

    @Override
    public int size() {
        return list.size();
    }

    public void addAll(final String... values) {
        for (final String value: values) {
            add(value);
        }
    }

    public void addAll(final StringArrayList srcList) {
        // Each element passes through get and add, so it is decoded to a String and encoded again
        // rather than sharing the source's stored value.
        for (int x = 0; x < srcList.size(); x++) {
            add(srcList.get(x));
        }
    }

    public void set(final int position, final String value) {
        if (value == null) {
            list.set(position, null);
        } else {
            list.set(position, Utf8String.fromString(value));
        }
    }

    public void remove(final int position) {
        list.remove(position);
    }

    @Override
    public String[] toArray() {
        final String[] result = new String[list.size()];
        for (int x = 0; x < list.size(); x++) {
            // Null slots are skipped and keep the array's default null.
            if (list.get(x) != null) {
                result[x] = list.get(x).toString();
            }
        }
        return result;
    }

    public void sort() {
        // Null slots come first; the rest follows Utf8String's natural ordering, which may differ
        // from String ordering.
        Collections.sort(list, Comparator.nullsFirst(Comparator.<Utf8String>naturalOrder()));
    }

}
