/*
 * Asks a yes / no / cancel question in a dialog: each of the three buttons stores its answer code
 * in the public result field and disposes the window. A caller puts the question on MainLabel,
 * shows the dialog, and reads result once it has closed.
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
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/** Yes / No / Cancel question (UIUtils.showConfirmDialog)
 */
public final class ConfirmDialog extends JDialog
{
    /**
     * Public, and given only a single space here, so the question text has to be set on it from
     * outside.
     */
    public JLabel MainLabel;

    /** 0 = yes, 1 = no, 2 = cancel or closed */
    public int result = 2;

    public ConfirmDialog(JFrame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
    }

    private void initComponents()
    {
        MainLabel = new JLabel(" ");
        YesButton = new JButton(UIManager.getString("OptionPane.yesButtonText"));
        NoButton = new JButton(UIManager.getString("OptionPane.noButtonText"));
        CancelButton = new JButton(Language.getInstance().getText(Language.general_cancel_button_text));

        // Closing the window only disposes it and leaves result at its starting value 2, so a
        // dialog closed from its frame reads as cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form");
        MainLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        YesButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                close(0);
            }
        });
        NoButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                close(1);
            }
        });
        CancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                close(2);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(YesButton);
        buttons.add(NoButton);
        buttons.add(CancelButton);
        getContentPane().add(MainLabel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter answers yes while the dialog has focus.
        getRootPane().setDefaultButton(YesButton);
        setSize(getPreferredSize());
    }

    /**
     * The single exit path of all three buttons: the answer is stored before dispose, so a modal
     * caller whose setVisible(true) returns on dispose already sees it.
     */
    private void close(int value)
    {
        result = value;
        dispose();
    }

    private JButton YesButton;
    private JButton NoButton;
    private JButton CancelButton;
}
