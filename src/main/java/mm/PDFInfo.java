/*
 * Shows a document as encrypted, pre-rendered page images in a scroll pane, with search
 * highlights, bookmarks, a painted toolbar and an automatic scroller. GetImage loads the current
 * page through ReadImg and attaches the mouse listeners. Page changes from clicks, keys, the
 * slider and the page turner go through PDFImage.SetPage, which fetches highlight boxes with
 * SearchInIndexes, decodes the page with ReadImg and rescales it with Zoom. page_nr is a position
 * in current_pages while a section is selected and a book page otherwise, and PageCount and
 * BookPage translate between the two. ParsePositions gathers words and boxes page by page for
 * GenerateIdx to write, and ReadIndexes reads them back once.
 */
package mm;

import bak.pcj.IntIterator;
import bak.pcj.list.IntArrayList;

import common.Language;
import common.StringEncrypter;
import common.StringFactory;
import common.datastructures.FloatDimension;
import common.icons.Icons;
import common.utils.FileUtils;
import common.utils.StringUtils;
import common.utils.UIUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import mm.datastructures.MMResult;
import mm.datastructures.PDFSection;

import org.tallavel.log.Log;
import org.tallavel.log.LogConstants;

import prescriber.AddBookmarkDialog;
import prescriber.BookmarkList;

/**
 * This class represents a MM file (Materia Medica in PDF) including an index to
 * the file and usage of the original txt file.
 */
public final class PDFInfo
{
  /**
   * Represents a position in PDF file by page, left, right, bottom, top numbers
   * by a text
   */
  public final class PositionInfo implements Comparable<PositionInfo>
  {
    /**
     * Box of one word in page units, as parsed by ParsePositions. left and bottom come from the
     * position line, right is left plus the run width, and top is bottom minus 1.5 line heights,
     * so top is always smaller than bottom.
     */
    float   left;
    float   right;
    float   bottom;
    float   top;
    int     page;
    /**
     * text is the word in lower case with separator characters removed, and text_id is its index
     * in words, which GenerateIdx writes and SearchInIndexes compares. orig_text keeps the raw run
     * text and is only trimmed when ParsePositions splits a box.
     */
    String  text;
    int     text_id;
    String  orig_text;

    @Override
    public String toString()
    {
      return text + " X=" + left + " Y=" + top + " RIGHT=" + right + " BOTTOM=" + bottom + " ID=" + text_id;
    }

    /**
     * Orders by text ignoring case, which is what Collections.sort(word_pos) in GenerateIdx uses
     * to bring all boxes of one word together. That sort is stable, so boxes of equal words keep
     * their reading order.
     */
    @Override
    public int compareTo(PositionInfo t)
    {
      return text.compareToIgnoreCase(t.text);
    }
  }

  /**
   * Captures the outer instance so that anonymous listeners, where this means the listener, can
   * pass it on, as menu_listener does when it builds an AddBookmarkDialog.
   */
  private final PDFInfo                  this_pdf_info         = this;
  /**
   * Sections (usually remedies names)
   */
  private ArrayList<PDFSection>          sections;
  /**
   * A current password used for encryption
   */
  private String                         password              = null;
  /**
   * Sections matching the currently selected section name
   */
  private final ArrayList<PDFSection>    current_section       = new ArrayList<PDFSection>();
  /**
   * Pages belonging to the current section
   */
  private final ArrayList<Integer>       current_pages         = new ArrayList<Integer>();
  /**
   * Offsets of each word's first position record in the index file
   */
  private ArrayList<Integer>             words_in_file         = new ArrayList<Integer>();
  /**
   * A list of sections (remedies) which contain search results
   */
  private final ArrayList<PDFSection>    search_sections       = new ArrayList<PDFSection>();
  /**
   * All word positions
   */
  private final ArrayList<PositionInfo>  word_pos              = new ArrayList<PositionInfo>();
  /**
   * Table of texts of all pages
   */
  private final ArrayList<String>        pages_text            = new ArrayList<String>();
  /**
   * List of words of the index
   */
  private ArrayList<String>              words                 = new ArrayList<String>();
  /**
   * List of words used in ALL pages
   */
  private final ArrayList<String>        unique_words          = new ArrayList<String>();
  /**
   * An image file name
   */
  private String                         image_filename        = null;
  /**
   * Current PDFImage
   */
  private PDFImage                       img                   = null;
  /**
   * An IDX file name
   */
  private String                         IDXFileName           = null;
  /**
   * Position of mouse
   */
  private int                            mouseX                = 0;
  /**
   * Last mouse position in component coordinates, written by mouseMoved and, while the bookmark
   * dialog exists, by mouseDragged. paintComponent uses it as the free corner of the selection
   * rectangle and as the place of the prompt text.
   */
  private int                            mouseY                = 0;
  /**
   * Width and Height table of the pages
   */
  ArrayList<PageDimension>               page_dimensions       = new ArrayList<PageDimension>();
  /**
   * Zoom of the screen
   */
  private float                          zoom                  = 1.0f;
  /**
   * Page number
   */
  private int                            page_nr               = 0;
  /**
   * PDF name
   */
  private String                         name                  = null;
  /**
   * PDF Author
   */
  private String                         author                = null;
  /**
   * ScrollPane that contains image
   */
  JScrollPane                            jsp                   = new JScrollPane();
  /**
   * When mouse is pressed, a cached previous mouse event that was just being
   * clicked on
   */
  private MouseEvent                     prev_event            = null;
  /**
   * When mouse is clicked, a cached previous mouse event that was just being
   * clicked on
   */
  private MouseEvent                     prev_click_event      = null;
  /**
   * Passwords used for encryption/decryption routines
   */
  private ArrayList<String>              passwords             = new ArrayList<String>();
  /**
   * Encryption instances
   */
  private final ArrayList<StringEncrypter>     encrypters            = new ArrayList<StringEncrypter>();
  /**
   * Left position used in the image
   */
  private int                            left                  = 0;
  /**
   * Top position used in the image
   */
  private int                            top                   = 0;
  /**
   * Pages containing search results
   */
  private ArrayList<Short>               search_result         = new ArrayList<Short>();
  /**
   * Words to highlight from the search
   */
  private HashSet<String>                search_words          = new HashSet<String>();
  /**
   * Localized menu item strings
   */
  private String                         menu_item_width       = "";
  /**
   * Labels read from Language in the constructor. Each stays empty when no Language instance
   * exists, and an empty menu_back also leaves the back and search items out of popup_menu.
   */
  private String                         menu_item_height      = "";
  private String                         menu_item_zoom_in     = "";
  private String                         menu_item_zoom_out    = "";
  private String                         menu_item_automatic_reader = "";
  private String                         menu_back             = "";
  private String                         menu_search           = "";
  /**
   * The normal popup menu
   */
  private final JPopupMenu                     popup_menu;
  /**
   * The bookmark popup menu
   */
  private JPopupMenu                     bookmark_menu;
  /**
   * Zoom type
   */
  public static final byte               ZOOM_TYPE_WIDTH       = 0;
  /**
   * WIDTH and HEIGHT make Zoom recompute zoom from the viewport on every call, while FIXED keeps
   * whatever zoom holds. The zoom buttons and keys switch to FIXED before changing the value.
   */
  public static final byte               ZOOM_TYPE_HEIGHT      = 1;
  public static final byte               ZOOM_TYPE_FIXED       = 2;
  /**
   * Starts in height mode, so the first Zoom fits the page height to the scroll pane.
   */
  private byte                           zoom_type             = ZOOM_TYPE_HEIGHT;
  /**
   * Graphics used to draw image to
   */
  private Graphics                       main_graphics         = null;
  /**
   * Previous mouse screen position, used for drag scrolling
   */
  private int                            prev_mouse_y          = -1;
  /**
   * -1 means no drag is in progress. mouseDragged seeds these from the first event's screen
   * position and MouseReleased resets them.
   */
  private int                            prev_mouse_x          = -1;
  /**
   * Reference to parent Materia Medica
   */
  private MateriaMedica                  materia_medica        = null;
  /**
   * Reference to the current page turner thread
   */
  private PageTurner                     page_turner           = null;
  /**
   * Time of one scroll step in millis, converted to nanos for the page turner
   */
  private long                           scroll_page_time      = -1L;
  /**
   * An indication of whether double - column reading should be used
   */
  private boolean                        double_column         = false;
  /**
   * A dialog used to add a bookmark
   */
  public AddBookmarkDialog               abd                   = null;
  /**
   * Bookmark current ID (meaning bookmark which should be painted as marked)
   */
  private int                            current_bookmark_id   = -1;

  /**
   * Use -1 to disable current bookmark
   * 
   * @param value
   */
  public void SetCurrentBookmark(int value)
  {
    // An index into materia_medica.getBookmarks(). paintComponent draws it only while its
    // pageStart equals the book page on show, and every page change sets it back to -1.
    current_bookmark_id = value;
  }

  /**
   * Performing zoom on click. Positive goes in, negative goes out
   * 
   * @param amount
   */
  public void PerformZoom(double amount)
  {
    // Switching to fixed mode first keeps Zoom from replacing the new value with a width or height
    // fit; for example zoom 1.0 with amount 0.25 gives 1.25. The outer GetImage then re-seats the
    // panel in the scroll pane and reattaches the listeners.
    zoom_type = ZOOM_TYPE_FIXED;
    zoom += amount;
    SetZoom(zoom);
    GetImage();
  }

  /**
   * A helper class for flipping pages automatically
   */
  final class PageTurner extends Thread
  {
    /**
     * All times here are nanoseconds: scroll_time is the delay between one-pixel scroll steps, and
     * wait_top and wait_bottom are the pauses at the top and bottom of a page. pages_to_scroll
     * counts the vertical passes left on the current page, two when one_pass is false and one
     * otherwise.
     */
    private long    scroll_time = -1L;
    private long    wait_top    = -1L;
    private long    wait_bottom = -1L;
    private boolean one_pass    = true;
    private long    current_time = -1L;
    /**
     * current_time stays -1 until the first loop turn, which sets next_scroll one step ahead. Stop
     * clears run_thread to end the loop, turn_page marks that the next due step changes column or
     * page, and scroll_pages is false when the page has no vertical scroll range.
     */
    private long    next_scroll = -1L;
    private boolean run_thread  = true;
    private boolean turn_page   = false;
    private int     pages_to_scroll;
    private boolean scroll_pages = true;

    public PageTurner(long initial_scroll_time, long initial_wait_top, long initial_wait_bottom, boolean one_pass_flag)
    {
      super();
      scroll_time = initial_scroll_time;
      wait_top = initial_wait_top;
      wait_bottom = initial_wait_bottom;
      one_pass = one_pass_flag;
      if (!one_pass_flag)
        pages_to_scroll = 2;
      else
        pages_to_scroll = 1;
    }

    public void IncreaseTempo()
    {
      // Raising the tempo shortens each scroll step by 3,000,000 ns and each pause by 300,000 ns.
      // A deadline already scheduled keeps its old time; the new values apply when the next one is
      // computed. The values are not bounded, so once a delay reaches zero or below, every step is
      // due at once.
      scroll_page_time = scroll_page_time - 3000000L / 1L;
      scroll_time -= 3000000L;
      wait_top -= 300000L;
      wait_bottom -= 300000L;
    }

    public void DecreaseTempo()
    {
      // Mirror of IncreaseTempo: lengthens each scroll step by 3,000,000 ns and each pause by
      // 300,000 ns.
      scroll_page_time = scroll_page_time + 3000000L / 1L;
      scroll_time += 3000000L;
      wait_top += 300000L;
      wait_bottom += 300000L;
    }

    public boolean ThreadRunning()
    {
      return run_thread;
    }

    public void Stop()
    {
      // Only clears the flag; the loop in run ends at its next check. A Thread cannot be started
      // twice, so StartPageTurner builds a new PageTurner for every run.
      run_thread = false;
    }

    @Override
    public void run()
    {
      // With no vertical scroll range the page already fits the viewport, so there is nothing to
      // scroll and every due step turns the page instead. scroll_time is then how long each page
      // stays on screen.
      if (jsp.getVerticalScrollBar().getModel().getMaximum() - jsp.getVerticalScrollBar().getModel().getExtent() == 0)
        scroll_pages = false;
      if (!scroll_pages)
        turn_page = true;
      // Polls System.nanoTime continuously and acts only once the deadline in next_scroll has
      // passed. Each action schedules the following deadline.
      while (run_thread)
      {
        if (current_time == -1L)
        {
          current_time = System.nanoTime();
          next_scroll = current_time + scroll_time;
        }
        else
        {
          if (System.nanoTime() >= next_scroll)
          {
            // Page-change step. With two passes per page, the first turn moves the horizontal bar
            // to its far end and the second moves it back to 0 before the page changes; with
            // one_pass only the page changes.
            if (turn_page)
            {
              if (pages_to_scroll == 2)
              {
                jsp.getHorizontalScrollBar().setValue(jsp.getHorizontalScrollBar().getMaximum());
              }
              else if (pages_to_scroll == 1 && !one_pass)
              {
                jsp.getHorizontalScrollBar().setValue(0);
              }

              // The page advances only when the last pass is used up and page_nr + 1 < PageCount()
              // - 1; for example with 10 pages, position 3 moves on to 4. img.SetPage clears
              // highlights and reloads through ReadImg, and the pass counter is refilled for the
              // new page.
              if (--pages_to_scroll == 0 && page_nr + 1 < PageCount() - 1)
              {
                page_nr++;
                current_bookmark_id = -1;
                img.SetPage(page_nr, false, false);
                if (one_pass)
                  pages_to_scroll = 1;
                else
                  pages_to_scroll = 2;
              }
              // Each turn restarts at the top. Scrolling pages then wait wait_top before the first
              // step, and fitting pages wait a full scroll_time before the next turn.
              jsp.getVerticalScrollBar().setValue(0);
              if (!scroll_pages)
                next_scroll = System.nanoTime() + scroll_time;
              else
                next_scroll = System.nanoTime() + wait_top;
              // turn_page is cleared so that scrolling resumes, except on fitting pages, which
              // keep turning on every due step.
              turn_page = false;
              if (!scroll_pages)
                turn_page = true;
            }
            else
            {
              // Scroll step of one pixel down. JScrollBar clamps the value to its range, so at the
              // bottom the value stops growing and the bottom branch below takes over; the top
              // test only fires when the bar cannot leave 0.
              jsp.getVerticalScrollBar().setValue(jsp.getVerticalScrollBar().getValue() + 1);
              if (jsp.getVerticalScrollBar().getValue() == 0)
              {
                // We need to wait - it is at the top
                next_scroll = System.nanoTime() + wait_top;
              }
              else if (jsp.getVerticalScrollBar().getValue() == jsp.getVerticalScrollBar().getModel().getMaximum() - jsp.getVerticalScrollBar().getModel().getExtent())
              {
                // We need to wait - it is at the bottom, need to turn page in
                // next_scroll time
                turn_page = true;
                next_scroll = System.nanoTime() + wait_bottom;
              }
              else
              {
                // Standard processing for case when we neither turn a page nor
                // we are at the top
                next_scroll = System.nanoTime() + scroll_time;
              }
            }
          }
        }
      }
    }
  };

  /**
   * A method for stopping page turner
   */
  public void StopPageTurner()
  {
    // Only signals the thread, and page_turner keeps the stopped object. After this the next
    // StartPageTurner(true) only discards that object, and a further call is needed to start a new
    // one.
    if (page_turner != null)
      page_turner.Stop();
  }

  /**
   * @return true if this PDF contains search results
   */
  public boolean ContainsSearchResults()
  {
    // search_result holds the sorted result pages set by SetSearchResults and emptied by
    // ClearSearchResults.
    if (search_result.size() != 0)
      return true;
    return false;
  }

  /**
   * Sets graphics to draw to
   * 
   * @param g
   */
  public void SetGraphics(Graphics g)
  {
    // Stored only to be handed to the PDFImage that ReadImg creates later; an image that already
    // exists is not updated.
    main_graphics = g;
  }

