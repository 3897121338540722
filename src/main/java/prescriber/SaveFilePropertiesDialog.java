/*
 * Builds the same patient-name and comment dialog, with an OK button that records acceptance. The
 * constructor calls initComponents, replaces the title, button and label texts with Language
 * strings, sets the window icon, and pre-fills the two fields from non-null arguments. OK sets
 * ok_pressed and hides the window, so a modal caller resumes and reads the trimmed field values
 * and the flag. Closing from the frame disposes the window and leaves ok_pressed false.
 */
package prescriber;

import common.Language;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.tallavel.log.Log;

/** Dialog that asks the user for a patient name and a comment of a saved file
 */
public final class SaveFilePropertiesDialog extends JDialog 
{
    /**
     * Changes only when OK is pressed; callers treat a false value after the dialog closes as "not
     * confirmed".
     */
    private boolean ok_pressed = false;
    
    /** True when user pressed OK
     */
    public boolean GetOKPressed()
    {
        return ok_pressed;
    }
    
    /** Set title of this dialog
     */
    public void SetFileName(String title)
    {
        // Overwrites the title the constructor set, so it must be called after construction to
        // take effect.
        setTitle(title);
    }
    
    /** Get patient name that was entered
     */
    public String GetName()
    {
        // Returns the field text with surrounding whitespace removed; an all-space entry gives "".
        return PatientEdit.getText().trim();
    }
    
    /** Get comment that was entered
     */
    public String GetComment()
    {
        // Trimmed like the name, so "  x  " is returned as "x".
        return CommentEdit.getText().trim();
    }
    
     /** Create the dialog with the given patient name and comment, localized strings are set
      *  by this call.
      */
    public SaveFilePropertiesDialog(Frame parent, boolean modal, String patient_name, String comment, ImageIcon icon, PrescriberView pw)
    {
        super(parent, modal);
        // Creates the components before the lines below change their texts; calling it later would
        // reset the labels to resource-map values.
        initComponents();
        setTitle(Language.getInstance().getText(541));
        OKButton.setText(Language.getInstance().getText(0));
        PatientNameLabel.setText(Language.getInstance().getText(542));
        CommentLabel.setText(Language.getInstance().getText(543));
        try
        {
            // If icon is null, the thrown exception is caught and logged, and the dialog still
            // opens with its default icon.
            setIconImage(icon.getImage());
        }
        catch ( Exception e ) 
        {
            Log.writeException(e);
        }
        // Null values keep the initial resource-map text in each field rather than clearing it.
        if ( patient_name != null )PatientEdit.setText(patient_name);
        if ( comment != null ) CommentEdit.setText(comment);
    }

   private void initComponents() 
    {
        PatientNameLabel = new JLabel();
        CommentLabel = new JLabel();
        PatientEdit = new JTextField();
        CommentEdit = new JTextField();
        OKButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Strings and the button icon come from the resource map keyed by this class, under names
        // such as "PatientEdit.text".
        ResourceMap resourceMap = Application.getInstance(PrescriberApp.class).getContext().getResourceMap(SaveFilePropertiesDialog.class);
        setTitle(resourceMap.getString("Form.title")); 
        // Keeps the dialog above other windows while it is open.
        setAlwaysOnTop(true);
        setName("Form"); 

        PatientNameLabel.setText(resourceMap.getString("PatientNameLabel.text")); 
        PatientNameLabel.setName("PatientNameLabel"); 

        CommentLabel.setText(resourceMap.getString("CommentLabel.text")); 
        CommentLabel.setName("CommentLabel"); 

        PatientEdit.setText(resourceMap.getString("PatientEdit.text")); 
        PatientEdit.setName("PatientEdit"); 

        CommentEdit.setText(resourceMap.getString("CommentEdit.text")); 
        CommentEdit.setName("CommentEdit"); 

        OKButton.setIcon(resourceMap.getIcon("OKButton.icon")); 
        OKButton.setText(resourceMap.getString("OKButton.text")); 
        OKButton.setName("OKButton"); 
        // Clicks are routed to OKButtonActionPerformed, which sets the flag and hides the window.
        OKButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                OKButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Two columns, labels then fields, with the fields preferring 274 pixels and growing with
        // the window. The 86 pixel OK button is placed 167 pixels from the left edge on a separate
        // row.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(PatientNameLabel)
                            .addComponent(CommentLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(CommentEdit, GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
                            .addComponent(PatientEdit, GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(167, 167, 167)
                        .addComponent(OKButton, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Label and field rows align on their baselines, OK follows after a fixed 18 pixel gap,
        // and the closing gap takes up any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(PatientNameLabel)
                    .addComponent(PatientEdit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(CommentLabel)
                    .addComponent(CommentEdit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(OKButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Fits the window to the preferred layout size before it is shown.
        pack();
    }

    private void OKButtonActionPerformed(ActionEvent evt) 
    {
        ok_pressed = true;
        // Hiding, not disposing, keeps the field values available to the getters after a modal
        // show returns.
        this.setVisible(false);
    }
    
    private JTextField CommentEdit;
    private JLabel CommentLabel;
    private JButton OKButton;
    private JTextField PatientEdit;
    private JLabel PatientNameLabel;

}
