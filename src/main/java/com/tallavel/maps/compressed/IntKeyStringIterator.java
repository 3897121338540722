package com.tallavel.maps.compressed;

import bak.pcj.map.IntKeyMapIterator;
import com.tallavel.utils.text.TextUtils;

/**
 * Iterates int to String entries stored as byte arrays; call next before getKey or getValue.
 */
public class IntKeyStringIterator {

    private final IntKeyMapIterator iterator;

    IntKeyStringIterator(final IntKeyMapIterator iterator) {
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

    public int getKey() {
        return iterator.getKey();
    }

    public String getValue() {
        return TextUtils.byteArrayToString((byte[])iterator.getValue());
    }
}
