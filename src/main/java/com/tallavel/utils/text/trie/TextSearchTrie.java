/*
 * Finds the ID of the longest dictionary word starting at a text position in a flat long array
 * built by TextSearchTrieCompression, where index 0 holds version info. Each step scans one
 * sibling list linearly, then follows the matched node's position to its children.
 */
package com.tallavel.utils.text.trie;

public class TextSearchTrie {

	private final long[] data;

	public TextSearchTrie(long[] data) {
		this.data = data;
	}

	public int findLongest(String text, int pos) {
		int result = -1;
		// Starts at 1 to skip the version entry and land on the root's child list.
		int positionInData = 1;
		for (int x = pos; x < text.length(); x++) {
			final char ch = text.charAt(x);
			for (int y = positionInData; y < data.length; y++) {
				if (TextSearchTrieCompression.decodeChar(data[y]) != ch) {
					if (TrieCompression.isEndOfListNode(data, y)) {
						return result;
					}
					continue;
				}
				// This is the start of the child list, or, when the node ends a word, the value
				// node written just before that list.
				positionInData = TextSearchTrieCompression.decodePosition(data[y]);
				if (TextSearchTrieCompression.isWordFoundNode(data, y)) {
					final int valuePosition = TextSearchTrieCompression.decodePosition(data[y]);
					result = TextSearchTrieCompression.decodePosition(data[valuePosition]);
					if (TextSearchTrieCompression.decodeEndId(data[valuePosition]) == TextSearchTrieCompression.VALUE_PATH_ENDS_NODE) {
						return result;
					}
					// Example from main: for abc (1) and abcde (3), index 4 is abc's continuing
					// value node, so the search records 1 and resumes at index 5. For ab it
					// returns -1.
					positionInData = valuePosition + 1;
				}
				break;
			}
		}
		return result;
	}

	public void print() {
		for (int x = 1; x < data.length; x++) {
			System.out.println(TextSearchTrieCompression.decodeChar(data[x]) + "|" + TextSearchTrieCompression.decodePosition(data[x]) + "|" + TextSearchTrieCompression.decodeEndId(data[x]));
		}
	}

	public static void main(String[] args) {
		TextSearchNodeTrie trie = new TextSearchNodeTrie();
		trie.add("abc", 1);
		trie.add("abcde", 3);
		TextSearchTrie t = new TextSearchTrie(TextSearchTrieCompression.compress(trie, 1));
		t.print();
		System.out.println(t.findLongest("ab", 0));
	}

}
