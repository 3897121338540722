/*
 * Shows an undecorated progress window for a long task. Running the thread only queues the
 * dialog's creation on the Swing event thread, and the setters and close queue their work there
 * too, so updates apply in call order. The closed flag lets close win even when it is called
 * before the dialog exists. In a headless environment no dialog is built, and the setters change
 * only components that are never shown.
 */
package common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A small progress window for a long task; {@link #start()} shows it on its own thread, {@link #close()} hides it.
 */
public class ProgressDialogThread extends Thread {

    private final Component    parent;
    private final JProgressBar progressBar;
    private final JLabel       label = new JLabel(" ");
    private JDialog            dialog;
    /**
     * Volatile because close sets it on the caller's thread while the event thread reads it.
     */
    private volatile boolean   closed;

    public ProgressDialogThread(final int maximum, final Component parent) {
        this.parent = parent;
        progressBar = new JProgressBar(0, maximum);
        setDaemon(true);
    }

    @Override
    public void run() {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // If close ran first, its queued dispose found no dialog, so building one now
                // would leave it open.
                if (closed) {
                    return;
                }
                dialog = new JDialog();
                dialog.setUndecorated(true);
                dialog.getContentPane().add(label, BorderLayout.NORTH);
                dialog.getContentPane().add(progressBar, BorderLayout.CENTER);
                dialog.setSize(300, 60);
                dialog.setLocationRelativeTo(parent);
                dialog.setVisible(true);
            }
        });
    }

    public void setText(final String text) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                label.setText(text);
            }
        });
    }

    public void setProgressbarValue(final int value) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                progressBar.setValue(value);
            }
        });
    }

    public void setMaxProgressbarValue(final int value) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                progressBar.setMaximum(value);
            }
        });
    }

    public void close() {
        closed = true;
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Dialog is null when close runs before the creation task, or when headless.
                if (dialog != null) {
                    dialog.dispose();
                }
            }
        });
    }
}
