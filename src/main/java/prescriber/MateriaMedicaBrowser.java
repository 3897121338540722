/*
 * Runs a single reusable materia medica window. showRemedy creates or reshows it, and
 * UpdatePackList fills the pack box from Database, narrowed by the chosen categories and the
 * library search. Choosing a pack lists its records, and selecting a record calls ShowRecord,
 * which puts either the RTF text or the PDF section's page view on the right of the split pane.
 * Search fills the result list and the parallel result_records list, so that clicking a result
 * selects its record. Menu commands arrive as action command strings in MenuActionPerformed, which
 * imports, removes or reindexes packs through Database and then refills the pack list.
 */
package prescriber;

import common.Configuration;
import common.Language;
import common.Passwords;
import common.utils.FileUtils;
import common.utils.UIUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import mm.MateriaMedica;
import mm.PDFInfo;
import mm.datastructures.MMResult;
import mm.datastructures.MateriaMedicaItem;
import mm.datastructures.PDFSection;

import org.tallavel.log.Log;

import repertory.Database;

/**
 * Materia Medica Browser: shows a remedy's record of a materia medica pack (an RTF pack's text, a PDF pack's section
 * through PDFInfo), lets the user pick the pack, searches it, and adds, imports or removes packs through Database.
 * The library search (SearchDialog, SelectDialog) narrows the packs offered.
 */
public final class MateriaMedicaBrowser extends JFrame
{
    /**
     * Created on first use and, being hidden rather than disposed on close, keeps its state
     * between showRemedy calls.
     */
    private static MateriaMedicaBrowser instance = null;

    /** PDF packs whose viewer already has this window's key and window listeners */
    private final HashSet<PDFInfo> wired = new HashSet<PDFInfo>();
    /** record index (in the pack's data) of each line of the result list */
    private final ArrayList<Integer> result_records = new ArrayList<Integer>();
    /** library search and categories narrowing the offered packs (null = no restriction) */
    private SearchDialog library_search = null;
    /** set while the pack list is refilled, so that the pack box's events are ignored */
    private boolean updating = false;
    /**
     * Pack types a pack must share at least one of to be offered; null offers packs of every type.
     * Set from the categories dialog.
     */
    private ArrayList<String> selected_categories = null;

    /**
     * Opens the browser (one window, reused) on the first pack holding a record named remName, showing that record;
     * remName null opens it on the first pack. When no pack holds remName it says so (text 368) and shows the first pack.
     */
    public static MateriaMedicaBrowser showRemedy(PrescriberView view, String remName)
    {
        if (instance == null)
            instance = new MateriaMedicaBrowser();
        // Each call clears the library search and category narrowing left from the last use, so
        // the remedy is looked for in every pack.
        instance.library_search = null;
        instance.selected_categories = null;
        instance.setVisible(true);
        instance.toFront();
        // The pack list is rebuilt before the lookup, so packs added to Database since the window
        // was last shown are searched too.
        instance.UpdatePackList();
        // An empty pack collection gets its own message instead of the not-found one; with remName
        // null and packs present no message is shown and the first pack stays in view.
        if (Database.getInstance().getMateriaMedicaData().size() == 0)
            UIUtils.showMessageDialog(instance, Language.getInstance().getText(402));
        else if (remName != null && !instance.SelectRemedy(remName))
            UIUtils.showMessageDialog(instance, Language.getInstance().getText(368));
        return instance;
    }

    private MateriaMedicaBrowser()
    {
        initComponents();
        setTitle(Language.getInstance().getText(233));
    }

    /** The pack shown (null when none) */
    MateriaMedica GetCurrentPack()
    {
        return (MateriaMedica) PackCombo.getSelectedItem();
    }

    /** Selects the first offered pack with a record named remName and shows that record */
    boolean SelectRemedy(String remName)
    {
        // Packs are tried in box order, so with the same remedy in two packs the earlier one wins;
        // the pack is selected first so the box's listener lists that pack's records, and the
        // record index then points into the right list.
        for (int x = 0; x < PackCombo.getItemCount(); x++)
        {
            int y = RecordIndex(PackCombo.getItemAt(x), remName);
            if (y != -1)
            {
                PackCombo.setSelectedIndex(x);
                RecordList.setSelectedIndex(y);
                return true;
            }
        }
        return false;
    }

