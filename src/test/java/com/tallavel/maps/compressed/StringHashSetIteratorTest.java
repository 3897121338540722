/*
 * Checks the iterator of StringHashSet: an empty set has no next, next returns the stored value as
 * a String, and remove through the iterator deletes that value from the set.
 */
package com.tallavel.maps.compressed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Test;

public class StringHashSetIteratorTest {

    @Test
    public void empty() throws Exception {
        assertFalse(new StringHashSet().iterator().hasNext());
    }

    @Test
    public void next() throws Exception {
        final StringHashSet set = new StringHashSet();
        set.add("abc");
        final Iterator<String> iterator = set.iterator();
        assertTrue(iterator.hasNext());
        assertEquals("abc", iterator.next());
    }

    @Test
    public void remove() throws Exception {
        final StringHashSet set = new StringHashSet();
        set.add("abc");

        final Iterator<String> iterator = set.iterator();
        iterator.next();
        // remove follows next and acts on the value just returned.
        iterator.remove();
        assertFalse(set.contains("abc"));
    }

}
