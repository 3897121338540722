/*
 * Builds the two right-click menus for the remedy-symptoms tree and the symptom tree, and
 * dispatches most of their items through one shared listener that calls back into the
 * PrescriberView stored by init. UpdatePopupMenu_RemSymptomTree reads the current selections,
 * creates both menus anew and shows in bold the entries that match the selection's state. The
 * getters then hand out whichever instances the last rebuild created. init must run before any
 * item fires, because the listener dereferences the stored view and two items are wired to the
 * stored main-menu listener.
 */
package prescriber.datastructures;

import common.Configuration;
import common.Constants;
import common.Language;
import common.utils.UIUtils;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

import org.tallavel.log.Log;

import prescriber.PrescriberApp;
import prescriber.PrescriberView;

import repertory.Database;
import repertory.symptom.SelectedSymptomItem;
import repertory.symptom.Symptom;

public class RemSymptomTreePopupMenu
{
	/** POPUP MENU WITH OPTIONS FOR NODES IN "Remedy symptoms:" TREE */
	private static JPopupMenu PopupMenu_RemSymptomTree = new JPopupMenu();
	/** POPUP MENU WITH OPTIONS FOR NODES IN SYMPTOM TREE */
	private static JPopupMenu PopupMenu_SymptomTree = new JPopupMenu();
	
	/** GLOBAL LISTENER, THAT CALLS THE ACTUAL ACTION*/
	private static ActionListener MainMenuListener = null;
	/** Pointer to PrescriberView*/
	private static PrescriberView pw = null;
	//-------------------------------------------------------------------------	
	/** GET POPUP REMSYMPTOM TREE*/
	public static JPopupMenu getPopupMenu_RemSymptomTree()
	{
		return PopupMenu_RemSymptomTree;
	}
	
	//-------------------------------------------------------------------------	
	/** GET POPUP SYMPTOM TREE*/
	public static JPopupMenu getPopupMenu_SymptomTree()
	{
		return PopupMenu_SymptomTree;
	}
	
	//-------------------------------------------------------------------------	
	/** INITIALIZE GLOBAL LISTENER */
	public static void init(final ActionListener MainMenuListener,PrescriberView pw)
	{
		// Both values are kept in static fields, so one view and one main-menu listener serve
		// every menu built afterwards; a later call replaces them for later events and rebuilds.
		RemSymptomTreePopupMenu.MainMenuListener = MainMenuListener;
		RemSymptomTreePopupMenu.pw = pw;
	}
	
