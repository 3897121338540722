package prescriber;

import common.Configuration;
import common.Constants;
import common.Language;
import common.Passwords;
import common.ProgramFolder;
import common.icons.Icons;
import common.utils.FileUtils;
import common.utils.LicenseUtils;
import common.utils.UIUtils;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;
import org.tallavel.log.Log;

/**
 * The main class of the application: reads the settings, checks the licence and opens the main
 * window.
 */
public class PrescriberApp extends SingleFrameApplication {

    /** Files in the install folder (ProgramFolder). */
    public static final String REPERTORY_LIST_FILE = "repertories.txt";
    public static final String MM_LIST_FILE = "materiamedica.txt";
    public static final String LICENSE_FILE = "license.txt";
    public static final String LICENSE_REQUEST_FILE = "license_request.txt";

    /** True when no valid licence was found and the user chose to run as DEMO. */
    private boolean demo = false;

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {
        final String dir = ProgramFolder.getProgramFolder();
        Configuration.init(dir);
        Language.initInstance(dir + Constants.LANGUAGE_PACK_FILE);
        Icons.initInstance(dir + Icons.pictures_dir);
        if (!CheckLicense(dir)) {
            exit();
            return;
        }
        show(new PrescriberView(this));
    }

    /**
     * Verifies the licence file; a valid licence puts its passwords into Passwords. Without one the
     * user may request a licence, enter one, run as DEMO or exit. Returns false on exit.
     */
    private boolean CheckLicense(final String dir) {
        final Language l = Language.getInstance();
        final License license = new License();
        ArrayList<String> passwords = LicenseUtils.VerifyLicense(license, dir + LICENSE_FILE, LicenseUtils.ReadLicensesFromURL());
        while (passwords == null) {
            final Object[] options = {l.getText(84), l.getText(85), l.getText(596), l.getText(254)};
            final int choice = JOptionPane.showOptionDialog(null, l.getText(76) + "\n" + l.getText(77) + " " + l.getText(78), l.getText(79),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[2]);
            if (choice == 0) {
                try {
                    final String request = LicenseUtils.GenerateLicenseFile(license, dir + LICENSE_REQUEST_FILE);
                    final JTextArea ta = new JTextArea(request, 5, 40);
                    ta.setLineWrap(true);
                    JOptionPane.showMessageDialog(null, new Object[]{l.getText(91) + " " + l.getText(92) + " " + l.getText(93) + ":", new JScrollPane(ta), dir + LICENSE_REQUEST_FILE}, l.getText(94), JOptionPane.INFORMATION_MESSAGE);
                } catch (final Exception e) {
                    Log.writeException(e);
                    UIUtils.showMessageDialog(null, l.getText(471));
                }
            } else if (choice == 1) {
                final JTextArea ta = new JTextArea(10, 50);
                if (JOptionPane.showConfirmDialog(null, new Object[]{l.getText(88), new JScrollPane(ta)}, l.getText(87), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
                    continue;
                }
                try {
                    FileUtils.WriteFile(dir + LICENSE_FILE, ta.getText(), true);
                } catch (final Exception e) {
                    Log.writeException(e);
                    UIUtils.showMessageDialog(null, l.getText(90) + " " + dir + LICENSE_FILE);
                    continue;
                }
                passwords = LicenseUtils.VerifyLicense(license, dir + LICENSE_FILE, null);
                if (passwords == null) {
                    UIUtils.showMessageDialog(null, l.getText(89));
                }
            } else if (choice == 2) {
                demo = true;
                return true;
            } else {
                return false;
            }
        }
        Passwords.setPasswords(passwords);
        return true;
    }

    /** True when the program runs as DEMO (texts 465, 466, 764). */
    public boolean isDemo() {
        return demo;
    }

    /**
     * Saves the window's session only when the main window was shown: an exit from the licence
     * dialog would otherwise save an empty frame, and the next start would restore it 0 x 0.
     */
    @Override
    protected void shutdown() {
        if (getMainFrame().isDisplayable()) {
            super.shutdown();
        }
    }

    /**
     * This method is to initialize the specified window by injecting resources.
     * Windows shown in our application come fully initialized from the GUI
     * builder, so this additional configuration is not needed.
     */
    @Override
    protected void configureWindow(final java.awt.Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of PrescriberApp
     */
    public static PrescriberApp getApplication() {
        return Application.getInstance(PrescriberApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(final String[] args) {
        launch(PrescriberApp.class, args);
    }
}
