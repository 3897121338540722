/*
 * Runs a separate search window over one repertory, with a query field, a toolbar of scope and
 * window buttons, a result tree and a status bar. Searching, help, rubric exploration, adding
 * symptoms and copying to the clipboard are all handed to the PrescriberView passed in, together
 * with this window's tree and labels, so the results and messages appear here rather than in the
 * main view. The search scope is held in search_in_repertories and sel_reps. The toolbar handlers
 * change these two fields, and the all-repertories toggle also rewrites the shared Database
 * selection. SearchButtonActionPerformed reads both fields again on every search, so a scope
 * change applies from the next search on.
 */
package prescriber;

import common.Configuration;
import common.Language;
import common.datastructures.SearchPreset;
import common.icons.Icons;
import common.utils.SymptomTreeUtils;
import common.utils.UIUtils;

import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import prescriber.listeners.SymptomTreeWillExpandListener;

import repertory.Database;
import repertory.Repertory;
import repertory.symptom.SelectedSymptomItem;
import repertory.symptom.Symptom;

/**
 * A frame rather than a modal dialog, so the user can keep working in the main view while it is
 * open; every window owns its own tree, scope state and popup menu.
 */
public final class SearchResultDialog extends javax.swing.JFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Every search, help request, rubric exploration, add and copy goes through this view, which
     * receives this window's widgets as arguments.
     */
    private final PrescriberView main_editor;
    /**
     * Starts as the main view's scope at construction and is then changed only by this window's
     * toolbar handlers; each search passes the current value on to UpdateSymptomTree.
     */
    private SearchPreset.SEARCH_PRESET search_in_repertories;
    /**
     * Null until the repertory selection dialog is confirmed; each confirmation replaces it with a
     * fresh list of the chosen names. Leaving the selected-repertories scope keeps the list, so
     * toggling that scope back on reuses it.
     */
    private ArrayList<String> sel_reps = null;
    /**
     * Replaced by a new menu in the constructor before any item is added, so only that second
     * instance is ever shown.
     */
    private JPopupMenu popup_menu = new JPopupMenu();
    /**
     * The repertory this window was opened for; it supplies the title, the text orientation and
     * the expansion listener, and it is passed to every search.
     */
    private final Repertory current_repertory;

    /**
     * Shared by the three popup items; each branch acts on this window's tree and hands the work
     * to the main view.
     */
    ActionListener listener = new ActionListener() {

        @Override
        public void actionPerformed(final ActionEvent e) {
            // Menu items are told apart by their localized caption, which is also set as the
            // action command. Renaming a text entry changes both together, but two entries with
            // equal text would make the first branch win.
            if (e.getActionCommand().equals(Language.getInstance().getText(436))) {
                // Passes this window's tree, so the help request is based on what is selected
                // here.
                main_editor.ProcessF1KeyPress(SymptomTree);
            } else if (e.getActionCommand().equals(Language.getInstance().getText(568))) {
                // getSelectionPath returns only the first selected path, so with several rows
                // selected only the first of them is explored.
                main_editor.ExploreRubric(SymptomTreeUtils.ConvertTreePathToSymptomName(SymptomTree.getSelectionPath()));
            } else if (e.getActionCommand().equals(Language.getInstance().getText(435))) {
                // Builds the list from every selected row of this tree, then adds it with the
                // remaining arguments left null and the index at -1, which is the same call the
                // Enter key release makes.
                final ArrayList<SelectedSymptomItem> temp = main_editor.AddSelectedItemsList(SymptomTree);
                main_editor.AddSelectedItemsToRemSymptomTree(null, null, -1, temp, null, null);
            }
        }
    };
    private javax.swing.JToggleButton AlwaysOnTopButton;
    /**
     * Shows the selection summary from SymptomTreeValueChanged and the feedback from clipboard
     * copies.
     */
    private javax.swing.JLabel MessageLabel;
    private javax.swing.JLabel ReferencesLabel;
    private javax.swing.JToggleButton SearchAllButton;
    private javax.swing.JButton SearchButton;
    /**
     * Holds the query. Enter runs a search, and text that is blank after trimming is sent as a
     * null query.
     */
    public javax.swing.JTextField SearchEdit;
    private javax.swing.JButton SearchInAllRepertoriesButton;
    private javax.swing.JButton SearchInNewWindow;
    /**
     * Pressed together with the all-repertories toggle through DisableSearchButtons, so that at
     * most one of the two looks selected after any of the scope handlers has run.
     */
    public javax.swing.JToggleButton SearchSelectedRepertoriesButton;
    private javax.swing.JLabel SymptomLabel;
    /**
     * Shows the results under a hidden root. Its font size is kept in step with the main view's
     * tree when Alt+Up or Alt+Down is pressed.
     */
    private javax.swing.JTree SymptomTree;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;

    /**
     * Creates new form SearchResultDialog
     */
    public SearchResultDialog(final PrescriberView pw, final Repertory opened_rep) {
        super();
        this.main_editor = pw;
        this.current_repertory = opened_rep;
        // Has to come first: every later line uses widgets such as SymptomTree, SearchEdit and
        // SearchAllButton that only exist after this call.
        this.initComponents();
        // If the icon cannot be loaded the exception is dropped and the frame keeps its default
        // icon.
        try {
            this.setIconImage(Icons.getInstance().getMainIcon());
        } catch (final Exception e1) {
        }
        // The title reads "author, repertory name" from the repertory passed in.
        this.setTitle(opened_rep.getAuthor() + ", " + opened_rep.getRepertoryName());
        // Each item's caption is also set as its action command, which is the string the shared
        // listener compares against; the order is 436, 568, a separator, then 435.
        this.popup_menu = new JPopupMenu();
        JMenuItem mi = new JMenuItem(Language.getInstance().getText(436));
        mi.addActionListener(this.listener);
        mi.setActionCommand(Language.getInstance().getText(436));
        this.popup_menu.add(mi);
        mi = new JMenuItem(Language.getInstance().getText(568));
        mi.setActionCommand(Language.getInstance().getText(568));
        mi.addActionListener(this.listener);
        this.popup_menu.add(mi);
        this.popup_menu.addSeparator();
        mi = new JMenuItem(Language.getInstance().getText(435));
        mi.addActionListener(this.listener);
        mi.setActionCommand(Language.getInstance().getText(435));
        this.popup_menu.add(mi);
        // -1 means no size has been stored. Otherwise only the size changes and the tree's font
        // name and style are kept; a stored 14 turns a 12-point tree font into 14 points of the
        // same face.
        final int size = Configuration.getInstance().GetMainSymptomTreeFontSize();
        if (size != -1) {
            final Font ft = new Font(this.SymptomTree.getFont().getName(), this.SymptomTree.getFont().getStyle(), size);
            this.SymptomTree.setFont(ft);
        }
        // Only the all-repertories preset selects a toolbar button here. A selected-repertories
        // preset is kept in the field but leaves SearchSelectedRepertoriesButton unselected.
        this.search_in_repertories = main_editor.GetSearchInrepertories();
        if (this.search_in_repertories == SearchPreset.SEARCH_PRESET.SEARCH_IN_ALL_REPERTORIES) {
            this.SearchAllButton.setSelected(true);
        } else {
            this.SearchAllButton.setSelected(false);
        }
        // Uses the main view's renderer, so rows are drawn the same way in both trees.
        this.SymptomTree.setCellRenderer(main_editor.GetSymptomTreeRenderer());
        try {
            // A failed focus request is ignored; it only decides where keystrokes go first.
            this.SymptomTree.requestFocus();
        } catch (final Exception e1) {
        }
        // Orientation is applied to the query field and the tree only when a repertory was given.
        if (this.current_repertory != null) {
            this.current_repertory.setComponentOrientation(this.SearchEdit);
            this.current_repertory.setComponentOrientation(this.SymptomTree);
        }
        // Added after initComponents, so it sits alongside the form's own will-expand listener,
        // whose handler is empty.
        this.SymptomTree.addTreeWillExpandListener(new SymptomTreeWillExpandListener(current_repertory, SymptomTree));
    }

    /**
     * Clears only the look of the two scope toggles. Callers set search_in_repertories and the
     * wanted button themselves right after this call.
     */
    public void DisableSearchButtons() {
        this.SearchAllButton.setSelected(false);
        this.SearchSelectedRepertoriesButton.setSelected(false);
    }

    /**
     * Lets the Enter key, and any holder of this window, run the same search as the toolbar
     * button; the null event is never read by the handler.
     */
    public void PerformSearch() {
        SearchButtonActionPerformed(null);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        this.SearchEdit = new javax.swing.JTextField();
        this.jToolBar1 = new javax.swing.JToolBar();
        this.SearchButton = new javax.swing.JButton();
        this.SearchInNewWindow = new javax.swing.JButton();
        this.SearchAllButton = new javax.swing.JToggleButton();
        this.SearchSelectedRepertoriesButton = new javax.swing.JToggleButton();
        this.SearchInAllRepertoriesButton = new javax.swing.JButton();
        this.AlwaysOnTopButton = new javax.swing.JToggleButton();
        this.jScrollPane1 = new javax.swing.JScrollPane();
        this.SymptomTree = new javax.swing.JTree();
        this.jPanel1 = new javax.swing.JPanel();
        this.ReferencesLabel = new javax.swing.JLabel();
        this.SymptomLabel = new javax.swing.JLabel();
        this.MessageLabel = new javax.swing.JLabel();

        // The component names set throughout this method are the keys the resource map uses to
        // look up each widget's text, icons and colours.
        this.setName("Form"); // NOI18N
        this.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(final java.awt.event.KeyEvent evt) {
                SearchResultDialog.this.formKeyPressed(evt);
            }
        });

        // The Swing Application Framework resource map for this class; entries are read by
        // "Component.property" keys such as "SearchButton.icon".
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(prescriber.PrescriberApp.class).getContext().getResourceMap(SearchResultDialog.class);
        this.SearchEdit.setText(resourceMap.getString("SearchEdit.text")); // NOI18N
        this.SearchEdit.setName("SearchEdit"); // NOI18N
        this.SearchEdit.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                SearchResultDialog.this.SearchEditActionPerformed(evt);
            }
        });
        this.SearchEdit.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(final java.awt.event.KeyEvent evt) {
                SearchResultDialog.this.SearchEditKeyPressed(evt);
            }
        });

        // A fixed, non-floatable toolbar keeps the buttons beside the query field.
        this.jToolBar1.setFloatable(false);
        this.jToolBar1.setRollover(true);
        this.jToolBar1.setName("jToolBar1"); // NOI18N

        this.SearchButton.setIcon(resourceMap.getIcon("SearchButton.icon")); // NOI18N
        this.SearchButton.setToolTipText(resourceMap.getString("SearchButton.toolTipText")); // NOI18N
        // Not focusable, so clicking the button leaves keyboard focus in the query field or the
        // tree.
        this.SearchButton.setFocusable(false);
        this.SearchButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        this.SearchButton.setMaximumSize(new java.awt.Dimension(27, 27));
        this.SearchButton.setMinimumSize(new java.awt.Dimension(37, 37));
        this.SearchButton.setName("SearchButton"); // NOI18N
        this.SearchButton.setPreferredSize(new java.awt.Dimension(27, 27));
        this.SearchButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        this.SearchButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                SearchResultDialog.this.SearchButtonActionPerformed(evt);
            }
        });
        this.SearchButton.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(final java.awt.event.KeyEvent evt) {
                SearchResultDialog.this.SearchButtonKeyPressed(evt);
            }
        });
        this.jToolBar1.add(this.SearchButton);

        this.SearchInNewWindow.setIcon(resourceMap.getIcon("SearchInNewWindow.icon")); // NOI18N
        this.SearchInNewWindow.setToolTipText(resourceMap.getString("SearchInNewWindow.toolTipText")); // NOI18N
        this.SearchInNewWindow.setFocusable(false);
        this.SearchInNewWindow.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        this.SearchInNewWindow.setName("SearchInNewWindow"); // NOI18N
        this.SearchInNewWindow.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        this.SearchInNewWindow.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                SearchResultDialog.this.SearchInNewWindowActionPerformed(evt);
            }
        });
        this.SearchInNewWindow.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(final java.awt.event.KeyEvent evt) {
                SearchResultDialog.this.SearchInNewWindowKeyPressed(evt);
            }
        });
        this.jToolBar1.add(this.SearchInNewWindow);

        // The selected icon lets the toggle show its on state without a separate label.
        this.SearchAllButton.setIcon(resourceMap.getIcon("SearchAllButton.icon")); // NOI18N
        this.SearchAllButton.setToolTipText(resourceMap.getString("SearchAllButton.toolTipText")); // NOI18N
        this.SearchAllButton.setFocusable(false);
        this.SearchAllButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        this.SearchAllButton.setName("SearchAllButton"); // NOI18N
        this.SearchAllButton.setSelectedIcon(resourceMap.getIcon("SearchAllButton.selectedIcon")); // NOI18N
        this.SearchAllButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        this.SearchAllButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                SearchResultDialog.this.SearchAllButtonActionPerformed(evt);
            }
        });
        this.SearchAllButton.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(final java.awt.event.KeyEvent evt) {
                SearchResultDialog.this.SearchAllButtonKeyPressed(evt);
            }
        });
        this.jToolBar1.add(this.SearchAllButton);

        this.SearchSelectedRepertoriesButton.setIcon(resourceMap.getIcon("SearchSelectedRepertoriesButton.icon")); // NOI18N
        this.SearchSelectedRepertoriesButton.setToolTipText(resourceMap.getString("SearchSelectedRepertoriesButton.toolTipText")); // NOI18N
        this.SearchSelectedRepertoriesButton.setFocusable(false);
        this.SearchSelectedRepertoriesButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        this.SearchSelectedRepertoriesButton.setName("SearchSelectedRepertoriesButton"); // NOI18N
        this.SearchSelectedRepertoriesButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        this.SearchSelectedRepertoriesButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                SearchResultDialog.this.SearchSelectedRepertoriesButtonActionPerformed(evt);
            }
        });
        this.SearchSelectedRepertoriesButton.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(final java.awt.event.KeyEvent evt) {
                SearchResultDialog.this.SearchSelectedRepertoriesButtonKeyPressed(evt);
            }
        });
        this.jToolBar1.add(this.SearchSelectedRepertoriesButton);

        this.SearchInAllRepertoriesButton.setIcon(resourceMap.getIcon("SearchInAllRepertoriesButton.icon")); // NOI18N
        this.SearchInAllRepertoriesButton.setToolTipText(resourceMap.getString("SearchInAllRepertoriesButton.toolTipText")); // NOI18N
        this.SearchInAllRepertoriesButton.setFocusable(false);
        this.SearchInAllRepertoriesButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        this.SearchInAllRepertoriesButton.setMaximumSize(new java.awt.Dimension(16, 28));
        this.SearchInAllRepertoriesButton.setMinimumSize(new java.awt.Dimension(16, 28));
        this.SearchInAllRepertoriesButton.setName("SearchInAllRepertoriesButton"); // NOI18N
        this.SearchInAllRepertoriesButton.setPreferredSize(new java.awt.Dimension(16, 28));
        this.SearchInAllRepertoriesButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        this.SearchInAllRepertoriesButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                SearchResultDialog.this.SearchInAllRepertoriesButtonActionPerformed(evt);
            }
        });
        this.SearchInAllRepertoriesButton.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(final java.awt.event.KeyEvent evt) {
                SearchResultDialog.this.SearchInAllRepertoriesButtonKeyPressed(evt);
            }
        });
        this.jToolBar1.add(this.SearchInAllRepertoriesButton);

        this.AlwaysOnTopButton.setIcon(resourceMap.getIcon("AlwaysOnTopButton.icon")); // NOI18N
        // Starts selected; every click passes the new selected state to setAlwaysOnTop.
        this.AlwaysOnTopButton.setSelected(true);
        this.AlwaysOnTopButton.setText(resourceMap.getString("AlwaysOnTopButton.text")); // NOI18N
        this.AlwaysOnTopButton.setFocusable(false);
        this.AlwaysOnTopButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        this.AlwaysOnTopButton.setName("AlwaysOnTopButton"); // NOI18N
        this.AlwaysOnTopButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        this.AlwaysOnTopButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                SearchResultDialog.this.AlwaysOnTopButtonActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.AlwaysOnTopButton);

        this.jScrollPane1.setName("jScrollPane1"); // NOI18N

        // A placeholder root that setRootVisible(false) hides, so only its children appear as
        // result rows.
        final javax.swing.tree.DefaultMutableTreeNode rootNode = new javax.swing.tree.DefaultMutableTreeNode("root");
        final DefaultTreeModel treeModel = new javax.swing.tree.DefaultTreeModel(rootNode);
        this.SymptomTree.setModel(treeModel);
        // Dragging is enabled here; SymptomTreeMouseDragged tells the main view that the drag
        // starts in this tree.
        this.SymptomTree.setDragEnabled(true);
        this.SymptomTree.setName("SymptomTree"); // NOI18N
        this.SymptomTree.setRootVisible(false);
        this.SymptomTree.addTreeWillExpandListener(new javax.swing.event.TreeWillExpandListener() {
            @Override
            public void treeWillCollapse(final javax.swing.event.TreeExpansionEvent evt) throws javax.swing.tree.ExpandVetoException {
            }

            @Override
            public void treeWillExpand(final javax.swing.event.TreeExpansionEvent evt) throws javax.swing.tree.ExpandVetoException {
                SearchResultDialog.this.SymptomTreeTreeWillExpand(evt);
            }
        });
        // Plain clicks are handled by the tree itself; the handler reacts only to buttons other
        // than the first.
        this.SymptomTree.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(final java.awt.event.MouseEvent evt) {
                SearchResultDialog.this.SymptomTreeMouseClicked(evt);
            }
        });
        this.SymptomTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            @Override
            public void valueChanged(final javax.swing.event.TreeSelectionEvent evt) {
                SearchResultDialog.this.SymptomTreeValueChanged(evt);
            }
        });
        this.SymptomTree.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            @Override
            public void mouseDragged(final java.awt.event.MouseEvent evt) {
                SearchResultDialog.this.SymptomTreeMouseDragged(evt);
            }
        });
        // Key presses handle help, rubric exploration and font size. Key releases handle Enter and
        // Ctrl+C, after the tree has applied the key to its selection.
        this.SymptomTree.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(final java.awt.event.KeyEvent evt) {
                SearchResultDialog.this.SymptomTreeKeyPressed(evt);
            }

            @Override
            public void keyReleased(final java.awt.event.KeyEvent evt) {
                SearchResultDialog.this.SymptomTreeKeyReleased(evt);
            }
        });
        this.jScrollPane1.setViewportView(this.SymptomTree);

        this.jPanel1.setName("jPanel1"); // NOI18N
        this.jPanel1.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(final java.awt.event.KeyEvent evt) {
                SearchResultDialog.this.jPanel1KeyPressed(evt);
            }
        });

        this.ReferencesLabel.setFont(resourceMap.getFont("ReferencesLabel.font")); // NOI18N
        this.ReferencesLabel.setForeground(resourceMap.getColor("ReferencesLabel.foreground")); // NOI18N
        this.ReferencesLabel.setText(resourceMap.getString("ReferencesLabel.text")); // NOI18N
        this.ReferencesLabel.setName("ReferencesLabel"); // NOI18N

        this.SymptomLabel.setFont(resourceMap.getFont("SymptomLabel.font")); // NOI18N
        this.SymptomLabel.setForeground(resourceMap.getColor("SymptomLabel.foreground")); // NOI18N
        this.SymptomLabel.setText(resourceMap.getString("SymptomLabel.text")); // NOI18N
        this.SymptomLabel.setName("SymptomLabel"); // NOI18N

        this.MessageLabel.setText(resourceMap.getString("MessageLabel.text")); // NOI18N
        this.MessageLabel.setName("MessageLabel"); // NOI18N

        // Status row: the message on the left, a gap that absorbs any extra width, then the
        // symptom label, 18 pixels, and the references label at the right edge.
        final javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup().addComponent(this.MessageLabel).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 487, Short.MAX_VALUE).addComponent(this.SymptomLabel).addGap(18, 18, 18)
                .addComponent(this.ReferencesLabel)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.ReferencesLabel).addComponent(this.SymptomLabel).addComponent(this.MessageLabel)));

        final javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        // The query field stretches and the toolbar keeps its preferred width. The result tree
        // fills the rest and grows in both directions, and the status panel keeps its preferred
        // height at the bottom.
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(this.SearchEdit, javax.swing.GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addComponent(this.jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 713, Short.MAX_VALUE)
                .addComponent(this.jPanel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(this.jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(this.SearchEdit, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 364, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)));

        // Sizes the frame from the layout's preferred sizes before it is first shown.
        this.pack();
    }// </editor-fold>//GEN-END:initComponents

    private void SearchButtonActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_SearchButtonActionPerformed
        // Trimming makes whitespace-only input count as blank, which is searched with a null
        // query. Non-blank text is passed untrimmed, so " fever " reaches UpdateSymptomTree with
        // its spaces intact.
        if (SearchEdit.getText().trim().equals("")) {
            main_editor.UpdateSymptomTree(SymptomTree, null, null, true, SymptomLabel, ReferencesLabel, search_in_repertories, sel_reps, current_repertory);
        } else {
            main_editor.UpdateSymptomTree(SymptomTree, null, SearchEdit.getText(), true, SymptomLabel, ReferencesLabel, search_in_repertories, sel_reps, current_repertory);
        }
    }// GEN-LAST:event_SearchButtonActionPerformed

    private void SearchInNewWindowActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_SearchInNewWindowActionPerformed
        // Any further window is opened by the main view, not by this one.
        main_editor.OpenSearchNewWindow();
    }// GEN-LAST:event_SearchInNewWindowActionPerformed

    private void SearchEditActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_SearchEditActionPerformed
    }// GEN-LAST:event_SearchEditActionPerformed

    private void SearchEditKeyPressed(final java.awt.event.KeyEvent evt) {// GEN-FIRST:event_SearchEditKeyPressed
        // The two key checks are independent, but a single key code can match only one of them.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            this.PerformSearch();
        }
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            main_editor.ProcessF1KeyPress(SymptomTree);
        }
    }// GEN-LAST:event_SearchEditKeyPressed

    /**
     * By the time this runs, Swing has already flipped the toggle's selected state. Switching on
     * selects every repertory in the Database by name; with three repertories loaded, the loop
     * marks indices 0, 1 and 2.
     */
    private void SearchAllButtonActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_SearchAllButtonActionPerformed
        if (search_in_repertories != SearchPreset.SEARCH_PRESET.SEARCH_IN_ALL_REPERTORIES) {
            this.DisableSearchButtons();
            this.SearchAllButton.setToolTipText(Language.getInstance().getText(308));
            this.SearchAllButton.setSelected(true);
            search_in_repertories = SearchPreset.SEARCH_PRESET.SEARCH_IN_ALL_REPERTORIES;
            Database.getInstance().clearSelectedRepertories();
            for (int x = 0; x < Database.getInstance().getRepertoryCount(); x++) {
                Database.getInstance().setSelectedRepertory(Database.getInstance().getRepertory(x).getRepertoryName(), true);
            }
        } else {
            // Switching off narrows the Database selection to the Database's current repertory,
            // which is read from the Database rather than taken from current_repertory.
            search_in_repertories = SearchPreset.SEARCH_PRESET.SEARCH_IN_CURRENT_REPERTORY;
            this.SearchAllButton.setToolTipText(Language.getInstance().getText(307));
            Database.getInstance().clearSelectedRepertories();
            Database.getInstance().setSelectedRepertory(Database.getInstance().getCurrentRepertory().getRepertoryName(), true);
        }
    }// GEN-LAST:event_SearchAllButtonActionPerformed

    /**
     * Only the scope field changes here. sel_reps and the Database selection are left as they are,
     * and the toggle's look was already flipped by the click.
     */
    private void SearchSelectedRepertoriesButtonActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_SearchSelectedRepertoriesButtonActionPerformed
        if (search_in_repertories != SearchPreset.SEARCH_PRESET.SEARCH_IN_SELECTED_REPERTORIES) {
            this.DisableSearchButtons();
            this.SearchSelectedRepertoriesButton.setSelected(true);
            search_in_repertories = SearchPreset.SEARCH_PRESET.SEARCH_IN_SELECTED_REPERTORIES;
        } else {
            search_in_repertories = SearchPreset.SEARCH_PRESET.SEARCH_IN_CURRENT_REPERTORY;
        }
    }// GEN-LAST:event_SearchSelectedRepertoriesButtonActionPerformed

    private void SearchInAllRepertoriesButtonActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_SearchInAllRepertoriesButtonActionPerformed
        // sel_items is read as soon as setVisible returns. A null value is taken as no selection,
        // and sel_reps, the scope and the buttons are then left untouched.
        final RepertorySelectDialog rsd = new RepertorySelectDialog(null, true);

        rsd.setLocationRelativeTo(PrescriberApp.getApplication().getMainFrame());
        rsd.setVisible(true);
        if (rsd.sel_items != null) {
            // A new list is filled entry by entry from the dialog's choices, so a later change to
            // sel_items does not change what this window searches.
            this.sel_reps = new ArrayList<String>();
            for (int x = 0; x < rsd.sel_items.size(); x++) {
                this.sel_reps.add(rsd.sel_items.get(x));
            }
            this.DisableSearchButtons();
            this.SearchSelectedRepertoriesButton.setSelected(true);
            search_in_repertories = SearchPreset.SEARCH_PRESET.SEARCH_IN_SELECTED_REPERTORIES;
        } else {
            return;
        }
    }// GEN-LAST:event_SearchInAllRepertoriesButtonActionPerformed

    /**
     * Ctrl+C is left to the key-release handler. Alt+Up and Alt+Down resize by one point; if this
     * tree is at 12 points, Alt+Up makes it 13, stores 13, and adds one point to the main tree's
     * own size.
     */
    private void SymptomTreeKeyPressed(final java.awt.event.KeyEvent evt) {// GEN-FIRST:event_SymptomTreeKeyPressed
        if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_C) {
            return;
        }
        if (evt.isAltDown()) {
            if (evt.getKeyCode() == KeyEvent.VK_UP) {
                UIUtils.ChangeFont(this.SymptomTree, 1);
                Configuration.getInstance().SetMainSymptomTreeFontSize(this.SymptomTree.getFont().getSize());
                UIUtils.ChangeFont(main_editor.SymptomTree, 1);
            } else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
                UIUtils.ChangeFont(this.SymptomTree, -1);
                Configuration.getInstance().SetMainSymptomTreeFontSize(this.SymptomTree.getFont().getSize());
                UIUtils.ChangeFont(main_editor.SymptomTree, -1);
            }
        } else {
            if (evt.getKeyCode() == KeyEvent.VK_F1) {
                // F1 and F3 act only without Alt, so Alt+F1 and Alt+F3 do nothing here.
                main_editor.ProcessF1KeyPress(SymptomTree);
            } else if (evt.getKeyCode() == KeyEvent.VK_F3) {
                main_editor.ExploreRubric(SymptomTreeUtils.ConvertTreePathToSymptomName(SymptomTree.getSelectionPath()));
            }
        }
    }// GEN-LAST:event_SymptomTreeKeyPressed

    /**
     * Runs on key release, after the tree has applied the key to its selection, so the copied list
     * matches what the user sees. A Ctrl+C release rebuilds the list and hands it to the
     * clipboard helper, including an empty list when nothing is selected. Ctrl+C is returned early
     * in the key-pressed handler so that the tree's own copy action is not interfered with there.
     */
    private void SymptomTreeKeyReleased(final java.awt.event.KeyEvent evt) {// GEN-FIRST:event_SymptomTreeKeyReleased
        // Enter adds the selected rows and then falls through to the Ctrl+C test, which returns
        // because Enter is not C.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            final ArrayList<SelectedSymptomItem> temp = main_editor.AddSelectedItemsList(SymptomTree);
            main_editor.AddSelectedItemsToRemSymptomTree(null, null, -1, temp, null, null);
        }
        if (!(evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_C)) {
            return;
        }
        final ArrayList<SelectedSymptomItem> selected_symptoms = new ArrayList<>();
        // Each selected node's user object is cast to Symptom, and the helper may return several
        // items for one symptom. All of them are appended in selection order, so two selected rows
        // giving 1 and 3 items produce a list of 4.
        if (this.SymptomTree.getSelectionCount() != 0) {
            for (int x = 0; x < this.SymptomTree.getSelectionCount(); x++) {
                final DefaultMutableTreeNode node = (DefaultMutableTreeNode) this.SymptomTree.getSelectionPaths()[x].getLastPathComponent();
                final Symptom xs = (Symptom) node.getUserObject();
                final ArrayList<SelectedSymptomItem> result = PrescriberView.GetSelectedSymptomsForListDialog((JFrame) this.getParent(), xs);
                for (int y = 0; y < result.size(); y++) {
                    selected_symptoms.add(result.get(y));
                }
            }
        }
        // Called even when the list is empty, with the status label supplied so the copy result is
        // reported in this window.
        main_editor.CopySymptomsToClipboard(selected_symptoms, this.MessageLabel, false, null);
    }// GEN-LAST:event_SymptomTreeKeyReleased

    private void SymptomTreeTreeWillExpand(final javax.swing.event.TreeExpansionEvent evt) throws javax.swing.tree.ExpandVetoException {// GEN-FIRST:event_SymptomTreeTreeWillExpand
    }// GEN-LAST:event_SymptomTreeTreeWillExpand

    /**
     * Runs on every drag motion event and records both the source kind and this tree in the main
     * view, which handles the drop.
     */
    private void SymptomTreeMouseDragged(final java.awt.event.MouseEvent evt) {// GEN-FIRST:event_SymptomTreeMouseDragged
        main_editor.setDragSource(PrescriberView.DRAG_SOURCE.GENERIC_SYMPTOMTREE);
        main_editor.dragged_tree = this.SymptomTree;
    }// GEN-LAST:event_SymptomTreeMouseDragged

    private void SearchButtonKeyPressed(final java.awt.event.KeyEvent evt) {// GEN-FIRST:event_SearchButtonKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            main_editor.ProcessF1KeyPress(SymptomTree);
        }
    }// GEN-LAST:event_SearchButtonKeyPressed

    private void SearchInNewWindowKeyPressed(final java.awt.event.KeyEvent evt) {// GEN-FIRST:event_SearchInNewWindowKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            main_editor.ProcessF1KeyPress(SymptomTree);
        }
    }// GEN-LAST:event_SearchInNewWindowKeyPressed

    private void SearchAllButtonKeyPressed(final java.awt.event.KeyEvent evt) {// GEN-FIRST:event_SearchAllButtonKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            main_editor.ProcessF1KeyPress(SymptomTree);
        }
    }// GEN-LAST:event_SearchAllButtonKeyPressed

    private void SearchSelectedRepertoriesButtonKeyPressed(final java.awt.event.KeyEvent evt) {// GEN-FIRST:event_SearchSelectedRepertoriesButtonKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            main_editor.ProcessF1KeyPress(SymptomTree);
        }
    }// GEN-LAST:event_SearchSelectedRepertoriesButtonKeyPressed

    private void SearchInAllRepertoriesButtonKeyPressed(final java.awt.event.KeyEvent evt) {// GEN-FIRST:event_SearchInAllRepertoriesButtonKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            main_editor.ProcessF1KeyPress(SymptomTree);
        }
    }// GEN-LAST:event_SearchInAllRepertoriesButtonKeyPressed

    private void jPanel1KeyPressed(final java.awt.event.KeyEvent evt) {// GEN-FIRST:event_jPanel1KeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            main_editor.ProcessF1KeyPress(SymptomTree);
        }
    }// GEN-LAST:event_jPanel1KeyPressed

    /**
     * Like the other key handlers of this form, it passes this window's tree no matter which
     * component had the focus.
     */
    private void formKeyPressed(final java.awt.event.KeyEvent evt) {// GEN-FIRST:event_formKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            main_editor.ProcessF1KeyPress(SymptomTree);
        }
    }// GEN-LAST:event_formKeyPressed

    /**
     * Example: with three rows selected, a right-click on one of them keeps all three, while a
     * right-click on another row first replaces the selection with that row alone. Rows are
     * matched by symptom name, not by tree path.
     */
    private void SymptomTreeMouseClicked(final java.awt.event.MouseEvent evt) {// GEN-FIRST:event_SymptomTreeMouseClicked
        if (evt.getButton() != MouseEvent.BUTTON1) {
            final String temp = SymptomTreeUtils.ConvertTreePathToSymptomName(this.SymptomTree.getPathForLocation(evt.getX(), evt.getY()));

            Symptom userObject;
            // When no row lies under the pointer, getPathForLocation returns null and the
            // exception raised by the cast chain is caught here.
            try {
                final DefaultMutableTreeNode node = (DefaultMutableTreeNode) this.SymptomTree.getPathForLocation(evt.getX(), evt.getY()).getLastPathComponent();
                userObject = (Symptom) node.getUserObject();
            } catch (final Exception e) {
            }
            boolean fnd = false;
            for (int x = 0; x < SymptomTree.getSelectionCount(); x++) {
                final String sym = SymptomTreeUtils.ConvertTreePathToSymptomName(SymptomTree.getSelectionPaths()[x]);
                if (sym.equals(temp)) {
                    fnd = true;
                    break;
                }
            }
            if (!fnd) {
                this.SymptomTree.clearSelection();
                this.SymptomTree.setSelectionPath(this.SymptomTree.getPathForLocation(evt.getX(), evt.getY()));
            }
            // Hides any menu still open from an earlier click before it is shown again at the new
            // pointer position.
            try {
                this.popup_menu.setVisible(false);
            } catch (final Exception e) {
            }
            final Point p = new Point(evt.getX(), evt.getY());
            this.popup_menu.show(SymptomTree, evt.getX(), evt.getY());
        }
    }// GEN-LAST:event_SymptomTreeMouseClicked

    /**
     * A null path array means the selection was cleared, and the label keeps its previous text.
     * The loop leaves the name of the last path in temps, which is shown only when exactly one row
     * is selected; with four rows the label reads "4 " followed by text 467.
     */
    private void SymptomTreeValueChanged(final javax.swing.event.TreeSelectionEvent evt) {// GEN-FIRST:event_SymptomTreeValueChanged
        final TreePath[] tp = this.SymptomTree.getSelectionPaths();
        String temps = "";

        if (tp == null) {
            return;
        }
        final DefaultMutableTreeNode dtn = (DefaultMutableTreeNode) this.SymptomTree.getSelectionPath().getLastPathComponent();
        for (int x = 0; x < tp.length; x++) {
            temps = SymptomTreeUtils.ConvertTreePathToSymptomName(tp[x]);
        }
        if (tp.length == 0) {
            this.MessageLabel.setText("");
        } else if (tp.length == 1) {
            this.MessageLabel.setText(temps);
        } else {
            this.MessageLabel.setText(tp.length + " " + Language.getInstance().getText(467));
        }

    }// GEN-LAST:event_SymptomTreeValueChanged

    /**
     * The toggle has already changed state when this runs, so the frame takes the button's new
     * value.
     */
    private void AlwaysOnTopButtonActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_AlwaysOnTopButtonActionPerformed
        this.setAlwaysOnTop(AlwaysOnTopButton.isSelected());
    }// GEN-LAST:event_AlwaysOnTopButtonActionPerformed

}
