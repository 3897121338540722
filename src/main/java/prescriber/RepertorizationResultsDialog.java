/*
 * Shows repertorization results for up to five desktops, either as one table pane per selected
 * desktop stacked in nested vertical split panes, or as a single combined pane when the select-all
 * toggle is on. GenerateRepertorizationResults is the hub: toolbar buttons, popup commands, font
 * keys and desktop toggles change state on PrescriberView or the shared file manager, then call it
 * to rebuild one pane or all of them. The results list, the splitpanes list and the desktops array
 * are the shared state, and a partial rebuild relies on an earlier full rebuild with the same pane
 * count having built the split panes. Selected table rows are mapped back to symptom items through
 * GetSelectedSymptoms, and a plain-text export walks desktops 0 to 4.
 */
package prescriber;

import common.Configuration;
import common.Constants;
import common.FileFilters;
import common.Language;
import common.ProgramFolder;
import common.datastructures.RepertorizationGrade;
import common.icons.Icons;
import common.utils.FileUtils;
import common.utils.StringUtils;
import common.utils.UIUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.layout.GroupLayout;

import prescriber.datastructures.PrescriberViewPopupMenus;

import repertory.Database;
import repertory.symptom.SelectedSymptomItem;

/**
 * A JFrame rather than a modal dialog, so it has its own window, icon and always-on-top setting;
 * initComponents sets DISPOSE_ON_CLOSE, so closing it releases the window instead of hiding it.
 */
public class RepertorizationResultsDialog extends JFrame
{
    /**
     * Records the desktop a drag started on. GetDraggedRepertorizationResults later looks this
     * number up among the panes currently shown, and the initial value -1 matches the combined
     * pane when that is the one shown.
     */
    public void SetDraggedDesktopNr(int nr)
    {
        dragged_desktop_nr=nr;
    }

    /**
     * Stores the move flag for the current drag; it starts as true, and GetDraggedMoveDesktops
     * hands it back unchanged.
     */
    public void SetDraggedMoveDesktops(boolean move)
    {
        dragged_move=move;
    }

    public boolean GetDraggedMoveDesktops()
    {
        return dragged_move;
    }

    /**
     * Linear search of the shown panes by desktop number. It returns null when the recorded
     * desktop has no pane, for example after that desktop's toggle was switched off or while the
     * combined pane (desktop -1) replaces the per-desktop panes.
     */
    public RepertorizationResults GetDraggedRepertorizationResults()
    {
        for (int x=0;x<results.size();x++)
        {
            if (results.get(x).GetDesktopNr()==dragged_desktop_nr)
            {
                return results.get(x);
            }
        }
        return null;
    }

    public void ScrollToRemedy(int desktop,String rem_sc)
    {
        // When the remedy filter is disabled in the configuration, clicks leave the remedy
        // selection and the tables untouched.
        if (Configuration.getInstance().getDisableRemedyFilter())
        {
            return;
        }
        // A desktop of -1 is ignored, so clicks that carry no desktop change nothing.
        if (desktop==-1)
        {
            return;
        }
        // Toggles membership: clicking the same remedy code twice adds and then removes it.
        // selected_remedy is handed to every GenerateRemSymptomDialogTable built afterwards, which
        // is how the change reaches the tables on the rebuild below.
        if (selected_remedy.contains(rem_sc))
        {
            selected_remedy.remove(rem_sc);
        }
        else
        {
            selected_remedy.add(rem_sc);
        }
        // Rebuilds every shown desktop through the partial path; column sizes are recomputed by
        // the rebuild's own sizing calls.
        UpdateContents(false);
    }
    /**
     * One key listener shared by every result table, its header and its fixed table. Alt+Up
     * enlarges and Alt+Down shrinks the fonts of all panes by one step, and the resulting size is
     * saved in the configuration so panes built later start at the same size.
     */
    KeyListener kl=new KeyListener()
    {
        @Override
        public void keyTyped(KeyEvent ke)
        {
        }

        @Override
        public void keyPressed(KeyEvent ke)
        {
        }

        @Override
        public void keyReleased(KeyEvent ke)
        {
            // Only Alt combinations are handled; keys pressed without Alt pass through with no
            // effect here.
            if (ke.isAltDown())
            {
                if (ke.getKeyCode()==KeyEvent.VK_UP)
                {
                    for (int x=0;x<results.size();x++)
                    {
                        // The scrolling table and the fixed first-column table change together,
                        // with their headers, so their rows keep the same height and stay aligned
                        // side by side.
                        UIUtils.ChangeFont(results.get(x).ResultTable,1);
                        UIUtils.ChangeFont(results.get(x).fixed,1);

                        UIUtils.ChangeFont(results.get(x).ResultTable.getTableHeader(),1);
                        UIUtils.ChangeFont(results.get(x).fixed.getTableHeader(),1);
                        // Persisted so that GenerateRepertorizationResults applies the same size
                        // to panes it creates later; with several panes the last pane's size is
                        // the one stored.
                        Configuration.getInstance().setRepertorizationDialogFontSize(results.get(x).ResultTable.getFont().getSize());
                        // Row height is set to the new font's line height; without this the rows
                        // would keep their old height and clip larger text or leave gaps under
                        // smaller text.
                        results.get(x).fixed.setRowHeight(results.get(x).fixed.getFontMetrics(results.get(x).fixed.getFont()).getHeight());
                        results.get(x).ResultTable.setRowHeight(results.get(x).ResultTable.getFontMetrics(results.get(x).ResultTable.getFont()).getHeight());

                        VariableColumnWidths(VariableColumnWidths.isSelected());
                        // Max, min and preferred width are set to the same measured value, which
                        // pins the fixed first column so the user cannot drag it wider or
                        // narrower.
                        results.get(x).fixed.getColumnModel().getColumn(0).setMaxWidth(results.get(x).first_fixed_col_size);
                        results.get(x).fixed.getColumnModel().getColumn(0).setMinWidth(results.get(x).first_fixed_col_size);
                        results.get(x).fixed.getColumnModel().getColumn(0).setPreferredWidth(results.get(x).first_fixed_col_size);
                        // Re-measures first-column widths with the new font through
                        // ResizeFirstColumn, which reads all widths from the panes themselves.
                        ResizeFirstColumn(null,-1);
                    }
                }
                else
                if (ke.getKeyCode()==KeyEvent.VK_DOWN)
                {
                    // Mirror of the Alt+Up branch, one font step smaller, with the same row-height
                    // and fixed-column steps.
                    for (int x=0;x<results.size();x++)
                    {
                        UIUtils.ChangeFont(results.get(x).fixed,-1);
                        UIUtils.ChangeFont(results.get(x).ResultTable,-1);
                        UIUtils.ChangeFont(results.get(x).ResultTable.getTableHeader(),-1);
                        UIUtils.ChangeFont(results.get(x).fixed.getTableHeader(),-1);

                        Configuration.getInstance().setRepertorizationDialogFontSize(results.get(x).ResultTable.getFont().getSize());
                        results.get(x).fixed.setRowHeight(results.get(x).fixed.getFontMetrics(results.get(x).fixed.getFont()).getHeight());
                        results.get(x).ResultTable.setRowHeight(results.get(x).ResultTable.getFontMetrics(results.get(x).ResultTable.getFont()).getHeight());

                        results.get(x).fixed.getColumnModel().getColumn(0).setMaxWidth(results.get(x).first_fixed_col_size);
                        results.get(x).fixed.getColumnModel().getColumn(0).setMinWidth(results.get(x).first_fixed_col_size);
                        results.get(x).fixed.getColumnModel().getColumn(0).setPreferredWidth(results.get(x).first_fixed_col_size);
                        ResizeFirstColumn(null,-1);
                    }
                }
                // Column widths are recomputed once more after every pane has its new font, since
                // header text widths changed with it.
                VariableColumnWidths(VariableColumnWidths.isSelected());
            }
        }
    };

    public void UpdateDesktopButtonNames()
    {
        // Tooltips take desktop names from PrescriberView, which numbers desktops from 0 here, the
        // same numbering DesktopButtonClick and the desktops array use.
        this.Desktop1Button.setToolTipText(main_editor.GetDesktopName(0));
        this.Desktop2Button.setToolTipText(main_editor.GetDesktopName(1));
        this.Desktop3Button.setToolTipText(main_editor.GetDesktopName(2));
        this.Desktop4Button.setToolTipText(main_editor.GetDesktopName(3));
        this.Desktop5Button.setToolTipText(main_editor.GetDesktopName(4));
    }

    public int[] GetDesktops()
    {
        // Returns the array itself, not a copy. DesktopButtonClick replaces the array rather than
        // editing it, so a reference a caller keeps still shows the selection from when it was
        // taken.
        return this.desktops;
    }

    public void SetPolarityButton(boolean value)
    {
        // Changes only the toggle's look; setSelected does not fire the button's action listener,
        // so the polarity setting in the configuration is not written here.
        PolarityButton.setSelected(value);
    }

