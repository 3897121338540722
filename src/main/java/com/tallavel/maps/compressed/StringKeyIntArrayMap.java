/*
 * Maps each string key, held as a Utf8String, to an int array that add keeps sorted ascending and
 * free of repeats. The add overloads taking String, Utf8String or int[] all end in add(Utf8String,
 * int), which inserts by binary search, while replace stores a caller's array unchanged. Reads go
 * through get, keySet and the two entry iterators, and get hands back the stored array itself
 * rather than a copy.
 */
package com.tallavel.maps.compressed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Wrapper for java HashMap made so that the underlying map can easily be swapped out
 */
public class StringKeyIntArrayMap implements Serializable {

    private static final long serialVersionUID = 1L;

    private final HashMap<Utf8String, int[]> map = new HashMap<Utf8String, int[]>();

    public void add(final String key, final int value) {
        final Utf8String k = Utf8String.fromString(key);
        add(k, value);
    }

    /**
     * Skips the insert when value is already stored for key; add(Utf8String, int) would also skip
     * the repeat through its own search.
     */
    public void addIfUnique(final String key, final int value) {
        final Utf8String k = Utf8String.fromString(key);
        final int[] values = map.get(k);
        if (values != null) {
            for (final int v: values) {
                if (value == v) {
                    return;
                }
            }
        }
        add(k, value);
    }

    public StringHashSet keySet() {
        final StringHashSet set = new StringHashSet();
        final Iterator<Map.Entry<Utf8String, int[]>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Utf8String, int[]> entry = iterator.next();
            set.add(entry.getKey());
        }
        return set;
    }

    /**
     * Keeps the values of a key sorted and free of duplicates
     */
    public void add(final Utf8String k, final int value) {
        int[] values = map.get(k);
        if (values == null) {
            values = new int[1];
            values[0] = value;
            map.put(k, values);
        } else {
            // binarySearch needs the array sorted, which holds only while every array came from
            // add or was a sorted, repeat-free array given to replace.
            int index = Arrays.binarySearch(values, value);
            if (index < 0) {
                // A miss returns -(insertion point) - 1, which is turned back into the insertion
                // point here: adding 4 to {1, 3, 5} gets -3, so index is 2.
                index = -1 * (index + 1);
                final int[] newData = Arrays.copyOf(values, values.length + 1);

                // Arrays.copyOf leaves a 0 in the new last slot; the loop shifts the elements at
                // index and above right by one, so {1, 3, 5, 0} becomes {1, 3, 5, 5}, and then
                // slot 2 takes 4.
                for (int x = newData.length - 1; x >= index + 1; x--) {
                    newData[x] = newData[x - 1];
                }
                newData[index] = value;
                values = newData;
                map.put(k, values);
            }
        }
    }

    public void replace(final String key, final int[] val) {
        map.put(Utf8String.fromString(key), val);
    }

    public void replace(final Utf8String key, final int[] val) {
        map.put(key, val);
    }

    public void add(final String key, final int[] val) {
        for (final int value: val) {
            add(key, value);
        }
    }

    public void add(final Utf8String key, final int[] val) {
        for (final int value: val) {
            add(key, value);
        }
    }

    public int[] get(final String key) {
        final Utf8String val = new Utf8String(key);
        if (map.containsKey(val)) {
            return map.get(val);
        }
        return null;
    }

    public int[] get(final Utf8String key) {
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return null;
    }

    public boolean containsKey(final String key) {
        return map.containsKey(new Utf8String(key));
    }

    public StringKeyIntArrayIterator entries() {
        return new StringKeyIntArrayIterator(map.entrySet().iterator());
    }

    public ImmutableStringKeyIntArrayIterator entriesImmutable() {
        return new ImmutableStringKeyIntArrayIterator(map.entrySet().iterator());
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
