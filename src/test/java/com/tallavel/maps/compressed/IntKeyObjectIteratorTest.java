/*
 * Tests the int-keyed object iterator on a fresh map: an empty map has no first entry, a single
 * entry can be read back after next, and removing through the iterator also removes the entry from
 * the map.
 */
package com.tallavel.maps.compressed;

import org.junit.Assert;
import org.junit.Test;

public class IntKeyObjectIteratorTest {

    @Test
    public void iterator_empty() throws Exception {
        Assert.assertFalse(new IntKeyObjectMap<String>().entries().hasNext());
    }

    @Test
    public void next() throws Exception {
        final IntKeyObjectMap<String> map = new IntKeyObjectMap<String>();
        map.put(0, "abc");
        final IntKeyObjectIterator<String> iterator = map.entries();
        Assert.assertTrue(iterator.hasNext());
        iterator.next();
        Assert.assertEquals(0, iterator.getKey());
        Assert.assertEquals("abc", iterator.getValue());
        Assert.assertFalse(iterator.hasNext());
    }

    @Test
    public void remove() throws Exception {
        final IntKeyObjectMap<String> map = new IntKeyObjectMap<String>();
        map.put(0, "abc");
        final IntKeyObjectIterator<String> iterator = map.entries();
        iterator.next();
        // remove must come after next, because it deletes the entry that next moved to.
        iterator.remove();
        Assert.assertNull(map.get(0));
    }

}
