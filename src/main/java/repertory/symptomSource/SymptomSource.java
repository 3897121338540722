/*
 * Holds one source entry: a short id, a remedy, its text, the symptoms and negative symptoms it
 * lists, a Source and the owning repertory, through plain getters and setters. Text is kept as a
 * Utf8String and turned back into a String on read, with null kept as null.
 */
package repertory.symptomSource;

import com.tallavel.maps.compressed.Utf8String;

import java.io.Serializable;

import repertory.Repertory;
import repertory.datastructures.Source;
import repertory.remedy.Remedy;
import repertory.symptom.Symptom;

public class SymptomSource implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Stays -1 until setId assigns a value.
     */
    private short id = -1;
    private Remedy remedy = null;
    private Utf8String text = null;
    /**
     * Both symptom arrays start empty rather than null.
     */
    private Symptom[] symptoms = new Symptom[0];
    private Symptom[] negativeSymptoms = new Symptom[0];
    private Source source = null;
    private Repertory repertory = null;

    public Repertory getRepertory() {
        return repertory;
    }

    public SymptomSource(Repertory rep) {
        this.repertory = rep;
    }

    public short getId() {
        return id;
    }

    public void setId(short id) {
        this.id = id;
    }

    public Symptom[] getNegativeSymptoms() {
        return negativeSymptoms;
    }

    public void setNegativeSymptoms(Symptom[] negativeSymptoms) {
        this.negativeSymptoms = negativeSymptoms;
    }

    public Remedy getRemedy() {
        return remedy;
    }

    public void setRemedy(Remedy rem) {
        this.remedy = rem;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public Symptom[] getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(Symptom[] sym) {
        this.symptoms = sym;
    }

    public String getText() {
        return text == null ? null : text.toString();
    }

    public void setText(String text) {
        this.text = text == null ? null : Utf8String.fromString(text);
    }

    @Override
    public String toString() {
        // Returns null when no text has been set.
        return getText();
    }
}
