/*
 * Mutable counter tied to an int id, raised one at a time by incrementCount.
 */
package repertory.symptomSource;

/**
 * How many symptom sources of a remedy hold one symptom.
 */
public class SymptomSourceSummary {

    private int id;
    private int count;

    public int getID() {
        return id;
    }

    public void setID(final int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    /**
     * Keeps only the low 8 bits: a count of 300 gives 44, and 200 gives -56.
     */
    public byte getCountByte() {
        return (byte) count;
    }

    public void incrementCount() {
        count++;
    }
}
