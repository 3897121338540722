/*
 * Maps string keys, held as Utf8String, to int counts on top of the pcj ObjectKeyIntOpenHashMap.
 * get turns an absent key into null, increment adds to a count or starts it, and merge folds
 * another map's entries in through increment.
 */
package com.tallavel.maps.compressed;

import bak.pcj.map.ObjectKeyIntOpenHashMap;

import java.io.Serializable;

/**
 * Wrapper for ObjectKeyIntOpenHashMap made so that the underlying map can easily be swapped out
 */
public class StringKeyIntMap implements Serializable {

    private final ObjectKeyIntOpenHashMap map;

    public StringKeyIntMap() {
        map = new ObjectKeyIntOpenHashMap();
    }

    public StringKeyIntMap(final int size) {
        map = new ObjectKeyIntOpenHashMap(size);
    }

    /**
     * Uses src itself, so later changes through either object are seen by both.
     */
    public StringKeyIntMap(final ObjectKeyIntOpenHashMap src) {
        map = src;
    }

    public void put(final String key, final int value) {
        map.put(Utf8String.fromString(key), value);
    }

    public void put(final Utf8String key, final int value) {
        map.put(key, value);
    }

    /**
     * Adds counts rather than replacing them: with this {"a": 2} and src {"a": 3, "b": 1}, the
     * result is {"a": 5, "b": 1}.
     */
    public void merge(final StringKeyIntMap src) {
        final StringKeyIntIterator iterator = src.entries();
        while (iterator.hasNext()) {
            iterator.next();
            increment(iterator.getKey(), iterator.getValue());
        }
    }

    public Integer get(final String key) {
        // containsKey is checked first because the primitive map's get returns an int and cannot
        // report absence as null.
        final Utf8String val = new Utf8String(key);
        if (map.containsKey(val)) {
            return map.get(val);
        }
        return null;
    }

    public void increment(final String key, final int value) {
        final Utf8String val = new Utf8String(key);
        if (!map.containsKey(val)) {
            map.put(Utf8String.fromString(key), value);
        } else {
            final int v = map.get(val);
            // The sum wraps around on int overflow.
            map.put(val, v + value);
        }
    }

    public boolean containsKey(final String key) {
        return map.containsKey(new Utf8String(key));
    }

    public StringKeyIntIterator entries() {
        return new StringKeyIntIterator(map.entries());
    }

    public int size() {
        return map.size();
    }

    public void clear() {
        map.clear();
    }

    public boolean isEmpty() {
        if (map.size() == 0) {
            return true;
        }
        return false;
    }

    public void remove(final String key) {
        final Utf8String k = new Utf8String(key);
        map.remove(k);
    }

}
