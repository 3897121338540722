package prescriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import common.Configuration;
import common.Constants;
import common.Language;
import common.Passwords;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JDialog;

import mm.MMPacks;
import mm.MateriaMedica;
import mm.PDFInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import repertory.Database;
import repertory.SampleData;
import repertory.datastructures.TagConstants;

public class MateriaMedicaBrowserTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private String home;
  private MateriaMedicaBrowser browser;
  private PrescriberView view;

  @Before
  public void setUp() throws Exception {
    home = SampleData.createInstallFolder(tmp.getRoot());
    Database.init(home + SampleData.REPERTORY_LIST_FILE, home + SampleData.MM_LIST_FILE, home, null);
  }

  @After
  public void tearDown() throws Exception {
    if (browser != null)
      MMPacks.onEdt(() -> browser.setVisible(false));
    if (view != null)
      MMPacks.onEdt(() -> view.getFrame().dispose());
  }

  private void open(final String remedy) throws Exception {
    MMPacks.onEdt(() -> browser = MateriaMedicaBrowser.showRemedy(null, remedy));
  }

  /** Opens the window with no pack loaded: its message (text 402) is closed */
  private void openEmpty() throws Exception {
    CountDownLatch done = MMPacks.later(() -> browser = MateriaMedicaBrowser.showRemedy(null, null));
    MMPacks.waitFor(JDialog.class, "Message").dispose();
    done.await();
  }

  /** Reindexes the current pack: its message dialog is closed */
  private void reindex() throws Exception {
    CountDownLatch done = MMPacks.later(() -> browser.ReindexPack());
    MMPacks.waitFor(JDialog.class, "Message").dispose();
    done.await();
  }

  /** Packs load from the list file at start; a remedy click in the main window opens its record here */
  @Test(timeout = 60000)
  public void remedyClickOpensItsRecord() throws Exception {
    String desc = MMPacks.writeRtfPack(new File(home, "mm"));
    Files.write(new File(home + SampleData.MM_LIST_FILE).toPath(), ("<materia_medica>" + TagConstants.MM_FILE_FILENAME_TAG_START + desc
        + TagConstants.MM_FILE_FILENAME_TAG_END + TagConstants.MM_FILE_REPERTORY_TAG_END + "\n").getBytes("UTF-8"));
    Configuration.init(home);
    Configuration.getInstance().SetRemedyDoubleClickEvent(Constants.EVENTS_MMBROWSER);
    MMPacks.onEdt(() -> view = new PrescriberView(PrescriberApp.getApplication()));
    MMPacks.onEdt(() -> view.ProcessRemedyClick("Belladonna"));
    browser = MMPacks.waitFor(MateriaMedicaBrowser.class, null);
    assertEquals("Belladonna", browser.RecordList.getSelectedValue());
    assertTrue(browser.TextPane.getDocument().getText(0, browser.TextPane.getDocument().getLength()).contains("Throbbing head pain"));
  }

  /** An RTF pack imported and indexed; the search lists the sentences holding both words, none of a left-out word */
  @Test(timeout = 60000)
  public void searchFindsSentencesInRtfPack() throws Exception {
    final String desc = MMPacks.writeRtfPack(new File(home, "mm"));
    openEmpty();
    MMPacks.onEdt(() -> assertEquals(null, browser.ImportPack(desc)));
    reindex();
    MMPacks.onEdt(() -> {
      browser.SearchEdit.setText("hand pain");
      browser.Search();
    });
    assertEquals(2, browser.ResultList.getModel().getSize());
    assertEquals("Aconitum napellus: Sudden hand pain at night.", browser.ResultList.getModel().getElementAt(0));
    MMPacks.onEdt(() -> {
      browser.SearchEdit.setText("hand fear");
      browser.Search();
    });
    assertEquals(0, browser.ResultList.getModel().getSize());
    // a word with a leading '-' leaves out the records that hold it
    MMPacks.onEdt(() -> {
      browser.SearchEdit.setText("-fear pain");
      browser.Search();
    });
    assertEquals(1, browser.ResultList.getModel().getSize());
    assertEquals("Belladonna: Throbbing head pain.", browser.ResultList.getModel().getElementAt(0));
  }

  /** A PDF pack shows its pages; a search moves to and marks the page found */
  @Test(timeout = 60000)
  public void pdfPackShowsPagesAndSearches() throws Exception {
    String desc = MMPacks.writePdfPack(new File(home, "book"), Passwords.getPasswords(), SampleData.PASSWORD);
    Database.getInstance().getMateriaMedicaData().add(new MateriaMedica(desc, Passwords.getPasswords()));
    open("Belladonna");
    PDFInfo pdf = browser.GetCurrentPack().getPDFInfo();
    assertNotNull(pdf.GetImg().GetImage());
    reindex();
    final PDFInfo indexed = browser.GetCurrentPack().getPDFInfo();
    assertEquals(0, indexed.GetPageNr());
    searchPdf("throbbing head");
    assertTrue(indexed.ContainsSearchResults());
    assertEquals(1, indexed.GetPageNr());
    assertEquals("Belladonna", browser.ResultList.getModel().getElementAt(0));
  }

  /** Searches the current PDF pack for words through PDFInfo's input dialog */
  private void searchPdf(final String words) throws Exception {
    CountDownLatch done = MMPacks.later(() -> browser.Search());
    InputValueDialog ivd = MMPacks.waitFor(InputValueDialog.class, null);
    MMPacks.onEdt(() -> ivd.Edit.setText(words));
    MMPacks.click(ivd.getContentPane(), "OK");
    done.await();
  }

  /** A PDF pack search with no hits lists nothing, not the previous search's record */
  @Test(timeout = 60000)
  public void pdfSearchWithoutHitsListsNothing() throws Exception {
    String desc = MMPacks.writePdfPack(new File(home, "book"), Passwords.getPasswords(), SampleData.PASSWORD);
    Database.getInstance().getMateriaMedicaData().add(new MateriaMedica(desc, Passwords.getPasswords()));
    open(null);
    reindex();
    searchPdf("throbbing head");
    assertEquals(1, browser.ResultList.getModel().getSize());
    searchPdf("zebra");
    assertEquals(0, browser.ResultList.getModel().getSize());
  }

  /** "Select book categories", OK with every category checked, keeps the pack that has no category */
  @Test(timeout = 60000)
  public void categoriesKeepPackWithoutCategory() throws Exception {
    final String rtf = MMPacks.writeRtfPack(new File(home, "mm"));
    openEmpty();
    MMPacks.onEdt(() -> assertEquals(null, browser.ImportPack(rtf)));
    String pdf = MMPacks.writePdfPack(new File(home, "book"), Passwords.getPasswords(), SampleData.PASSWORD);
    Database.getInstance().getMateriaMedicaData().add(new MateriaMedica(pdf, Passwords.getPasswords()));
    CountDownLatch done = MMPacks.later(() -> browser.getJMenuBar().getMenu(1).getItem(1).doClick());
    SelectDialog sd = MMPacks.waitFor(SelectDialog.class, null);
    MMPacks.onEdt(() -> ((JButton) MMPacks.find(sd.getContentPane(), "OKButton")).doClick());
    done.await();
    assertEquals(2, browser.PackCombo.getItemCount());
  }

  /** A pack whose descriptor is missing is not imported (the same check and message as import all) */
  @Test(timeout = 60000)
  public void importOfMissingPackIsRefused() throws Exception {
    openEmpty();
    MMPacks.onEdt(() -> assertEquals(Language.getInstance().getText(21), browser.ImportPack(new File(home, "none.xml").getAbsolutePath())));
    assertEquals(0, Database.getInstance().getMateriaMedicaData().size());
  }

  /** A file that is no pack descriptor is refused with the same message as a missing one */
  @Test(timeout = 60000)
  public void importOfNonPackIsRefused() throws Exception {
    File notPack = new File(home, "notes.xml");
    Files.write(notPack.toPath(), "not a pack at all".getBytes("UTF-8"));
    openEmpty();
    MMPacks.onEdt(() -> assertEquals(Language.getInstance().getText(21), browser.ImportPack(notPack.getAbsolutePath())));
  }

  /** A pack imported (import all) and removed again leaves the materia medica list file as it was */
  @Test(timeout = 60000)
  public void addAndRemoveKeepsListFile() throws Exception {
    File list = new File(home + SampleData.MM_LIST_FILE);
    String before = new String(Files.readAllBytes(list.toPath()), "UTF-8");
    File folder = new File(home, "more");
    MMPacks.writeRtfPack(folder);
    openEmpty();
    MMPacks.onEdt(() -> browser.ImportAllPacks(folder.getAbsolutePath()));
    assertEquals(1, Database.getInstance().getMateriaMedicaData().size());
    assertTrue(new String(Files.readAllBytes(list.toPath()), "UTF-8").contains("pack.xml"));
    MMPacks.onEdt(() -> assertEquals(null, browser.RemovePack()));
    assertEquals(before, new String(Files.readAllBytes(list.toPath()), "UTF-8"));
  }
}
