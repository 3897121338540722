/*
 * Supplies a Swing file chooser filter that shows folders, so the user can browse, and files whose
 * name ends in .txt in any letter case.
 */
package common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FileFilters {

    public FileFilter getTextFilter() {
        return new FileFilter() {

            @Override
            public boolean accept(final File f) {
                return f.isDirectory() || f.getName().toLowerCase().endsWith(".txt");
            }

            @Override
            public String getDescription() {
                return "*.txt";
            }
        };
    }
}
