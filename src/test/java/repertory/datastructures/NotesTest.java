/*
 * Tests Notes in three ways: a full write and read through a temporary folder, and the text
 * generation and parsing steps on their own.
 */
package repertory.datastructures;

import java.io.File;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NotesTest
{
  @Rule
  public final TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void notesSavedAndReadBack()
  {
    // Adds the separator because Notes joins this path directly to the file name.
    final String dir = folder.getRoot().getAbsolutePath() + File.separator;
    final Notes notes = new Notes( dir );
    final Note note = new Note();
    note.setName( "Patient A" );
    // A two-line text shows that embedded newlines survive the write and read.
    note.setText( "first line\nsecond line" );
    notes.getNotes().add( note );
    notes.writeNotes();
    final Notes read = new Notes( dir );
    read.readNotes();
    Assert.assertEquals( 1, read.getNotes().size() );
    Assert.assertEquals( "Patient A", read.getNotes().get( 0 ).getName() );
    Assert.assertEquals( "first line\nsecond line", read.getNotes().get( 0 ).getText() );
  }

  @Test
  public void generateNotes()
  {
    // The path is never used, since generateNotes touches no file.
    final Notes notes = new Notes( "irrelevant" );
    final Note note1 = new Note();
    note1.setName( "1" );
    note1.setText( "text1" );
    notes.notes.add( note1 );
    // Pins the exact tagged layout, including the newline after each tag line.
    Assert.assertEquals(
        "<note>\n"
            + "<description>1</description>\n"
            + "<text>text1</text>\n" +
            "</note>\n",
        notes.generateNotes() );
  }

  @Test
  public void extractNotesFromText()
  {
    final Notes n = new Notes( "irrelevant" );
    // Parses the same layout that generateNotes produces, without any file.
    n.extractNotesFromString(
        "<note>\n"
            + "<description>1</description>\n"
            + "<text>text1</text>\n" +
            "</note>\n" );
    Assert.assertEquals( 1, n.notes.size() );
    Assert.assertEquals( "1", n.notes.get( 0 ).getName() );
    Assert.assertEquals( "text1", n.notes.get( 0 ).getText() );
  }
}
