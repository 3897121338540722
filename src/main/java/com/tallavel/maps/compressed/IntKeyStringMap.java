/*
 * Each put turns the string into bytes with TextUtils, and get turns them back, so every read
 * builds a new String from the stored bytes.
 */
package com.tallavel.maps.compressed;

import bak.pcj.map.IntKeyOpenHashMap;
import com.tallavel.utils.text.TextUtils;

import java.io.Serializable;

/**
 * Stores int->String mappings with the values kept as byte arrays instead of String chars
 *
 */
public class IntKeyStringMap implements Serializable {

    private static final long       serialVersionUID = 1L;

    private final IntKeyOpenHashMap map              = new IntKeyOpenHashMap();

    public void put(final int key, final String value) {
        // When the conversion gives null, nothing is stored and any earlier value under the key
        // stays as it was.
        final byte[] val = TextUtils.stringToByteArray(value);
        if (val != null) {
            map.put(key, val);
        }
    }

    public String get(final int key) {
        if (map.containsKey(key)) {
            // The containsKey check returns null for a missing key before any conversion is tried.
            return TextUtils.byteArrayToString((byte[])map.get(key));
        }
        return null;
    }

    public IntKeyStringIterator entries() {
        return new IntKeyStringIterator(map.entries());
    }

    public int size() {
        return map.size();
    }

    public void clear() {
        map.clear();
    }

    public boolean containsKey(final int key) {
        return map.containsKey(key);
    }

    public boolean isEmpty() {
        if (map.size() == 0) {
            return true;
        }
        return false;
    }

    public void remove(final int key) {
        map.remove(key);
    }
}
