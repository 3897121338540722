/*
 * Builds and drives the main window. The constructor initialises Database, the notes and the
 * current repertory, and initComponents builds the repertory list, the rubric tree with its search
 * bar and book view, the case tree with five desktops, the quick results table and the menus. Menu
 * items, tool buttons and the shared popups send action command strings through MainMenu_Listener
 * to ProcessCommand. The case lives in Database's file manager; a change to it is followed by
 * UpdateRemedySymptomsTree and RepertorizeCase with the desktops from GetDesktops. Searches go
 * through UpdateSymptomTree, which also keeps the history behind the previous and next buttons.
 */
package prescriber;

import common.Configuration;
import common.Constants;
import common.Language;
import common.ProgramFolder;
import common.datastructures.SearchPreset;
import common.icons.Icons;
import common.utils.UIUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;
import org.tallavel.log.Log;

import prescriber.datastructures.HighlightData;
import prescriber.datastructures.PrescriberViewPopupMenus;
import prescriber.datastructures.RemSymptomTreePopupMenu;
import prescriber.listeners.PrescriberViewEventListener;
import prescriber.listeners.SymptomTreeExpandNode;
import prescriber.listeners.SymptomTreeMouseListener;
import prescriber.listeners.SymptomTreeMouseMotionListener;
import prescriber.listeners.SymptomTreeScrollPaneAdjustmentListener;
import prescriber.listeners.SymptomTreeSelectionListener;
import prescriber.listeners.SymptomTreeWillExpandListener;

import repertory.Database;
import repertory.RepertorisationResult;
import repertory.Repertory;
import repertory.datastructures.Notes;
import repertory.datastructures.SearchHistory;
import repertory.remSymptom.SelectedRemSymptom;
import repertory.symptom.SearchSymptom;
import repertory.symptom.SelectedSymptomItem;
import repertory.symptom.Symptom;

import ui.QuickRepertorizationTableModel;

/**
 * The application's main frame: the repertory list, the rubric tree with its search bar and book
 * view, the case (repertorization desktops) and the quick repertorization table.
 */
public class PrescriberView extends FrameView implements PrescriberViewEventListener {

    /** Where a drag onto the case tree started. */
    public static enum DRAG_SOURCE { SYMPTOM_TREE, BOOK_VIEW, GENERIC_SYMPTOMTREE }

    public JTree SymptomTree;
    public JTree RemSymptomsTree;
    public BookView SymptomTreeBook = null;
    public JLabel SymptomCntLabel;
    public JLabel ReferencesCntLabel;
    /**
     * The repertories a search covers; each of the three scope toggle buttons sets it when
     * clicked, and searches read it.
     */
    public SearchPreset.SEARCH_PRESET search_in_repertories = SearchPreset.SEARCH_PRESET.SEARCH_IN_CURRENT_REPERTORY;
    /**
     * True while the rubric tree holds search results rather than the whole repertory; set from
     * UpdateSymptomTree's return value.
     */
    public boolean symptom_tree_contains_search_results = false;
    /**
     * The tree a GENERIC_SYMPTOMTREE drag started from; DropSymptoms adds its selection.
     */
    public JTree dragged_tree = null;
    public ArrayList<HighlightData> table_highlights = null;

    /**
     * Set by the drag starters through setDragSource and read once by DropSymptoms, which resets
     * it to null.
     */
    private DRAG_SOURCE drag_source = null;
    private String file_description = "";
    private String file_header = "";
    /**
     * Quick table column the results are sorted by, 0 remedy, 1 count, 2 value as RepertorizeCase
     * fills them; it starts on value, descending.
     */
    private int sort_by_col = 2;
    private boolean sort_ascending = false;
    /**
     * Searches made on the main tree and the index of the one shown, -1 when empty; entries after
     * the shown one are dropped when a new search is added.
     */
    private final ArrayList<SearchHistory> search_history = new ArrayList<SearchHistory>();
    private int search_history_pos = -1;
    private SymptomTreeHintForm hint_form = null;
    private Timer symptomTreeHintTimer = null;
    /**
     * Last pointer position over the rubric tree, read when the hover timer fires.
     */
    private Point hint_point = null;
    /**
     * True when the application reports demo mode, which adds a demo note to the title and status
     * bar.
     */
    private final boolean demo;

