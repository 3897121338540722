/*
 * Reacts to symptom-tree selection changes by writing status-bar text and, for a single symptom
 * from the current repertory, showing its comment. One selected symptom shows its filtered name,
 * prefixed with its ID when configured and the symptom has additions. Several selected symptoms
 * show a count with a localized label. A wait cursor is set on the main frame while the comment is
 * fetched, and the finally block restores the default cursor.
 */
package prescriber.listeners;

import common.Configuration;
import common.Language;

import java.awt.Cursor;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import prescriber.PrescriberApp;
import prescriber.Utils;

import repertory.Database;
import repertory.symptom.Symptom;

public class SymptomTreeSelectionListener implements TreeSelectionListener {

	private final JTree symptomTree;
	private String selectedSymptom = null;
	private final PrescriberViewEventListener listener;

	public SymptomTreeSelectionListener(JTree symTree, PrescriberViewEventListener listener) {
		this.symptomTree = symTree;
		this.listener = listener;
	}

	public void valueChanged(TreeSelectionEvent e) {

		TreePath[] tp = symptomTree.getSelectionPaths();
		String temps = "";
		if (tp == null) {
			return;
		}

		// Only the lead selection path is read, so every message is built from that one node.
		final DefaultMutableTreeNode dtn = (DefaultMutableTreeNode) symptomTree
				.getSelectionPath().getLastPathComponent();
		selectedSymptom = "Results, "
				+ Utils.FilterRepertorizationSymptomName(((Symptom) dtn
						.getUserObject()).repertory,
						((Symptom) dtn.getUserObject()).getSymName());
		// Each pass writes the same value, so temps always holds the lead node's text. Example:
		// with IDs shown, id 120 and name Head give two spaces followed by "120 Head".
		for (int x = 0; x < tp.length; x++) {

			if (Configuration.getInstance().getDisplaySymptomRemedyID()
					&& ((Symptom) dtn.getUserObject()).additions != 0) {
				temps = "  "
						+ ((Symptom) dtn.getUserObject()).getId()
						+ " "
						+ selectedSymptom.substring("Results, ".length());

			} else {
				temps = "  " + selectedSymptom.substring("Results, ".length());

			}
		}
		// tp is non-null here; an empty array clears the status text.
		if (tp.length == 0) {
			listener.displayStatusMessage("");
		} else if (tp.length == 1) {
			listener.displayStatusMessage(temps);
		} else {

			listener.displayStatusMessage(tp.length + " "
					+ Language.getInstance().getText(467));

		}
		PrescriberApp.getApplication().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		try {
		
			final DefaultMutableTreeNode node = (DefaultMutableTreeNode) symptomTree.getSelectionPath().getLastPathComponent();
			final Symptom xs = (Symptom) node.getUserObject();
			// A comment is shown only when exactly one path is selected and its symptom belongs to
			// the current repertory; a null comment becomes empty text.
			if (symptomTree.getSelectionCount() == 1 && xs.repertory.equals(Database.getInstance().getCurrentRepertory())) {
				String comment = Database.getInstance().getCurrentRepertory().getSymptomManager().GetSymptomComment(xs.getId());
		
				if (comment == null) {
					comment = "";
				}
				listener.setActiveCommentsMessage(Utils.FilterRepertorizationSymptomName(xs.repertory, xs.getSymName()), comment);
			}
		} finally {
			PrescriberApp.getApplication().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

}
