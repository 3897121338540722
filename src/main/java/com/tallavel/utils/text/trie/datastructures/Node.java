package com.tallavel.utils.text.trie.datastructures;

import java.util.Arrays;

/**
 * Represents a node in the trie, contains a character, array of sub characters + their nodes, and
 * it also has a value, if this represents
 * a terminal node in a NodeTrie
 */
public class Node {
  /**
   * Integer.MIN_VALUE marks a node that has no value, so it can't be used as a real id.
   */
  public static final int NO_ID       =  Integer.MIN_VALUE;
  protected       int     id          =  NO_ID;
  protected       boolean suppressMatch = false;
  protected       char[]  characters  = new char[0];
  protected       Node[] nodes       = new Node[0];



  public void setId(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }

  public boolean isSuppressMatch() {
    return suppressMatch;
  }

  public void setSuppressMatch(boolean suppressMatch) {
    this.suppressMatch = suppressMatch;
  }


  // Using simple arrays not HashMaps


  /**
   * Adds a value to the trie and returns the next node, or null if we are at the end
   * 
   * @param ch - character to add
   * @param id - the value of the match
   * @param suppress - true if this is a suppressed Terminal Match
   * @return the child node for ch, or null
   */
  public Node add(final char ch, final int id, final boolean suppress) {
    Node value = null;
    // Children are found by a linear scan of parallel arrays. Each addition copies both arrays, so
    // the cost grows with the number of children.
    for (int x = 0; x < characters.length; x++) {
      if (ch == characters[x]) {
        value = nodes[x];
        break;
      }
    }
    // With a real id, the id and suppress flag are set on this node and no child is created. ch is
    // used only for the lookup, so the return is null when ch is absent.
    if (id != NO_ID) {
      setId(id);
      setSuppressMatch(suppress);
    }
    else {
      if (value == null) {
        value = new Node();
        // characters and nodes must keep the same length and order, because index x in one matches
        // index x in the other.
        nodes = Arrays.copyOf(nodes, nodes.length + 1);
        characters = Arrays.copyOf(characters, characters.length + 1);
        characters[characters.length - 1] = ch;
        nodes[nodes.length - 1] = value;
      }
    }
    return value;
  }

  public char[] getCharacters() {
    return characters;
  }

  public Node[] getNodes() {
    return nodes;
  }

  public Node contains(final char ch) {
    Node value = null;
    for (int x = 0; x < characters.length; x++) {
      if (ch == characters[x]) {
        value = nodes[x];
        break;
      }
    }
    return value;
  }

}