	//-------------------------------------------------------------------------	
	/** THIS IS THE ACTION LISTENER WHICH HANDLES MOST OF THE EVENTS WHICH START FROM RIGHT CLICK MENU */
	public static ActionListener  PopupMenu_RemSymptomTree_Listener = new ActionListener()
	{  
		@Override
		public void actionPerformed(final ActionEvent e)
		{
			// The cases below are separate ifs, not else-ifs, so every event is tested against
			// each command in turn; the action commands set in the builder are the strings matched
			// here, and both sides must change together.
			PopupMenu_RemSymptomTree.setVisible(false);

			// filters reset
			if (e.getActionCommand().equals("reset filters"))
			{
				// Filters are cleared on all desktops the view reports, then the tree is refreshed
				// and the case repertorized again so the result reflects the cleared filters.
				Database.getInstance().getFileManager().ResetFilters(pw.GetDesktops());
				pw.UpdateRemedySymptomsTree();
				pw.RepertorizeCase(pw.GetDesktops());
			}

			// this displays the symptom whose id follows the "@"
			if (e.getActionCommand().startsWith("@"))
			{
				// -1 marks a failed parse: for "@1234" symid becomes 1234, while a non-numeric
				// suffix is swallowed by the empty catch and the handler returns without doing
				// anything.
				int symid = -1;
				try
				{
					symid = Integer.parseInt(e.getActionCommand().substring(1));
				}
				catch (final Exception er){}
				if (symid == -1)
				{
					return;
				}
				
				// Searches the symptom tree for the symptom's name wrapped in double quotes; a
				// positive result sets the search-results flag, a negative one clears it, and zero
				// leaves it unchanged.
				final int temp = pw.UpdateSymptomTree(pw.SymptomTree, pw.SymptomTreeBook, "\"" + Database.getInstance().getCurrentRepertory().getSymptomManager().GetSymptomName(symid) + "\"", true,pw.SymptomCntLabel, pw.ReferencesCntLabel,pw.search_in_repertories, null, Database.getInstance().getCurrentRepertory());
				if (temp > 0)
				{
					pw.symptom_tree_contains_search_results = true;
				}
				else if (temp < 0)
				{
					pw.symptom_tree_contains_search_results = false;
				}
			}

			// this toggles ignore on the selected symptoms
			if (e.getActionCommand().equals(Language.getInstance().getText(598)))
			{
				// Each selected node is flipped on its own: the new ignore value is the negation
				// of the current state looked up by symptom name across the desktops.
				// Repertorization runs once after the loop, not once per symptom.
				for (int x = 0; x < pw.RemSymptomsTree.getSelectionCount(); x++)
				{
					final DefaultMutableTreeNode dtm = (DefaultMutableTreeNode) pw.RemSymptomsTree.getSelectionPaths()[x].getLastPathComponent();
					final SelectedSymptomItem ssi = (SelectedSymptomItem) dtm.getUserObject();

					Database.getInstance().getFileManager().SetIgnore(ssi,!Database.getInstance().getFileManager().GetIgnoreUnignore(pw.GetDesktops(), ssi.sym_name));
				}

				pw.RepertorizeCase(pw.GetDesktops());
				pw.UpdateRemedySymptomsTree();
			}

			if (e.getActionCommand().equals("Copy to desktops") || e.getActionCommand().equals("Move to desktops"))
			{	
				// Copying or moving goes ahead only when GetDesktops returns exactly one desktop;
				// otherwise text 441 is shown and nothing changes. This check comes before the
				// empty-selection check, so the message appears even when nothing is selected.
				if (pw.GetDesktops().length != 1)
				{
					UIUtils.showMessageDialog(pw.getFrame(), Language.getInstance().getText(441));
					return;
				}

				// Move differs from copy only in passing true here, which CopySymptomsToDesktops
				// receives as its first argument.
				boolean delete_symptoms = false;

				if (e.getActionCommand().equals("Move to desktops")) 
				{
					delete_symptoms = true;
				}

				if (pw.RemSymptomsTree.getSelectionCount() == 0) 
				{
					return;
				}

				pw.CopySymptomsToDesktops(delete_symptoms, null,-1);
				pw.UpdateRemedySymptomsTree();
				pw.RepertorizeCase(pw.GetDesktops());
			}

			// this displays a rubric
			if (e.getActionCommand().equals("DisplayTopRubric") || 
					e.getActionCommand().equals("DisplayHigherRubric"))
			{
				try
				{
					// The wait cursor is set inside the try so the finally block restores the
					// default cursor on every exit, including the early return on an empty
					// selection and any exception the empty catch swallows.
					PrescriberApp.getApplication().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	

					if (pw.SymptomTree.getSelectionCount() == 0) 
					{
						return;
					}

					// Only the lead selection path is used, even when several symptoms are
					// selected.
					final DefaultMutableTreeNode node = (DefaultMutableTreeNode) pw.SymptomTree.getSelectionPath().getLastPathComponent();  
					final Symptom xs = (Symptom) node.getUserObject();	

					int temp = 0;

					// Each branch searches for the quoted name of the selected symptom's
					// parent_id; if neither command matches, temp stays 0 and the search-results
					// flag below is left untouched.
					if (e.getActionCommand().equals("DisplayTopRubric"))
					{
						temp = pw.UpdateSymptomTree(pw.SymptomTree, pw.SymptomTreeBook, "\"" + Database.getInstance().getCurrentRepertory().getSymptomManager().GetSymptomName(xs.parent_id) + "\"", true,pw.SymptomCntLabel, pw.ReferencesCntLabel,pw.search_in_repertories, null, Database.getInstance().getCurrentRepertory());
					}
					else if (e.getActionCommand().equals("DisplayHigherRubric"))
					{
						temp = pw.UpdateSymptomTree(pw.SymptomTree, pw.SymptomTreeBook, "\"" + Database.getInstance().getCurrentRepertory().getSymptomManager().GetSymptomName(xs.parent_id) + "\"", true,pw.SymptomCntLabel, pw.ReferencesCntLabel,pw.search_in_repertories, null, Database.getInstance().getCurrentRepertory());
					}

					if (temp > 0)
					{
						pw.symptom_tree_contains_search_results = true;
					}
					else if (temp < 0)
					{
						pw.symptom_tree_contains_search_results = false;
					}
				}
				catch (final Exception er)
				{
				} 
				finally
				{	
					PrescriberApp.getApplication().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}

			// this handles symptom filtering
			if (e.getActionCommand().equals("Positive_Filter"))
			{	
				// The positive and negative filter commands differ only in the two boolean
				// arguments, which are swapped between them; both then refresh the tree and
				// repertorize.
				pw.SetNegativePositiveFilter(null, false,true);
				pw.UpdateRemedySymptomsTree();
				pw.RepertorizeCase(pw.GetDesktops());
			}

			// this handles symptom filtering
			if (e.getActionCommand().equals("Negative_Filter"))
			{
				pw.SetNegativePositiveFilter(null, true,false);
				pw.UpdateRemedySymptomsTree();
				pw.RepertorizeCase(pw.GetDesktops());
			}

			// this copies a symptom to remedy symptoms from the part which shows current repertory
			if (e.getActionCommand().equals("Add_Symptom"))
			{
				// The top of the listener hides only the remedy-symptoms menu, but this item lives
				// in the symptom-tree menu, so that menu is hidden here as well.
				PopupMenu_SymptomTree.setVisible(false);
				pw.AddSelectedItemsToRemSymptomTree(null,null,-1,null, null,null);
			}

			// this displays additions, same as pressing F1
			if (e.getActionCommand().equals("Display_Additions"))
			{
				pw.ProcessF1KeyPress(pw.SymptomTree);
			}

			// this updates symptom grade
			if (e.getActionCommand().equals(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_ESSENTIAL)))
			{
				// Grade commands are the decimal string of each grade constant, produced by the
				// same String.valueOf call the builder uses when setting the commands.
				pw.SetSymptomGrade(Constants.SYMPTOM_GRADE_INDEX_ESSENTIAL);
			}
			if (e.getActionCommand().equals(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_AVERAGE)))
			{
				pw.SetSymptomGrade(Constants.SYMPTOM_GRADE_INDEX_AVERAGE);
			}
			if (e.getActionCommand().equals(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_IMPORTANT)))
			{
				pw.SetSymptomGrade(Constants.SYMPTOM_GRADE_INDEX_IMPORTANT);
			}
			if (e.getActionCommand().equals(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_NOT_IMPORTANT)))
			{
				pw.SetSymptomGrade(Constants.SYMPTOM_GRADE_INDEX_NOT_IMPORTANT);
			}
			if (e.getActionCommand().equals(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_VERY_IMPORTANT)))
			{
				pw.SetSymptomGrade(Constants.SYMPTOM_GRADE_INDEX_VERY_IMPORTANT);
			}

			//delete symptom from remedy symptoms
			if (e.getActionCommand().equals("Delete_symptom"))
			{
				pw.DeleteSelectedSymptomsFromRepertorization(null, true);
			}
		}
	};  
	
	//--------------------------------------------------------------------------------------------------------------------------------
	/** BUILDS POPUP MENU FOR REMEDY AND SYMPTOM LISTS */
	public static void UpdatePopupMenu_RemSymptomTree(JTree SymptomTree,JTree RemSymptomsTree,boolean simple_remsymptom_menu)
	{
		// Filter, ignore and merged flags are overwritten per item, so they reflect the last
		// selected item that could be read. The grade flags accumulate, so any item with a grade
		// sets its flag. Example: two items, the first positive with grade 0, the second not
		// positive with grade 3, leave positive false while grade_1 and grade_4 are both true.
		boolean positive = false;
		boolean negative = false;
		boolean ignore   = false;
		boolean grade_1   = false;
		boolean grade_2   = false;
		boolean grade_3   = false;
		boolean grade_4   = false;
		boolean grade_5   = false;
		boolean merged    = false;
		
		try
		{
			// JTree returns null selection paths when nothing is selected; the resulting exception
			// is caught by the outer catch and every flag stays false.
			for (int x=0;x<RemSymptomsTree.getSelectionPaths().length;x++)
			{
				try
				{
					// The inner catch skips nodes whose user object is not a SelectedSymptomItem
					// and keeps scanning the rest of the selection.
					final DefaultMutableTreeNode dtm = (DefaultMutableTreeNode) RemSymptomsTree.getSelectionPaths()[x].getLastPathComponent();
					final SelectedSymptomItem  ssi = (SelectedSymptomItem) dtm.getUserObject();
					
					positive = ssi.positive_filter;
					negative = ssi.negative_filter;
					ignore   = ssi.ignore;
					merged   = ssi.combined_name != null;
					
					// symptom_grade 0 to 4 map to grade_1 to grade_5; grade_5 bolds the ESSENTIAL
					// entry and grade_1 the NOT_IMPORTANT entry further down.
					if (ssi.symptom_grade == 0) grade_1 = true;
					if (ssi.symptom_grade == 1) grade_2 = true;
					if (ssi.symptom_grade == 2) grade_3 = true;
					if (ssi.symptom_grade == 3) grade_4 = true;
					if (ssi.symptom_grade == 4) grade_5 = true;
				}
				catch (final Exception ex) {Log.writeException(ex);} //prevent crashing if selection contains other types of items
			}
		}
		catch (final Exception e){Log.writeException(e);} //prevent crashing if nothing is selected

		// Both menus are new instances on every rebuild, so callers must fetch them through the
		// getters afterwards; menus obtained earlier keep their old items and flags.
		PopupMenu_RemSymptomTree = new JPopupMenu(); //reset all values
		PopupMenu_SymptomTree = new JPopupMenu(); //reset all values
		
		JMenuItem mi;
		//Delete symptom
		mi = new JMenuItem(Language.getInstance().getText(429));
		mi.setActionCommand("Delete_symptom");
		mi.addActionListener(PopupMenu_RemSymptomTree_Listener); 
		PopupMenu_RemSymptomTree.add(mi);
		
		// The merge entry appears only when the current repertory can be edited, and it goes to
		// the main-menu listener rather than this class's listener.
		if (Database.getInstance().getCurrentRepertory().getCanEdit())
		{
			PopupMenu_RemSymptomTree.addSeparator();
			//Merge symptoms
			mi = new JMenuItem(Language.getInstance().getText(430));
			// Because the check requires getBold() == 1, the style passed to Font is 1, which is
			// Font.BOLD; with any other value the entry keeps its normal font.
			if (merged && Language.getInstance().getBold() == 1) mi.setFont(new Font(mi.getFont().getFontName(), Language.getInstance().getBold(), mi.getFont().getSize()));
			mi.setActionCommand("Merge_symptoms");
			mi.addActionListener(MainMenuListener); 
			PopupMenu_RemSymptomTree.add(mi);
		}
		
		PopupMenu_RemSymptomTree.addSeparator();

		//----------------------------------------------------------------------
		if (!simple_remsymptom_menu && Configuration.getInstance().getSymptomGradesInRepertorization())
		{
			//Mark symptom as ess.
			mi = new JMenuItem(Language.getInstance().getText(431) + " " + Configuration.getInstance().GetSymptomGradeName(Constants.SYMPTOM_GRADE_INDEX_ESSENTIAL) + " - ALT+1");
			mi.setActionCommand(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_ESSENTIAL));  
			if (grade_5&&Language.getInstance().getBold() == 1) mi.setFont(new Font(mi.getFont().getFontName(), Language.getInstance().getBold(), mi.getFont().getSize()));
			mi.addActionListener(PopupMenu_RemSymptomTree_Listener); 
			PopupMenu_RemSymptomTree.add(mi);
			
			mi = new JMenuItem(Language.getInstance().getText(431) + " " + Configuration.getInstance().GetSymptomGradeName(Constants.SYMPTOM_GRADE_INDEX_VERY_IMPORTANT) + " - ALT+2");
			mi.setActionCommand(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_VERY_IMPORTANT));  
			if (grade_4&&Language.getInstance().getBold() == 1) mi.setFont(new Font(mi.getFont().getFontName(), Language.getInstance().getBold(), mi.getFont().getSize()));
			mi.addActionListener(PopupMenu_RemSymptomTree_Listener); 
			PopupMenu_RemSymptomTree.add(mi);	
			
			mi = new JMenuItem(Language.getInstance().getText(431) + " " + Configuration.getInstance().GetSymptomGradeName(Constants.SYMPTOM_GRADE_INDEX_IMPORTANT) + " - ALT+3");
			mi.setActionCommand(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_IMPORTANT));  
			if (grade_3&&Language.getInstance().getBold() == 1) mi.setFont(new Font(mi.getFont().getFontName(), Language.getInstance().getBold(), mi.getFont().getSize()));
			mi.addActionListener(PopupMenu_RemSymptomTree_Listener); 
			PopupMenu_RemSymptomTree.add(mi);

			mi = new JMenuItem(Language.getInstance().getText(431) + " " + Configuration.getInstance().GetSymptomGradeName(Constants.SYMPTOM_GRADE_INDEX_AVERAGE) + " - ALT+4");
			mi.setActionCommand(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_AVERAGE));  
			if (grade_2&&Language.getInstance().getBold() == 1) mi.setFont(new Font(mi.getFont().getFontName(), Language.getInstance().getBold(), mi.getFont().getSize()));
			mi.addActionListener(PopupMenu_RemSymptomTree_Listener); 
			PopupMenu_RemSymptomTree.add(mi);
	
			mi = new JMenuItem(Language.getInstance().getText(431) + " " + Configuration.getInstance().GetSymptomGradeName(Constants.SYMPTOM_GRADE_INDEX_NOT_IMPORTANT) + " - ALT+5");
			mi.setActionCommand(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_NOT_IMPORTANT));  
			if (grade_1&&Language.getInstance().getBold() == 1) mi.setFont(new Font(mi.getFont().getFontName(), Language.getInstance().getBold(), mi.getFont().getSize()));
			mi.addActionListener(PopupMenu_RemSymptomTree_Listener); 
			PopupMenu_RemSymptomTree.add(mi);
	
			PopupMenu_RemSymptomTree.addSeparator();
		}
		
		//Copy symptoms to desktops
		mi = new JMenuItem(Language.getInstance().getText(432));
		mi.setActionCommand("Copy to desktops");  
		mi.addActionListener(PopupMenu_RemSymptomTree_Listener); 
		PopupMenu_RemSymptomTree.add(mi);
		
		//Move symptoms to desktops
		mi = new JMenuItem(Language.getInstance().getText(433));
		mi.setActionCommand("Move to desktops");
		mi.addActionListener(PopupMenu_RemSymptomTree_Listener); 
		PopupMenu_RemSymptomTree.add(mi);
		
		PopupMenu_RemSymptomTree.addSeparator();
		
		// Positive symptom
		mi = new JMenuItem(Language.getInstance().getText(345));
		if (positive&&Language.getInstance().getBold() == 1) mi.setFont(new Font(mi.getFont().getFontName(), Language.getInstance().getBold(), mi.getFont().getSize()));
		mi.setActionCommand("Positive_Filter");
		mi.addActionListener(PopupMenu_RemSymptomTree_Listener); 
		PopupMenu_RemSymptomTree.add(mi);
		
		//Negative symptom
		mi = new JMenuItem(Language.getInstance().getText(346));
		if (negative&&Language.getInstance().getBold() == 1) mi.setFont(new Font(mi.getFont().getFontName(), Language.getInstance().getBold(), mi.getFont().getSize()));
		mi.setActionCommand("Negative_Filter");
		mi.addActionListener(PopupMenu_RemSymptomTree_Listener); 
		PopupMenu_RemSymptomTree.add(mi);

		PopupMenu_RemSymptomTree.addSeparator();
		
		//Ignore symptom
		mi = new JMenuItem(Language.getInstance().getText(602));
		if (ignore&&Language.getInstance().getBold() == 1) mi.setFont(new Font(mi.getFont().getFontName(), Language.getInstance().getBold(), mi.getFont().getSize()));
		// The label uses text 602 while the command uses localized text 598, which the listener
		// compares against with the same getText(598) call.
		mi.setActionCommand(Language.getInstance().getText(598));
		mi.addActionListener(PopupMenu_RemSymptomTree_Listener); 
		PopupMenu_RemSymptomTree.add(mi);

		PopupMenu_RemSymptomTree.addSeparator();

		//reset filters
		mi = new JMenuItem(Language.getInstance().getText(660));
		mi.setActionCommand("reset filters");  
		mi.addActionListener(PopupMenu_RemSymptomTree_Listener); 
		PopupMenu_RemSymptomTree.add(mi);

		//----------------------------------------------------------------------
		//ADD SYMPTOM
		mi = new JMenuItem(Language.getInstance().getText(435));
		mi.setActionCommand("Add_Symptom");
		mi.addActionListener(PopupMenu_RemSymptomTree_Listener); 
		PopupMenu_SymptomTree.add(mi);
		PopupMenu_SymptomTree.addSeparator();

		//DISPLAY ADDITIONS
		mi = new JMenuItem(Language.getInstance().getText(436));
		mi.setActionCommand("Display_Additions");
		mi.addActionListener(PopupMenu_RemSymptomTree_Listener); 
		PopupMenu_SymptomTree.add(mi);
		PopupMenu_SymptomTree.addSeparator();
		
		//ADD COMMENT
		mi = new JMenuItem(Language.getInstance().getText(437));
		mi.setActionCommand("Add Comment");
		// Unlike the grade entries, this item registers a real keyboard accelerator, and its
		// command goes to the main-menu listener.
		mi.setAccelerator(KeyStroke.getKeyStroke("alt C"));
		mi.addActionListener(MainMenuListener); 
		PopupMenu_SymptomTree.add(mi);
		
		//comments are only enabled for symptoms of the current repertory
		try
		{
			// With no selection, getSelectionPath returns null and the outer catch leaves the
			// comment item enabled; a node holding something other than a Symptom is caught by the
			// inner catch with the same result.
			final DefaultMutableTreeNode dtm = (DefaultMutableTreeNode) SymptomTree.getSelectionPath().getLastPathComponent();
			Symptom s = null;
			try
			{
				s = (Symptom) dtm.getUserObject();
				if (!s.repertory.equals(Database.getInstance().getCurrentRepertory()))
				{
					// mi still refers to the Add Comment item, the last one assigned before this
					// block.
					mi.setEnabled(false);
				}
			}
			catch (final Exception e){Log.writeException(e);}
		}
		catch (final Exception e){Log.writeException(e);}
	}
}
