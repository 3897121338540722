package org.telrelor.ahocorasick;

import java.util.Set;

/**
 * The outputs of every keyword that ends at one place of the searched text.
 */
public class SearchResult {
	private final Set<Object> outputs;
	private final int lastIndex;

	SearchResult(Set<Object> outputs, int lastIndex) {
		this.outputs = outputs;
		this.lastIndex = lastIndex;
	}

	public Set<Object> getOutputs() {
		return outputs;
	}

	/** Index just past the end of the matches */
	public int getLastIndex() {
		return lastIndex;
	}
}
