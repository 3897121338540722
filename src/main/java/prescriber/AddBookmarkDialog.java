package prescriber;

import common.Language;
import common.datastructures.FloatDimension;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import mm.PDFInfo;
import mm.datastructures.PDFSection;

/** Adds or edits the bookmark of a PDF page. PDFInfo adds its window listener, which stores code.result through
 * MateriaMedica.addBookmark when the dialog closes with a result.
 */
public final class AddBookmarkDialog extends JDialog
{
    /** The state PDFInfo reads and fills while the user draws highlight rectangles on the page */
    public final class BookmarkCode
    {
        /** true while the dialog is hidden and waits for a rectangle drawn on the page */
        public boolean page_click = false;
        /** first corner of the rectangle being drawn, fractions 0..1 of the image, or null */
        public FloatDimension point = null;
        /** the highlight rectangles, fractions 0..1 of the image */
        public ArrayList<FloatDimension> dimensions = new ArrayList<FloatDimension>();
        /** the bookmark to store, null when nothing is to be stored */
        public PDFSection result = null;

        /** First call (mouse press) keeps the corner; second call (mouse release) adds the rectangle and shows the dialog again */
        public void setPoint(int x, int y, int imageWidth, int imageHeight)
        {
            FloatDimension fd = new FloatDimension();
            fd.left = (float) x / imageWidth;
            fd.top = (float) y / imageHeight;
            if (point == null)
            {
                point = fd;
                return;
            }
            FloatDimension r = new FloatDimension();
            r.left = Math.min(point.left, fd.left);
            r.right = Math.max(point.left, fd.left);
            r.top = Math.min(point.top, fd.top);
            r.bottom = Math.max(point.top, fd.top);
            dimensions.add(r);
            point = null;
            page_click = false;
            setVisible(true);
        }
    }

    public JTextArea bookmarkText;

    private final BookmarkCode code = new BookmarkCode();
    private final int page;

    public BookmarkCode getCode()
    {
        return code;
    }

    public AddBookmarkDialog(Frame parent, boolean modal, int page_nr, PDFInfo pdf)
    {
        super(parent, modal);
        page = page_nr;
        initComponents();
        TextLabel.setText(Language.getInstance().getText(757) + " (" + Language.getInstance().getText(756) + " " + (page_nr + 1) + ")");
    }

    private void initComponents()
    {
        TextLabel = new JLabel();
        bookmarkText = new JTextArea(5, 30);
        HighlightButton = new JButton(Language.getInstance().getText(748));
        OKButton = new JButton(Language.getInstance().getText(Language.general_ok_button_text));
        CancelButton = new JButton(Language.getInstance().getText(Language.general_cancel_button_text));

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form");
        bookmarkText.setLineWrap(true);
        bookmarkText.setWrapStyleWord(true);
        HighlightButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                HighlightButtonActionPerformed(evt);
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
                CancelButtonActionPerformed(evt);
            }
        });
        JPanel center = new JPanel(new BorderLayout(5, 5));
        center.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        center.add(TextLabel, BorderLayout.NORTH);
        center.add(new JScrollPane(bookmarkText), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(HighlightButton);
        buttons.add(OKButton);
        buttons.add(CancelButton);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /** Hides the dialog so that a rectangle can be drawn on the page */
    private void HighlightButtonActionPerformed(ActionEvent evt)
    {
        code.page_click = true;
        code.point = null;
        setVisible(false);
    }

    private void OKButtonActionPerformed(ActionEvent evt)
    {
        if (code.result == null)
            code.result = new PDFSection();
        code.result.name = bookmarkText.getText();
        code.result.pageStart = page;
        code.result.pageEnd = page;
        code.result.rectangles = null;
        if (code.dimensions.size() != 0)
            code.result.rectangles = new ArrayList<FloatDimension>(code.dimensions);
        close();
    }

    private void CancelButtonActionPerformed(ActionEvent evt)
    {
        code.result = null;
        close();
    }

    /** Closes as the window's close button does, so that the window listeners see windowClosing */
    private void close()
    {
        code.page_click = false;
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    private JLabel TextLabel;
    private JButton HighlightButton;
    private JButton OKButton;
    private JButton CancelButton;
}
