/*
 * Flattens a NodeTrie into a long[] in which each entry packs a 16-bit type code, a 32-bit
 * position and a 16-bit character, and decodes those entries for lookups. The public compress goes
 * through the protected overload, which writes versionInfo at index 0 and walks the node tree
 * depth first through the private compress; the array then goes to PrimitiveTrie with the
 * fuzzy-match threshold. Within a node's block an optional value entry comes first, then one entry
 * per child whose position points at the index where that child's own block starts, and the
 * is*Node predicates and getValueOfTerminalNode read the array by these offsets.
 */
package com.tallavel.utils.text.trie;

import bak.pcj.list.LongArrayList;
import com.tallavel.utils.text.trie.datastructures.Node;

import java.security.InvalidParameterException;

/**
 * Class that has a static function that knows how to compress the trie, it also defines NODE types
 * and has methods to decode and encode individual nodes in the trie
 */
public class TrieCompression {

  /**
   * Type codes live in the top 16 bits: 1, 3, 6 and 7 mark a child that ends a stored key, 3, 4, 5
   * and 7 mark the last entry of a block, 6 and 7 mark suppressed keys, and 2 and 5 mark the value
   * entry whose position field holds the key's id.
   */
  public static final short TERMINAL_NODE = 1;
  public static final short END_LIST_TERMINAL_NODE = 3;
  public static final short END_LIST_NORMAL_NODE = 4;
  public static final short VALUE_NODE = 2;
  public static final short VALUE_END_NODE = 5;
  public static final short TERMINAL_NODE_SUPPRESSED = 6;
  public static final short END_LIST_TERMINAL_SUPPRESSED = 7;
  public static final short NORMAL_NODE = 0;


  public static boolean isValueNode(final long[] trie,
                                    final int position) {
    final short value = decodeEndId(trie[position]);
    if (value == VALUE_END_NODE || value == VALUE_NODE) {
      return true;
    }
    return false;
  }


  public static boolean isEndOfListNode(final long[] trie,
                                        final int position) {
    final short value = decodeEndId(trie[position]);

    if (value == END_LIST_NORMAL_NODE || value == END_LIST_TERMINAL_NODE || value == VALUE_END_NODE || value == END_LIST_TERMINAL_SUPPRESSED) {
      return true;
    }
    return false;
  }


  public static boolean isTerminalNode(final long[] trie,
                                       final int position) {
    final short value = decodeEndId(trie[position]);

    if (value == TERMINAL_NODE || value == END_LIST_TERMINAL_NODE || value == END_LIST_TERMINAL_SUPPRESSED || value == TERMINAL_NODE_SUPPRESSED) {
      return true;
    }
    return false;
  }


  public static boolean isSuppressedNode(final long[] trie,
                                         final int position) {
    final short value = decodeEndId(trie[position]);

    if (value == TERMINAL_NODE_SUPPRESSED || value == END_LIST_TERMINAL_SUPPRESSED) {
      return true;
    }
    return false;
  }


  public static void checkValidValues(final char ch,
                                      final int position,
                                      final int endId) throws InvalidParameterException {
    // Negative positions and type codes are rejected, so a node id, which is stored in the
    // position field, must be non-negative.
    if (ch < 0 || position < 0 || endId < 0 || endId > 32768) {
      throw new InvalidParameterException("Attempt to add invalid data into the Trie [" + position + "/" + endId + "]");
    }
  }


  public static long encodeNode(final char ch,
                                final int position,
                                final short endId) {
    checkValidValues(ch, position, endId);
    // Bits 48-63 hold the type, bits 16-47 the position and bits 0-15 the character; for example
    // encodeNode('a', 5, TERMINAL_NODE) gives 0x0001000000050061, which decodes back to 'a', 5 and
    // 1.
    long result = (long) endId << 48;
    result |= (long) position << 16;
    result |= ch;
    return result;
  }


  public static char decodeChar(final long value) {
    final long val = value;
    return (char) (val >> 00);
  }


  public static int decodePosition(final long value) {
    final long val = value;
    return (int) (val >> 16);
  }


