/*
 * Thin serializable wrapper around a pcj open hash map that stores Serializable values under
 * primitive int keys. get casts the stored object back to S and returns null for a missing key.
 * entries gives an iterator whose remove changes this map.
 */
package com.tallavel.maps.compressed;

import bak.pcj.map.IntKeyOpenHashMap;
import bak.pcj.set.IntSet;

import java.io.Serializable;

/**
 * This class is suitable for storing any objects with int keys
 * 
 * @param <S>
 */
public class IntKeyObjectMap<S extends Serializable> implements Serializable {

    private static final long       serialVersionUID = 1L;

    private final IntKeyOpenHashMap map;

    public IntKeyObjectMap() {
        map = new IntKeyOpenHashMap();
    }

    public IntKeyObjectMap(final int loadCapacity) {
        // The argument goes straight to the pcj map constructor; this class does no sizing of its
        // own.
        map = new IntKeyOpenHashMap(loadCapacity);
    }

    public void put(final int key, final S value) {
        map.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public S get(final int key) {
        return (S)map.get(key);
    }

    public boolean containsKey(final int key) {
        return map.containsKey(key);
    }

    public IntKeyObjectIterator<S> entries() {
        return new IntKeyObjectIterator<S>(map.entries());
    }

    public void remove(final int key) {
        map.remove(key);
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

    public IntSet keySet() {
        return map.keySet();
    }
}
