package mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.Passwords;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import javax.swing.JFrame;
import javax.swing.JList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prescriber.AddBookmarkDialog;
import prescriber.BookmarkList;
import prescriber.InputValueDialog;

public class PDFInfoBookmarkTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** A bookmark added through AddBookmarkDialog is listed by BookmarkList and is there, backslash and all, after a reload (the pack's sections stay single) */
  @Test(timeout = 60000)
  public void bookmarkIsListedAndKept() throws Exception {
    final String password = "Kbookmark-test";
    Passwords.setPasswords(Arrays.asList(password));
    final String desc = MMPacks.writePdfPack(tmp.getRoot(), Passwords.getPasswords(), password);
    final PDFInfo pdf = new MateriaMedica(desc, Passwords.getPasswords()).getPDFInfo();
    final JFrame frame = new JFrame();
    MMPacks.onEdt(() -> {
      frame.add(pdf.GetImage());
      frame.setSize(500, 500);
      frame.setVisible(true);
      pdf.GetImg().SetPage(1, false, false);
    });
    CountDownLatch done = MMPacks.later(() -> pdf.menu_listener.actionPerformed(new ActionEvent(pdf, 0, "ADD")));
    AddBookmarkDialog abd = MMPacks.waitFor(AddBookmarkDialog.class, null);
    MMPacks.onEdt(() -> abd.bookmarkText.setText("burning hand, C:\\notes"));
    MMPacks.click(abd.getContentPane(), "OK");
    done.await();

    MMPacks.onEdt(() -> pdf.GetImg().SetPage(0, false, false));
    done = MMPacks.later(() -> pdf.menu_listener.actionPerformed(new ActionEvent(pdf, 0, "LST")));
    BookmarkList bl = MMPacks.waitFor(BookmarkList.class, null);
    JList<?> list = (JList<?>) MMPacks.find(bl.getContentPane(), "BookmarkJList");
    assertEquals("Page 2: burning hand, C:\\notes", list.getModel().getElementAt(0));
    MMPacks.onEdt(() -> list.setSelectedIndex(0));
    MMPacks.click(bl.getContentPane(), "OK");
    done.await();
    MMPacks.onEdt(() -> frame.dispose());
    assertEquals(1, pdf.GetPageNr());

    MateriaMedica reloaded = new MateriaMedica(desc, Passwords.getPasswords());
    assertEquals(1, reloaded.getBookmarks().size());
    assertEquals("burning hand, C:\\notes", reloaded.getBookmarks().get(0).name);
    assertEquals(1, reloaded.getBookmarks().get(0).pageStart);
    // head entry and the two sections, once each
    assertEquals(3, reloaded.getData().size());
  }

  /** The pages in a frame, with Belladonna's record (book page 1) shown as MateriaMedicaBrowser.ShowRecord shows it */
  private static JFrame ShowBelladonna(final PDFInfo pdf) throws Exception {
    final JFrame frame = new JFrame();
    MMPacks.onEdt(() -> {
      frame.add(pdf.GetImage());
      frame.setSize(500, 500);
      frame.setVisible(true);
      pdf.SetSection("Belladonna");
      pdf.GetImg().SetPage(0, false, false);
    });
    return frame;
  }

  /** With a record selected (only its pages shown) a bookmark names, stores and goes to the book's page */
  @Test(timeout = 60000)
  public void bookmarkInSelectedRecordKeepsBookPage() throws Exception {
    Passwords.setPasswords(Arrays.asList("Kbookmark-test"));
    final PDFInfo pdf = new MateriaMedica(MMPacks.writePdfPack(tmp.getRoot(), Passwords.getPasswords(), "Kbookmark-test"), Passwords.getPasswords()).getPDFInfo();
    final JFrame frame = ShowBelladonna(pdf);
    CountDownLatch done = MMPacks.later(() -> pdf.menu_listener.actionPerformed(new ActionEvent(pdf, 0, "ADD")));
    AddBookmarkDialog abd = MMPacks.waitFor(AddBookmarkDialog.class, null);
    MMPacks.onEdt(() -> abd.bookmarkText.setText("head"));
    MMPacks.click(abd.getContentPane(), "OK");
    done.await();
    assertEquals(1, pdf.GetMM().getBookmarks().get(0).pageStart);

    done = MMPacks.later(() -> pdf.menu_listener.actionPerformed(new ActionEvent(pdf, 0, "LST")));
    BookmarkList bl = MMPacks.waitFor(BookmarkList.class, null);
    MMPacks.onEdt(() -> ((JList<?>) MMPacks.find(bl.getContentPane(), "BookmarkJList")).setSelectedIndex(0));
    MMPacks.click(bl.getContentPane(), "OK");
    done.await();
    MMPacks.onEdt(() -> frame.dispose());
    // the record's first page position, which is book page 1
    assertEquals(0, pdf.GetPageNr());
  }

  /** In Belladonna's record (one page) the Right key and a search keep the position inside the record's pages */
  @Test(timeout = 60000)
  public void keysAndSearchStayInSelectedRecord() throws Exception {
    Passwords.setPasswords(Arrays.asList("Kbookmark-test"));
    final String desc = MMPacks.writePdfPack(tmp.getRoot(), Passwords.getPasswords(), "Kbookmark-test");
    new MateriaMedica(desc, Passwords.getPasswords()).parseText(null, null);
    final PDFInfo pdf = new MateriaMedica(desc, Passwords.getPasswords()).getPDFInfo();
    final JFrame frame = ShowBelladonna(pdf);
    MMPacks.onEdt(() -> pdf.KeyPressed(new KeyEvent(frame, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED)));
    assertEquals(0, pdf.GetPageNr());
    CountDownLatch done = MMPacks.later(() -> pdf.menu_listener.actionPerformed(new ActionEvent(pdf, 0, "?")));
    InputValueDialog ivd = MMPacks.waitFor(InputValueDialog.class, null);
    MMPacks.onEdt(() -> ivd.Edit.setText("throbbing"));
    MMPacks.click(ivd.getContentPane(), "OK");
    done.await();
    MMPacks.onEdt(() -> frame.dispose());
    assertTrue(pdf.ContainsSearchResults());
    assertEquals(0, pdf.GetPageNr());
  }
}
