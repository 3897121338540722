/*
 * Fills a Swing tree with symptom nodes from a repertory's symptom manager, building them only
 * when a node is expanded. Each expansion rebuilds the children of the expanded node's children,
 * two levels deep. RecAddChildren does the recursive building, and addReferencesToChild hangs
 * cross-reference copies under a node when the configuration asks for them. Every step reads the
 * repertory through getRepertory, so a null repertory means whichever one the Database singleton
 * holds as current at call time.
 */
package prescriber.listeners;

import common.Configuration;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

import prescriber.Utils;

import repertory.Database;
import repertory.Repertory;
import repertory.symptom.Symptom;

public class SymptomTreeExpandNode {

	/**
	 * Fixed repertory; null makes getRepertory follow the database's current one.
	 */
	private final Repertory rep;

	public SymptomTreeExpandNode()
	{
		this.rep = null;
	}
	public SymptomTreeExpandNode(Repertory rep)
	{
		this.rep = rep;	
	}
	
	/**
	 * With stop false, parent receives the children of idx and their children; with stop true it
	 * receives only one level.
	 */
	public void addChildrenToTreeNode(final int idx, final DefaultMutableTreeNode parent, final boolean stop)
	{
	    RecAddChildren(idx, parent, stop);
	}

	protected void addReferencesToChild(final DefaultMutableTreeNode tr, Symptom child)
	{
		// Referenced symptoms are looked up by id; a reference that resolves to null still gets a
		// node with no user object.
		if (getRepertory().getSymptomReferenceManager().GetSymptomReferenceCnt(
                child.getId()) != 0)
        {
            for (int y = 0; y < getRepertory().getSymptomReferenceManager().GetSymptomReferences(
    				child.getId())
    				.length; y++)
            {
                Symptom s = getRepertory().getSymptomManager().GetSymptom( 
                		getRepertory().getSymptomReferenceManager().GetSymptomReferences(
                				child.getId())[y]);
                if (s != null)
                {
                    // The flags below are set on the deepCopy result, not on the symptom the
                    // manager returned.
                    s = s.deepCopy();
                    s.is_crossreference = true;
                    s.setFraction_name(Utils.FilterRepertorizationSymptomName(getRepertory(),s
                                    .getSymName()));
                    s.repertory = getRepertory();
                    // A referenced symptom with zero additions gets no node.
                    if (s.additions == 0)
                    {
                        continue;
                    }
                }
                final DefaultMutableTreeNode ref = new DefaultMutableTreeNode(
                        s);
                tr.add(ref);
            }
        }
	}

	protected Repertory getRepertory() {
		// Evaluated on every call, so a later change of current repertory takes effect without
		// rebuilding this object.
		return rep != null ? rep : Database.getInstance().getCurrentRepertory();
	}

	private void RecAddChildren(final int idx, final DefaultMutableTreeNode parent, final boolean stop)
	{
	    if (getRepertory() == null)
	    {
	        return;
	    }
	    final ArrayList<Symptom> children = getRepertory().getSymptomManager().GetSymptomChildren(idx);
	    if (children.size() == 0)
	    {
	        return;
	    }
	    // Children of index -1 keep the manager's order; all others are sorted by Symptom's
	    // natural ordering.
	    if (idx != -1)
	    {
	        Collections.sort(children);
	    }
	    for (int x = 0; x < children.size(); x++)
	    {
	        children.get(x).repertory = getRepertory();
	        // Children already flagged as cross-references get no node here.
	        if (!children.get(x).is_crossreference)
	        {
	            final DefaultMutableTreeNode tr = new DefaultMutableTreeNode(
	                    children.get(x));
	            if(Configuration.getInstance().GetDisplayCrossReferences())
	            {
	            	addReferencesToChild(tr, children.get(x));
	            }
	            if (!stop)
	            {
	                // The recursion passes stop true, so a call with stop false builds at most two
	                // levels; the subtree is finished before tr is attached to parent.
	                RecAddChildren(getRepertory().getSymptomManager().GetSymptomIndex(
	                        (children.get(x)).getSymName()), tr, true);
	            }
	            parent.add(tr);
	        }
	    }
	}

	public void ExpandSymptomTree(final TreeExpansionEvent evt, final JTree SymptomTree)
	{
	    final DefaultMutableTreeNode di = (DefaultMutableTreeNode) evt.getPath()
	            .getLastPathComponent();
	    if (getRepertory() != null)
	    {
		    for (int x = 0; x < di.getChildCount(); x++)
		    {
		        final DefaultMutableTreeNode tempn = (DefaultMutableTreeNode) di.getChildAt(x);
		        final Symptom tempsym = (Symptom) tempn.getUserObject();
		        if (tempsym != null
		                && tempsym.getSymName() != null)
		        {
		            if (!tempsym.is_crossreference)
		            {
		                // Clearing first keeps repeated expansions from duplicating nodes;
		                // cross-reference children are left as they are.
		                tempn.removeAllChildren();
		                if(Configuration.getInstance().GetDisplayCrossReferences())
		                {
		                	addReferencesToChild(tempn, tempsym);
		                }
		                RecAddChildren(getRepertory().getSymptomManager().GetSymptomIndex(
		                        tempsym.getSymName()), (DefaultMutableTreeNode) di
		                        .getChildAt(x), false);
		            }
		            SymptomTree.invalidate();
		            SymptomTree.repaint();
		        }
		    }
	    }
	}
}
