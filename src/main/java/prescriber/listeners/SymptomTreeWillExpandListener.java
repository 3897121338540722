/*
 * Listens for tree expansions and hands each one to a SymptomTreeExpandNode. That expander is
 * bound either to a given repertory or, with the one-argument constructor, to the database's
 * current repertory.
 */
package prescriber.listeners;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

import repertory.Repertory;

public class SymptomTreeWillExpandListener implements TreeWillExpandListener {

	private final JTree symptomTree;
	private final SymptomTreeExpandNode expander;

	public SymptomTreeWillExpandListener(JTree sympomTree) {
		this.expander = new SymptomTreeExpandNode();
		this.symptomTree = sympomTree;
	}

	public SymptomTreeWillExpandListener(Repertory rep, JTree sympomTree) {
		this.expander = new SymptomTreeExpandNode(rep);
		this.symptomTree = sympomTree;
	}

	/**
	 * Children are built on the event thread once the tree has expanded, so fresh nodes appear
	 * after the expansion.
	 */
	public void treeWillExpand(final TreeExpansionEvent evt) throws ExpandVetoException {

		 // The Runnable is queued rather than run now, so the expanded node's children are rebuilt
		 // after this callback returns.
		 SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				expander.ExpandSymptomTree(evt, symptomTree);
			}
		}); 
		
	}

	/**
	 * The empty body means collapsing is never vetoed and existing nodes stay in place.
	 */
	public void treeWillCollapse(final TreeExpansionEvent event) throws ExpandVetoException {
		
	}

}
