/*
 * Wraps a pcj ObjectKeyIntMapIterator so callers see String keys; each call to next moves to an
 * entry, whose key and int value are then read.
 */
package com.tallavel.maps.compressed;

import bak.pcj.map.ObjectKeyIntMapIterator;

/**
 * Iterates String to int entries; call next before getKey or getValue.
 */
public class StringKeyIntIterator {

    private final ObjectKeyIntMapIterator iterator;

    StringKeyIntIterator(final ObjectKeyIntMapIterator iterator) {
        this.iterator = iterator;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public void next() {
        iterator.next();
    }

    public void remove() {
        iterator.remove();
    }

    public String getKey() {
        // The key object is turned into a String through toString, so keys stored as another type,
        // such as Utf8String, are decoded here.
        return iterator.getKey().toString();
    }

    public int getValue() {
        return iterator.getValue();
    }
}