    /** Fills the pack list from Database, narrowed by the categories and the library search */
    void UpdatePackList()
    {
        // The shown pack is remembered so it can be selected again after the box is emptied and
        // refilled, if it still passes the filters.
        MateriaMedica current = GetCurrentPack();
        // While set, the box's listener ignores the events that removeAllItems, addItem and
        // setSelectedItem fire, so the record list is rebuilt once, by the explicit call at the
        // end, instead of for every item added.
        updating = true;
        PackCombo.removeAllItems();
        for (MateriaMedica mm : Database.getInstance().getMateriaMedicaData())
        {
            // A pack is dropped when categories are chosen, it has a type, and none of its
            // ';'-separated types is among them; e.g. type "A;B" stays with categories [B] and
            // goes with [C]. A pack with no type passes this test.
            if (selected_categories != null && mm.getType() != null && java.util.Collections.disjoint(selected_categories, Arrays.asList(mm.getType().split(";"))))
                continue;
            if (library_search != null && !MatchesLibrarySearch(mm))
                continue;
            PackCombo.addItem(mm);
        }
        // A pack that no longer passes the filters is not in the box, so the selection stays on
        // the first pack added, which the box selects when it gets its first item.
        if (current != null)
            PackCombo.setSelectedItem(current);
        updating = false;
        // Called directly with a null event, because the events fired during the refill were
        // ignored; it lists the records of whichever pack ended up selected.
        PackComboActionPerformed(null);
    }

    /**
     * A title or author containing the lowercased, trimmed search string passes, each only if the
     * dialog enabled that field, checked in that order; failing those, an enabled contents search
     * must return a first result naming a pack and at least one matching record.
     */
    private boolean MatchesLibrarySearch(MateriaMedica mm)
    {
        String s = library_search.GetSearchString().toLowerCase().trim();
        if (library_search.GetSearchInTitles() && mm.getName().toLowerCase().contains(s))
            return true;
        if (library_search.GetSearchInAuthors() && mm.getAuthor().toLowerCase().contains(s))
            return true;
        if (library_search.GetSearchInContents())
        {
            ArrayList<MMResult> r = mm.search(true, s, null, Configuration.getInstance().getSearchInSynonymsMateriaMedica());
            return r != null && r.size() != 0 && r.get(0).materiaMedica != null && r.get(0).fileId.size() != 0;
        }
        return false;
    }

    /** Lists the records of the chosen pack and shows the first */
    private void PackComboActionPerformed(ActionEvent evt)
    {
        // The record list follows the pack's data in its stored order, so a list index and a data
        // index are the same number, which ShowRecord, SelectRemedy and result_records rely on.
        DefaultListModel<String> model = new DefaultListModel<String>();
        MateriaMedica mm = GetCurrentPack();
        if (mm != null)
        {
            for (MateriaMedicaItem item : mm.getData())
                model.addElement(item.remedy_name);
        }
        RecordList.setModel(model);
        // Old search results go with their record indexes, which belong to the previous pack.
        ResultList.setModel(new DefaultListModel<String>());
        result_records.clear();
        // Selecting the first record shows it through the list's selection listener; with no
        // records the text view is put back in place of any PDF page.
        if (model.size() != 0)
            RecordList.setSelectedIndex(0);
        else
            SetContent(TextScroll);
    }

    /** Shows record index of the current pack: the RTF text, or the PDF section through PDFInfo */
    void ShowRecord(int index)
    {
        // The selection listener sends -1 when nothing is selected, as after the list model is
        // replaced; that returns here with nothing changed.
        MateriaMedica mm = GetCurrentPack();
        if (mm == null || index < 0)
            return;
        MateriaMedicaItem item = mm.getData().get(index);
        setTitle(Language.getInstance().getText(233) + " - " + mm.getName() + " - " + item.remedy_name);
        if (mm.getPDF())
        {
            final PDFInfo pdf = mm.getPDFInfo();
            pdf.SetSection(item.remedy_name);
            JScrollPane jsp = pdf.GetImage();
            // Pages that the passwords of the licence cannot decrypt are not shown (DEMO)
            if (pdf.GetImg().GetImage() == null)
            {
                SetContent(TextScroll);
                UIUtils.showMessageDialog(this, Language.getInstance().getText(376));
                return;
            }
            // HashSet.add is false for a PDFInfo already wired, so the key listener and window
            // listener are attached once per pack; without this each shown record would add
            // another pair and every key would be handled several times.
            if (wired.add(pdf))
            {
                jsp.setFocusable(true);
                jsp.addKeyListener(new KeyAdapter()
                {
                    public void keyPressed(KeyEvent e)
                    {
                        pdf.KeyPressed(e);
                    }
                });
                addWindowListener(pdf.wl);
            }
            SetContent(jsp);
            // Each record opens at its first page, and focus goes to the page view so its key
            // listener gets the keys at once.
            pdf.GetImg().SetPage(0, false, false);
            jsp.requestFocusInWindow();
            return;
        }
        try
        {
            // Each RTF record is read from its own file; a read failure is only logged, and the
            // text view is still brought forward with whatever the pane then holds.
            FileUtils.DisplayRTFFile(item.file_name, TextPane, 1);
            TextPane.setCaretPosition(0);
        }
        catch (Exception e)
        {
            Log.writeException(e);
        }
        SetContent(TextScroll);
    }

