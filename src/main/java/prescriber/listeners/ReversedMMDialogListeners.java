/*
 * Supplies a mouse listener for a pair of tables: a click on a result-table cell opens the sources
 * for the symptom in that row and the remedy in that column. The symptom is read from column 0 of
 * the fixed table at the same row. The column index picks a remedy ID from the list given at
 * construction, so both tables and the list must stay aligned by row and column.
 */
package prescriber.listeners;

import common.Language;
import common.utils.UIUtils;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import repertory.Repertory;
import repertory.symptom.Symptom;

public class ReversedMMDialogListeners {

	static class MainListener implements MouseListener
	{
	    JTable resultTable = null;
	    JTable fixedTable = null;
	    Repertory currentRepertory = null;
	    ArrayList<Integer> availableRemIDs = null;
		private Language language;
	    
	    public MainListener(Language lang, JTable resultTable, JTable fixedTable,
				Repertory rep,
				ArrayList<Integer> availRemIDs
				)
	    {
	        this.resultTable = resultTable;
	        this.fixedTable = fixedTable;
	        currentRepertory = rep;
	        availableRemIDs = availRemIDs;
	        this.language = lang;
	    }

	    public void mouseClicked(MouseEvent e)
	    {
	        // Deferred onto the event queue, so the lookup and display run after this click has
	        // finished dispatching.
	        SwingUtilities.invokeLater(new Runnable() {		
				public void run() {
					 Point p = new Point(e.getX(), e.getY());
				        int row = resultTable.rowAtPoint(p);
				        int col = resultTable.columnAtPoint(p);
				        // Example: a click in row 2, column 3 shows the sources of the symptom in
				        // fixedTable row 2 for the remedy whose ID is availableRemIDs.get(3).
				        Symptom s = (Symptom)fixedTable.getValueAt(row, 0);
				        UIUtils.displaySymptomSources(currentRepertory, s, currentRepertory.getRemedy(availableRemIDs.get(col)));
				        e.consume();
				}
			});
	    }

	    public void mousePressed(MouseEvent e) {}

	    public void mouseReleased(MouseEvent e) {}

	    public void mouseEntered(MouseEvent e) {}

	    public void mouseExited(MouseEvent e) {}
	}
	
	/**
	 * Factory that exposes the package-level MainListener as a plain MouseListener; each call
	 * builds a new listener over the given tables, repertory and ID list.
	 */
	public static MouseListener getMainListener(Language lang, JTable resultTable, JTable fixedTable, Repertory currentRepertory, ArrayList<Integer> availableRemIDs)
	{
		return new MainListener(lang, resultTable, fixedTable, currentRepertory, availableRemIDs);
	}
	
	
}
