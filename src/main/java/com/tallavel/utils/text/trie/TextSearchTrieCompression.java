package com.tallavel.utils.text.trie;

import bak.pcj.list.LongArrayList;

import java.security.InvalidParameterException;
import java.util.Iterator;

public class TextSearchTrieCompression {

	public static final short NORMAL_NODE = 0;
	/**
	 * This node ends a word and is followed by further sibling nodes in the list
	 */
	public static final short WORD_FOUND_NODE = 1;
	/**
	 * This node ends a word and is the last node in the list
	 */
	public static final short END_OF_LIST_WORD_FOUND_NODE = 3;
	/**
	 * This node is the last node in the list and does not end a word
	 */
	public static final short END_OF_LIST = 4;

	/**
	 * Value node holding the ID of a word whose node has children, so longer words share this prefix
	 */
	public static final short VALUE_PATH_CONTINUES_NODE = 2;
	/**
	 * Value node holding the ID of a word whose node has no children
	 */
	public static final short VALUE_PATH_ENDS_NODE      = 5;

	public static int getValueOfTerminalNode(long[] root, int position) {
		final int pos = decodePosition(root[position]);
		return decodePosition(root[pos]);
	}

	/**
	 * Is this node a value node that points to data
	 * 
	 * @param root the trie
	 * @param position the position to be checked
	 * @return true if this node points to data, false otherwise
	 */
	public static boolean isValueNode(long[] root, int position) {
		final short value = decodeEndId(root[position]);
		return value == VALUE_PATH_ENDS_NODE || value == VALUE_PATH_CONTINUES_NODE;
	}

	/**
	 * Is this an end of list node
	 * 
	 * @param root the trie
	 * @param position the position to be checked
	 * @return true if this is an end of list node, false otherwise
	 */
	public static boolean isEndOfListNode(long[] root, int position) {
		final short value = decodeEndId(root[position]);
		return value == END_OF_LIST || value == END_OF_LIST_WORD_FOUND_NODE || value == VALUE_PATH_ENDS_NODE;
	}

	/**
	 * Does the position end a word?
	 * 
	 * @param root the trie
	 * @param position the position to be checked
	 * @return true if it does end a word, false otherwise
	 */
	public static boolean isWordFoundNode(long[] root, int position) {
		final short value = decodeEndId(root[position]);
		return value == WORD_FOUND_NODE || value == END_OF_LIST_WORD_FOUND_NODE;
	}

	public static void checkValidValues(final char ch, final int position, final int endId) throws InvalidParameterException {
		// The node type occupies the top 16 bits, so values above Short.MAX_VALUE + 1 are
		// rejected; the short parameter in encodeNode already limits this.
		if (ch < 0 || position < 0 || endId < 0 || endId > Short.MAX_VALUE + 1)
			throw new InvalidParameterException("Attempt to add invalid data into the Trie [" + position + "/" + endId + "]");
	}

	/**
	 * Packs a node into a long: bits 0-15 hold the character, bits 16-47 the position, bits 48-63 the node type
	 */
	public static long encodeNode(final char ch, final int position, final short endId) {
		checkValidValues(ch, position, endId);
		// For example, character 'a' (97), position 5 and type 1 pack to (1 << 48) | (5 << 16) |
		// 97.
		long result = ((long) endId) << 48;
		result |= (((long) position) << 16);
		result |= ch;
		return result;
	}

	public static char decodeChar(final long value) {
		final long val = value;
		return (char) (val >> 0);
	}

	public static int decodePosition(final long value) {
		final long val = value;
		// The shift keeps the type bits, and the int cast then drops them, leaving bits 16 to 47.
		return (int) (val >> 16);
	}

	public static short decodeEndId(final long value) {
		final long val = value;
		return (short) (val >> 48);
	}

	private static short getNodeType(final boolean containsMoreNodes, final TextSearchNode child) {
		if (child.isEndOfWord()) {
			if (!containsMoreNodes)
				return TextSearchTrieCompression.END_OF_LIST_WORD_FOUND_NODE;
			else
				return TextSearchTrieCompression.WORD_FOUND_NODE;
		}
		else {
			if (containsMoreNodes)
				return TextSearchTrieCompression.NORMAL_NODE;
			else
				return TextSearchTrieCompression.END_OF_LIST;
		}
	}

	private static void reserveSpace(final LongArrayList result, final int length) {
		for (int x = 0; x < length; x++)
			result.add(0L);
	}

	/**
	 * Writing the value node before a node's children is what lets a reader find the children at
	 * value position plus one.
	 */
	private static void writeValueNode(final TextSearchNode node, final LongArrayList result, final int saveId) {
		if (saveId != TextSearchNode.NO_ID) {
			if (!node.containsChildren())
				result.add(encodeNode((char) 0, saveId, VALUE_PATH_ENDS_NODE));
			else
				result.add(encodeNode((char) 0, saveId, VALUE_PATH_CONTINUES_NODE));
		}
	}

	private static void compress(final TextSearchNode node, final LongArrayList result, final int saveId) {
		writeValueNode(node, result, saveId);
		final int startPos = result.size();
		// Sibling slots are reserved first so all children of one node sit together, and each is
		// filled in once its subtree's start is known.
		reserveSpace(result, node.getChildren().size());
		final Iterator<TextSearchNode> iterator = node.getChildren().iterator();
		int cnt = 0;
		while (iterator.hasNext()) {
			final TextSearchNode child = iterator.next();
			// The position recorded is the current end of the list, which is where this child's
			// value node or children are about to be written.
			result.set(startPos + cnt++, encodeNode(child.getChar(), result.size(), getNodeType(iterator.hasNext(), child)));
			compress(child, result, child.getId());
		}
	}

	/**
	 * Flattens the trie into an array of encoded nodes; the first element holds the version info
	 */
	protected static long[] compress(final TextSearchNodeTrie trie, final long versionInfo) {
		final LongArrayList result = new LongArrayList();
		result.add(versionInfo);
		compress(trie.getRoot(), result, TextSearchNode.NO_ID);
		return result.toArray();
	}

}
