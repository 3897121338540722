/*
 * Expands symptom-tree nodes lazily. Before a node opens, it starts a thread that fills in the
 * deeper levels under the node's children, using either a fixed repertory or the database's
 * current one. Expansion is never vetoed, and collapsing does nothing.
 */
package prescriber.listeners;

import javax.swing.JTree;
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

	public void treeWillExpand(final TreeExpansionEvent evt) throws ExpandVetoException {

		 // The work runs on a new thread, so treeWillExpand returns at once and the node opens
		 // before the deeper levels are added.
		 new Thread(new Runnable() {

			public void run() {
				expander.ExpandSymptomTree(evt, symptomTree);
			}
		}).start(); 
		
	}

	public void treeWillCollapse(final TreeExpansionEvent event) throws ExpandVetoException {
		
	}

}