    private void SetContent(Component c)
    {
        // The divider's place is read before the swap and set again after it, so changing the
        // right component keeps the width chosen for the record list.
        int location = SplitPane.getDividerLocation();
        SplitPane.setRightComponent(c);
        SplitPane.setDividerLocation(location);
        validate();
        repaint();
    }

    /**
     * Searches the current pack: a PDF pack through PDFInfo.Search (the result sections are listed), an RTF pack for the
     * words of the search field (each sentence found is listed with its record).
     */
    void Search()
    {
        MateriaMedica mm = GetCurrentPack();
        // result_records gets one entry for each line added to model, in the same order, so a
        // result line's index finds its record.
        DefaultListModel<String> model = new DefaultListModel<String>();
        result_records.clear();
        if (mm == null)
            return;
        if (mm.getPDF())
        {
            // The search field is not passed for a PDF pack; each section found is mapped back to
            // a record by name, and a section with no record of that name gets -1, which the
            // result list's click handler skips. For RTF packs a blank field leaves the results
            // empty.
            mm.getPDFInfo().Search();
            for (PDFSection s : mm.getPDFInfo().GetSearchSections())
            {
                model.addElement(s.name);
                result_records.add(RecordIndex(mm, s.name));
            }
        }
        else if (!SearchEdit.getText().trim().equals(""))
        {
            ArrayList<MMResult> r = mm.search(true, SearchEdit.getText(), null, Configuration.getInstance().getSearchInSynonymsMateriaMedica());
            if (r != null && r.size() != 0 && r.get(0).materiaMedica != null)
            {
                for (int y = 0; y < r.get(0).fileId.size(); y++)
                {
                    // fileId holds record indexes, and sentences holds, at the same position, the
                    // sentence numbers found in that record.
                    int record = r.get(0).fileId.get(y);
                    String text = FileUtils.GetRTFFileToTXT(mm.getData().get(record).file_name, false);
                    // Sentence n is the text between bounds n and n+1; e.g. for "A. B." the bounds
                    // are 0, 3, 5, so sentence 0 is "A.", sentence 1 is "B." and a sentence 2 has
                    // no end bound and is skipped.
                    BreakIterator sent = BreakIterator.getSentenceInstance();
                    sent.setText(text);
                    ArrayList<Integer> bounds = new ArrayList<Integer>();
                    for (int pos = sent.first(); pos != BreakIterator.DONE; pos = sent.next())
                        bounds.add(pos);
                    int[] ids = r.get(0).sentences.get(y).toArray();
                    // Sorted so that a record's sentences are listed in text order.
                    Arrays.sort(ids);
                    for (int id : ids)
                    {
                        if (id + 1 < bounds.size())
                        {
                            model.addElement(mm.getData().get(record).remedy_name + ": " + text.substring(bounds.get(id), bounds.get(id + 1)).trim());
                            result_records.add(record);
                        }
                    }
                }
            }
        }
        ResultList.setModel(model);
    }

    /** The index of the pack's record named name, -1 when it has none */
    private static int RecordIndex(MateriaMedica mm, String name)
    {
        ArrayList<MateriaMedicaItem> data = mm.getData();
        for (int x = 0; x < data.size(); x++)
            if (data.get(x).remedy_name.equals(name))
                return x;
        return -1;
    }

