/*
 * Handles clicks on the symptom tree. A left double-click asks the view to add the selection to
 * the remedy symptom tree, and a left click off any symptom clears the selection. Any other button
 * opens the symptom-tree popup menu. It first selects the clicked row unless that row is already
 * selected, and tells the menu whether the clicked symptom has cross-references. Leaving the tree
 * stops the view's hint timer.
 */
package prescriber.listeners;

import common.utils.SymptomTreeUtils;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import prescriber.datastructures.RemSymptomTreePopupMenu;

import repertory.Database;
import repertory.symptom.Symptom;

public class SymptomTreeMouseListener implements MouseListener {

	private final JTree symptomTree;
	private final JTree remSymptomTree;

	private final PrescriberViewEventListener listener;
	
	public SymptomTreeMouseListener(JTree sTree, JTree remSymptomTree,
			PrescriberViewEventListener listener) {
		this.symptomTree = sTree;
		this.listener = listener;
		this.remSymptomTree = remSymptomTree;
	}

	

	public void mouseClicked(MouseEvent evt)
	{
		if (evt.getButton() == MouseEvent.BUTTON1)
		{
			String temp = SymptomTreeUtils.ConvertTreePathToSymptomName(symptomTree.getPathForLocation(evt.getX(), evt.getY()));
			// Every argument is null or -1, leaving the view to decide what to add. Any exception,
			// such as one from a double-click on empty space, is caught and ignored.
			if(evt.getClickCount()>1)
			{
				try {
					DefaultMutableTreeNode dn = ((DefaultMutableTreeNode)symptomTree.getPathForLocation(evt.getX(), evt.getY()).getLastPathComponent());
			        listener.AddSelectedItemsToRemSymptomTree(null, null,  -1, null, null, null);
				} catch (Exception e) {
				}
			}
			if(temp==null)
			{
				symptomTree.clearSelection();
			}
		}
		if (evt.getButton() != MouseEvent.BUTTON1)
		{
			String temp = SymptomTreeUtils.ConvertTreePathToSymptomName(symptomTree.getPathForLocation(evt.getX(), evt.getY()));
			// Stays false if the click hit no node or if anything in the lookup throws.
			boolean has_crossreferences = false;
			try {
				DefaultMutableTreeNode node = ((DefaultMutableTreeNode)symptomTree.getPathForLocation(evt.getX(), evt.getY()).getLastPathComponent());
				Symptom s = (Symptom)node.getUserObject();
				if(Database.getInstance().getCurrentRepertory().getSymptomReferenceManager().GetSymptomReferenceCnt(s.getId()) != 0)
				{
					has_crossreferences = true;
				}
			} catch (Exception e) {
			}
			
			// Keeps an existing multi-selection when the right-clicked symptom is part of it;
			// otherwise the selection becomes just the clicked row.
			boolean fnd = false;
			for (int x =0;x<symptomTree.getSelectionCount();x++)
			{
				String sym = SymptomTreeUtils.ConvertTreePathToSymptomName(symptomTree.getSelectionPaths()[x]);
				
				if (sym.equals(temp))
				{
					fnd = true;
					break;
				}
			}
			if (!fnd)
			{
				symptomTree.clearSelection();
				symptomTree.setSelectionPath(symptomTree.getPathForLocation(evt.getX(), evt.getY()));
			}
			// The menu is hidden and rebuilt for the current selection and cross-reference flag
			// before it is shown at the click point.
			RemSymptomTreePopupMenu.getPopupMenu_SymptomTree().setVisible(false);
			RemSymptomTreePopupMenu.UpdatePopupMenu_RemSymptomTree(symptomTree, remSymptomTree, has_crossreferences);

			RemSymptomTreePopupMenu.getPopupMenu_SymptomTree().show(symptomTree, evt.getX(), evt.getY());
			RemSymptomTreePopupMenu.getPopupMenu_SymptomTree().show(symptomTree, evt.getX(), evt.getY());
			
		
		} else {
			RemSymptomTreePopupMenu.getPopupMenu_SymptomTree().setVisible(false);
		}
	}

	public void mousePressed(MouseEvent e) {
		
	}

	public void mouseReleased(MouseEvent e) {
		
	}

	public void mouseEntered(MouseEvent e) {
		
	}

	/**
	 * The timer may be null, so it is checked before it is stopped.
	 */
	public void mouseExited(MouseEvent e) {
		if(listener.getSymptomTreeHintTimer() != null)
		{
			listener.getSymptomTreeHintTimer().stop();
		}
		
	}
}