  public static int getValueOfTerminalNode(final long[] trie,
                                           final int position) {
    // The entry at position is a terminal child whose position points at the child's block, and
    // compress puts that child's value entry first, so its position field is the stored id. For
    // keys a=3 and ab=7 the array is [version, a->2, value 3, b->4, value-end 7], and position 1
    // yields 3.
    final int pos = decodePosition(trie[position]);
    return decodePosition(trie[pos]);
  }


  public static short decodeEndId(final long value) {
    final long val = value;
    return (short) (val >> 48);
  }


  private static void compress(final Node node,
                               final LongArrayList resultList,
                               final int saveId) {
    // A node with an id gets a VALUE or VALUE_END entry first, so its child slots start one index
    // later; the root is passed NO_ID and gets none.
    int startPos = resultList.size();
    if (saveId != Node.NO_ID) {
      if (node.getCharacters().length == 0) {
        resultList.add(encodeNode((char) 0, saveId, VALUE_END_NODE));
      }
      else {
        resultList.add(encodeNode((char) 0, saveId, VALUE_NODE));
      }
      startPos++;
    }
    // Child slots are reserved before recursing so each block's entries stay contiguous; the list
    // size at the time of each set is where that child's block will begin.
    for (int x = 0; x < node.getCharacters().length; x++) {
      resultList.add((long) 0);
    }
    for (int x = 0; x < node.getCharacters().length; x++) {
      if (node.getNodes()[x].getId() == Node.NO_ID) {
        if (x == node.getCharacters().length - 1) {
          resultList.set(startPos + x, encodeNode(node.getCharacters()[x], resultList.size(), END_LIST_NORMAL_NODE));
        }
        else {
          resultList.set(startPos + x, encodeNode(node.getCharacters()[x], resultList.size(), NORMAL_NODE));
        }
      }
      else {
        if (x == node.getCharacters().length - 1) {
          if (node.getNodes()[x].isSuppressMatch()) {
            resultList.set(startPos + x, encodeNode(node.getCharacters()[x], resultList.size(), END_LIST_TERMINAL_SUPPRESSED));
          }
          else {
            resultList.set(startPos + x, encodeNode(node.getCharacters()[x], resultList.size(), END_LIST_TERMINAL_NODE));
          }
        }
        else {
          if (node.getNodes()[x].isSuppressMatch()) {
            resultList.set(startPos + x, encodeNode(node.getCharacters()[x], resultList.size(), TERMINAL_NODE_SUPPRESSED));

          }
          else {
            resultList.set(startPos + x, encodeNode(node.getCharacters()[x], resultList.size(), TERMINAL_NODE));
          }
        }
      }
      compress(node.getNodes()[x], resultList, node.getNodes()[x].getId());
    }
  }


  protected static long[] compress(final NodeTrie trie,
                                   final long versionInfo) {
    final LongArrayList resultList = new LongArrayList();
    // Index 0 stores versionInfo, so the root's child entries begin at index 1.
    resultList.add(versionInfo);
    compress(trie.root, resultList, Node.NO_ID);
    final long[] res = new long[resultList.size()];
    for (int x = 0; x < resultList.size(); x++) {
      res[x] = resultList.get(x);
    }
    return res;
  }


  public static void print(final long[] values) {
    System.out.println(values.length);
    for (int x = 0; x < values.length; x++) {
      char ch = decodeChar(values[x]);
      final short endPos = decodeEndId(values[x]);
      final int pos = decodePosition(values[x]);
      String endOfList = "";
      if (isEndOfListNode(values, x)) {
        endOfList = "EOL";
      }
      String term = "";
      if (isTerminalNode(values, x)) {
        term = "TERM";
      }
      if (ch == 0) {
        ch = ' ';
      }
      System.out.println(x + ": " + ch + "|" + pos + "|" + endPos + "|" + endOfList + "|" + term);
    }
  }


  public static PrimitiveTrie compress(final NodeTrie trie,
                                       final long versionInfo,
                                       final int shortestFuzzyMatch) {
    return new PrimitiveTrie(compress(trie, versionInfo), shortestFuzzyMatch);
  }

}
