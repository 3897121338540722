/*
 * Trie node holding one character, an optional word ID and its child nodes in insertion order. A
 * node ends a word exactly when its ID is not NO_ID, and add either reuses or creates the child
 * for a character.
 */
package com.tallavel.utils.text.trie;

import java.security.InvalidParameterException;
import java.util.LinkedList;

public class TextSearchNode {

	private final char ch;
	public static int NO_ID = -1;

	public char getChar() {
		return ch;
	}

	public boolean isEndOfWord() {
		if (id != NO_ID) {
			return true;
		}
		return false;
	}

	public boolean containsChildren() {
		return children.size() != 0;
	}

	public int getId() {
		return id;
	}

	public TextSearchNode(char ch) {
		this.ch = ch;
	}

	private final LinkedList<TextSearchNode> children = new LinkedList<TextSearchNode>();
	private int                              id       = NO_ID;

	public LinkedList<TextSearchNode> getChildren() {
		return children;
	}

	/**
	 * Children are scanned linearly, so the first child with the character is reused. Giving a
	 * real ID to a child that already has one throws, while NO_ID leaves an existing child's ID
	 * unchanged.
	 */
	public TextSearchNode add(char c, int id) {
		for (TextSearchNode child : children) {
			if (child.ch == c) {
				if (id != NO_ID) {
					if (child.id != NO_ID)
						throw new InvalidParameterException("Word already exists in the trie with this ID");
					else
						child.id = id;
				}
				return child;
			}
		}
		final TextSearchNode newNode = new TextSearchNode(c).setId(id);
		children.add(newNode);
		return newNode;
	}

	public TextSearchNode setId(int id) {
		this.id = id;
		return this;
	}

	@Override
	public String toString() {
		return String.valueOf(ch);
	}

}
