/*
 * Asks for one line of text, which the caller reads from Edit after the dialog closes. OK disposes
 * the dialog and keeps whatever was typed. Cancel and the window's close button both clear Edit
 * first, so a cancelled dialog reads as an empty value and cannot be told apart from OK on an
 * empty field.
 */
package prescriber;

import common.Language;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/** Asks for one text value (UIUtils.showInputDialog); Cancel or closing leaves Edit blank
 */
public final class InputValueDialog extends JDialog
{
    public JLabel MainLabel;
    public JTextField Edit;

    public InputValueDialog(JFrame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
    }

    private void initComponents()
    {
        MainLabel = new JLabel(" ");
        Edit = new JTextField(20);
        OKButton = new JButton(Language.getInstance().getText(Language.general_ok_button_text));
        CancelButton = new JButton(Language.getInstance().getText(Language.general_cancel_button_text));

        // The frame's close button must not dispose the dialog on its own. The windowClosing
        // listener below routes it through CancelButtonActionPerformed, which clears the text
        // first.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setName("Form");
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                CancelButtonActionPerformed(null);
            }
        });
        OKButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                dispose();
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
        center.add(MainLabel, BorderLayout.NORTH);
        center.add(Edit, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(OKButton);
        buttons.add(CancelButton);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Edit has no action listener of its own, so Enter in the field presses OK.
        getRootPane().setDefaultButton(OKButton);
        pack();
    }

    private void CancelButtonActionPerformed(ActionEvent evt)
    {
        // Cleared before dispose, so the caller never sees text typed before cancelling.
        Edit.setText("");
        dispose();
    }

    private JButton OKButton;
    private JButton CancelButton;
}
