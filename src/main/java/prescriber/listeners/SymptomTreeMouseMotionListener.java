/*
 * Forwards mouse motion on the symptom tree to the view. A drag marks the symptom tree as the drag
 * source, and any plain move asks the view to close the symptom hint dialog.
 */
package prescriber.listeners;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JTree;

import prescriber.PrescriberView;

public class SymptomTreeMouseMotionListener implements MouseMotionListener {

	 
	private final JTree symptomTree;
	private final PrescriberViewEventListener listener;
	
	public SymptomTreeMouseMotionListener(JTree symptomTree, PrescriberViewEventListener listener) {
		this.symptomTree = symptomTree;
		this.listener = listener;
	}

	public void mouseDragged(MouseEvent e) {
		listener.setDragSource(PrescriberView.DRAG_SOURCE.SYMPTOM_TREE);		
	}

	public void mouseMoved(MouseEvent e) {
		listener.symptomTreeHintFormCloseHintDialog();
	}

}
