/*
 * Shows a window that lists a repertory's remedies in a tree and, for the remedies the user picks,
 * a table of symptoms with one grade column per picked remedy. Picking remedies (GenerateMM,
 * AddSelectedRemedy, displayRemedySymptoms) fills the parallel lists selected_remedies and
 * selected_remids. updateSymptomTree then reads each remedy's symptoms into rem_grades and
 * current_symptoms, optionally narrowed by a search string. MyModel reads those lists live, so
 * after each change a new model is set and updateMMData rebuilds the scroll pane whose row header
 * is a second table showing the symptom column. Grade, symptom-count and equals/not-equals
 * settings are kept in fields and passed to the repertory on every rebuild.
 */
package prescriber;

import com.tallavel.maps.compressed.IntKeyObjectIterator;
import com.tallavel.maps.compressed.IntKeyObjectMap;
import bak.pcj.map.IntKeyIntOpenHashMap;

import common.Configuration;
import common.Language;
import common.icons.Icons;
import common.utils.StringUtils;
import common.utils.UIUtils;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.tallavel.log.Log;

import prescriber.listeners.ReversedMMDialogListeners;
import prescriber.renderers.ReversedMMDialogRenderers;

import repertory.Database;
import repertory.Repertory;
import repertory.datastructures.ReversedSymptomItem;
import repertory.remedy.Remedy;
import repertory.symptom.SearchSymptom;
import repertory.symptom.Symptom;

/**
 * Frame holding the remedy tree on the left of jSplitPane1 and a FixedColumnScrollPane on the
 * right; the scroll pane is replaced on every updateMMData call, while ResultTable itself is kept
 * for the frame's lifetime.
 */
public final class ReversedMMDialog extends javax.swing.JFrame {
  /**
   * Must be set before updateMMData runs, because FixedColumnScrollPane and the renderers read it
   * directly.
   */
  public Repertory current_repertory = null;
  /**
   * Last click position inside the fixed table, stored so the popup menu's "Display_Additions"
   * action can place its tooltip where the popup was opened.
   */
  private int lastClickedFixedTableY = -1;
  private int lastClickedFixedTableX = -1;
  /**
   * Listener for the fixed symptom table, built in the constructor before the first updateMMData
   * so that each new fixed table receives it.
   */
  private transient MouseListener ml_header = null;
  /**
   * Kept so GenerateMM can detach the previous main-table listener before attaching one bound to
   * the new fixed table.
   */
  private transient MouseListener ml_main = null;
  private transient MouseListener ml_remedy_header = null;
  private FixedColumnScrollPane scrollPane = null;
  private transient KeyListener kl = null;
  private final SymptomTreeHintForm symptomTreeHintForm = null;
  /**
   * Passed unchanged to readRevMM_PRO; stays -1 until the symptom-size dialog accepts a value of
   * at least 1.
   */
  private int remsym_cnt_limit = -1;
  /**
   * Grade passed to readRevMM_PRO as a byte; chosen from 0 up to the repertory's maximum grade.
   */
  private int remedy_grade = 0;
  /**
   * Index of current_repertory in the Database list, or -1 if it is not there; used as the
   * repertory argument of every search.
   */
  private int current_repertory_id = -1;
  /**
   * Rows of the table; null until the first updateSymptomTree call, which MyModel treats as zero
   * rows.
   */
  private ArrayList<Symptom> current_symptoms = null;
  private final JPopupMenu PopupMenu_SymptomTree = new JPopupMenu();
  private final PrescriberView main_editor;
  private final Icon Leaf;
  private final Icon LeafRef;
  private int remedy_cnt = 0;
  /**
   * Width in pixels of the fixed symptom column; updated by dragging its header so the next
   * rebuilt scroll pane keeps the width.
   */
  private int fixed_row_width = 200;
  public JTable ResultTable = new JTable();
  private Symptom selected_symptom = null;
  /**
   * Row-header table created by FixedColumnScrollPane; it shares ResultTable's model and selection
   * model and is replaced on each rebuild.
   */
  private JTable fixed;
  /**
   * Index i of selected_remedies, selected_remids and rem_grades all describe the same remedy,
   * shown in model column i + 1; every add and remove must touch the lists at the same index.
   */
  private ArrayList<String> selected_remedies = new ArrayList<String>();
  private final ArrayList<Integer> selected_remids = new ArrayList<Integer>();
  private final ArrayList<IntKeyIntOpenHashMap> rem_grades = new ArrayList<IntKeyIntOpenHashMap>();

  /**
   * Refreshes the status labels from remedy_cnt and the table's row count, formatted with
   * grouping, so 12345 shows as "12,345" with the default locale's separator.
   */
  public void UpdateStatusBar() {
    DecimalFormat myFormatter = new DecimalFormat("###,###");
    RemedyLabel.setText(new StringBuilder(myFormatter.format(remedy_cnt)).append(" ").append(Language.getInstance().getText(127)).toString());
    SymptomLabel.setText(new StringBuilder(myFormatter.format(ResultTable.getRowCount())).append(" ").append(Language.getInstance().getText(446)).toString());
  }

  /**
   * Rebuilds the remedy tree with a hidden "Results" root and one child per sorted remedy, and
   * records the remedy count for the status bar; with no repertory it returns before touching the
   * tree or the count.
   */
  public void UpdateRemedySymptomsTree() {
    DefaultMutableTreeNode top = new DefaultMutableTreeNode("Results");
    if (current_repertory == null)
      return;
    ArrayList<Remedy> remedies = current_repertory.getRemedies_Sorted();
    remedy_cnt = remedies.size();
    for (int x = 0; x < remedies.size(); x++) {
      DefaultMutableTreeNode temp = new DefaultMutableTreeNode(remedies.get(x));
      top.add(temp);
    }
    // A temporary JTree is built only to obtain a tree model for the root node; the model is then
    // moved into RemedyTree.
    JTree x = new JTree(top);
    RemedyTree.setModel(x.getModel());
    UpdateStatusBar();
  }

  /**
   * Scroll pane that keeps the first fixedColumns model columns still while the rest scroll, by
   * showing them in a second table used as the row header.
   */
  class FixedColumnScrollPane extends JScrollPane {
    private int fixedColumns = 1;

    public int getFixedColumns() {
      return fixedColumns;
    }

