/*
 * Stores edges as a singly linked list with the newest first, so lookups scan linearly.
 */
package org.telrelor.ahocorasick;

class SparseEdgeList implements EdgeList {
	private static class Cons {
		char b;
		State s;
		Cons next;
		public Cons(char b,State s,Cons next) {
			this.b = b;
			this.s = s;
			this.next = next;
		}
	}
	private Cons head = null;
	public SparseEdgeList() {}
	@Override
	public State get(char b){
		for(Cons c=head;c!=null;c=c.next) {
			if( c.b == b ) return c.s;
		}
		return null;
	}
	@Override
	public void put(char b,State s){
		// Prepends without removing an older entry for the same character, so get returns the
		// latest one.
		head = new Cons(b,s,head);
	}
	@Override
	public char[] keys(){
		int length = 0;
		Cons c;
		// The first pass counts nodes to size the array; the second copies characters newest
		// first, repeats included.
		for(c=head;c!=null;c = c.next ) length++;
		char[] result = new char[length];
		int j=0;
		for(c=head;c!=null;c=c.next,j++) {
			result[j] = c.b;
		}
		return result;
	}
}
