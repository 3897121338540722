/*
 * Maps one character to the next automaton State.
 */
package org.telrelor.ahocorasick;

interface EdgeList { 
	State get(char b); 
	void put(char b, State s); 
	char[] keys();
}
