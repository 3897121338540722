package prescriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import common.Constants;
import common.Language;
import common.Passwords;
import common.utils.FileUtils;
import common.utils.LicenseUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import repertory.Database;

/** The start without a licence offers request / enter / DEMO / exit; DEMO opens the main window. */
public class PrescriberAppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 60000)
    public void startWithoutLicenceRunsAsDemo() throws Exception {
        System.setProperty("prescriber.home", tmp.newFolder().getAbsolutePath());
        Passwords.setPasswords(new ArrayList<String>());
        PrescriberApp.main(new String[0]);

        AbstractButton demo = null;
        while (demo == null) {
            Thread.sleep(100);
            demo = FindButton(Language.getInstance().getText(596));
        }
        assertNotNull(FindButton(Language.getInstance().getText(84)));
        assertNotNull(FindButton(Language.getInstance().getText(85)));
        assertNotNull(FindButton(Language.getInstance().getText(254)));
        final AbstractButton button = demo;
        SwingUtilities.invokeAndWait(button::doClick);

        // the shown main window, looked up among the windows: asking the application for its main
        // frame before the view is shown would make it create an empty one
        JFrame frame = null;
        while (frame == null) {
            Thread.sleep(100);
            for (final Window w : Window.getWindows()) {
                if (w instanceof JFrame && w.isVisible() && ((JFrame) w).getTitle().contains(Language.getInstance().getText(764))) {
                    frame = (JFrame) w;
                }
            }
        }
        assertEquals(0, Database.getInstance().getRepertoryCount());
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    /** A well-formed licence made for another machine is refused: this machine's id cannot be read. */
    @Test
    public void licenceForAnotherMachineIsRefused() throws Exception {
        Passwords.setPasswords(new ArrayList<String>());
        final String file = new File(tmp.newFolder(), PrescriberApp.LICENSE_FILE).getPath();
        final String sep = Constants.LicenseRestriction_Separator;
        FileUtils.WriteFile(file, LicenseUtils.GetLicenseString("other-machine" + sep + "S01" + sep + "Xpassword"), true);
        assertNull(LicenseUtils.VerifyLicense(new License(), file, null));
        assertTrue(Passwords.getPasswords().isEmpty());
    }

    /** The visible button with this text in any window, or null. */
    static AbstractButton FindButton(final String text) {
        for (final Window w : Window.getWindows()) {
            final AbstractButton b = w.isVisible() ? FindButton(w, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    private static AbstractButton FindButton(final Container c, final String text) {
        for (final Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                final AbstractButton b = FindButton((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