    /** Handles the commands of the menus and of the popups that take the main listener. */
    private final ActionListener MainMenu_Listener = new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
            ProcessCommand(e.getActionCommand());
        }
    };

    public PrescriberView(final SingleFrameApplication app) {
        super(app);
        demo = app instanceof PrescriberApp && ((PrescriberApp) app).isDemo();
        final String dir = ProgramFolder.getProgramFolder();
        // Database has to exist before the steps below, which read it for the repertory, the
        // popups, the components and the case.
        Database.init(dir + PrescriberApp.REPERTORY_LIST_FILE, dir + PrescriberApp.MM_LIST_FILE, dir, this);
        try {
            // A notes file that cannot be read is logged and startup goes on.
            Notes.init(dir).readNotes();
        } catch (final Exception e) {
            Log.writeException(e);
        }
        // The configured default repertory becomes current only if Database knows its name;
        // otherwise the current repertory is left as Database.init set it.
        final int def = Database.getInstance().getRepertoryIndex(Configuration.getInstance().GetDefaultRepertoryName());
        if (def != -1) {
            Database.getInstance().setCurrentRepertory(null, def);
        }
        // The rubric display options are static on Symptom, so they apply to every tree that shows
        // rubrics.
        Symptom.displayRemedyCount = Configuration.getInstance().getDisplaySymptomRemedyCount();
        Symptom.displaySymptomId = Configuration.getInstance().getDisplaySymptomRemedyID();
        // The case tree popup is given the main listener, so its commands reach ProcessCommand
        // like menu items do.
        RemSymptomTreePopupMenu.init(MainMenu_Listener, this);
        PrescriberViewPopupMenus.initPopupMenu_RemedyName();
        initComponents();
        // The empty case is created only after initComponents, so the view handed to the file
        // manager is fully built.
        Database.getInstance().getFileManager().CreateNewFile(this);
        // These refresh steps need the components; the current repertory is opened last, after the
        // list and its state are up to date.
        UpdateRepertoryCheckBoxSplitter();
        UpdateRepertoryTree();
        UpdateRepertoryEditStatus();
        OpenCurrentRepertory();
        if (demo) {
            displayStatusMessage(Language.getInstance().getText(465) + " " + Language.getInstance().getText(466));
        }
    }

    private void initComponents() {
        final Language l = Language.getInstance();
        final JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setName("mainPanel"); // NOI18N

        // repertory list with its popup and the check boxes of the search scope
        RepertoryList = new JList<String>();
        RepertoryList.setName("RepertoryList"); // NOI18N
        RepertoryList.setToolTipText(l.getText(716));
        RepertoryList.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent evt) {
                RepertoryListMouseClicked(evt);
            }
        });
        final JPopupMenu rp = PrescriberViewPopupMenus.getPopupMenu_RepertoryTree();
        // The repertory popup comes from a shared holder, so its items are added only while it is
        // still empty; a second build would otherwise list every command twice.
        if (rp.getComponentCount() == 0) {
            AddMenuItem(rp, l.getText(472), "ImportRepertory");
            AddMenuItem(rp, l.getText(473), "ImportAllRepertories");
            AddMenuItem(rp, l.getText(474), "RemoveRepertory");
            AddMenuItem(rp, l.getText(475), "DefaultRepertory");
        }
        RepertoryCheckBoxPanel = new JPanel();
        RepertoryCheckBoxPanel.setLayout(new BoxLayout(RepertoryCheckBoxPanel, BoxLayout.Y_AXIS));
        RepertoryCheckBoxPanel.setToolTipText(l.getText(336));
        final JSplitPane repertorySplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(RepertoryList), new JScrollPane(RepertoryCheckBoxPanel));
        repertorySplit.setResizeWeight(0.6);

        // search bar
        SearchEdit = new JTextField();
        SearchEdit.setName("SearchEdit"); // NOI18N
        SearchEdit.setToolTipText(l.getText(334));
        SearchEdit.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(final KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    PerformSearch();
                }
            }
        });
        final JToolBar searchToolBar = new JToolBar();
        searchToolBar.setFloatable(false);
        // Previous and next are kept so their enabled state can follow the history position.
        PreviousButton = AddToolButton(searchToolBar, "<", l.getText(331), "PreviousSearch");
        NextButton = AddToolButton(searchToolBar, ">", l.getText(332), "NextSearch");
        AddToolButton(searchToolBar, "^", l.getText(333), "DisplayTree");
        AddToolButton(searchToolBar, "+", l.getText(554), "SearchNewWindow");
        // The group keeps one scope selected at a time; the current-repertory button starts
        // selected to match the field's starting value.
        final ButtonGroup scopeGroup = new ButtonGroup();
        SearchCurrentButton = AddScopeButton(searchToolBar, scopeGroup, "C", l.getText(307), SearchPreset.SEARCH_PRESET.SEARCH_IN_CURRENT_REPERTORY);
        SearchAllButton = AddScopeButton(searchToolBar, scopeGroup, "A", l.getText(308), SearchPreset.SEARCH_PRESET.SEARCH_IN_ALL_REPERTORIES);
        SearchSelectedButton = AddScopeButton(searchToolBar, scopeGroup, "S", l.getText(309), SearchPreset.SEARCH_PRESET.SEARCH_IN_SELECTED_REPERTORIES);
        SearchCurrentButton.setSelected(true);
        final JPanel searchPanel = new JPanel(new BorderLayout());
        searchPanel.add(SearchEdit, BorderLayout.CENTER);
        searchPanel.add(searchToolBar, BorderLayout.EAST);

        // rubric tree and its book view
        SymptomTree = new JTree(new DefaultMutableTreeNode("Results"));
        SymptomTree.setName("SymptomTree"); // NOI18N
        SymptomTree.setRootVisible(false);
        SymptomTree.setShowsRootHandles(true);
        SymptomTree.setDragEnabled(true);
        SymptomTree.setCellRenderer(GetSymptomTreeRenderer());
        final int size = Configuration.getInstance().GetMainSymptomTreeFontSize();
        // -1 means no stored size, and the tree keeps the look and feel's font.
        if (size != -1) {
            SymptomTree.setFont(new Font(SymptomTree.getFont().getName(), SymptomTree.getFont().getStyle(), size));
        }
        SymptomTree.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(final KeyEvent evt) {
                SymptomTreeKeyPressed(evt);
            }
        });
        SymptomTree.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            @Override
            public void mouseMoved(final MouseEvent evt) {
                // Each move stores the point and restarts the one-shot timer, so the hint appears
                // only once the pointer has rested for the start delay.
                hint_point = evt.getPoint();
                symptomTreeHintTimer.restart();
            }
        });
        symptomTreeHintTimer = new Timer(Constants.SYMPTOMTREE_HINT_START_DELAY, new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                DisplayHoverHint();
            }
        });
        symptomTreeHintTimer.setRepeats(false);
        SymptomTreeScrollPane = new JScrollPane(SymptomTree);
        SymptomTreeScrollPane.getVerticalScrollBar().addAdjustmentListener(new SymptomTreeScrollPaneAdjustmentListener(this));
        SymptomTreePanel = new JPanel(new BorderLayout());
        SymptomTreePanel.add(SymptomTreeScrollPane, BorderLayout.CENTER);
        SymptomTreePanel.addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentResized(final java.awt.event.ComponentEvent evt) {
                // The book view is resized only while it is the panel's content; when the plain
                // tree is shown the book is not in the panel.
                if (SymptomTreeBook != null && SymptomTreeBook.getParent() == SymptomTreePanel) {
                    SymptomTreeBook.UpdateView(SymptomTreePanel.getWidth(), SymptomTreePanel.getHeight());
                    SymptomTreeBook.repaint();
                }
            }
        });
        SymptomCntLabel = new JLabel();
        ReferencesCntLabel = new JLabel();
        CommentsArea = new JTextArea(3, 20);
        CommentsArea.setEditable(false);
        CommentsArea.setLineWrap(true);
        final JPanel countPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        countPanel.add(SymptomCntLabel);
        countPanel.add(ReferencesCntLabel);
        final JPanel treeSide = new JPanel(new BorderLayout());
        treeSide.add(searchPanel, BorderLayout.NORTH);
        treeSide.add(SymptomTreePanel, BorderLayout.CENTER);
        final JPanel treeBottom = new JPanel(new BorderLayout());
        treeBottom.add(countPanel, BorderLayout.NORTH);
        treeBottom.add(new JScrollPane(CommentsArea), BorderLayout.CENTER);
        treeSide.add(treeBottom, BorderLayout.SOUTH);

        // the case: desktops, case tree, its buttons and the quick results
        RemSymptomsTree = new JTree(new DefaultMutableTreeNode("Results"));
        RemSymptomsTree.setName("RemSymptomsTree"); // NOI18N
        RemSymptomsTree.setRootVisible(false);
        RemSymptomsTree.setCellRenderer(GetSymptomTreeRenderer());
        RemSymptomsTree.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent evt) {
                RemSymptomsTreeMouseClicked(evt);
            }
        });
        RemSymptomsTree.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(final KeyEvent evt) {
                // Delete and F5 both remove the selected case rubrics and refresh the case tree
                // and results.
                if (evt.getKeyCode() == KeyEvent.VK_DELETE || evt.getKeyCode() == KeyEvent.VK_F5) {
                    DeleteSelectedSymptomsFromRepertorization(null, true);
                }
            }
        });
        // Drops are accepted as copies without reading the transferred data; what gets added is
        // decided by drag_source, set when the drag began.
        new DropTarget(RemSymptomsTree, DnDConstants.ACTION_COPY, new DropTargetAdapter() {
            @Override
            public void drop(final DropTargetDropEvent dtde) {
                dtde.acceptDrop(DnDConstants.ACTION_COPY);
                DropSymptoms();
                dtde.dropComplete(true);
            }
        });
        final JToolBar desktopToolBar = new JToolBar();
        desktopToolBar.setFloatable(false);
        // Five desktops; the toggles are not in a button group, so several can be active at once,
        // and their tooltips are five consecutive language texts.
        for (int x = 0; x < 5; x++) {
            // nr copies the loop index so each listener and key binding keeps its own desktop
            // number.
            final int nr = x;
            DesktopButtons[x] = new JToggleButton(String.valueOf(x + 1));
            DesktopButtons[x].setToolTipText(l.getText(349 + x));
            DesktopButtons[x].addMouseListener(new java.awt.event.MouseAdapter() {
                @Override
                public void mouseClicked(final MouseEvent evt) {
                    DesktopButtonMouseClicked(evt, nr);
                }
            });
            // Ctrl+1 to Ctrl+5 make that desktop the only active one, from anywhere in the window.
            BindKey(DesktopButtons[x], "ctrl " + (x + 1), () -> SetDesktops(new int[]{nr}));
            desktopToolBar.add(DesktopButtons[x]);
        }
        // Desktop 1 starts active, matching the fallback of GetDesktops.
        DesktopButtons[0].setSelected(true);
        final JToolBar caseToolBar = new JToolBar();
        caseToolBar.setFloatable(false);
        AddToolButton(caseToolBar, "+", l.getText(337), "Add_Symptom");
        AddToolButton(caseToolBar, "-", l.getText(343), "Delete_symptom");
        final JButton merge = AddToolButton(caseToolBar, "M", l.getText(344), "Merge_symptoms");
        // F7 clicks the merge button, so the key runs exactly the button's command.
        BindKey(merge, "F7", merge::doClick);
        AddToolButton(caseToolBar, "P", l.getText(345), "Positive_Filter");
        AddToolButton(caseToolBar, "N", l.getText(346), "Negative_Filter");
        AddToolButton(caseToolBar, "R", l.getText(347), "Repertorize");
        AddToolButton(caseToolBar, "F", l.getText(348), "FullResults");
        final JPanel caseTop = new JPanel(new BorderLayout());
        caseTop.add(desktopToolBar, BorderLayout.NORTH);
        caseTop.add(caseToolBar, BorderLayout.SOUTH);
        // The table starts with no rows; RepertorizeCase replaces its model on every refresh.
        QuickTable = new JTable(new QuickRepertorizationTableModel(null, QuickColumns()));
        QuickTable.setName("QuickTable"); // NOI18N
        QuickTable.setToolTipText(l.getText(715));
        QuickTable.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent evt) {
                QuickTableMouseClicked(evt);
            }
        });
        QuickTable.getTableHeader().addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent evt) {
                final int col = QuickTable.columnAtPoint(evt.getPoint());
                // Clicking the sorted column reverses the order; a new column starts ascending
                // only for the remedy column 0, and descending for count and value. E.g. from
                // value descending, a click on value gives value ascending, then a click on remedy
                // gives names A to Z.
                if (col == sort_by_col) {
                    sort_ascending = !sort_ascending;
                } else {
                    sort_by_col = col;
                    sort_ascending = col == 0;
                }
                // The results are computed again, because the sort is applied while the rows are
                // built.
                RepertorizeCase(GetDesktops());
            }
        });
        final JSplitPane caseSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(RemSymptomsTree), new JScrollPane(QuickTable));
        caseSplit.setResizeWeight(0.6);
        final JPanel casePanel = new JPanel(new BorderLayout());
        casePanel.add(caseTop, BorderLayout.NORTH);
        casePanel.add(caseSplit, BorderLayout.CENTER);

        final JSplitPane rightSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeSide, casePanel);
        rightSplit.setResizeWeight(0.6);
        final JSplitPane mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, repertorySplit, rightSplit);
        mainSplit.setDividerLocation(180);
        mainPanel.add(mainSplit, BorderLayout.CENTER);
        StatusLabel = new JLabel(" ");
        StatusLabel.setName("StatusLabel"); // NOI18N
        mainPanel.add(StatusLabel, BorderLayout.SOUTH);

        // These listeners are added only now, since the mouse listener also takes the case tree,
        // which exists from here on.
        SymptomTree.addTreeWillExpandListener(new SymptomTreeWillExpandListener(SymptomTree));
        SymptomTree.addMouseListener(new SymptomTreeMouseListener(SymptomTree, RemSymptomsTree, this));
        SymptomTree.addMouseMotionListener(new SymptomTreeMouseMotionListener(SymptomTree, this));
        SymptomTree.addTreeSelectionListener(new SymptomTreeSelectionListener(SymptomTree, this));

        // menus
        final JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu(l.getText(246));
        AddMenuItem(menu, l.getText(247), "NewCase");
        AddMenuItem(menu, l.getText(248), "OpenCase");
        RecentMenu = new JMenu(l.getText(327));
        menu.add(RecentMenu);
        AddMenuItem(menu, l.getText(249), "SaveCase");
        AddMenuItem(menu, l.getText(250), "SaveCaseAs");
        menu.addSeparator();
        AddMenuItem(menu, l.getText(254), "Exit");
        menuBar.add(menu);
        menu = new JMenu(l.getText(255));
        AddMenuItem(menu, l.getText(258), "Add_Symptom").setAccelerator(KeyStroke.getKeyStroke("F4"));
        AddMenuItem(menu, l.getText(259), "AddMerged").setAccelerator(KeyStroke.getKeyStroke("F12"));
        AddMenuItem(menu, l.getText(260), "Delete_symptom");
        AddMenuItem(menu, l.getText(291), "Add Comment").setAccelerator(KeyStroke.getKeyStroke("alt C"));
        menuBar.add(menu);
        menu = new JMenu(l.getText(285));
        AddMenuItem(menu, l.getText(289), "Display_Additions");
        AddMenuItem(menu, l.getText(292), "PreviousSearch").setAccelerator(KeyStroke.getKeyStroke("alt PAGE_DOWN"));
        AddMenuItem(menu, l.getText(293), "NextSearch").setAccelerator(KeyStroke.getKeyStroke("alt PAGE_UP"));
        AddMenuItem(menu, l.getText(294), "DisplayTree").setAccelerator(KeyStroke.getKeyStroke("alt BACK_SPACE"));
        AddMenuItem(menu, l.getText(554), "SearchNewWindow");
        BookViewMenuItem = new JCheckBoxMenuItem(l.getText(608) + " " + l.getText(609));
        // The book view item is a check box; ShowBookView reads its state when the command
        // arrives.
        BookViewMenuItem.setActionCommand("BookView");
        BookViewMenuItem.addActionListener(MainMenu_Listener);
        menu.add(BookViewMenuItem);
        menuBar.add(menu);
        menu = new JMenu(l.getText(295));
        AddMenuItem(menu, l.getText(472), "ImportRepertory");
        AddMenuItem(menu, l.getText(473), "ImportAllRepertories");
        AddMenuItem(menu, l.getText(474), "RemoveRepertory");
        AddMenuItem(menu, l.getText(Language.prescriberview_menu_repertories_save), "SaveRepertory");
        AddMenuItem(menu, l.getText(Language.prescriberview_menu_repertories_save_as), "SaveRepertoryAs");
        AddMenuItem(menu, l.getText(475), "DefaultRepertory");
        menuBar.add(menu);
        menu = new JMenu(l.getText(310));
        AddMenuItem(menu, l.getText(287), "MMBrowser");
        AddMenuItem(menu, l.getText(286), "ReversedMM");
        menuBar.add(menu);
        menu = new JMenu(l.getText(311));
        AddMenuItem(menu, l.getText(312), "Repertorize");
        AddMenuItem(menu, l.getText(313), "FullResults");
        menuBar.add(menu);

        setComponent(mainPanel);
        setMenuBar(menuBar);
        getFrame().setPreferredSize(new Dimension(1000, 700));
        // A main icon that cannot be loaded is ignored and the default icon stays.
        try {
            getFrame().setIconImage(Icons.getInstance().getMainIcon());
        } catch (final Exception e) {
        }
        // The frame never closes itself; leaving goes through the application's exit, whose
        // listener can refuse.
        getFrame().setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        getApplication().addExitListener(new org.jdesktop.application.Application.ExitListener() {
            @Override
            public boolean canExit(final java.util.EventObject event) {
                // The case question comes first; && stops there when it is cancelled, so the
                // repertory questions come only once the case is settled.
                return AskSaveChanges() && AskSaveRepertoryChanges();
            }

            @Override
            public void willExit(final java.util.EventObject event) {
            }
        });
        // The recent files menu is filled from the configuration here and again after each case
        // open or save.
        UpdateRecentFiles();
    }

    /**
     * Takes any JComponent so both menus and popup menus can receive the item, and returns it so
     * callers can add an accelerator.
     */
    private JMenuItem AddMenuItem(final JComponent menu, final String text, final String command) {
        final JMenuItem mi = new JMenuItem(text);
        mi.setActionCommand(command);
        mi.addActionListener(MainMenu_Listener);
        menu.add(mi);
        return mi;
    }

    private JButton AddToolButton(final JToolBar bar, final String text, final String tooltip, final String command) {
        final JButton b = new JButton(text);
        b.setToolTipText(tooltip);
        b.setActionCommand(command);
        b.addActionListener(MainMenu_Listener);
        bar.add(b);
        return b;
    }

    /** Runs action on this key wherever the focus is in the window: the keys that the texts of buttons name. */
    private static void BindKey(final JComponent c, final String key, final Runnable action) {
        // The key string names both the input map entry and the action, so two keys bound on one
        // component keep two separate actions.
        c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(key), key);
        c.getActionMap().put(key, new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                action.run();
            }
        });
    }

    /**
     * A scope button only sets search_in_repertories; the tree shown is not refreshed, and the
     * next search uses the new scope.
     */
    private JToggleButton AddScopeButton(final JToolBar bar, final ButtonGroup group, final String text, final String tooltip, final SearchPreset.SEARCH_PRESET preset) {
        final JToggleButton b = new JToggleButton(text);
        b.setToolTipText(tooltip);
        b.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                search_in_repertories = preset;
            }
        });
        group.add(b);
        bar.add(b);
        return b;
    }

    /**
     * Column titles of the quick table, in the order RepertorizeCase fills the columns: remedy
     * abbreviation, count, value.
     */
    private static String[] QuickColumns() {
        return new String[]{Language.getInstance().getText(356), Language.getInstance().getText(357), Language.getInstance().getText(358)};
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    // commands of the menus, tool bars and popups

    private void ProcessCommand(final String cmd) {
        final Language l = Language.getInstance();
        // Dispatches on the action command string; names compare exactly, and the prefixed ones
        // carry a number or a path after the prefix. Any exception is logged, so a failing command
        // ends here rather than propagating into the event thread.
        try {
            if (cmd.equals("Merge_symptoms")) {
                MergeRemSymptomsTreeSelection();
            } else if (cmd.equals("Add Comment")) {
                final Symptom s = GetSelectedSymptom(SymptomTree);
                if (s != null && Database.getInstance().getCurrentRepertory() != null) {
                    final CommentDialog cd = new CommentDialog(getFrame(), true, Database.getInstance().getCurrentRepertory(), s, this);
                    cd.setLocationRelativeTo(getFrame());
                    cd.setVisible(true);
                }
            } else if (cmd.startsWith("rename")) {
                // rename and ddc carry the desktop number counted from 1, as the desktop popups
                // build them; e.g. "rename3" renames desktop index 2.
                final int nr = Integer.parseInt(cmd.substring("rename".length()));
                final String name = UIUtils.showInputDialog(getFrame(), l.getText(462), GetDesktopName(nr - 1));
                if (name != null) {
                    Database.getInstance().getFileManager().SetDesktopNames(name, nr - 1);
                    UpdateDesktopButtons();
                }
            } else if (cmd.startsWith("ddc")) {
                Database.getInstance().getFileManager().DeleteDesktopContents(Integer.parseInt(cmd.substring("ddc".length())) - 1);
                UpdateRemedySymptomsTree();
                RepertorizeCase(GetDesktops());
            } else if (cmd.equals("Add_Symptom")) {
                AddSelectedItemsToRemSymptomTree(null, null, -1, null, null, null);
            } else if (cmd.equals("AddMerged")) {
                final ArrayList<SelectedSymptomItem> items = AddSelectedItemsList(SymptomTree);
                // With nothing selected in the rubric tree no name is asked and nothing is added.
                if (items.size() == 0) {
                    return;
                }
                // The name offered is the first selected rubric's; cancelling the dialog adds
                // nothing.
                final String name = UIUtils.showInputDialog(getFrame(), l.getText(400) + ": ", items.get(0).sym_name);
                if (name != null) {
                    MergeAndAdd(items, name);
                }
            } else if (cmd.equals("Delete_symptom")) {
                DeleteSelectedSymptomsFromRepertorization(null, true);
            } else if (cmd.equals("Positive_Filter") || cmd.equals("Negative_Filter")) {
                // The two filter commands share one call, with exactly one of the two flags true
                // for each.
                SetNegativePositiveFilter(null, cmd.equals("Negative_Filter"), cmd.equals("Positive_Filter"));
                UpdateRemedySymptomsTree();
                RepertorizeCase(GetDesktops());
            } else if (cmd.equals("Repertorize")) {
                RepertorizeCase(GetDesktops());
            } else if (cmd.equals("FullResults")) {
                final RepertorizationResultsDialog rrd = new RepertorizationResultsDialog(GetDesktops(), this);
                rrd.setLocationRelativeTo(getFrame());
                rrd.setVisible(true);
            } else if (cmd.equals("Display_Additions")) {
                ProcessF1KeyPress(SymptomTree);
            } else if (cmd.equals("PreviousSearch")) {
                // Out-of-range positions are ignored by ShowSearchHistory, so these do nothing at
                // the ends of the history.
                ShowSearchHistory(search_history_pos - 1);
            } else if (cmd.equals("NextSearch")) {
                ShowSearchHistory(search_history_pos + 1);
            } else if (cmd.equals("DisplayTree")) {
                DisplayTree();
            } else if (cmd.equals("SearchNewWindow")) {
                OpenSearchNewWindow();
            } else if (cmd.equals("BookView")) {
                ShowBookView(BookViewMenuItem.isSelected());
            } else if (cmd.equals("ImportRepertory")) {
                final JFileChooser fc = new JFileChooser(ProgramFolder.getProgramFolder());
                if (fc.showOpenDialog(getFrame()) == JFileChooser.APPROVE_OPTION) {
                    final String rslt = Database.getInstance().addRepertory(fc.getSelectedFile().getAbsolutePath());
                    if (rslt != null) {
                        UIUtils.showMessageDialog(getFrame(), rslt);
                    }
                    UpdateRepertoryTree();
                }
            } else if (cmd.equals("ImportAllRepertories")) {
                final JFileChooser fc = new JFileChooser(ProgramFolder.getProgramFolder());
                fc.setDialogTitle(l.getText(448));
                fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                if (fc.showOpenDialog(getFrame()) == JFileChooser.APPROVE_OPTION) {
                    UIUtils.showMessageDialog(getFrame(), Database.getInstance().searchAndImportAllRepertories(fc.getSelectedFile().getAbsolutePath()));
                    UpdateRepertoryTree();
                }
            } else if (cmd.equals("RemoveRepertory")) {
                // Remove and default act on the list's selected row, which need not be the current
                // repertory.
                if (RepertoryList.getSelectedIndex() != -1) {
                    RemoveRepertory(RepertoryList.getSelectedIndex());
                }
            } else if (cmd.equals("SaveRepertory")) {
                ShowSaveErrors(Database.getInstance().saveCurrentRepertory(null));
            } else if (cmd.equals("SaveRepertoryAs")) {
                final JFileChooser fc = new JFileChooser(ProgramFolder.getProgramFolder());
                fc.setFileFilter(new FileNameExtensionFilter("*.rd", "rd"));
                if (fc.showSaveDialog(getFrame()) == JFileChooser.APPROVE_OPTION) {
                    ShowSaveErrors(Database.getInstance().saveCurrentRepertory(fc.getSelectedFile().getAbsolutePath()));
                }
            } else if (cmd.equals("DefaultRepertory")) {
                if (RepertoryList.getSelectedIndex() != -1) {
                    // The choice is stored by name, which the constructor looks up again at the
                    // next start.
                    Configuration.getInstance().SetDefaultRepertoryName(RepertoryList.getSelectedValue());
                    SetCurrentRepertory(RepertoryList.getSelectedIndex());
                }
            } else if (cmd.equals("MMBrowser")) {
                MateriaMedicaBrowser.showRemedy(this, null);
            } else if (cmd.equals("ReversedMM")) {
                OpenReversedMM(null);
            } else if (cmd.equals("NewCase")) {
                // New, open and recent ask about unsaved changes first; a cancel leaves the case
                // as it is.
                if (AskSaveChanges()) {
                    Database.getInstance().getFileManager().CloseFile(this);
                    RepertorizeCase(GetDesktops());
                }
            } else if (cmd.equals("OpenCase")) {
                final JFileChooser fc = new JFileChooser(ProgramFolder.getProgramFolder() + Constants.CASES_FOLDER);
                // AskSaveChanges runs before the chooser, and && skips the chooser when the user
                // cancelled.
                if (AskSaveChanges() && fc.showOpenDialog(getFrame()) == JFileChooser.APPROVE_OPTION) {
                    OpenCase(fc.getSelectedFile().getAbsolutePath());
                }
            } else if (cmd.startsWith("Recent:")) {
                if (AskSaveChanges()) {
                    // The full path follows the prefix, as UpdateRecentFiles builds it.
                    OpenCase(cmd.substring("Recent:".length()));
                }
            } else if (cmd.equals("SaveCase")) {
                SaveCase(false);
            } else if (cmd.equals("SaveCaseAs")) {
                SaveCase(true);
            } else if (cmd.equals("Exit")) {
                getApplication().exit();
            }
        } catch (final Exception ex) {
            Log.writeException(ex);
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    // repertories (list, current one, search scope)

    /** Rebuilds the check boxes of the repertories to search in (scope "selected"). */
    public void UpdateRepertoryCheckBoxSplitter() {
        // Returns at once when called before initComponents has built the panel.
        if (RepertoryCheckBoxPanel == null) {
            return;
        }
        RepertoryCheckBoxPanel.removeAll();
        for (final String name : Database.getInstance().getRepertoryNames()) {
            final JCheckBox cb = new JCheckBox(name);
            // A box is ticked when the configured preset names that repertory.
            cb.setSelected(Configuration.getInstance().GetPreset() != null && Configuration.getInstance().GetPreset().contains(name));
            RepertoryCheckBoxPanel.add(cb);
        }
        RepertoryCheckBoxPanel.revalidate();
        RepertoryCheckBoxPanel.repaint();
        UpdateRepertoryTree();
    }

    /** The repertories whose check box is ticked. */
    public ArrayList<String> GetCheckedRepertories() {
        final ArrayList<String> result = new ArrayList<String>();
        for (final Component c : RepertoryCheckBoxPanel.getComponents()) {
            // Every child of the panel is a check box, as UpdateRepertoryCheckBoxSplitter fills
            // it, so the cast holds.
            if (((JCheckBox) c).isSelected()) {
                result.add(((JCheckBox) c).getText());
            }
        }
        return result;
    }

    /** Rebuilds the list of repertories and marks the current one. */
    public void UpdateRepertoryTree() {
        if (RepertoryList == null) {
            return;
        }
        RepertoryList.setListData(Database.getInstance().getRepertoryNames().toArray(new String[0]));
        if (Database.getInstance().getCurrentRepertory() != null) {
            RepertoryList.setSelectedIndex(Database.getInstance().getCurrentRepertoryIndex());
        }
    }

    /** Edit actions follow the current repertory's permission. */
    public void UpdateRepertoryEditStatus() {
        final Repertory rep = Database.getInstance().getCurrentRepertory();
        if (BookViewMenuItem != null) {
            BookViewMenuItem.setEnabled(rep != null);
        }
    }

    public void setBookViewEnabled(final boolean enabled) {
        // A book view being shown is switched off before the item is disabled, so it cannot stay
        // on screen with no way to turn it off.
        if (!enabled && BookViewMenuItem.isSelected()) {
            BookViewMenuItem.setSelected(false);
            ShowBookView(false);
        }
        BookViewMenuItem.setEnabled(enabled);
    }

    public void ClearSearchHistory() {
        search_history.clear();
        search_history_pos = -1;
        UpdateHistoryButtons();
    }

    /** Makes the repertory with this index of the list the current one and shows its tree. */
    public void SetCurrentRepertory(final int index) {
        Database.getInstance().setCurrentRepertory(getFrame(), index);
        OpenCurrentRepertory();
    }

    private void OpenCurrentRepertory() {
        final Repertory rep = Database.getInstance().getCurrentRepertory();
        // Opening a repertory resets the history, the search field and the results flag, since all
        // of them belong to the previous tree.
        ClearSearchHistory();
        UpdateRepertoryTree();
        UpdateRepertoryEditStatus();
        SearchEdit.setText("");
        symptom_tree_contains_search_results = false;
        // The old book view is taken out of the panel and its threads stopped before it is
        // dropped.
        if (SymptomTreeBook != null) {
            SymptomTreePanel.remove(SymptomTreeBook);
            SymptomTreeBook.StopThreads();
            SymptomTreeBook = null;
        }
        if (rep == null) {
            SymptomTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("Results")));
            setBookViewEnabled(false);
            return;
        }
        rep.setComponentOrientation(SymptomTree);
        rep.setComponentOrientation(SearchEdit);
        SymptomTreeBook = BookView.getBookView(this);
        // The book view is offered only for left-to-right repertories.
        setBookViewEnabled(!rep.getRightToLeftAlignment());
        getFrame().setTitle(Constants.OpenRepTitle + " - " + rep.getRepertoryName() + (demo ? " - " + Language.getInstance().getText(764) : ""));
        UpdateSymptomTree(SymptomTree, SymptomTreeBook, null, false, SymptomCntLabel, ReferencesCntLabel, search_in_repertories, null, rep);
    }

    /** Removes the repertory with this index from the list (and from the list file). */
    public void RemoveRepertory(final int index) {
        // Whether the removed one is current is decided before removal, because the indexes shift
        // afterwards.
        final boolean current = index == Database.getInstance().getCurrentRepertoryIndex();
        Database.getInstance().removeRepertory(getFrame(), index);
        if (current) {
            OpenCurrentRepertory();
        }
        UpdateRepertoryTree();
    }

    private void RepertoryListMouseClicked(final MouseEvent evt) {
        final int idx = RepertoryList.locationToIndex(evt.getPoint());
        // Any button but the left selects the row under the pointer and opens the repertory popup;
        // a left double click on a row makes that repertory current.
        if (evt.getButton() != MouseEvent.BUTTON1) {
            if (idx != -1) {
                RepertoryList.setSelectedIndex(idx);
            }
            PrescriberViewPopupMenus.getPopupMenu_RepertoryTree().show(RepertoryList, evt.getX(), evt.getY());
        } else if (evt.getClickCount() > 1 && idx != -1) {
            SetCurrentRepertory(idx);
        }
    }

    public SearchPreset.SEARCH_PRESET GetSearchInrepertories() {
        return search_in_repertories;
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    // rubric tree and search

    private void DisplayTree() {
        SearchEdit.setText("");
        // The whole tree returns -1, so the results flag always ends false here.
        symptom_tree_contains_search_results = UpdateSymptomTree(SymptomTree, SymptomTreeBook, null, false, SymptomCntLabel, ReferencesCntLabel, search_in_repertories, null, Database.getInstance().getCurrentRepertory()) > 0;
    }

    /** "Explore rubric (F3)": the whole tree, with the rubric of this name opened at its place and selected. */
    public void ExploreRubric(final String name) {
        if (name == null) {
            return;
        }
        DisplayTree();
        UIUtils.SelectSymptomTreeNode(name, SymptomTree);
    }

    private void PerformSearch() {
        // A blank field becomes null, which shows the whole tree and, returning before the history
        // step, is never recorded.
        final String text = SearchEdit.getText().trim().equals("") ? null : SearchEdit.getText();
        final int temp = UpdateSymptomTree(SymptomTree, SymptomTreeBook, text, true, SymptomCntLabel, ReferencesCntLabel, search_in_repertories, null, Database.getInstance().getCurrentRepertory());
        // A result of 0, no repertory open, leaves the flag as it was.
        if (temp > 0) {
            symptom_tree_contains_search_results = true;
        } else if (temp < 0) {
            symptom_tree_contains_search_results = false;
        }
    }

    /**
     * Fills the tree (and the book view) with the whole repertory (search null), the rubric of an
     * exact name in quotes, or the rubrics found for the phrases separated by ';' in the
     * repertories of the scope. Returns 1 for search results, -1 for the plain tree, 0 when
     * nothing changed. A search with add_to_history on the main tree goes into the history.
     */
    public int UpdateSymptomTree(final JTree tree, final BookView book, final String search, final boolean add_to_history, final JLabel sym_cnt, final JLabel ref_cnt, final SearchPreset.SEARCH_PRESET scope, final ArrayList<String> sel_reps, final Repertory rep) {
        // With no repertory nothing is touched and 0 is returned.
        if (rep == null) {
            return 0;
        }
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Results");
        if (search == null) {
            new SymptomTreeExpandNode(rep).addChildrenToTreeNode(-1, root, false);
            tree.setModel(new DefaultTreeModel(root));
            sym_cnt.setText("");
            ref_cnt.setText("");
            if (book != null) {
                book.SetFirstSymID(-1);
            }
            return -1;
        }
        final ArrayList<SearchSymptom> results = new ArrayList<SearchSymptom>();
        // Text wrapped in double quotes is looked up as one exact rubric name in rep only,
        // whatever the scope; e.g. "Mind" in quotes looks up Mind. A lone quote character has
        // length 1 and goes to the phrase search instead.
        if (search.length() > 1 && search.startsWith("\"") && search.endsWith("\"")) {
            final int id = rep.getSymptomManager().GetSymptomIndex(search.substring(1, search.length() - 1));
            if (id != -1) {
                final SearchSymptom ss = rep.getSymptomManager().GetSymptom(id).getSearchSymptom();
                ss.repertory = rep;
                results.add(ss);
            }
        } else {
            final ArrayList<Integer> reps = new ArrayList<Integer>();
            if (scope == SearchPreset.SEARCH_PRESET.SEARCH_IN_ALL_REPERTORIES) {
                for (int x = 0; x < Database.getInstance().getRepertoryCount(); x++) {
                    reps.add(x);
                }
            } else if (scope == SearchPreset.SEARCH_PRESET.SEARCH_IN_SELECTED_REPERTORIES) {
                // sel_reps, when given, takes the place of the ticked check boxes.
                for (final String name : sel_reps != null ? sel_reps : GetCheckedRepertories()) {
                    reps.add(Database.getInstance().getRepertoryIndex(name));
                }
            } else {
                reps.add(Database.getInstance().getRepertoryIndex(rep.getRepertoryName()));
            }
            // Names Database does not know give -1 and are removed before searching.
            reps.removeIf(idx -> idx == -1);
            // The repertory name is appended to each result only when more than one repertory is
            // searched.
            SearchSymptom.displayRepertoryName = reps.size() > 1;
            for (final int idx : reps) {
                final ArrayList<SearchSymptom> found = new ArrayList<SearchSymptom>();
                // Phrases are split on ';' and searched one by one per repertory; a rubric found
                // by two phrases in the same repertory is kept once, at its first place, e.g.
                // "head; pain" lists the head rubrics, then the pain rubrics not already listed.
                for (final String phrase : search.split(";")) {
                    if (phrase.trim().equals("")) {
                        continue;
                    }
                    for (final SearchSymptom ss : Database.getInstance().searchRepertory(phrase.trim(), null, idx, Configuration.getInstance().getSearchInSynonymsRepertory())) {
                        if (!found.contains(ss)) {
                            found.add(ss);
                        }
                    }
                }
                results.addAll(found);
            }
        }
        int refs = 0;
        for (final SearchSymptom ss : results) {
            ss.setFraction_name(Utils.FilterRepertorizationSymptomName(ss.repertory, ss.getSymName()) + (SearchSymptom.displayRepertoryName ? " (" + ss.repertory.getRepertoryName() + ")" : ""));
            final DefaultMutableTreeNode node = new DefaultMutableTreeNode(ss);
            // Each result node gets its sub-rubrics, and its reference count is added to the total
            // shown in the second label.
            new SymptomTreeExpandNode(ss.repertory).addChildrenToTreeNode(ss.getId(), node, true);
            refs += ss.repertory.getSymptomReferenceManager().GetSymptomReferenceCnt(ss.getId());
            root.add(node);
        }
        tree.setModel(new DefaultTreeModel(root));
        sym_cnt.setText(results.size() + " " + Language.getInstance().getText(446));
        ref_cnt.setText(refs + " " + Language.getInstance().getText(447));
        if (book != null) {
            book.SetSearchResults(results, false);
        }
        // Only searches on the main tree enter the history; when the user has stepped back, the
        // later entries are cut first, e.g. history [a, b, c] shown at a, then search d, gives [a,
        // d] at position 1.
        if (add_to_history && tree == SymptomTree) {
            while (search_history.size() > search_history_pos + 1) {
                search_history.remove(search_history.size() - 1);
            }
            search_history.add(new SearchHistory(search, sym_cnt.getText(), ref_cnt.getText()));
            search_history_pos = search_history.size() - 1;
            UpdateHistoryButtons();
        }
        return 1;
    }

    private void ShowSearchHistory(final int pos) {
        // Positions outside the history are ignored, which stops Previous at the first entry and
        // Next at the last.
        if (pos < 0 || pos >= search_history.size()) {
            return;
        }
        search_history_pos = pos;
        SearchEdit.setText(search_history.get(pos).getSearchPhrase());
        // The search is replayed with add_to_history false, so stepping through the history does
        // not change it.
        symptom_tree_contains_search_results = UpdateSymptomTree(SymptomTree, SymptomTreeBook, search_history.get(pos).getSearchPhrase(), false, SymptomCntLabel, ReferencesCntLabel, search_in_repertories, null, Database.getInstance().getCurrentRepertory()) > 0;
        UpdateHistoryButtons();
    }

    private void UpdateHistoryButtons() {
        if (PreviousButton != null) {
            // Previous needs an entry before the shown one, Next one after it; both are off for an
            // empty history at position -1.
            PreviousButton.setEnabled(search_history_pos > 0);
            NextButton.setEnabled(search_history_pos < search_history.size() - 1);
        }
    }

    public void OpenSearchNewWindow() {
        if (Database.getInstance().getCurrentRepertory() == null) {
            return;
        }
        final SearchResultDialog srd = new SearchResultDialog(this, Database.getInstance().getCurrentRepertory());
        srd.setLocationRelativeTo(getFrame());
        srd.setVisible(true);
    }

    private void ShowBookView(final boolean show) {
        // The panel holds either the book view or the tree's scroll pane, never both.
        SymptomTreePanel.removeAll();
        if (show && SymptomTreeBook != null) {
            SymptomTreePanel.add(SymptomTreeBook, BorderLayout.CENTER);
            SymptomTreePanel.revalidate();
            // The book is laid out at the panel's current size, as the resize listener also does
            // later.
            SymptomTreeBook.UpdateView(SymptomTreePanel.getWidth(), SymptomTreePanel.getHeight());
            SymptomTreeBook.requestFocus();
        } else {
            SymptomTreePanel.add(SymptomTreeScrollPane, BorderLayout.CENTER);
        }
        SymptomTreePanel.revalidate();
        SymptomTreePanel.repaint();
    }

    private void SymptomTreeKeyPressed(final KeyEvent evt) {
        // Alt+Up and Alt+Down grow or shrink the font by one step and store the new size for the
        // next start; plain Enter adds the selection to the case, and F1 shows the remedies.
        if (evt.isAltDown() && (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN)) {
            UIUtils.ChangeFont(SymptomTree, evt.getKeyCode() == KeyEvent.VK_UP ? 1 : -1);
            Configuration.getInstance().SetMainSymptomTreeFontSize(SymptomTree.getFont().getSize());
        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            AddSelectedItemsToRemSymptomTree(null, null, -1, null, null, null);
        } else if (evt.getKeyCode() == KeyEvent.VK_F1) {
            ProcessF1KeyPress(SymptomTree);
        }
    }

    /** The renderer of the rubric trees: leaf, group, cross-reference and footnote icons. */
    public TreeCellRenderer GetSymptomTreeRenderer() {
        // Each call makes a new renderer with its own icon cache, so each tree given one keeps its
        // icons separately.
        return new DefaultTreeCellRenderer() {
            private static final long serialVersionUID = 1L;
            // Icons.getImage copies the image on every call, so each icon is made once per renderer
            private final HashMap<Integer, ImageIcon> icons = new HashMap<Integer, ImageIcon>();

            @Override
            public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean sel, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                final Object o = ((DefaultMutableTreeNode) value).getUserObject();
                int icon = -1;
                if (o instanceof Symptom) {
                    final Symptom s = (Symptom) o;
                    final boolean comment = s.getSymComment() != null && !s.getSymComment().equals("");
                    if (s.is_crossreference) {
                        icon = leaf ? Icons.TREE_LEAF_REF : Icons.TREE_GROUP_REF;
                    } else if (leaf) {
                        icon = comment ? Icons.TREE_LEAF_COMMENT : Icons.TREE_LEAF;
                    } else {
                        icon = comment ? Icons.TREE_GROUP_COMMENT : Icons.TREE_GROUP;
                    }
                } else if (o instanceof SelectedSymptomItem) {
                    final SelectedSymptomItem ssi = (SelectedSymptomItem) o;
                    // For case items a positive filter takes precedence over a negative one, which
                    // takes precedence over ignore.
                    icon = ssi.positive_filter ? Icons.TREE_POSITIVE : ssi.negative_filter ? Icons.TREE_NEGATIVE : ssi.ignore ? Icons.TREE_LEAF_RED : Icons.TREE_LEAF;
                }
                if (icon != -1) {
                    setIcon(icons.computeIfAbsent(icon, i -> new ImageIcon(Icons.getInstance().getImage(i))));
                }
                return this;
            }
        };
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    // hints, status bar, drag and drop

    public void displayStatusMessage(final String text) {
        StatusLabel.setText(text);
    }

    public void setActiveCommentsMessage(final String symptom, final String comment) {
        // An empty or null comment clears the area; otherwise the rubric name heads the comment.
        CommentsArea.setText(comment == null || comment.equals("") ? "" : symptom + ":\n" + comment);
        CommentsArea.setCaretPosition(0);
    }

    /** Shows the rubric obj with its remedies in the hint form at screen (x, y); a null obj hides it. */
    public void SetToolTip(final int x, final int y, final JComponent jc, final Object obj, final boolean showNotToolTip, final boolean stopRepainting) {
        // A null obj closes only a non-modal hint form; a form still open is closed before a new
        // one is built.
        if (obj == null || Database.getInstance().getCurrentRepertory() == null) {
            symptomTreeHintFormCloseHintDialog();
            return;
        }
        CloseHintForm();
        final Symptom s = (Symptom) obj;
        // The book view is packed into the form first and laid out at the size pack gave it, then
        // given the rubric as its only result.
        final BookView bv = BookView.getBookView(this);
        hint_form = new SymptomTreeHintForm(bv, showNotToolTip, !showNotToolTip);
        bv.setOwner(hint_form);
        bv.setPreferredSize(new Dimension(420, 300));
        hint_form.getContentPane().setLayout(new BorderLayout());
        hint_form.getContentPane().add(bv, BorderLayout.CENTER);
        hint_form.setTitle(Utils.FilterRepertorizationSymptomName(s.repertory, s.getSymName()));
        hint_form.pack();
        bv.UpdateView(bv.getWidth(), bv.getHeight());
        final ArrayList<SearchSymptom> list = new ArrayList<SearchSymptom>();
        list.add(s.getSearchSymptom());
        bv.SetSearchResults(list, false);
        hint_form.setLocation(x, y);
        hint_form.setVisible(true);
    }

    private void DisplayHoverHint() {
        // The timer can fire after the tree was hidden or before any move; both show nothing.
        if (hint_point == null || !SymptomTree.isShowing()) {
            return;
        }
        final TreePath tp = SymptomTree.getPathForLocation(hint_point.x, hint_point.y);
        // Only nodes holding a rubric get a hint; the form opens 20 pixels right of and 10 below
        // the pointer, converted to screen coordinates.
        if (tp != null && ((DefaultMutableTreeNode) tp.getLastPathComponent()).getUserObject() instanceof Symptom) {
            final Point p = new Point(hint_point.x + 20, hint_point.y + 10);
            javax.swing.SwingUtilities.convertPointToScreen(p, SymptomTree);
            SetToolTip(p.x, p.y, SymptomTree, ((DefaultMutableTreeNode) tp.getLastPathComponent()).getUserObject(), false, false);
        }
    }

    /** "Display remedies (F1)": the remedies of the selected rubric with their grades. */
    public void ProcessF1KeyPress(final JTree tree) {
        final Symptom s = GetSelectedSymptom(tree);
        if (s == null) {
            return;
        }
        // The hint opens 20 pixels in from the selected row's left edge, just below the row.
        final Rectangle r = tree.getPathBounds(tree.getSelectionPath());
        final Point p = new Point(r.x + 20, r.y + r.height);
        javax.swing.SwingUtilities.convertPointToScreen(p, tree);
        SetToolTip(p.x, p.y, tree, s, true, false);
    }

    public Timer getSymptomTreeHintTimer() {
        return symptomTreeHintTimer;
    }

    public void symptomTreeHintFormCloseHintDialog() {
        // Modal hint forms are left for the user to close.
        if (hint_form != null && !hint_form.getModal()) {
            CloseHintForm();
        }
    }

    private void CloseHintForm() {
        if (hint_form != null) {
            // Its comment dialog and the book view's threads are closed before the form is
            // disposed.
            hint_form.closeCommentDialog();
            hint_form.getBookView().StopThreads();
            hint_form.dispose();
            hint_form = null;
        }
    }

    public void setDragSource(final DRAG_SOURCE drag_src) {
        drag_source = drag_src;
    }

    /** A drop on the case tree adds the dragged rubrics. */
    private void DropSymptoms() {
        // From the rubric tree its current selection is added; from the book view, the dragged
        // rubric; from another rubric tree, that tree's selection.
        if (drag_source == DRAG_SOURCE.SYMPTOM_TREE) {
            AddSelectedItemsToRemSymptomTree(null, null, -1, null, null, null);
        } else if (drag_source == DRAG_SOURCE.BOOK_VIEW && SymptomTreeBook != null && SymptomTreeBook.dragged_object != null) {
            AddSelectedItemsToRemSymptomTree(null, null, -1, GetSelectedSymptomsForListDialog(getFrame(), SymptomTreeBook.dragged_object.symptom), null, null);
        } else if (drag_source == DRAG_SOURCE.GENERIC_SYMPTOMTREE && dragged_tree != null) {
            AddSelectedItemsToRemSymptomTree(null, null, -1, AddSelectedItemsList(dragged_tree), null, null);
        }
        // Reset so that a later drop with no new drag start adds nothing.
        drag_source = null;
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    // remedies

    /** Double-click on a remedy: the reversed materia medica or the materia medica, as configured. */
    public void ProcessRemedyClick(final String remName) {
        // Which window opens is the stored double-click choice, set through the remedy popup's
        // check items.
        if (Configuration.getInstance().GetRemedyDoubleClickEvent() == Constants.EVENTS_MMBROWSER) {
            MateriaMedicaBrowser.showRemedy(this, remName);
        } else {
            OpenReversedMM(remName);
        }
    }

    private void OpenReversedMM(final String remName) {
        final Repertory rep = Database.getInstance().getCurrentRepertory();
        if (rep == null) {
            return;
        }
        final ReversedMMDialog d = new ReversedMMDialog(getFrame(), false, rep, this, new ImageIcon(Icons.getInstance().getImage(Icons.TREE_LEAF)), new ImageIcon(Icons.getInstance().getImage(Icons.TREE_LEAF_REF)));
        if (remName != null) {
            final ArrayList<String> names = new ArrayList<String>();
            names.add(remName);
            d.displayRemedySymptoms(names);
        }
        d.setLocationRelativeTo(getFrame());
        d.setVisible(true);
    }

    public void DisplayRemedyNamePopup(final int x, final int y, final String remName, final JComponent invoker) {
        final Language l = Language.getInstance();
        // The shared popup is initialised again before its items are added, each listener
        // capturing this remName.
        PrescriberViewPopupMenus.initPopupMenu_RemedyName();
        final JPopupMenu pm = PrescriberViewPopupMenus.getPopupMenu_RemedyName();
        JMenuItem mi = new JMenuItem(l.getText(361));
        mi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                OpenReversedMM(remName);
            }
        });
        pm.add(mi);
        mi = new JMenuItem(l.getText(362));
        mi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                MateriaMedicaBrowser.showRemedy(PrescriberView.this, remName);
            }
        });
        pm.add(mi);
        pm.addSeparator();
        // Each check item shows whether its window is the stored double-click choice, and stores
        // that choice when clicked.
        final JCheckBoxMenuItem ci = new JCheckBoxMenuItem(l.getText(363), Configuration.getInstance().GetRemedyDoubleClickEvent() == Constants.EVENTS_REVERSEDMM);
        ci.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                Configuration.getInstance().SetRemedyDoubleClickEvent(Constants.EVENTS_REVERSEDMM);
            }
        });
        pm.add(ci);
        final JCheckBoxMenuItem cm = new JCheckBoxMenuItem(l.getText(364), Configuration.getInstance().GetRemedyDoubleClickEvent() == Constants.EVENTS_MMBROWSER);
        cm.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                Configuration.getInstance().SetRemedyDoubleClickEvent(Constants.EVENTS_MMBROWSER);
            }
        });
        pm.add(cm);
        pm.show(invoker, x, y);
    }

    private void QuickTableMouseClicked(final MouseEvent evt) {
        final int row = QuickTable.rowAtPoint(evt.getPoint());
        if (row == -1) {
            return;
        }
        // Column 0 holds the remedy name form RepertorizeCase wrote; the file manager turns it
        // into the full name used by the remedy windows.
        final String remName = Database.getInstance().getFileManager().GetFullRemedyName((String) QuickTable.getValueAt(row, 0));
        // Non-left clicks open the remedy popup; a left double click opens the configured window.
        if (evt.getButton() != MouseEvent.BUTTON1) {
            DisplayRemedyNamePopup(evt.getX(), evt.getY(), remName, QuickTable);
        } else if (evt.getClickCount() > 1) {
            ProcessRemedyClick(remName);
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    // the case: desktops and rubrics

    public int[] GetDesktops() {
        // Counts the active toggles to size the array, then collects their indexes in order; e.g.
        // buttons 1 and 3 on gives {0, 2}. With none on, desktop 0 is returned, so callers always
        // get at least one desktop.
        int cnt = 0;
        for (final JToggleButton b : DesktopButtons) {
            if (b != null && b.isSelected()) {
                cnt++;
            }
        }
        if (cnt == 0) {
            return new int[]{0};
        }
        final int[] result = new int[cnt];
        cnt = 0;
        for (int x = 0; x < 5; x++) {
            if (DesktopButtons[x].isSelected()) {
                result[cnt++] = x;
            }
        }
        return result;
    }

    public void SetDesktops(final int[] desktops) {
        for (int x = 0; x < 5; x++) {
            DesktopButtons[x].setSelected(false);
        }
        // Indexes must be 0 to 4; the case tree and results are then refreshed for the new set.
        for (final int d : desktops) {
            DesktopButtons[d].setSelected(true);
        }
        UpdateRemedySymptomsTree();
        RepertorizeCase(GetDesktops());
    }

    public String GetDesktopName(final int desktop) {
        return Database.getInstance().getFileManager().GetDesktopName(desktop);
    }

    public void CreateDesktopPopup(final int desktop_nr) {
        PrescriberViewPopupMenus.CreateDesktopPopup(desktop_nr, MainMenu_Listener);
    }

    /** Click: this desktop alone (CTRL adds it to the active ones); right click: its popup. */
    private void DesktopButtonMouseClicked(final MouseEvent evt, final int nr) {
        if (evt.getButton() != MouseEvent.BUTTON1) {
            // Popups number desktops from 1.
            CreateDesktopPopup(nr + 1);
            PrescriberViewPopupMenus.getPopupMenu_DesktopName().show(DesktopButtons[nr], evt.getX(), evt.getY());
            return;
        }
        // With Ctrl the toggle has already flipped itself when the click arrives, so the set is
        // only refreshed; without it this desktop becomes the only active one.
        if (!evt.isControlDown()) {
            SetDesktops(new int[]{nr});
        } else {
            UpdateRemedySymptomsTree();
            RepertorizeCase(GetDesktops());
        }
    }

    private void UpdateDesktopButtons() {
        for (int x = 0; x < 5; x++) {
            final String name = GetDesktopName(x);
            // A desktop without a name shows its number, 1 to 5.
            DesktopButtons[x].setText(name.equals("") ? String.valueOf(x + 1) : name);
        }
    }

    /** Rebuilds the case tree from the rubrics of the active desktops. */
    public void UpdateRemedySymptomsTree() {
        if (RemSymptomsTree == null || Database.getInstance() == null || Database.getInstance().getFileManager() == null) {
            return;
        }
        // A null root from the file manager keeps the tree as it was; buttons and title are
        // refreshed either way, the title showing whether the case changed.
        final DefaultMutableTreeNode root = Database.getInstance().getFileManager().UpdateRemSymptomsTree(GetDesktops());
        if (root != null) {
            RemSymptomsTree.setModel(new DefaultTreeModel(root));
        }
        UpdateDesktopButtons();
        UpdateFrameTitle();
    }

    private void RemSymptomsTreeMouseClicked(final MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON1) {
            return;
        }
        final TreePath tp = RemSymptomsTree.getPathForLocation(evt.getX(), evt.getY());
        // A right click on an unselected row selects just that row; on a selected row the whole
        // selection is kept for the popup.
        if (tp != null && !RemSymptomsTree.isPathSelected(tp)) {
            RemSymptomsTree.setSelectionPath(tp);
        }
        RemSymptomTreePopupMenu.UpdatePopupMenu_RemSymptomTree(SymptomTree, RemSymptomsTree, false);
        RemSymptomTreePopupMenu.getPopupMenu_RemSymptomTree().show(RemSymptomsTree, evt.getX(), evt.getY());
    }

    /** The rubrics selected in the case tree. */
    private ArrayList<SelectedSymptomItem> GetRemSymptomsTreeSelection() {
        final ArrayList<SelectedSymptomItem> result = new ArrayList<SelectedSymptomItem>();
        if (RemSymptomsTree.getSelectionPaths() != null) {
            for (final TreePath tp : RemSymptomsTree.getSelectionPaths()) {
                // Only SelectedSymptomItem nodes count; other nodes in the selection are skipped.
                final Object o = ((DefaultMutableTreeNode) tp.getLastPathComponent()).getUserObject();
                if (o instanceof SelectedSymptomItem) {
                    result.add((SelectedSymptomItem) o);
                }
            }
        }
        return result;
    }

    private static Symptom GetSelectedSymptom(final JTree tree) {
        if (tree.getSelectionPath() == null) {
            return null;
        }
        final Object o = ((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).getUserObject();
        return o instanceof Symptom ? (Symptom) o : null;
    }

    /** The rubric s as a case item with its remedies, for the case, the book view and the lists. */
    public static ArrayList<SelectedSymptomItem> GetSelectedSymptomsForListDialog(final JFrame parent, final Symptom s) {
        final ArrayList<SelectedSymptomItem> result = new ArrayList<SelectedSymptomItem>();
        // The rubric's own repertory is used when set, else the current one; the item takes that
        // repertory's grade limit and text direction, and the rubric's remedies are added to the
        // item's own list.
        final Repertory rep = s.repertory != null ? s.repertory : Database.getInstance().getCurrentRepertory();
        final SelectedSymptomItem ssi = new SelectedSymptomItem(null);
        ssi.sym_id = s.getId();
        ssi.sym_name = s.getSymName();
        ssi.setRepertory(rep);
        ssi.maximum_grade = rep.getMaximumGrade();
        ssi.rightToLeftAlign = rep.getRightToLeftAlignment();
        final ArrayList<SelectedRemSymptom> rs = rep.getRemSymptomManager().GetRemedySymptom(s.getId());
        if (rs != null) {
            ssi.remsymptoms.addAll(rs);
        }
        result.add(ssi);
        return result;
    }

    /** The rubrics selected in a rubric tree as case items. */
    public ArrayList<SelectedSymptomItem> AddSelectedItemsList(final JTree tree) {
        final ArrayList<SelectedSymptomItem> result = new ArrayList<SelectedSymptomItem>();
        if (tree.getSelectionPaths() != null) {
            for (final TreePath tp : tree.getSelectionPaths()) {
                final Object o = ((DefaultMutableTreeNode) tp.getLastPathComponent()).getUserObject();
                // Nodes that do not hold a rubric are skipped.
                if (o instanceof Symptom) {
                    result.addAll(GetSelectedSymptomsForListDialog(getFrame(), (Symptom) o));
                }
            }
        }
        return result;
    }

    /**
     * Adds rubrics to the active desktops: the given items, the rubric of this name in rep, or the
     * selection of the rubric tree. Rubrics already there are reported (text 607).
     */
    public void AddSelectedItemsToRemSymptomTree(final String RepertoryName, final Repertory rep, final int rep_db_id, final ArrayList<SelectedSymptomItem> xitems_org, final SelectedSymptomItem temp2, final SelectedSymptomItem temp) {
        ArrayList<SelectedSymptomItem> items = xitems_org;
        // Items come, in this order, from xitems_org, else from the rubric named RepertoryName in
        // rep (none when the name is unknown), else from the rubric tree's selection.
        if (items == null && RepertoryName != null && rep != null) {
            final int id = rep.getSymptomManager().GetSymptomIndex(RepertoryName);
            items = id == -1 ? new ArrayList<SelectedSymptomItem>() : GetSelectedSymptomsForListDialog(getFrame(), rep.getSymptomManager().GetSymptom(id));
        } else if (items == null) {
            items = AddSelectedItemsList(SymptomTree);
        }
        final FileManager fm = Database.getInstance().getFileManager();
        boolean already_added = false;
        for (final SelectedSymptomItem ssi : items) {
            // A rubric already in the case leaves the file manager's item count unchanged, which
            // is how duplicates are detected; one duplicate is enough for the message, shown after
            // every item was tried.
            final int cnt = fm.GetRepertorizationItemCnt();
            fm.AddItemToRepertorization(getFrame(), ssi, GetDesktops(), false, Configuration.getInstance().getPolarities());
            if (fm.GetRepertorizationItemCnt() == cnt) {
                already_added = true;
            }
        }
        UpdateRemedySymptomsTree();
        RepertorizeCase(GetDesktops());
        if (already_added) {
            displayStatusMessage(Language.getInstance().getText(607));
            UIUtils.showMessageDialog(getFrame(), Language.getInstance().getText(607), false);
        }
    }

    public void DeleteSelectedSymptomsFromRepertorization(final ArrayList<SelectedSymptomItem> items, final boolean refresh) {
        // With items null the case tree's selection is deleted; refresh false lets a caller make
        // several changes before one refresh.
        Database.getInstance().getFileManager().DeleteSelectedSymptomsFromRepertorization(items == null ? GetRemSymptomsTreeSelection() : items, GetDesktops());
        if (refresh) {
            UpdateRemedySymptomsTree();
            RepertorizeCase(GetDesktops());
        }
    }

    /** Copies (or moves) rubrics of the active desktop to the target desktop, or to those the user picks (-1). */
    public void CopySymptomsToDesktops(final boolean move, final ArrayList<SelectedSymptomItem> xitems, final int target) {
        final ArrayList<SelectedSymptomItem> items = xitems == null ? GetRemSymptomsTreeSelection() : xitems;
        int[] targets = {target};
        // -1 asks for the targets in a dialog seeded with the first active desktop; a cancelled or
        // empty dialog copies nothing.
        if (target == -1) {
            final DesktopsDialog dd = new DesktopsDialog(getFrame(), true, GetDesktops()[0]);
            dd.setLocationRelativeTo(getFrame());
            dd.setVisible(true);
            if (!dd.ok_pressed || dd.result == null) {
                return;
            }
            targets = dd.result;
        }
        // The source desktop is the first item's, or the first active one when there are no items;
        // a move deletes from it only after every copy was added.
        final int[] source = {items.size() > 0 ? items.get(0).desktop : GetDesktops()[0]};
        for (final SelectedSymptomItem ssi : items) {
            Database.getInstance().getFileManager().AddItemToRepertorization(getFrame(), ssi, targets, true, Configuration.getInstance().getPolarities());
        }
        if (move) {
            Database.getInstance().getFileManager().DeleteSelectedSymptomsFromRepertorization(items, source);
        }
    }

    public void SetNegativePositiveFilter(final ArrayList<SelectedSymptomItem> items, final boolean negative, final boolean positive) {
        Database.getInstance().getFileManager().SetNegativePositiveFilter(items == null ? GetRemSymptomsTreeSelection() : items, negative, positive);
    }

    public void SetIgnoreFilter(final ArrayList<SelectedSymptomItem> items, final boolean ignore) {
        Database.getInstance().getFileManager().SetIgnoreFilter(items, ignore);
    }

    public void SetSymptomGrade(final byte grade) {
        SetSymptomGrades(GetRemSymptomsTreeSelection(), grade);
        UpdateRemedySymptomsTree();
        RepertorizeCase(GetDesktops());
    }

    public void SetSymptomGrades(final ArrayList<SelectedSymptomItem> items, final byte grade) {
        for (final SelectedSymptomItem ssi : items) {
            Database.getInstance().getFileManager().SetSymptomGrade(ssi, GetDesktops(), grade);
        }
    }

    /** The merged rubric of these items: named name, with the remedies of all of them (highest grade kept). */
    public SelectedSymptomItem MergeSelectedSymptoms(final ArrayList<SelectedSymptomItem> items, final String name) {
        final SelectedSymptomItem result = new SelectedSymptomItem(null);
        result.sym_name = name;
        result.combined_name = "";
        // The merged rubric takes the repertory and rubric grade of the first item, and an empty
        // list gives a rubric with no remedies; its combined_name of "" is what
        // MergeRemSymptomsTreeSelection reads as a merged rubric.
        if (items.size() > 0) {
            result.setRepertory(items.get(0).getRepertory());
            result.symptom_grade = items.get(0).symptom_grade;
        }
        for (final SelectedSymptomItem ssi : items) {
            result.maximum_grade = (byte) Math.max(result.maximum_grade, ssi.maximum_grade);
            // Remedies are matched by name: a remedy in several items is kept once with its
            // highest grade, the first one on a tie; e.g. X grade 2 in one item and X grade 3 in
            // another gives X 3.
            for (final SelectedRemSymptom rs : ssi.remsymptoms) {
                boolean fnd = false;
                for (int x = 0; x < result.remsymptoms.size(); x++) {
                    if (result.remsymptoms.get(x).remedy.getRemName().equals(rs.remedy.getRemName())) {
                        fnd = true;
                        if (rs.RemGrade > result.remsymptoms.get(x).RemGrade) {
                            result.remsymptoms.set(x, rs);
                        }
                        break;
                    }
                }
                if (!fnd) {
                    result.remsymptoms.add(rs);
                }
            }
        }
        return result;
    }

    private void MergeAndAdd(final ArrayList<SelectedSymptomItem> items, final String name) {
        final SelectedSymptomItem ssi = MergeSelectedSymptoms(items, name);
        // The merged rubric is added, then each source rubric too, tagged with the merged name;
        // polarities are off for all of them.
        Database.getInstance().getFileManager().AddItemToRepertorization(getFrame(), ssi, GetDesktops(), false, false);
        for (final SelectedSymptomItem item : items) {
            item.combined_name = name;
            Database.getInstance().getFileManager().AddItemToRepertorization(getFrame(), item, GetDesktops(), false, false);
        }
        UpdateRemedySymptomsTree();
        RepertorizeCase(GetDesktops());
    }

    /** "Merge symptoms" of the case tree: unmerges a merged rubric, else merges the selection under a name. */
    private void MergeRemSymptomsTreeSelection() {
        final ArrayList<SelectedSymptomItem> selected = GetRemSymptomsTreeSelection();
        boolean unmerge = false;
        for (final SelectedSymptomItem ssi : selected) {
            // An empty combined_name marks a merged rubric; if any such rubric is selected the
            // command unmerges and merges nothing.
            if (ssi.combined_name != null && ssi.combined_name.equals("")) {
                Database.getInstance().getFileManager().UnMergeSymptom(ssi.sym_name, GetDesktops());
                unmerge = true;
            }
        }
        if (!unmerge && selected.size() != 0) {
            final String name = UIUtils.showInputDialog(getFrame(), Language.getInstance().getText(400) + ": ", selected.get(0).sym_name);
            if (name == null) {
                return;
            }
            final SelectedSymptomItem ssi = MergeSelectedSymptoms(selected, name);
            Database.getInstance().getFileManager().AddItemToRepertorization(getFrame(), ssi, GetDesktops(), false, false);
            // The selected rubrics are already in the case, so only their combined_name is set to
            // the new name.
            for (final SelectedSymptomItem item : selected) {
                item.combined_name = name;
            }
        }
        UpdateRemedySymptomsTree();
        RepertorizeCase(GetDesktops());
    }

    /** Repertorizes the rubrics of these desktops into the quick results table (Rem / Cnt / Val). */
    public void RepertorizeCase(final int[] desktops) {
        if (QuickTable == null) {
            return;
        }
        // Results of the given desktops are generated, then sorted by the column and order that
        // the header clicks set.
        final ArrayList<RepertorisationResult> rr = Utils.SortRepertorisationResults(Database.getInstance().getFileManager().GenerateRepertorizationResults(desktops, null, -1), sort_by_col, sort_ascending);
        final String[][] data = new String[rr.size()][3];
        for (int x = 0; x < rr.size(); x++) {
            data[x][0] = rr.get(x).RemSC;
            data[x][1] = String.valueOf(rr.get(x).cnt);
            // Whole values show without decimals, others with two, e.g. 12.0 shows 12 and 7.5
            // shows 7.50 with the locale's decimal mark.
            data[x][2] = rr.get(x).value == Math.floor(rr.get(x).value) ? String.valueOf((long) rr.get(x).value) : String.format("%.2f", rr.get(x).value);
        }
        QuickTable.setModel(new QuickRepertorizationTableModel(data, QuickColumns()));
    }

    public int GetSortByCol() {
        return sort_by_col;
    }

    public void SetSortByCol(final int col) {
        sort_by_col = col;
    }

    public boolean GetSortAscending() {
        return sort_ascending;
    }

    public void SetSortAscending(final boolean asc) {
        sort_ascending = asc;
    }

    /** Puts the rubrics with their remedies and grades on the clipboard (texts 458/459, error 460). */
    public void CopySymptomsToClipboard(final ArrayList<SelectedSymptomItem> symptoms, final JLabel message_label, final boolean display_dialog, final JFrame parent) {
        if (symptoms == null || symptoms.size() == 0) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        for (final SelectedSymptomItem ssi : symptoms) {
            // One line per rubric: its name, a colon, then remedy abbreviation and display grade
            // pairs, e.g. Headache: A 3, B 2.
            sb.append(ssi.sym_name).append(":");
            for (int x = 0; x < ssi.remsymptoms.size(); x++) {
                sb.append(x == 0 ? " " : ", ").append(ssi.remsymptoms.get(x).remedy.getRemSC()).append(" ").append(ssi.remsymptoms.get(x).displayGrade);
            }
            sb.append("\n");
        }
        String msg;
        try {
            // A clipboard failure is logged and reported with the error text instead of the count.
            java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sb.toString()), null);
            msg = Language.getInstance().getText(458) + " " + symptoms.size() + " " + Language.getInstance().getText(459);
        } catch (final Exception e) {
            Log.writeException(e);
            msg = Language.getInstance().getText(460);
        }
        // The message goes to a dialog when asked, else to the label when one is given, else
        // nowhere.
        if (display_dialog) {
            UIUtils.showMessageDialog(parent, msg);
        } else if (message_label != null) {
            message_label.setText(msg);
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    // case files

    public void setFileDescription(final String description) {
        // null is stored as an empty string, which UpdateFrameTitle relies on for the header.
        file_description = description == null ? "" : description;
    }

    public String getFileDescription() {
        return file_description;
    }

    public void setFileHeader(final String header) {
        // The header is part of the window title, so the title is rebuilt.
        file_header = header == null ? "" : header;
        UpdateFrameTitle();
    }

    public void UpdateFrameTitle() {
        final Repertory rep = Database.getInstance() == null ? null : Database.getInstance().getCurrentRepertory();
        String title = Constants.OpenRepTitle + (rep != null ? " - " + rep.getRepertoryName() : "") + (file_header.equals("") ? "" : " - " + file_header);
        // An asterisk marks unsaved case changes; each part is optional, and the Database checks
        // let this run before Database or its file manager exists.
        if (Database.getInstance() != null && Database.getInstance().getFileManager() != null && Database.getInstance().getFileManager().GetRepertorizationChanged(this)) {
            title += " *";
        }
        if (demo) {
            title += " - " + Language.getInstance().getText(764);
        }
        getFrame().setTitle(title);
    }

    /** Opens a case file; false when it could not be read. */
    public boolean OpenCase(final String file_name) {
        final boolean ok = Database.getInstance().getFileManager().LoadRepertorization(file_name, null, false, null);
        // On success the file is recorded as recently opened, the menu is rebuilt and the case is
        // shown; on failure the view is left unchanged.
        if (ok) {
            Configuration.getInstance().setRecentlyOpenedFiles(file_name);
            UpdateRecentFiles();
            UpdateRemedySymptomsTree();
            RepertorizeCase(GetDesktops());
        } else {
            UIUtils.showMessageDialog(getFrame(), Language.getInstance().getText(277) + " " + file_name);
        }
        return ok;
    }

    /** Saves the case, asking for a file when it has none or as is true; false when not saved. */
    public boolean SaveCase(final boolean as) {
        final FileManager fm = Database.getInstance().getFileManager();
        String file_name = fm.GetCurrentFileName();
        // Cancelling the chooser returns false without saving.
        if (as || file_name == null) {
            final JFileChooser fc = new JFileChooser(ProgramFolder.getProgramFolder() + Constants.CASES_FOLDER);
            if (fc.showSaveDialog(getFrame()) != JFileChooser.APPROVE_OPTION) {
                return false;
            }
            file_name = fc.getSelectedFile().getAbsolutePath();
        }
        final boolean ok = fm.SaveCurrentRepertorization(getFrame(), file_name, fm.GetDesktopNames());
        if (ok) {
            // the file manager may append its case file extension; the header holds the name written
            file_name = new File(new File(file_name).getParentFile(), file_header).getAbsolutePath();
            fm.SetCurrentFileName(file_name);
            Configuration.getInstance().setRecentlyOpenedFiles(file_name);
            UpdateRecentFiles();
        }
        UpdateFrameTitle();
        return ok;
    }

    /** "Save changes?" before the case is closed: false when the user cancels. */
    private boolean AskSaveChanges() {
        if (!Database.getInstance().getFileManager().GetRepertorizationChanged(this)) {
            return true;
        }
        // The confirm dialog's answers: 0 saves and goes on only if the save succeeded, 1 goes on
        // without saving, anything else (cancel, window closed) stops.
        final int r = UIUtils.showConfirmDialog(getFrame(), Language.getInstance().getText(Language.prescriberview_question_repertorization_changed_save));
        if (r == 0) {
            return SaveCase(false);
        }
        return r == 1;
    }

    /** "Save the repertory changes?" on exit, for each changed repertory: false when the user cancels or a save fails. */
    private boolean AskSaveRepertoryChanges() {
        for (int x = 0; x < Database.getInstance().getRepertoryCount(); x++) {
            final Repertory rep = Database.getInstance().getRepertory(x);
            // Repertories are asked in list order; a cancel or a failed save stops the loop, and
            // those saved before stay saved.
            if (rep.isRepertoryChanged()) {
                final int r = UIUtils.showConfirmDialog(getFrame(), rep.getRepertoryName() + ": " + Language.getInstance().getText(Language.prescriberview_question_repertory_changed_save));
                if (r == 0) {
                    if (!ShowSaveErrors(Database.getInstance().saveRepertory(rep, null))) {
                        return false;
                    }
                } else if (r != 1) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean ShowSaveErrors(final ArrayList<String> errors) {
        // An empty list means success; all messages are shown together, one per line.
        if (!errors.isEmpty()) {
            UIUtils.showMessageDialog(getFrame(), String.join("\n", errors));
        }
        return errors.isEmpty();
    }

    private void UpdateRecentFiles() {
        RecentMenu.removeAll();
        for (final String f : Configuration.getInstance().getRecentlyOpenedFiles()) {
            // Empty and null entries are skipped; the label is the file name and the command
            // carries the full path.
            if (f != null && !f.equals("")) {
                AddMenuItem(RecentMenu, new File(f).getName(), "Recent:" + f);
            }
        }
    }

    // Variables declaration
    private JList<String> RepertoryList;
    private JPanel RepertoryCheckBoxPanel;
    private JTextField SearchEdit;
    private JButton PreviousButton;
    private JButton NextButton;
    private JToggleButton SearchCurrentButton;
    private JToggleButton SearchAllButton;
    private JToggleButton SearchSelectedButton;
    private JScrollPane SymptomTreeScrollPane;
    private JPanel SymptomTreePanel;
    private JTextArea CommentsArea;
    /**
     * Fixed at five; the desktop loops use 5 directly, so the count and those loops have to change
     * together.
     */
    private final JToggleButton[] DesktopButtons = new JToggleButton[5];
    private JTable QuickTable;
    private JLabel StatusLabel;
    private JMenu RecentMenu;
    private JCheckBoxMenuItem BookViewMenuItem;
    // End of variables declaration
}
