/*
 * On every scroll of the symptom tree's pane, calls the view's SetToolTip with zero coordinates,
 * no component or object, and both the showNotToolTip and stopRepainting flags true.
 */
package prescriber.listeners;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class SymptomTreeScrollPaneAdjustmentListener implements
		AdjustmentListener {

	private final PrescriberViewEventListener listener;
	
	public SymptomTreeScrollPaneAdjustmentListener(PrescriberViewEventListener listener) {
		this.listener = listener;
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		listener.SetToolTip(0, 0, null,null,true, true);
	}

}
