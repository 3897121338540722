package repertory.datastructures;

import org.junit.Assert;
import org.junit.Test;

public class NotesTest
{
  @Test
  public void generateNotes()
  {
    // The path is never used, because generateNotes works only from memory.
    final Notes notes = new Notes( "irrelevant" );
    final Note note1 = new Note();
    note1.setName( "1" );
    note1.setText( "text1" );
    notes.notes.add( note1 );
    // Fixes the exact layout, including newlines, that extractNotesFromString must be able to read
    // back.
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
    // Parses the same layout that generateNotes produces.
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
