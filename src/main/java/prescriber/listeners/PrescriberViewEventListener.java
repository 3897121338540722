/*
 * Callback interface through which the symptom-tree listeners in this package reach the prescriber
 * view. They report status and comment text, tooltip and hint changes, and the drag source, ask
 * for selected symptoms to be added, and fetch the hint timer to stop it.
 */
package prescriber.listeners;

import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.Timer;

import prescriber.PrescriberView;

import repertory.Repertory;
import repertory.symptom.SelectedSymptomItem;

public interface PrescriberViewEventListener {

	public void displayStatusMessage(String text);

	public void setActiveCommentsMessage(String symptom, String comment);
	
	public void SetToolTip(int x, int y, JComponent jc, Object obj,
			boolean showNotToolTip, boolean stopRepainting);

	public void setDragSource(PrescriberView.DRAG_SOURCE drag_src);

	public void symptomTreeHintFormCloseHintDialog();

	public void AddSelectedItemsToRemSymptomTree(String RepertoryName,
			Repertory rep, int rep_db_id,
			ArrayList<SelectedSymptomItem> xitems_org,
			SelectedSymptomItem temp2, SelectedSymptomItem temp);

	public Timer getSymptomTreeHintTimer();

}
