/*
 * Renders symptoms of a repertory in a Swing panel as printed book pages, with each symptom name
 * followed by its cross references and its remedies styled by grade. Entries come from one of
 * three lists. A background ParseData thread flattens the symptom tree into parsed_data.
 * SetSearchResults fills search_results, and clicking a cross reference builds symptom_list. On
 * each paint, PaintBackGround lays out column rectangles through UpdateView, and PaintSymptoms
 * then walks the active list from start_sym_id, calling PaintSymptom once per entry and moving to
 * the next column whenever an entry overflows. It records end ids that NextPage and the page
 * history use. The mouse listeners hit-test the TextObject rectangles rebuilt during that paint,
 * so they only see what was last drawn.
 */
package prescriber;

import common.Configuration;
import common.Language;
import common.icons.Icons;
import common.utils.StringUtils;
import common.utils.UIUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.ReplicateScaleFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.tallavel.log.Log;

import repertory.Database;
import repertory.Repertory;
import repertory.remedy.Remedy;
import repertory.symptom.SearchSymptom;
import repertory.symptom.SelectedSymptomItem;
import repertory.symptom.Symptom;

/**
 * BookView side panel. displays symptoms, cross references and remedies.
 */
public final class BookView extends JPanel implements DragGestureListener, Transferable, KeyListener
   {
   /**
    * Indexes into the outer styles list. SetCurrentStyle picks one from the repertory's maximum
    * grade; for example, a maximum grade of 3 selects PACKAGE_3GRADES, which is index 1.
    */
   public static final int PACKAGE_2GRADES = 0;
   public static final int PACKAGE_3GRADES = 1;
   public static final int PACKAGE_4GRADES = 2;
   public static final int PACKAGE_5GRADES = 3;

   /**
    * Only setMouseEntered can set this back to false; the mouse listeners in this class only ever
    * set it to true.
    */
   private boolean mouseEntered = false; //set to true if mouse enters this view

   /**
    * Style codes are matched against Style.style by GetStyle. PaintSymptom picks STYLE_SYMPTOM_0
    * to STYLE_SYMPTOM_5 from the entry's tree level, and any level of 5 or more shares
    * STYLE_SYMPTOM_5.
    */
   public static int STYLE_SYMPTOM_0 = 0;
   public static int STYLE_SYMPTOM_1 = 1;
   public static int STYLE_SYMPTOM_2 = 2;
   public static int STYLE_SYMPTOM_3 = 3;
   public static int STYLE_SYMPTOM_4 = 4;
   public static int STYLE_SYMPTOM_5 = 5;

   /**
    * PaintSymptom picks a remedy style from (int)(RemGrade * maximum_grade). For example, RemGrade
    * 0.5 with a maximum grade of 4 gives 2, which selects STYLE_REMEDY_2. Any product of 5 or more
    * falls to STYLE_REMEDY_5.
    */
   public static int STYLE_REMEDY_0 = 6;
   public static int STYLE_REMEDY_1 = 7;
   public static int STYLE_REMEDY_2 = 8;
   public static int STYLE_REMEDY_3 = 9;
   public static int STYLE_REMEDY_4 = 10;
   public static int STYLE_REMEDY_5 = 11;

   /**
    * STYLE_SYMPTOM_ID styles the id appended to a symptom name. STYLE_CROSS_REFERENCE styles the
    * referenced symptom names, and STYLE_HEADER styles the repertory name bar. SetFontSize stops
    * scaling a package at its STYLE_HEADER entry. STYLE_SYMPTOM_SOURCE and STYLE_SYMPTOM_COMMENT
    * style the source-count badge and the footnote badge; they use the background colour as the
    * badge fill and the foreground colour for the badge text.
    */
   public static int STYLE_SYMPTOM_ID = 12;
   public static int STYLE_CROSS_REFERENCE = 13;
   public static int STYLE_HEADER = 14;
   public static int STYLE_SYMPTOM_SOURCE = 15;
   public static int STYLE_SYMPTOM_COMMENT = 16;
   /**
    * TextEffect returns the text unchanged for this value. It does the same for FIRSTBIGGER and
    * INDEX_UPPER, whose effects are applied by the painting code instead.
    */
   public static int TEXT_EFFECT_NONE = -1;

   /**
    * change text to upper case
    */
   public static int TEXT_EFFECT_TOUPPERCASE = 0;
   /**
    * change test to lower case
    */
   public static int TEXT_EFFECT_TOLOWERCASE = 1;
   /**
    * display the first letter bigger
    */
   public static int TEXT_EFFECT_FIRSTBIGGER = 2;
   /**
    * display text in parentheses: <b>(</b>text<b>)</b>
    */
   public static int TEXT_EFFECT_PARENTHESIS = 3;
   /**
    * change text to upper case and display the first letter bigger
    */
   public static int TEXT_EFFECT_FIRSTBIGGER_UPPERCASE = 4;
   /**
    * display text raised by a third of the line height
    */
   public static int TEXT_EFFECT_INDEX_UPPER = 5;

   /**
    * Selects the list that PaintSymptoms walks: TREE uses parsed_data, SEARCH uses search_results,
    * and REFERENCES uses symptom_list.
    */
   public static byte DISPLAY_TYPE_TREE = 0;
   public static byte DISPLAY_TYPE_SEARCH = 1;
   public static byte DISPLAY_TYPE_REFERENCES = 2;

   /**
    * Taken once from the database's current repertory at construction. It drives the tree
    * traversal, the right-to-left check, the header text, and the fallback used by
    * SetCurrentStyle(-1).
    */
   private final Repertory repertory;

   private final PrescriberView main_form;
   private Color background = new Color(255, 255, 255);
   private final Color top_line_color = Color.black;

   /**
    * Margins used by UpdateView to inset the page and to space the columns. Changing them has no
    * visible effect until UpdateView rebuilds the rectangles.
    */
   private int space_between_pages_vertical = 25;
   private int space_between_pages_horizontal = 25;
   /**
    * paint_rectangles holds the page area, and text_rectangles holds the columns that are filled
    * in order during painting. Both lists are replaced on each UpdateView call.
    */
   private ArrayList<Rectangle> paint_rectangles = new ArrayList<Rectangle>();
   private ArrayList<Rectangle> text_rectangles = new ArrayList<Rectangle>();
   /**
    * Stored as the negation of the flags passed to SetDoublePage and SetDoubleColumn.
    */
   private boolean one_page = false;
   private boolean one_column = false;

   /**
    * start_sym_id is the index in the active list of the first entry on the page. start_rem_id is
    * 0, or the negated id of the remedy to resume from. The end_* fields are written by
    * PaintSymptoms where painting stopped, and NextPage copies them into the start fields.
    */
   private int start_sym_id = 0;
   private int start_rem_id = 0;
   private int end_sym_id = -1;
   private int end_rem_id = -1;
   private int end_ref_id = 0;

   private final int remedy_indent = 15;
   private final int symptom_indent = 10;

   private final Color symptomname_color = Color.black;

   /**
    * Paint cursor: the index of the current text rectangle and the drawing position inside it.
    * paint, PrevPage and NextPage reset it to the top-left of the first column.
    */
   private int ps_current_print_area = 0;
   private int ps_posy = 0;
   private int ps_posx = 0;

   /**
    * Synchronized because the ParseData thread appends entries while painting and SetFirstSymID
    * read them on the event thread.
    */
   private final List<ParsedData> parsed_data = Collections.synchronizedList(new ArrayList<ParsedData>());

   /**
    * The start_sym_id of each visited page, indexed by current_page. The constructor seeds it with
    * 0 for the first page.
    */
   private final ArrayList<Integer> history = new ArrayList<Integer>();

   /**
    * Told to restart its timer through restartStartTime whenever the pointer is not over a symptom
    * object.
    */
   private SymptomTreeHintForm owner = null;

   private int current_page = 0;

   ParseData parse_data_thread = null;

   /**
    * Outer index is the style package, and each inner list holds at most one Style per code,
    * because SetStyle removes any existing entry before adding a new one.
    */
   private final ArrayList<ArrayList<Style>> styles = new ArrayList<ArrayList<Style>>();
   /**
    * Hit-test records, cleared at the start of every PaintSymptoms run and refilled as each word,
    * remedy or badge is drawn.
    */
   private final ArrayList<TextObject> text_objects = new ArrayList<TextObject>();

   /**
    * Kept free of duplicates by the contains check in SetSearchResults.
    */
   private final ArrayList<SearchSymptom> search_results = new ArrayList<SearchSymptom>();

   /**
    * Holds the clicked symptom followed by its cross references while the references view is open;
    * the back-arrow click sets it to null.
    */
   private ArrayList<Object> symptom_list = null;

   /**
    * Alias of this panel, used inside the anonymous listeners where 'this' refers to the listener.
    */
   private final JComponent this_object = this;

   /**
    * list of remedy ids for selected remedies
    */
   private final ArrayList<Integer> selected_rem_id = new ArrayList<Integer>();

   /**
    * list of colors for selected remedies
    */
   private final ArrayList<Color> sel_rem_color = new ArrayList<Color>();

   /**
    * Starts in tree view. SetSearchResults, SetFirstSymID, the back arrow and cross-reference
    * clicks switch it.
    */
   private byte display_type = BookView.DISPLAY_TYPE_TREE;
   /**
    * Set on every drag event to the symptom object under the pointer, or to null when the pointer
    * is over a remedy or over nothing.
    */
   public TextObject dragged_object = null;
   /**
    * The list used by the last PaintSymptoms run. It stays null until the first paint, and
    * mouseClicked compares end_sym_id with its size to decide whether a next page exists.
    */
   private List<Object> current_list = null;
   /**
    * The page start to restore when leaving the search or cross-reference view.
    */
   private int prev_start_sym_id = -1;

   private final Color top_bar_color = new Color(0, 0, 42);
   /**
    * Replaced in the constructor by a copy scaled to 45 percent, and drawn near the right end of
    * the header bar.
    */
   private Image icon = null;
   /**
    * Index of the style package that GetStyle searches; it is set by SetCurrentStyle.
    */
   private int current_style = 0;

   private boolean displayRepertoryName = true;

   private boolean displayBackgroundRectangle = false;
   private final Color backgroundRectangleColor = Color.BLACK;

   /**
    * The comment popup currently in use. mouseMoved creates a new dialog only when this is null or
    * hidden.
    */
   private CommentDisplayDialog cdd = null;

   /**
    * Hides any open comment popup both when the mouse flag is set and when it is cleared.
    */
   public void setMouseEntered( boolean mouse_entered )
      {
      this.mouseEntered = mouse_entered;
      closeCommentDisplayDialog();
      }

   /**
    * Only hides the dialog and keeps the reference; mouseMoved checks isVisible before replacing
    * it.
    */
   public void closeCommentDisplayDialog()
      {
      if ( cdd != null )
         {
         cdd.setVisible( false );
         }
      }

   /**
    * When true, PaintBackGround draws a one-pixel border around the whole panel.
    */
   public void setDisplayBackgroundRectangle( boolean displayBackgroundRectangle )
      {
      this.displayBackgroundRectangle = displayBackgroundRectangle;
      }

   /**
    * Neither margin setter rebuilds the layout; call UpdateView afterwards for the new value to
    * apply.
    */
   public void setSpaceBetweenPagesVertical( int space_between_pages_vertical )
      {
      this.space_between_pages_vertical = space_between_pages_vertical;
      }

   public void setSpaceBetweenPagesHorizontal( int space_between_pages_horizontal )
      {
      this.space_between_pages_horizontal = space_between_pages_horizontal;
      }

   public int getSpaceBetweenPagesVertical()
      {
      return space_between_pages_vertical;
      }

   public int getSpaceBetweenPagesHorizontal()
      {
      return space_between_pages_horizontal;
      }

   /**
    * When false, PaintBackGround skips the header bar, its icon and the author and repertory name
    * text.
    */
   public void setDisplayRepertoryName( boolean displayRepertoryName )
      {
      this.displayRepertoryName = displayRepertoryName;
      }

   /**
    * Returns the live list. UpdateView replaces it with a new list, so a reference held by a
    * caller goes stale after the next layout.
    */
   public ArrayList<Rectangle> getTextRectangles()
      {
      return text_rectangles;
      }

   public boolean getMouseEntered()
      {
      return mouseEntered;
      }

   /**
    * Replaces the results, or merges them when append is true, then resets paging. A non-empty
    * result switches to search view from the first entry. If the list ends up empty, for example
    * append false with an empty sr, tree view is restored at prev_start_sym_id.
    */
   public void SetSearchResults( final ArrayList<SearchSymptom> sr, final boolean append )
      {
      if ( append == false )
         {
         search_results.clear();
         }

      // Duplicates are dropped through contains, so an equal SearchSymptom already present is not
      // added again when appending.
      for ( SearchSymptom s : sr )
         {
         if ( !search_results.contains( s ) )
            {
            search_results.add( s );
            }

         }
      this.start_sym_id = 0;
      this.start_rem_id = 0;
      display_type = DISPLAY_TYPE_SEARCH;

      if ( search_results.size() == 0 )
         {
         display_type = DISPLAY_TYPE_TREE;
         start_sym_id = prev_start_sym_id;
         }
      else
         {
         prev_start_sym_id = start_sym_id;
         start_sym_id = 0;
         }
      repaint();
      }

   /**
    * The copy-drop cursor is used only for a copy action, and any other action passes a null
    * cursor. The transferable is this panel, which offers no flavors and returns null data. The
    * dragged symptom is only recorded in dragged_object and in the drag source set on main_form by
    * mouseDragged.
    */
   @Override
   public void dragGestureRecognized( DragGestureEvent dge )
      {
      Cursor cursor = null;

      if ( dge.getDragAction() == DnDConstants.ACTION_COPY )
         {
         cursor = DragSource.DefaultCopyDrop;
         }
      dge.startDrag( cursor, this );
      }

   @Override
   public DataFlavor[] getTransferDataFlavors()
      {
      return new DataFlavor[0];
      }

   @Override
   public boolean isDataFlavorSupported( DataFlavor flavor )
      {
      return false;
      }

   @Override
   public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException, IOException
      {
      return null;
      }

   @Override
   public void keyTyped( final KeyEvent e )
      {
      }

   /**
    * Alt+Up and Alt+Down change the font size by one step within the limits enforced by
    * SetFontSize. The panel repaints after any key press, even when no size changed.
    */
   @Override
   public void keyPressed( final KeyEvent e )
      {
      if ( e.isAltDown() == true && e.getKeyCode() == KeyEvent.VK_UP )
         {
         SetFontSize( +1 );
         }
      else if ( e.isAltDown() == true && e.getKeyCode() == KeyEvent.VK_DOWN )
         {
         SetFontSize( -1 );
         }
      repaint();
      }

   @Override
   public void keyReleased( final KeyEvent e )
      {
      }

   /**
    * Result of PaintSymptom. rem_id holds either the next y position, or the negated id of the
    * first remedy that did not fit, or 0. ref_id holds the negated id of the cross reference that
    * did not fit, or 0. The constructor takes the remedy value first.
    */
   public static final class ReturnInfo
      {
      int rem_id = 0;
      int ref_id = 0;

      public ReturnInfo( final int remid, final int refid )
         {
         ref_id = refid;
         rem_id = remid;
         }
      }

   /**
    * Scans the objects in drawing order and returns the first whose rectangle contains the point,
    * or null. The result reflects only what the last paint drew.
    */
   private TextObject GetClickedObject( final int x, final int y )
      {
      for ( int z = 0; z < text_objects.size(); z++ )
         {
         if ( text_objects.get( z ).rectangle.contains( x, y ) )
            {
            return text_objects.get( z );
            }
         }
      return null;
      }

   /**
    * Handles dragging of symptom text and shows a symptom's comment popup when the pointer hovers
    * over its footnote badge.
    */
   MouseMotionListener mml = new MouseMotionListener()
   {
      @Override
      public void mouseDragged( final MouseEvent e )
         {
         // Re-evaluated on each drag event, so the object is the one under the current pointer
         // position and not necessarily the one where the drag started.
         dragged_object = GetClickedObject( e.getX(), e.getY() );

         if ( dragged_object != null && dragged_object.remedy == null )
            {
            // we can only copy and drag symptoms, not remedies
            main_form.setDragSource( PrescriberView.DRAG_SOURCE.BOOK_VIEW );
            }
         else
            {
            dragged_object = null;
            }
         }

      @Override
      public void mouseMoved( final MouseEvent e )
         {
         // Any movement marks the mouse as inside, even if mouseEntered was never delivered.
         BookView.this.mouseEntered = true;

         // Over empty space: restarts the owner's timer and hides the popup.
         TextObject to = GetClickedObject( e.getX(), e.getY() );
         if ( to == null )
            {
            if ( owner != null )
               {
               owner.restartStartTime();
               }
            closeCommentDisplayDialog();
            return;
            }

         // Symptom objects that are not cross references. Among them, the footnote badge has
         // comment set and no remedy, so only it opens the popup, and only when no popup is
         // already showing. Plain symptom words and source badges leave both the popup and the
         // timer alone.
         if ( to.symptom != null && to.reference == null )
            {
            if ( to.comment )
               {
               if ( (to.remedy == null) && ((cdd == null) || (cdd.isVisible() == false)) )
                  {
                  cdd = new CommentDisplayDialog( null, main_form, to.repertory, to.symptom );
                  // The popup opens 10 px up and left of the pointer and flips to the other side
                  // when it would cross the screen edge. For example, with the pointer at x 1900,
                  // a 300 px wide dialog and a 1920 px screen, 1890 + 300 exceeds 1920, so x
                  // becomes 1900 - 10 - 300 = 1590.
                  int startPosX = e.getXOnScreen() - 10;
                  int startPosY = e.getYOnScreen() - 10;
                  if ( startPosX + cdd.getWidth() > Toolkit.getDefaultToolkit().getScreenSize().width )
                     {
                     startPosX = e.getXOnScreen() - 10 - cdd.getWidth();
                     }
                  if ( startPosY + cdd.getHeight() > Toolkit.getDefaultToolkit().getScreenSize().height )
                     {
                     startPosY = e.getYOnScreen() - 10 - cdd.getHeight();
                     }

                  // A blank comment returns before the dialog is shown. The new dialog then stays
                  // hidden, so the next move over the badge creates another one.
                  String comment = to.symptom.getSymComment().toString();
                  if ( comment == null || comment.trim().equals( "" ) )
                     {
                     return;
                     }
                  cdd.setLocation( startPosX, startPosY );
                  // A configured size of -1 keeps the text area's own font size.
                  int size = common.Configuration.getInstance().getSymptomCommentFontSize();
                  if ( (size != -1) )
                     {
                     Font ft = new Font( cdd.symptomCommentTextArea.getFont().getName(), cdd.symptomCommentTextArea.getFont().getStyle(), size );
                     cdd.symptomCommentTextArea.setFont( ft );
                     }
                  cdd.symptomCommentTextArea.setText( comment );
                  // Moves the caret to the start so the first lines of a long comment are in view.
                  cdd.symptomCommentTextArea.setCaretPosition( 0 );
                  cdd.setVisible( true );
                  return;
                  }
               }
            }
         else
            {
            if ( owner != null )
               {
               owner.restartStartTime();
               }
            closeCommentDisplayDialog();
            }

         }
   };

   /**
    * Change font size for text style.
    *
    * @param increment amount added to the font size; 0 applies the stored total increment
    */
   public void SetFontSize( final int increment )
      {
      // The stored value is the total applied so far and must stay between -3 and +5. For example,
      // a stored 4 plus +1 gives 5 and is accepted, while the next +1 would give 6 and returns
      // without change. An increment of 0 passes the check and re-applies the stored total to
      // fonts built at base size, as getBookView does.
      int total_increment = Configuration.getInstance().getBookViewFontSize();

      if ( total_increment + increment > 5 )
         {
         return;
         }
      if ( total_increment + increment < -3 )
         {
         return;
         }
      // The configuration is updated before the fonts are rebuilt, and with an increment of 0 the
      // stored value is written back unchanged.
      Configuration.getInstance().setBookViewFontSize( Configuration.getInstance().getBookViewFontSize() + increment );

      // Each package's list is scaled in insertion order, and the loop stops at the STYLE_HEADER
      // entry. The header and every style added after it, such as the source and comment badge
      // styles that getBookView adds last, therefore keep their base size.
      for ( int i = 0; i < styles.size(); i++ )
         {
         for ( int x = 0; x < styles.get( i ).size(); x++ )
            {
            if ( styles.get( i ).get( x ).style == STYLE_HEADER )
               {
               break;
               }
            Font f = styles.get( i ).get( x ).font;
            if ( increment != 0 )
               {
               f = new Font( f.getName(), f.getStyle(), f.getSize() + increment );
               }
            else
               {
               f = new Font( f.getName(), f.getStyle(), f.getSize() + total_increment );
               }
            styles.get( i ).get( x ).font = f;
            }
         }
      }

   /**
    * Handles the back arrow, the page arrows, and clicks on symptoms, remedies and cross
    * references.
    */
   MouseListener ml = new MouseListener()
   {
      @Override
      public void mouseClicked( final MouseEvent e )
         {
         // Takes focus so that the key listener receives the Alt+arrow shortcuts.
         this_object.requestFocus();

         // This is the back-arrow box that paint draws at 10,5 with size 15 x 15. It only reacts
         // while symptom_list is set. It returns to search view if results remain, otherwise to
         // tree view, and restores the saved page start.
         if ( e.getX() >= 10 && e.getX() <= 25 && e.getY() >= 5 && e.getY() <= 20 && symptom_list != null )
            {
            symptom_list = null;

            if ( search_results == null || search_results.size() == 0 )
               {
               display_type = DISPLAY_TYPE_TREE;
               }
            else
               {
               display_type = DISPLAY_TYPE_SEARCH;
               }
            start_sym_id = prev_start_sym_id;

            repaint();
            return;
            }
         // Previous-page icon area: from 85 to 50 px left of the right edge, in the bottom 35 px.
         // It reacts only when the page does not start at the first entry, which is the same
         // condition paint uses to draw the icon.
         if ( e.getX() >= BookView.this.this_object.getWidth() - 85 && e.getX() <= BookView.this.this_object.getWidth() - 50
               && e.getY() >= BookView.this.this_object.getHeight() - 35 && e.getY() <= BookView.this.this_object.getHeight()
               && start_sym_id != 0 && start_sym_id != -1 )
            {
            PrevPage();
            repaint();
            return;
            }
         // Next-page icon area: the rightmost 45 px of the bottom 35 px. It reacts only while
         // entries remain past end_sym_id; current_list is set by the first paint.
         if ( e.getX() >= BookView.this.this_object.getWidth() - 45 && e.getX() <= BookView.this.this_object.getWidth()
               && e.getY() >= BookView.this.this_object.getHeight() - 35 && e.getY() <= BookView.this.this_object.getHeight()
               && end_sym_id < current_list.size() - 1 )
            {
            NextPage();
            repaint();
            return;
            }

         TextObject to = GetClickedObject( e.getX(), e.getY() );
         if ( to == null )
            {
            return;
            }

         // clicked on symptom name
         if ( to.symptom != null && to.reference == null )
            {
            // An object that has a symptom, a remedy and the comment flag is a source-count badge.
            // A double click on it shows that remedy's sources for the symptom. A single click on
            // it falls through to the remedy branch below, because the badge also carries the
            // remedy.
            if ( to.comment && to.remedy != null && e.getClickCount() > 1 )
               {
               UIUtils.displaySymptomSources( to.repertory, to.symptom, to.remedy );
               return;
               }
            // A double click on symptom text looks up the selection item for that symptom and adds
            // it to the remedy-symptom tree. Any exception raised on the way is caught and
            // ignored.
            if ( e.getClickCount() > 1 )
               {
               // add clicked symptom to repertory tree
               try
                  {
                  Symptom s = to.symptom;
                  final SelectedSymptomItem ssi = PrescriberView.GetSelectedSymptomsForListDialog( main_form.getFrame(), s ).get( 0 );
                  final ArrayList<SelectedSymptomItem> sx = new ArrayList<SelectedSymptomItem>();
                  sx.add( ssi );
                  main_form.AddSelectedItemsToRemSymptomTree( null, null, -1, sx, null, null );
                  }
               catch ( Exception e1 )
                  {

                  }
               }
            }

         // clicked on remedy
         if ( to.remedy != null )
            {
            // Any button other than the primary one shows the remedy-name popup at the click
            // point, before any click-count check.
            if ( e.getButton() != MouseEvent.BUTTON1 )
               {
               main_form.DisplayRemedyNamePopup( e.getX(), e.getY(), to.remedy.getRemName(), this_object );
               return;
               }
            // A double left click hands the remedy name to main_form.
            if ( e.getClickCount() > 1 )
               {
               // go to remedy
               main_form.ProcessRemedyClick( to.remedy.getRemName() );
               return;
               }
            // A Ctrl-click toggles the remedy in the selection. The repaint highlights it in a
            // colour chosen by its position in selected_rem_id, through GetSelRemColor.
            if ( e.isControlDown() == true )
               {
               if ( !selected_rem_id.contains( (int) to.remedy.id ) )
                  {
                  selected_rem_id.add( (int) to.remedy.id );
                  }
               else
                  {
                  // Boxing to Integer makes remove match by value; an int argument would remove by
                  // index instead.
                  Integer i = new Integer( to.remedy.id );
                  selected_rem_id.remove( i );
                  }
               boolean empty = false;
               for ( int x = 0; x < selected_rem_id.size(); x++ )
                  {
                  if ( selected_rem_id.get( x ) != null )
                     {
                     empty = false;
                     break;
                     }
                  }
               if ( empty == true )
                  {
                  selected_rem_id.clear();
                  }
               repaint();
               }
            }

         //clicked on cross reference
         if ( to.reference != null )
            {
            // Builds the references view: the owning symptom at level 0 followed by each
            // referenced symptom at level 1. The references are looked up from to.symptom, the
            // symptom that owns the clicked reference. When none are returned, the method returns
            // and the display type is left unchanged.
            symptom_list = new ArrayList<Object>();
            int ref[] = to.repertory.getSymptomReferenceManager().GetSymptomReferences( to.symptom.getId() );
            if ( ref == null )
               {
               return;
               }
            ParsedData pd = new ParsedData( to.symptom, 0 );
            symptom_list.add( pd );
            for ( int x = 0; x < ref.length; x++ )
               {
               pd = new ParsedData( to.repertory.getSymptomManager().GetSymptom( ref[x] ), 1 );
               symptom_list.add( pd );
               }
            display_type = DISPLAY_TYPE_REFERENCES;
            // Saves the current page start so that the back arrow can restore it.
            prev_start_sym_id = start_sym_id;
            start_sym_id = 0;
            repaint();
            return;
            }
         this_object.setToolTipText( null );
         }

      @Override
      public void mousePressed( final MouseEvent e )
         {
         }

      @Override
      public void mouseReleased( final MouseEvent e )
         {
         }

      @Override
      public void mouseEntered( final MouseEvent e )
         {
         BookView.this.mouseEntered = true;
         }

      @Override
      public void mouseExited( final MouseEvent e )
         {
         }
   };

   /**
    * A hit-test record. A symptom word sets symptom only, and a cross-reference word also sets
    * reference. A remedy sets remedy only. A footnote badge sets symptom and comment, and a source
    * badge sets symptom, remedy and comment.
    */
   final class TextObject
      {
      Rectangle rectangle;
      Symptom symptom = null;
      Remedy remedy = null;
      Symptom reference = null;
      Repertory repertory = null;
      boolean comment = false;

      public TextObject( final Rectangle rectangle, final Symptom sym, final Remedy rem, final Symptom ref, final Repertory rep, final boolean comment )
         {
         this.rectangle = rectangle;
         symptom = sym;
         remedy = rem;
         reference = ref;
         repertory = rep;
         this.comment = comment;
         }
      }

   final class Style
      {
      public Color foreground; // font color
      public Color background; // background color
      public Font font; // font
      public int style; // style type: symptom, remedy, header, etc
      public int text_effect; // text transformation

      /**
       * The constructor takes background before foreground, which is the reverse of SetStyle's
       * parameter order.
       */
      public Style( final int style, final Font f, final Color bg, final Color fg, final int text_effect )
         {
         this.style = style;
         this.font = f;
         this.foreground = fg;
         this.background = bg;
         this.text_effect = text_effect;
         }
      }

   /**
    * Sets the style of the given type in the given style package, replacing an existing style of that type.
    */
   public void SetStyle( final int style_package, final int start_style, final Font f, final Color fore, final Color bg, final int text_effect )
      {
      // Grows the outer list until the package index exists. For example, package 3 on an empty
      // list adds four inner lists.
      while ( styles.size() - 1 < style_package )
         {
         styles.add( new ArrayList<Style>() );
         }
      // Removes any existing style with the same code. The new style is then appended at the end,
      // which can move it past STYLE_HEADER and so out of SetFontSize's reach.
      for ( int x = 0; x < styles.get( style_package ).size(); x++ )
         {
         if ( styles.get( style_package ).get( x ).style == start_style )
            {
            styles.get( style_package ).remove( x );
            break;
            }
         }
      styles.get( style_package ).add( new Style( start_style, f, bg, fore, text_effect ) );
      }

   /**
    * Searches only the current package and returns null when the code is absent. Several painting
    * paths use the result without a null check, so every code they use must be defined in every
    * package, and current_style must index an existing package.
    */
   private Style GetStyle( final int style )
      {
      for ( int x = 0; x < styles.get( current_style ).size(); x++ )
         {
         if ( styles.get( current_style ).get( x ).style == style )
            {
            return styles.get( current_style ).get( x );
            }
         }
      return null;
      }

   /**
    * One flattened tree entry: the symptom and its depth. The depth picks the style and indent in
    * PaintSymptom.
    */
   final class ParsedData
      {
      private final Symptom symptom;
      private final int level;

      public ParsedData( final Symptom symptom, final int level )
         {
         this.symptom = symptom;
         this.level = level;
         }
      }

   // flattens the symptom tree into parsed_data on a background thread
   private final class ParseData extends Thread
      {
      /**
       * The count is read from other threads through GetParsedCount while the traversal runs.
       */
      private int parsed_symptoms = 0;
      private final int start_id;
      private boolean stopping = false;

      /**
       * Sets the flag that Traverse checks before each node and each child, then interrupts;
       * Traverse itself only tests the flag.
       */
      public void Stop()
         {
         stopping = true;
         this.interrupt();
         }

      public ParseData( final int start_id )
         {
         this.start_id = start_id;
         }

      public int GetParsedCount()
         {
         return this.parsed_symptoms;
         }

      /**
       * Depth-first, pre-order walk that appends each node before its children, with the children
       * sorted by their natural order. If GetSymptom throws for an id, that node is not added and
       * its children stay at the same level. For example, when the start id has no symptom, its
       * children become level 0 and its grandchildren level 1.
       */
      private void Traverse( final int id, final int level )
         {
         if ( stopping )
            {
            return;
            }
         boolean increase_level = false;
         Symptom s = null;
         try
            {
            s = repertory.getSymptomManager().GetSymptom( id );
            parsed_data.add( new ParsedData( s, level ) );
            ++parsed_symptoms;
            increase_level = true;
            }
         catch ( Exception e )
            {
            }

         // Assumes the manager returns a list, possibly empty, rather than null, since size() is
         // called directly.
         ArrayList<Symptom> children = repertory.getSymptomManager().GetSymptomChildren( id );
         if ( children.size() == 0 )
            {
            return;
            }
         Collections.sort( children );
         for ( int x = 0; x < children.size(); x++ )
            {
            if ( stopping )
               {
               return;
               }

            if ( increase_level )
               {
               Traverse( children.get( x ).getId(), level + 1 );
               }
            else
               {
               Traverse( children.get( x ).getId(), level );
               }
            }
         this.interrupt();
         }

      @Override
      public void run()
         {
         // Thread.MIN_PRIORITY is 1, so the traversal runs at priority 3, below the normal
         // priority of 5.
         setPriority( MIN_PRIORITY + 2 );
         Traverse( start_id, 0 );
         }
      }

   /**
    * Requests a stop and then spins on the calling thread until the traversal thread has ended.
    */
   public void StopThreads()
      {
      if ( parse_data_thread != null )
         {
         parse_data_thread.Stop();
         while ( parse_data_thread.isAlive() )
            {
            }
         }
      }

   /**
    * The old thread must be dead before the list is cleared; otherwise it could append entries
    * from the previous traversal after the clear.
    */
   public void ParseData( final int start_id )
      {
      if ( parse_data_thread != null )
         {
         parse_data_thread.Stop();
         while ( parse_data_thread.isAlive() )
            {
            }
         }
      // clear previous data
      parsed_data.clear();
      parse_data_thread = new ParseData( start_id );
      parse_data_thread.start();
      }

   public void setOwner( final SymptomTreeHintForm owner )
      {
      this.owner = owner;
      }

   /**
    * The only way to obtain an instance, because the constructor is private. It sets single-page,
    * single-column layout, picks the style package from the current repertory index, defines every
    * style code in all four packages, and finally applies the stored font-size increment.
    */
   public static BookView getBookView( final PrescriberView pw )
      {
      final BookView bookview = new BookView( pw );

      bookview.SetDoublePage( false );
      bookview.SetDoubleColumn( false );
      bookview.SetCurrentStyle( Database.getInstance().getCurrentRepertoryIndex() );

      // Each package receives the same codes 0 to 16, so GetStyle finds any code regardless of
      // which package is active. Only colours, weights and text effects differ between packages.
      String fontName = "sansserif";
      bookview.SetStyle( PACKAGE_5GRADES, STYLE_SYMPTOM_0, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 180, 0, 0 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_5GRADES, STYLE_SYMPTOM_1, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 0, 0, 180 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_5GRADES, STYLE_SYMPTOM_2, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 0, 120, 0 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_5GRADES, STYLE_SYMPTOM_3, new Font( fontName, Font.PLAIN, 12 ), new Color( 180, 0, 0 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_5GRADES, STYLE_SYMPTOM_4, new Font( fontName, Font.PLAIN, 12 ), new Color( 0, 0, 180 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_5GRADES, STYLE_SYMPTOM_5, new Font( fontName, Font.PLAIN, 12 ), new Color( 0, 120, 0 ), Color.white, TEXT_EFFECT_NONE );

      bookview.SetStyle( PACKAGE_5GRADES, STYLE_REMEDY_0, new Font( fontName, Font.PLAIN, 12 ), new Color( 0, 0, 0 ), Color.white, TEXT_EFFECT_PARENTHESIS );
      bookview.SetStyle( PACKAGE_5GRADES, STYLE_REMEDY_1, new Font( fontName, Font.PLAIN, 12 ), new Color( 0, 0, 0 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_5GRADES, STYLE_REMEDY_2, new Font( fontName, Font.ITALIC, 12 ), new Color( 0, 0, 0 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_5GRADES, STYLE_REMEDY_3, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 0, 0, 0 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_5GRADES, STYLE_REMEDY_4, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 0, 0, 120 ), Color.white, TEXT_EFFECT_TOUPPERCASE );
      bookview.SetStyle( PACKAGE_5GRADES, STYLE_REMEDY_5, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 120, 0, 0 ), Color.white, TEXT_EFFECT_TOUPPERCASE );

      bookview.SetStyle( PACKAGE_5GRADES, STYLE_SYMPTOM_ID, new Font( fontName, Language.getInstance().getBold(), 10 ), new Color( 0, 0, 0 ), Color.white, TEXT_EFFECT_INDEX_UPPER );
      bookview.SetStyle( PACKAGE_5GRADES, STYLE_CROSS_REFERENCE, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 129, 85, 54 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_5GRADES, STYLE_HEADER, new Font( fontName, Language.getInstance().getBold(), 14 ), new Color( 255, 255, 255 ), Color.white, TEXT_EFFECT_NONE );

      bookview.SetStyle( PACKAGE_4GRADES, STYLE_SYMPTOM_0, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 180, 0, 0 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_4GRADES, STYLE_SYMPTOM_1, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 0, 0, 180 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_4GRADES, STYLE_SYMPTOM_2, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 0, 120, 0 ), Color.white, TEXT_EFFECT_NONE );

      bookview.SetStyle( PACKAGE_4GRADES, STYLE_SYMPTOM_3, new Font( fontName, Font.PLAIN, 12 ), new Color( 180, 0, 0 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_4GRADES, STYLE_SYMPTOM_4, new Font( fontName, Font.PLAIN, 12 ), new Color( 0, 0, 180 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_4GRADES, STYLE_SYMPTOM_5, new Font( fontName, Font.PLAIN, 12 ), new Color( 0, 120, 0 ), Color.white, TEXT_EFFECT_NONE );

      bookview.SetStyle( PACKAGE_4GRADES, STYLE_REMEDY_0, new Font( fontName, Font.PLAIN, 12 ), new Color( 0, 0, 0 ), Color.white, TEXT_EFFECT_PARENTHESIS );
      bookview.SetStyle( PACKAGE_4GRADES, STYLE_REMEDY_1, new Font( fontName, Font.PLAIN, 12 ), new Color( 0, 0, 0 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_4GRADES, STYLE_REMEDY_2, new Font( fontName, Font.ITALIC, 12 ), new Color( 0, 120, 0 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_4GRADES, STYLE_REMEDY_3, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 0, 0, 120 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_4GRADES, STYLE_REMEDY_4, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 120, 0, 0 ), Color.white, TEXT_EFFECT_TOUPPERCASE );
      bookview.SetStyle( PACKAGE_4GRADES, STYLE_REMEDY_5, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 120, 0, 0 ), Color.white, TEXT_EFFECT_TOUPPERCASE );

      bookview.SetStyle( PACKAGE_4GRADES, STYLE_SYMPTOM_ID, new Font( fontName, Language.getInstance().getBold(), 10 ), new Color( 0, 0, 0 ), Color.white, TEXT_EFFECT_INDEX_UPPER );
      bookview.SetStyle( PACKAGE_4GRADES, STYLE_CROSS_REFERENCE, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 129, 85, 54 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_4GRADES, STYLE_HEADER, new Font( fontName, Language.getInstance().getBold(), 14 ), new Color( 255, 255, 255 ), Color.white, TEXT_EFFECT_NONE );

      bookview.SetStyle( PACKAGE_3GRADES, STYLE_SYMPTOM_0, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 180, 0, 0 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_3GRADES, STYLE_SYMPTOM_1, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 0, 0, 180 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_3GRADES, STYLE_SYMPTOM_2, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 0, 120, 0 ), Color.white, TEXT_EFFECT_NONE );

      bookview.SetStyle( PACKAGE_3GRADES, STYLE_SYMPTOM_3, new Font( fontName, Font.PLAIN, 12 ), new Color( 180, 0, 0 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_3GRADES, STYLE_SYMPTOM_4, new Font( fontName, Font.PLAIN, 12 ), new Color( 0, 0, 180 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_3GRADES, STYLE_SYMPTOM_5, new Font( fontName, Font.PLAIN, 12 ), new Color( 0, 120, 0 ), Color.white, TEXT_EFFECT_NONE );

      bookview.SetStyle( PACKAGE_3GRADES, STYLE_REMEDY_0, new Font( fontName, Font.PLAIN, 12 ), new Color( 0, 0, 0 ), Color.white, TEXT_EFFECT_PARENTHESIS );
      bookview.SetStyle( PACKAGE_3GRADES, STYLE_REMEDY_1, new Font( fontName, Font.PLAIN, 12 ), new Color( 0, 0, 0 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_3GRADES, STYLE_REMEDY_2, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 0, 0, 120 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_3GRADES, STYLE_REMEDY_3, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 120, 0, 0 ), Color.white, TEXT_EFFECT_TOUPPERCASE );
      bookview.SetStyle( PACKAGE_3GRADES, STYLE_REMEDY_4, new Font( fontName, Font.PLAIN, 12 ), new Color( 0, 0, 0 ), Color.white, TEXT_EFFECT_TOUPPERCASE );
      bookview.SetStyle( PACKAGE_3GRADES, STYLE_REMEDY_5, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 0, 0, 0 ), Color.white, TEXT_EFFECT_TOUPPERCASE );

      bookview.SetStyle( PACKAGE_3GRADES, STYLE_SYMPTOM_ID, new Font( fontName, Language.getInstance().getBold(), 10 ), new Color( 0, 0, 0 ), Color.white, TEXT_EFFECT_INDEX_UPPER );
      bookview.SetStyle( PACKAGE_3GRADES, STYLE_CROSS_REFERENCE, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 129, 85, 54 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_3GRADES, STYLE_HEADER, new Font( fontName, Language.getInstance().getBold(), 14 ), new Color( 255, 255, 255 ), Color.white, TEXT_EFFECT_NONE );

      bookview.SetStyle( PACKAGE_2GRADES, STYLE_SYMPTOM_0, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 180, 0, 0 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_2GRADES, STYLE_SYMPTOM_1, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 0, 0, 180 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_2GRADES, STYLE_SYMPTOM_2, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 0, 120, 0 ), Color.white, TEXT_EFFECT_NONE );

      bookview.SetStyle( PACKAGE_2GRADES, STYLE_SYMPTOM_3, new Font( fontName, Font.PLAIN, 12 ), new Color( 180, 0, 0 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_2GRADES, STYLE_SYMPTOM_4, new Font( fontName, Font.PLAIN, 12 ), new Color( 0, 0, 180 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_2GRADES, STYLE_SYMPTOM_5, new Font( fontName, Font.PLAIN, 12 ), new Color( 0, 120, 0 ), Color.white, TEXT_EFFECT_NONE );

      bookview.SetStyle( PACKAGE_2GRADES, STYLE_REMEDY_0, new Font( fontName, Font.PLAIN, 12 ), new Color( 0, 0, 0 ), Color.white, TEXT_EFFECT_PARENTHESIS );
      bookview.SetStyle( PACKAGE_2GRADES, STYLE_REMEDY_1, new Font( fontName, Font.PLAIN, 12 ), new Color( 0, 0, 0 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_2GRADES, STYLE_REMEDY_2, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 0, 0, 0 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_2GRADES, STYLE_REMEDY_3, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 120, 0, 0 ), Color.white, TEXT_EFFECT_TOUPPERCASE );
      bookview.SetStyle( PACKAGE_2GRADES, STYLE_REMEDY_4, new Font( fontName, Font.PLAIN, 12 ), new Color( 0, 0, 0 ), Color.white, TEXT_EFFECT_TOUPPERCASE );
      bookview.SetStyle( PACKAGE_2GRADES, STYLE_REMEDY_5, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 0, 0, 0 ), Color.white, TEXT_EFFECT_TOUPPERCASE );

      bookview.SetStyle( PACKAGE_2GRADES, STYLE_SYMPTOM_ID, new Font( fontName, Language.getInstance().getBold(), 10 ), new Color( 0, 0, 0 ), Color.white, TEXT_EFFECT_INDEX_UPPER );
      bookview.SetStyle( PACKAGE_2GRADES, STYLE_CROSS_REFERENCE, new Font( fontName, Language.getInstance().getBold(), 12 ), new Color( 129, 85, 54 ), Color.white, TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_2GRADES, STYLE_HEADER, new Font( fontName, Language.getInstance().getBold(), 14 ), new Color( 255, 255, 255 ), Color.white, TEXT_EFFECT_NONE );

      // For the badge styles, white is the foreground used for the text and the second colour is
      // the background used to fill the badge.
      bookview.SetStyle( PACKAGE_2GRADES, STYLE_SYMPTOM_SOURCE, new Font( fontName, Font.PLAIN, 8 ), new Color( 255, 255, 255 ), new Color( 100, 100, 255 ), TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_3GRADES, STYLE_SYMPTOM_SOURCE, new Font( fontName, Font.PLAIN, 8 ), new Color( 255, 255, 255 ), new Color( 100, 100, 255 ), TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_4GRADES, STYLE_SYMPTOM_SOURCE, new Font( fontName, Font.PLAIN, 8 ), new Color( 255, 255, 255 ), new Color( 100, 100, 255 ), TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_5GRADES, STYLE_SYMPTOM_SOURCE, new Font( fontName, Font.PLAIN, 8 ), new Color( 255, 255, 255 ), new Color( 100, 100, 255 ), TEXT_EFFECT_NONE );

      bookview.SetStyle( PACKAGE_2GRADES, STYLE_SYMPTOM_COMMENT, new Font( fontName, Font.PLAIN, 9 ), new Color( 255, 255, 255 ), new Color( 100, 100, 100 ), TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_3GRADES, STYLE_SYMPTOM_COMMENT, new Font( fontName, Font.PLAIN, 9 ), new Color( 255, 255, 255 ), new Color( 100, 100, 100 ), TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_4GRADES, STYLE_SYMPTOM_COMMENT, new Font( fontName, Font.PLAIN, 9 ), new Color( 255, 255, 255 ), new Color( 100, 100, 100 ), TEXT_EFFECT_NONE );
      bookview.SetStyle( PACKAGE_5GRADES, STYLE_SYMPTOM_COMMENT, new Font( fontName, Font.PLAIN, 9 ), new Color( 255, 255, 255 ), new Color( 100, 100, 100 ), TEXT_EFFECT_NONE );

      // This applies the stored size increment, kept within -3 to +5, to the fonts just created.
      bookview.SetFontSize( 0 );
      return bookview;
      }

   /**
    * Seeds the page history with entry 0 and registers the listeners. A copy-action drag
    * recognizer is created so that dragGestureRecognized fires on this panel.
    */
   private BookView( final PrescriberView pw )
      {
      main_form = pw;
      repertory = Database.getInstance().getCurrentRepertory();
      history.add( 0 );
      setFocusable( true );
      requestFocus();

      addMouseListener( ml );
      addMouseMotionListener( mml );
      addKeyListener( this );

      DragSource ds = new DragSource();

      // Four translucent highlight colours, each with alpha 120, handed out by selection order in
      // GetSelRemColor.
      sel_rem_color.add( new Color( 255, 255, 0, 120 ) );
      sel_rem_color.add( new Color( 100, 255, 100, 120 ) );
      sel_rem_color.add( new Color( 100, 100, 255, 120 ) );
      sel_rem_color.add( new Color( 255, 100, 100, 120 ) );

      ds.createDefaultDragGestureRecognizer( this_object, DnDConstants.ACTION_COPY, this );

      icon = Icons.getInstance().getImage( 12 );
      try
         {
         // Scales the icon to 45 percent of its width and height. If an exception occurs, it is
         // logged and the unscaled image already in icon is kept.
         ImageFilter replicate = new ReplicateScaleFilter( (int) (icon.getWidth( this ) * 0.45), (int) (icon.getHeight( this ) * 0.45) );
         ImageProducer prod = new FilteredImageSource( icon.getSource(), replicate );
         icon = createImage( prod );
         }
      catch ( Exception e )
         {
         Log.writeException( e );
         }
      }

   public void SetDoublePage( final boolean double_page )
      {
      // SetDoublePage(false) sets one_page to true, which gives single-page layout.
      one_page = !double_page;
      }

   public void SetDoubleColumn( final boolean double_column )
      {
      one_column = !double_column;
      }

   public void SetBackgroundColor( final Color color )
      {
      background = color;
      }

   /**
    * A width or height of -1 means the component's current size. The page rectangle is inset by
    * the margins and then split into columns. Two pages give two columns with one_column, or four
    * without it. One page gives one column with one_column, or two without it. For example, at 800
    * x 600 with 25 px margins, the page is 25,25,750,575, and single column gives 25,37,750,525.
    */
   public void UpdateView( int width, int height )
      {
      paint_rectangles = new ArrayList<Rectangle>();
      text_rectangles = new ArrayList<Rectangle>();

      if ( width == -1 )
         {
         width = getWidth();
         }
      if ( height == -1 )
         {
         height = getHeight();
         }

      Rectangle main_rect = new Rectangle( 0, 0, width, height );
      paint_rectangles.add( new Rectangle( main_rect.x + space_between_pages_horizontal, main_rect.y + space_between_pages_vertical, main_rect.width - 2 * space_between_pages_vertical, main_rect.height - space_between_pages_horizontal ) );
      for ( int x = 0; x < paint_rectangles.size(); x++ )
         {
         if ( one_page == false )
            {
            if ( one_column == true )
               {
               // For example, with a page of 25,25,750,575 and 25 px margins: left is 37, width is
               // 725/2 - 12 = 350, top is 37 and height is 525. The second column then starts at
               // 362 + 50 = 412.
               int left = paint_rectangles.get( x ).x + space_between_pages_horizontal / 2;
               int right = (paint_rectangles.get( x ).width - paint_rectangles.get( x ).x) / 2 - space_between_pages_horizontal / 2;
               int top = paint_rectangles.get( x ).y + space_between_pages_vertical / 2;
               int bottom = paint_rectangles.get( x ).height - 2 * space_between_pages_horizontal;
               text_rectangles.add( new Rectangle( left, top, right, bottom ) );
               left = (paint_rectangles.get( x ).width - paint_rectangles.get( x ).x) / 2 + 2 * space_between_pages_horizontal;
               text_rectangles.add( new Rectangle( left, top, right, bottom ) );
               }
            else
               {
               // four columns
               int left = paint_rectangles.get( x ).x + space_between_pages_horizontal / 2;
               // Each of the four columns is a quarter of the page width minus a quarter margin.
               // Successive columns start further right by 1.5, 2 and 2.5 margins plus the quarter
               // and half offsets.
               int right = (paint_rectangles.get( x ).width - paint_rectangles.get( x ).x) / 4 - space_between_pages_horizontal / 4;
               int top = paint_rectangles.get( x ).y + space_between_pages_vertical / 4;
               int bottom = paint_rectangles.get( x ).height - 2 * space_between_pages_vertical;

               text_rectangles.add( new Rectangle( left, top, right, bottom ) );
               left = (paint_rectangles.get( x ).width - paint_rectangles.get( x ).x) / 4 + (int) (1.5 * space_between_pages_horizontal);
               text_rectangles.add( new Rectangle( left, top, right, bottom ) );
               left = (paint_rectangles.get( x ).width - paint_rectangles.get( x ).x) / 2 + 2 * space_between_pages_horizontal;
               text_rectangles.add( new Rectangle( left, top, right, bottom ) );
               left = ((paint_rectangles.get( x ).width - paint_rectangles.get( x ).x) / 2) + right + (int) (2.5 * space_between_pages_horizontal);
               text_rectangles.add( new Rectangle( left, top, right, bottom ) );
               }
            }
         else
            if ( one_column == true )
            {
            // one page one column
            int left = paint_rectangles.get( x ).x;
            int right = paint_rectangles.get( x ).width;
            int top = paint_rectangles.get( x ).y + space_between_pages_vertical / 2;
            int bottom = paint_rectangles.get( x ).height - 2 * space_between_pages_horizontal;
            text_rectangles.add( new Rectangle( left, top, right, bottom ) );
            }
         else
            {
            // two columns one page
            int left = paint_rectangles.get( x ).x + space_between_pages_horizontal / 2;
            int right = (paint_rectangles.get( x ).width - paint_rectangles.get( x ).x) / 2 - space_between_pages_horizontal / 2;
            int top = paint_rectangles.get( x ).y + space_between_pages_vertical / 2;
            int bottom = paint_rectangles.get( x ).height - 2 * space_between_pages_vertical;

            text_rectangles.add( new Rectangle( left, top, right, bottom ) );
            left = (paint_rectangles.get( x ).width - paint_rectangles.get( x ).x) / 2 + 2 * space_between_pages_horizontal;
            text_rectangles.add( new Rectangle( left, top, right, bottom ) );
            }
         }
      repaint();
      }

   /**
    * Steps back at most to page 0 and restarts at the history entry. start_rem_id is reset to 0,
    * so a page that began in the middle of a symptom's remedies is repainted from the start of
    * that symptom.
    */
   public void PrevPage()
      {
      --current_page;
      if ( current_page < 0 )
         {
         current_page = 0;
         }

      ps_current_print_area = 0;
      // Requires UpdateView to have run at least once, because it reads the first text rectangle.
      ps_posy = text_rectangles.get( ps_current_print_area ).y;
      ps_posx = text_rectangles.get( ps_current_print_area ).x;

      start_sym_id = history.get( current_page );
      start_rem_id = 0;
      repaint();
      }

   public void NextPage()
      {
      // Returns on the last page, which is when end_sym_id is the last index of the active list.
      // Whether search results are non-empty decides which list is checked.
      if ( ((search_results == null || search_results.size() == 0) && end_sym_id == parsed_data.size() - 1) || ((search_results != null && search_results.size() != 0 && end_sym_id == search_results.size() - 1)) )
         {
         return;
         }

      ps_current_print_area = 0;
      ps_posy = text_rectangles.get( ps_current_print_area ).y;
      ps_posx = text_rectangles.get( ps_current_print_area ).x;

      // The entry cut off at the previous page end becomes the first entry of the new page and
      // resumes at the remedy stored in end_rem_id.
      start_sym_id = end_sym_id;
      start_rem_id = end_rem_id;
      // Drops the forward history before appending. For example, with history [0,12,30] on page 1
      // and end_sym_id 28, the history becomes [0,12,28] and the page becomes 2.
      history.subList( current_page + 1, history.size() ).clear();
      history.add( start_sym_id );
      current_page++;
      repaint();
      }

   /**
    * Maps the maximum grade to a package: below 3 gives 2GRADES, exactly 3 gives 3GRADES, exactly
    * 4 gives 4GRADES, and 5 or more gives 5GRADES. For example, grade 2 selects index 0 and grade
    * 7 selects index 3. An id of -1 uses this view's own repertory.
    */
   private void SetCurrentStyle( final int repertory_id )
      {
      Repertory r = repertory;
      if ( repertory_id != -1 )
         {
         r = Database.getInstance().getRepertory( repertory_id );
         }

      if ( r.getMaximumGrade() < 3 )
         {
         current_style = PACKAGE_2GRADES;
         }
      else
         if ( r.getMaximumGrade() < 4 && r.getMaximumGrade() > 2 )
         {
         current_style = PACKAGE_3GRADES;
         }
      else
            if ( r.getMaximumGrade() < 5 && r.getMaximumGrade() > 3 )
         {
         current_style = PACKAGE_4GRADES;
         }
      else
         {
         current_style = PACKAGE_5GRADES;
         }
      }

   private void PaintSymptoms( final Graphics g )
      {
      boolean first_page = false;

      // Hit areas from the previous paint are discarded, so clicks only match what this run draws.
      text_objects.clear();

      if ( display_type == DISPLAY_TYPE_TREE )
         {
         SetCurrentStyle( -1 );
         // In tree view, if fewer than 100 entries beyond the page start exist while the parser is
         // still running, this spins until they do or the thread ends. For example, a start of 250
         // waits for 350 entries.
         if ( start_sym_id + 100 > parsed_data.size() - 1 && parse_data_thread != null && parse_data_thread.isAlive() )
            {
            while ( parse_data_thread.isAlive() && parsed_data.size() < start_sym_id + 100 )
               {
               }
            }
         }

      if ( start_sym_id == -1 )
         {
         start_sym_id = 0;
         }
      // The raw List is used because it may hold ParsedData entries from the tree and references
      // lists, or SearchSymptom entries from search results.
      List data = null;
      data = parsed_data;
      int start_id = start_sym_id;
      if ( display_type == DISPLAY_TYPE_REFERENCES )
         {
         data = symptom_list;
         }
      else if ( display_type == DISPLAY_TYPE_SEARCH )
         {
         data = search_results;
         }

      current_list = data;

      for ( int x = start_id; x < data.size(); x++ )
         {
         // A non-positive cursor means the previous entry could not be placed, so nothing more is
         // drawn.
         if ( ps_posy <= 0 )
            {
            return;
            }
         ParsedData pd = null;
         SearchSymptom ss = null;

         // Both casts are attempted. The one that does not match throws and is ignored, leaving
         // its variable null, and PaintSymptom uses whichever is set.
         try
            {
            pd = (ParsedData) data.get( x );
            }
         catch ( Exception e )
            {
            }
         try
            {
            ss = (SearchSymptom) data.get( x );
            }
         catch ( Exception e )
            {
            }
         ReturnInfo ri = null;
         // The first entry of a page, or the first entry placed in a new column, is painted with
         // its full name and with the stored remedy continuation. Later tree entries use the
         // indented fraction name and no continuation.
         if ( x == start_sym_id || first_page == true )
            {
            ri = PaintSymptom( main_form.getFrame(), g, ps_posx, ps_posy, text_rectangles.get( ps_current_print_area ), ss, pd, false, start_rem_id, display_type == DISPLAY_TYPE_TREE, end_ref_id );
            }
         else
            {
            ri = PaintSymptom( main_form.getFrame(), g, ps_posx, ps_posy, text_rectangles.get( ps_current_print_area ), ss, pd, display_type == DISPLAY_TYPE_TREE, 0, (display_type == DISPLAY_TYPE_TREE), end_ref_id );
            }
         // ps_posy now holds either the next y position, or 0 or a negated remedy id when the
         // entry did not fit.
         ps_posy = ri.rem_id;
         first_page = false;
         while ( true )
            {
            // The symptom or one of its remedies did not fit. If another column exists, the same
            // entry is painted there. A value of 0 restarts it from its name, and a negated remedy
            // id resumes at that remedy after the name marked (contd...).
            if ( ps_posy <= 0 && ri.ref_id == 0 )
               {
               // continue painting the same symptom in the next print area
               if ( ps_current_print_area + 1 <= text_rectangles.size() - 1 )
                  {
                  int rem_id = ps_posy; //remember ps_posy value, because it will be overwritten
                  ps_current_print_area++;
                  ps_posy = text_rectangles.get( ps_current_print_area ).y;
                  ps_posx = text_rectangles.get( ps_current_print_area ).x;
                  if ( rem_id <= 0 )
                     {
                     ri = PaintSymptom( main_form.getFrame(), g, ps_posx, ps_posy, text_rectangles.get( ps_current_print_area ), ss, pd, false, rem_id, (display_type == DISPLAY_TYPE_TREE), end_ref_id );
                     ps_posy = ri.rem_id;
                     continue;
                     }
                  first_page = true;
                  continue;
                  }
               // No column is left, so the cut point is recorded for NextPage.
               end_rem_id = ps_posy;
               end_sym_id = x;
               return;
               }
            // A cross reference did not fit. In the next column the entry is painted again with
            // continue_ref_id set to the positive reference id, which restarts the references at
            // that one.
            if ( ri.ref_id < 0 )
               {
               // continue painting the cross references in the next print area
               if ( ps_current_print_area + 1 <= text_rectangles.size() - 1 )
                  {
                  int ref_id = ri.ref_id; //remember ri.ref_id value, because it will be overwritten
                  ps_current_print_area++;
                  ps_posy = text_rectangles.get( ps_current_print_area ).y;
                  ps_posx = text_rectangles.get( ps_current_print_area ).x;
                  if ( ref_id <= 0 )
                     {
                     ri = PaintSymptom( main_form.getFrame(), g, ps_posx, ps_posy, text_rectangles.get( ps_current_print_area ), ss, pd, false, 0, (display_type == DISPLAY_TYPE_TREE), ref_id * -1 );
                     ps_posy = ri.rem_id;
                     continue;
                     }
                  first_page = true;
                  continue;
                  }
               end_ref_id = ps_posy;
               end_rem_id = 0;
               end_sym_id = x;
               return;
               }
            // The entry fitted completely, so the loop moves on to the next list entry.
            break;
            }
         }
      // The whole list fitted, so paint and mouseClicked treat this as the last page and hide the
      // next-page arrow.
      end_sym_id = data.size() - 1;
      end_ref_id = 0;
      end_rem_id = 0;
      }

   public void SetFirstSymID( final int id )
      {
      // Leaves search mode and restarts the tree traversal at the given id before resetting all
      // paging state.
      search_results.clear();
      ParseData( id );
      start_sym_id = 0;
      this.prev_start_sym_id = 0;
      start_rem_id = 0;
      end_sym_id = -1;
      end_rem_id = 0;
      display_type = DISPLAY_TYPE_TREE;

      if ( parse_data_thread != null && parse_data_thread.isAlive() )
         {
         while ( parse_data_thread.isAlive() && parse_data_thread.GetParsedCount() > start_sym_id + 100 )
            {
            // wait
            }
         }

      // Finds the index of the entry for the requested symptom among the entries parsed so far.
      // The traversal adds the start symptom first, so it is normally found at index 0. If it is
      // not found, start_sym_id stays 0.
      for ( int x = 0; x < parsed_data.size(); x++ )
         {
         if ( parsed_data.get( x ).symptom.getId() == id )
            {
            start_sym_id = x;
            break;
            }
         }
      start_rem_id = 0;
      repaint();
      }

   /**
    * Applies only the effects that change the text itself. For example, "abc" becomes "ABC" under
    * TOUPPERCASE or FIRSTBIGGER_UPPERCASE, and "(abc)" under PARENTHESIS. The enlarged first
    * letter is drawn by the painting code.
    */
   private String TextEffect( final String text, final int effect )
      {
      if ( effect == TEXT_EFFECT_TOLOWERCASE )
         {
         return text.toLowerCase();
         }
      else if ( effect == TEXT_EFFECT_TOUPPERCASE || effect == TEXT_EFFECT_FIRSTBIGGER_UPPERCASE )
         {
         return text.toUpperCase();
         }
      else if ( effect == TEXT_EFFECT_PARENTHESIS )
         {
         return "(" + text + ")";
         }
      return text;
      }

   /**
    * Picks a colour by the remedy's position among the non-null selected ids. For example, with
    * selections [7, 3], remedy 3 is at position 1 and gets Color(100,255,100,120). With more than
    * four selections, every remedy gets the first colour. It returns null for a remedy that is not
    * selected.
    */
   private Color GetSelRemColor( final int rem_id )
      {
      int cnt = 0;
      int pos = -1;
      Color cl = null;
      for ( int x = 0; x < selected_rem_id.size(); x++ )
         {
         if ( selected_rem_id.get( x ) != null )
            {
            ++cnt;
            ++pos;
            if ( selected_rem_id.get( x ) == rem_id )
               {
               if ( pos <= sel_rem_color.size() - 1 )
                  {
                  cl = sel_rem_color.get( pos );
                  }
               }
            }
         }
      if ( cnt > sel_rem_color.size() )
         {
         return sel_rem_color.get( 0 ); // use default color
         }
      return cl;
      }

   /**
    * Paints the symptom, its cross references and its remedies into the given rectangle.
    * The returned rem_id is the next y position when everything was painted. A negative rem_id is the
    * negated id of the first remedy that did not fit. A negative ref_id is the negated id of the cross
    * reference that did not fit. Both are zero when the symptom itself does not fit.
    *
    * @param continue_rem_id - 0 to paint from the start; a negated remedy id to continue painting remedies
    *                        from that remedy
    * @param display_cross_references - set to true to display cross references
    * @param continue_ref_id - 0 to paint all cross references; otherwise the id of the cross reference to
    *                        continue from
    */
   public ReturnInfo PaintSymptom( final JFrame parent, final Graphics g, int posx, final int posy, final Rectangle r, final SearchSymptom ss, ParsedData s, boolean use_fraction_name, int continue_rem_id, final boolean display_cross_references, int continue_ref_id )
      {
      Graphics2D g2 = (Graphics2D) g;
      // Text antialiasing is switched on for everything this call draws.
      g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );

      SelectedSymptomItem ssi = null;

      // Search results are always painted with the full name at level 0, without indentation.
      if ( ss != null )
         {
         s = new ParsedData( ss, 0 );
         use_fraction_name = false;
         }
      // Assumes the lookup returns at least one item. The remedies are sorted by their natural
      // order, which sets the order in which they are printed.
      ssi = PrescriberView.GetSelectedSymptomsForListDialog( parent, s.symptom ).get( 0 );
      Collections.sort( ssi.remsymptoms );

      int ref[] = new int[0];

      // Cross references are looked up only when the selection item has a repertory; otherwise ref
      // stays an empty array.
      if ( ssi.getRepertory() != null )
         {
         ref = ssi.getRepertory().getSymptomReferenceManager().GetSymptomReferences( s.symptom.getId() );
         }
      // The id is appended only when the configuration asks for it.
      String sym_id = null;
      if ( Configuration.getInstance().getDisplaySymptomRemedyID() == true )
         {
         sym_id = String.valueOf( s.symptom.getId() );
         }
      // no rems, no cross refs = no symptom id
      if ( ssi.remsymptoms == null || ssi.remsymptoms.size() == 0 )
         {
         if ( ref == null || ref.length == 0 )
            {
            sym_id = null;
            }
         }

      Style symptom_start = null;
      Style symptom_fragment = null;

      // Column bounds used for wrapping and the overflow test; bottom is the lowest usable
      // baseline.
      final int left = r.x;
      final int right = r.x + r.width;
      final int bottom = r.y + r.height;

      String symname = s.symptom.getFraction_name().toString();
      int y_increment = 0;

      // set style
      if ( use_fraction_name == true )
         {
         // indented fraction name, styled by level
         if ( s.level == 0 )
            {
            symptom_start = GetStyle( STYLE_SYMPTOM_0 );
            }
         else
            if ( s.level == 1 )
            {
            symptom_start = GetStyle( STYLE_SYMPTOM_1 );
            }
         else if ( s.level == 2 )
            {
            symptom_start = GetStyle( STYLE_SYMPTOM_2 );
            }
         else if ( s.level == 3 )
            {
            symptom_start = GetStyle( STYLE_SYMPTOM_3 );
            }
         else if ( s.level == 4 )
            {
            symptom_start = GetStyle( STYLE_SYMPTOM_4 );
            }
         else
            {
            symptom_start = GetStyle( STYLE_SYMPTOM_5 );
            }
         // Indents 10 px per level; for example, level 3 shifts the text 30 px right. Levels above
         // 5 share the STYLE_SYMPTOM_5 look but are still indented further.
         posx += symptom_indent * s.level;
         }
      // Character offset where the fraction name starts inside the full name. For example, for the
      // full name "Head, pain, morning" with fraction "morning", it is 19 - 7 = 12.
      int fraction_start = -1;
      if ( use_fraction_name == false )
         {
         // full symptom name, the fraction part styled by level
         symptom_start = GetStyle( STYLE_SYMPTOM_0 );
         if ( s.level == 0 )
            {
            symptom_fragment = GetStyle( STYLE_SYMPTOM_0 );
            }
         else
            if ( s.level == 1 )
            {
            symptom_fragment = GetStyle( STYLE_SYMPTOM_1 );
            }
         else if ( s.level == 2 )
            {
            symptom_fragment = GetStyle( STYLE_SYMPTOM_2 );
            }
         else if ( s.level == 3 )
            {
            symptom_fragment = GetStyle( STYLE_SYMPTOM_3 );
            }
         else if ( s.level == 4 )
            {
            symptom_fragment = GetStyle( STYLE_SYMPTOM_4 );
            }
         else
            {
            symptom_fragment = GetStyle( STYLE_SYMPTOM_5 );
            }
         symname = s.symptom.getSymName().toString();
         fraction_start = s.symptom.getSymName().toString().length() - s.symptom.getFraction_name().toString().length();
         }

      // Marks a symptom whose remedies resume from a previous column or page.
      if ( continue_rem_id != 0 )
         {
         symname += " (contd...)";
         }

      // Character offset of the id inside symname. For example, "Head, pain" becomes "Head, pain
      // 123 ", of length 15, and 15 - 3 - 1 = 11 is the offset of '1'.
      int symid_start = -1;
      if ( sym_id != null )
         {
         symname = symname + " " + sym_id + " ";
         symid_start = symname.length() - sym_id.length() - 1;
         }
      else
         {
         symname = symname + " ";
         }
      boolean fits_to_page = true; // set to false if symptom does not fit to page

      String[] sn = StringUtils.splitString( symname, " " );
      // For right-to-left repertories, the word order is reversed and symid_start becomes the
      // length of the first reversed word. The style checks below then give the id style to the
      // words before that offset.
      if ( repertory.getRightToLeftAlignment() )
         {
         final String[] snReversed = new String[ sn.length ];
         for ( int x = 0; x < sn.length; x++ )
            {
            snReversed[ snReversed.length - x - 1 ] = sn[x];
            }
         sn = snReversed;
         symid_start = snReversed[0].length();
         }

      // The first pass only measures, setting fits_to_page to false if the name would pass the
      // bottom of the column. Nothing is drawn in this pass.
      int max_x = posx;
      int max_y = posy;
      // pre-paint: here we only test if the symptom fits on the page
      int cnt = 0;
      Style style = symptom_start;
      for ( int x = 0; x < sn.length; x++ )
         {
         // cnt is the character offset of the current word, advanced by the word length plus one.
         // The fraction part gets its own style only in tree-style painting, where
         // display_cross_references is true.
         if ( fraction_start != -1 && cnt >= fraction_start && display_cross_references == true )
            {
            style = symptom_fragment; // fraction part uses the fragment style
            }
         if ( sym_id != null && cnt >= symid_start && repertory.getRightToLeftAlignment() == false )
            {
            style = GetStyle( STYLE_SYMPTOM_ID );
            }
         if ( sym_id != null && cnt < symid_start && repertory.getRightToLeftAlignment() == true )
            {
            style = GetStyle( STYLE_SYMPTOM_ID );
            }
         if ( sym_id != null && cnt >= symid_start && repertory.getRightToLeftAlignment() == true )
            {
            style = symptom_start;
            }
         if ( x == sn.length - 1 )
            {
            style = symptom_start;
            }
         if ( style != null )
            {
            g2.setFont( style.font );
            g2.setColor( style.foreground );
            // The text effect is written back into sn, so the drawing pass below uses the already
            // transformed words.
            sn[x] = TextEffect( sn[x], style.text_effect );
            }
         if ( max_y == posy )
            {
            max_y += g2.getFontMetrics().getHeight();
            }
         // y_increment becomes the tallest line height among the fonts used so far; it is also the
         // step for later line breaks.
         if ( g2.getFontMetrics().getHeight() > y_increment )
            {
            y_increment = g2.getFontMetrics().getHeight();
            }

         if ( max_x + g2.getFontMetrics().stringWidth( sn[x] ) > right )
            {
            // split text into several lines
            if ( posx + g2.getFontMetrics().stringWidth( sn[x] ) > right )
               {
               // lengthy word
               int split_into_lines = (int) Math.round( ((double) g2.getFontMetrics().stringWidth( sn[x] )) / (right - left) );
               if ( split_into_lines - ((double) g2.getFontMetrics().stringWidth( sn[x] )) / (right - left) != 0 )
                  {
                  ++split_into_lines;
                  }
               if ( max_y != posy )
                  {
                  ++split_into_lines;
                  }
               max_y += y_increment * split_into_lines;
               }
            else if ( style != null && (style.text_effect == TEXT_EFFECT_FIRSTBIGGER || style.text_effect == TEXT_EFFECT_FIRSTBIGGER_UPPERCASE) )
               {
               g2.setFont( new Font( g2.getFont().getName(), g2.getFont().getStyle(), (int) (g2.getFont().getSize() * 1.4) ) );
               max_x += g2.getFontMetrics().stringWidth( sn[x].substring( 0, 1 ) );
               g2.setFont( style.font );
               max_x += g2.getFontMetrics().stringWidth( sn[x].substring( 1 ) );
               }
            else
               {
               max_x += g2.getFontMetrics().stringWidth( sn[x] );
               }
            max_x = posx;
            max_y += y_increment;
            if ( max_y > bottom )
               {
               fits_to_page = false;
               break;
               }
            }
         else
            {
            // full word fits on the same line
            if ( style != null && (style.text_effect == TEXT_EFFECT_FIRSTBIGGER || style.text_effect == TEXT_EFFECT_FIRSTBIGGER_UPPERCASE) )
               {
               g2.setFont( new Font( g2.getFont().getName(), g2.getFont().getStyle(), (int) (g2.getFont().getSize() * 1.4) ) );
               max_x += g2.getFontMetrics().stringWidth( sn[x].substring( 0, 1 ) );
               g2.setFont( style.font );
               max_x += g2.getFontMetrics().stringWidth( sn[x].substring( 1 ) );
               }
            else
               {
               max_x += g2.getFontMetrics().stringWidth( sn[x] );
               }

            if ( max_y > bottom )
               {
               fits_to_page = false;
               break;
               }

            }

         // Advances the offset past the word and its separating space, keeping it in step with
         // fraction_start and symid_start.
         cnt += sn[x].length() + 1;

         // reserve room for the footnote marker after the last word
         if ( x == sn.length - 1 && s.symptom.getSymComment() != null && s.symptom.getSymComment().toString().trim().equals( "" ) == false )
            {
            // Reserves room for the footnote badge that the drawing pass adds after the last word
            // of a commented symptom.
            max_x += g2.getFontMetrics().stringWidth( " footnote " ) + 1;
            }
         }

      // paint symptom
      style = symptom_start;
      g2.setFont( symptom_start.font );
      g2.setColor( symptom_start.foreground );
      cnt = 0;
      // The drawing pass runs only when the measuring pass found room. Otherwise the method
      // returns 0,0, and PaintSymptoms moves the whole entry to the next column.
      if ( fits_to_page )
         {
         max_x = posx;
         max_y = posy;
         for ( int x = 0; x < sn.length; x++ )
            {
            if ( fraction_start != -1 && cnt >= fraction_start && display_cross_references )
               {
               style = symptom_fragment; // fraction part uses the fragment style
               }
            if ( sym_id != null && cnt >= symid_start && !repertory.getRightToLeftAlignment() )
               {
               style = GetStyle( STYLE_SYMPTOM_ID );
               }
            if ( sym_id != null && cnt < symid_start && repertory.getRightToLeftAlignment() )
               {
               style = GetStyle( STYLE_SYMPTOM_ID );
               }
            if ( sym_id != null && cnt >= symid_start && repertory.getRightToLeftAlignment() )
               {
               style = symptom_start;
               }
            if ( x == sn.length - 1 )
               {
               if ( symname.endsWith( ":" ) )
                  {
                  style = symptom_start;
                  }
               }
            if ( style != null )
               {
               g2.setFont( style.font );
               g2.setColor( style.foreground );
               }
            if ( max_y == posy )
               {
               max_y += g2.getFontMetrics().getHeight();
               }

            int width;
            if ( style != null && (style.text_effect == TEXT_EFFECT_FIRSTBIGGER || style.text_effect == TEXT_EFFECT_FIRSTBIGGER_UPPERCASE) )
               {
               g2.setFont( new Font( g2.getFont().getName(), g2.getFont().getStyle(), (int) (g2.getFont().getSize() * 1.4) ) );
               width = g2.getFontMetrics().stringWidth( sn[x].substring( 0, 1 ) );
               g2.setFont( style.font );
               width += g2.getFontMetrics().stringWidth( sn[x].substring( 1 ) );
               }
            else
               {
               // The measured width includes the trailing space, so the wrap test keeps a gap at
               // the right edge.
               width = g2.getFontMetrics().stringWidth( sn[x] + " " );
               }
            // When a word overflows and it is the last word of a name ending in ':', drawing
            // stops. When the word would fit on an empty line, it is retried there through x--.
            // Otherwise it is split character by character.
            if ( max_x + width > right )
               {
               if ( x == sn.length - 1 && symname.endsWith( ":" ) )
                  {
                  break; // symptom does not fit on the page
                  }
               if ( posx + width <= right )
                  {
                  // move the word to the next line
                  max_x = posx;
                  max_y += y_increment;
                  x--;
                  continue;
                  }
               // lengthy word: split it by characters
               if ( max_y != posy || max_x != posx )
                  {
                  max_y += y_increment;
                  }
               max_x = posx;

               for ( int z = 0; z < sn[x].length(); z++ )
                  {
                  // A character that does not fit starts a new line and is retried through z--.
                  // Each drawn character gets its own hit rectangle.
                  if ( g2.getFontMetrics().stringWidth( String.valueOf( sn[x].charAt( z ) ) ) + max_x > right )
                     {
                     max_y += y_increment;
                     max_x = posx;
                     z--;
                     }
                  else
                     {
                     text_objects.add( new TextObject( new Rectangle( max_x, max_y - y_increment, g2.getFontMetrics().stringWidth( String.valueOf( sn[x].charAt( z ) ) ), y_increment ), s.symptom, null, null, s.symptom.repertory, false ) );
                     g2.drawString( String.valueOf( sn[x].charAt( z ) ), max_x, max_y );
                     max_x += g2.getFontMetrics().stringWidth( String.valueOf( sn[x].charAt( z ) ) );
                     }
                  }
               }
            else
               {
               // full word fits on the same line
               if ( style != null && (style.text_effect == TEXT_EFFECT_FIRSTBIGGER || style.text_effect == TEXT_EFFECT_FIRSTBIGGER_UPPERCASE) )
                  {
                  g2.setFont( new Font( g2.getFont().getName(), g2.getFont().getStyle(), (int) (g2.getFont().getSize() * 1.4) ) );
                  g2.drawString( sn[x].substring( 0, 1 ), max_x, max_y );
                  int start = max_x;
                  int wdth = g2.getFontMetrics().stringWidth( sn[x].substring( 0, 1 ) );
                  max_x += g2.getFontMetrics().stringWidth( sn[x].substring( 0, 1 ) );
                  g2.setFont( style.font ); // reset previous settings
                  text_objects.add( new TextObject( new Rectangle( start, max_y - y_increment, wdth + g2.getFontMetrics().stringWidth( String.valueOf( sn[x].substring( 1 ) ) ), y_increment ), s.symptom, null, null, s.symptom.repertory, false ) );
                  g2.drawString( sn[x].substring( 1 ), max_x, max_y );
                  max_x += g2.getFontMetrics().stringWidth( sn[x].substring( 1 ) );
                  }
               else
                  {
                  // print symptom here
                  if ( style.text_effect == TEXT_EFFECT_INDEX_UPPER )
                     {
                     text_objects.add( new TextObject( new Rectangle( max_x, max_y - y_increment - g.getFontMetrics().getHeight() / 3, g2.getFontMetrics().stringWidth( String.valueOf( sn[x] ) ), y_increment ), s.symptom, null, null, s.symptom.repertory, false ) );
                     g2.drawString( sn[x], max_x, max_y - g.getFontMetrics().getHeight() / 3 );
                     }
                  else
                     {
                     text_objects.add( new TextObject( new Rectangle( max_x, max_y - y_increment, g2.getFontMetrics().stringWidth( String.valueOf( sn[x] ) ), y_increment ), s.symptom, null, null, s.symptom.repertory, false ) );
                     g2.drawString( sn[x], max_x, max_y );
                     }
                  max_x += g2.getFontMetrics().stringWidth( sn[x] + " " );
                  }
               }
            cnt += sn[x].length() + 1;

            // A symptom with a non-blank comment gets a footnote badge after its last word. The
            // badge is a rounded outline filled with the comment style's background, with "
            // footnote" drawn in its foreground colour. Its hit object has comment set, which
            // mouseMoved uses to open the popup.
            if ( x == sn.length - 1 && s.symptom.getSymComment() != null && s.symptom.getSymComment().toString().trim().equals( "" ) == false )
               {
               // The height of the name font, used to centre the smaller badge vertically on the
               // name's line.
               int prevFontSize = g2.getFontMetrics().getHeight();

               final Style commentStyle = GetStyle( STYLE_SYMPTOM_COMMENT );
               g2.setFont( commentStyle.font );
               g2.setColor( commentStyle.background );
               // If the badge does not fit, it moves to the start of a new line lowered by one and
               // a half badge heights.
               if ( max_x + g2.getFontMetrics().stringWidth( " footnote " ) > right )
                  {
                  max_y += g2.getFontMetrics().getHeight() + g2.getFontMetrics().getHeight() / 2;
                  max_x = posx;
                  }
               // allow extra space at the top and bottom for rectangle edge
               g2.drawRoundRect( max_x, max_y - prevFontSize / 2 - g2.getFontMetrics().getHeight() / 2, g2.getFontMetrics().stringWidth( " footnote " ) - 1, g2.getFontMetrics().getHeight(), 4, 4 );

               // The fill sits one pixel inside the outline on each side.
               final int topRect = max_y - prevFontSize / 2 - g2.getFontMetrics().getHeight() / 2 + 1;
               final int bottomRect = g2.getFontMetrics().getHeight() - 1;
               g2.fillRect( max_x + 1, topRect, g2.getFontMetrics().stringWidth( " footnote " ) - 2, bottomRect );
               g2.setColor( commentStyle.foreground );

               g2.drawString( " footnote", max_x + g2.getFontMetrics().stringWidth( " footnote" ) / 2 - g2.getFontMetrics().stringWidth( " footnote" ) / 2, topRect + bottomRect / 2 + g2.getFontMetrics().getHeight() / 3 );

               text_objects.add( new TextObject( new Rectangle( max_x, max_y - y_increment, g2.getFontMetrics().stringWidth( " footnote " ), y_increment ), s.symptom, null, null, s.symptom.repertory, true ) );
               max_x += g2.getFontMetrics().stringWidth( " footnote " ) + 3; // leave a small gap for the border
               }

            }
         // Only the first remedy line break may add the extra gap that follows a taller symptom
         // line.
         boolean first_line_break = true;

         //second paint cross refs
         style = GetStyle( STYLE_CROSS_REFERENCE );
         if ( style != null )
            {
            g2.setFont( style.font );
            g2.setColor( style.foreground );
            }

         // References are drawn only when the call is not resuming remedies and only when cross
         // references are requested, which PaintSymptoms does in tree view.
         if ( ref != null && ref.length != 0 && continue_rem_id >= 0 && display_cross_references )
            {
            for ( int i = 0; i < ref.length; ++i )
               {
               // When continuing, references before continue_ref_id are skipped. Clearing it at
               // the match lets all later references be drawn.
               if ( continue_ref_id != 0 )
                  {
                  if ( ref[i] != continue_ref_id )
                     {
                     continue;
                     }
                  continue_ref_id = 0;
                  }
               sn = null;
               try
                  {
                  // If the name lookup fails, sn becomes null and that reference is skipped.
                  sn = StringUtils.splitString( s.symptom.repertory.getSymptomManager().GetSymptomName( ref[i] ), " " );
                  }
               catch ( Exception ex )
                  {
                  sn = null;
                  }
               if ( sn != null )
                  {
                  // Each reference starts on its own line, indented by the width of image 11 plus
                  // 2 px. The line advances by the reference font height plus an eighth of the
                  // previous line step.
                  max_x = posx + Icons.getInstance().getImage( 11 ).getWidth() + 2;
                  max_y += y_increment / 8 + g2.getFontMetrics().getHeight();
                  y_increment = g2.getFontMetrics().getHeight();
                  for ( int x = 0; x < sn.length; x++ )
                     {
                     if ( style != null )
                        {
                        g2.setFont( style.font );
                        g2.setColor( style.foreground );
                        }
                     if ( max_y == posy )
                        {
                        max_y += g2.getFontMetrics().getHeight();
                        }
                     if ( max_y > bottom )
                        {
                        // Reporting the negated reference id lets PaintSymptoms resume at this
                        // reference in the next column.
                        return new ReturnInfo( 0, -1 * ref[i] );
                        }

                     int width = 0;
                     if ( style != null && (style.text_effect == TEXT_EFFECT_FIRSTBIGGER || style.text_effect == TEXT_EFFECT_FIRSTBIGGER_UPPERCASE) )
                        {
                        g2.setFont( new Font( g2.getFont().getName(), g2.getFont().getStyle(), (int) (g2.getFont().getSize() * 1.4) ) );
                        width = g2.getFontMetrics().stringWidth( sn[x].substring( 0, 1 ) );
                        g2.setFont( style.font );
                        width += g2.getFontMetrics().stringWidth( sn[x].substring( 1 ) );
                        }
                     else
                        {
                        width = g2.getFontMetrics().stringWidth( sn[x] + " " );
                        }
                     if ( max_x + width > right )
                        {
                        if ( posx + width <= right )
                           {
                           // move the word to the next line
                           max_x = posx + Icons.getInstance().getImage( 11 ).getWidth() + 2;
                           max_y += y_increment;
                           if ( max_y > bottom )
                              {
                              return new ReturnInfo( 0, -1 * ref[i] );
                              }
                           x--;
                           continue;
                           }
                        // lengthy word: split it by characters
                        if ( max_y != posy || max_x != posx )
                           {
                           max_y += y_increment;
                           }
                        if ( max_y > bottom )
                           {
                           return new ReturnInfo( 0, -1 * ref[i] );
                           }
                        max_x = posx + Icons.getInstance().getImage( 11 ).getWidth() + 2;
                        for ( int z = 0; z < sn[x].length(); z++ )
                           {
                           if ( g2.getFontMetrics().stringWidth( String.valueOf( sn[x].charAt( z ) ) ) + max_x > right )
                              {
                              max_y += y_increment;
                              if ( max_y > bottom )
                                 {
                                 return new ReturnInfo( 0, -1 * ref[i] );
                                 }
                              max_x = posx + Icons.getInstance().getImage( 11 ).getWidth() + 2;
                              z--;
                              }
                           else
                              {
                              if ( x == 0 )
                                 {
                                 // Image 11 is drawn only beside the first word of a reference,
                                 // 0.6 of a line above the baseline.
                                 g2.drawImage( Icons.getInstance().getImage( 11 ), posx, max_y - (int) (y_increment * 0.6), this );
                                 }
                              // The hit object holds both the owning symptom and the referenced
                              // symptom. mouseClicked looks up references through the owning
                              // symptom.
                              text_objects.add( new TextObject( new Rectangle( max_x, max_y - y_increment, g2.getFontMetrics().stringWidth( String.valueOf( sn[x].charAt( z ) ) ), y_increment ), s.symptom, null, s.symptom.repertory.getSymptomManager().GetSymptom( ref[i] ), s.symptom.repertory, false ) );
                              g2.drawString( String.valueOf( sn[x].charAt( z ) ), max_x, max_y );
                              max_x += g2.getFontMetrics().stringWidth( String.valueOf( sn[x].charAt( z ) ) );
                              }
                           }
                        }
                     else
                        {
                        // full word fits on the same line
                        if ( x == 0 )
                           {
                           g2.drawImage( Icons.getInstance().getImage( 11 ), posx, max_y - (int) (y_increment * 0.6), this );
                           }
                        if ( style != null && (style.text_effect == TEXT_EFFECT_FIRSTBIGGER || style.text_effect == TEXT_EFFECT_FIRSTBIGGER_UPPERCASE) )
                           {
                           g2.setFont( new Font( g2.getFont().getName(), g2.getFont().getStyle(), (int) (g2.getFont().getSize() * 1.4) ) );
                           g2.drawString( sn[x].substring( 0, 1 ), max_x, max_y );
                           int start = max_x;
                           int wdth = g2.getFontMetrics().stringWidth( sn[x].substring( 0, 1 ) );
                           max_x += g2.getFontMetrics().stringWidth( sn[x].substring( 0, 1 ) );
                           g2.setFont( style.font ); // reset previous settings
                           text_objects.add( new TextObject( new Rectangle( start, max_y - y_increment, wdth + g2.getFontMetrics().stringWidth( String.valueOf( sn[x].substring( 1 ) ) ), y_increment ), s.symptom, null, s.symptom.repertory.getSymptomManager().GetSymptom( ref[i] ), s.symptom.repertory, false ) );
                           g2.drawString( sn[x].substring( 1 ), max_x, max_y );
                           max_x += g2.getFontMetrics().stringWidth( sn[x].substring( 1 ) );
                           }
                        else
                           {
                           // print here
                           if ( style.text_effect == TEXT_EFFECT_INDEX_UPPER )
                              {
                              text_objects.add( new TextObject( new Rectangle( max_x, max_y - y_increment - g.getFontMetrics().getHeight() / 3, g2.getFontMetrics().stringWidth( String.valueOf( sn[x] ) ), y_increment ), s.symptom, null, s.symptom.repertory.getSymptomManager().GetSymptom( ref[i] ), s.symptom.repertory, false ) );
                              g2.drawString( sn[x], max_x, max_y - g.getFontMetrics().getHeight() / 3 );
                              }
                           else
                              {
                              text_objects.add( new TextObject( new Rectangle( max_x, max_y - y_increment, g2.getFontMetrics().stringWidth( String.valueOf( sn[x] ) ), y_increment ), s.symptom, null, s.symptom.repertory.getSymptomManager().GetSymptom( ref[i] ), s.symptom.repertory, false ) );
                              g2.drawString( sn[x], max_x, max_y );
                              }
                           max_x += g2.getFontMetrics().stringWidth( sn[x] + " " );
                           }
                        }
                     cnt += sn[x].length() + 1;
                     }
                  }
               }
            }

         //second paint remedies
         for ( int x = 0; x < ssi.remsymptoms.size(); x++ )
            {
            // After any cross references, the remedies start on a new line indented by
            // remedy_indent. Without references, they continue on the same line as the symptom
            // name.
            if ( x == 0 && ref != null && ref.length != 0 && continue_rem_id >= 0 )
               {
               // if there were any xref print, then go to the next line
               max_x = posx + remedy_indent;
               max_y += g2.getFontMetrics().getHeight();
               }
            Style rem_style = null;
            // For example, a RemGrade of 0.75 with maximum_grade 4 gives (int) 3.0 = 3, which
            // selects STYLE_REMEDY_3.
            if ( (int) (ssi.remsymptoms.get( x ).RemGrade * ssi.maximum_grade) == 0 )
               {
               rem_style = GetStyle( STYLE_REMEDY_0 );
               }
            else
               if ( (int) (ssi.remsymptoms.get( x ).RemGrade * ssi.maximum_grade) == 1 )
               {
               rem_style = GetStyle( STYLE_REMEDY_1 );
               }
            else if ( (int) (ssi.remsymptoms.get( x ).RemGrade * ssi.maximum_grade) == 2 )
               {
               rem_style = GetStyle( STYLE_REMEDY_2 );
               }
            else if ( (int) (ssi.remsymptoms.get( x ).RemGrade * ssi.maximum_grade) == 3 )
               {
               rem_style = GetStyle( STYLE_REMEDY_3 );
               }
            else if ( (int) (ssi.remsymptoms.get( x ).RemGrade * ssi.maximum_grade) == 4 )
               {
               rem_style = GetStyle( STYLE_REMEDY_4 );
               }
            else
               {
               rem_style = GetStyle( STYLE_REMEDY_5 );
               }

            if ( rem_style != null )
               {
               g2.setColor( rem_style.foreground );
               g2.setFont( rem_style.font );
               }
            String remname = ssi.remsymptoms.get( x ).remedy.getRemSC();
            // A count below 1 gives an empty string, which suppresses the source badge for that
            // remedy.
            String symptomSourceCnt = ssi.remsymptoms.get( x ).symptomSourceCnt < 1 ? "" : String.valueOf( ssi.remsymptoms.get( x ).symptomSourceCnt );

            Style symptomSourceStyle = null;
            if ( symptomSourceCnt.isEmpty() == false )
               {
               symptomSourceStyle = GetStyle( STYLE_SYMPTOM_SOURCE );
               if ( symptomSourceStyle == null )
                  {
                  System.out.println( "ERROR style is null" );
                  }
               }

            // Assumes a remedy style was found. The effect is applied before measuring, so width
            // checks use the transformed text.
            remname = TextEffect( remname, rem_style.text_effect );
            // While resuming, remedies are skipped until the one whose id matches the negated
            // continue_rem_id. For example, with -42, remedies are skipped up to id 42, and that
            // remedy and all after it are drawn.
            if ( continue_rem_id != 0 && continue_rem_id == -1 * ssi.remsymptoms.get( x ).remedy.id )
               {
               continue_rem_id = 0;
               }
            else if ( continue_rem_id != 0 )
               {
               continue;
               }

            int width = 0;
            if ( rem_style != null && (rem_style.text_effect == TEXT_EFFECT_FIRSTBIGGER || rem_style.text_effect == TEXT_EFFECT_FIRSTBIGGER_UPPERCASE) )
               {
               g2.setFont( new Font( g2.getFont().getName(), g2.getFont().getStyle(), (int) (g2.getFont().getSize() * 1.4) ) );
               width = g2.getFontMetrics().stringWidth( remname.substring( 0, 1 ) );
               g2.setFont( rem_style.font );
               width += g2.getFontMetrics().stringWidth( remname.substring( 1 ) + " " );
               }
            else
               {
               width = g2.getFontMetrics().stringWidth( remname + " " );
               }
            // The badge width is reserved using the width of "0000" in the badge font, so a remedy
            // and its badge wrap together.
            if ( symptomSourceCnt.equals( "" ) == false )
               {
               width += g2.getFontMetrics( symptomSourceStyle.font ).stringWidth( "0000" );
               }
            // An overflowing remedy starts a new indented line. If that would pass the bottom, its
            // negated id is returned so that it is continued elsewhere. Otherwise x-- retries the
            // same remedy on the new line.
            if ( max_x + width > right )
               {
               max_x = posx + remedy_indent;
               if ( first_line_break && y_increment > g2.getFontMetrics().getHeight() )
                  {
                  // extra vertical space after the symptom line
                  max_y += y_increment / 8 + g2.getFontMetrics().getHeight();
                  }
               else
                  {
                  max_y += g2.getFontMetrics().getHeight();
                  }
               first_line_break = false;
               if ( max_y > bottom )
                  {
                  return new ReturnInfo( -1 * ssi.remsymptoms.get( x ).remedy.id, 0 );
                  }
               x--;
               }
            else
               {
               if ( rem_style != null && (rem_style.text_effect == TEXT_EFFECT_FIRSTBIGGER || rem_style.text_effect == TEXT_EFFECT_FIRSTBIGGER_UPPERCASE) )
                  {
                  g2.setFont( new Font( g2.getFont().getName(), g2.getFont().getStyle(), (int) (g2.getFont().getSize() * 1.4) ) );
                  g2.drawString( remname.substring( 0, 1 ), max_x, max_y );
                  int start = max_x;
                  int len = g2.getFontMetrics().stringWidth( remname.substring( 0, 1 ) );
                  max_x += g2.getFontMetrics().stringWidth( remname.substring( 0, 1 ) );
                  g2.setFont( rem_style.font ); // reset previous settings
                  // The hit rectangle covers the enlarged first letter and the rest of the name.
                  // For a selected remedy, the highlight is filled over this rectangle in its
                  // selection colour.
                  text_objects.add( new TextObject( new Rectangle( start, max_y - g2.getFontMetrics().getHeight(), len + g2.getFontMetrics().stringWidth( remname.substring( 1 ) ), g2.getFontMetrics().getHeight() ), null, ssi.remsymptoms.get( x ).remedy, null, s.symptom.repertory, false ) );
                  if ( selected_rem_id.contains( (int) ssi.remsymptoms.get( x ).remedy.id ) )
                     {
                     Color temp = g.getColor();
                     g.setColor( GetSelRemColor( ssi.remsymptoms.get( x ).remedy.id ) );
                     g.fillRect( text_objects.get( text_objects.size() - 1 ).rectangle.x, text_objects.get( text_objects.size() - 1 ).rectangle.y, text_objects.get( text_objects.size() - 1 ).rectangle.width, text_objects.get( text_objects.size() - 1 ).rectangle.height );
                     g.setColor( temp );
                     }
                  g2.drawString( remname.substring( 1 ), max_x, max_y );
                  max_x += g2.getFontMetrics().stringWidth( remname.substring( 1 ) + " " );
                  }
               else
                  {
                  if ( rem_style.text_effect == TEXT_EFFECT_INDEX_UPPER )
                     {
                     text_objects.add( new TextObject( new Rectangle( max_x, max_y - g2.getFontMetrics().getHeight() - g.getFontMetrics().getHeight() / 3, g2.getFontMetrics().stringWidth( remname ), g2.getFontMetrics().getHeight() ), null, ssi.remsymptoms.get( x ).remedy, null, s.symptom.repertory, false ) );
                     if ( selected_rem_id.contains( (int) ssi.remsymptoms.get( x ).remedy.id ) )
                        {
                        Color temp = g.getColor();
                        g.setColor( GetSelRemColor( ssi.remsymptoms.get( x ).remedy.id ) );
                        g.fillRect( text_objects.get( text_objects.size() - 1 ).rectangle.x, text_objects.get( text_objects.size() - 1 ).rectangle.y, text_objects.get( text_objects.size() - 1 ).rectangle.width, text_objects.get( text_objects.size() - 1 ).rectangle.height );
                        g.setColor( temp );
                        }
                     g2.drawString( remname, max_x, max_y - g.getFontMetrics().getHeight() / 3 );
                     }
                  else
                     {
                     // For a selected remedy, the translucent highlight is filled before the name
                     // is drawn, so the text stays on top.
                     text_objects.add( new TextObject( new Rectangle( max_x, max_y - g2.getFontMetrics().getHeight(), g2.getFontMetrics().stringWidth( remname ), g2.getFontMetrics().getHeight() ), null, ssi.remsymptoms.get( x ).remedy, null, s.symptom.repertory, false ) );
                     if ( selected_rem_id.contains( (int) ssi.remsymptoms.get( x ).remedy.id ) )
                        {
                        Color temp = g.getColor();
                        g.setColor( GetSelRemColor( ssi.remsymptoms.get( x ).remedy.id ) );
                        g.fillRect( text_objects.get( text_objects.size() - 1 ).rectangle.x, text_objects.get( text_objects.size() - 1 ).rectangle.y, text_objects.get( text_objects.size() - 1 ).rectangle.width, text_objects.get( text_objects.size() - 1 ).rectangle.height );
                        g.setColor( temp );
                        }
                     g2.drawString( remname, max_x, max_y );
                     }
                  max_x += g2.getFontMetrics().stringWidth( remname + " " );
                  // The badge box is three "0" widths wide and the advance is four "0" widths
                  // minus one. The count is centred in the box; for example, a 15 px box and a 10
                  // px count start at max_x + 7 - 5 = max_x + 2.
                  if ( symptomSourceCnt.equals( "" ) == false )
                     {
                     int prevFontSize = g2.getFontMetrics().getHeight();

                     g2.setFont( symptomSourceStyle.font );
                     g2.setColor( symptomSourceStyle.background );
                     // allow extra space at the top and bottom for rectangle edge
                     g2.drawRoundRect( max_x, max_y - prevFontSize / 2 - g2.getFontMetrics().getHeight() / 2, g2.getFontMetrics().stringWidth( "000" ) - 1, g2.getFontMetrics().getHeight(), 4, 4 );

                     final int topRect = max_y - prevFontSize / 2 - g2.getFontMetrics().getHeight() / 2 + 1;
                     final int bottomRect = g2.getFontMetrics().getHeight() - 1;
                     g2.fillRect( max_x + 1, topRect, g2.getFontMetrics().stringWidth( "000" ) - 2, bottomRect );
                     g2.setColor( symptomSourceStyle.foreground );

                     g2.drawString( symptomSourceCnt, max_x + g2.getFontMetrics().stringWidth( "000" ) / 2 - g2.getFontMetrics().stringWidth( symptomSourceCnt ) / 2, topRect + bottomRect / 2 + g2.getFontMetrics().getHeight() / 3 );

                     // Badge hit object with symptom, remedy and comment set; mouseClicked opens
                     // the remedy's sources for this symptom on a double click.
                     text_objects.add( new TextObject( new Rectangle( max_x, max_y - y_increment, g2.getFontMetrics().stringWidth( "0000" ), y_increment ), s.symptom, ssi.remsymptoms.get( x ).remedy, null, s.symptom.repertory, true ) );
                     max_x += g2.getFontMetrics().stringWidth( "0000" ) - 1; // allow 1 px overlap for border intersection
                     }
                  }
               }
            }
         // Returns the next entry's y position, half a line below the last line drawn.
         return new ReturnInfo( max_y + y_increment / 2, 0 );
         }
      return new ReturnInfo( 0, 0 );
      }

   private void PaintBackGround( final Graphics g )
      {
      Graphics2D g2 = (Graphics2D) g;
      g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );

      // On the first paint, or whenever no page rectangle exists, the layout is built from the
      // current component size.
      if ( paint_rectangles.size() == 0 )
         {
         UpdateView( -1, -1 );
         }

      g2.setColor( background );
      g2.fillRect( 0, 0, getWidth(), getHeight() );

      if ( displayBackgroundRectangle )
         {
         g2.setColor( backgroundRectangleColor );
         g2.drawRect( 0, 0, getWidth() - 1, getHeight() - 1 );
         }
      g2.setColor( top_line_color );

      for ( int x = 0; x < paint_rectangles.size(); x++ )
         {
         // In two-page layout, a vertical divider is drawn through the middle of the page
         // rectangle.
         if ( one_page == false )
            {
            g2.drawLine( paint_rectangles.get( x ).x + paint_rectangles.get( x ).width / 2, paint_rectangles.get( x ).y - 3, paint_rectangles.get( x ).x + paint_rectangles.get( x ).width / 2, paint_rectangles.get( x ).height );
            }
         }
      // paint repertory name header
      if ( displayRepertoryName )
         {
         g2.setColor( top_bar_color );
         // The header bar leaves 30 px on each side. The text is centred: for example, 200 px of
         // text in an 800 px panel starts at 400 - 100 = 300, with its baseline at the font
         // height.
         g2.fillRect( 30, 2, getWidth() - 60, 20 );
         g2.drawImage( icon, (getWidth() - 65), 3, this );

         // Requires a STYLE_HEADER entry in the current package; getBookView defines one in each
         // package.
         final Style s = GetStyle( STYLE_HEADER );
         g2.setColor( s.foreground );

         g2.setFont( s.font );
         final String text = repertory.getAuthor() + ", " + repertory.getRepertoryName();
         g2.drawString( text, (this.getWidth() / 2) - g2.getFontMetrics().stringWidth( text ) / 2, 0 + g2.getFontMetrics().getHeight() );
         }
      }

   @Override
   public void paint( final Graphics g )
      {
      super.paint( g );
      // The background must run first, because it builds text_rectangles, which the cursor reset
      // below reads.
      PaintBackGround( g );

      ps_current_print_area = 0;
      ps_posy = text_rectangles.get( ps_current_print_area ).y;
      ps_posx = text_rectangles.get( ps_current_print_area ).x;

      // Symptoms are painted before the arrows, so the arrows are drawn on top of the text.
      PaintSymptoms( g );

      // paint arrow back to the previous view
      if ( display_type == DISPLAY_TYPE_REFERENCES )
         {
         // Back arrow, shown only in the references view, at the same box that mouseClicked tests.
         g.setColor( new Color( 150, 150, 150 ) );
         g.fill3DRect( 10, 5, 15, 15, true );
         g.setColor( Color.white );
         Polygon p = new Polygon();
         p.addPoint( 20, 7 );
         p.addPoint( 20, 18 );
         p.addPoint( 15, 12 );
         g.fillPolygon( p );
         }
      // The previous-page icon uses the same position and condition that mouseClicked checks.
      if ( start_sym_id != 0 && start_sym_id != -1 )
         {
         g.drawImage( Icons.getInstance().getImage( 32 ), getWidth() - 85, getHeight() - 35, this );
         }
      // Drawn while entries remain after end_sym_id in the list that PaintSymptoms just used.
      if ( end_sym_id < current_list.size() - 1 )
         {
         g.drawImage( Icons.getInstance().getImage( 33 ), getWidth() - 45, getHeight() - 35, this );
         }
      }
   }
