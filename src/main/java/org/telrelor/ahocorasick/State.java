package org.telrelor.ahocorasick;

import java.util.HashSet;
import java.util.Set;

/**
 * One node of the keyword trie: its transitions, its fail link and the outputs of the keywords
 * that end here.
 */
class State {
	private final int depth;
	private final EdgeList edges = new SparseEdgeList();
	private State fail = null;
	private final Set<Object> outputs = new HashSet<Object>();

	State(int depth) {
		this.depth = depth;
	}

	/** The state reached by c, created if there is none */
	State extend(char c) {
		State s = edges.get(c);
		if (s == null) {
			s = new State(depth + 1);
			edges.put(c, s);
		}
		return s;
	}

	State extendAll(char[] chars) {
		State s = this;
		for (char c : chars) {
			s = s.extend(c);
		}
		return s;
	}

	State get(char c) {
		return edges.get(c);
	}

	char[] keys() {
		return edges.keys();
	}

	State getFail() {
		return fail;
	}

	void setFail(State fail) {
		this.fail = fail;
	}

	int getDepth() {
		return depth;
	}

	void addOutput(Object output) {
		outputs.add(output);
	}

	Set<Object> getOutputs() {
		return outputs;
	}
}
