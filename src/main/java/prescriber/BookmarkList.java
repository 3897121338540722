/*
 * Shows each bookmark of the given list as one line of a single-selection list and turns the
 * user's choice into a page number. The list model is filled in the same order as the bookmark
 * list, so the index of a selected line is also the index of its bookmark. OK, Enter or a double
 * click copies that bookmark's pageStart into result_page and disposes the dialog. Cancel or the
 * close button disposes it and leaves result_page at -1.
 */
package prescriber;

import common.Language;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import mm.datastructures.PDFSection;

/** Lists the bookmarks of a PDF pack; result_page is the first page of the chosen one, -1 when cancelled
 */
public final class BookmarkList extends JDialog
{
    public int result_page = -1;

    /**
     * The caller's list itself, read again on OK. It has to keep the order and size it had when
     * the model was built, or a line index no longer names its bookmark.
     */
    private final ArrayList<PDFSection> bookmarks;

    public BookmarkList(Frame parent, boolean modal, ArrayList<PDFSection> bookmark_list, Language lang)
    {
        super(parent, modal);
        bookmarks = bookmark_list;
        initComponents(lang);
        DefaultListModel<String> model = new DefaultListModel<String>();
        // Page numbers are shown one-based: a bookmark with pageStart 4 is listed as page 5, while
        // result_page keeps the zero-based 4.
        for (PDFSection s : bookmarks)
            model.addElement(lang.getText(756) + " " + (s.pageStart + 1) + ": " + s.name);
        BookmarkJList.setModel(model);
    }

    private void initComponents(Language lang)
    {
        BookmarkJList = new JList<String>();
        BookmarkJList.setName("BookmarkJList");
        OKButton = new JButton(lang.getText(Language.general_ok_button_text));
        CancelButton = new JButton(lang.getText(Language.general_cancel_button_text));

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form");
        setTitle(lang.getText(759));
        BookmarkJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        BookmarkJList.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                // Two or more clicks act as OK; the first click of a double click has already
                // selected the line.
                if (evt.getClickCount() > 1)
                    OKButtonActionPerformed(null);
            }
        });
        OKButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                OKButtonActionPerformed(evt);
            }
        });
        CancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                dispose();
            }
        });
        JScrollPane sp = new JScrollPane(BookmarkJList);
        sp.setPreferredSize(new java.awt.Dimension(400, 250));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(OKButton);
        buttons.add(CancelButton);
        getContentPane().add(sp, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(OKButton);
        pack();
        setLocationRelativeTo(null);
    }

    private void OKButtonActionPerformed(ActionEvent evt)
    {
        // OK with no line selected does nothing, and the dialog stays open.
        if (BookmarkJList.getSelectedIndex() == -1)
            return;
        result_page = bookmarks.get(BookmarkJList.getSelectedIndex()).pageStart;
        dispose();
    }

    private JList<String> BookmarkJList;
    private JButton OKButton;
    private JButton CancelButton;
}