    /** Adds the pack of descriptor file_name through Database; returns null or the error text */
    String ImportPack(String file_name)
    {
        // The pack is opened once here only to test it; a constructor exception is logged and
        // treated like a pack that isMMOK rejects, and in both cases Database is not asked to add
        // it.
        MateriaMedica mm = null;
        try
        {
            mm = new MateriaMedica(file_name, Passwords.getPasswords());
        }
        catch (Exception e)
        {
            Log.writeException(e);
        }
        if (mm == null || !mm.isMMOK())
        {
            Log.writeCodeError("MateriaMedicaBrowser.ImportPack", "Could not import " + file_name);
            return Language.getInstance().getText(21);
        }
        // Database's answer is returned unchanged; the menu handler reads null as success and
        // shows anything else.
        String result = Database.getInstance().addMM(file_name);
        UpdatePackList();
        return result;
    }

    /** Imports every pack under folder through Database; returns the summary text */
    String ImportAllPacks(String folder)
    {
        String result = Database.getInstance().searchAndImportAllMM(folder);
        UpdatePackList();
        return result;
    }

    /** Removes the current pack from the list through Database; returns null or the error text */
    String RemovePack()
    {
        MateriaMedica mm = GetCurrentPack();
        if (mm == null)
            return null;
        // Clearing the selection first means UpdatePackList finds no current pack to restore, so
        // after removal the box shows the first pack left.
        PackCombo.setSelectedItem(null);
        // The index is looked up in Database's list, not in the box, because the box may offer
        // only a filtered subset.
        String result = Database.getInstance().removeMM(Database.getInstance().getMateriaMedicaData().indexOf(mm));
        UpdatePackList();
        return result;
    }

    /** Builds the search index of the current pack (MateriaMedica.parseText) and loads the pack again to use it */
    void ReindexPack()
    {
        MateriaMedica mm = GetCurrentPack();
        if (mm == null)
            return;
        // After parseText writes the index, a new MateriaMedica is read from the same descriptor
        // and takes the old pack's place in Database's list, so later searches use the new index.
        mm.parseText(null, null);
        ArrayList<MateriaMedica> packs = Database.getInstance().getMateriaMedicaData();
        MateriaMedica reloaded = new MateriaMedica(mm.getDescriptorFileName(), Passwords.getPasswords());
        packs.set(packs.indexOf(mm), reloaded);
        UpdatePackList();
        // UpdatePackList tried to reselect the old object, which is no longer listed, so the
        // reloaded pack is selected here.
        PackCombo.setSelectedItem(reloaded);
        UIUtils.showMessageDialog(this, Language.getInstance().getText(560));
    }

    private void MenuActionPerformed(ActionEvent evt)
    {
        String cmd = evt.getActionCommand();
        String message = null;
        if (cmd.equals("Import") || cmd.equals("ImportAll"))
        {
            JFileChooser fc = new JFileChooser(common.ProgramFolder.getProgramFolder());
            if (cmd.equals("Import"))
                fc.setFileFilter(new FileNameExtensionFilter("xml", "xml"));
            else
            {
                fc.setDialogTitle(Language.getInstance().getText(448));
                fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            }
            if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
                return;
            if (cmd.equals("Import"))
            {
                message = ImportPack(fc.getSelectedFile().getAbsolutePath());
                // Null from ImportPack means the pack was added, reported with a confirmation
                // text.
                if (message == null)
                    message = Language.getInstance().getText(394);
            }
            else
                message = ImportAllPacks(fc.getSelectedFile().getAbsolutePath());
        }
        else if (cmd.equals("Remove"))
        {
            if (GetCurrentPack() == null)
                message = Language.getInstance().getText(585);
            else
                message = RemovePack();
        }
        else if (cmd.equals("Reindex"))
            ReindexPack();
        else if (cmd.equals("LibrarySearch"))
        {
            SearchDialog sd = new SearchDialog(this, true, Language.getInstance().getText(120), Language.getInstance().getText(121), Language.getInstance().getText(732), Language.getInstance().getText(733), Language.getInstance().getText(734));
            sd.setTitle(Language.getInstance().getText(751));
            sd.setLocationRelativeTo(this);
            sd.setVisible(true);
            // A blank or missing search string removes the library restriction; otherwise the
            // dialog object itself is kept and read again at each refill.
            library_search = (sd.GetSearchString() == null || sd.GetSearchString().trim().equals("")) ? null : sd;
            UpdatePackList();
        }
        else if (cmd.equals("Categories"))
        {
            SelectDialog sd = new SelectDialog(this, true);
            sd.SetTitle(Language.getInstance().getText(741));
            sd.SetLabel(Language.getInstance().getText(752));
            sd.SetCategories(Database.getInstance().getCategories());
            // With no categories chosen yet all categories start ticked, matching the unrestricted
            // list; a copy is passed so edits in the dialog touch only the copy.
            sd.SetSelectedCategories(selected_categories == null ? Database.getInstance().getCategories() : new ArrayList<String>(selected_categories));
            sd.setLocationRelativeTo(this);
            sd.setVisible(true);
            // A null result keeps the previous categories.
            if (sd.GetResult() != null)
                selected_categories = sd.GetResult();
            UpdatePackList();
        }
        if (message != null)
            UIUtils.showMessageDialog(this, message);
    }