    /**
     * Handles commands from both the symptom popup and the sort popup. Sort commands are compared
     * with localized texts, so SortButtonActionPerformed must set each item's action command to
     * exactly that text; the other commands are fixed strings or grade numbers. After each command
     * the affected pane is rebuilt, the symptom tree refreshed and the case repertorized again.
     */
    ActionListener PopupMenu_SymptomListener = new ActionListener()
    {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Picking the column already in use flips the direction; picking another column
                // starts it descending. E.g. sorted by column 1 descending, a second click gives
                // column 1 ascending; a click while sorted by column 2 gives column 1 descending.
                if (e.getActionCommand().equals(Language.getInstance().getText(668)))
                {
                    if (main_editor.GetSortByCol()==1)
                    {
                        main_editor.SetSortAscending(!main_editor.GetSortAscending());
                    }
                    else
                    {
                        main_editor.SetSortByCol(1);
                        main_editor.SetSortAscending(false);
                    }
                    // The pane is rebuilt with the new sort settings before the main view
                    // refreshes its symptom tree and repertorizes the case for its own desktops.
                    GenerateRepertorizationResults(current_desktop,true);
                    main_editor.UpdateRemedySymptomsTree();
                    main_editor.RepertorizeCase(main_editor.GetDesktops());
                }
                // Unlike the other sort commands this one does not toggle: it always sets column
                // 2, descending, whatever the current state.
                if (e.getActionCommand().equals(Language.getInstance().getText(670)))
                {
                    main_editor.SetSortByCol(2);
                    main_editor.SetSortAscending(false);
                    GenerateRepertorizationResults(current_desktop,true);
                    main_editor.UpdateRemedySymptomsTree();
                    main_editor.RepertorizeCase(main_editor.GetDesktops());
                }
                // Same toggle rule as the column 1 command, applied to column 2.
                if (e.getActionCommand().equals(Language.getInstance().getText(667)))
                {
                    if (main_editor.GetSortByCol()==2)
                    {
                        main_editor.SetSortAscending(!main_editor.GetSortAscending());
                    }
                    else
                    {
                        main_editor.SetSortByCol(2);
                        main_editor.SetSortAscending(false);
                    }
                    GenerateRepertorizationResults(current_desktop,true);
                    main_editor.UpdateRemedySymptomsTree();
                    main_editor.RepertorizeCase(main_editor.GetDesktops());
                }
                // Column 0 is the one sort that starts ascending when newly chosen; repeated picks
                // then flip it like the others.
                if (e.getActionCommand().equals(Language.getInstance().getText(669)))
                {
                    if (main_editor.GetSortByCol()==0)
                    {
                        main_editor.SetSortAscending(!main_editor.GetSortAscending());
                    }
                    else
                    {
                        main_editor.SetSortByCol(0);
                        main_editor.SetSortAscending(true);
                    }
                    GenerateRepertorizationResults(current_desktop,true);
                    main_editor.UpdateRemedySymptomsTree();
                    main_editor.RepertorizeCase(main_editor.GetDesktops());
                }
                if (e.getActionCommand().equals("reset filters"))
                {
                    // Filters are reset for the current desktop only, passed as a one-element
                    // array.
                    Database.getInstance().getFileManager().ResetFilters(new int[]{current_desktop});
                    GenerateRepertorizationResults(current_desktop,true);
                    main_editor.UpdateRemedySymptomsTree();
                    main_editor.RepertorizeCase(main_editor.GetDesktops());
                }
                if (e.getActionCommand().equals(Language.getInstance().getText(598)))
                {
                    // The ignore menu item carries text 598 as its command while its caption is
                    // text 602, so this branch matches on 598.
                    UnIgnoreClick();
                    main_editor.RepertorizeCase(main_editor.GetDesktops());
                }
                // From here on the checks form one else-if chain, while the blocks above are
                // separate ifs.
                if (e.getActionCommand().equals("Delete_symptom"))
                {
                    DeleteButtonClick();
                    main_editor.RepertorizeCase(main_editor.GetDesktops());
                }
                else
                    if (e.getActionCommand().equals("Merge_symptoms"))
                {
                    MergeButtonClick();
                    main_editor.RepertorizeCase(main_editor.GetDesktops());
                }
                else
                    if (e.getActionCommand().equals("Positive_Filter"))
                {
                    PositiveFilterButtonClick();
                    main_editor.RepertorizeCase(main_editor.GetDesktops());
                }
                else
                    if (e.getActionCommand().equals("Negative_Filter"))
                {
                    NegativeFilterButtonClick();
                    main_editor.RepertorizeCase(main_editor.GetDesktops());
                }
                else
                    if (e.getActionCommand().equals(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_AVERAGE))
                        || e.getActionCommand().equals(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_ESSENTIAL))
                        || e.getActionCommand().equals(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_IMPORTANT))
                        || e.getActionCommand().equals(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_NOT_IMPORTANT))
                        || e.getActionCommand().equals(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_VERY_IMPORTANT)))
                {
                    // No pane for the current desktop means nothing is selected to act on, e.g.
                    // while current_desktop is still -1, or in combined mode where the only pane
                    // is numbered -1.
                    RepertorizationResults rep=GetResults(current_desktop);
                    if (rep==null)
                    {
                        return;
                    }
                    java.util.ArrayList<SelectedSymptomItem> selected=GetSelectedSymptoms(rep,main_editor);
                    // Grades are set only on the symptoms behind the rows selected in the fixed
                    // table of the current desktop's pane.
                    main_editor.SetSymptomGrades(selected, Byte.parseByte(e.getActionCommand()));
                    main_editor.UpdateRemedySymptomsTree();
                    GenerateRepertorizationResults(current_desktop,true);
                    main_editor.RepertorizeCase(main_editor.GetDesktops());
                }
                else
                    if (e.getActionCommand().equals("Copy to desktops") || e.getActionCommand().equals("Move to desktops"))
                {
                    // Copy and move share this branch; deleted is true only for the move command
                    // and is passed as CopySymptomsToDesktops' first argument.
                    boolean deleted=false;
                    if (e.getActionCommand().equals("Move to desktops"))
                    {
                        deleted=true;
                    }

                    RepertorizationResults rep=GetResults(current_desktop);
                    if (rep==null)
                    {
                        return;
                    }
                    java.util.ArrayList<SelectedSymptomItem> selected=GetSelectedSymptoms(rep,main_editor);
                    main_editor.CopySymptomsToDesktops(deleted,selected,-1);
                    main_editor.UpdateRemedySymptomsTree();
                    // Every shown desktop is rebuilt, not just the current one, because copied or
                    // moved symptoms can appear on other desktops.
                    for (int x=0;x<desktops.length;x++)
                    {
                        GenerateRepertorizationResults(desktops[x],true);
                    }
                    main_editor.RepertorizeCase(main_editor.GetDesktops());
                }
            }
    };
    
    public ArrayList<RepertorizationResults> GetResults()
    {
        // The same list object for the dialog's whole life; GenerateRepertorizationResults clears
        // and refills it in place, so a caller's reference sees later rebuilds.
        return results;
    }
    
    /**
     * Collects each pane's complete_table, the plain JTable built from the raw generated data with
     * one extra empty-headed column, rather than the displayed ResultTable.
     */
    public ArrayList<JTable> GetTables()
    {
        ArrayList<JTable> result=new ArrayList<JTable>();
        for (int x=0;x<results.size();x++)
        {
            result.add(results.get(x).complete_table);
        }
        return result;
    }
    
    /**
     * Rebuilds each shown desktop one at a time through the partial path; in combined mode each of
     * these calls rebuilds the single combined pane instead.
     */
    public void UpdateContents(boolean update_sizes)
    {
        for (int x=0;x<desktops.length;x++)
        {
            GenerateRepertorizationResults(desktops[x],update_sizes);
        }
    }
    
    /**
     * Builds the symptom context menu afresh on every request, so bold items reflect the current
     * selection, and shows it at the given point on the invoker.
     */
    public void DisplayRemedyNamePopup(int posx,int posy,Component invoker)
    {
        try
        {
            // Any earlier menu is hidden and dropped first; if the method then returns early for a
            // missing pane, the field stays null and the finally block shows nothing.
            if (PopupMenu_Symptom!=null)
            {
                PopupMenu_Symptom.setVisible(false);
                PopupMenu_Symptom=null;
            }
            
     // Each flag turns true when at least one selected symptom has that property; they only decide
     // which menu items are drawn bold and change no data.
     boolean positive=false;
            boolean negative=false;
            boolean ignore=false;
            boolean grade_1=false;
            boolean grade_2=false;
            boolean grade_3=false;
            boolean grade_4=false;
            boolean grade_5=false;
            boolean merged=false;
            
            RepertorizationResults rep=GetResults(current_desktop);
            if (rep==null)
            {
                return;
            }
            java.util.ArrayList<SelectedSymptomItem> selected=GetSelectedSymptoms(rep,main_editor);
            // Errors while reading the selection are swallowed, so the menu is still built, only
            // without some bold hints.
            try
            {
                for (int x=0;x<selected.size();x++)
                {
                    if (selected.get(x).positive_filter)
                    {
                        positive=true;
                    }
                    if (selected.get(x).negative_filter)
                    {
                        negative=true;
                    }
                    if (selected.get(x).ignore)
                    {
                        ignore=true;
                    }
                    // An empty combined_name is what MergeButtonClick treats as already merged, so
                    // the merge item is bolded on the same rule.
                    if (selected.get(x).combined_name!=null)
                    if (selected.get(x).combined_name.equals(""))
                    {
                        merged=true;
                    }
                    // symptom_grade values 0 through 4 set grade_1 through grade_5; grade_5 bolds
                    // the essential item and grade_1 the not-important one, matching the order of
                    // items below.
                    if (selected.get(x).symptom_grade==0)
                    {
                        grade_1=true;
                    }
                    if (selected.get(x).symptom_grade==1)
                    {
                        grade_2=true;
                    }
                    if (selected.get(x).symptom_grade==2)
                    {
                        grade_3=true;
                    }
                    if (selected.get(x).symptom_grade==3)
                    {
                        grade_4=true;
                    }
                    if (selected.get(x).symptom_grade==4)
                    {
                        grade_5=true;
                    }
                }
            }
            catch (Exception exc)
            {
                
            }

            PopupMenu_Symptom=new JPopupMenu();

            JMenuItem mi=new JMenuItem(Language.getInstance().getText(484));
            mi.setActionCommand("Delete_symptom");
            mi.addActionListener(PopupMenu_SymptomListener);
            PopupMenu_Symptom.add(mi);

            // The merge item appears only for repertories that allow editing; the same check
            // guards a second merge item further down.
            if (Database.getInstance().getCurrentRepertory().getCanEdit())
            {
                PopupMenu_Symptom.addSeparator();
                mi=new JMenuItem(Language.getInstance().getText(485));
                mi.setActionCommand("Merge_symptoms");
                mi.addActionListener(PopupMenu_SymptomListener);
                PopupMenu_Symptom.add(mi);
            }

            PopupMenu_Symptom.addSeparator();
            // Grade items exist only when symptom grades are enabled for repertorization. Each
            // caption joins text 486 with the configured grade name, and each action command is
            // the grade index the listener parses back.
            if (Configuration.getInstance().getSymptomGradesInRepertorization())
            {
                mi=new JMenuItem(Language.getInstance().getText(486)+" "+Configuration.getInstance().GetSymptomGradeName(Constants.SYMPTOM_GRADE_INDEX_ESSENTIAL));
                // Bold is applied only when the language defines a bold style other than plain;
                // otherwise every item keeps the menu's default font.
                if (grade_5)
                if (Language.getInstance().getBold()!=Font.PLAIN)
                {
                    mi.setFont(new Font(mi.getFont().getFontName(),Language.getInstance().getBold(), mi.getFont().getSize()));
                }
                mi.setActionCommand(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_ESSENTIAL));
                mi.addActionListener(PopupMenu_SymptomListener);
                PopupMenu_Symptom.add(mi);

                mi=new JMenuItem(Language.getInstance().getText(486)+" "+Configuration.getInstance().GetSymptomGradeName(Constants.SYMPTOM_GRADE_INDEX_VERY_IMPORTANT));
                mi.setActionCommand(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_VERY_IMPORTANT));
                if (grade_4)
                if (Language.getInstance().getBold()!=Font.PLAIN)
                {
                    mi.setFont(new Font(mi.getFont().getFontName(),Language.getInstance().getBold(), mi.getFont().getSize()));
                }
                mi.addActionListener(PopupMenu_SymptomListener);
                PopupMenu_Symptom.add(mi);

                mi=new JMenuItem(Language.getInstance().getText(486)+" "+Configuration.getInstance().GetSymptomGradeName(Constants.SYMPTOM_GRADE_INDEX_IMPORTANT));
                mi.setActionCommand(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_IMPORTANT));
                if (grade_3)
                if (Language.getInstance().getBold()!=Font.PLAIN)
                {
                    mi.setFont(new Font(mi.getFont().getFontName(),Language.getInstance().getBold(), mi.getFont().getSize()));
                }
                mi.addActionListener(PopupMenu_SymptomListener);
                PopupMenu_Symptom.add(mi);

                mi=new JMenuItem(Language.getInstance().getText(486)+" "+Configuration.getInstance().GetSymptomGradeName(Constants.SYMPTOM_GRADE_INDEX_AVERAGE));
                mi.setActionCommand(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_AVERAGE));
                if (grade_2)
                if (Language.getInstance().getBold()!=Font.PLAIN)
                {
                    mi.setFont(new Font(mi.getFont().getFontName(),Language.getInstance().getBold(), mi.getFont().getSize()));
                }
                mi.addActionListener(PopupMenu_SymptomListener);
                PopupMenu_Symptom.add(mi);

                mi=new JMenuItem(Language.getInstance().getText(486)+" "+Configuration.getInstance().GetSymptomGradeName(Constants.SYMPTOM_GRADE_INDEX_NOT_IMPORTANT));
                mi.setActionCommand(String.valueOf(Constants.SYMPTOM_GRADE_INDEX_NOT_IMPORTANT));
                if (grade_1)
                if (Language.getInstance().getBold()!=Font.PLAIN)
                {
                    mi.setFont(new Font(mi.getFont().getFontName(),Language.getInstance().getBold(), mi.getFont().getSize()));
                }
                mi.addActionListener(PopupMenu_SymptomListener);
                PopupMenu_Symptom.add(mi);
                
                PopupMenu_Symptom.addSeparator();
            }

            // Positive and negative filter items turn bold when any selected symptom already
            // carries that filter.
            mi=new JMenuItem(Language.getInstance().getText(487));
            mi.setActionCommand("Positive_Filter");
            if (positive)
            if (Language.getInstance().getBold()!=Font.PLAIN)
            {
                mi.setFont(new Font(mi.getFont().getFontName(),Language.getInstance().getBold(), mi.getFont().getSize()));
            }
            mi.addActionListener(PopupMenu_SymptomListener);
            PopupMenu_Symptom.add(mi);

            mi=new JMenuItem(Language.getInstance().getText(488));
            if (negative)
            if (Language.getInstance().getBold()!=Font.PLAIN)
            {
                mi.setFont(new Font(mi.getFont().getFontName(),Language.getInstance().getBold(), mi.getFont().getSize()));
            }
            mi.setActionCommand("Negative_Filter");
            mi.addActionListener(PopupMenu_SymptomListener);
            PopupMenu_Symptom.add(mi);

            PopupMenu_Symptom.addSeparator();

            // Copy and move both end in CopySymptomsToDesktops through the listener; they differ
            // only in their command string.
            mi=new JMenuItem(Language.getInstance().getText(489));
            mi.setActionCommand("Copy to desktops");
            mi.addActionListener(PopupMenu_SymptomListener);
            PopupMenu_Symptom.add(mi);

            mi=new JMenuItem(Language.getInstance().getText(490));
            mi.setActionCommand("Move to desktops");
            mi.addActionListener(PopupMenu_SymptomListener);
            PopupMenu_Symptom.add(mi);

            if (Database.getInstance().getCurrentRepertory().getCanEdit())
            {
                PopupMenu_Symptom.addSeparator();
                mi=new JMenuItem(Language.getInstance().getText(430));
                if (merged)
                if (Language.getInstance().getBold()!=Font.PLAIN)
                {
                    mi.setFont(new Font(mi.getFont().getFontName(),Language.getInstance().getBold(), mi.getFont().getSize()));
                }
                mi.setActionCommand("Merge_symptoms");
                mi.addActionListener(PopupMenu_SymptomListener);
                PopupMenu_Symptom.add(mi);
            }

            PopupMenu_Symptom.addSeparator();
            // Bold when any selected symptom is ignored; UnIgnoreClick then decides by majority
            // whether the whole selection becomes ignored or not.
            mi=new JMenuItem(Language.getInstance().getText(602));
            if (ignore)
            if (Language.getInstance().getBold()!=Font.PLAIN)
            {
                mi.setFont(new Font(mi.getFont().getFontName(),Language.getInstance().getBold(), mi.getFont().getSize()));
            }
            mi.setActionCommand(Language.getInstance().getText(598));
            mi.addActionListener(PopupMenu_SymptomListener);
            PopupMenu_Symptom.add(mi);

            PopupMenu_Symptom.addSeparator();
            mi=new JMenuItem(Language.getInstance().getText(660));
            // Clears filters of the current desktop only; the listener passes a one-element
            // desktop array.
            mi.setActionCommand("reset filters");
            mi.addActionListener(PopupMenu_SymptomListener);
            PopupMenu_Symptom.add(mi);
        }
        finally
        {
            // Showing from finally means a failure while adding items still shows the items
            // already added.
            if (PopupMenu_Symptom!=null)
            {
                PopupMenu_Symptom.show(invoker,posx,posy);
            }
        }
    }

    /**
     * Repaint only, nothing is rebuilt; renderers redraw the fixed tables with whatever state
     * changed, such as the current desktop.
     */
    public void UpdateFixedTablesFormats()
    {
        for (int x=0;x<results.size();x++)
        {
            results.get(x).fixed.repaint();
        }
    }

    /**
     * Repaints result tables and their headers without rebuilding their data.
     */
    public void UpdateTablesFormats()
    {
        for (int x=0;x<results.size();x++)
        {
            results.get(x).ResultTable.repaint();
            results.get(x).ResultTable.getTableHeader().repaint();
        }
    }

    /**
     * Repaints only the headers, which is all SetCurrentRemSC needs after the code changes.
     */
    public void UpdateTablesHeaderFormats()
    {
        for (int x=0;x<results.size();x++)
        {
            results.get(x).ResultTable.getTableHeader().repaint();
        }
    }

    /**
     * A new current desktop also narrows PrescriberView to that one desktop and repaints all
     * tables; calling with the same desktop again, or with -1, does nothing.
     */
    public void SetCurrentDesktop(int desktop)
    {
        if (desktop==-1)
        {
            return;
        }
        if (current_desktop!=desktop)
        {
            current_desktop=desktop;
            int[] temp=new int[1];
            temp[0]=desktop;
            main_editor.SetDesktops(temp);

            UpdateFixedTablesFormats();
            UpdateTablesFormats();
        }
    }

    public String GetCurrentRemSC()
    {
        return current_RemSC;
    }

    public void SetCurrentRemSC(String RemSC)
    {
        // An equal code returns early with no repaint. current_RemSC starts as an empty string, so
        // this equals call always has an object to run on.
        if (current_RemSC.equals(RemSC))
        {
            return;
        }
        current_RemSC=RemSC;
        UpdateTablesHeaderFormats();
    }

    public void SetSelectAllDesktopsButton(boolean value)
    {
        SelectAllDesktopsButton.setSelected(value);
    }

    public int GetCurrentDesktop()
    {
        return current_desktop;
    }
    /**
     * Measures each pane's first-column widths in its table's font and fixes the fixed table to
     * them. With variable widths on, the width is clamped to 100..600: a text width of 350 plus a
     * 40-wide fixed column gives 390, 700 becomes 600 and 60 becomes 100.
     */
    public void ResizeFirstColumn(ArrayList<Integer> first_cols,int first_colneg)
    {
        for (int y=0;y<results.size();y++)
        {
            // The combined pane (desktop -1) gets an extra sizing pass using first_colneg; the
            // general pass below then runs for it too and sets its size last.
            if (results.get(y).GetDesktopNr()==-1)
            {
                if (VariableColumnWidths.isSelected())
                {
                    // MainSplitPane lends its Graphics for measuring: giving it the table font
                    // makes getFontMetrics return that font's metrics. getGraphics is null unless
                    // the component is displayable; pack() in initComponents makes the frame
                    // displayable before the constructor's first rebuild.
                    MainSplitPane.setFont(results.get(y).ResultTable.getFont());
                    results.get(y).first_col_size=MainSplitPane.getGraphics().getFontMetrics().stringWidth(results.get(y).max_firstcol_string)+results.get(y).fixed.getColumnModel().getColumn(0).getWidth();
                    if (results.get(y).first_col_size>600)
                    {
                        results.get(y).first_col_size=600;
                    }
                    if (results.get(y).first_col_size<100)
                    {
                        results.get(y).first_col_size=100;
                    }
                }

                MainSplitPane.setFont(results.get(y).ResultTable.getFont());
                results.get(y).first_fixed_col_size=MainSplitPane.getGraphics().getFontMetrics().stringWidth(results.get(y).max_fixedfirstcol_string);
                
                if (VariableColumnWidths.isSelected())
                {
                    // With variable widths on, the combined width is the full first column plus
                    // the fixed column, e.g. 390 + 45 = 435.
                    first_colneg=results.get(y).first_col_size+results.get(y).first_fixed_col_size;
                }
                
                // Falls back to 220 when no width is known, e.g. a non-positive value passed in
                // with variable widths off.
                if (first_colneg<=0)
                {
                    first_colneg=220;
                }
                
                // Size, maximum, minimum and preferred viewport size are all set so the fixed
                // table keeps this width when the split panes lay out again.
                results.get(y).fixed.setSize(first_colneg,results.get(y).fixed.getWidth());
                results.get(y).fixed.setMaximumSize(new Dimension(first_colneg,results.get(y).fixed.getWidth()));
                results.get(y).fixed.setMinimumSize(new Dimension(first_colneg,results.get(y).fixed.getWidth()));
                results.get(y).fixed.setPreferredScrollableViewportSize(results.get(y).fixed.getMaximumSize());
            }
            if (VariableColumnWidths.isSelected())
            {

                MainSplitPane.setFont(results.get(y).ResultTable.getFont());
                results.get(y).first_col_size=MainSplitPane.getGraphics().getFontMetrics().stringWidth(results.get(y).max_firstcol_string)+results.get(y).fixed.getColumnModel().getColumn(0).getWidth();
                if (results.get(y).first_col_size>600)
                {
                    results.get(y).first_col_size=600;
                }
                if (results.get(y).first_col_size<100)
                {
                    results.get(y).first_col_size=100;
                }
            }
            MainSplitPane.setFont(results.get(y).ResultTable.getFont());
            results.get(y).first_fixed_col_size=MainSplitPane.getGraphics().getFontMetrics().stringWidth(results.get(y).max_fixedfirstcol_string);

            // A non-positive width, e.g. for a pane never measured, falls back to 220.
            if (results.get(y).first_col_size<=0)
            {

                results.get(y).first_col_size=220;
            }
            // The fixed table is set to first_col_size wide and 200 high through all four size
            // setters, as in the combined pass above.
            results.get(y).fixed.setSize(results.get(y).first_col_size,200);
            results.get(y).fixed.setMaximumSize(new Dimension(results.get(y).first_col_size,200));
            results.get(y).fixed.setMinimumSize(new Dimension(results.get(y).first_col_size,200));
            results.get(y).fixed.setPreferredScrollableViewportSize(results.get(y).fixed.getMaximumSize());
        }
    }
    
    /**
     * Rebuilds panes and the split-pane layout. sel_desktop -1 throws away all panes and split
     * panes and builds new ones in desktops order; any other value replaces only that desktop's
     * pane and keeps the existing split panes and divider positions.
     */
    public void GenerateRepertorizationResults(int sel_desktop,boolean update_sizes)
    {
        // Saves current first-column widths so rebuilt panes keep them. first_cols is indexed by
        // desktop number and padded with 220; e.g. panes for desktops 0 and 2 with widths 300 and
        // 250 give [300, 220, 250]. The combined pane's width goes to first_colneg instead.
        ArrayList<Integer> first_cols=new ArrayList<Integer>();
        
        int first_colneg=220;
        
        for (int x=0;x<results.size();x++)
        {
            // For the combined pane the number is -1, and size-1 is never below -1, so this loop
            // adds nothing for it.
            while ((first_cols.size()-1)<results.get(x).GetDesktopNr())
            {
                first_cols.add(220);
            }
            if (results.get(x).GetDesktopNr()==-1)
            {
                first_colneg=results.get(x).first_col_size;
            }
            else
            {
                first_cols.set(results.get(x).GetDesktopNr(),results.get(x).first_col_size);
            }
        }
        // Both lists are cleared only for a full rebuild; a partial rebuild edits results in place
        // and reuses splitpanes.
        if (sel_desktop==-1)
        {
            results.clear();
        }
        if (sel_desktop==-1)
        {
            splitpanes.clear();
        }
        // Combined mode: one pane numbered -1, generated from all selected desktops at once.
        // results is cleared even on a partial call, so this path always rebuilds the combined
        // pane from scratch.
        if (SelectAllDesktopsButton.isSelected())
        {
            results.clear();

            RepertorizationResults rr=new RepertorizationResults(-1,this);
            GenerateRemSymptomDialogTable rst=new GenerateRemSymptomDialogTable(rr.ResultTable,desktops,main_editor.GetSortByCol(),main_editor.GetSortAscending(),main_editor,selected_remedy,current_desktop);

            // The header array gets one extra empty trailing column for complete_table, so it has
            // one more header than firstrow.
            String[] fr=new String[rst.firstrow.length+1];

            for (int x=0;x<rst.firstrow.length;x++)
            {
                fr[x]=rst.firstrow[x];
            }
            fr[fr.length-1]="";
            rr.complete_table=new JTable(rst.data,fr);

            rr.ids=rst.ids;
            rr.columnNames=rst.columnNames;
            rr.contains_polarities=rst.contains_polarities;
            rr.polarity_rubrics=rst.polarity_rubrics;
            rr.rightToLeftAlignment=rst.rightToLeftAlignment;
            rr.grades=rst.grades;
            rr.firstrow=rst.firstrow;
            rr.repertories=rst.repertories;
            rr.firstrow_fullnames=rst.firstrow_fullnames;
            rr.main_editor=main_editor;
            rr.max_cnt=String.valueOf(rst.max_cnt);

            // Formats the pane with the main frame's width; 200 is passed as the height.
            rr.UpdateRepertorization(PrescriberApp.getApplication().getMainFrame().getWidth(),200,PrescriberApp.getApplication().getMainFrame(),Database.getInstance().getCurrentRepertory(),rr);

            rr.first_col_size=first_colneg;
            // The fixed column is measured in the table font, the same MainSplitPane trick
            // ResizeFirstColumn uses.
            MainSplitPane.setFont(rr.ResultTable.getFont());
            rr.ResultTable.addKeyListener(kl);
            rr.ResultTable.getTableHeader().addKeyListener(kl);
            rr.first_fixed_col_size=MainSplitPane.getGraphics().getFontMetrics().stringWidth(rr.max_fixedfirstcol_string);
            // Max, min and preferred width are set together, pinning the fixed column at the
            // measured width.
            rr.fixed.getColumnModel().getColumn(0).setMaxWidth(rr.first_fixed_col_size);
            rr.fixed.getColumnModel().getColumn(0).setMinWidth(rr.first_fixed_col_size);
            rr.fixed.getColumnModel().getColumn(0).setPreferredWidth(rr.first_fixed_col_size);
            rr.fixed.addKeyListener(kl);
            results.add(rr);
        }
        else
        {

            // Full rebuild: one pane per selected desktop in the order of the desktops array,
            // which also becomes the top-to-bottom order in the layout.
            if (sel_desktop==-1)
            {
                for (int x=0;x<desktops.length;x++)
                {
                    RepertorizationResults rr=new RepertorizationResults(desktops[x],this);

                    int[] temp_desk=new int[1];
                    temp_desk[0]=desktops[x];

                    GenerateRemSymptomDialogTable rst=new GenerateRemSymptomDialogTable(rr.ResultTable,temp_desk,main_editor.GetSortByCol(),main_editor.GetSortAscending(),main_editor,selected_remedy,current_desktop);

                    String[] fr=new String[rst.firstrow.length+1];

                    for (int y=0;y<rst.firstrow.length;y++)
                    {
                        fr[y]=rst.firstrow[y];
                    }
                    fr[fr.length-1]="";
                    rr.complete_table=new JTable(rst.data,fr);

                    rr.columnNames=rst.columnNames;
                    rr.contains_polarities=rst.contains_polarities;
                    rr.polarity_rubrics=rst.polarity_rubrics;
                    rr.rightToLeftAlignment=rst.rightToLeftAlignment;
                    rr.grades=rst.grades;
                    rr.firstrow=rst.firstrow;
                    rr.repertories=rst.repertories;
                    rr.firstrow_fullnames=rst.firstrow_fullnames;
                    rr.main_editor=main_editor;
                    rr.max_cnt=String.valueOf(rst.max_cnt);
                    rr.ids=rst.ids;

                    rr.UpdateRepertorization(PrescriberApp.getApplication().getMainFrame().getWidth(),200,PrescriberApp.getApplication().getMainFrame(),Database.getInstance().getCurrentRepertory(),rr);
                    rr.first_fixed_col_size=MainSplitPane.getGraphics().getFontMetrics().stringWidth(rr.max_fixedfirstcol_string);
                    rr.fixed.getColumnModel().getColumn(0).setMaxWidth(rr.first_fixed_col_size);
                    rr.fixed.getColumnModel().getColumn(0).setMinWidth(rr.first_fixed_col_size);
                    rr.fixed.getColumnModel().getColumn(0).setPreferredWidth(rr.first_fixed_col_size);

                    rr.ResultTable.addKeyListener(kl);
                    // Reuses a saved first-column width; an index past the saved widths throws,
                    // which is caught and leaves the width the new pane started with.
                    try
                    {
                        rr.first_col_size=first_cols.get(x);
                    }
                    catch (Exception exc)
                    {
                    }
                    rr.fixed.addKeyListener(kl);
                    results.add(rr);
                }
            }
            else
            {
                // Partial rebuild: finds the pane of sel_desktop, builds a new one and puts it at
                // the same list index, so the layout code below swaps it into the same slot.
                for (int x=0;x<results.size();x++)
                {
                    if (results.get(x).GetDesktopNr()==sel_desktop)
                    {
                        RepertorizationResults rr=new RepertorizationResults(desktops[x],this);

                        int[] temp_desk=new int[1];
                        temp_desk[0]=desktops[x];

                        GenerateRemSymptomDialogTable rst=new GenerateRemSymptomDialogTable(rr.ResultTable,temp_desk,main_editor.GetSortByCol(),main_editor.GetSortAscending(),main_editor,selected_remedy,current_desktop);

                        rr.contains_polarities=rst.contains_polarities;
                        String[] fr=new String[rst.firstrow.length+1];

                        for (int y=0;y<rst.firstrow.length;y++)
                        {
                            fr[y]=rst.firstrow[y];
                        }
                        fr[fr.length-1]="";
                        rr.complete_table=new JTable(rst.data,fr);

                        rr.columnNames=rst.columnNames;
                        rr.firstrow_fullnames=rst.firstrow_fullnames;
                        rr.polarity_rubrics=rst.polarity_rubrics;
                        rr.rightToLeftAlignment=rst.rightToLeftAlignment;
                        rr.grades=rst.grades;
                        rr.firstrow=rst.firstrow;
                        rr.repertories=rst.repertories;
                        rr.main_editor=main_editor;
                        rr.max_cnt=String.valueOf(rst.max_cnt);
                        rr.ids=rst.ids;
                        rr.UpdateRepertorization(PrescriberApp.getApplication().getMainFrame().getWidth(),200,PrescriberApp.getApplication().getMainFrame(),Database.getInstance().getCurrentRepertory(),rr);
                        
                        rr.first_fixed_col_size=MainSplitPane.getGraphics().getFontMetrics().stringWidth(rr.max_fixedfirstcol_string);

                        rr.ResultTable.addKeyListener(kl);
                        try
                        {
                            rr.first_col_size=first_cols.get(x);
                        }
                        catch (Exception exc)
                        {
                        }
                        rr.fixed.getColumnModel().getColumn(0).setMaxWidth(rr.first_fixed_col_size);
                        rr.fixed.getColumnModel().getColumn(0).setMinWidth(rr.first_fixed_col_size);
                        rr.fixed.getColumnModel().getColumn(0).setPreferredWidth(rr.first_fixed_col_size);
                        rr.fixed.addKeyListener(kl);
                        // set rather than add keeps the list length, which the partial layout
                        // branches rely on when they index results and splitpanes.
                        results.set(x,rr);
                        // Only the first pane with that desktop number is replaced.
                        break;
                    }
                }
            }
        }

        // Merges grades from all panes into one list without repeated non-zero values; a zero
        // grade never counts as found, so each zero is added. E.g. pane grades 3, 1 and 1, 2
        // collect 3, 1, 2, then Collections.sort orders them by RepertorizationGrade's own
        // ordering.
        ArrayList<RepertorizationGrade> composit_grades=new ArrayList<RepertorizationGrade>();
        
        for (int x=0;x<results.size();x++)
        {
            for (int y=0;y<results.get(x).grades.size();y++)
            {
                boolean xfnd=false;
                for (int z=0;z<composit_grades.size();z++)
                {
                    if ((composit_grades.get(z).getGrade()==results.get(x).grades.get(y).getGrade()) && results.get(x).grades.get(y).getGrade()!=0.0)
                    {
                        xfnd=true;
                        break;
                    }
                }
                if (!xfnd)
                {
                    composit_grades.add(results.get(x).grades.get(y));
                }
            }
        }
        Collections.sort(composit_grades);

        for (int x=0;x<results.size();x++)
        {
            // Every pane then holds the same list object, so all panes work from one grade list.
            results.get(x).grades=composit_grades;
            // -1 means no saved font size; otherwise the saved size replaces the size on the
            // table, fixed table and both headers, keeping each font's name and style.
            if (Configuration.getInstance().getRepertorizationDialogFontSize()!=-1)
            {
                    results.get(x).ResultTable.setFont(new Font(results.get(x).ResultTable.getFont().getName(),results.get(x).ResultTable.getFont().getStyle(),Configuration.getInstance().getRepertorizationDialogFontSize()));
                    results.get(x).fixed.setFont(new Font(results.get(x).fixed.getFont().getName(),results.get(x).fixed.getFont().getStyle(),Configuration.getInstance().getRepertorizationDialogFontSize()));

                    // Row heights follow the new fonts, the same step the key listener takes.
                    results.get(x).fixed.setRowHeight(results.get(x).fixed.getFontMetrics(results.get(x).fixed.getFont()).getHeight());
                    results.get(x).ResultTable.setRowHeight(results.get(x).ResultTable.getFontMetrics(results.get(x).ResultTable.getFont()).getHeight());

                    results.get(x).ResultTable.getTableHeader().setFont(new Font(results.get(x).ResultTable.getTableHeader().getFont().getName(),results.get(x).ResultTable.getTableHeader().getFont().getStyle(),Configuration.getInstance().getRepertorizationDialogFontSize()));
                    results.get(x).fixed.getTableHeader().setFont(new Font(results.get(x).fixed.getTableHeader().getFont().getName(),results.get(x).fixed.getTableHeader().getFont().getStyle(),Configuration.getInstance().getRepertorizationDialogFontSize()));
            }
        }
        // Layout: MainSplitPane holds the first pane on top and a chain of nested vertical split
        // panes below, one per further pane. A full rebuild creates the chain and places dividers
        // by window height; a partial rebuild swaps scroll panes into the existing chain.
        if (results.size()==1)
        {
            if (sel_desktop==-1)
            {

                // A single pane goes at the bottom under an empty panel, with a zero-size divider
                // at 0 and the split pane disabled, so the result fills the window and the divider
                // cannot be dragged.
                MainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
                MainSplitPane.setBottomComponent(results.get(0).GetScrollPane());

                JPanel temp_p=new JPanel();
                MainSplitPane.setTopComponent(temp_p);
                MainSplitPane.setDividerSize(0);
                MainSplitPane.setDividerLocation(0);
                MainSplitPane.setEnabled(false);
            }
            else
            {
                // Partial rebuild with one pane: only the scroll pane is swapped; the empty panel
                // and divider settings stay.
                MainSplitPane.setBottomComponent(results.get(0).GetScrollPane());
            }
        }
        else
        if (results.size()==2)
        {
            if (sel_desktop==-1)
            {
                MainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
                   MainSplitPane.setBottomComponent(results.get(1).GetScrollPane());
                   MainSplitPane.setTopComponent(results.get(0).GetScrollPane());
                   
                   MainSplitPane.setDividerSize(6);
                   // Two panes split the window height evenly, e.g. a 500-high window puts the
                   // divider at 250.
                   MainSplitPane.setDividerLocation(this.getHeight()/2);
                   MainSplitPane.setEnabled(true);
            }
            else
            {
                // Divider locations are read before the swap and set again after, so refreshing
                // one desktop keeps the user's pane sizes.
                int prev_div_loc=MainSplitPane.getDividerLocation();
                MainSplitPane.setBottomComponent(results.get(1).GetScrollPane());
                   MainSplitPane.setTopComponent(results.get(0).GetScrollPane());
                   MainSplitPane.setDividerLocation(prev_div_loc);
            }
        }
        else
        if (results.size()==3)
        {
            
            if (sel_desktop==-1)
            {
                MainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
                
                MainSplitPane.setTopComponent(results.get(0).GetScrollPane());
                MainSplitPane.setDividerSize(6);
                // The outer divider sits at a third of the window height and the nested divider at
                // the same value inside the nested pane, e.g. 200 and 200 for a 600-high window.
                MainSplitPane.setDividerLocation(this.getHeight()/3);

                JSplitPane jsp=new JSplitPane();
                jsp.setOrientation(JSplitPane.VERTICAL_SPLIT);
                MainSplitPane.setBottomComponent(jsp);

                jsp.setDividerLocation(this.getHeight()/3);
                jsp.setTopComponent(results.get(1).GetScrollPane());
                jsp.setBottomComponent(results.get(2).GetScrollPane());
                // The nested split pane is kept so partial rebuilds can reach it;
                // splitpanes.get(0) in the branch below depends on it.
                splitpanes.add(jsp);
                MainSplitPane.setEnabled(true);
            }
            else
            {
                int prev_main_split_div_loc=MainSplitPane.getDividerLocation();
                // Relies on the last full rebuild having made three panes, so splitpanes holds
                // exactly the one nested pane used here.
                int prev_split_div_col=splitpanes.get(0).getDividerLocation();
                
                MainSplitPane.setTopComponent(results.get(0).GetScrollPane());
                splitpanes.get(0).setTopComponent(results.get(1).GetScrollPane());
                splitpanes.get(0).setBottomComponent(results.get(2).GetScrollPane());

                MainSplitPane.setDividerLocation(prev_main_split_div_loc);
                splitpanes.get(0).setDividerLocation(prev_split_div_col);
            }
        }
        else
        if (results.size()==4)
        {
            
            if (sel_desktop==-1)
            {
                MainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
                MainSplitPane.setTopComponent(results.get(0).GetScrollPane());
                MainSplitPane.setDividerSize(6);
                // Four panes: the outer and two nested dividers each go at a quarter of the window
                // height, e.g. 100 for a 400-high window.
                MainSplitPane.setDividerLocation(this.getHeight()/4);

                JSplitPane jsp=new JSplitPane();
                jsp.setOrientation(JSplitPane.VERTICAL_SPLIT);
                MainSplitPane.setBottomComponent(jsp);
                jsp.setDividerLocation(this.getHeight()/4);

                jsp.setTopComponent(results.get(1).GetScrollPane());
                JSplitPane jsp2=new JSplitPane();
                jsp2.setOrientation(JSplitPane.VERTICAL_SPLIT);
                jsp2.setDividerLocation(this.getHeight()/4);

                jsp2.setTopComponent(results.get(2).GetScrollPane());
                jsp2.setBottomComponent(results.get(3).GetScrollPane());
                jsp.setBottomComponent(jsp2);

                MainSplitPane.setEnabled(true);
                // Stored outermost first, matching the indexes 0 and 1 the partial branch uses.
                splitpanes.add(jsp);
                splitpanes.add(jsp2);
            }
            else
            {
                // Three divider positions are saved and restored around the swap, as for fewer
                // panes; needs the two split panes from a full four-pane rebuild.
                int prev_main_split_div_loc=MainSplitPane.getDividerLocation();
                int prev_split_div_col=splitpanes.get(0).getDividerLocation();
                int prev_split2_div_col=splitpanes.get(1).getDividerLocation();
                
                MainSplitPane.setTopComponent(results.get(0).GetScrollPane());
                splitpanes.get(0).setTopComponent(results.get(1).GetScrollPane());
                splitpanes.get(1).setTopComponent(results.get(2).GetScrollPane());
                splitpanes.get(1).setBottomComponent(results.get(3).GetScrollPane());

                MainSplitPane.setDividerLocation(prev_main_split_div_loc);
                splitpanes.get(0).setDividerLocation(prev_split_div_col);
                splitpanes.get(1).setDividerLocation(prev_split2_div_col);
            }
        }
        else
        if (results.size()==5)
        {
            
            if (sel_desktop==-1)
            {
                MainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
                MainSplitPane.setTopComponent(results.get(0).GetScrollPane());
                MainSplitPane.setDividerSize(6);
                // Five panes: a chain of three nested split panes, every divider at a fifth of the
                // window height.
                MainSplitPane.setDividerLocation(this.getHeight()/5);

                JSplitPane jsp=new JSplitPane();
                jsp.setOrientation(JSplitPane.VERTICAL_SPLIT);
                MainSplitPane.setBottomComponent(jsp);
                jsp.setDividerLocation(this.getHeight()/5);

                jsp.setTopComponent(results.get(1).GetScrollPane());
                JSplitPane jsp2=new JSplitPane();
                jsp2.setOrientation(JSplitPane.VERTICAL_SPLIT);
                jsp2.setDividerLocation(this.getHeight()/5);
                jsp2.setTopComponent(results.get(2).GetScrollPane());
                jsp.setBottomComponent(jsp2);
                JSplitPane jsp3=new JSplitPane();
                jsp3.setOrientation(JSplitPane.VERTICAL_SPLIT);
                jsp3.setDividerLocation(this.getHeight()/5);
                jsp3.setTopComponent(results.get(3).GetScrollPane());
                jsp3.setBottomComponent(results.get(4).GetScrollPane());
                jsp2.setBottomComponent(jsp3);

                MainSplitPane.setEnabled(true);
                splitpanes.add(jsp);
                splitpanes.add(jsp2);
                splitpanes.add(jsp3);
            }
            else
            {
                // Four divider positions are saved before the swap and restored after; needs the
                // three split panes from a full five-pane rebuild.
                int prev_main_split_div_loc=MainSplitPane.getDividerLocation();
                int prev_split_div_col=splitpanes.get(0).getDividerLocation();
                int prev_split2_div_col=splitpanes.get(1).getDividerLocation();
                int prev_split3_div_col=splitpanes.get(2).getDividerLocation();
                
                MainSplitPane.setTopComponent(results.get(0).GetScrollPane());
                splitpanes.get(0).setTopComponent(results.get(1).GetScrollPane());
                splitpanes.get(1).setTopComponent(results.get(2).GetScrollPane());
                splitpanes.get(2).setTopComponent(results.get(3).GetScrollPane());
                splitpanes.get(2).setBottomComponent(results.get(4).GetScrollPane());

                MainSplitPane.setDividerLocation(prev_main_split_div_loc);
                splitpanes.get(0).setDividerLocation(prev_split_div_col);
                splitpanes.get(1).setDividerLocation(prev_split2_div_col);
                splitpanes.get(2).setDividerLocation(prev_split3_div_col);
            }
        }
        // Column widths and first-column sizes are applied after the panes are in place, since
        // both walk the rebuilt results list.
        VariableColumnWidths(VariableColumnWidths.isSelected());
        ResizeFirstColumn(null,-1);        
        MainSplitPane.repaint();
    }

    private int GetSelectedDesktopNumber()
    {
        // Counts selected desktop toggles, 0 to 5. The toggle handlers call it after the click has
        // already changed the toggle's state, so 0 means the last one was just turned off.
        int cnt=0;
        if (this.Desktop1Button.isSelected())
        {
            cnt++;
        }
        if (this.Desktop2Button.isSelected())
        {
            cnt++;
        }
        if (this.Desktop3Button.isSelected())
        {
            cnt++;
        }
        if (this.Desktop4Button.isSelected())
        {
            cnt++;
        }
        if (this.Desktop5Button.isSelected())
        {
            cnt++;
        }
        return cnt;
    }
    
    /**
     * Maps the rows selected in a pane's fixed table back to symptom items of that pane's desktop.
     * It rebuilds a row list from the file manager's symptoms in the same order the code expects
     * the table rows to have, then picks the selected positions from it.
     */
    public static ArrayList<SelectedSymptomItem> GetSelectedSymptoms(RepertorizationResults rr,PrescriberView main_editor)
    {
        ArrayList<SelectedSymptomItem> result=new ArrayList<SelectedSymptomItem>();
        ArrayList<SelectedSymptomItem> symnames=new ArrayList<SelectedSymptomItem>();

        // First pass: the desktop's non-polarity symptoms whose combined_name is null or empty,
        // each taken once, in file-manager order.
        for (int x=0;x<Database.getInstance().getFileManager().GetSelectedSymptoms().size();x++)
        {
            boolean fnd=false;
            if ((Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).combined_name==null || Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).combined_name.equals("")) && Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).desktop==rr.GetDesktopNr())
            {
                // contains uses SelectedSymptomItem's equals, so an item equal to one already
                // listed is skipped.
                if (symnames.contains(Database.getInstance().getFileManager().GetSelectedSymptoms().get(x)))
                {
                    fnd=true;
                }
                if (!fnd)
                {
                    if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).polarity_to_symptom_name==null)
                    {
                        symnames.add(Database.getInstance().getFileManager().GetSelectedSymptoms().get(x));
                    }
                }
            }
        }
        
        // Second pass: polarity symptoms of the desktop follow, preceded once by three null slots;
        // e.g. plain A and B plus polarity P give [A, B, null, null, null, P].
        boolean added_polarity=false;
        for (int x=0;x<Database.getInstance().getFileManager().GetSelectedSymptoms().size();x++)
        {
            if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).desktop==rr.GetDesktopNr())
            {
                if (!symnames.contains(Database.getInstance().getFileManager().GetSelectedSymptoms().get(x)))
                {
                    if (Database.getInstance().getFileManager().GetSelectedSymptoms().get(x).polarity_to_symptom_name!=null)
                    {
                        if (!added_polarity)
                        {
                            symnames.add(null);
                            symnames.add(null);
                            symnames.add(null);    
                            added_polarity=true;
                        }
                        symnames.add(Database.getInstance().getFileManager().GetSelectedSymptoms().get(x));
                    }
                }
            }
        }
        
        // Selected fixed-table rows index into that list and null slots are dropped: with the list
        // above, selected rows 1 and 3 give [B].
        for (int x=0;x<rr.fixed.getSelectedRowCount();x++)
        {
            if (symnames.get(rr.fixed.getSelectedRows()[x])!=null)
            result.add(symnames.get(rr.fixed.getSelectedRows()[x]));
        }

        return result;
    }

    /**
     * Private overload that finds the pane of one desktop; it returns null when there is none, and
     * every caller checks for that before acting.
     */
    private RepertorizationResults GetResults(int desktop)
    {
        for (int x=0;x<results.size();x++)
        {
            if (results.get(x).GetDesktopNr()==desktop)
            {
                return results.get(x);
            }
        }
        return null;
    }

    /**
     * Adds or removes one desktop number, then fully rebuilds. The else binds to the inner if, so
     * button_nr -1 from the select-all toggle leaves the array unchanged and only triggers the
     * rebuild. E.g. with {0,2}, releasing 2 gives {0}; pressing 4 gives {0,2,4}, the new desktop
     * going last.
     */
    public void DesktopButtonClick(int button_nr, boolean button_down)
    {
        if (button_nr!=-1)
        if (button_down==false)
        {
            // The new array is one shorter, so button_nr is expected to be present exactly once;
            // every other number keeps its order.
            int[] temp=new int[desktops.length-1];
            int pos=0;
            for (int x=0;x<desktops.length;x++)
            {
                if (desktops[x]!=button_nr)
                {
                    temp[pos++]=desktops[x];
                }
            }
            desktops=temp;
        }
        else
        {
            // The pressed desktop is appended, so its pane shows below the existing ones after the
            // rebuild.
            int[] temp=new int[desktops.length+1];
            for (int x=0;x<desktops.length;x++)
            {
                temp[x]=desktops[x];
            }
            temp[temp.length-1]=button_nr;
            desktops=temp;
        }
        // A full rebuild is needed because the number of panes changed and the split-pane chain
        // must be rebuilt.
        GenerateRepertorizationResults(-1,true);
    }
    
    private void SetDesktopButtonStates()
    {
        // Clears all five toggles, then turns on those whose 0-based number is in desktops;
        // numbers outside 0 to 4 turn none on.
        Desktop1Button.setSelected(false);
        Desktop2Button.setSelected(false);
        Desktop3Button.setSelected(false);
        Desktop4Button.setSelected(false);
        Desktop5Button.setSelected(false);
        for (int x=0;x<desktops.length;x++)
        {
            if (desktops[x]==0)
            {
                Desktop1Button.setSelected(true);
            }
            if (desktops[x]==1)
            {
                Desktop2Button.setSelected(true);
            }
            if (desktops[x]==2)
            {
                Desktop3Button.setSelected(true);
            }
            if (desktops[x]==3)
            {
                Desktop4Button.setSelected(true);
            }
            if (desktops[x]==4)
            {
                Desktop5Button.setSelected(true);
            }
        }
    }
    
    public void UpdateData(boolean resize)
    {
        // Shows the window, syncs the toggles with desktops and rebuilds every shown desktop
        // through the partial path, so the panes must have been laid out by a full rebuild before.
        this.setVisible(true);
        SetDesktopButtonStates();
        UpdateContents(resize);
    }

    /**
     * Panes in display order: one per desktop in desktops, or a single combined pane numbered -1.
     * Rebuilds clear or edit this list in place and never replace it.
     */
    private java.util.ArrayList<RepertorizationResults> results=new java.util.ArrayList<RepertorizationResults>();

    /**
     * Nested split panes from the last full rebuild, outermost first; empty when one or two panes
     * are shown.
     */
    private java.util.ArrayList<javax.swing.JSplitPane> splitpanes=new java.util.ArrayList<javax.swing.JSplitPane>();

    /**
     * Selected desktop numbers, 0-based, in pane order; DesktopButtonClick replaces the whole
     * array.
     */
    private int[] desktops;
    private PrescriberView main_editor;
    /**
     * -1 until SetCurrentDesktop receives a desktop; symptom actions look up the pane of this
     * desktop.
     */
    private int current_desktop=-1;
    /**
     * Starts as an empty string so SetCurrentRemSC can compare without a null check.
     */
    private String current_RemSC="";
    /**
     * Recreated on each request by DisplayRemedyNamePopup; null while no menu exists.
     */
    private JPopupMenu PopupMenu_Symptom=null;
    /**
     * Recreated on each click of the sort button.
     */
    private JPopupMenu PopupMenu_Sort=null;

    /**
     * Remedy codes toggled by ScrollToRemedy and passed to every table generation.
     */
    private ArrayList<String> selected_remedy=new ArrayList<String>();
    
    public RepertorizationResultsDialog this_dialog=this;
    
    /**
     * Desktop number recorded when a drag starts; -1 until set.
     */
    private int dragged_desktop_nr=-1;
    private boolean dragged_move=true;
    
    /**
     * initComponents must run first because every later step uses the components it creates.
     * desktops and main_editor are assigned before SetDesktopButtonStates and the first full
     * rebuild, which both read them.
     */
    public RepertorizationResultsDialog(int[] current_desktops, PrescriberView pw)
    {
        initComponents();
        
        // Errors while reading the current repertory are ignored, and the merge button keeps its
        // default visibility.
        try
        {
            MergeButton.setVisible(Database.getInstance().getCurrentRepertory().getCanEdit());
        }
        catch (Exception exc1)
        {
            
        }
        
        // Tooltips from the language table replace those loaded from the resource map in
        // initComponents.
        PolarityButton.setToolTipText(Language.getInstance().getText(678));
        
        AlwaysOnTopButton.setToolTipText(Language.getInstance().getText(595));
        SelectAllDesktopsButton.setToolTipText(Language.getInstance().getText(600));
        UnIgnoreButton.setToolTipText(Language.getInstance().getText(602));
        SortButton.setToolTipText(Language.getInstance().getText(673));
        Desktop1Button.setToolTipText(Language.getInstance().getText(56));
        Desktop2Button.setToolTipText(Language.getInstance().getText(57));
        Desktop3Button.setToolTipText(Language.getInstance().getText(58));
        Desktop4Button.setToolTipText(Language.getInstance().getText(59));
        Desktop5Button.setToolTipText(Language.getInstance().getText(60));

        DeleteSymptoms.setToolTipText(Language.getInstance().getText(491));
        MergeButton.setToolTipText(Language.getInstance().getText(485));
        
        NegativeFilterButton.setToolTipText(Language.getInstance().getText(488));
        PositiveFilterButton.setToolTipText(Language.getInstance().getText(487));

        VariableColumnWidths.setToolTipText(Language.getInstance().getText(492));
        // Variable column widths start switched on.
        VariableColumnWidths.setSelected(true);
        
        this.setTitle(Language.getInstance().getText(494));
        
        try
        {
            // The polarity toggle is hidden for repertories without polarities; an error reading
            // the repertory leaves it visible.
            if (!Database.getInstance().getCurrentRepertory().getPolaritiesInRepertory())
            {
                PolarityButton.setVisible(false);
            }
        }
        catch (Exception exc1)
        {
            
        }
        
        try
        {
            this.setIconImage(Icons.getInstance().getMainIcon());
        }
        catch (Exception exce)
        {
            
        }
        
        desktops=current_desktops;
        main_editor=pw;

        SetDesktopButtonStates();
        GenerateRepertorizationResults(-1,true);
        // The window width follows the main frame minus 20 pixels and the height starts at 500;
        // the dividers placed by the rebuild above used the earlier packed height.
        this.setSize(main_editor.getFrame().getWidth()-20,500);
    }

    /**
     * Applies the positive filter to the selected rows of the current pane, rebuilds only that
     * pane and refreshes the symptom tree; the two flags are the reverse of
     * NegativeFilterButtonClick's.
     */
    public void PositiveFilterButtonClick()
    {
        RepertorizationResults rep=GetResults(current_desktop);
        if (rep==null)
        {
            return;
        }
        java.util.ArrayList<SelectedSymptomItem> selected=GetSelectedSymptoms(rep,main_editor);
        
        main_editor.SetNegativePositiveFilter(selected,false, true);
        GenerateRepertorizationResults(current_desktop,true);
        main_editor.UpdateRemedySymptomsTree();
    }
    
    /**
     * Sets ignore on the whole selection by majority. E.g. 1 of 3 ignored sets ignore on all; 2 of
     * 3 or 2 of 4 ignored clears it on all; all ignored clears it, none ignored sets it.
     */
    public void UnIgnoreClick()
    {
        RepertorizationResults rep=GetResults(current_desktop);
        if (rep==null)
        {
            return;
        }
        java.util.ArrayList<SelectedSymptomItem> selected=GetSelectedSymptoms(rep,main_editor);
        
        // Null entries count as not ignored; unign_cnt is the rest of the selection.
        int ign_cnt=0;
        int unign_cnt=0;
        for (int x=0;x<selected.size();x++)
        {
            if (selected.get(x)!=null)
            if (selected.get(x).ignore)
            {
                ign_cnt++;
            }
        }
        unign_cnt=selected.size()-ign_cnt;
        
        boolean ignore=false;
        // An empty selection has ign_cnt equal to its size 0, so it takes this first branch with
        // ignore false.
        if (ign_cnt==selected.size())
        {
            ignore=false;
        }
        else
        if (ign_cnt==0)
        {
            ignore=true;
        }
        else
        if (ign_cnt!=0 && ign_cnt>=unign_cnt)
        {
            ignore=false;
        }
        else
        if (ign_cnt!=0 && ign_cnt<unign_cnt)
        {
            ignore=true;
        }
        
        // SetIgnoreFilter receives the whole selection with the one chosen value, so mixed
        // selections end up uniform.
        main_editor.SetIgnoreFilter(selected,ignore);
        GenerateRepertorizationResults(current_desktop,true);
        main_editor.UpdateRemedySymptomsTree();
    }
    
    /**
     * Applies the negative filter to the selected rows of the current pane, rebuilds that pane and
     * refreshes the symptom tree.
     */
    public void NegativeFilterButtonClick()
    {
        RepertorizationResults rep=GetResults(current_desktop);
        if (rep==null)
        {
            return;
        }
        java.util.ArrayList<SelectedSymptomItem> selected=GetSelectedSymptoms(rep,main_editor);

        main_editor.SetNegativePositiveFilter(selected,true, false);
        GenerateRepertorizationResults(current_desktop,true);
        main_editor.UpdateRemedySymptomsTree();
    }

    /**
     * Either un-merges or merges the selected symptoms of the current pane; un-merging takes
     * priority whenever any selected symptom counts as merged.
     */
    public void MergeButtonClick()
    {
        RepertorizationResults rep=GetResults(current_desktop);
        if (rep==null)
        {
            return;
        }
        java.util.ArrayList<SelectedSymptomItem> selected=GetSelectedSymptoms(rep,main_editor);
        boolean unmerge=false;
        // Any selected symptom with an empty combined_name is un-merged across the dialog's
        // desktops; if at least one was, no new merge happens.
        for (int x=0;x<selected.size();x++)
        {
            SelectedSymptomItem ssi=selected.get(x);
            if (ssi.combined_name!=null)
            if (ssi.combined_name.equals(""))
            {
                Database.getInstance().getFileManager().UnMergeSymptom(ssi.sym_name,GetDesktops());
                unmerge=true;
            }
        }
        if (unmerge)
        {
            GenerateRepertorizationResults(current_desktop,true);
            main_editor.UpdateRemedySymptomsTree();
            return;
        }

        // Nothing selected means no prompt and no change.
        if (selected.size()==0)
        {
            return;
        }
        // The first selected symptom's name is suggested. Cancel returns null and stops; an empty
        // answer shows message text 401 and stops.
        String rslt=UIUtils.showInputDialog(this,Language.getInstance().getText(400) + ": ",selected.get(0).sym_name);
        if (rslt==null)
        {
            return;
        }
        else
        {
            if (rslt.equals(""))
            {
                UIUtils.showMessageDialog(this,Language.getInstance().getText(401));
                return;
            }
        }
        
        // MergeSelectedSymptoms builds the combined item, which is then added to the main view's
        // desktops through the file manager.
        SelectedSymptomItem ssi=main_editor.MergeSelectedSymptoms(selected,rslt);

        Database.getInstance().getFileManager().AddItemToRepertorization(this,ssi,main_editor.GetDesktops(),false,false);
        
        // Marking the parts with the new name removes them from GetSelectedSymptoms' first pass,
        // which takes only null or empty combined_name.
        for (int x=0;x<selected.size();x++)
        {
            selected.get(x).combined_name=rslt;
        }
        
        GenerateRepertorizationResults(current_desktop,true);
        main_editor.UpdateRemedySymptomsTree();
        
        // Focus returns to this window after the input dialog.
        this.requestFocus();
    }

    /**
     * Builds the plain-text export: optional file name and description lines, then for desktops 0
     * to 4, whatever the dialog shows, a header row and one block per symptom. Lines end in CRLF.
     */
    public String generateRepertorization()
    {
        // This pane is never shown; it only supplies a ResultTable to the table generator.
        RepertorizationResults rr=new RepertorizationResults(-1,this);
        StringBuilder result = new StringBuilder();
        if (Database.getInstance().getFileManager().GetCurrentFileName()!=null && !Database.getInstance().getFileManager().GetCurrentFileName().isEmpty()) {
            result.append(Database.getInstance().getFileManager().GetCurrentFileName()).append("\r\n");
        }
        if (main_editor.getFileDescription()!=null && !main_editor.getFileDescription().isEmpty()) {
            result.append(main_editor.getFileDescription()).append("\r\n");
        }

	for (int x=0;x<5;x++)
        {
            int[] temp_desk=new int[1];
            temp_desk[0]=x;
            GenerateRemSymptomDialogTable rst=new GenerateRemSymptomDialogTable(rr.ResultTable,temp_desk,main_editor.GetSortByCol(),main_editor.GetSortAscending(),main_editor,selected_remedy,current_desktop);
            // Desktops whose generated table has only the label column have no result columns and
            // are left out.
            if (rst.columnNames.length<=1)            {
                continue;
            }

            int maxColumnCount=10; // at most 10 columns, fewer if the table has fewer
            if (rst.columnNames.length<maxColumnCount)
            {
                maxColumnCount=rst.columnNames.length;
            }

            // Header widths are kept so each cell can be padded to its column. E.g. names
            // [Symptom, Ab, Cde] print "Symptom  Ab  Cde  ", and each symptom's cell line starts
            // with 9 blanks, then one character per cell padded to 2 and 3 wide.
            int[] columnLengths=new int[maxColumnCount];
            for (int y=0;y<maxColumnCount;y++) {
                result.append(rst.columnNames[y]).append("  ");
                columnLengths[y]=rst.columnNames[y].length();
            }

            // Two CRLFs: the first ends the header line, the second leaves a blank line before the
            // first symptom.
            result.append("\r\n");

            result.append("\r\n");
            // The summary rows, which have no firstcol entry, are not printed. Each row prints its
            // symptom line, then one cell per column, with the label column skipped. A cell shows
            // only the first character of its text, padded to the width of its header. A null cell
            // prints as blanks.
            for (int i=0; i<rst.firstcol.length; ++i) if (rst.firstcol[i]!=null) {
                result.append(rst.firstcol[i]).append("\r\n");
                result.append(StringUtils.fillChars("", columnLengths[0] + 2, ' ', false));
                for (int y=1; y<maxColumnCount; ++y) {
                    String text = rst.data[i][y] == null ? "" : rst.data[i][y].substring(0, 1);
                    result.append(StringUtils.fillChars(text, columnLengths[y], ' ', false));
                    result.append("  ");
                }
                // Three CRLFs end each block: the cell line, then two blank lines.
                result.append("\r\n");
                result.append("\r\n");
                result.append("\r\n");
            }
        }
        return result.toString();
    }

    /**
     * Sets each result column's preferred width from its header text, measured in the table font,
     * for every pane.
     */
    public void VariableColumnWidths(boolean variable)
    {
        variable=true;
        
        if (variable)
        {
            for (int x=0;x<results.size();x++)
            {
                // Goes through all firstrow entries but the last.
                for (int y=0;y<results.get(x).firstrow.length-1;y++)
                {
                    String text=results.get(x).firstrow[y];
                    // Headers of four characters or fewer are measured as six spaces, giving short
                    // headers a common minimum width.
                    if (text.length()<=4)
                    {
                        text="      ";
                    }
                    int width=results.get(x).ResultTable.getTableHeader().getFontMetrics(results.get(x).ResultTable.getFont()).stringWidth(text);
                    width+=results.get(x).symptomSourceWidth;
                    // Width is (text width + symptomSourceWidth) times 1.5, truncated to int; e.g.
                    // 40 + 10 = 50 becomes 75.
                    width=(int)((double)width*1.5);
                    results.get(x).ResultTable.getColumnModel().getColumn(y).setPreferredWidth(width);
                }
            }
            
            return;
        }
        
        int max_size=0;
        for (int x=0;x<results.size();x++)
        {
            for (int y=0;y<results.get(x).firstrow.length-1;y++)
            {
                if (max_size==0)
                {
                    max_size=results.get(x).ResultTable.getTableHeader().getFontMetrics(results.get(x).ResultTable.getTableHeader().getFont()).stringWidth(results.get(x).firstrow[y]);
                }
                else
                if (max_size<results.get(x).ResultTable.getTableHeader().getFontMetrics(results.get(x).ResultTable.getTableHeader().getFont()).stringWidth(results.get(x).firstrow[y]))
                {
                    max_size=results.get(x).ResultTable.getTableHeader().getFontMetrics(results.get(x).ResultTable.getTableHeader().getFont()).stringWidth(results.get(x).firstrow[y]);
                }
            }
            max_size+=results.get(x).symptomSourceWidth;
        }
        max_size+=9;
        for (int x=0;x<results.size();x++)
        {
            for (int y=0;y<results.get(x).firstrow.length-1;y++)
            {
                results.get(x).ResultTable.getColumnModel().getColumn(y).setPreferredWidth(max_size);
            }
        }
    }
    
    /**
     * Deletes the selected rows' symptoms through the main view, then rebuilds the current pane
     * and refreshes the symptom tree.
     */
    public void DeleteButtonClick()
    {
        RepertorizationResults rep=GetResults(current_desktop);
        if (rep==null)
        {
            return;
        }
        java.util.ArrayList<SelectedSymptomItem> selected=GetSelectedSymptoms(rep,main_editor);

        main_editor.DeleteSelectedSymptomsFromRepertorization(selected,true);
        GenerateRepertorizationResults(current_desktop,true);
        main_editor.UpdateRemedySymptomsTree();
    }
    
    
    /**
     * Builds both toolbars and the split pane; each button forwards to a handler method below. The
     * window starts always on top, matching AlwaysOnTopButton's initial selected state.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        jToolBar1 = new javax.swing.JToolBar();
        Desktop1Button = new javax.swing.JToggleButton();
        Desktop2Button = new javax.swing.JToggleButton();
        Desktop3Button = new javax.swing.JToggleButton();
        Desktop4Button = new javax.swing.JToggleButton();
        Desktop5Button = new javax.swing.JToggleButton();
        SelectAllDesktopsButton = new javax.swing.JToggleButton();
        jSeparator3 = new javax.swing.JToolBar.Separator();
        DeleteSymptoms = new javax.swing.JButton();
        MergeButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        NegativeFilterButton = new javax.swing.JButton();
        PositiveFilterButton = new javax.swing.JButton();
        UnIgnoreButton = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        VariableColumnWidths = new javax.swing.JToggleButton();
        SortButton = new javax.swing.JButton();
        jSeparator4 = new javax.swing.JToolBar.Separator();
        PolarityButton = new javax.swing.JToggleButton();
        jButton1 = new javax.swing.JButton();
        MainSplitPane = new javax.swing.JSplitPane();
        jToolBar2 = new javax.swing.JToolBar();
        AlwaysOnTopButton = new javax.swing.JToggleButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        ResourceMap resourceMap = Application.getInstance(prescriber.PrescriberApp.class).getContext().getResourceMap(RepertorizationResultsDialog.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setAlwaysOnTop(true);
        setName("Form"); // NOI18N

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setName("jToolBar1"); // NOI18N

        Desktop1Button.setIcon(resourceMap.getIcon("Desktop1Button.icon")); // NOI18N
        Desktop1Button.setText(resourceMap.getString("Desktop1Button.text")); // NOI18N
        Desktop1Button.setToolTipText(resourceMap.getString("Desktop1Button.toolTipText")); // NOI18N
        Desktop1Button.setFocusable(false);
        Desktop1Button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        Desktop1Button.setName("Desktop1Button"); // NOI18N
        Desktop1Button.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Mouse presses open the desktop-name menu for buttons other than the left one; the action
        // listener handles the toggle itself.
        Desktop1Button.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                Desktop1ButtonMousePressed(evt);
            }
        });
        Desktop1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Desktop1ButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(Desktop1Button);

        Desktop2Button.setIcon(resourceMap.getIcon("Desktop2Button.icon")); // NOI18N
        Desktop2Button.setText(resourceMap.getString("Desktop2Button.text")); // NOI18N
        Desktop2Button.setToolTipText(resourceMap.getString("Desktop2Button.toolTipText")); // NOI18N
        Desktop2Button.setFocusable(false);
        Desktop2Button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        Desktop2Button.setName("Desktop2Button"); // NOI18N
        Desktop2Button.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        Desktop2Button.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                Desktop2ButtonMousePressed(evt);
            }
        });
        Desktop2Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Desktop2ButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(Desktop2Button);

        Desktop3Button.setIcon(resourceMap.getIcon("Desktop3Button.icon")); // NOI18N
        Desktop3Button.setText(resourceMap.getString("Desktop3Button.text")); // NOI18N
        Desktop3Button.setToolTipText(resourceMap.getString("Desktop3Button.toolTipText")); // NOI18N
        Desktop3Button.setFocusable(false);
        Desktop3Button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        Desktop3Button.setName("Desktop3Button"); // NOI18N
        Desktop3Button.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        Desktop3Button.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                Desktop3ButtonMousePressed(evt);
            }
        });
        Desktop3Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Desktop3ButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(Desktop3Button);

        Desktop4Button.setIcon(resourceMap.getIcon("Desktop4Button.icon")); // NOI18N
        Desktop4Button.setText(resourceMap.getString("Desktop4Button.text")); // NOI18N
        Desktop4Button.setToolTipText(resourceMap.getString("Desktop4Button.toolTipText")); // NOI18N
        Desktop4Button.setFocusable(false);
        Desktop4Button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        Desktop4Button.setName("Desktop4Button"); // NOI18N
        Desktop4Button.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        Desktop4Button.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                Desktop4ButtonMousePressed(evt);
            }
        });
        Desktop4Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Desktop4ButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(Desktop4Button);

        Desktop5Button.setIcon(resourceMap.getIcon("Desktop5Button.icon")); // NOI18N
        Desktop5Button.setText(resourceMap.getString("Desktop5Button.text")); // NOI18N
        Desktop5Button.setToolTipText(resourceMap.getString("Desktop5Button.toolTipText")); // NOI18N
        Desktop5Button.setFocusable(false);
        Desktop5Button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        Desktop5Button.setName("Desktop5Button"); // NOI18N
        Desktop5Button.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        Desktop5Button.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                Desktop5ButtonMousePressed(evt);
            }
        });
        Desktop5Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Desktop5ButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(Desktop5Button);

        SelectAllDesktopsButton.setIcon(resourceMap.getIcon("SelectAllDesktopsButton.icon")); // NOI18N
        SelectAllDesktopsButton.setText(resourceMap.getString("SelectAllDesktopsButton.text")); // NOI18N
        SelectAllDesktopsButton.setFocusable(false);
        SelectAllDesktopsButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        SelectAllDesktopsButton.setName("SelectAllDesktopsButton"); // NOI18N
        SelectAllDesktopsButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        SelectAllDesktopsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SelectAllDesktopsButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(SelectAllDesktopsButton);

        jSeparator3.setName("jSeparator3"); // NOI18N
        jToolBar1.add(jSeparator3);

        DeleteSymptoms.setIcon(resourceMap.getIcon("DeleteSymptoms.icon")); // NOI18N
        DeleteSymptoms.setText(resourceMap.getString("DeleteSymptoms.text")); // NOI18N
        DeleteSymptoms.setToolTipText(resourceMap.getString("DeleteSymptoms.toolTipText")); // NOI18N
        DeleteSymptoms.setFocusable(false);
        DeleteSymptoms.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        DeleteSymptoms.setName("DeleteSymptoms"); // NOI18N
        DeleteSymptoms.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        DeleteSymptoms.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                DeleteSymptomsActionPerformed(evt);
            }
        });
        jToolBar1.add(DeleteSymptoms);

        MergeButton.setIcon(resourceMap.getIcon("MergeButton.icon")); // NOI18N
        MergeButton.setText(resourceMap.getString("MergeButton.text")); // NOI18N
        MergeButton.setToolTipText(resourceMap.getString("MergeButton.toolTipText")); // NOI18N
        MergeButton.setFocusable(false);
        MergeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        MergeButton.setName("MergeButton"); // NOI18N
        MergeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        MergeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                MergeButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(MergeButton);

        jSeparator1.setName("jSeparator1"); // NOI18N
        jToolBar1.add(jSeparator1);

        NegativeFilterButton.setIcon(resourceMap.getIcon("NegativeFilterButton.icon")); // NOI18N
        NegativeFilterButton.setText(resourceMap.getString("NegativeFilterButton.text")); // NOI18N
        NegativeFilterButton.setToolTipText(resourceMap.getString("NegativeFilterButton.toolTipText")); // NOI18N
        NegativeFilterButton.setFocusable(false);
        NegativeFilterButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        NegativeFilterButton.setName("NegativeFilterButton"); // NOI18N
        NegativeFilterButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        NegativeFilterButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                NegativeFilterButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(NegativeFilterButton);

        PositiveFilterButton.setIcon(resourceMap.getIcon("PositiveFilterButton.icon")); // NOI18N
        PositiveFilterButton.setText(resourceMap.getString("PositiveFilterButton.text")); // NOI18N
        PositiveFilterButton.setToolTipText(resourceMap.getString("PositiveFilterButton.toolTipText")); // NOI18N
        PositiveFilterButton.setFocusable(false);
        PositiveFilterButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        PositiveFilterButton.setName("PositiveFilterButton"); // NOI18N
        PositiveFilterButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        PositiveFilterButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                PositiveFilterButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(PositiveFilterButton);

        UnIgnoreButton.setIcon(resourceMap.getIcon("UnIgnoreButton.icon")); // NOI18N
        UnIgnoreButton.setText(resourceMap.getString("UnIgnoreButton.text")); // NOI18N
        UnIgnoreButton.setFocusable(false);
        UnIgnoreButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        UnIgnoreButton.setName("UnIgnoreButton"); // NOI18N
        UnIgnoreButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        UnIgnoreButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                UnIgnoreButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(UnIgnoreButton);

        jSeparator2.setName("jSeparator2"); // NOI18N
        jToolBar1.add(jSeparator2);

        VariableColumnWidths.setIcon(resourceMap.getIcon("VariableColumnWidths.icon")); // NOI18N
        VariableColumnWidths.setText(resourceMap.getString("VariableColumnWidths.text")); // NOI18N
        VariableColumnWidths.setToolTipText(resourceMap.getString("VariableColumnWidths.toolTipText")); // NOI18N
        VariableColumnWidths.setFocusable(false);
        VariableColumnWidths.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        VariableColumnWidths.setName("VariableColumnWidths"); // NOI18N
        VariableColumnWidths.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        VariableColumnWidths.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                VariableColumnWidthsActionPerformed(evt);
            }
        });
        jToolBar1.add(VariableColumnWidths);

        SortButton.setIcon(resourceMap.getIcon("SortButton.icon")); // NOI18N
        SortButton.setText(resourceMap.getString("SortButton.text")); // NOI18N
        SortButton.setFocusable(false);
        SortButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        SortButton.setName("SortButton"); // NOI18N
        SortButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        SortButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SortButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(SortButton);

        jSeparator4.setName("jSeparator4"); // NOI18N
        jToolBar1.add(jSeparator4);

        PolarityButton.setIcon(resourceMap.getIcon("PolarityButton.icon")); // NOI18N
        PolarityButton.setText(resourceMap.getString("PolarityButton.text")); // NOI18N
        PolarityButton.setFocusable(false);
        PolarityButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        PolarityButton.setName("PolarityButton"); // NOI18N
        PolarityButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        PolarityButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                PolarityButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(PolarityButton);

        jButton1.setIcon(resourceMap.getIcon("printRepetorizationButton.icon")); // NOI18N
        jButton1.setText(resourceMap.getString("printRepetorizationButton.text")); // NOI18N
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton1.setName("printRepetorizationButton"); // NOI18N
        jButton1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // This toolbar button runs the text export through jButton1ActionPerformed.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        MainSplitPane.setName("MainSplitPane"); // NOI18N

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setName("jToolBar2"); // NOI18N

        AlwaysOnTopButton.setIcon(resourceMap.getIcon("AlwaysOnTopButton.icon")); // NOI18N
        AlwaysOnTopButton.setSelected(true);
        AlwaysOnTopButton.setText(resourceMap.getString("AlwaysOnTopButton.text")); // NOI18N
        AlwaysOnTopButton.setFocusable(false);
        AlwaysOnTopButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        AlwaysOnTopButton.setName("AlwaysOnTopButton"); // NOI18N
        AlwaysOnTopButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        AlwaysOnTopButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AlwaysOnTopButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(AlwaysOnTopButton);

        // The wide toolbar and the small always-on-top toolbar share the top row, and
        // MainSplitPane fills the rest of the window.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(MainSplitPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 669, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(jToolBar1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 639, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jToolBar2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(jToolBar2, 0, 0, Short.MAX_VALUE)
                    .add(jToolBar1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(MainSplitPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE))
        );
        pack();
    }//GEN-END:initComponents

    /**
     * Exports generateRepertorization's text to a file chosen in the cases folder. ".txt" is
     * appended when missing, compared case-insensitively, so "case.TXT" stays as is and "case"
     * becomes "case.txt". A write failure shows message text 373.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        String output = this.generateRepertorization();
        JFileChooser fc = new JFileChooser();
            fc.setFileFilter(new FileFilters().getTextFilter());
            fc.setCurrentDirectory(new File(ProgramFolder.getProgramFolder() + "cases"));
            int result = fc.showSaveDialog(this);
            if (result != JFileChooser.CANCEL_OPTION) {
                String file = fc.getSelectedFile().getPath();
                try {
                    if (!file.toLowerCase().endsWith(".txt")) {
                        file += ".txt";
                    }
                    FileUtils.WriteFile(file, output, true);
                } catch (Exception exc) {
                    UIUtils.showMessageDialog(this, Language.getInstance().getText(373));
                }
            }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * The toggle has already flipped when this runs. A count of 0 means the last selected desktop
     * was just turned off, so it is turned back on and nothing else happens; otherwise desktop 0
     * is added or removed.
     */
    private void Desktop1ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_Desktop1ButtonActionPerformed
        if (GetSelectedDesktopNumber()==0)
        {
            this.Desktop1Button.setSelected(true);
            return;
        }
        this.DesktopButtonClick(0,this.Desktop1Button.isSelected());
    }//GEN-LAST:event_Desktop1ButtonActionPerformed

    /**
     * Same guard as Desktop1ButtonActionPerformed, for desktop 1.
     */
    private void Desktop2ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_Desktop2ButtonActionPerformed
        if (GetSelectedDesktopNumber()==0)
        {
            this.Desktop2Button.setSelected(true);
            return;
        }
        this.DesktopButtonClick(1,this.Desktop2Button.isSelected());
    }//GEN-LAST:event_Desktop2ButtonActionPerformed

    /**
     * Same guard, for desktop 2.
     */
    private void Desktop3ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_Desktop3ButtonActionPerformed
        if (GetSelectedDesktopNumber()==0)
        {
            this.Desktop3Button.setSelected(true);
            return;
        }
        this.DesktopButtonClick(2,this.Desktop3Button.isSelected());
    }//GEN-LAST:event_Desktop3ButtonActionPerformed

    /**
     * Same guard, for desktop 3.
     */
    private void Desktop4ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_Desktop4ButtonActionPerformed
        if (GetSelectedDesktopNumber()==0)
        {
            this.Desktop4Button.setSelected(true);
            return;
        }
        this.DesktopButtonClick(3,this.Desktop4Button.isSelected());
    }//GEN-LAST:event_Desktop4ButtonActionPerformed

    /**
     * Same guard, for desktop 4.
     */
    private void Desktop5ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_Desktop5ButtonActionPerformed
        if (GetSelectedDesktopNumber()==0)
        {
            this.Desktop5Button.setSelected(true);
            return;
        }
        this.DesktopButtonClick(4,this.Desktop5Button.isSelected());
    }//GEN-LAST:event_Desktop5ButtonActionPerformed

    private void DeleteSymptomsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DeleteSymptomsActionPerformed
        DeleteButtonClick();
    }//GEN-LAST:event_DeleteSymptomsActionPerformed

    /**
     * After merging, the case is repertorized again, as the popup's merge command does.
     */
    private void MergeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_MergeButtonActionPerformed
        MergeButtonClick();
        main_editor.RepertorizeCase(main_editor.GetDesktops());
    }//GEN-LAST:event_MergeButtonActionPerformed

    private void NegativeFilterButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_NegativeFilterButtonActionPerformed
        this.NegativeFilterButtonClick();
        main_editor.RepertorizeCase(main_editor.GetDesktops());
    }//GEN-LAST:event_NegativeFilterButtonActionPerformed

    private void PositiveFilterButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_PositiveFilterButtonActionPerformed
        this.PositiveFilterButtonClick();
        main_editor.RepertorizeCase(main_editor.GetDesktops());
    }//GEN-LAST:event_PositiveFilterButtonActionPerformed

    /**
     * Widths are recomputed right away; a full rebuild follows only when the toggle was switched
     * on.
     */
    private void VariableColumnWidthsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_VariableColumnWidthsActionPerformed
        VariableColumnWidths(VariableColumnWidths.isSelected());
        if (VariableColumnWidths.isSelected())
        {
            GenerateRepertorizationResults(-1,true);
        }
    }//GEN-LAST:event_VariableColumnWidthsActionPerformed

    private void PrintButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_PrintButtonActionPerformed
    }//GEN-LAST:event_PrintButtonActionPerformed

    /**
     * Hides any open desktop-name menu; for any button other than the left one, builds it for
     * desktop 1 and shows it at the click point. Desktop numbers here count from 1, unlike
     * DesktopButtonClick.
     */
    private void Desktop1ButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_Desktop1ButtonMousePressed
        PrescriberViewPopupMenus.getPopupMenu_DesktopName().setVisible(false);
        if (evt.getButton() == MouseEvent.BUTTON1) {
        } else {
            main_editor.CreateDesktopPopup(1);
            PrescriberViewPopupMenus.getPopupMenu_DesktopName().show(this.Desktop1Button, evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_Desktop1ButtonMousePressed

    /**
     * Same as the first desktop's handler, with number 2.
     */
    private void Desktop2ButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_Desktop2ButtonMousePressed
        PrescriberViewPopupMenus.getPopupMenu_DesktopName().setVisible(false);
        if (evt.getButton() == MouseEvent.BUTTON1) {
        } else {
            main_editor.CreateDesktopPopup(2);
            PrescriberViewPopupMenus.getPopupMenu_DesktopName().show(this.Desktop2Button, evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_Desktop2ButtonMousePressed

    /**
     * Same as the first desktop's handler, with number 3.
     */
    private void Desktop3ButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_Desktop3ButtonMousePressed
        PrescriberViewPopupMenus.getPopupMenu_DesktopName().setVisible(false);
        if (evt.getButton() == MouseEvent.BUTTON1) {
        } else {
            main_editor.CreateDesktopPopup(3);
            PrescriberViewPopupMenus.getPopupMenu_DesktopName().show(this.Desktop3Button, evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_Desktop3ButtonMousePressed

    /**
     * Same as the first desktop's handler, with number 4.
     */
    private void Desktop4ButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_Desktop4ButtonMousePressed
        PrescriberViewPopupMenus.getPopupMenu_DesktopName().setVisible(false);
        if (evt.getButton() == MouseEvent.BUTTON1) {
        } else {
            main_editor.CreateDesktopPopup(4);
            PrescriberViewPopupMenus.getPopupMenu_DesktopName().show(this.Desktop4Button, evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_Desktop4ButtonMousePressed

    /**
     * Same as the first desktop's handler, with number 5.
     */
    private void Desktop5ButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_Desktop5ButtonMousePressed
        PrescriberViewPopupMenus.getPopupMenu_DesktopName().setVisible(false);
        if (evt.getButton() == MouseEvent.BUTTON1) {
        } else {
            main_editor.CreateDesktopPopup(5);
            PrescriberViewPopupMenus.getPopupMenu_DesktopName().show(this.Desktop5Button, evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_Desktop5ButtonMousePressed

    private void AlwaysOnTopButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_AlwaysOnTopButtonActionPerformed
        // Keeps the window's always-on-top state equal to the toggle.
        this.setAlwaysOnTop(AlwaysOnTopButton.isSelected());
    }//GEN-LAST:event_AlwaysOnTopButtonActionPerformed

    /**
     * The select-all toggle passes -1, which leaves desktops unchanged; the rebuild reads the
     * toggle's new state and switches between one combined pane and one pane per desktop.
     */
    private void SelectAllDesktopsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SelectAllDesktopsButtonActionPerformed
        this.DesktopButtonClick(-1,this.SelectAllDesktopsButton.isSelected());
    }//GEN-LAST:event_SelectAllDesktopsButtonActionPerformed

    /**
     * Sets or clears ignore by majority (see UnIgnoreClick), then the case is repertorized again.
     */
    private void UnIgnoreButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_UnIgnoreButtonActionPerformed
        UnIgnoreClick();
        main_editor.RepertorizeCase(main_editor.GetDesktops());
    }//GEN-LAST:event_UnIgnoreButtonActionPerformed

    /**
     * Builds the sort menu fresh on every click. The item for the active sort column is bold and
     * carries the direction text 717 or 718; its action command is the bare caption text, because
     * the listener compares commands with those texts. E.g. sorted by column 0 ascending, the
     * third item reads text 669 plus " [" + text 717 + " ]".
     */
    private void SortButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SortButtonActionPerformed
        if (PopupMenu_Sort!=null)
        {
            PopupMenu_Sort.setVisible(false);
        }
        PopupMenu_Sort=new JPopupMenu();
        
        String asc_text=" [";
        if (main_editor.GetSortAscending())
        {
            asc_text+=Language.getInstance().getText(717)+" ]";
        }
        else
        {
            asc_text+=Language.getInstance().getText(718)+" ]";
        }


        JMenuItem mi;
        if (main_editor.GetSortByCol()==2)
        {
            mi=new JMenuItem(Language.getInstance().getText(667)+asc_text);
        }
        else
        {
            mi=new JMenuItem(Language.getInstance().getText(667));
        }
        if (main_editor.GetSortByCol()==2)
        {
            if (Language.getInstance().getBold()!=Font.PLAIN)
            {
                mi.setFont(new Font(mi.getFont().getFontName(),Language.getInstance().getBold(), mi.getFont().getSize()));
            }
        }
        mi.setActionCommand(Language.getInstance().getText(667));
        mi.addActionListener(PopupMenu_SymptomListener);
        PopupMenu_Sort.add(mi);
        
        if (main_editor.GetSortByCol()==1)
        {
            mi=new JMenuItem(Language.getInstance().getText(668)+asc_text);
        }
        else
        {
            mi=new JMenuItem(Language.getInstance().getText(668));
        }

        if (main_editor.GetSortByCol()==1)
        {
            if (Language.getInstance().getBold()!=Font.PLAIN)
            {
                mi.setFont(new Font(mi.getFont().getFontName(),Language.getInstance().getBold(), mi.getFont().getSize()));
            }
        }
        mi.setActionCommand(Language.getInstance().getText(668));
        mi.addActionListener(PopupMenu_SymptomListener);
        PopupMenu_Sort.add(mi);

        
        if (main_editor.GetSortByCol()==0)
        {
            mi=new JMenuItem(Language.getInstance().getText(669)+asc_text);
        }
        else
        {
            mi=new JMenuItem(Language.getInstance().getText(669));
        }
        if (main_editor.GetSortByCol()==0)
        {
            if (Language.getInstance().getBold()!=Font.PLAIN)
            {
                mi.setFont(new Font(mi.getFont().getFontName(),Language.getInstance().getBold(), mi.getFont().getSize()));
            }
        }
        mi.setActionCommand(Language.getInstance().getText(669));
        mi.addActionListener(PopupMenu_SymptomListener);
        PopupMenu_Sort.add(mi);

        
        // Shown at a small offset inside the sort button.
        PopupMenu_Sort.show(SortButton,5,5);
    }//GEN-LAST:event_SortButtonActionPerformed

    private void PolarityButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_PolarityButtonActionPerformed
        // The polarity choice is saved in the configuration before the rebuild, which then shows
        // every selected desktop with the new setting.
        Configuration.getInstance().setPolaritiesRepertorization(PolarityButton.isSelected());
        UpdateData(false);
    }//GEN-LAST:event_PolarityButtonActionPerformed

    private JToggleButton AlwaysOnTopButton;
    private JButton DeleteSymptoms;
    private JToggleButton Desktop1Button;
    private JToggleButton Desktop2Button;
    private JToggleButton Desktop3Button;
    private JToggleButton Desktop4Button;
    private JToggleButton Desktop5Button;
    private JSplitPane MainSplitPane;
    private JButton MergeButton;
    private JButton NegativeFilterButton;
    private JToggleButton PolarityButton;
    private JButton PositiveFilterButton;
    private JToggleButton SelectAllDesktopsButton;
    private JButton SortButton;
    private JButton UnIgnoreButton;
    private JToggleButton VariableColumnWidths;
    private JButton jButton1;
    private JToolBar.Separator jSeparator1;
    private JToolBar.Separator jSeparator2;
    private JToolBar.Separator jSeparator3;
    private JToolBar.Separator jSeparator4;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
}
