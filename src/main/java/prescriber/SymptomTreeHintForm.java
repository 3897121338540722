/*
 * Shows an always-on-top hint window that a background thread hides after a delay, closing the
 * comment dialog of the BookView given to the constructor at the same time. The thread keeps the
 * window open while the delay since its start time has not passed or the mouse is over the
 * BookView. restartStartTime pushes that start time forward, and close shortens the wait to the
 * fade-out delay. Closing the window by hand also closes the comment dialog and clears the modal
 * flag.
 */
package prescriber;

import common.Constants;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Calendar;

import javax.swing.JFrame;

public class SymptomTreeHintForm extends JFrame {
    /**
     * One thread per form; a Thread can be started only once, so starting it a second time throws
     * IllegalThreadStateException.
     */
    private CloseThread closeThread = new CloseThread();
    private BookView bookview = null;
    /**
     * Here modal only chooses decorations and background and is read through getModal; a JFrame
     * does not block other windows.
     */
    private boolean modal = false;

    public void closeCommentDialog() {
        if (bookview != null) {
            bookview.closeCommentDisplayDialog();
        }
    }

    WindowListener wl = new WindowListener() {
            @Override
            public void windowOpened(WindowEvent e) {
            }

            @Override
            public void windowClosing(WindowEvent e) {
                if (bookview != null) {
                    bookview.closeCommentDisplayDialog();
                }
                modal = false;
            }

            @Override
            public void windowClosed(WindowEvent e) {
            }

            @Override
            public void windowIconified(WindowEvent e) {
            }

            @Override
            public void windowDeiconified(WindowEvent e) {
            }

            @Override
            public void windowActivated(WindowEvent e) {
            }

            @Override
            public void windowDeactivated(WindowEvent e) {
            }
        };

    public boolean getModal() {
        return modal;
    }

    public void close() {
        // Does not hide at once: it restarts the timer with the fade-out delay, so the window
        // hides that long after the call, or later if the mouse is over the BookView.
        closeThread.stopThread();
    }

    public void restartStartTime() {
        // Resets the thread's start time, so the window stays for the full end delay counted from
        // now.
        closeThread.startTime = Calendar.getInstance().getTimeInMillis();
    }

    // thread which hides the form after a delay
    private class CloseThread extends Thread {
        private long startTime = Calendar.getInstance().getTimeInMillis();
        /**
         * Starts at the end delay; stopThread swaps it for the fade-out delay.
         */
        private int delay = Constants.SYMPTOMTREE_HINT_END_DELAY;

        public void setStartTime(long newTime) {
            startTime = newTime;
        }

        public void stopThread() {
            startTime = Calendar.getInstance().getTimeInMillis();
            delay = Constants.SYMPTOMTREE_HINT_FADEOUT_DELAY;
        }

        @Override
        public void run() {
            // Polls every 50 ms, so hiding can lag the deadline by up to about that much.
            while ((startTime + delay > Calendar.getInstance().getTimeInMillis() ||
                        (bookview != null && bookview.getMouseEntered() == true))) {
                // An interrupt is printed and the loop keeps waiting.
                try {
                    sleep(50);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }

            // Once the wait ends, the window is hidden and the BookView's comment dialog is closed
            // as well.
            setVisible(false);
            if (bookview != null) {
                bookview.closeCommentDisplayDialog();
            }
            interrupt();
        }
    }

    public BookView getBookView() {
        return bookview;
    }

    public SymptomTreeHintForm(BookView bookview, boolean modal, boolean startCloseThread) {
        // Non-modal hints get no frame decorations. This must happen before pack in initComponents
        // makes the frame displayable, because after that the call throws.
        setUndecorated(!modal);
        initComponents();
        addWindowListener(wl);

        this.modal = modal;
        this.bookview = bookview;

        if (modal == true) {
            // Modal hints get a light yellow background (255, 255, 225).
            setBackground(new Color(255, 255, 225));
        }
        if (startCloseThread) {
            closeThread.start();
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        setAlwaysOnTop(true);
        setName("Form"); // NOI18N
        addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                formMouseEntered(evt);
            }

            @Override
            public void mouseExited(java.awt.event.MouseEvent evt) {
                formMouseExited(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            @Override
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                formMouseMoved(evt);
            }
        });
        getContentPane().setLayout(new FlowLayout());

        pack();
    }

    private void formMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseEntered
    }//GEN-LAST:event_formMouseEntered

    private void formMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseMoved
    }//GEN-LAST:event_formMouseMoved

    private void formMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseExited
    }//GEN-LAST:event_formMouseExited
}
