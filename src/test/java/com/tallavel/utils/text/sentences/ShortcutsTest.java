/*
 * JUnit 4 tests for Shortcuts.isShortcut, which should return true for "YRS" and "a.c" and false
 * for null, the empty string and "XCDSEF".
 */
package com.tallavel.utils.text.sentences;

import org.junit.Assert;
import org.junit.Test;

public class ShortcutsTest {

  @Test
  public void isShortcut_uppercaseWord() throws Exception {
    Assert.assertTrue( Shortcuts.isShortcut( "YRS" ) );
  }

  @Test
  public void isShortcut_lowercaseWord() throws Exception {
    // The lowercase input with an inner dot must also count as a shortcut.
    Assert.assertTrue( Shortcuts.isShortcut( "a.c" ) );
  }

  @Test
  public void isShortcut_nullWord() throws Exception {
    // A null word must give false, not throw.
    Assert.assertFalse( Shortcuts.isShortcut( null ) );
  }

  @Test
  public void isShortcut_emptyWord() throws Exception {
    Assert.assertFalse( Shortcuts.isShortcut( "" ) );
  }

  @Test
  public void isShortcut_wordDoesNotExist() throws Exception {
    Assert.assertFalse( Shortcuts.isShortcut( "XCDSEF" ) );
  }
}