  /**
   * Class that will contain a PDF image and will be painted on main window
   */
  final public class PDFImage extends JPanel
  {
    private static final long  serialVersionUID = 1L;
    /**
     * image is the scaled copy on screen; orig_image is the decoded page kept unscaled, so every
     * Zoom rescales from full quality rather than from an earlier scaled copy.
     */
    Image                 image;
    Image                 orig_image;
    /**
     * size is the scaled image size. getPreferredSize returns this object itself, and the scroll
     * pane sizes its scroll ranges from it.
     */
    Dimension             size        = new Dimension();
    ArrayList<PositionInfo> highlights  = new ArrayList<PositionInfo>();
    /**
     * Page width and height in page units, taken from the page that was current when the panel was
     * made. They are final, and both paintComponent and SearchInIndexes use them for every page.
     */
    private final float        img_width;
    private final float        img_height;
    private boolean            show_menu   = false;
    /**
     * dragging_start is the offset from the mouse to the slider knob's left edge while the knob is
     * held, -1 otherwise. dragging_pos is the knob x where paintComponent last drew it, which
     * MouseReleased turns into a page.
     */
    private int                dragging_start = -1;
    public boolean             dragging    = false;
    public int                 mouse_x;
    public int                 mouse_y;
    private int                dragging_pos  = -1;
    Graphics                   draw_to_graphics = null;

    /**
     * Sets graphics to draw to
     * 
     * @param g
     */
    public void SetGraphics(Graphics g)
    {
      draw_to_graphics = g;
    }

    /**
     * Removes all highlights
     */
    public void ClearHighlights()
    {
      highlights.clear();
    }
    /**
     * Sets mouse position and repaints while dragging
     * 
     * @param x
     * @param y
     */
    public void MousePos(int x, int y)
    {
      // Repaints only while the knob is held, so the knob and the page label follow the mouse;
      // hover effects are repainted by mouseMoved itself.
      mouse_x = x;
      mouse_y = y;
      if (dragging_start != -1)
        repaint();
    }

    /**
     * Called when mouse pressed
     * 
     * @param x
     * @param y
     */
    public void mousePressed(int x, int y)
    {
      // The slider track spans x 19 to 482 and y 32 to 50 in viewport terms. The scroll bar values
      // are added because the bar is painted at the top left of the visible area, not of the
      // image.
      if (x > 19 + jsp.getHorizontalScrollBar().getValue() && x < 482 + jsp.getHorizontalScrollBar().getValue() && y >= 32 + jsp.getVerticalScrollBar().getValue() && y <= 50 + jsp.getVerticalScrollBar().getValue())
      {
        dragging = true;
        // Knob left edge: 18 plus the page's fraction of the 446-pixel travel. For example page_nr
        // 25 of 51 pages gives 18 + 25 / 50 * 446 = 241, so a press at x 250 stores dragging_start
        // -9.
        int start_pos = 18 + jsp.getHorizontalScrollBar().getValue();
        int page_count = page_dimensions.size();
        int length = 446;
        if (!dragging)
          length = 446;
        start_pos = start_pos + (int) (((double) page_nr / (page_count - 1)) * length);
        dragging_start = start_pos - x;
      }
      // While the bookmark dialog waits for a page click, the press is passed on in image
      // coordinates. The left and top offsets that paintComponent used to center the image are
      // subtracted.
      if (abd != null && abd.getCode().page_click)
      {
        abd.getCode().setPoint(x - left, y - top, image.getWidth(jsp), image.getHeight(jsp));
        return;
      }
    }

    /**
     * Called when mouse released
     * 
     * @param x
     * @param y
     */
    public void MouseReleased(int x, int y)
    {
      // When the dialog already has a start point, the release completes the rectangle, using the
      // same image-relative coordinates as the press.
      dragging_start = -1;
      if (abd != null && abd.getCode().point != null)
        abd.getCode().setPoint(x - left, y - top, image.getWidth(jsp), image.getHeight(jsp));
      if (dragging)
      {
        // Turns the knob's last drawn position back into a 1-based page. With 51 pages and the
        // knob at 241 past the scroll offset, (241 - 18) / 446 * 51 = 25.5 truncates to 25, plus 1
        // gives 26, capped at the page count, and SetPage receives 25.
        int page_count = PageCount();
        final int length = 446;
        int page = (int) (((float) (dragging_pos - 18 - jsp.getHorizontalScrollBar().getValue()) / length) * page_count) + 1;
        if (page > page_count)
          page = page_count;
        current_bookmark_id = -1;
        SetPage(page - 1, false, false);
      }
      // Resetting the drag-scroll anchors makes the next drag start fresh, instead of jumping by
      // the distance moved since the previous drag.
      dragging = false;
      prev_mouse_x = -1;
      prev_mouse_y = -1;
    }

    /**
     * Called when mouse clicked
     * 
     * @param left_button
     * @param x
     * @param y
     */
    public void MouseClicked(boolean left_button, int x, int y)
    {
      // Any click first closes both popups. The toolbar is a row of 50-pixel buttons from x 505,
      // spaced 55 apart, each hit-tested at the offsets paintComponent draws it at. Most send an
      // action command to menu_listener; the one at 835 opens bookmark_menu instead.
      popup_menu.setVisible(false);
      bookmark_menu.setVisible(false);
      if (x >= 505 + jsp.getHorizontalScrollBar().getValue() && x <= 555 + jsp.getHorizontalScrollBar().getValue() && y >= 0 + jsp.getVerticalScrollBar().getValue() && y <= 52 + jsp.getVerticalScrollBar().getValue())
      {
        ActionEvent ae = new ActionEvent(this, 0, "-");
        menu_listener.actionPerformed(ae);
      }
      if (x >= 560 + jsp.getHorizontalScrollBar().getValue() && x <= 610 + jsp.getHorizontalScrollBar().getValue() && y >= 0 + jsp.getVerticalScrollBar().getValue() && y <= 52 + jsp.getVerticalScrollBar().getValue())
      {
        ActionEvent ae = new ActionEvent(this, 0, "+");
        menu_listener.actionPerformed(ae);
      }
      if (x >= 615 + jsp.getHorizontalScrollBar().getValue() && x <= 665 + jsp.getHorizontalScrollBar().getValue() && y >= 0 + jsp.getVerticalScrollBar().getValue() && y <= 52 + jsp.getVerticalScrollBar().getValue())
      {
        ActionEvent ae = new ActionEvent(this, 0, "H");
        menu_listener.actionPerformed(ae);
      }
      if (x >= 670 + jsp.getHorizontalScrollBar().getValue() && x <= 720 + jsp.getHorizontalScrollBar().getValue() && y >= 0 + jsp.getVerticalScrollBar().getValue() && y <= 52 + jsp.getVerticalScrollBar().getValue())
      {
        ActionEvent ae = new ActionEvent(this, 0, "W");
        menu_listener.actionPerformed(ae);
      }
      if (x >= 725 + jsp.getHorizontalScrollBar().getValue() && x <= 775 + jsp.getHorizontalScrollBar().getValue() && y >= 0 + jsp.getVerticalScrollBar().getValue() && y <= 52 + jsp.getVerticalScrollBar().getValue())
      {
        ActionEvent ae = new ActionEvent(this, 0, "?");
        menu_listener.actionPerformed(ae);
      }
      if (x >= 780 + jsp.getHorizontalScrollBar().getValue() && x <= 830 + jsp.getHorizontalScrollBar().getValue() && y >= 0 + jsp.getVerticalScrollBar().getValue() && y <= 52 + jsp.getVerticalScrollBar().getValue())
      {
        ActionEvent ae = new ActionEvent(this, 0, "AR");
        menu_listener.actionPerformed(ae);
      }
      if (x >= 835 + jsp.getHorizontalScrollBar().getValue() && x <= 885 + jsp.getHorizontalScrollBar().getValue() && y >= 0 + jsp.getVerticalScrollBar().getValue() && y <= 52 + jsp.getVerticalScrollBar().getValue())
      {
        // bookmark_menu opens at a fixed spot under its button, relative to the scroll pane, not
        // at the click position.
        bookmark_menu.show(jsp, 835, 30);
      }
      if (x >= 890 + jsp.getHorizontalScrollBar().getValue() && x <= 945 + jsp.getHorizontalScrollBar().getValue() && y >= 0 + jsp.getVerticalScrollBar().getValue() && y <= 52 + jsp.getVerticalScrollBar().getValue())
      {
        ActionEvent ae = new ActionEvent(this, 0, "TOC");
        menu_listener.actionPerformed(ae);
      }
      if (x >= 945 + jsp.getHorizontalScrollBar().getValue() && x <= 1000 + jsp.getHorizontalScrollBar().getValue() && y >= 0 + jsp.getVerticalScrollBar().getValue() && y <= 52 + jsp.getVerticalScrollBar().getValue())
      {
        ActionEvent ae = new ActionEvent(this, 0, "*");
        menu_listener.actionPerformed(ae);
      }
      // Left of the track is the previous-page arrow. Clicks on either arrow return early; SetPage
      // does its own repaint.
      if (x < 18 + jsp.getHorizontalScrollBar().getValue() && y >= 32 + jsp.getVerticalScrollBar().getValue() && y <= 50 + jsp.getVerticalScrollBar().getValue())
      {
        if (page_nr != 0)
        {
          current_bookmark_id = -1;
          SetPage(page_nr - 1, false, false);
        }
        return;
      }
      if (x >= 482 + jsp.getHorizontalScrollBar().getValue() && x <= 500 + jsp.getHorizontalScrollBar().getValue() && y >= 32 + jsp.getVerticalScrollBar().getValue() && y <= 50 + jsp.getVerticalScrollBar().getValue())
      {
        // In section mode the last valid position is current_pages.size() - 1. The second test
        // bounds book mode by page_dimensions, so the next arrow never moves past the last page.
        if (current_pages.size() != 0 && page_nr >= current_pages.size() - 1)
          return;
        if (page_nr < page_dimensions.size() - 1)
        {
          current_bookmark_id = -1;
          SetPage(page_nr + 1, false, false);
        }
        return;
      }
      // The two search arrows under the bar exist only while results are present. They call
      // SetPage with a direction flag, and SetPage replaces the page argument 0 with a result
      // found in that direction.
      if (search_result.size() != 0)
      {
        if (x >= 228 + jsp.getHorizontalScrollBar().getValue() && x <= 248 + jsp.getHorizontalScrollBar().getValue() && y >= 52 + jsp.getVerticalScrollBar().getValue() && y <= 72 + jsp.getVerticalScrollBar().getValue())
        {
          current_bookmark_id = -1;
          SetPage(0, true, false);
          return;
        }
        if (x >= 252 + jsp.getHorizontalScrollBar().getValue() && x <= 272 + jsp.getHorizontalScrollBar().getValue() && y >= 52 + jsp.getVerticalScrollBar().getValue() && y <= 72 + jsp.getVerticalScrollBar().getValue())
        {
          current_bookmark_id = -1;
          SetPage(0, false, true);
          return;
        }
      }
      // The small square at the right end of the title band opens popup_menu.
      if (x >= 484 + jsp.getHorizontalScrollBar().getValue() && x <= 500 + jsp.getHorizontalScrollBar().getValue() && y >= 12 + jsp.getVerticalScrollBar().getValue() && y <= 28 + jsp.getVerticalScrollBar().getValue())
      {
        popup_menu.show(null, 500, 0);
        return;
      }
      repaint();
    }

    /**
     * Method that zoom to a given width
     * 
     * @param width
     */
    public void ZoomToWidth(int width)
    {
      // Fits the original width into width pixels: an 800-pixel page with 1000 pixels available
      // gives zoom 1.25.
      zoom = (float) width / orig_image.getWidth(this);
    }

    /**
     * Method that zoom to a given height
     * 
     * @param width
     */
    public void ZoomToHeight(int width)
    {
      // Fits the original height in the same way: a 1200-pixel page in a 900-pixel pane gives zoom
      // 0.75.
      zoom = (float) width / orig_image.getHeight(this);
    }

    /**
     * Zoom is dependent on zoom_type
     */
    public void Zoom()
    {
      // A negative zoom gets 1 added, so 0.05 minus a 0.1 step gives -0.05, which becomes 0.95.
      // Width mode fits to the pane width minus 20 pixels.
      if (zoom < 0)
        zoom++;
      if (zoom_type == ZOOM_TYPE_HEIGHT)
        ZoomToHeight(jsp.getHeight());
      if (zoom_type == ZOOM_TYPE_WIDTH)
        ZoomToWidth(jsp.getWidth() - 20);
      // getScaledInstance rejects a width or height of 0, which a very small zoom produces. The
      // exception is logged and the previously scaled image stays in place.
      try
      {
        image = orig_image.getScaledInstance((int) (orig_image.getWidth(this) * zoom), (int) (orig_image.getHeight(this) * zoom), Image.SCALE_SMOOTH);
      }
      catch (Exception e)
      {
        Log.writeException(e);
      }
      setPreferredSize(new Dimension(image.getHeight(this), image.getWidth(this)));
      setSize(new Dimension(image.getHeight(this), image.getWidth(this)));
      // size is updated in place because getPreferredSize returns this same object.
      size.height = image.getHeight(this);
      size.width = image.getWidth(this);
    }

    /**
     * Creates a new instance of this class
     * 
     * @param width
     * @param height
     * @param g
     */
    public PDFImage(float width, float height, Graphics g)
    {
      // The page size passed here is fixed for the panel's lifetime. ReadImg makes the panel once,
      // from the first page it loads, or 0 by 0 when the index has no page sizes.
      super();
      img_height = height;
      img_width = width;
      draw_to_graphics = g;
    }

    /**
     * Sets a new page to read. Performs zoom on the image.
     * 
     * @param page
     * @param prev_search_result
     * @param next_search_result
     */
    public void SetPage(int page, boolean prev_search_result, boolean next_search_result)
    {
      // Every page change drops the shown bookmark and its tooltip. A caller that wants a bookmark
      // visible must set current_bookmark_id after this returns, as the LST command does.
      current_bookmark_id = -1;
      setToolTipText(null);
      jsp.setToolTipText(null);
      // Search navigation replaces the page argument with the nearest result in the requested
      // direction. search_result is sorted, so the first result above the current page is the next
      // one, and the last result below it is the previous one. With results 2, 5 and 9 and page_nr
      // 7, next picks 9, and previous picks 5 because 5 is below 7 and the following result 9 is
      // not.
      if ((next_search_result || prev_search_result) && search_result.size() != 0)
      {
        int prev_page = page;
        int prev_sr = -1;
        if (current_pages.size() == 0)
        {
          for (int x = 0; x < search_result.size(); x++)
          {
            if (search_result.get(x) > page_nr && !(page_nr < prev_sr) && next_search_result)
            {
              page = search_result.get(x);
              break;
            }
            else if (search_result.get(x) < page_nr && prev_search_result)
            {
              if (x + 1 >= search_result.size())
              {
                page = search_result.get(x);
                break;
              }
              else if (search_result.get(x + 1) >= page_nr)
              {
                page = search_result.get(x);
                break;
              }
            }
            prev_sr = search_result.get(x);
          }
          // When nothing lies in that direction, page keeps the argument. If that equals the
          // current page the call ends without reloading; otherwise the argument page is shown.
          // Search passes 0, so from page 0 with no later hit nothing happens, while from page 4
          // with no later hit page 0 is shown.
          if (prev_page == page && page == page_nr)
            return;
        }
        else
        {
          // Means that there are current pages
          final int book_page = BookPage(page_nr);
          // Section mode compares result book pages with the book page of the current position and
          // accepts only results inside current_pages, converting the chosen one back to a
          // position with indexOf. For current_pages 40 to 45, page_nr 1 (book page 41) and
          // results 12, 43 and 44, next picks 43, which is position 3.
          for (int x = 0; x < search_result.size(); x++)
          {
            if (search_result.get(x) > book_page && !(book_page < prev_sr) && next_search_result && current_pages.contains((int) search_result.get(x)))
            {
              page = current_pages.indexOf((int) search_result.get(x));
              break;
            }
            else if (search_result.get(x) < book_page && prev_search_result && current_pages.contains((int) search_result.get(x)))
            {
              if (x + 1 >= search_result.size())
              {
                page = current_pages.indexOf((int) search_result.get(x));
                break;
              }
              else if (search_result.get(x + 1) >= book_page)
              {
                page = current_pages.indexOf((int) search_result.get(x));
                break;
              }
            }
            prev_sr = search_result.get(x);
          }
          if (prev_page == page && page == page_nr)
            return;
        }
      }
      // The highlights are recomputed for the new page before loading it. Both ReadImg and the
      // highlight lookup map the index through current_pages.
      img.ClearHighlights();
      highlights = SearchInIndexes(search_words, BookPage(page));
      img.highlights = highlights;
      ReadImg(page);
      // Zoom runs before page_nr changes, but it reads only orig_image, which ReadImg just set,
      // along with the zoom mode and the pane size, so this order does not affect the scale.
      Zoom();
      page_nr = page;
      GetImage();
      // Each new page opens at its top.
      jsp.getVerticalScrollBar().setValue(0);
      repaint();
    }

