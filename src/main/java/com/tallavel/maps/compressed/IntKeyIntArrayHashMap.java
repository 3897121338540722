package com.tallavel.maps.compressed;

import bak.pcj.map.IntKeyOpenHashMap;
import bak.pcj.set.IntSet;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Class stores int->int[] mappings
 *
 */
public class IntKeyIntArrayHashMap implements Serializable {

    private static final long       serialVersionUID = 1L;

    private final IntKeyOpenHashMap map;
    /**
     * Chooses add's strategy; switching after values exist leaves earlier arrays unsorted, which
     * breaks binary search.
     */
    private boolean                 sorted           = false;

    public IntKeyIntArrayHashMap() {
        map = new IntKeyOpenHashMap();
    }

    /**
     * This makes the map sorted !!! Can only be used on empty sets!
     *
     * @return
     */
    public IntKeyIntArrayHashMap sorted() {
        // Returns this so it can be chained onto the constructor.
        sorted = true;
        return this;
    }

    public IntSet keySet() {
        return map.keySet();
    }

    /**
     * Stores the array as given, bypassing the sorting and duplicate checks of add.
     */
    public void replace(final int key, final int[] values) {
        map.put(key, values);
    }

    /**
     * Checks if the key exists in the map
     *
     * @param key
     * @return
     */
    public boolean containsKey(final int key) {
        return map.containsKey(key);
    }

    public IntKeyIntArrayIterator entries() {
        return new IntKeyIntArrayIterator(map.entries(), map.size());
    }

    public ImmutableIntKeyIntArrayIterator entriesImmutable() {
        return new ImmutableIntKeyIntArrayIterator(map.entries(), map.size());
    }

    /**
     * Linear duplicate scan, then a copy one element longer with the value appended, so each add
     * costs time proportional to the array length.
     */
    private void unsortedAdd(final int key, final int value) {
        int[] values = (int[])map.get(key);
        if (values != null) {
            for (int x = 0; x < values.length; x++) {
                if (values[x] == value) {
                    return;
                }
            }
            values = Arrays.copyOf(values, values.length + 1);
            values[values.length - 1] = value;
            map.put(key, values);
        } else {
            values = new int[1];
            values[0] = value;
            map.put(key, values);
        }
    }

    private void sortedAdd(final int key, final int value) {
        int[] values = (int[])map.get(key);
        if (values == null) {
            values = new int[1];
            values[0] = value;
            map.put(key, values);
        } else {
            // A negative result encodes the insertion point as -(point)-1; for example -3 means
            // position 2.
            int index = Arrays.binarySearch(values, value);
            if (index < 0) {
                index = -1 * (index + 1);
                values = Arrays.copyOf(values, values.length + 1);
                // Shifts the tail right by one to open the slot at index, keeping ascending order.
                for (int x = values.length - 1; x >= index + 1; x--) {
                    values[x] = values[x - 1];
                }
                values[index] = value;
                map.put(key, values);
            } else {
                return;
            }
        }
    }

    /**
     * Adds a value to the int[] array key (List behaviour when a key is stored multiple times, it is appended to) Makes sure duplicates are not added
     *
     * @param key
     * @param value
     */
    public void add(final int key, final int value) {
        if (sorted) {
            sortedAdd(key, value);
        } else {
            unsortedAdd(key, value);
        }
    }

    /**
     * Removes all the keys + values
     */
    public void clear() {
        map.clear();
    }

    /**
     * Returns the number of unique keys
     *
     * @return
     */
    public int size() {
        return map.size();
    }

    public void add(final int key, final int[] values) {
        for (final int value : values) {
            add(key, value);
        }
    }

    /**
     * Adds a new value to the int[] array at key IF it does not contain the value
     */
    public void addIfUnique(final int key, final int value) {
        // add already rejects duplicates, so this scan repeats that check.
        final int[] values = get(key);
        if (values != null) {
            for (final int v : values) {
                if (value == v) {
                    return;
                }
            }
            add(key, value);
        } else {
            add(key, value);
        }
    }

    /**
     * Returns the values of the int[] array at a key
     *
     * @param key
     */
    public int[] get(final int key) {
        // The containsKey check makes a missing key return null explicitly.
        if (map.containsKey(key)) {
            return (int[])map.get(key);
        }
        return null;
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public void remove(final int key) {
        map.remove(key);
    }
}
