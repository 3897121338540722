/*
 * Holds one cited work as a short id, author, work title and shortcut, is serializable with a
 * fixed version id, and shows as "author - work".
 */
package repertory.datastructures;

import java.io.Serializable;

/**
 * A work a grade was taken from (author and work), kept in the repertory's sources file.
 */
public class Source implements Serializable {

    /**
     * Kept fixed so that saved instances still load after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private short  id;
    private String author;
    private String work;
    private String shortcut;

    public short getId() {
        return id;
    }

    public void setId(final short id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(final String author) {
        this.author = author;
    }

    public String getWork() {
        return work;
    }

    public void setWork(final String work) {
        this.work = work;
    }

    public String getShortcut() {
        return shortcut;
    }

    public void setShortcut(final String shortcut) {
        this.shortcut = shortcut;
    }

    @Override
    public String toString() {
        // A null author or work appears as "null" in the text.
        return author + " - " + work;
    }
}
