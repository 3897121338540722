/*
 * Keeps three application-wide Swing popup menus in static fields and hands them out through
 * getters. The remedy-name menu is null until initPopupMenu_RemedyName runs. The repertory-tree
 * menu is one fixed instance that its init method only empties. The desktop-name menu is rebuilt
 * by CreateDesktopPopup with two items, and each item's action command carries the desktop number
 * so a single listener can serve every desktop.
 */
package prescriber.datastructures;

import common.Language;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PrescriberViewPopupMenus
{
	/** POPUP MENU FOR REMEDY NAMES */
	private static JPopupMenu PopupMenu_RemedyName;
	/** POPUP MENU WHICH HANDLES REPERTORY TREE */
	private static final JPopupMenu PopupMenu_RepertoryTree = new JPopupMenu();

	/** POPUP MENU WHICH HANDLES DESKTOP RENAME */
	public static JPopupMenu PopupMenu_DesktopName = new JPopupMenu();
	//--------------------------------------------------------------------------------------------------------------------------------
	public static JPopupMenu getPopupMenu_DesktopName()
	{
		return(PopupMenu_DesktopName);
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------
	public static void initPopupMenu_RemedyName()
	{
		// Replaces the menu rather than clearing it, so a menu fetched through the getter earlier
		// is no longer the one returned afterwards; before the first call the getter returns null.
		PopupMenu_RemedyName = new JPopupMenu();		
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------
	public static void initPopupMenu_RepertoryTree()
	{
		// The field is final, so this empties the same instance in place and references to it held
		// elsewhere stay valid.
		PopupMenu_RepertoryTree.removeAll();
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------
	public static JPopupMenu getPopupMenu_RemedyName()
	{
		return(PopupMenu_RemedyName);
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------
	public static JPopupMenu getPopupMenu_RepertoryTree()
	{
		return(PopupMenu_RepertoryTree);
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------
	public static void CreateDesktopPopup(final int desktop_nr,final ActionListener MainMenu_Listener)
	{
		// A fresh menu on every call; the getter returns only the latest one, and menus fetched
		// before keep their old items.
		PopupMenu_DesktopName = new JPopupMenu();
		JMenuItem mi;
						
		//rename pane
		mi = new JMenuItem(Language.getInstance().getText(462));
		// The desktop number is appended so the shared listener can tell desktops apart, e.g.
		// desktop 2 yields the commands "rename2" and "ddc2".
		mi.setActionCommand("rename" + desktop_nr);
		mi.addActionListener(MainMenu_Listener); 
		PopupMenu_DesktopName.add(mi);
		PopupMenu_DesktopName.addSeparator();
		
		mi = new JMenuItem(Language.getInstance().getText(463));
		mi.setActionCommand("ddc" + desktop_nr);
		mi.addActionListener(MainMenu_Listener); 
		PopupMenu_DesktopName.add(mi);
	}	
}
