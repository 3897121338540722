/*
 * Keeps a set of distinct strings, each held as a Utf8String inside a java HashSet and converted
 * at the edges. add stores Utf8String.fromString(value), while contains and remove look up with
 * new Utf8String(value), so both ways of building a Utf8String must agree on equals and hashCode
 * for a stored value to be found. Iteration goes through StringHashSetIterator, which also drives
 * equalContents, toArray and addAll from another set, so their order is the HashSet's order.
 */
package com.tallavel.maps.compressed;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Wrapper class for java HashSet, made so that the underlying hash set can easily be changed without the need for usage changes
 */
public class StringHashSet implements Serializable {

    private static final long serialVersionUID = 1L;

    private final HashSet<Utf8String> set;

    public StringHashSet() {
        set = new HashSet<>();
    }

    public StringHashSet(final String... data) {
        set = new HashSet<>();
        if (data != null) {
            for (final String val: data) {
                add(val);
            }
        }
    }

    public int size() {
        return set.size();
    }

    public boolean isEmpty() {
        return set.isEmpty();
    }

    /**
     * Equal sizes plus every element of the other set being found here means both sets hold the
     * same values; a null set compares unequal.
     */
    public boolean equalContents(final StringHashSet set) {
        if (set == null || set.size() != this.set.size()) {
            return false;
        }
        final Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            if (!contains(iterator.next())) {
                return false;
            }
        }
        return true;
    }

    public boolean contains(final String o) {
        if (o == null) {
            return false;
        }
        return set.contains(new Utf8String(o));
    }

    public boolean add(final String e) {
        return set.add(Utf8String.fromString(e));
    }

    /**
     * Stores the given instance without converting it.
     */
    public boolean add(final Utf8String e) {
        return set.add(e);
    }

    public boolean remove(final String o) {
        return set.remove(new Utf8String(o));
    }

    public void clear() {
        set.clear();
    }

    public Iterator<String> iterator() {
        return new StringHashSetIterator(set);
    }

    public void addAll(final StringHashSet valueSet) {
        if (valueSet != null) {
            final Iterator<String> iterator = valueSet.iterator();
            while (iterator.hasNext()) {
                add(iterator.next());
            }
        }
    }

    /**
     * valueSet must not be null, unlike in addAll, since its iterator is taken straight away.
     */
    public void removeAll(final StringHashSet valueSet) {
        final Iterator<String> iterator = valueSet.iterator();
        while (iterator.hasNext()) {
            remove(iterator.next());
        }
    }

    public void addAll(final String... values) {
        if (values != null) {
            for (final String value: values) {
                add(value);
            }
        }
    }

    @Override
    public String toString() {
        return toString(", ");
    }

    /**
     * The separator follows every element, including the last, so two elements give "a, b, " in
     * HashSet order.
     */
    public String toString(final String separator) {
        final StringBuilder result = new StringBuilder();
        final Iterator<Utf8String> iterator = set.iterator();
        while (iterator.hasNext()) {
            result.append(iterator.next().toString() + separator);
        }
        return result.toString();
    }

    public String[] toArray() {
        final String[] result = new String[set.size()];
        final Iterator<String> iterator = iterator();
        int cnt = 0;
        while (iterator.hasNext()) {
            result[cnt++] = iterator.next();
        }
        return result;
    }

}
