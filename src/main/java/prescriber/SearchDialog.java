/*
 * Asks for a search string and three scope choices: titles, contents and authors. The caller
 * supplies every visible text to the constructor, replacing the resource-map texts that
 * initComponents set. Pressing the Search button, or Enter in the text field, copies the field
 * into search_string and hides the dialog. A modal caller then reads GetSearchString and the three
 * check-box getters, which read the boxes' current state. If the window is closed from its frame,
 * search_string remains null, which marks a cancelled search.
 */
package prescriber;

import common.Language;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/** Search dialog for text to be searched for
 */
public final class SearchDialog extends JDialog 
{
    /**
     * Null until a search is triggered, so null after the dialog closes means the user never
     * searched. An empty field gives "", not null.
     */
    private String search_string = null;
    
    public boolean GetSearchInTitles()
    {
        // Reads the box directly, so the value reflects whatever the user left checked, starting
        // from checked.
        return TitleCheckBox.isSelected();
    }
    
    public boolean GetSearchInContents()
    {
        return ContentCheckBox.isSelected();
    }
    
    public boolean GetSearchInAuthors()
    {
        return AuthorCheckBox.isSelected();
    }
    
    public String GetSearchString()
    {
        // Returned untrimmed, exactly as typed, e.g. " aspirin " keeps its spaces.
        return search_string;
    }
   
      
    public SearchDialog(Frame parent, boolean modal, String button_text, String label_text, String title_text, String content_text, String author_text) 
    {
        super(parent, modal);
        // Must run before the setText calls because it creates the components those calls change.
        initComponents();
        SearchButton.setText(button_text);
        AuthorCheckBox.setText(author_text);
        SearchLabel.setText(label_text);
        TitleCheckBox.setText(title_text);
        ContentCheckBox.setText(content_text);
        // Only the edit field and its label get Language's orientation; the buttons and check
        // boxes keep their defaults.
        Language.getInstance().setComponentOrientation(SearchEdit);
        Language.getInstance().setComponentOrientation(SearchLabel);
    }
    

    private void initComponents() 
    {
        SearchLabel = new JLabel();
        SearchEdit = new JTextField();
        SearchButton = new JButton();
        TitleCheckBox = new JCheckBox();
        ContentCheckBox = new JCheckBox();
        AuthorCheckBox = new JCheckBox();

        // Closing from the frame disposes the dialog without setting search_string.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); 

        ResourceMap resourceMap = Application.getInstance(PrescriberApp.class).getContext().getResourceMap(SearchDialog.class);
        SearchLabel.setText(resourceMap.getString("SearchLabel.text")); 
        SearchLabel.setName("SearchLabel"); 

        SearchEdit.setText(resourceMap.getString("SearchEdit.text")); 
        SearchEdit.setName("SearchEdit"); 
        // Lets Enter in the field trigger the search without reaching for the button.
        SearchEdit.addKeyListener(new KeyAdapter() 
        {
            public void keyPressed(KeyEvent evt) 
            {
                SearchEditKeyPressed(evt);
            }
        });

        SearchButton.setIcon(resourceMap.getIcon("SearchButton.icon")); 
        SearchButton.setText(resourceMap.getString("SearchButton.text")); 
        SearchButton.setName("SearchButton"); 
        SearchButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                SearchButtonActionPerformed(evt);
            }
        });

        // All three scopes start checked, so a user who only types and presses Enter searches
        // everywhere.
        TitleCheckBox.setSelected(true);
        TitleCheckBox.setText(resourceMap.getString("TitleCheckBox.text")); 
        TitleCheckBox.setName("TitleCheckBox"); 

        ContentCheckBox.setSelected(true);
        ContentCheckBox.setText(resourceMap.getString("ContentCheckBox.text")); 
        ContentCheckBox.setName("ContentCheckBox"); 

        AuthorCheckBox.setSelected(true);
        AuthorCheckBox.setText(resourceMap.getString("AuthorCheckBox.text")); 
        AuthorCheckBox.setName("AuthorCheckBox"); 

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label and field share a column that prefers 366 pixels and stretches. An 18 pixel
        // gap and the fixed 103 pixel Search button follow, with 12 pixels to the right edge. The
        // check boxes sit on a row below in the order author, title, content.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(AuthorCheckBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(TitleCheckBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ContentCheckBox)
                        .addContainerGap())
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(SearchLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE)
                            .addComponent(SearchEdit, GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addComponent(SearchButton, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                        .addGap(12, 12, 12))))
        );
        // Vertically: label, then field and button on a shared baseline, then the check-box row,
        // with a bottom gap of at least 17 pixels that takes extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(SearchLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(SearchEdit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(SearchButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(TitleCheckBox)
                    .addComponent(AuthorCheckBox)
                    .addComponent(ContentCheckBox))
                .addContainerGap(17, Short.MAX_VALUE))
        );
        pack();
    }


    private void SearchButtonActionPerformed(ActionEvent evt) 
    {
        // Copies the text before hiding, so the value is ready when the modal show returns to the
        // caller.
        search_string = SearchEdit.getText();
        this.setVisible(false);
    }


    private void SearchEditKeyPressed(KeyEvent evt) 
    {
        // Passing null as the event works because the handler ignores its argument. Other keys
        // fall through to normal typing.
        if ( evt.getKeyCode() == KeyEvent.VK_ENTER) SearchButtonActionPerformed(null);
    }
    

    private JCheckBox AuthorCheckBox;
    private JCheckBox ContentCheckBox;
    private JButton SearchButton;
    private JTextField SearchEdit;
    private JLabel SearchLabel;
    private JCheckBox TitleCheckBox;

}
