/*
 * Keeps an in-memory list of Note objects and saves it to, or loads it from, a file named "notes"
 * under a program path. On writing, generateNotes turns each note into a tagged block and
 * writeNotes writes that text. On reading, readNotes reads the file and extractNotesFromString
 * parses each block back into a Note appended to the list. Because reading never clears the list,
 * calling readNotes twice gives duplicates. The init method keeps one shared instance, but the
 * public constructor still allows separate ones.
 */
package repertory.datastructures;

import common.utils.FileUtils;
import common.utils.StringUtils;

import java.util.ArrayList;

import org.tallavel.log.Log;

public class Notes
{
  protected final ArrayList<Note> notes = new ArrayList<Note>();
  /**
   * Joined directly to the file name with no separator added, so it must end with a path
   * separator; the tests append File.separator.
   */
  private final String programPath;
  private static final String NOTES_FILE = "notes";

  private static Notes INSTANCE = null;

  /**
   * Builds the shared instance on the first call only; later calls return it unchanged and ignore
   * their programPath argument.
   */
  public static Notes init( String programPath )
  {
    if ( INSTANCE == null )
    {
      return INSTANCE = new Notes( programPath );
    }
    else
    {
      return INSTANCE;
    }
  }

  public ArrayList<Note> getNotes()
  {
    return notes;
  }

  /**
   * Returns null until init has been called.
   */
  public static Notes getInstance()
  {
    return INSTANCE;
  }

  public Notes( String programPath )
  {
    this.programPath = programPath;
  }

  /**
   * Writes each note as four tagged lines; for a note named "1" with text "text1" the result is
   * the note, description, text and closing tags, each ending in a newline.
   */
  protected String generateNotes()
  {
    final StringBuilder sb = new StringBuilder();
    for ( int x = 0; x < notes.size(); x++ )
    {
      sb.append( TagConstants.NOTES_FILE_NOTE_TAG_START + "\n" );
      sb.append( TagConstants.NOTES_FILE_DESCRIPTION_TAG_START );
      sb.append( notes.get( x ).getName() );
      sb.append( TagConstants.NOTES_FILE_DESCRIPTION_TAG_END + "\n" );
      sb.append( TagConstants.NOTES_FILE_TEXT_TAG_START );
      sb.append( notes.get( x ).getText() );
      sb.append( TagConstants.NOTES_FILE_TEXT_TAG_END + "\n" );
      sb.append( TagConstants.NOTES_FILE_NOTE_TAG_END + "\n" );
    }
    return sb.toString();
  }

  /**
   * Reads each note block between the note tags, then its description and text from offset 0
   * within that block; each parsed note is added after any already present.
   */
  protected void extractNotesFromString( String notesText )
  {
    final ArrayList<String> tags = StringUtils.readTagContents(
        notesText,
        TagConstants.NOTES_FILE_NOTE_TAG_START,
        TagConstants.NOTES_FILE_NOTE_TAG_END );
    for ( int x = 0; x < tags.size(); x++ )
    {
      final Note n = new Note();
      n.setName( StringUtils.readTag(
          tags.get( x ),
          TagConstants.NOTES_FILE_DESCRIPTION_TAG_START,
          TagConstants.NOTES_FILE_DESCRIPTION_TAG_END,
          0 ) );
      n.setText( StringUtils.readTag(
          tags.get( x ),
          TagConstants.NOTES_FILE_TEXT_TAG_START,
          TagConstants.NOTES_FILE_TEXT_TAG_END,
          0 ) );
      notes.add( n );
    }
  }

  /** Reads the notes stored in the notes file and adds them to this object's notes list */
  public void readNotes()
  {
    try
    {
      // Any exception from reading or parsing is logged, not rethrown.
      String notesText = FileUtils.ReadFile( programPath + NOTES_FILE, "\n" );
      extractNotesFromString( notesText );
    }
    catch ( final Exception e )
    {
      Log.writeException( e );
    }
  }

  /** Writes the current notes objects into a file */
  public void writeNotes()
  {
    try
    {
      FileUtils.WriteFile( programPath + NOTES_FILE, generateNotes(), true );
    }
    catch ( final Exception e )
    {
      Log.writeException( e );
    }
  }
}
