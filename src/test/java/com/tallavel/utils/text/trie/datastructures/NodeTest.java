/*
 * Unit tests for Node.add and Node.contains, including how an id other than NO_ID is stored on the
 * receiving node.
 */
package com.tallavel.utils.text.trie.datastructures;

import org.junit.Assert;
import org.junit.Test;

public class NodeTest {

  @Test
  public void add_contains_contains() throws Exception {
    final Node node = new Node();
    node.add('a', Node.NO_ID, false);
    Assert.assertNotNull(node.contains('a'));
  }


  @Test
  public void add_contains_missing() throws Exception {
    final Node node = new Node();
    node.add('a', Node.NO_ID, false);
    Assert.assertNull(node.contains('b'));
  }


  @Test
  public void add_stopper() throws Exception {
    final Node node = new Node();
    // With an id, add sets it on this node and creates no child for 'a'.
    node.add('a', 1, false);
    Assert.assertEquals(1, node.getId());
  }


  @Test
  public void add_multiple_stopper() throws Exception {
    final Node node = new Node();
    Node newNode = node.add('a', Node.NO_ID, false);
    newNode = newNode.add('b', Node.NO_ID, false);
    newNode = newNode.add('c', 1, false);
    newNode = node.add('a', Node.NO_ID, false);
    // This sets id 2 on the root, not on the a->b node, whose id from the 'c' call stays 1.
    newNode = node.add('b', 2, false);
    newNode = node.contains('a');
    newNode = newNode.contains('b');
    Assert.assertEquals(1, newNode.getId());
  }
}
