/*
 * Holds String to int pairs in a pcj open hash map, keyed by the String objects themselves;
 * entries exposes them through StringKeyIntIterator.
 */
package com.tallavel.maps.compressed;

import bak.pcj.map.ObjectKeyIntOpenHashMap;

import java.io.Serializable;

/**
 * String to int map that keeps the keys as plain Strings
 */
public class StringKeyIntMapUncompressed implements Serializable {

    private static final long             serialVersionUID = 1L;

    private final ObjectKeyIntOpenHashMap map              = new ObjectKeyIntOpenHashMap();

    public void put(final String key, final int value) {
        map.put(key, value);
    }

    /**
     * Returns a new iterator over the live map on each call, positioned before the first entry.
     */
    public StringKeyIntIterator entries() {
        return new StringKeyIntIterator(map.entries());
    }

    public int size() {
        return map.size();
    }
}