    /**
     * @return image
     */
    public Image GetImage()
    {
      return image;
    }

    /**
     * Removes all locally (image only) stored highlights
     */
    public void RemoveAllHightlights()
    {
      highlights.clear();
    }

    /**
     * Paints the page, its highlights, the menu bar and bookmarks
     */
    @Override
    protected void paintComponent(Graphics gx)
    {
      // Paints in layers: gray background and page image, shadow, search highlights, the toolbar
      // band when show_menu is set, then bookmark or selection rectangles. Later layers draw over
      // earlier ones.
      Graphics2D g2 = (Graphics2D) gx;
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      // Centers the image when it is smaller than the viewport: a 600-pixel image in a 1000-pixel
      // pane starts at 500 - 300 = 200. The offsets are saved in left and top because the mouse
      // handlers subtract them to get image coordinates.
      int xx = 0;
      int yy = 0;
      if (image.getWidth(jsp) < jsp.getWidth())
      {
        xx = jsp.getWidth() / 2 - image.getWidth(jsp) / 2;
      }
      if (image.getHeight(jsp) < jsp.getHeight())
      {
        yy = jsp.getHeight() / 2 - image.getHeight(jsp) / 2;
      }

      top = yy;
      left = xx;
      g2.setColor(Color.gray);
      // A fixed 3000 by 3000 gray fill paints over whatever the previous paint left around the
      // image.
      g2.fillRect(0, 0, 3000, 3000);
      g2.drawImage(image, xx, yy, this);
      // Three lines, darkest first, draw a shadow along the right edge when the image is centered
      // horizontally; the next block does the same along the bottom.
      if (xx != 0)
      {
        g2.setColor(new Color(50, 50, 50));
        g2.drawLine(xx + image.getWidth(jsp) + 1, yy + 1, xx + image.getWidth(jsp) + 1, yy + image.getHeight(jsp) + 1);
        g2.setColor(new Color(80, 80, 80));
        g2.drawLine(xx + image.getWidth(jsp) + 2, yy + 2, xx + image.getWidth(jsp) + 2, yy + image.getHeight(jsp) + 2);
        g2.setColor(new Color(120, 120, 120));
        g2.drawLine(xx + image.getWidth(jsp) + 3, yy + 3, xx + image.getWidth(jsp) + 3, yy + image.getHeight(jsp) + 3);
      }
      if (yy != 0)
      {
        g2.setColor(new Color(50, 50, 50));
        g2.drawLine(xx + 1, yy + image.getHeight(jsp) + 1, xx + image.getWidth(jsp) + 1, yy + image.getHeight(jsp) + 1);
        g2.setColor(new Color(80, 80, 80));
        g2.drawLine(xx + 2, yy + image.getHeight(jsp) + 2, xx + image.getWidth(jsp) + 2, yy + image.getHeight(jsp) + 2);
        g2.setColor(new Color(120, 120, 120));
        g2.drawLine(xx + 1, yy + image.getHeight(jsp) + 3, xx + image.getWidth(jsp) + 3, yy + image.getHeight(jsp) + 3);
      }
      // scale_x is page units per screen pixel, so multiplying by img_width and dividing by
      // scale_x reduces to the box's fraction of its page width times the shown width. For example
      // left 100 on a 500-unit page shown 800 pixels wide lands at xx + 160. Box heights are
      // stretched by 1.5.
      final float scale_x = (img_width / size.width);
      final float scale_y = (img_height / size.height);
      for (int x = 0; x < highlights.size(); x++)
      {
        Color c = new Color(255, 70, 70, 80);
        g2.setColor(c);
        g2.fill3DRect((int) (xx + (highlights.get(x).left / page_dimensions.get(highlights.get(x).page).width) * img_width / scale_x), yy + (int) (highlights.get(x).top / page_dimensions.get(highlights.get(x).page).height * img_height / scale_y), (int) (highlights.get(x).right / page_dimensions.get(highlights.get(x).page).width * img_width / scale_x)
            - (int) (highlights.get(x).left / page_dimensions.get(highlights.get(x).page).width * img_width / scale_x),

        (int) ((highlights.get(x).bottom / page_dimensions.get(highlights.get(x).page).height * img_height / scale_y - (int) (highlights.get(x).top / page_dimensions.get(highlights.get(x).page).height * img_height / scale_y)) * 1.5), true);
      }

      // The toolbar band is painted at the scroll bar values, so it stays pinned to the top left
      // of the visible area. mouseMoved sets show_menu when the mouse is near that edge.
      if (show_menu)
      {
        // page_count follows PageCount, so in section mode the label and the slider cover only the
        // section's pages. The label is 1-based.
        int page_count = PageCount();
        Color c = new Color(150, 150, 255, 200);
        g2.setColor(c);
        g2.fill3DRect(0 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), 502, 30, true);
        g2.setColor(new Color(30, 30, 30));
        if (author != null && name != null)
          g2.drawString(author + ", " + name, 10 + jsp.getHorizontalScrollBar().getValue(), 10 + jsp.getVerticalScrollBar().getValue());
        // While the knob is held, the label shows the page under the knob instead; that label is
        // drawn further down.
        if (!dragging)
        {
          final String s = (page_nr + 1) + " / " + (page_count);
          g2.drawString(s, 250 - (int) (g2.getFontMetrics().stringWidth(s) / 2.0) + jsp.getHorizontalScrollBar().getValue(), 25 + jsp.getVerticalScrollBar().getValue());
        }
        // Now let's draw a move line
        c = new Color(150, 150, 255, 200);
        g2.setColor(c);
        g2.fill3DRect(0 + jsp.getHorizontalScrollBar().getValue(), 32 + jsp.getVerticalScrollBar().getValue(), 500, 18, true);
        g2.setColor(new Color(30, 30, 30));
        g2.drawLine(0 + jsp.getHorizontalScrollBar().getValue(), 32 + jsp.getVerticalScrollBar().getValue(), 500 + jsp.getHorizontalScrollBar().getValue(), 32 + jsp.getVerticalScrollBar().getValue());
        g2.drawLine(0 + jsp.getHorizontalScrollBar().getValue(), 32 + jsp.getVerticalScrollBar().getValue(), 0 + jsp.getHorizontalScrollBar().getValue(), 50 + jsp.getVerticalScrollBar().getValue());
        g2.drawLine(0 + jsp.getHorizontalScrollBar().getValue(), 50 + jsp.getVerticalScrollBar().getValue(), 500 + jsp.getHorizontalScrollBar().getValue(), 50 + jsp.getVerticalScrollBar().getValue());
        g2.drawLine(500 + jsp.getHorizontalScrollBar().getValue(), 33 + jsp.getVerticalScrollBar().getValue(), 500 + jsp.getHorizontalScrollBar().getValue(), 50 + jsp.getVerticalScrollBar().getValue());
        g2.drawLine(18 + jsp.getHorizontalScrollBar().getValue(), 33 + jsp.getVerticalScrollBar().getValue(), 18 + jsp.getHorizontalScrollBar().getValue(), 50 + jsp.getVerticalScrollBar().getValue());
        g2.drawLine(482 + jsp.getHorizontalScrollBar().getValue(), 33 + jsp.getVerticalScrollBar().getValue(), 482 + jsp.getHorizontalScrollBar().getValue(), 50 + jsp.getVerticalScrollBar().getValue());
        Polygon p = new Polygon();
        p.addPoint(10 + jsp.getHorizontalScrollBar().getValue(), 36 + jsp.getVerticalScrollBar().getValue());
        p.addPoint(10 + jsp.getHorizontalScrollBar().getValue(), 46 + jsp.getVerticalScrollBar().getValue());
        p.addPoint(6 + jsp.getHorizontalScrollBar().getValue(), 41 + jsp.getVerticalScrollBar().getValue());
        g2.fillPolygon(p);
        p = new Polygon();
        p.addPoint(491 + jsp.getHorizontalScrollBar().getValue(), 37 + jsp.getVerticalScrollBar().getValue());
        p.addPoint(491 + jsp.getHorizontalScrollBar().getValue(), 45 + jsp.getVerticalScrollBar().getValue());
        p.addPoint(495 + jsp.getHorizontalScrollBar().getValue(), 41 + jsp.getVerticalScrollBar().getValue());
        g2.fillPolygon(p);
        // The knob travels 446 pixels, which is the 464-pixel track between the arrows minus the
        // knob's own 18 pixels, so page 0 sits at 18 and the last page at 464. With 101 pages,
        // page_nr 50 puts the knob at 18 + 223 = 241.
        int length = 446;
        if (!dragging)
          length = 446;
        int start_pos = 18 + jsp.getHorizontalScrollBar().getValue();
        start_pos = start_pos + (int) (((double) page_nr / (page_count - 1)) * length);
        // On the first paint of a drag with no stored offset, the offset is taken only if the
        // mouse is on the knob. Otherwise -10 is used, which puts the knob's left edge 10 pixels
        // left of the mouse.
        if (dragging)
          if (dragging_start == -1)
          { // Now dragging_point is a mouse click (diff between shift when
            // mouse clicked and position of small square
            if (mouse_x >= start_pos && mouse_x <= start_pos + 18)
              dragging_start = start_pos - mouse_x;
            else
              dragging_start = -10;
          }
        // The knob follows the mouse plus its offset, clamped between 18 and 464 past the scroll
        // offset. The label is computed from the last drawn knob position, the same way
        // MouseReleased computes it.
        if (dragging)
        {
          if (dragging_start + mouse_x < 18 + jsp.getHorizontalScrollBar().getValue())
            start_pos = 18 + jsp.getHorizontalScrollBar().getValue();
          else if (dragging_start + mouse_x + 18 >= 482 + jsp.getHorizontalScrollBar().getValue())
            start_pos = 464 + jsp.getHorizontalScrollBar().getValue();
          else
            start_pos = mouse_x + dragging_start;
          int page = (int) (((float) (dragging_pos - 18 - jsp.getHorizontalScrollBar().getValue()) / length) * page_count) + 1;
          if (page > page_count)
            page = page_count;
          final String s = page + " / " + (page_count);
          g2.drawString(s, 250 - (int) (g2.getFontMetrics().stringWidth(s) / 2.0) + jsp.getHorizontalScrollBar().getValue(), 25 + jsp.getVerticalScrollBar().getValue());
        }
        // dragging_pos always holds the knob position just drawn, so MouseReleased converts what
        // the user last saw.
        dragging_pos = start_pos;
        g2.setColor(new Color(70, 70, 255));
        g2.fill3DRect(start_pos, 32 + jsp.getVerticalScrollBar().getValue(), 18, 18, true);
        g2.setColor(new Color(40, 40, 255));
        g2.drawRect(start_pos, 32 + jsp.getVerticalScrollBar().getValue(), 18, 18);
        // Search arrows under the band, at the same areas MouseClicked tests.
        if (search_result.size() != 0)
        {
          // Now the text search...
          g2.setColor(new Color(255, 100, 100, 80));
          g2.fill3DRect(228 + jsp.getHorizontalScrollBar().getValue(), 52 + jsp.getVerticalScrollBar().getValue(), 20, 20, true);
          g2.fill3DRect(252 + jsp.getHorizontalScrollBar().getValue(), 52 + jsp.getVerticalScrollBar().getValue(), 20, 20, true);
          g2.setColor(new Color(80, 80, 80));
          p = new Polygon();
          p.addPoint(240 + jsp.getHorizontalScrollBar().getValue(), 56 + jsp.getVerticalScrollBar().getValue());
          p.addPoint(240 + jsp.getHorizontalScrollBar().getValue(), 67 + jsp.getVerticalScrollBar().getValue());
          p.addPoint(235 + jsp.getHorizontalScrollBar().getValue(), 61 + jsp.getVerticalScrollBar().getValue());
          g2.fillPolygon(p);
          p = new Polygon();
          p.addPoint(260 + jsp.getHorizontalScrollBar().getValue(), 56 + jsp.getVerticalScrollBar().getValue());
          p.addPoint(260 + jsp.getHorizontalScrollBar().getValue(), 67 + jsp.getVerticalScrollBar().getValue());
          p.addPoint(265 + jsp.getHorizontalScrollBar().getValue(), 61 + jsp.getVerticalScrollBar().getValue());
          g2.fillPolygon(p);
        }
        // The small square at x 484 to 500 is the popup menu button.
        g2.setColor(new Color(40, 40, 255));
        g2.fill3DRect(484 + jsp.getHorizontalScrollBar().getValue(), 12 + jsp.getVerticalScrollBar().getValue(), 16, 16, true);
        g2.setColor(new Color(255, 255, 255));
        p = new Polygon();
        p.addPoint(488 + jsp.getHorizontalScrollBar().getValue(), 18 + jsp.getVerticalScrollBar().getValue());
        p.addPoint(497 + jsp.getHorizontalScrollBar().getValue(), 18 + jsp.getVerticalScrollBar().getValue());
        p.addPoint(492 + jsp.getHorizontalScrollBar().getValue(), 23 + jsp.getVerticalScrollBar().getValue());
        g2.fillPolygon(p);
        // The first two buttons use one pair of icons while the page turner runs and another pair
        // otherwise, in line with their tempo role in menu_listener. Each button is drawn through
        // UIUtils.GetBrighterImage while the mouse is over it.
        if (page_turner == null || !page_turner.ThreadRunning())
        {
          // Automatic reading is not on
          if (mouse_x >= 505 + jsp.getHorizontalScrollBar().getValue() && mouse_x <= 555 + jsp.getHorizontalScrollBar().getValue() && mouse_y >= 0 + jsp.getVerticalScrollBar().getValue() && mouse_y <= 52 + jsp.getVerticalScrollBar().getValue())
          {
            g2.drawImage(UIUtils.GetBrighterImage(Icons.getInstance().getImage(21)), 505 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);
          }
          else
            g2.drawImage(Icons.getInstance().getImage(21), 505 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);
          if (mouse_x >= 560 + jsp.getHorizontalScrollBar().getValue() && mouse_x <= 610 + jsp.getHorizontalScrollBar().getValue() && mouse_y >= 0 + jsp.getVerticalScrollBar().getValue() && mouse_y <= 52 + jsp.getVerticalScrollBar().getValue())
          {
            g2.drawImage(UIUtils.GetBrighterImage(Icons.getInstance().getImage(20)), 560 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);
          }
          else
            g2.drawImage(Icons.getInstance().getImage(20), 560 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);
        }
        else
        {
          if (mouse_x >= 505 + jsp.getHorizontalScrollBar().getValue() && mouse_x <= 555 + jsp.getHorizontalScrollBar().getValue() && mouse_y >= 0 + jsp.getVerticalScrollBar().getValue() && mouse_y <= 52 + jsp.getVerticalScrollBar().getValue())
          {
            g2.drawImage(UIUtils.GetBrighterImage(Icons.getInstance().getImage(28)), 505 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);
          }
          else
            g2.drawImage(Icons.getInstance().getImage(28), 505 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);
          if (mouse_x >= 560 + jsp.getHorizontalScrollBar().getValue() && mouse_x <= 610 + jsp.getHorizontalScrollBar().getValue() && mouse_y >= 0 + jsp.getVerticalScrollBar().getValue() && mouse_y <= 52 + jsp.getVerticalScrollBar().getValue())
          {
            g2.drawImage(UIUtils.GetBrighterImage(Icons.getInstance().getImage(27)), 560 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);
          }
          else
            g2.drawImage(Icons.getInstance().getImage(27), 560 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);
        }

        if (mouse_x >= 615 + jsp.getHorizontalScrollBar().getValue() && mouse_x <= 665 + jsp.getHorizontalScrollBar().getValue() && mouse_y >= 0 + jsp.getVerticalScrollBar().getValue() && mouse_y <= 52 + jsp.getVerticalScrollBar().getValue())
        {
          g2.drawImage(UIUtils.GetBrighterImage(Icons.getInstance().getImage(22)), 615 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);
        }
        else
          g2.drawImage(Icons.getInstance().getImage(22), 615 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);

        if (mouse_x >= 670 + jsp.getHorizontalScrollBar().getValue() && mouse_x <= 720 + jsp.getHorizontalScrollBar().getValue() && mouse_y >= 0 + jsp.getVerticalScrollBar().getValue() && mouse_y <= 52 + jsp.getVerticalScrollBar().getValue())
        {
          g2.drawImage(UIUtils.GetBrighterImage(Icons.getInstance().getImage(23)), 670 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);
        }
        else
          g2.drawImage(Icons.getInstance().getImage(23), 670 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);

        if (mouse_x >= 725 + jsp.getHorizontalScrollBar().getValue() && mouse_x <= 775 + jsp.getHorizontalScrollBar().getValue() && mouse_y >= 0 + jsp.getVerticalScrollBar().getValue() && mouse_y <= 52 + jsp.getVerticalScrollBar().getValue())
        {
          g2.drawImage(UIUtils.GetBrighterImage(Icons.getInstance().getImage(25)), 725 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);
        }
        else
          g2.drawImage(Icons.getInstance().getImage(25), 725 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);

        if (mouse_x >= 780 + jsp.getHorizontalScrollBar().getValue() && mouse_x <= 830 + jsp.getHorizontalScrollBar().getValue() && mouse_y >= 0 + jsp.getVerticalScrollBar().getValue() && mouse_y <= 52 + jsp.getVerticalScrollBar().getValue())
        {
          g2.drawImage(UIUtils.GetBrighterImage(Icons.getInstance().getImage(24)), 780 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);
        }
        else
          g2.drawImage(Icons.getInstance().getImage(24), 780 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);

        if (mouse_x >= 835 + jsp.getHorizontalScrollBar().getValue() && mouse_x <= 885 + jsp.getHorizontalScrollBar().getValue() && mouse_y >= 0 + jsp.getVerticalScrollBar().getValue() && mouse_y <= 52 + jsp.getVerticalScrollBar().getValue())
        {
          g2.drawImage(UIUtils.GetBrighterImage(Icons.getInstance().getImage(29)), 835 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);
        }
        else
          g2.drawImage(Icons.getInstance().getImage(29), 835 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);

        // The button at 890 is drawn only when sections are loaded and non-empty; mouseMoved
        // applies the same test to its tooltip.
        if (sections != null && sections.size() != 0)
        {
          if (mouse_x >= 890 + jsp.getHorizontalScrollBar().getValue() && mouse_x <= 945 + jsp.getHorizontalScrollBar().getValue() && mouse_y >= 0 + jsp.getVerticalScrollBar().getValue() && mouse_y <= 52 + jsp.getVerticalScrollBar().getValue())
          {
            g2.drawImage(UIUtils.GetBrighterImage(Icons.getInstance().getImage(30)), 890 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);
          }
          else
            g2.drawImage(Icons.getInstance().getImage(30), 890 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);
        }
        if (mouse_x >= 945 + jsp.getHorizontalScrollBar().getValue() && mouse_x <= 1000 + jsp.getHorizontalScrollBar().getValue() && mouse_y >= 0 + jsp.getVerticalScrollBar().getValue() && mouse_y <= 52 + jsp.getVerticalScrollBar().getValue())
        {
          g2.drawImage(UIUtils.GetBrighterImage(Icons.getInstance().getImage(26)), 945 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);
        }
        else
          g2.drawImage(Icons.getInstance().getImage(26), 945 + jsp.getHorizontalScrollBar().getValue(), 0 + jsp.getVerticalScrollBar().getValue(), jsp);

      }
      // While the bookmark dialog exists, its rectangles are drawn instead of the current
      // bookmark. Rectangles are fractions of the image size, so left 0.25 on an 800-pixel-wide
      // image starts 200 pixels right of xx.
      if (abd != null)
      {
        if (abd.getCode().dimensions != null)
        {
          g2.setColor(new Color(255, 50, 50, 50));
          for (FloatDimension fd : abd.getCode().dimensions)
          {
            g2.fill3DRect(xx + (int) (fd.left * image.getWidth(jsp)), yy + (int) (fd.top * image.getHeight(jsp)), (xx + (int) (fd.right * image.getWidth(jsp))) - (xx + (int) (fd.left * image.getWidth(jsp))), (yy + (int) (fd.bottom * image.getHeight(jsp))) - (yy + (int) (fd.top * image.getHeight(jsp))), true);
          }
        }
      }
      else
      {
        // abd is null, so bookmarks can be displayed
        if (current_bookmark_id != -1 && materia_medica.getBookmarks().get(current_bookmark_id).pageStart == BookPage(page_nr))
        {
          g2.setColor(new Color(255, 50, 50, 50));
          // A bookmark without rectangles is marked by a 10-pixel bar along the left edge of the
          // page.
          if (materia_medica.getBookmarks().get(current_bookmark_id).rectangles != null && materia_medica.getBookmarks().get(current_bookmark_id).rectangles.size() != 0)
          {
            for (FloatDimension fd : materia_medica.getBookmarks().get(current_bookmark_id).rectangles)
            {
              g2.fill3DRect(xx + (int) (fd.left * image.getWidth(jsp)), yy + (int) (fd.top * image.getHeight(jsp)), (int) (fd.right * image.getWidth(jsp)) - (int) (fd.left * image.getWidth(jsp)), (int) (fd.bottom * image.getHeight(jsp)) - (int) (fd.top * image.getHeight(jsp)), true);
            }
          }
          else
          {
            g2.fill3DRect(xx, yy, 10, image.getHeight(jsp), true);
          }
          // The name may hold literal backslash-n pairs as well as real line breaks, and both
          // become HTML breaks. The tooltip is set on both the panel and the scroll pane.
          String tt = materia_medica.getBookmarks().get(current_bookmark_id).name;
          tt = StringUtils.replaceString(tt, "\\n", "<br />", true);
          tt = StringUtils.replaceString(tt, "\n", "<br />", true);

          tt = "<html><font color=\"blue\"><b>" + Language.getInstance().getText(757) + "</b></font><br >" + tt + "</html>";

          setToolTipText(tt);
          jsp.setToolTipText(tt);
        }
      }
      // While the dialog is hidden and has a start point, a red rectangle runs from that point to
      // the mouse as the second corner is dragged. Before the first click, a prompt follows the
      // mouse instead.
      if (abd != null && abd.getCode().point != null && !abd.isVisible())
      {
        g2.setColor(Color.red);
        g2.drawRect(xx + (int) (abd.getCode().point.left * image.getWidth(jsp)), yy + (int) (abd.getCode().point.top * image.getHeight(jsp)), mouseX - (xx + (int) (abd.getCode().point.left * image.getWidth(jsp))), mouseY - (yy + (int) (abd.getCode().point.top * image.getHeight(jsp))));
      }
      if (abd != null && abd.getCode().point == null && !abd.isVisible())
      {
        g2.setColor(new Color(255, 100, 100));
        g2.drawString(Language.getInstance().getText(777), mouseX, mouseY);
      }
    }