    private JMenuItem MenuItem(JMenu menu, int text, String command)
    {
        JMenuItem mi = new JMenuItem(Language.getInstance().getText(text));
        mi.setActionCommand(command);
        mi.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                MenuActionPerformed(evt);
            }
        });
        menu.add(mi);
        return mi;
    }

    private void initComponents()
    {
        PackCombo = new JComboBox<MateriaMedica>();
        SearchEdit = new JTextField(20);
        SearchButton = new JButton(Language.getInstance().getText(120));
        RecordList = new JList<String>();
        ResultList = new JList<String>();
        TextPane = new JTextPane();
        TextScroll = new JScrollPane(TextPane);
        SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(RecordList), TextScroll);

        // Hiding instead of disposing keeps the single instance usable by the next showRemedy.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setName("Form");
        JMenuBar bar = new JMenuBar();
        JMenu menu = new JMenu(Language.getInstance().getText(310));
        MenuItem(menu, 296, "Import");
        MenuItem(menu, 297, "ImportAll");
        MenuItem(menu, 298, "Remove");
        menu.addSeparator();
        MenuItem(menu, 561, "Reindex");
        bar.add(menu);
        menu = new JMenu(Language.getInstance().getText(120));
        MenuItem(menu, 751, "LibrarySearch");
        MenuItem(menu, 741, "Categories");
        bar.add(menu);
        setJMenuBar(bar);

        TextPane.setEditable(false);
        PackCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                if (!updating)
                    PackComboActionPerformed(evt);
            }
        });
        RecordList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt)
            {
                // Only the final event of a selection change is handled, so one selection shows
                // its record once.
                if (!evt.getValueIsAdjusting())
                    ShowRecord(RecordList.getSelectedIndex());
            }
        });
        // A bookmark outside the PDF record shows the whole book with the record still selected; a click shows it again
        RecordList.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                ShowRecord(RecordList.getSelectedIndex());
            }
        });
        ResultList.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                int i = ResultList.getSelectedIndex();
                // Lines marked -1, PDF sections without a matching record, do nothing; selecting
                // the record in RecordList shows it through that list's selection listener.
                if (i != -1 && result_records.get(i) != -1)
                    RecordList.setSelectedIndex(result_records.get(i));
            }
        });
        ActionListener search = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                Search();
            }
        };
        // Enter in the field and the button run the same search.
        SearchButton.addActionListener(search);
        SearchEdit.addActionListener(search);

        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.add(PackCombo);
        toolbar.addSeparator();
        toolbar.add(SearchEdit);
        toolbar.add(SearchButton);
        JScrollPane results = new JScrollPane(ResultList);
        results.setPreferredSize(new java.awt.Dimension(800, 100));
        SplitPane.setDividerLocation(180);
        JPanel content = new JPanel(new BorderLayout());
        content.add(toolbar, BorderLayout.NORTH);
        content.add(SplitPane, BorderLayout.CENTER);
        content.add(results, BorderLayout.SOUTH);
        setContentPane(content);
        setSize(1000, 700);
        setLocationRelativeTo(null);
    }

    JComboBox<MateriaMedica> PackCombo;
    JTextField SearchEdit;
    private JButton SearchButton;
    JList<String> RecordList;
    JList<String> ResultList;
    JTextPane TextPane;
    private JScrollPane TextScroll;
    private JSplitPane SplitPane;
}