    /**
     * Builds the row-header table over the same model and selection model as main, so both tables
     * always show the same rows and selected row. It also writes the outer field fixed, which
     * later code depends on.
     */
    public FixedColumnScrollPane(final JTable main, final int fixedColumns) {
      super(main);
      this.fixedColumns = fixedColumns;
      fixed = new JTable(main.getModel());
      current_repertory.setComponentOrientation(fixed);
      fixed.setSize(fixed_row_width, 200);
      fixed.setMaximumSize(new Dimension(fixed_row_width, 200));
      // Sharing the selection model keeps a row selected in the header in step with the same row
      // in the main table.
      fixed.setSelectionModel(main.getSelectionModel());
      fixed.getTableHeader().setReorderingAllowed(false);
      fixed.getTableHeader().setResizingAllowed(true);
      fixed.setBackground(Color.WHITE);
      fixed.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      TableCellRenderer renderer = new ReversedMMDialogRenderers.FixedTableRenderer(current_repertory);
      fixed.setDefaultRenderer(Symptom.class, renderer);
      for (int i = 0; i < fixed.getColumnCount(); i++) {
        TableColumn column = fixed.getColumnModel().getColumn(i);
        column.setCellRenderer(renderer);
      }
      fixed.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
      fixed.addMouseListener(ml_header);
      fixed.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      fixed.addKeyListener(kl);
      fixed.setFocusable(false);
      // A stored font size of -1 means none has been saved, so the table keeps its default font.
      int size = Configuration.getInstance().GetReversedResultTablefontSize();
      if (size != -1) {
        Font f = new Font(fixed.getFont().getName(), fixed.getFont().getStyle(), size);
        fixed.setFont(f);
      }
      main.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
      // Keep the fixedColumns number of columns on the left from
      // scrolling horizontally
      for (int i = 0; i < fixedColumns; i++) {
        try {
          TableColumnModel columnModel = main.getColumnModel();
          columnModel.removeColumn(columnModel.getColumn(0));
        } catch (Exception e) {
        }
      }
      // The header table keeps only the fixed columns: with one fixed column and three remedies,
      // model columns 1 to 3 are dropped from its view, leaving the symptom column.
      while (fixed.getColumnCount() > fixedColumns) {
        TableColumnModel columnModel = fixed.getColumnModel();
        columnModel.removeColumn(columnModel.getColumn(fixedColumns));
      }
      fixed.setPreferredScrollableViewportSize(fixed.getMaximumSize());
      // The header table becomes the row header and its column header fills the upper-left corner,
      // so the symptom column's title lines up with the remedy headers.
      setRowHeaderView(fixed);
      setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, fixed.getTableHeader());
    }
  }

  /**
   * Installs the grade renderer on ResultTable, wraps it in a new FixedColumnScrollPane, wires the
   * header listeners and places the pane in the split pane. It must run after the model is set,
   * because the scroll pane copies the current model and column model.
   */
  public void updateMMData() {
    TableCellRenderer renderer = new ReversedMMDialogRenderers.ReversedMMDialogTableCellRenderer(current_repertory, selected_remids);
    try {
      // Integer-typed cells get the grade renderer by default; the loop below also sets it on
      // every column so cells holding strings use it too.
      ResultTable.setDefaultRenderer(Class.forName("java.lang.Integer"), renderer);
    } catch (Exception ex) {
      Log.writeException(ex);
    }
    for (int i = 0; i < ResultTable.getColumnCount(); i++) {
      TableColumn column = ResultTable.getColumnModel().getColumn(i);
      column.setCellRenderer(renderer);
    }
    // After this call ResultTable shows only remedy columns, so view column i is model column i +
    // 1 and maps directly to selected_remedies index i.
    this.scrollPane = new FixedColumnScrollPane(ResultTable, 1);
    MouseListener ml = new MouseListener() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // A single left click selects the remedy in the tree; because columnAtPoint returns a view
        // index, it can index selected_remedies without offset.
        if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1) {
          String temps = selected_remedies.get(ResultTable.columnAtPoint(e.getPoint()));
          UIUtils.SelectSymptomTreeNode(temps, RemedyTree);
        }
        // On a double click the first click has already selected the tree node; the second click
        // hands the remedy name to the main editor, and any other button opens the remedy-name
        // popup over the header.
        if (e.getClickCount() > 1 && e.getButton() == MouseEvent.BUTTON1) {
          final String temps = selected_remedies.get(ResultTable.columnAtPoint(e.getPoint()));
          main_editor.ProcessRemedyClick(temps);
        } else if (e.getButton() != MouseEvent.BUTTON1) {
          String temps = selected_remedies.get(ResultTable.columnAtPoint(e.getPoint()));
          main_editor.DisplayRemedyNamePopup(e.getX(), e.getY(), temps, ResultTable.getTableHeader());
        }
      }

      @Override
      public void mousePressed(MouseEvent e) {
      }

      @Override
      public void mouseReleased(MouseEvent e) {
      }

      @Override
      public void mouseEntered(MouseEvent e) {
      }

      @Override
      public void mouseExited(MouseEvent e) {
      }
    };
    // Dragging in the symptom header resizes the fixed column to the mouse's x position, with a
    // constant height of 200; storing the width keeps it for the next rebuild.
    MouseMotionListener mml_header = new MouseMotionListener() {
      @Override
      public void mouseDragged(MouseEvent e) {
        fixed_row_width = e.getX();
        fixed.setSize(e.getX(), 200);
        fixed.setMaximumSize(new Dimension(e.getX(), 200));
        fixed.setMinimumSize(new Dimension(e.getX(), 200));
        fixed.setPreferredScrollableViewportSize(fixed.getMaximumSize());
        fixed.invalidate();
      }

      @Override
      public void mouseMoved(MouseEvent e) {
      }
    };
    // Disabling the table stops it from taking selection or edits directly; clicks still reach its
    // mouse listeners.
    ResultTable.setEnabled(false);
    // The header and key listeners of the previous run are replaced, because ResultTable is kept.
    ResultTable.getTableHeader().removeMouseListener(ml_remedy_header);
    ml_remedy_header = ml;
    ResultTable.getTableHeader().addMouseListener(ml);
    fixed.getTableHeader().addMouseMotionListener(mml_header);
    // With auto-resize off each remedy column keeps its width, and the pane scrolls horizontally
    // when many remedies are chosen.
    ResultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    ResultTable.removeKeyListener(kl);
    ResultTable.addKeyListener(kl);
    // Replacing the split pane's bottom component can move the divider, so its position is saved
    // first and restored afterwards.
    int temp_div_loc = jSplitPane1.getDividerLocation();
    jSplitPane1.setBottomComponent(scrollPane);
    jSplitPane1.setDividerLocation(temp_div_loc);
    UpdateStatusBar();
  }

  /**
   * Shows the selected symptom's remedy additions at screen-relative position x, y; the finally
   * block restores the cursor even when no symptom is selected.
   */
  private void DisplayRemedyAdditions(int x, int y) {
    try {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      if (selected_symptom == null)
        return;
      main_editor.SetToolTip(x, y, fixed, selected_symptom, true, false);
    } finally {
      this.setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * Handles the two symptom popup items by their action commands, which match the commands set
   * when the items are added in the constructor.
   */
  transient ActionListener symptom_listener = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent e) {
      // Uses the stored click position plus the frame's location, since the menu item's own event
      // carries no table coordinates.
      if (e.getActionCommand().equals("Display_Additions")) {
        DisplayRemedyAdditions(lastClickedFixedTableX + getLocation().x, lastClickedFixedTableY + getLocation().y);
      }
      if (e.getActionCommand().equals("Add_Symptom")) {
        // Sends the selected symptom's name and repertory to the main editor; selected_symptom was
        // set by the click that opened the popup.
        main_editor.AddSelectedItemsToRemSymptomTree(selected_symptom.getSymName(), selected_symptom.repertory, -1, null, null, null);
      }
    }
  };
  private javax.swing.JButton AddRemedy;
  private javax.swing.JToggleButton AlwaysOnTopButton;
  private javax.swing.JButton DeleteRemedy;
  private javax.swing.JToggleButton EqualsButton;
  private javax.swing.JButton GenerateMMButton;
  private javax.swing.JToggleButton NotEqualsButton;
  private javax.swing.JButton RemedyGradeButton;
  private javax.swing.JLabel RemedyLabel;
  private javax.swing.JTree RemedyTree;
  private javax.swing.JButton SearchButton;
  private javax.swing.JTextField SearchEdit;
  private javax.swing.JLabel SearchLabel;
  private javax.swing.JLabel SymptomLabel;
  private javax.swing.JButton SymptomSizeButton;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JToolBar.Separator jSeparator1;
  private javax.swing.JToolBar.Separator jSeparator2;
  private javax.swing.JSplitPane jSplitPane1;
  private javax.swing.JToolBar jToolBar1;
  private javax.swing.JToolBar jToolBar2;
  private javax.swing.JPanel statusPanel;

  /**
   * Builds the components, stores the repertory and main editor, creates the key and fixed-table
   * listeners, loads saved font sizes, fills the tree and builds the first empty table, then adds
   * the two popup items.
   */
  public ReversedMMDialog(java.awt.Frame parent, boolean modal, Repertory rep, PrescriberView main, Icon Leaf, Icon LeafRef) {
    // Must come first, because every later step uses the components it creates.
    initComponents();
    try {
      this.setIconImage(Icons.getInstance().getMainIcon());
      RemedyTree.setCellRenderer(new ReversedMMDialogRenderers.RemedyTreeRenderer(Leaf));
    } catch (Exception e) {
      Log.writeException(e);
    }
    current_repertory = rep;
    // Depends on current_repertory being assigned just above; the index is then used by every
    // search.
    this.current_repertory_id = GetCurrentRepertoryIndex();
    main_editor = main;
    this.Leaf = Leaf;
    this.LeafRef = LeafRef;
    int maxRemLen = 0;
    if (current_repertory != null) {
      ArrayList<Remedy> rems = current_repertory.getRemedies_Sorted();
      for (int x = 0; x < rems.size(); x++)
        if (rems.get(x) != null && rems.get(x).getRemName().length() > maxRemLen)
          maxRemLen = rems.get(x).getRemName().length();
    }
    rep.setComponentOrientation(SearchEdit);
    // Alt+Up and Alt+Down grow or shrink both tables' fonts by one point, set row heights to the
    // new font height so text is not clipped, and save the size for later sessions.
    kl = new KeyListener() {
      @Override
      public void keyTyped(KeyEvent e) {
      }

      @Override
      public void keyPressed(KeyEvent e) {
      }

      @Override
      public void keyReleased(KeyEvent e) {
        if (e.isAltDown()) {
          if (e.getKeyCode() == KeyEvent.VK_UP) {
            UIUtils.ChangeFont(ResultTable, 1);
            UIUtils.ChangeFont(fixed, 1);
            fixed.setRowHeight(fixed.getFontMetrics(fixed.getFont()).getHeight());
            ResultTable.setRowHeight(ResultTable.getFontMetrics(ResultTable.getFont()).getHeight());
            Configuration.getInstance().SetReversedResultTablefontSize(ResultTable.getFont().getSize());
          } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            UIUtils.ChangeFont(ResultTable, -1);
            UIUtils.ChangeFont(fixed, -1);
            fixed.setRowHeight(fixed.getFontMetrics(fixed.getFont()).getHeight());
            ResultTable.setRowHeight(ResultTable.getFontMetrics(ResultTable.getFont()).getHeight());
            Configuration.getInstance().SetReversedResultTablefontSize(ResultTable.getFont().getSize());
          }
        }
      }
    };
    // Listener for the fixed symptom table: it records every click position, shows additions on a
    // left double click and opens the popup on any other button.
    ml_header = new MouseListener() {
      @Override
      public void mouseClicked(MouseEvent e) {
        lastClickedFixedTableX = e.getX();
        lastClickedFixedTableY = e.getY();
        if (e.getClickCount() > 1 && e.getButton() == MouseEvent.BUTTON1) {
          // Column 0 of the shared model holds the Symptom object itself, so the cell value can be
          // cast directly.
          selected_symptom = (Symptom) fixed.getValueAt(fixed.rowAtPoint(e.getPoint()), 0);
          DisplayRemedyAdditions(getLocation().x + e.getX(), getLocation().y + e.getY());
        }
        if (e.getButton() != MouseEvent.BUTTON1) {
          selected_symptom = (Symptom) fixed.getValueAt(fixed.rowAtPoint(e.getPoint()), 0);
          PopupMenu_SymptomTree.show(fixed, e.getX(), e.getY());
        }
      }

      @Override
      public void mousePressed(MouseEvent e) {
      }

      @Override
      public void mouseReleased(MouseEvent e) {
      }

      @Override
      public void mouseEntered(MouseEvent e) {
      }

      @Override
      public void mouseExited(MouseEvent e) {
      }
    };
    this.setTitle(Language.getInstance().getText(232));
    this.GenerateMMButton.setToolTipText(Language.getInstance().getText(535));
    this.AddRemedy.setToolTipText(Language.getInstance().getText(536));
    this.DeleteRemedy.setToolTipText(Language.getInstance().getText(537));
    this.RemedyGradeButton.setToolTipText(Language.getInstance().getText(538));
    this.SymptomSizeButton.setToolTipText(Language.getInstance().getText(539));
    this.SearchLabel.setText(Language.getInstance().getText(120) + "  ");
    this.SearchButton.setToolTipText(Language.getInstance().getText(540));
    this.EqualsButton.setToolTipText(Language.getInstance().getText(686));
    this.NotEqualsButton.setToolTipText(Language.getInstance().getText(687));
    // Saved font sizes are applied before the first updateMMData, so the header table created
    // there can copy the stored table size.
    int size = Configuration.getInstance().GetReversedRemedyTreeFontSize();
    if (size != -1) {
      Font f = new Font(RemedyTree.getFont().getName(), RemedyTree.getFont().getStyle(), size);
      RemedyTree.setFont(f);
    }
    size = Configuration.getInstance().GetReversedResultTablefontSize();
    if (size != -1) {
      Font f = new Font(ResultTable.getFont().getName(), ResultTable.getFont().getStyle(), size);
      ResultTable.setFont(f);
    }
    // Order matters: the listeners above must exist before updateMMData attaches them to the first
    // fixed table, and that table must exist before any later updateSymptomTree repaints it.
    this.UpdateRemedySymptomsTree();
    this.updateMMData();
    this.UpdateStatusBar();
    JMenuItem mi = new JMenuItem(Language.getInstance().getText(436));
    mi.setActionCommand("Display_Additions");
    mi.addActionListener(symptom_listener);
    PopupMenu_SymptomTree.add(mi);
    mi = new JMenuItem(Language.getInstance().getText(258));
    mi.setActionCommand("Add_Symptom");
    mi.addActionListener(symptom_listener);
    PopupMenu_SymptomTree.add(mi);
  }

  /**
   * Creates the toolbar buttons, search field, remedy tree, status labels and always-on-top
   * toggle, routes each event to its handler method, and lays them out with the tree in the split
   * pane's left side.
   */
  private void initComponents() {

    jToolBar1 = new javax.swing.JToolBar();
    GenerateMMButton = new javax.swing.JButton();
    AddRemedy = new javax.swing.JButton();
    DeleteRemedy = new javax.swing.JButton();
    jSeparator1 = new javax.swing.JToolBar.Separator();
    EqualsButton = new javax.swing.JToggleButton();
    NotEqualsButton = new javax.swing.JToggleButton();
    RemedyGradeButton = new javax.swing.JButton();
    SymptomSizeButton = new javax.swing.JButton();
    jSeparator2 = new javax.swing.JToolBar.Separator();
    SearchLabel = new javax.swing.JLabel();
    SearchEdit = new javax.swing.JTextField();
    SearchButton = new javax.swing.JButton();
    jSplitPane1 = new javax.swing.JSplitPane();
    jScrollPane1 = new javax.swing.JScrollPane();
    RemedyTree = new javax.swing.JTree();
    statusPanel = new javax.swing.JPanel();
    RemedyLabel = new javax.swing.JLabel();
    SymptomLabel = new javax.swing.JLabel();
    jToolBar2 = new javax.swing.JToolBar();
    AlwaysOnTopButton = new javax.swing.JToggleButton();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(prescriber.PrescriberApp.class).getContext().getResourceMap(ReversedMMDialog.class);
    setTitle(resourceMap.getString("Form.title")); // NOI18N
    // The frame starts on top; AlwaysOnTopButton starts selected below to match.
    setAlwaysOnTop(true);
    setName("Form"); // NOI18N

    jToolBar1.setFloatable(false);
    jToolBar1.setRollover(true);
    jToolBar1.setName("jToolBar1"); // NOI18N

    GenerateMMButton.setIcon(resourceMap.getIcon("GenerateMMButton.icon")); // NOI18N
    GenerateMMButton.setText(resourceMap.getString("GenerateMMButton.text")); // NOI18N
    GenerateMMButton.setToolTipText(resourceMap.getString("GenerateMMButton.toolTipText")); // NOI18N
    GenerateMMButton.setFocusable(false);
    GenerateMMButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    GenerateMMButton.setName("GenerateMMButton"); // NOI18N
    GenerateMMButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    GenerateMMButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        GenerateMMButtonActionPerformed(evt);
      }
    });
    jToolBar1.add(GenerateMMButton);

    AddRemedy.setIcon(resourceMap.getIcon("AddRemedy.icon")); // NOI18N
    AddRemedy.setFocusable(false);
    AddRemedy.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    AddRemedy.setName("AddRemedy"); // NOI18N
    AddRemedy.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    AddRemedy.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        AddRemedyActionPerformed(evt);
      }
    });
    jToolBar1.add(AddRemedy);

    DeleteRemedy.setIcon(resourceMap.getIcon("DeleteRemedy.icon")); // NOI18N
    DeleteRemedy.setFocusable(false);
    DeleteRemedy.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    DeleteRemedy.setName("DeleteRemedy"); // NOI18N
    DeleteRemedy.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    DeleteRemedy.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        DeleteRemedyActionPerformed(evt);
      }
    });
    jToolBar1.add(DeleteRemedy);

    jSeparator1.setName("jSeparator1"); // NOI18N
    jToolBar1.add(jSeparator1);

    EqualsButton.setText(resourceMap.getString("EqualsButton.text")); // NOI18N
    EqualsButton.setFocusable(false);
    EqualsButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    EqualsButton.setName("EqualsButton"); // NOI18N
    EqualsButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    EqualsButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        EqualsButtonActionPerformed(evt);
      }
    });
    jToolBar1.add(EqualsButton);

    NotEqualsButton.setText(resourceMap.getString("NotEqualsButton.text")); // NOI18N
    NotEqualsButton.setFocusable(false);
    NotEqualsButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    NotEqualsButton.setName("NotEqualsButton"); // NOI18N
    NotEqualsButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    NotEqualsButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        NotEqualsButtonActionPerformed(evt);
      }
    });
    jToolBar1.add(NotEqualsButton);

    RemedyGradeButton.setIcon(resourceMap.getIcon("RemedyGradeButton.icon")); // NOI18N
    RemedyGradeButton.setText(resourceMap.getString("RemedyGradeButton.text")); // NOI18N
    RemedyGradeButton.setToolTipText(resourceMap.getString("RemedyGradeButton.toolTipText")); // NOI18N
    RemedyGradeButton.setFocusable(false);
    RemedyGradeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    RemedyGradeButton.setName("RemedyGradeButton"); // NOI18N
    RemedyGradeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    RemedyGradeButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        RemedyGradeButtonActionPerformed(evt);
      }
    });
    jToolBar1.add(RemedyGradeButton);

    SymptomSizeButton.setIcon(resourceMap.getIcon("SymptomSizeButton.icon")); // NOI18N
    SymptomSizeButton.setText(resourceMap.getString("SymptomSizeButton.text")); // NOI18N
    SymptomSizeButton.setToolTipText(resourceMap.getString("SymptomSizeButton.toolTipText")); // NOI18N
    SymptomSizeButton.setFocusable(false);
    SymptomSizeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    SymptomSizeButton.setName("SymptomSizeButton"); // NOI18N
    SymptomSizeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    SymptomSizeButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        SymptomSizeButtonActionPerformed(evt);
      }
    });
    jToolBar1.add(SymptomSizeButton);

    jSeparator2.setName("jSeparator2"); // NOI18N
    jToolBar1.add(jSeparator2);

    SearchLabel.setText(resourceMap.getString("SearchLabel.text")); // NOI18N
    SearchLabel.setName("SearchLabel"); // NOI18N
    jToolBar1.add(SearchLabel);

    SearchEdit.setText(resourceMap.getString("SearchEdit.text")); // NOI18N
    SearchEdit.setMinimumSize(new java.awt.Dimension(150, 27));
    SearchEdit.setName("SearchEdit"); // NOI18N
    SearchEdit.setPreferredSize(new java.awt.Dimension(550, 27));
    SearchEdit.addKeyListener(new java.awt.event.KeyAdapter() {
      @Override
      public void keyReleased(java.awt.event.KeyEvent evt)
      {
        SearchEditKeyReleased(evt);
      }
    });
    jToolBar1.add(SearchEdit);

    SearchButton.setIcon(resourceMap.getIcon("SearchButton.icon")); // NOI18N
    SearchButton.setText(resourceMap.getString("SearchButton.text")); // NOI18N
    SearchButton.setToolTipText(resourceMap.getString("SearchButton.toolTipText")); // NOI18N
    SearchButton.setFocusable(false);
    SearchButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    SearchButton.setName("SearchButton"); // NOI18N
    SearchButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    SearchButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        SearchButtonActionPerformed(evt);
      }
    });
    jToolBar1.add(SearchButton);

    jSplitPane1.setDividerLocation(160);
    jSplitPane1.setName("jSplitPane1"); // NOI18N

    jScrollPane1.setName("jScrollPane1"); // NOI18N

    // The tree starts without a model until UpdateRemedySymptomsTree installs one; the hidden root
    // keeps "Results" out of view.
    RemedyTree.setModel(null);
    RemedyTree.setName("RemedyTree"); // NOI18N
    RemedyTree.setRootVisible(false);
    RemedyTree.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        RemedyTreeMouseClicked(evt);
      }
    });
    RemedyTree.addKeyListener(new java.awt.event.KeyAdapter() {
      @Override
      public void keyPressed(java.awt.event.KeyEvent evt)
      {
        RemedyTreeKeyPressed(evt);
      }

      @Override
      public void keyReleased(java.awt.event.KeyEvent evt)
      {
        RemedyTreeKeyReleased(evt);
      }
    });
    jScrollPane1.setViewportView(RemedyTree);

    jSplitPane1.setLeftComponent(jScrollPane1);

    statusPanel.setName("statusPanel"); // NOI18N

    RemedyLabel.setFont(resourceMap.getFont("RemedyLabel.font")); // NOI18N
    RemedyLabel.setForeground(resourceMap.getColor("RemedyLabel.foreground")); // NOI18N
    RemedyLabel.setText(resourceMap.getString("RemedyLabel.text")); // NOI18N
    RemedyLabel.setName("RemedyLabel"); // NOI18N

    SymptomLabel.setFont(resourceMap.getFont("SymptomLabel.font")); // NOI18N
    SymptomLabel.setForeground(resourceMap.getColor("SymptomLabel.foreground")); // NOI18N
    SymptomLabel.setText(resourceMap.getString("SymptomLabel.text")); // NOI18N
    SymptomLabel.setName("SymptomLabel"); // NOI18N

    org.jdesktop.layout.GroupLayout statusPanelLayout = new org.jdesktop.layout.GroupLayout(statusPanel);
    statusPanel.setLayout(statusPanelLayout);
    statusPanelLayout.setHorizontalGroup(
      statusPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(org.jdesktop.layout.GroupLayout.TRAILING, statusPanelLayout.createSequentialGroup()
        .addContainerGap(789, Short.MAX_VALUE)
        .add(RemedyLabel)
        .add(18, 18, 18)
        .add(SymptomLabel))
    );
    statusPanelLayout.setVerticalGroup(
      statusPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(statusPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
        .add(SymptomLabel)
        .add(RemedyLabel))
    );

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
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        AlwaysOnTopButtonActionPerformed(evt);
      }
    });
    jToolBar2.add(AlwaysOnTopButton);

    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(org.jdesktop.layout.GroupLayout.TRAILING, jSplitPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 954, Short.MAX_VALUE)
      .add(statusPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
        .add(jToolBar1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 924, Short.MAX_VALUE)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(jToolBar2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(jToolBar2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jToolBar1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(jSplitPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 421, Short.MAX_VALUE)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(statusPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
    );

    pack();
  }

  /**
   * Returns the concatenated strings of every path element after the root, or "" for a null path.
   */
  private String ConvertTreePathToRemedyName(TreePath tp) {
    StringBuilder temps = new StringBuilder();
    if (tp == null) {
      return "";
    }
    // construct the remedy name string (result list)
    for (int x = 1; x < tp.getPathCount(); x++) {
      // For the path [Results, X] only index 1 is read, giving "X"; deeper paths would join their
      // names without a separator.
      temps.append(tp.getPath()[x].toString());
    }
    return temps.toString();
  }

  /**
   * Linear search through the Database repertories using equals, returning the first match's index
   * or -1 when none matches.
   */
  public int GetCurrentRepertoryIndex() {
    for (int x = 0; x < Database.getInstance().getRepertoryCount(); x++) {
      if (Database.getInstance().getRepertory(x).equals(current_repertory)) {
        return x;
      }
    }
    return -1;
  }

  /**
   * Table model computed on demand from current_symptoms, rem_grades and selected_remedies, with
   * no stored cell data; a new instance is set after each list change so the table picks up the
   * new row and column counts.
   */
  class MyModel extends DefaultTableModel {

    @Override
    public Object getValueAt(int row, int column) {
      if (current_symptoms == null) {
        return "";
      }
      // Column 0 returns the Symptom for the fixed column; other columns look up the row's symptom
      // id in that remedy's grade map.
      if (column == 0) {
        return current_symptoms.get(row);
      } else {
        try {
          // For a remedy map containing 57 -> 3 and a row whose symptom id is 57, the cell value
          // is "3|57"; a missing entry, or any lookup failure, yields the Integer -1.
          if (rem_grades.get(column - 1).containsKey(current_symptoms.get(row).getId())) {
            return rem_grades.get(column - 1).get(current_symptoms.get(row).getId()) + "|" + current_symptoms.get(row).getId();
          }
        } catch (final Exception e) {
        }
      }
      return -1;
    }

    @Override
    public String getColumnName(int column) {
      if (column == 0)
        return Language.getInstance().getText(531);
      // Remedy columns use the short name of the remedy id at index column - 1.
      return current_repertory.getRemedySC(selected_remids.get(column - 1));
    }

    @Override
    public int getColumnCount() {
      // One column for symptoms plus one per selected remedy.
      return selected_remedies.size() + 1;
    }

    @Override
    public int getRowCount() {
      if (current_symptoms == null)
        return 0;
      return current_symptoms.size();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
      return false;
    }
  }

  /**
   * Recomputes rem_grades and current_symptoms for the selected remedies, optionally narrowed by a
   * ';'-separated search string, then sorts, repaints both tables and puts the scroll pane back
   * into the split pane.
   */
  private void updateSymptomTree(String keywords) {
    current_symptoms = new ArrayList<Symptom>();
    IntKeyObjectMap<SearchSymptom> result = new IntKeyObjectMap<>();
    rem_grades.clear();
    IntKeyIntOpenHashMap current_ht = new IntKeyIntOpenHashMap();
    ArrayList<Integer> remids = null;
    // When either toggle is on, the selected remedy ids are passed to readRevMM_PRO along with the
    // equals state; when both are off, null is passed.
    final boolean all_rems_must_contain = this.EqualsButton.isSelected() || this.NotEqualsButton.isSelected();
    if (all_rems_must_contain) {
      remids = selected_remids;
    }
    // start by computing the search
    if (!keywords.trim().equals("")) {
      // Positive phrases are collected first, deduplicated by symptom id, and every phrase
      // starting with '-' is removed afterwards, so "head;-pain" keeps the results of "head" minus
      // those of "pain", whatever the order of the phrases.
      final String[] search_phrases = StringUtils.splitSearchString(keywords, ';', false);
      for (int x = 0; x < search_phrases.length; x++) {
        if (!search_phrases[x].trim().equals("") && !search_phrases[x].trim().startsWith(String.valueOf('-'))) {
          ArrayList<SearchSymptom> temp_results = new ArrayList<SearchSymptom>();
          temp_results = Database.getInstance().searchRepertory(search_phrases[x], null, current_repertory_id,
              Configuration.getInstance().getSearchInSynonymsRepertory());
          for (int y = 0; y < temp_results.size(); y++) {
            if (!result.containsKey(temp_results.get(y).getId())) {
              // Each newly kept result is tagged with the Database's current repertory before
              // being stored.
              temp_results.get(y).repertory = Database.getInstance().getCurrentRepertory();
              result.put(temp_results.get(y).getId(), temp_results.get(y));
            }
          }
        }
      }
      // process negative search
      for (int x = 0; x < search_phrases.length; x++) {
        if (!search_phrases[x].trim().equals("") && search_phrases[x].trim().startsWith(String.valueOf('-'))) {
          // The leading '-' is stripped from the trimmed phrase before searching, so "-pain"
          // searches for "pain".
          search_phrases[x] = search_phrases[x].trim().substring(1);
          ArrayList<SearchSymptom> temp_results = new ArrayList<SearchSymptom>();
          temp_results = Database.getInstance().searchRepertory(search_phrases[x], null, current_repertory_id,
              Configuration.getInstance().getSearchInSynonymsRepertory());
          for (int y = 0; y < temp_results.size(); y++) {
            if (result.containsKey(temp_results.get(y).getId())) {
              result.remove(temp_results.get(y).getId());
            }
          }
        }
      }
    }
    // Every selected remedy is read even in search mode, because rem_grades feeds both the search
    // filter and the grade cells.
    for (int a = 0; a < selected_remedies.size(); a++) {
      final ArrayList<Symptom> temp = new ArrayList<Symptom>();
      final IntKeyIntOpenHashMap ht = new IntKeyIntOpenHashMap();
      final ReversedSymptomItem[] temp_rs = current_repertory.readRevMM_PRO(selected_remids.get(a), (byte) remedy_grade, remsym_cnt_limit, remids,
          this.EqualsButton.isSelected());
      // A null read stops the method at once, before the sort, repaint and pane update below.
      if (temp_rs == null) {
        return;
      }
      for (int x = 0; x < temp_rs.length; x++) {
        if (temp_rs[x] != null) {
          final Symptom s = current_repertory.getSymptomManager().GetSymptom(temp_rs[x].symid);
          if (s != null) {
            // Only symptoms the symptom manager resolves are stored, with their grade under the
            // symptom id.
            ht.put(temp_rs[x].symid, temp_rs[x].grade);
            temp.add(s);
          }
        }
      }
      // Added at index a, keeping rem_grades parallel to selected_remids.
      rem_grades.add(ht);
      // now filter the results
      if (keywords.trim().equals("")) {
        // Without a search, the rows are the union of all remedies' symptoms: remedy lists {1,2}
        // and {2,3} give {1,2,3}. current_ht only tracks which ids are already present; its values
        // are never read.
        if (a != 0) {
          for (int x = 0; x < temp.size(); x++) {
            if (!current_ht.containsKey(temp.get(x).getId())) {
              current_symptoms.add(temp.get(x));
              current_ht.put(temp.get(x).getId(), -1);
            }
          }
        } else {
          // The first remedy's list object becomes the row list itself, and later remedies append
          // to it.
          current_symptoms = temp;
          current_ht.putAll(ht);
        }
      }
    }
    // In search mode, a search result is shown only if at least one selected remedy has a grade
    // for it.
    if (!keywords.trim().equals("")) {
      final IntKeyObjectIterator<SearchSymptom> iterator = result.entries();
      while (iterator.hasNext()) {
        iterator.next();
        boolean fnd = false;
        for (int x = 0; x < rem_grades.size(); x++) {
          if (rem_grades.get(x).containsKey(iterator.getKey())) {
            fnd = true;
            break;
          }
        }
        if (fnd) {
          current_symptoms.add(iterator.getValue());
        }
      }
    }
    // Symptom is sorted by its natural order, so rows do not depend on remedy or search order.
    Collections.sort(current_symptoms);
    ResultTable.invalidate();
    fixed.invalidate();
    ResultTable.repaint();
    fixed.repaint();
    // scrollPane is null only before the first updateMMData; afterwards re-adding it with the
    // saved divider position refreshes the split pane.
    if (scrollPane != null) {
      final int location = this.jSplitPane1.getDividerLocation();
      this.jSplitPane1.setBottomComponent(scrollPane);
      this.jSplitPane1.setDividerLocation(location);
    }
  }

  /**
   * Updates the selected remedy list from the tree selection: when clear_remedylist is set the
   * list is emptied first; otherwise entries are added or, with remove_remedies, removed; then the
   * table is rebuilt. Nothing happens except a message when the tree has no selection.
   */
  public void GenerateMM(boolean clear_remedylist, boolean remove_remedies, String remove_remname) {
    if (RemedyTree.getSelectionCount() == 0) {
      UIUtils.showMessageDialog(this, Language.getInstance().getText(532));
      return;
    }
    if (clear_remedylist) {
      selected_remedies.clear();
      selected_remids.clear();
    }
    // now collect the selected remedies into the arraylist
    if (!remove_remedies) {
      for (int x = 0; x < RemedyTree.getSelectionCount(); x++) {
        // Names already in the list are skipped, so adding the same remedy twice keeps one column.
        if (!remove_remedies && !selected_remedies.contains(ConvertTreePathToRemedyName(RemedyTree.getSelectionPaths()[x]))) {
          selected_remedies.add(ConvertTreePathToRemedyName(RemedyTree.getSelectionPaths()[x]));
          selected_remids.add(current_repertory.getRemedyIndex(ConvertTreePathToRemedyName(RemedyTree.getSelectionPaths()[x])));
        }
      }
    } else {
      // Each selected path removes its first matching entry (or the first entry equal to
      // remove_remname when that is given) from both parallel lists at the same index.
      for (int x = 0; x < RemedyTree.getSelectionCount(); x++) {
        for (int y = 0; y < selected_remedies.size(); y++)
          if ((remove_remname == null && selected_remedies.get(y).equals(ConvertTreePathToRemedyName(RemedyTree.getSelectionPaths()[x])))
              || (remove_remname != null && selected_remedies.get(y).equals(remove_remname))) {
            selected_remedies.remove(y);
            selected_remids.remove(y);
            break;
          }
      }
    }
    // Passing null keeps the lists just edited and rebuilds the rows, model and scroll pane.
    displayRemedySymptoms(null);
    // The main listener of the previous run is replaced, because the fixed table is rebuilt.
    ResultTable.removeMouseListener(ml_main);
    // The new listener is given the just-built fixed table and the live id list, since the
    // previous one still refers to the old fixed table.
    ml_main = ReversedMMDialogListeners.getMainListener(Language.getInstance(), ResultTable, fixed, current_repertory, selected_remids);
    ResultTable.addMouseListener(ml_main);
  }

  /**
   * Checks if the remedy name is not in the list and adds it
   */
  public void AddSelectedRemedy(String remedy_name) {
    // Only adds to the parallel lists and selects the tree node; the table is not rebuilt here,
    // which happens through displayRemedySymptoms or GenerateMM.
    boolean fnd = false;
    if (remedy_name == null) {
      return;
    }
    for (int x = 0; x < selected_remedies.size(); x++) {
      if (selected_remedies.get(x).equals(remedy_name)) {
        fnd = true;
        break;
      }
    }
    if (!fnd) {
      selected_remedies.add(remedy_name);
      selected_remids.add(current_repertory.getRemedyIndex(remedy_name));
    }
    UIUtils.SelectSymptomTreeNode("Results, " + remedy_name, RemedyTree);
  }

  /**
   * Rebuilds the table for the current remedy list, or first replaces that list with remedy_name
   * when it is non-null. It then recomputes rows, sets a new model, rebuilds the scroll pane and
   * updates the title.
   */
  public void displayRemedySymptoms(ArrayList<String> remedy_name) {
    if (remedy_name != null) {
      // The caller's list object itself is stored, so later edits here change that list too; the
      // ids are recomputed from its names.
      selected_remedies = remedy_name;
      selected_remids.clear();
      for (int x = 0; x < selected_remedies.size(); x++) {
        selected_remids.add(current_repertory.getRemedyIndex(selected_remedies.get(x)));
        // Only the last remedy's node is selected, since each selection call would replace the
        // previous one.
        if (x == selected_remedies.size() - 1)
          UIUtils.SelectSymptomTreeNode("Results, " + remedy_name.get(x), RemedyTree);
      }
    }
    // Rows must be recomputed before the new model is set, and the model before updateMMData,
    // which copies it into the fixed table.
    updateSymptomTree(SearchEdit.getText());
    ResultTable.setModel(new MyModel());
    ResultTable.invalidate();
    updateMMData();
    // The title shows the first remedy's name, followed by "..." when two or more are selected.
    if (selected_remedies.size() == 0)
      setTitle(Language.getInstance().getText(232) + " - ");
    else {
      if (selected_remedies.size() == 1) {
        this.setTitle(Language.getInstance().getText(232) + " - " + selected_remedies.get(0));
      } else {
        this.setTitle(Language.getInstance().getText(232) + " - " + selected_remedies.get(0) + "...");
      }
    }
  }

  private void GenerateMMButtonActionPerformed(java.awt.event.ActionEvent evt) {
    GenerateMM(true, false, null);
  }

  private void RemedyGradeButtonActionPerformed(java.awt.event.ActionEvent evt) {
    // Offers every grade from 0 to the repertory's maximum, so a maximum of 3 gives the choices 0,
    // 1, 2 and 3.
    Integer[] sel_values = new Integer[current_repertory.getMaximumGrade() + 1];
    for (int x = 0; x < sel_values.length; x++) {
      sel_values[x] = x;
    }
    try {
      // A dialog result that cannot be cast to Integer throws, and the exception is logged here.
      remedy_grade = (Integer) UIUtils.showInputDialog(this, Language.getInstance().getText(112), sel_values, Integer.valueOf(remedy_grade));
      displayRemedySymptoms(null);
      updateSymptomTree(SearchEdit.getText());
    } catch (final Exception e) {
      Log.writeException(e);
    }
  }

  private void SearchButtonActionPerformed(java.awt.event.ActionEvent evt) {
    this.updateSymptomTree(this.SearchEdit.getText());
  }

  /**
   * Enter in the search field runs the same search as the button.
   */
  private void SearchEditKeyReleased(java.awt.event.KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
      SearchButtonActionPerformed(null);
    }
  }

  /**
   * A left double click adds the selected remedies to the table, and any other button shows the
   * remedy-name popup for the current selection rather than the node under the pointer.
   */
  private void RemedyTreeMouseClicked(java.awt.event.MouseEvent evt) {
    if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() > 1) {
      GenerateMM(false, false, null);
    } else if (evt.getButton() != MouseEvent.BUTTON1) {
      if (RemedyTree.getSelectionPath() == null) {
        return;
      }
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) RemedyTree.getSelectionPath().getLastPathComponent();
      final String temp = node.getUserObject().toString();
      main_editor.DisplayRemedyNamePopup(evt.getX(), evt.getY(), temp, RemedyTree);
    }
  }

  /**
   * Adds the tree's selected remedies to the existing columns.
   */
  private void AddRemedyActionPerformed(java.awt.event.ActionEvent evt) {
    GenerateMM(false, false, null);
  }

  /**
   * Removes the tree's selected remedies from the columns.
   */
  private void DeleteRemedyActionPerformed(java.awt.event.ActionEvent evt) {
    GenerateMM(false, true, null);
  }

  /**
   * Enter starts a new table from the selection, Insert adds to it and Delete removes from it,
   * matching the three toolbar buttons.
   */
  private void RemedyTreeKeyReleased(java.awt.event.KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
      GenerateMMButtonActionPerformed(null);
    } else if (evt.getKeyCode() == KeyEvent.VK_INSERT) {
      AddRemedyActionPerformed(null);
    } else if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
      DeleteRemedyActionPerformed(null);
    }
  }

  /**
   * Alt+Up and Alt+Down change the tree's font by one point and save the size, which the
   * constructor reapplies next time.
   */
  private void RemedyTreeKeyPressed(java.awt.event.KeyEvent evt) {
    if (evt.isAltDown()) {
      if (evt.getKeyCode() == KeyEvent.VK_UP) {
        UIUtils.ChangeFont(RemedyTree, 1);
        Configuration.getInstance().SetReversedRemedyTreeFontSize(RemedyTree.getFont().getSize());
      } else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
        UIUtils.ChangeFont(RemedyTree, -1);
        Configuration.getInstance().SetReversedRemedyTreeFontSize(RemedyTree.getFont().getSize());
      }
    }
  }

  private void SymptomSizeButtonActionPerformed(java.awt.event.ActionEvent evt) {
    try {
      // The input starts at "1000"; text that does not parse as an integer lands in the catch and
      // shows the same message as a value below 1.
      final int temp = Integer.parseInt(UIUtils.showInputDialog(this, Language.getInstance().getText(533), "1000"));
      if (temp < 1) {
        UIUtils.showMessageDialog(this, Language.getInstance().getText(534));
      } else {
        // Only values of 1 or more are stored, after which the table is rebuilt with the new
        // limit.
        remsym_cnt_limit = temp;
        displayRemedySymptoms(null);
        updateSymptomTree(SearchEdit.getText());
      }
    } catch (final Exception e) {
      UIUtils.showMessageDialog(this, Language.getInstance().getText(534));
    }
  }

  /**
   * Mirrors the toggle state onto the frame's always-on-top flag.
   */
  private void AlwaysOnTopButtonActionPerformed(java.awt.event.ActionEvent evt) {
    this.setAlwaysOnTop(AlwaysOnTopButton.isSelected());
  }

  /**
   * The equals and not-equals toggles exclude each other: selecting one clears the other, and the
   * rows are recomputed either way.
   */
  private void EqualsButtonActionPerformed(java.awt.event.ActionEvent evt) {
    if (this.EqualsButton.isSelected())
      this.NotEqualsButton.setSelected(false);
    this.updateSymptomTree(SearchEdit.getText());
  }

  /**
   * Same as the equals handler with the roles swapped; deselecting leaves both off, so no remedy
   * ids are passed to readRevMM_PRO.
   */
  private void NotEqualsButtonActionPerformed(java.awt.event.ActionEvent evt) {
    if (this.NotEqualsButton.isSelected())
      this.EqualsButton.setSelected(false);
    this.updateSymptomTree(SearchEdit.getText());
  }
}
