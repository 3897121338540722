/*
 * Builds a word trie under a placeholder root. add validates the input, then walks or creates one
 * node per character and puts the ID only on the last character's node.
 */
package com.tallavel.utils.text.trie;

import java.security.InvalidParameterException;

public class TextSearchNodeTrie {

	private final TextSearchNode root = new TextSearchNode(' ');

	public TextSearchNode getRoot() {
		return root;
	}

	private void checkParameters(String text, int id) {
		if (id < 0)
			throw new InvalidParameterException("Node ID cannot be less than 0");
		if (text.isEmpty())
			throw new InvalidParameterException("Added text cannot be empty");
	}

	public void add(String text, int id) {
		checkParameters(text, id);
		TextSearchNode currentNode = root;
		// Example: after adding abc and then abde, the nodes a and b are shared and only c and e
		// carry IDs. Adding abc again with any valid ID throws, because c already has an ID.
		for (int x = 0; x < text.length() - 1; x++) {
			currentNode = currentNode.add(text.charAt(x), TextSearchNode.NO_ID);
		}
		currentNode.add(text.charAt(text.length() - 1), id);
	}

	public static void main(String[] args) {
		TextSearchNodeTrie trie = new TextSearchNodeTrie();
		trie.add("abc", 1);
		trie.add("abde", 1);
		trie.add("bdce", 1);
		System.out.println(trie.root);
	}

}
