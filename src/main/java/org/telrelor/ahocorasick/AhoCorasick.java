package org.telrelor.ahocorasick;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Queue;

/**
 * Finds every keyword in a text in one pass: add the keywords, call prepare once, then search.
 */
public class AhoCorasick {
	private final State root = new State(0);

	/** Adds a keyword with the output that its matches report */
	public void add(String keyword, Object output) {
		root.extendAll(keyword.toCharArray()).addOutput(output);
	}

	/** Sets the fail links breadth first; each state also takes the outputs of its fail state */
	public void prepare() {
		final Queue<State> queue = new ArrayDeque<State>();
		for (char c : root.keys()) {
			final State s = root.get(c);
			s.setFail(root);
			queue.add(s);
		}
		while (!queue.isEmpty()) {
			final State r = queue.remove();
			for (char c : r.keys()) {
				final State s = r.get(c);
				queue.add(s);
				State f = r.getFail();
				while (f != root && f.get(c) == null) {
					f = f.getFail();
				}
				final State next = f.get(c);
				s.setFail(next != null ? next : root);
				s.getOutputs().addAll(s.getFail().getOutputs());
			}
		}
	}

	/** Results in the order of their end in the text */
	public Iterator<SearchResult> search(final char[] text) {
		return new Iterator<SearchResult>() {
			private State state = root;
			private int pos = 0;
			private SearchResult nextResult = advance();

			private SearchResult advance() {
				while (pos < text.length) {
					final char c = text[pos++];
					while (state != root && state.get(c) == null) {
						state = state.getFail();
					}
					final State next = state.get(c);
					state = next != null ? next : root;
					if (!state.getOutputs().isEmpty()) {
						return new SearchResult(state.getOutputs(), pos);
					}
				}
				return null;
			}

			@Override
			public boolean hasNext() {
				return nextResult != null;
			}

			@Override
			public SearchResult next() {
				if (nextResult == null) {
					throw new NoSuchElementException();
				}
				final SearchResult result = nextResult;
				nextResult = advance();
				return result;
			}
		};
	}
}
