package repertory.remedy;

import java.io.Serializable;

/**
 * <p>
 * Title: Remedy</p>
 * <p>
 * Description: This class represents a remedy. It is a simple data holder class.</p>
 */
public final class Remedy implements Comparable<Remedy>, Serializable {

    /**
     * id is the index of the remedy
     */
    public short id;

    /**
     * name is the full name of the remedy
     */
    private String name = null;

    /**
     * shortCut is the abreviation that is used for the remedy
     */
    private String shortCut = null;

    /**
     * Constructor of remedy
     * Default constructor
     */
    public Remedy() {
    }

    /**
     * Constructor of remedy
     * @param i is the index of the remedy
     * @param rem is the name of the remedy
     * @param rmsc is the short cut name of the remedy
     */
    public Remedy(short i, String rem, String rmsc) {
        id = i;
        name = rem;
        shortCut = rmsc;
    }

    public void setRemName(String remName) {
        name = remName;
    }

    public void setRemSC(String remSC) {
        shortCut = remSC;
    }

    public String getRemName() {
        return (name == null) ? null : name.toString();
    }

    public String getRemSC() {
        return (shortCut == null) ? null : shortCut.toString();
    }

    @Override
    public String toString() {
        return getRemName();
    }

    /**
     * Compares this remedy to another remedy.
     * @param obj the other remedy you wish to compare to.
     * @return Returns a negative number, 0 or a positive number if this remedy is less than, equal to,
     * or more than the other remedy. A null remedy compares as equal; a missing short cut compares as less
     * than a present one, and two missing short cuts compare as equal.
     * Remedies are compared by their short cut name.
     */
    public int compareTo(Remedy obj) {
        // Comparing to null gives 0, so equals treats nothing as equal to null only because
        // instanceof rejects null first.
        if (obj == null) {
            return 0;
        }
        // A missing short cut sorts before a present one; two missing short cuts are equal.
        if (shortCut == null) {
            return (obj.shortCut == null) ? 0 : -1;
        }
        if (obj.shortCut == null) {
            return 1;
        }
        return shortCut.compareTo(obj.shortCut);
    }

    /**
     * Method to test for equality between objects.
     * @param obj the object to compare to
     * @return boolean of the result. True if the object is a remedy, and it has the same
     * short cut as this remedy.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Remedy) {
            // Equality follows compareTo, so remedies with the same short cut are equal whatever
            // their names or ids.
            if (compareTo((Remedy) obj) == 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashing uses only the short cut, which keeps it consistent with equals; a remedy with no
        // short cut hashes to 0.
        return (shortCut == null) ? 0 : shortCut.hashCode();
    }
}
