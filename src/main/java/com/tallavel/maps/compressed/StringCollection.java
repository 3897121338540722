/*
 * Packs many strings into one byte array plus an array of start offsets, so a collection costs two
 * arrays instead of one object per string. Values go in as Utf8String content bytes and come out
 * by slicing the range between an offset and the next one, then rebuilding a Utf8String from those
 * bytes. The static build methods size the byte array in one pass and fill it in a second, while
 * add grows both arrays by one entry on every call.
 */
package com.tallavel.maps.compressed;

import java.io.Serializable;
import java.util.Arrays;

/**
 * This is a structure that stores a collection of strings as bytes
 */
public class StringCollection implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * positions[i] is where string i starts in data; offsets never decrease, and string i ends at
     * positions[i + 1], or at data.length for the last one.
     */
    private int[] positions;

    private byte[] data;

    protected StringCollection() {
        positions = new int[0];
        data = new byte[0];
    }

    public static StringCollection buildEmpty() {
        return new StringCollection();
    }

    /**
     * Stores the given arrays as they are, without copying them.
     */
    private StringCollection(final byte[] data, final int[] positions) {
        this.positions = positions;
        this.data = data;
    }

    public void add(final String value) {
        final byte[] currentData = Utf8String.fromString(value).getContent();

        positions = Arrays.copyOf(positions, positions.length + 1);
        // The new string starts at the old end of data: adding a third string after two of 2 and 3
        // bytes gives positions {0, 2, 5}.
        positions[positions.length - 1] = data.length;
        data = Arrays.copyOf(data, data.length + currentData.length);

        int pos = positions[positions.length - 1];

        for (int x = 0; x < currentData.length; x++) {
            data[pos++] = currentData[x];
        }
    }

    public String get(final int position) {
        // With positions {0, 2} and 5 bytes of data, get(0) copies bytes 0..2 and get(1) copies
        // 2..5; an empty string gives an empty range.
        final int lastPos = (position == positions.length - 1) ? (data.length) : (positions[position + 1]);
        return Utf8String.fromContent(Arrays.copyOfRange(data, positions[position], lastPos)).toString();
    }

    public int size() {
        return positions.length;
    }

    public static StringCollection build(final String fromSingleString) {
        final byte[] data = Utf8String.fromString(fromSingleString).getContent();
        // One entry at offset 0, so get(0) reads through to data.length.
        final int[] positions = new int[1];

        return new StringCollection(data, positions);
    }

    public static StringCollection build(final StringArrayList fromList) {
        int collectionSize = 0;

        for (int x = 0; x < fromList.size(); x++) {
            // Each value is encoded here to size the array and encoded again below to copy its
            // bytes.
            collectionSize += Utf8String.fromString(fromList.get(x)).getContent().length;
        }

        final byte[] data = new byte[collectionSize];
        final int[] positions = new int[fromList.size()];

        int pos = 0;
        for (int x = 0; x < fromList.size(); x++) {
            positions[x] = pos;

            final byte[] currentData = Utf8String.fromString(fromList.get(x)).getContent();
            for (int y = 0; y < currentData.length; y++) {
                data[pos++] = currentData[y];
            }
        }

        return new StringCollection(data, positions);
    }

    public static StringCollection build(final String[] fromArray) {
        int collectionSize = 0;

        for (int x = 0; x < fromArray.length; x++) {
            collectionSize += Utf8String.fromString(fromArray[x]).getContent().length;
        }

        final byte[] data = new byte[collectionSize];
        final int[] positions = new int[fromArray.length];

        int pos = 0;
        for (int x = 0; x < fromArray.length; x++) {
            positions[x] = pos;

            final byte[] currentData = Utf8String.fromString(fromArray[x]).getContent();
            for (int y = 0; y < currentData.length; y++) {
                data[pos++] = currentData[y];
            }
        }

        return new StringCollection(data, positions);
    }

    public String[] toArray() {
        final String[] result = new String[positions.length];
        for (int x = 0; x < positions.length; x++) {
            result[x] = get(x);
        }
        return result;
    }

}
