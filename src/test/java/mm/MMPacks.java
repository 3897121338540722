package mm;

import common.StringFactory;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import mm.datastructures.PDFSection;

/**
 * Test helper: sample materia medica packs and waiting for windows.
 * RTF pack (src/test/resources/mm/rtf): "Aconitum napellus" (acon.rtf: "Aconitum. Sudden hand pain at night. Fear of
 * death." / "Restlessness; the pain in the left hand is burning."), "Belladonna" (bell.rtf).
 * PDF pack: two pages drawn here, sections "Aconitum napellus" (page 0) and "Belladonna" (page 1).
 */
public final class MMPacks {

  public static final String[] PDF_TEXTS = { "Aconitum. Sudden fear of death. Cold hand.", "Belladonna. Throbbing head pain. Hot red face." };

  /** Copies the RTF pack into folder; returns its descriptor path */
  public static String writeRtfPack(File folder) throws Exception {
    folder.mkdirs();
    for (String name : new String[] { "pack.xml", "acon.rtf", "bell.rtf" }) {
      try (InputStream in = MMPacks.class.getResourceAsStream("/mm/rtf/" + name)) {
        Files.copy(in, new File(folder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
    }
    return new File(folder, "pack.xml").getAbsolutePath();
  }

  /** Writes a two-page PDF pack into folder with PDFInfo's writers under password (one of passwords); returns its descriptor path */
  public static String writePdfPack(File folder, ArrayList<String> passwords, String password) throws Exception {
    File imgs = new File(folder, "imgs");
    imgs.mkdirs();
    for (int p = 0; p < 2; p++) {
      BufferedImage bi = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = bi.createGraphics();
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, 300, 400);
      g.setColor(Color.BLACK);
      g.drawString(PDF_TEXTS[p], 10, 40);
      g.dispose();
      ImageIO.write(bi, "png", new File(imgs, "page" + p + ".png"));
    }
    String base = new File(folder, "book").getAbsolutePath();
    PDFInfo pdf = new PDFInfo(base, null, passwords, password);
    pdf.PackImages(imgs.getAbsolutePath(), ".png", false);
    for (String t : PDF_TEXTS)
      pdf.GetTexts().add(t);
    pdf.WriteTexts();
    ArrayList<PDFSection> sections = new ArrayList<PDFSection>();
    for (int p = 0; p < 2; p++) {
      PDFSection s = new PDFSection();
      s.name = p == 0 ? "Aconitum napellus" : "Belladonna";
      s.pageStart = p;
      s.pageEnd = p;
      s.sentenceStart = 0;
      s.sentenceEnd = 10;
      s.isRemedy = true;
      sections.add(s);
    }
    pdf.SetSections(sections, true);
    String descriptor = base + StringFactory.s_("#4#$0@#7$#$$4");
    Files.write(new File(descriptor).toPath(), ("<mmpack>\n\t<name>Test Book</name>\n\t<author>B. Author</author>\n\t<short_cut>TB</short_cut>\n"
        + "\t<search_data_file_name>pidx.dat</search_data_file_name>\n\t<pdf_pack>X</pdf_pack>\n</mmpack>\n").getBytes("UTF-8"));
    return descriptor;
  }

  /** Runs r on the event thread without waiting (for calls that open a modal dialog); the latch opens when r has returned */
  public static java.util.concurrent.CountDownLatch later(Runnable r) {
    final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
    SwingUtilities.invokeLater(() -> {
      try {
        r.run();
      } finally {
        done.countDown();
      }
    });
    return done;
  }

  /** Runs r on the event thread and waits */
  public static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** Waits up to 10 s for a showing window of this type (and title start, if given) */
  public static <T extends Window> T waitFor(Class<T> type, String title) throws Exception {
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows()) {
        if (type.isInstance(w) && w.isShowing() && (title == null || (w instanceof java.awt.Dialog && ((java.awt.Dialog) w).getTitle().startsWith(title))))
          return type.cast(w);
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no window " + type.getSimpleName() + " " + title);
  }

  /** The component named name (Component.getName) inside c, or null */
  public static java.awt.Component find(java.awt.Container c, String name) {
    for (java.awt.Component child : c.getComponents()) {
      if (name.equals(child.getName()))
        return child;
      if (child instanceof java.awt.Container) {
        java.awt.Component f = find((java.awt.Container) child, name);
        if (f != null)
          return f;
      }
    }
    return null;
  }

  /** Clicks (on the event thread) the button labelled text inside c; false when there is none */
  public static boolean click(java.awt.Container c, String text) throws Exception {
    for (java.awt.Component child : c.getComponents()) {
      if (child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) child).getText())) {
        onEdt(() -> ((javax.swing.AbstractButton) child).doClick());
        return true;
      }
      if (child instanceof java.awt.Container && click((java.awt.Container) child, text))
        return true;
    }
    return false;
  }
}