    /**
     * Returns size of this component
     */
    @Override
    public Dimension getPreferredSize()
    {
      // Returns the live size object, so changes made in Zoom and SetImage reach layout without
      // another call to setPreferredSize.
      return size;
    }

    /**
     * Sets the original image and resets the component size to it
     * 
     * @param bi
     */
    public void SetImage(Image bi)
    {
      // Sets both copies to the new unscaled page. The last calls leave size and the component at
      // width by height until the caller runs Zoom.
      image = bi;
      orig_image = bi;
      size.height = image.getHeight(this);
      size.width = image.getWidth(this);
      setPreferredSize(new Dimension(image.getHeight(this), image.getWidth(this)));
      setSize(new Dimension(image.getHeight(this), image.getWidth(this)));
      size.setSize(image.getWidth(this), image.getHeight(this));
      setSize(image.getWidth(this), image.getHeight(this));
      setPreferredSize(new Dimension(image.getWidth(this), image.getHeight(this)));
    }
  };

  /**
   * Call for KeyPressed
   * 
   * @param e
   */
  public void KeyPressed(KeyEvent e)
  {
    // Right and Left move one page, Page Down and Page Up ten, each only while the target stays
    // between 0 and PageCount() - 1. For example, with 30 pages, Page Down from 25 leaves page_nr
    // at 25.
    if (e.getKeyCode() == KeyEvent.VK_RIGHT)
    {
      if (page_nr + 1 <= PageCount() - 1)
        page_nr++;
      if (search_result.size() == 0)
      {
        current_bookmark_id = -1;
        img.SetPage(page_nr, false, false);
      }
    }
    if (e.getKeyCode() == KeyEvent.VK_DOWN)
    {
      // Up and Down scroll a tenth of the scroll range, so a 2000-pixel range moves 200 per press;
      // JScrollBar clamps the value at both ends.
      int val = (jsp.getVerticalScrollBar().getModel().getMaximum() - jsp.getVerticalScrollBar().getModel().getExtent()) / 10;
      jsp.getVerticalScrollBar().setValue(jsp.getVerticalScrollBar().getValue() + val);
    }
    if (e.getKeyCode() == KeyEvent.VK_UP)
    {
      int val = (jsp.getVerticalScrollBar().getModel().getMaximum() - jsp.getVerticalScrollBar().getModel().getExtent()) / 10;
      jsp.getVerticalScrollBar().setValue(jsp.getVerticalScrollBar().getValue() - val);
    }
    if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN)
    {
      if (page_nr + 10 <= PageCount() - 1)
        page_nr += 10;
      if (search_result.size() == 0)
      {
        current_bookmark_id = -1;
        img.SetPage(page_nr, false, false);
      }
    }
    if (e.getKeyCode() == KeyEvent.VK_PAGE_UP)
    {
      if (page_nr - 10 >= 0)
        page_nr -= 10;
      if (search_result.size() == 0)
      {
        current_bookmark_id = -1;
        img.SetPage(page_nr, false, false);
      }
    }
    if (e.getKeyCode() == KeyEvent.VK_LEFT)
    {
      if (page_nr - 1 >= 0)
        page_nr--;
      if (search_result.size() == 0)
      {
        current_bookmark_id = -1;
        img.SetPage(page_nr, false, false);
      }
    }
    if (e.getKeyCode() == KeyEvent.VK_HOME)
    {
      if (search_result.size() == 0)
      {
        current_bookmark_id = -1;
        img.SetPage(0, false, false);
      }
    }
    if (e.getKeyCode() == KeyEvent.VK_END)
    {
      if (search_result.size() == 0)
      {
        current_bookmark_id = -1;
        img.SetPage(PageCount() - 1, false, false);
      }
    }

    // = and - change the tempo while the page turner runs and otherwise change the zoom by 0.1,
    // like the toolbar + and - buttons.
    if (e.getKeyCode() == KeyEvent.VK_EQUALS)
    {
      if (page_turner != null && page_turner.ThreadRunning())
      {
        page_turner.IncreaseTempo();
        return;
      }

      zoom_type = ZOOM_TYPE_FIXED;
      zoom += 0.1;
      SetZoom(zoom);
      GetImage();
    }
    if (e.getKeyCode() == KeyEvent.VK_MINUS)
    {
      if (page_turner != null && page_turner.ThreadRunning())
      {
        page_turner.DecreaseTempo();
        return;
      }
      zoom_type = ZOOM_TYPE_FIXED;
      zoom -= 0.1;
      SetZoom(zoom);
      GetImage();
    }
    // Ctrl+F is ignored during automatic reading.
    if (e.getKeyCode() == KeyEvent.VK_F && e.isControlDown())
    {
      if (page_turner != null && page_turner.ThreadRunning())
        return;
      Search();
    }
    // Space toggles automatic reading through StartPageTurner(true).
    if (e.getKeyCode() == KeyEvent.VK_SPACE)
    {
      StartPageTurner(true);
    }
  }

  /**
   * Mouse wheel listener used for scrolling
   */
  MouseWheelListener         mwl         = new MouseWheelListener()
                                         {
    @Override
    public void mouseWheelMoved(MouseWheelEvent e)
    {
      // Scrolls one hundredth of the scroll range per wheel notch, times the signed rotation, so a
      // 5000-pixel range moves 50 pixels per notch. GetImage turns off the scroll pane's own wheel
      // scrolling, so only this listener scrolls.
      int val = (jsp.getVerticalScrollBar().getModel().getMaximum() - jsp.getVerticalScrollBar().getModel().getExtent()) / 100;
      jsp.getVerticalScrollBar().setValue(jsp.getVerticalScrollBar().getValue() + val * e.getWheelRotation());
    }
                                         };

  /**
   * Non-mouse Motion listener
   */
  MouseListener              ml          = new MouseListener()
                                         {
    @Override
    public void mouseClicked(MouseEvent e)
    {
      // The identical event object delivered a second time is ignored, so it cannot reach
      // MouseClicked twice.
      if (prev_click_event != null && prev_click_event == e)
        return;
      prev_click_event = e;
      boolean left_button = false;
      if (e.getButton() == MouseEvent.BUTTON1)
        left_button = true;
      img.MouseClicked(left_button, e.getX(), e.getY());
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
      // Caching
      if (prev_event != null && prev_event == e)
        return;
      img.mousePressed(e.getX(), e.getY());
      prev_event = e;
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
      img.MouseReleased(e.getX(), e.getY());
    }
                                         };

  /**
   * Public motion listener implementation
   */
  MouseMotionListener        mml         = new MouseMotionListener()
                                         {
    @Override
    public void mouseDragged(MouseEvent e)
    {
      // The first drag event only records the screen position, so it scrolls nothing.
      if (prev_mouse_x == -1)
        prev_mouse_x = e.getXOnScreen();
      if (prev_mouse_y == -1)
        prev_mouse_y = e.getYOnScreen();
      // While the bookmark dialog exists, dragging draws the selection rectangle instead of
      // scrolling.
      if (abd != null)
      {
        mouseX = e.getX();
        mouseY = e.getY();
        img.repaint();
        return;
      }
      // Screen coordinates are used because the panel moves under the mouse as it scrolls, which
      // changes getX and getY. Moving the mouse up 5 pixels gives dif_y 5 and scrolls 15 pixels
      // down, three times the hand's speed. Neither bar moves while the slider knob is held.
      final int dif_y = prev_mouse_y - e.getYOnScreen();
      final int dif_x = prev_mouse_x - e.getXOnScreen();
      if (Math.abs(prev_mouse_y - e.getYOnScreen()) != 0 && !img.dragging)
        jsp.getVerticalScrollBar().setValue(jsp.getVerticalScrollBar().getValue() + dif_y * 3);
      if (Math.abs(prev_mouse_x - e.getXOnScreen()) != 0 && !img.dragging)
        jsp.getHorizontalScrollBar().setValue(jsp.getHorizontalScrollBar().getValue() + dif_x * 3);
      img.MousePos(e.getX(), e.getY());
      prev_mouse_x = e.getXOnScreen();
      prev_mouse_y = e.getYOnScreen();

    }

    @Override
    public void mouseMoved(MouseEvent e)
    {
      mouseX = e.getX();
      mouseY = e.getY();
      if (abd != null)
        img.repaint();
      img.MousePos(e.getX(), e.getY());
      // The toolbar shows when the mouse is within 50 pixels of the top of the visible area, or
      // within 70 while search results exist, so that the search arrows at y 52 to 72 stay
      // reachable.
      if ((e.getY() - jsp.getVerticalScrollBar().getValue() <= 70 && search_result.size() != 0) || (e.getY() - jsp.getVerticalScrollBar().getValue() <= 50 && search_result.size() == 0))
        img.show_menu = true;
      else
        img.show_menu = false;
      img.repaint();
      final int mouse_x = e.getX();
      final int mouse_y = e.getY();
      // Tooltips use the same button areas as MouseClicked, and the first two change their text
      // while the page turner runs. Outside every button the tooltip is cleared, or shows the
      // current bookmark's name formatted as in paintComponent.
      if (mouse_x >= 505 + jsp.getHorizontalScrollBar().getValue() && mouse_x <= 555 + jsp.getHorizontalScrollBar().getValue() && mouse_y >= 0 + jsp.getVerticalScrollBar().getValue() && mouse_y <= 52 + jsp.getVerticalScrollBar().getValue())
      {
        img.setToolTipText(Language.getInstance().getText(730));
        if (page_turner != null && page_turner.ThreadRunning())
          img.setToolTipText(Language.getInstance().getText(773));
      }
      else if (mouse_x >= 560 + jsp.getHorizontalScrollBar().getValue() && mouse_x <= 610 + jsp.getHorizontalScrollBar().getValue() && mouse_y >= 0 + jsp.getVerticalScrollBar().getValue() && mouse_y <= 52 + jsp.getVerticalScrollBar().getValue())
      {
        img.setToolTipText(Language.getInstance().getText(729));
        if (page_turner != null && page_turner.ThreadRunning())
          img.setToolTipText(Language.getInstance().getText(774));
      }
      else if (mouse_x >= 615 + jsp.getHorizontalScrollBar().getValue() && mouse_x <= 665 + jsp.getHorizontalScrollBar().getValue() && mouse_y >= 0 + jsp.getVerticalScrollBar().getValue() && mouse_y <= 52 + jsp.getVerticalScrollBar().getValue())
      {
        img.setToolTipText(Language.getInstance().getText(728));
      }
      else if (mouse_x >= 670 + jsp.getHorizontalScrollBar().getValue() && mouse_x <= 720 + jsp.getHorizontalScrollBar().getValue() && mouse_y >= 0 + jsp.getVerticalScrollBar().getValue() && mouse_y <= 52 + jsp.getVerticalScrollBar().getValue())
      {
        img.setToolTipText(Language.getInstance().getText(727));
      }
      else if (mouse_x >= 725 + jsp.getHorizontalScrollBar().getValue() && mouse_x <= 775 + jsp.getHorizontalScrollBar().getValue() && mouse_y >= 0 + jsp.getVerticalScrollBar().getValue() && mouse_y <= 52 + jsp.getVerticalScrollBar().getValue())
      {
        img.setToolTipText(Language.getInstance().getText(120));
      }
      else if (mouse_x >= 780 + jsp.getHorizontalScrollBar().getValue() && mouse_x <= 830 + jsp.getHorizontalScrollBar().getValue() && mouse_y >= 0 + jsp.getVerticalScrollBar().getValue() && mouse_y <= 52 + jsp.getVerticalScrollBar().getValue())
      {
        img.setToolTipText(Language.getInstance().getText(758));
      }
      else if (mouse_x >= 835 + jsp.getHorizontalScrollBar().getValue() && mouse_x <= 885 + jsp.getHorizontalScrollBar().getValue() && mouse_y >= 0 + jsp.getVerticalScrollBar().getValue() && mouse_y <= 52 + jsp.getVerticalScrollBar().getValue())
      {
        img.setToolTipText(Language.getInstance().getText(759));
      }
      else if (sections != null && sections.size() != 0 && mouse_x >= 890 + jsp.getHorizontalScrollBar().getValue() && mouse_x <= 945 + jsp.getHorizontalScrollBar().getValue() && mouse_y >= 0 + jsp.getVerticalScrollBar().getValue() && mouse_y <= 52 + jsp.getVerticalScrollBar().getValue())
      {
        img.setToolTipText(Language.getInstance().getText(749));
      }
      else if (mouse_x >= 945 + jsp.getHorizontalScrollBar().getValue() && mouse_x <= 1000 + jsp.getHorizontalScrollBar().getValue() && mouse_y >= 0 + jsp.getVerticalScrollBar().getValue() && mouse_y <= 52 + jsp.getVerticalScrollBar().getValue())
      {
        img.setToolTipText(Language.getInstance().getText(254));
      }
      else if (current_bookmark_id == -1)
      {
        img.setToolTipText(null);
      }
      else
      {
        String tt = materia_medica.getBookmarks().get(current_bookmark_id).name;
        tt = StringUtils.replaceString(tt, "\\n", "<br />", true);
        tt = StringUtils.replaceString(tt, "\n", "<br />", true);
        tt = "<html><font color=\"blue\"><b>" + Language.getInstance().getText(757) + "</b></font><br >" + tt + "</html>";
        img.setToolTipText(tt);

      }
    }
                                         };

  /**
   * Clears search results
   */
  public void ClearSearchResults()
  {
    // Clears the result pages, highlight words and matching sections. Highlights already on the
    // shown page remain until the next SetPage.
    search_result.clear();
    search_words.clear();
    search_sections.clear();
  }

  /**
   * @return sections (remedies) which contain search results
   */
  public ArrayList<PDFSection> GetSearchSections()
  {
    return search_sections;
  }

  /**
   * Sets search results to List of positions to highlight
   * 
   * @param rslt
   * @param wrds
   * @param primary
   */
  public void SetSearchResults(ArrayList<Short> rslt, HashSet<String> wrds, ArrayList<MMResult> primary)
  {
    // Texts are loaded first, and sections are read from disk on first use. rslt is sorted in
    // place and kept by reference, so the caller's list becomes search_result.
    ReadTexts();
    Collections.sort(rslt);
    search_result = rslt;
    search_words = wrds;
    if (sections == null)
      ReadSections();
    search_sections.clear();
    // A hit is a page from fileId paired with a sentence number from the set at the same index in
    // sentences. It belongs to a section when it lies between (pageStart, sentenceStart) and
    // (pageEnd, sentenceEnd) inclusive, comparing pages first. For a section on pages 4 to 6 with
    // sentenceStart 3 and sentenceEnd 2, page 4 sentence 5 is inside while page 6 sentence 3 is
    // not. Each section is added once.
    for (int x = 0; x < primary.size(); x++)
    {
      for (int y = 0; y < primary.get(x).fileId.size(); y++)
      {
        for (IntIterator ii = primary.get(x).sentences.get(y).iterator(); ii.hasNext();)
        {
          int sentenceId = ii.next();
          for (int s = 0; s < sections.size(); s++)
          {
            if (((primary.get(x).fileId.get(y) > sections.get(s).pageStart) || (primary.get(x).fileId.get(y) == sections.get(s).pageStart && sentenceId >= sections.get(s).sentenceStart)) && (primary.get(x).fileId.get(y) < sections.get(s).pageEnd || (primary.get(x).fileId.get(y) == sections.get(s).pageEnd && sentenceId <= sections.get(s).sentenceEnd)))
            {
              if (!search_sections.contains(sections.get(s)))
                search_sections.add(sections.get(s));
            }
          }
        }
      }
    }

  }

  /**
   * Reads table of sections from a local file
   */
  public void ReadSections()
  {
    // Section file layout: an int count, then for each section pageStart, pageEnd, sentenceStart
    // and sentenceEnd as ints, the name as modified UTF-8 and the isRemedy flag, in the order
    // SetSections writes them. sections is replaced before reading, so a missing or short file
    // leaves it empty or partly filled, and the error is only logged.
    try
    {
      sections = new ArrayList<PDFSection>();
      FileInputStream file_output = null;
      DataInputStream data_out = null;
      file_output = new FileInputStream(new File(IDXFileName + StringFactory.s_("#$$7#$09#79#$@5")));
      data_out = new DataInputStream(file_output);
      int size = data_out.readInt();
      for (int x = 0; x < size; x++)
      {
        PDFSection s = new PDFSection();
        s.pageStart = data_out.readInt();
        s.pageEnd = data_out.readInt();
        s.sentenceStart = data_out.readInt();
        s.sentenceEnd = data_out.readInt();
        s.name = data_out.readUTF();
        s.isRemedy = data_out.readBoolean();
        sections.add(s);
      }
      data_out.close();
      file_output.close();
    }
    catch (IOException e)
    {
      Log.writeException(e);
    }
  }

  /**
   * @param rem_name
   *          A remedy name (section name), for example 'Acon'
   * @return String
   */
  public String GetSectionText(String rem_name)
  {
    // Collects every section whose name matches exactly, with case, in list order. Pages strictly
    // inside a section are appended whole, each followed by a newline; the first and last pages
    // are cut at sentence breaks found by BreakIterator. pages_text is read as it is, so ReadTexts
    // must already have run.
    StringBuilder sb = new StringBuilder();
    for (int x = 0; x < sections.size(); x++)
    {
      if (sections.get(x).name.equals(rem_name))
      {
        // Now find out where the remedy starts
        for (int z = sections.get(x).pageStart; z <= sections.get(x).pageEnd; z++)
        {
          if (sections.get(x).pageStart == z || sections.get(x).pageEnd == z)
          {
            BreakIterator sent = BreakIterator.getSentenceInstance();
            sent.setText(GetTexts().get(z));
            IntArrayList sentences = new IntArrayList();
            sentences.add(sent.first());
            int posx = 0;
            int posz = 0;
            int temp = 0;
            int start = -1;
            while ((posz = sent.next()) != -1)
            {
              // posx counts sentence breaks. On the start page the cut is made at the break before
              // sentence number sentenceStart; when the section also ends on this page, that break
              // is kept in start and the search goes on for the end (the page end if none).
              if (z == sections.get(x).pageStart && posx >= sections.get(x).sentenceStart && start == -1)
              {
                temp = posz;
                try
                {
                  // previous moves the iterator back one break, to the start of the current
                  // sentence. The next call below moves it forward again when the loop must go on
                  // looking for the end.
                  temp = sent.previous();
                }
                catch (Exception e)
                {
                  // That should not happen
                }
                if (z != sections.get(x).pageEnd)
                  break;
                start = temp;
                temp = GetTexts().get(z).length();
                sent.next();
              }
              if (z == sections.get(x).pageEnd && posx >= sections.get(x).sentenceEnd)
              {
                temp = posz;
                break;
              }
              posx++;
            }
            // Example for sentences S0 to S3 on a page: with sentenceStart 2 on a start page, the
            // loop stops at the break after S2, previous gives the break before S2, and S2 and S3
            // are appended. With sentenceEnd 1 on an end page, the loop stops at the break after
            // S1 and S0 and S1 are appended. Both numbers are 0-based and inclusive.
            if (start != -1)
              sb.append(GetTexts().get(z).substring(start, temp));
            else if (sections.get(x).pageStart == z)
              sb.append(GetTexts().get(z).substring(temp));
            else
              sb.append(GetTexts().get(z).substring(0, temp));
          }
          else
          {
            sb.append(GetTexts().get(z)).append("\n");
          }
        }
      }
    }
    return sb.toString();
  }

  /**
   * Returns true if section rem_name on given page contains search results,
   * false otherwise.
   * 
   * @param page
   * @param rem_name
   * @return boolean
   */
  public boolean IsSectionName(int page, String rem_name)
  {
    // Looks only at the sections collected by SetSearchResults. The page test uses the page range
    // alone, ignoring sentence limits, and the name must match exactly.
    for (int x = 0; x < search_sections.size(); x++)
      if (search_sections.get(x).pageStart <= page && search_sections.get(x).pageEnd >= page)
      {
        if (rem_name.equals(search_sections.get(x).name))
          return true;
      }
    return false;
  }

  /**
   * Sets table of sections to a given table
   * 
   * @param sec
   * @param replace
   */
  public void SetSections(ArrayList<PDFSection> sec, boolean replace)
  {
    // The file's sections are reloaded first, so with replace false the given ones are appended to
    // what is on disk, not to what is in memory; replace true discards them. The whole list is
    // serialized to a buffer and written in one call, in the layout ReadSections reads.
    ReadSections();
    if (replace)
      sections.clear();
    for (int x = 0; x < sec.size(); x++)
      sections.add(sec.get(x));
    FileOutputStream file_output = null;
    try
    {
      DataOutputStream data_out = null;
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      file_output = new FileOutputStream(new File(IDXFileName + StringFactory.s_("#$$7#$09#79#$@5")));
      data_out = new DataOutputStream(bos);
      data_out.writeInt(sections.size());
      for (int x = 0; x < sections.size(); x++)
      {
        data_out.writeInt(sections.get(x).pageStart);
        data_out.writeInt(sections.get(x).pageEnd);
        data_out.writeInt(sections.get(x).sentenceStart);
        data_out.writeInt(sections.get(x).sentenceEnd);
        data_out.writeUTF(sections.get(x).name);
        data_out.writeBoolean(sections.get(x).isRemedy);
      }
      file_output.write(bos.toByteArray());
      data_out.close();
      bos.close();
    }
    catch (IOException e)
    {
      Log.writeException(e);
    }
    // The stream is closed outside the try so that it is also closed when writing failed.
    if (file_output != null)
    {
      try
      {
        file_output.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

  }

  /**
   * Sets file's name used for showing on the top
   * 
   * @param value
   */
  public void SetName(String value)
  {
    name = value;
  }

  /**
   * Sets file's author name used for showing on the top
   * 
   * @param value
   */
  public void SetAuthor(String value)
  {
    author = value;
  }

  /**
   * returns current PDFImage
   * 
   * @return PDFImage
   */
  public PDFImage GetImg()
  {
    return img;
  }

  /**
   * Sets height which will influence zoom as well
   * 
   * @param height
   */
  public void SetJSPHeight(int height)
  {
    // Nothing is rescaled here. The new height takes effect on the next Zoom in height mode, which
    // reads jsp.getHeight().
    jsp.setPreferredSize(new Dimension(0, height));
    jsp.setSize(0, height);
  }

  /**
   * Returns the scroll pane showing the image and re-attaches the listeners
   * 
   * @return JScrollPane
   */
  public JScrollPane GetImage()
  {
    // The first call loads the current page, which creates img. Old listeners are removed from the
    // panel and the pane before ml, mml and mwl are added, so calling this after each zoom never
    // registers them twice, which would double every scroll and click.
    if (img == null)
      ReadImg(page_nr);
    jsp.setViewportView(img);
    // The scroll pane's built-in wheel scrolling is off, so only mwl moves the view.
    jsp.setWheelScrollingEnabled(false);
    MouseListener[] mouseList = img.getMouseListeners();
    if (mouseList != null)
    {
      for (int x = 0; x < mouseList.length; x++)
      {
        img.removeMouseListener(mouseList[x]);
      }
    }
    MouseMotionListener[] mouseMotList = img.getMouseMotionListeners();
    if (mouseMotList != null)
    {
      for (int x = 0; x < mouseMotList.length; x++)
      {
        img.removeMouseMotionListener(mouseMotList[x]);
      }
    }
    MouseWheelListener[] mouseWheelList = img.getMouseWheelListeners();
    if (mouseWheelList != null)
    {
      for (int x = 0; x < mouseWheelList.length; x++)
      {
        img.removeMouseWheelListener(mouseWheelList[x]);
      }
    }
    mouseWheelList = jsp.getMouseWheelListeners();
    if (mouseWheelList != null)
    {
      for (int x = 0; x < mouseWheelList.length; x++)
      {
        jsp.removeMouseWheelListener(mouseWheelList[x]);
      }
    }

    img.addMouseMotionListener(mml);
    img.addMouseWheelListener(mwl);
    jsp.addMouseWheelListener(mwl);
    img.addMouseListener(ml);
    return jsp;
  }

  /**
   * Returns an int Page number
   * 
   * @return int
   */
  public int GetPageNr()
  {
    return page_nr;
  }

  /** The number of pages shown: the selected record's, else the whole book's */
  private int PageCount()
  {
    // For example, with a section covering book pages 40 to 45, PageCount is 6 and BookPage(2) is
    // 42. With no section, both use the book's pages directly.
    return current_pages.size() != 0 ? current_pages.size() : page_dimensions.size();
  }

  /** The book's page of a shown page: with a record selected the shown pages are its own */
  private int BookPage(final int shown)
  {
    return current_pages.size() != 0 ? current_pages.get(shown) : shown;
  }

  /**
   * @return float Zoom amount
   */
  public float GetZoom()
  {
    return zoom;
  }

  /**
   * Sets float Zoom amount and calls img.Zoom()
   * 
   * @param value
   */
  public void SetZoom(float value)
  {
    // Rescales at once. In width or height mode, Zoom replaces the value just set with a fit, so
    // the value only sticks in fixed mode.
    zoom = value;
    img.Zoom();
  }

  /**
   * A class representing a page's dimensions (width/height)
   */
  final public class PageDimension
  {
    /**
     * Page size in the same units as the PositionInfo boxes, read from the positions file. ReadImg
     * adds 0 by 0 placeholders when no sizes are loaded.
     */
    float width;
    float height;

    public PageDimension(float width, float height)
    {
      super();
      this.width = width;
      this.height = height;
    }
  }

  /**
   * Sets password used for encryption/decryption methods
   * 
   * @param pwd
   */
  public void SetPassword(String pwd)
  {
    // The password that Encrypt4 looks up by equality when writing texts and images. Decrypt4 sets
    // it when it is still null.
    this.password = pwd;
  }

  /**
   * Decrypts data; the first byte selects the password by its first character
   * 
   * @param data
   * @return byte[]
   */
  public byte[] Decrypt4(byte[] data)
  {
    // Data written by Encrypt4 starts with one tag byte, the first character of the password used.
    // The first password whose first character equals that byte selects the encrypter at the same
    // index, and it becomes the current password if none is set yet; a tag byte 0x61 selects a
    // password beginning with 'a'. Passwords therefore need distinct first characters, and data
    // must hold at least the tag byte.
    StringEncrypter str_enc = null;
    char c = (char) data[0];
    for (int x = 0; x < passwords.size(); x++)
    {
      if (passwords.get(x).charAt(0) == c)
      {
        str_enc = encrypters.get(x);
        if (password == null)
          password = passwords.get(x);
        break;
      }
    }
    // Now we need to remove first byte from original data
    byte[] tempb = new byte[data.length - 1];
    System.arraycopy(data, 1, tempb, 0, data.length - 1);
    if (str_enc == null)
    {
      Log.writeCodeError("Decrypt4", "str_enc is null");
    }
    tempb = str_enc.decrypt(tempb);
    return tempb;
  }

  /**
   * Re-encrypts the texts and the packed images with the password starting
   * with pwd
   * 
   * @param pwd
   */
  public void RecodeMM(String pwd)
  {
    // The first password starting with pwd becomes current; with no match, the current password
    // stays. Texts are read with whatever key their tag byte names and written back under the
    // current password. The page images are then repacked from the imgs/rslt directory beside the
    // index, using the extension of the first file listed there.
    for (int x = 0; x < passwords.size(); x++)
    {
      if (passwords.get(x).startsWith(pwd))
      {
        password = passwords.get(x);
        break;
      }
    }
    ReadTexts();
    WriteTexts();
    String dir = FileUtils.ExtractFilePath(IDXFileName) + FileUtils.GetDirectorySeparator() + "imgs" + FileUtils.GetDirectorySeparator() + "rslt" + FileUtils.GetDirectorySeparator();
    File f = new File(dir);
    if (f.exists() && f.isDirectory())
    {
      System.out.println("OK");
    }
    String ext = FileUtils.ExtractFileExtension(f.listFiles()[0].getAbsolutePath());
    PackImages(dir, ext, false);
    WriteTexts();
  }

  /**
   * Encrypts byte array with given password and adds first byte of data with
   * password[0]
   * 
   * @param data
   * @param password
   * @return byte[]
   */
  private byte[] Encrypt4(byte[] data, String password)
  {
    // Finds the encrypter by exact password equality, encrypts, and prefixes the tag byte that
    // Decrypt4 reads. For a password beginning with 'a', the output is 0x61 followed by the
    // encrypted bytes, one byte longer than they are. The cast to byte keeps only the character's
    // low 8 bits.
    StringEncrypter str_enc = null;
    for (int x = 0; x < passwords.size(); x++)
    {
      if (passwords.get(x).equals(password))
      {
        str_enc = encrypters.get(x);
        break;
      }
    }
    if (str_enc == null)
    {
      Log.writeCodeError("Encrypt4", "str_enc is null");
    }
    data = str_enc.encrypt(data);

    byte[] tempb = new byte[data.length + 1];
    tempb[0] = (byte) password.charAt(0);
    System.arraycopy(data, 0, tempb, 1, data.length);
    return tempb;
  }

  /**
   * Takes a list of files from a given directory (appendix - particular
   * extension) and saves them encrypted to the IDXFileName image file
   * 
   * @param dir
   * @param appendix
   * @param remove_google_logo
   *          not used
   */
  public void PackImages(String dir, String appendix, boolean remove_google_logo)
  {
    try
    {
      // Files are picked by case-insensitive suffix and sorted by absolute path, so page order is
      // name order: page_10 sorts before page_2 unless names are zero-padded.
      File[] f = new File(dir).listFiles();
      ArrayList<String> files = new ArrayList<String>();
      for (int x = 0; x < f.length; x++)
      {
        if (f[x].isFile() && f[x].getName().toLowerCase().endsWith(appendix.toLowerCase()))
        {
          files.add(f[x].getAbsolutePath());
        }
      }
      Collections.sort(files);
      ByteArrayOutputStream bos = null;
      FileOutputStream file_output = null;
      DataOutputStream data_out = null;
      bos = new ByteArrayOutputStream();
      // The old image file is deleted first. If that fails, it is logged and the FileOutputStream
      // below overwrites it anyway.
      if (!new File(IDXFileName + StringFactory.s_("#$$7#$$9#7$#$@$")).delete())
      {
        Log.writeError(LogConstants.ERRORS.FILE_CANNOT_DELETE, IDXFileName + StringFactory.s_("#$$7#$$9#7$#$@$"));
      }
      file_output = new FileOutputStream(new File(IDXFileName + StringFactory.s_("#$$7#$$9#7$#$@$")));
      data_out = new DataOutputStream(file_output);

      // Writes an integer - filecount
      data_out.writeInt(files.size());
      for (int x = 0; x < files.size(); x++)
      {
        FileInputStream fis = new FileInputStream(files.get(x));
        byte[] b = new byte[fis.available()];
        fis.read(b);
        fis.close();
        b = Encrypt4(b, password);
        data_out.writeInt(b.length);
        data_out.write(b);
      }
      data_out.close();
      bos.close();
    }
    catch (IOException e)
    {
      Log.writeException(e);
    }
  }

  /**
   * Reads and decrypts the image of a given page position
   * 
   * @param page_pos
   */
  public void ReadImg(int page_pos)
  {
    ReadIndexes(); // Needed for page_dimensions
    int page = 0;

    // With a section selected, the argument is a position in current_pages and out-of-range
    // positions are ignored. Otherwise it is a book page and must lie within the image file.
    if (current_pages.size() != 0)
    {
      if (page_pos < 0)
        return;
      if (page_pos > current_pages.size() - 1)
        return;
      page = current_pages.get(page_pos);
    }
    else
      page = page_pos;
    // The panel is created once, sized from the first page loaded; later pages reuse it.
    if (img == null)
    {
      if (page_dimensions == null || page_dimensions.size() == 0)
      {
        img = new PDFImage(0, 0, main_graphics);
      }
      else
        img = new PDFImage(page_dimensions.get(page).width, page_dimensions.get(page).height, main_graphics);
    }
    try
    {
      FileInputStream file_output = null;
      DataInputStream data_out = null;
      file_output = new FileInputStream(new File(image_filename));
      data_out = new DataInputStream(file_output);

      int cnt = data_out.readInt();
      // Without page sizes from the index, cnt zero-sized placeholders keep PageCount and the
      // slider working.
      if (page_dimensions == null || page_dimensions.size() == 0)
      {
        page_dimensions = new ArrayList<PageDimension>();
        for (int x = 0; x < cnt; x++)
          page_dimensions.add(new PageDimension(0, 0));
      }
      // Walks the length-prefixed records, skipping the bytes of each earlier page, and decodes
      // only the target; for book page 2 it skips records 0 and 1. File and decode errors are
      // logged and leave the previous image on screen.
      for (int x = 0; x <= page; x++)
      {
        int len = data_out.readInt();
        if (x != page)
        {
          data_out.skip(len);
        }
        else
        {
          byte[] b = new byte[len];
          data_out.read(b, 0, len);
          b = Decrypt4(b);
          ByteArrayInputStream bis = new ByteArrayInputStream(b);
          BufferedImage bi = ImageIO.read(bis);

          img.SetImage(bi);
          break;
        }
      }
      data_out.close();
    }
    catch (Exception e)
    {
      Log.writeException(e);
    }
  }

  /**
   * Returns true if a given 'ch' char is an non-alphabetical character
   * 
   * @param ch
   * @return boolean
   */
  private boolean IsCharNonAlphabetical(char ch)
  {
    // Word separators are whitespace and the punctuation listed here. Letters, digits and any
    // other symbol, such as '#', '@' or '%', count as word characters, so "acon." yields acon
    // while "a#b" stays one word.
    if (ch == ' ' || ch == ',' || ch == '-' || ch == '\n' || ch == '\r' || ch == '\t' || ch == '!' || ch == '*' || ch == '`' || ch == '~' || ch == '^' || ch == '$' || ch == '&' || ch == '_' || ch == '|' || ch == '\'' || ch == ':' || ch == '_' || ch == '+' || ch == '=' || ch == '\\' || ch == '|' || ch == '{' || ch == '}' || ch == '[' || ch == ']' || ch == '\"' || ch == '\'' || ch == '/' || ch == '(' || ch == ')' || ch == '.' || ch == ';' || ch == '?')
      return true;
    return false;
  }

  /**
   * Reads text file and returns String value.
   * 
   * @param filename
   * @param line_delimiter
   * @throws FileNotFoundException
   * @throws IOException
   */

  private String ReadFile(String filename, String line_delimiter) throws FileNotFoundException, IOException
  {
    // Reads with a fixed charset name from StringFactory and appends line_delimiter after every
    // line, the last included, so a one-line file read with a newline delimiter ends in a newline.
    InputStream is = new BufferedInputStream(new FileInputStream(filename));
    Reader r = new InputStreamReader(is, StringFactory.s_("#$@7#74#$08#5$#$8"));
    BufferedReader br = new BufferedReader(r);
    String temps = "";
    StringBuffer rslt = new StringBuffer();
    while (temps != null)
    {
      temps = br.readLine();
      if (temps == null)
        break;
      rslt.append(temps + line_delimiter);
    }
    br.close();
    r.close();
    is.close();
    return rslt.toString();
  }

  /**
   * Writes text file to a disk.
   * 
   * @param file_name
   * @param content
   * @param rewrite
   * @throws IOException
   */
  private void WriteFile(String file_name, String content, boolean rewrite) throws IOException
  {
    // With rewrite, the old file is deleted first. A file that still exists, because rewrite is
    // false or the delete failed, raises an IOException instead of being overwritten. The content
    // is written in the same charset ReadFile reads.
    File f = new File(file_name);
    if (f.exists() && rewrite)
      f.delete();
    if (f.exists())
    {
      throw new IOException(StringFactory.s_("#$05#$$3#95#$$4#78#$0#$$@#$$3#94#$0#88#79#93#88#67#94#79#$0#94#66#79#$0#76#67#70#79#$6#$0") + file_name);
    }
    f.createNewFile();
    OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file_name), StringFactory.s_("#$@7#74#$08#5$#$8"));
    out.write(content);
    out.close();
  }

  /**
   * Returns ArrayList of Strings used by the original PDF file (used in search
   * results)
   * 
   * @return ArrayList<String>
   */
  public ArrayList<String> GetTexts()
  {
    // Returns the live list, one entry per page in file order; it stays empty until ReadTexts
    // runs.
    return pages_text;
  }

  /**
   * Reads internally (to this instance) the IDX file's text part
   */
  public void ReadTexts()
  {
    try
    {
      // Texts load once per instance: a non-empty list returns at once, so FixTexts and RecodeMM
      // work on the cached copy.
      if (pages_text != null && pages_text.size() != 0)
      {
        return;
      }
      FileInputStream file_output = null;
      DataInputStream data_out = null;
      file_output = new FileInputStream(new File(IDXFileName + StringFactory.s_("#$$7#$06#8@#$06")));
      byte[] b;
      // The whole file is read, decrypted by its tag byte, and then split back into the page
      // strings that WriteTexts wrote.
      b = new byte[file_output.available()];
      file_output.read(b);
      b = Decrypt4(b);
      ByteArrayInputStream bis = new ByteArrayInputStream(b);
      data_out = new DataInputStream(bis);
      pages_text.clear();
      try
      {
        // Reads until the end of data
        for (;; pages_text.add(data_out.readUTF()))
          ;
      }
      catch (Exception e)
      {
        // readUTF throws at the end of the data, which is the only way the loop ends, and the
        // streams are closed there. Any other failure also stops reading and keeps the pages read
        // so far.
        data_out.close();
        file_output.close();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Writes the page texts encrypted to the texts file
   */
  public void WriteTexts()
  {
    try
    {
      // Pages are written as consecutive modified UTF-8 strings into a buffer, encrypted as one
      // block with the current password and written with its tag byte; the old file is deleted
      // first. writeUTF allows at most 65535 encoded bytes per page and throws on a longer one,
      // and the exception is logged.
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      new File(IDXFileName + StringFactory.s_("#$$7#$06#8@#$06")).delete();
      FileOutputStream file_output = new FileOutputStream(new File(IDXFileName + StringFactory.s_("#$$7#$06#8@#$06")));
      DataOutputStream data_out = new DataOutputStream(bos);
      for (int x = 0; x < pages_text.size(); x++)
      {
        data_out.writeUTF(pages_text.get(x));
      }
      byte[] b = bos.toByteArray();
      b = Encrypt4(b, password);
      file_output.write(b);
      data_out.close();
      bos.close();
      file_output.close();

    }
    catch (Exception e)
    {
      Log.writeException(e);
    }

  }

  /**
   * Fixes texts in IDX file (removes minus/hyphen/char(173) at line ends)
   */
  public void FixTexts()
  {
    // Joins words hyphenated at line ends by removing a hyphen or soft hyphen together with the
    // line break. The CRLF form goes first, so that removing hyphen plus CR does not leave a stray
    // LF. Changes stay in memory until WriteTexts runs.
    ReadTexts();
    for (int x = 0; x < pages_text.size(); x++)
    {
      pages_text.set(x, StringUtils.replaceString(pages_text.get(x), "-\r\n", "", true));
      pages_text.set(x, StringUtils.replaceString(pages_text.get(x), "\u00AD\r\n", "", true));
      pages_text.set(x, StringUtils.replaceString(pages_text.get(x), "-\n", "", true));
      pages_text.set(x, StringUtils.replaceString(pages_text.get(x), "-\r", "", true));
    }
  }

  /**
   * Method sets section (for example 'Abies-n' section) and if not found it
   * sets current_section to size of 0
   * 
   * @param section_name
   */
  public void SetSection(String section_name)
  {
    // Collects every section with exactly this name, since one name can have several ranges, and
    // expands each page range into current_pages, sorted; overlapping ranges leave duplicate
    // pages. With no match, current_pages stays empty, which returns the viewer to whole-book
    // mode. page_nr is not adjusted, so the next SetPage reads it against the new list.
    current_section.clear();
    for (int x = 0; x < sections.size(); x++)
    {
      if (sections.get(x).name.equals(section_name))
      {
        current_section.add(sections.get(x));
      }
    }
    current_pages.clear();
    for (int z = 0; z < current_section.size(); z++)
    {
      for (int a = current_section.get(z).pageStart; a <= current_section.get(z).pageEnd; a++)
      {
        current_pages.add(a);
      }
    }
    Collections.sort(current_pages);
  }

  /**
   * Returns the sections
   * 
   * @return ArrayList<PDFSection>
   */
  public ArrayList<PDFSection> GetSections()
  {
    return sections;
  }

  /**
   * Writes the word list, the position index, the word offsets and the
   * encrypted page texts for a given file name
   * 
   * @param filename
   */
  private void GenerateIdx(String filename)
  {
    // Now must sort positions as well
    Collections.sort(unique_words);
    // unique_words is sorted first, so a word's index in it is the text_id written below, and also
    // the index ReadIndexes gets by splitting the words file. word_pos is sorted by text so that
    // each word's boxes are adjacent.
    Collections.sort(word_pos);
    // First write all the words
    final StringBuilder sb = new StringBuilder();
    // Words file: every unique word followed by one space, written through WriteFile in rewrite
    // mode; a failure is only printed.
    for (int x = 0; x < unique_words.size(); x++)
    {
      sb.append(unique_words.get(x));
      sb.append(" ");
    }
    try
    {
      WriteFile(filename + StringFactory.s_("#$$7#$05#88#$@@"), sb.toString(), true);
    }
    catch (Exception e)
    {
      System.out.println(StringFactory.s_("#$$#63#$$#6@#$$$#$@0#76#8$#$@0#$0#$05#75#68#68#69#94#$0#93#88#67#94#79#$0#94#66#79#$0#93#69#88#78#$0#76#67#70#79"));
    }
    ByteArrayOutputStream bos = null;
    FileOutputStream file_output = null;
    DataOutputStream data_out = null;
    try
    {
      bos = new ByteArrayOutputStream();
      if (!new File(IDXFileName + StringFactory.s_("#$$7#$$9#78#$0@")).delete())
      {
        Log.writeError(LogConstants.ERRORS.FILE_CANNOT_DELETE, IDXFileName + StringFactory.s_("#$$7#$$9#78#$0@"));
      }
      file_output = new FileOutputStream(new File(filename + StringFactory.s_("#$$7#$$9#78#$0@")));
      data_out = new DataOutputStream(bos);
      // Positions file: a short page count, then width and height floats per page, then an int
      // record count and 24-byte records of word index, page, left, top, right and bottom, grouped
      // by word in unique_words order. A short holds at most 32767 pages.
      data_out.writeShort(page_dimensions.size());
      for (int x = 0; x < page_dimensions.size(); x++)
      {
        data_out.writeFloat(page_dimensions.get(x).width);
        data_out.writeFloat(page_dimensions.get(x).height);
      }
      // Now write table of all word
      words_in_file = new ArrayList<Integer>();
      data_out.writeInt(word_pos.size());
      // For each unique word, every box with that exact text is written, and the offset of its
      // first record is saved. data_out.size() counts the bytes written so far, which is the file
      // offset since the buffer is written from the file's start. With 3 pages the header is 2 + 3
      // * 8 + 4 = 30 bytes, so the first word starts at 30. SearchInIndexes looks offsets up by
      // word index, so they line up only while every unique word has a box.
      for (int x = 0; x < unique_words.size(); x++)
      {
        boolean first = true;
        for (int y = 0; y < word_pos.size(); y++)
        {
          try
          {
            if (word_pos.get(y).text.equals(unique_words.get(x)))
            {
              if (first)
              {
                words_in_file.add(data_out.size());
              }
              first = false;
              data_out.writeInt(x);
              data_out.writeInt(word_pos.get(y).page);
              data_out.writeFloat(word_pos.get(y).left);
              data_out.writeFloat(word_pos.get(y).top);
              data_out.writeFloat(word_pos.get(y).right);
              data_out.writeFloat(word_pos.get(y).bottom);
            }
          }
          catch (Exception e)
          {
            System.out.println(e.getMessage());
          }
        }
      }
      file_output.write(bos.toByteArray());
      data_out.close();
      bos.close();

      // Now write words_in_file
      FileOutputStream fos = new FileOutputStream(new File(filename + StringFactory.s_("#$$7#$05#88#$@@#67#78#$0@")));
      data_out = new DataOutputStream(fos);
      data_out.writeInt(words_in_file.size());
      for (int x = 0; x < words_in_file.size(); x++)
        data_out.writeInt(words_in_file.get(x));
      data_out.close();
      fos.close();
      try
      {
        // Page texts are written encrypted here, as in WriteTexts. A failure is logged and returns
        // before the build lists are cleared.
        bos = new ByteArrayOutputStream();
        if (!new File(IDXFileName + StringFactory.s_("#$$7#$06#8@#$06")).delete())
        {
          Log.writeError(LogConstants.ERRORS.FILE_CANNOT_DELETE, IDXFileName + StringFactory.s_("#$$7#$06#8@#$06"));
        }
        file_output = new FileOutputStream(new File(filename + StringFactory.s_("#$$7#$06#8@#$06")));
        data_out = new DataOutputStream(bos);
        for (int x = 0; x < pages_text.size(); x++)
        {
          data_out.writeUTF(pages_text.get(x));
        }
        byte[] b = bos.toByteArray();
        b = Encrypt4(b, password);
        file_output.write(b);
        data_out.close();
        bos.close();
      }
      catch (Exception e)
      {
        Log.writeException(e);
        return;
      }
      // The build lists are emptied so that the next ReadIndexes, which returns early while words
      // is non-empty, loads the files just written.
      words.clear();
      word_pos.clear();
      words_in_file.clear();
    }
    catch (IOException ex)
    {
      Log.writeException(ex);
    }
  }

  /**
   * Method that reads only words, pos and page dimensions
   */
  public void ReadIndexes()
  {
    try
    {
      // Runs once: a non-empty words list returns at once. This also keeps words_in_file, which is
      // appended to below without clearing, from being loaded twice. words comes from splitting
      // the words file on spaces, so its indexes are the text_ids in the positions file.
      if (words != null && words.size() != 0)
        return;
      if (words == null)
        words = new ArrayList<String>();
      String[] wordsx = ReadFile(IDXFileName + StringFactory.s_("#$$7#$05#88#$@@"), "\n").split(" ");
      words.clear();
      words.addAll(Arrays.asList(wordsx));
      FileInputStream file_output = null;
      DataInputStream data_out = null;
      file_output = new FileInputStream(new File(IDXFileName + StringFactory.s_("#$$7#$$9#78#$0@")));
      data_out = new DataInputStream(file_output);
      // Only the page size header of the positions file is read here; the records stay on disk for
      // SearchInIndexes.
      page_dimensions.clear();
      short dim_pos = data_out.readShort();
      for (int x = 0; x < dim_pos; x++)
      {
        page_dimensions.add(new PageDimension(data_out.readFloat(), data_out.readFloat()));
      }
      data_out.close();
      file_output.close();

      file_output = new FileInputStream(new File(IDXFileName + StringFactory.s_("#$$7#$05#88#$@@#67#78#$0@")));
      data_out = new DataInputStream(file_output);
      int cnt = data_out.readInt();
      for (int x = 0; x < cnt; x++)
        words_in_file.add(data_out.readInt());
      data_out.close();
      file_output.close();
    }
    catch (Exception e)
    {
      // Any failure is printed and leaves the lists as far as they were filled.
      System.out.println(StringFactory.s_("#$$#63#$$#6@#$$$#88#$08#$$3#88#$0#93#66#67#70#79#$0#88#79#75#78#67#68#77#$0#94#66#79#$0#93#69#88#78#$0#76#67#70#79") + e.getMessage());
    }
  }

  /**
   * Reads words, pos and page dimensions at once
   */
  public void ReadFullIndexes()
  {
    try
    {
      // Loads the whole positions file, header and records, into page_dimensions and word_pos,
      // resolving each record's text through words, so ReadIndexes must have filled words first.
      // Any error is swallowed and leaves word_pos partly filled.
      FileInputStream file_output = null;
      DataInputStream data_out = null;
      file_output = new FileInputStream(new File(IDXFileName + StringFactory.s_("#$$7#$$9#78#$0@")));
      data_out = new DataInputStream(file_output);
      page_dimensions.clear();
      // first read page_dimensions
      short dim_pos = data_out.readShort();
      for (int x = 0; x < dim_pos; x++)
      {
        page_dimensions.add(new PageDimension(data_out.readFloat(), data_out.readFloat()));
      }
      // Now read positions table
      int cnt = data_out.readInt();
      word_pos.clear();
      for (int x = 0; x < cnt; x++)
      {
        PositionInfo pi = new PositionInfo();
        pi.text_id = data_out.readInt();
        pi.text = words.get(pi.text_id);
        pi.page = data_out.readInt();
        pi.left = data_out.readFloat();
        pi.top = data_out.readFloat();
        pi.right = data_out.readFloat();
        pi.bottom = data_out.readFloat();
        word_pos.add(pi);
      }
      data_out.close();
      file_output.close();
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Performs scanning for & returns the search of strings represented by
   * HashSet<String>
   * 
   * @param search_words
   * @param page
   * @return ArrayList<PositionInfo>
   */
  public ArrayList<PositionInfo> SearchInIndexes(HashSet<String> search_words, int page)
  {
    final ArrayList<PositionInfo> result = new ArrayList<PositionInfo>();
    final ArrayList<Integer> word_idx = new ArrayList<Integer>();
    try
    {
      // Each search word maps to its first exact match in words. Index words are lower case and
      // equals is case-sensitive, so a differently cased search word finds nothing, and words
      // missing from the index are dropped. A page of -1 returns boxes from every page.
      for (Iterator<String> iterator = search_words.iterator(); iterator.hasNext();)
      {
        final String item = iterator.next();
        for (int y = 0; y < words.size(); y++)
        {
          if (words.get(y).equals(item))
          {
            word_idx.add(y);
            break;
          }
        }
      }
      ByteArrayInputStream bos = null;
      FileInputStream file_output = null;
      DataInputStream data_out = null;
      PositionInfo pi;
      file_output = new FileInputStream(new File(IDXFileName + StringFactory.s_("#$$7#$$9#78#$0@")));
      data_out = new DataInputStream(file_output);
      // Each word's records are read from a fresh stream skipped to its offset in words_in_file.
      // Reading stops at the first record of another word, or at the end of the file, where the
      // exception is ignored.
      for (int y = 0; y < word_idx.size(); y++)
      {
        file_output = new FileInputStream(new File(IDXFileName + StringFactory.s_("#$$7#$$9#78#$0@")));
        data_out = new DataInputStream(file_output);
        data_out.skipBytes(words_in_file.get(word_idx.get(y)));
        try
        {
          for (;;)
          {
            pi = new PositionInfo();
            pi.text_id = data_out.readInt();
            if (pi.text_id != word_idx.get(y))
              break;
            pi.text = words.get(pi.text_id);
            pi.page = data_out.readInt();
            pi.left = data_out.readFloat();
            pi.top = data_out.readFloat();
            pi.right = data_out.readFloat();
            pi.bottom = data_out.readFloat();
            if (page == -1 || page == pi.page)
            {
              if (pi.text_id == word_idx.get(y))
              {
                // A box whose left lies right of its right edge spans a line break. It is split
                // into a part from left to the panel's page width on the line above, one box
                // height higher, and the original with left reset to 0. For left 450, right 30,
                // top 100 and bottom 112, this gives 450 to page width between 88 and 100, and 0
                // to 30 between 100 and 112.
                if (pi.left > pi.right && pi.text_id == word_idx.get(y))
                { // Must somehow split it
                  PositionInfo pix = new PositionInfo();
                  pix.text_id = pi.text_id;
                  pix.text = pi.text;
                  pix.page = pi.page;
                  pix.left = pi.left;
                  pix.top = pi.top - (pi.bottom - pi.top); // Second row
                  pix.right = img.img_width;
                  pix.bottom = pi.top;
                  result.add(pix);
                  pi.left = 0;
                }
                result.add(pi);
              }
            }
          }
        }
        catch (Exception e)
        {
          // End of the index data
        }
      }
      data_out.close();
      file_output.close();
    }
    catch (Exception e)
    {
    }
    // Errors end the search silently, and the boxes found so far are returned.
    return result;
  }

  /**
   * Listener for the add bookmark dialog window
   */
  public WindowListener      wl          = new WindowListener()
                                         {
    @Override
    public void windowOpened(WindowEvent e)
    {

    }

    @Override
    public void windowClosing(WindowEvent e)
    {
      // Closing the dialog with neither a result nor a pending page click discards it, and with a
      // result the bookmark is saved through MateriaMedica and the dialog dropped. With page_click
      // set and no result, abd is kept, so mousePressed keeps passing page clicks to it.
      if (abd == null)
        return;
      if (!abd.getCode().page_click && abd.getCode().result == null)
        abd = null;
      if (abd != null && abd.getCode().result != null)
      {
        GetMM().addBookmark(abd.getCode().result);
        abd = null;
      }
    }

    @Override
    public void windowClosed(WindowEvent e)
    {

    }

    @Override
    public void windowIconified(WindowEvent e)
    {

    }

    @Override
    public void windowDeiconified(WindowEvent e)
    {

    }

    @Override
    public void windowActivated(WindowEvent e)
    {

    }

    @Override
    public void windowDeactivated(WindowEvent e)
    {

    }
                                         };

  /**
   * Parses instance of image and orig PDFJR positions for a page
   * 
   * @param page
   * @param pos_text
   * @param final_text
   */

  public void ParsePositions(int page, String pos_text, String final_text)
  {
    // Builds index data for one page from two texts: final_text, the page's plain text, gives the
    // word sequence, and pos_text, one line per text run, gives the boxes. Both are lower-cased
    // first. Words go to words in reading order and new ones to unique_words, and each matched box
    // goes to word_pos with this page number, ready for GenerateIdx.
    try
    {
      final String OP_BEGINNING = "[";
      final String OP_MIDDLE = ",";
      final String OP_HEIGHT = " height";
      final String OP_WIDTH = " width";
      final String OP_END = "]";
      String temp = "";
      pos_text = pos_text.toLowerCase();
      final_text = final_text.toLowerCase();
      int new_words = 0;
      new_words = words.size();
      // Splits final_text at the separators of IsCharNonAlphabetical. Empty pieces between
      // adjacent separators are skipped, so "a, b" gives a and b.
      for (int x = 0; x < final_text.length(); x++)
      {
        if (IsCharNonAlphabetical(final_text.charAt(x)))
        {
          if (!temp.equals(""))
          {
            words.add(temp);
            if (!unique_words.contains(temp))
              unique_words.add(temp);
            temp = "";
          }
        }
        else
        {
          temp += final_text.charAt(x);
        }
      }
      PositionInfo pi;
      final ArrayList<PositionInfo> positions = new ArrayList<PositionInfo>();
      // A position line holds a bracketed header followed by the run's text after ']'. left lies
      // between '[' and the first ',', bottom between that ',' and the first space, and the
      // numbers after the last " height" and " width" keywords each start one character past the
      // keyword.
      String[] pos = pos_text.split("\n");
      for (int x = 0; x < pos.length; x++)
      {
        if (!pos[x].trim().equals(""))
        {
          pi = new PositionInfo();
          pi.text = pos[x].substring(pos[x].indexOf(OP_END) + 1);
          // A lone hyphen run is dropped. A soft hyphen run is kept only on the last line, or when
          // the next line has the same bottom value, that is, the same row; testing the last line
          // first also keeps pos[x + 1] within the array. Separators are stripped from the kept
          // text, while orig_text keeps it raw.
          if (!pi.text.equals("-") && (!pi.text.equals("\u00ad") || x == (pos.length - 1) || (pos[x].substring(pos[x].indexOf(OP_MIDDLE) + 1, pos[x].indexOf(" ")).equals(pos[x + 1].substring(pos[x + 1].indexOf(OP_MIDDLE) + 1, pos[x + 1].indexOf(" "))))))
          {
            pi.left = Float.parseFloat(pos[x].substring(pos[x].indexOf(OP_BEGINNING) + 1, pos[x].indexOf(OP_MIDDLE)));
            // ---------------------------------------------------
            // top = position_y - line_height
            // ---------------------------------------------------
            pi.bottom = Float.parseFloat(pos[x].substring(pos[x].indexOf(OP_MIDDLE) + 1, pos[x].indexOf(" ")));
            pi.right = pi.left + Float.parseFloat(pos[x].substring(pos[x].lastIndexOf(OP_WIDTH) + OP_WIDTH.length() + 1, pos[x].indexOf(OP_END)));
            // With bottom 112 and height 8, the box gets top 100, 1.5 heights above the bottom.
            pi.top = pi.bottom - 1.5f * Float.parseFloat(pos[x].substring(pos[x].lastIndexOf(OP_HEIGHT) + OP_HEIGHT.length() + 1, pos[x].indexOf(" ", pos[x].lastIndexOf(OP_HEIGHT) + OP_HEIGHT.length() + 1)));
            StringBuilder sb = new StringBuilder();
            for (int y = 0; y < pi.text.length(); y++)
            {
              if (!IsCharNonAlphabetical(pi.text.charAt(y)))
              {
                sb.append(pi.text.charAt(y));
              }
            }
            pi.orig_text = pos[x].substring(pos[x].indexOf(OP_END) + 1);
            pi.text = sb.toString();
            positions.add(pi);
          }
        }
      }
      // Matches each new word against the boxes in order, starting where the previous match
      // stopped. An equal box is taken whole, and a longer box that starts with the word is split,
      // its first part becoming the word. A shorter box that is a prefix of the word consumes that
      // part and the search goes on with the rest, keeping the first chunk's left in current_left.
      float current_left;
      int startpos = 0;
      for (int x = new_words; x < words.size(); x++)
      {
        String word = words.get(x);
        current_left = -1.0f;
        for (int y = startpos; y < positions.size(); y++)
        {
          if (positions.get(y).text.length() == word.length())
          {
            // it should be OK here
            if (word.equals(positions.get(y).text))
            {
              // A word put together from chunks takes its left edge from its first chunk and its
              // full text from words. For example belladonna from boxes bella and donna gets
              // donna's box, bella's left and the text belladonna.
              if (current_left != -1.0f)
                positions.get(y).left = current_left;
              positions.get(y).page = page;
              positions.get(y).text = words.get(x);
              word_pos.add(positions.get(y));
              startpos = y + 1;
              break;
            }
            else
              System.out.println(StringFactory.s_("#$$#63#$$#6@#$$$#88#$08#$$3#88#$0#94#66#79#$0#93#69#88#78#89#$0#78#69#$0#68#69#94#$0#7$#75#94#73#66#$0#67#68#$0#89#94#88#79#75#7$"));
          }
          else if (positions.get(y).text.length() > word.length())
          {
            // Must be careful and split positions.get(y)
            if (positions.get(y).text.startsWith(word.substring(0, word.length())))
            {
              pi = new PositionInfo();
              // The word takes the leading part of positions.get(y), which is
              // then reduced to the remainder
              pi.text = words.get(x);
              pi.page = page;
              pi.left = positions.get(y).left;
              if (current_left != -1.0f)
                pi.left = current_left;
              pi.top = positions.get(y).top;
              pi.bottom = positions.get(y).bottom;
              // The split gives each character one share out of text length plus one of the box
              // width. For box ab from 10 to 40 and word a, that is 30 / 3 = 10 per share, so the
              // word spans 10 to 20 and the remainder b starts at 20.
              pi.right = positions.get(y).left + (positions.get(y).right - positions.get(y).left) / (positions.get(y).text.length() + 1) * (word.length());
              positions.get(y).left = positions.get(y).left + (positions.get(y).right - positions.get(y).left) / (positions.get(y).text.length() + 1) * (word.length());
              positions.get(y).text = positions.get(y).text.substring(word.length());
              int z = positions.get(y).orig_text.indexOf(word);
              if (z != -1)
                positions.get(y).orig_text = positions.get(y).orig_text.substring(z);
              else
                System.out.println(" == -1 ");
              word_pos.add(pi);
              // startpos stays on the split box so that its remainder can match the next word.
              startpos = y;
              break;
            }
            else
              System.out.println(StringFactory.s_("#$$#63#$$#6@#$$$#88#$08#$$3#88#$0#94#66#79#$0#90#75#88#94#67#75#70#$0#93#69#88#78#89#$0#@7#$0#78#69#$0#68#69#94#$0#7$#75#94#73#66#$0#67#68#$0#89#94#88#79#75#7$"));
          }
          else
          {
            // Must be a chunk here
            if (!word.startsWith(positions.get(y).text))
            {
              // This is broken - we are not able to divide at the moment
              if (!positions.get(y).text.equals(""))
              {
                System.out.println(StringFactory.s_("#$$#63#$$#6@#$$$#88#$08#$$3#88#$0#94#66#79#$0#90#75#88#94#67#75#70#$0#93#69#88#78#89#$0#@4#$0#78#69#$0#68#69#94#$0#7$#75#94#73#66#$0#67#68#$0#89#94#88#79#75#7$") + page + "/" + final_text.substring(0, y));
              }
            }
            else if (!positions.get(y).text.equals(""))
            {
              if (current_left == -1.0f)
              {
                current_left = positions.get(y).left;
              }
              // The matched chunk is cut off the word, and the next box is compared with what is
              // left. A box that is neither equal, nor longer and starting with the word, nor a
              // prefix of it is passed over after a message.
              word = word.substring(positions.get(y).text.length());
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      // Any parsing error, such as a malformed number, ends this page's parse after a message;
      // words and boxes added before it stay.
      System.out.println(StringFactory.s_("#$$#63#$$#6@#$$$#$@0#76#8$#$@0#$0") + e.getMessage() + StringFactory.s_("#$0#73#66#$$9#70#79#6@#$$0#75#88#89#67#68#77#$0#90#75#77#79") + page);
    }
  }

  /**
   * Method that starts or stops scrolling through the text
   * 
   * @param cancel
   */
  private void StartPageTurner(boolean cancel)
  {
    // KeyPressed and menu_listener both pass cancel true, which makes this a toggle: a running
    // turner is stopped, and an existing turner, running or not, is dropped without starting a new
    // one. Only when no turner exists does it ask for the reading mode and start one.
    if (page_turner != null)
    {
      if (page_turner.ThreadRunning())
      {
        page_turner.Stop();
        if (!cancel)
          return;
      }
      if (cancel)
      {
        page_turner = null;
        return;
      }
    }
    if (cancel || page_turner == null)
    {
      // Dialog result 0 clears double_column and any other result sets it, while 2 stops without
      // starting. double_column is handed to PageTurner as one_pass.
      int result = UIUtils.showConfirmDialog(null, Language.getInstance().getText(740) + " " + Language.getInstance().getText(750));
      double_column = (result == 0) ? false : true;
      if (result == 2)
        return;
      // scroll_page_time becomes milliseconds per one-pixel step, so one full scroll of the page
      // takes about 8 seconds. A scroll range of 800 pixels gives 8000 / 800 = 10 ms, and a page
      // with no range gets 8000 ms per page turn.
      scroll_page_time = 8;
      try
      {
        if (jsp.getVerticalScrollBar().getModel().getMaximum() - jsp.getVerticalScrollBar().getModel().getExtent() == 0)
          scroll_page_time = (int) (scroll_page_time * 1000L);
        else
          scroll_page_time = (int) ((scroll_page_time * 1000L) / (jsp.getVerticalScrollBar().getModel().getMaximum() - jsp.getVerticalScrollBar().getModel().getExtent()));
      }
      catch (Exception ex)
      {
        return;
      }
    }
    // Converted to nanoseconds: 10 ms gives a step of 10,000,000 ns, and pauses of 55 steps,
    // 550,000,000 ns, at the top and bottom of each page.
    page_turner = new PageTurner(scroll_page_time * 1000000L, (int) (scroll_page_time * 1000000L * 55L), (int) (scroll_page_time * 1000000L * 55L), double_column);
    page_turner.start();
  }

  /**
   * Method that is launched when search menu is pressed
   */
  public void Search()
  {
    // Asks for a query, runs materia_medica.search and clears the old results. An empty or
    // page-less result ends here with results cleared. Otherwise the words of all results become
    // the highlight words and their distinct fileId values the result pages, and SetPage jumps to
    // the first result page after the current one.
    if (materia_medica != null)
    {
      String temp = UIUtils.showInputDialog(null, menu_search, "");
      if (temp == null)
        return;
      ArrayList<MMResult> temp_result;
      temp_result = materia_medica.search(true, temp, null, true);
      ClearSearchResults();
      if (temp_result == null || temp_result.size() == 0 || temp_result.get(0).materiaMedica == null || temp_result.get(0).fileId.size() == 0 || temp_result.get(0).sentences.get(0).size() == 0)
        return;
      // Need to get all fileId
      HashSet wrd = new HashSet();
      ArrayList pgs = new ArrayList<Short>();
      for (int y = 0; y < temp_result.size(); y++)
      {
        for (Iterator iterator = temp_result.get(y).words.iterator(); iterator.hasNext();)
        {
          String item = (String) iterator.next();
          wrd.add(item);
        }
        for (int z = 0; z < temp_result.get(y).fileId.size(); z++)
        {
          if (!pgs.contains(temp_result.get(y).fileId.get(z)))
            pgs.add(temp_result.get(y).fileId.get(z));
        }
      }
      SetSearchResults(pgs, wrd, temp_result);

      current_bookmark_id = -1;
      img.SetPage(0, false, true);
      img.repaint();
    }
  }

  /**
   * ActionListener implementation for the menu items
   */
  ActionListener             menu_listener = new ActionListener()
                                           {
    @Override
    public void actionPerformed(final ActionEvent e)
    {
      // Shared by popup_menu, bookmark_menu and the toolbar buttons in MouseClicked, which build
      // ActionEvents with the same command strings.
      popup_menu.setVisible(false);
      if (e.getActionCommand().equals("+") || e.getActionCommand().equals("-"))
      {
        // While the page turner runs, + and - change its tempo instead of the zoom.
        if (page_turner != null && page_turner.ThreadRunning())
        {
          if (e.getActionCommand().equals("+"))
            page_turner.IncreaseTempo();
          else
            page_turner.DecreaseTempo();
          return;
        }
        zoom_type = ZOOM_TYPE_FIXED;
        if (e.getActionCommand().equals("+"))
          zoom += 0.1;
        else
          zoom -= 0.1;
        SetZoom(zoom);
        GetImage();
      }
      else if (e.getActionCommand().equals("H"))
      {
        // H and W only change the mode; Zoom then fits to the pane and replaces whatever zoom
        // held.
        zoom_type = ZOOM_TYPE_HEIGHT;
        SetZoom(zoom);
        GetImage();
      }
      else if (e.getActionCommand().equals("W"))
      {
        zoom_type = ZOOM_TYPE_WIDTH;
        SetZoom(zoom);
        GetImage();
      }
      else if (e.getActionCommand().equals("?"))
        Search();
      else if (e.getActionCommand().equals("AR"))
      {
        StartPageTurner(true);
      }
      else if (e.getActionCommand().equals("ADD"))
      {
        if (abd == null)
        {
          // Reopening an existing dialog keeps its state. A new dialog is prefilled from the first
          // bookmark starting on the shown book page: the name is unpacked with
          // StringUtils.unpackMemo, and the bookmark and its rectangles are deep-copied, so edits
          // in the dialog do not change the stored objects.
          PDFSection current = null;
          // While a section is selected, page_nr is a position in current_pages; a bookmark holds the book's page.
          final int page = BookPage(page_nr);
          if (materia_medica.getBookmarks() != null && materia_medica.getBookmarks().size() != 0)
          {
            for (PDFSection s : materia_medica.getBookmarks())
            {
              if (s.pageStart == page)
              {
                current = s;
                break;
              }
            }
          }
          abd = new AddBookmarkDialog(null, true, page, this_pdf_info);

          if (current != null)
          {
            abd.bookmarkText.setText(StringUtils.unpackMemo(current.name));
            abd.getCode().result = current.deepCopy();
            if (current.rectangles != null)
            {
              for (FloatDimension fd : current.rectangles)
                abd.getCode().dimensions.add(fd.deepCopy());
            }
            jsp.repaint();
            img.repaint();
          }
          // wl saves or drops the dialog when its window closes, and the dialog is kept on top of
          // other windows.
          abd.addWindowListener(wl);
          abd.setTitle(Language.getInstance().getText(744));
          abd.setAlwaysOnTop(true);
          abd.setVisible(true);
        }
        else
        {
          abd.setVisible(true);
        }
      }
      else if (e.getActionCommand().equals("LST"))
      {
        BookmarkList bl = new BookmarkList(null, true, materia_medica.getBookmarks(), Language.getInstance());
        bl.setVisible(true);
        current_bookmark_id = -1;
        // result_page -1 means nothing was chosen. Otherwise the first bookmark whose pageStart
        // equals the chosen page is shown.
        if (bl.result_page == -1)
          return;

        int bookmark = -1;
        for (int x = 0; x < materia_medica.getBookmarks().size(); x++)
        {
          if (materia_medica.getBookmarks().get(x).pageStart == bl.result_page)
          {
            bookmark = x;
            break;
          }
        }
        if (bookmark != -1)
        {
          // SetPage takes a position in the selected section's pages; a bookmark outside them shows the whole book.
          if (!current_pages.contains(materia_medica.getBookmarks().get(bookmark).pageStart))
            current_pages.clear();
          img.SetPage(current_pages.size() != 0 ? current_pages.indexOf(materia_medica.getBookmarks().get(bookmark).pageStart) : materia_medica.getBookmarks().get(bookmark).pageStart, false, false);
          // Set after SetPage, which resets current_bookmark_id to -1.
          current_bookmark_id = bookmark;
          img.repaint();
        }
      }
      else if (e.getActionCommand().equals("HIDE"))
      {
        // Only stops drawing the bookmark; the bookmark itself is kept.
        current_bookmark_id = -1;
        img.repaint();
      }
    }
                                           };

  /**
   * Gets reference to parent Materia Medica
   * @return MateriaMedica 
   */
  public MateriaMedica GetMM()
  {
    return materia_medica;
  }

  /**
   * Method that creates bookmark menu
   */
  private void UpdateBookmarkPopupMenu()
  {
    // Without a Language instance no menu is built and bookmark_menu stays as it was. Otherwise a
    // new menu replaces the old one after the old one is hidden, with ADD, LST and HIDE items
    // wired to menu_listener.
    if (Language.getInstance() == null)
      return;
    if (bookmark_menu != null)
      bookmark_menu.setVisible(false);
    bookmark_menu = new JPopupMenu();
    JMenuItem mi = new JMenuItem(Language.getInstance().getText(744));
    mi.addActionListener(menu_listener);
    mi.setActionCommand("ADD");

    bookmark_menu.add(mi);
    mi = new JMenuItem(Language.getInstance().getText(746));
    mi.addActionListener(menu_listener);
    mi.setActionCommand("LST");
    bookmark_menu.add(mi);
    bookmark_menu.addSeparator();
    mi = new JMenuItem(Language.getInstance().getText(745));
    mi.addActionListener(menu_listener);
    mi.setActionCommand("HIDE");
    bookmark_menu.add(mi);
  }

  /**
   * Creates the instance, its encrypters and the popup menus
   */
  public PDFInfo(String idxfilename, MateriaMedica materia_medica_param, ArrayList<String> pwds, String current_password) throws IOException
  {
    super();
    // image_filename and the other data files are the index file name plus fixed suffixes, so they
    // all share its directory.
    IDXFileName = idxfilename;
    image_filename = IDXFileName + StringFactory.s_("#$$7#$$9#7$#$@$");
    password = current_password;
    if (Language.getInstance() != null)
    {
      menu_item_width = Language.getInstance().getText(727);
      menu_item_height = Language.getInstance().getText(728);
      menu_item_zoom_in = Language.getInstance().getText(729);
      menu_item_zoom_out = Language.getInstance().getText(730);
      menu_item_automatic_reader = Language.getInstance().getText(737);
      menu_back = Language.getInstance().getText(731);
      menu_search = Language.getInstance().getText(735);
    }
    materia_medica = materia_medica_param;
    // passwords is kept by reference, and encrypters is built in the same order, so a password's
    // index is its encrypter's index, which Encrypt4 and Decrypt4 rely on. A password added to the
    // list later gets no encrypter.
    passwords = pwds;
    for (int x = 0; x < passwords.size(); x++)
    {
      StringEncrypter se = new StringEncrypter(passwords.get(x));
      encrypters.add(se);
    }

    // Both popups are built here; MouseClicked hides both on every click.
    UpdateBookmarkPopupMenu();
    popup_menu = new JPopupMenu();
    JMenuItem mi = new JMenuItem(menu_item_width);
    mi.addActionListener(menu_listener);
    mi.setActionCommand("W");
    if (page_turner != null && page_turner.ThreadRunning())
      mi.setEnabled(false);
    // zoom_type is HEIGHT at this point, so the height item is the one marked selected.
    if (zoom_type == ZOOM_TYPE_WIDTH)
      mi.setSelected(true);
    popup_menu.add(mi);
    mi = new JMenuItem(menu_item_height);
    mi.addActionListener(menu_listener);
    mi.setActionCommand("H");
    if (page_turner != null && page_turner.ThreadRunning())
      mi.setEnabled(false);
    if (zoom_type == ZOOM_TYPE_HEIGHT)
      mi.setSelected(true);

    popup_menu.add(mi);
    mi = new JMenuItem(menu_item_zoom_in);
    mi.addActionListener(menu_listener);
    mi.setActionCommand("+");
    if (page_turner != null && page_turner.ThreadRunning())
      mi.setEnabled(false);
    popup_menu.add(mi);
    mi = new JMenuItem(menu_item_zoom_out);
    mi.addActionListener(menu_listener);
    mi.setActionCommand("-");
    if (page_turner != null && page_turner.ThreadRunning())
      mi.setEnabled(false);
    popup_menu.add(mi);
    popup_menu.addSeparator();
    mi = new JMenuItem(menu_item_automatic_reader);
    mi.addActionListener(menu_listener);
    mi.setActionCommand("AR");
    popup_menu.add(mi);

    // The back and search items are added only when the back label is non-empty.
    if (menu_back != null && !menu_back.trim().equals(""))
    {
      popup_menu.addSeparator();
      mi = new JMenuItem(menu_back);
      mi.addActionListener(menu_listener);
      mi.setActionCommand("*");
      if (page_turner != null && page_turner.ThreadRunning())
        mi.setEnabled(false);
      popup_menu.add(mi);
      mi = new JMenuItem(menu_search);
      mi.addActionListener(menu_listener);
      mi.setActionCommand("?");
      if (page_turner != null && page_turner.ThreadRunning())
        mi.setEnabled(false);
      popup_menu.add(mi);
    }
  }
}
