package repertory.symptom;

import common.Constants;

import java.util.ArrayList;

import repertory.Repertory;
import repertory.remSymptom.SelectedRemSymptom;

/**
 * A rubric put on a repertorization desktop, with its remedies and the case settings of that rubric.
 */
public class SelectedSymptomItem implements Comparable<SelectedSymptomItem> {

    /** 0-based desktop */
    public int                           desktop;
    /** symptom id in its repertory, -1 = unknown */
    public int                           sym_id                   = -1;
    public String                        sym_name;
    public ArrayList<SelectedRemSymptom> remsymptoms              = new ArrayList<SelectedRemSymptom>();
    /** importance index (Constants.SYMPTOM_GRADE_INDEX_*) */
    public byte                          symptom_grade            = Constants.SYMPTOM_GRADE_INDEX_AVERAGE;
    /** maximum remedy grade of the repertory */
    public byte                          maximum_grade;
    public boolean                       ignore;
    public boolean                       positive_filter;
    public boolean                       negative_filter;
    /** not null: this item is the polarity of the rubric of that name */
    public String                        polarity_to_symptom_name;
    /** null: plain rubric, "": merged parent, other: merged into that parent */
    public String                        combined_name;
    /** order on the desktop, -1 = append */
    public int                           symptom_position         = -1;
    public boolean                       rightToLeftAlign;
    /** content parents of sym_id, filled by setRepertory */
    public ArrayList<Integer>            ssiParents               = new ArrayList<Integer>();

    private Repertory                    repertory;

    public SelectedSymptomItem(final Repertory repertory) {
        setRepertory(repertory);
    }

    public Repertory getRepertory() {
        return repertory;
    }

    /** Sets the repertory and takes from it the content parents of sym_id (set sym_id first). */
    public void setRepertory(final Repertory repertory) {
        this.repertory = repertory;
        if (repertory != null && sym_id != -1) {
            ssiParents = repertory.getSymptomReferenceManager().getSymptomContentParents(sym_id);
        }
    }

    public SelectedSymptomItem DeepCopy() {
        final SelectedSymptomItem copy = new SelectedSymptomItem(null);
        copy.repertory = repertory;
        copy.desktop = desktop;
        copy.sym_id = sym_id;
        copy.sym_name = sym_name;
        copy.remsymptoms = new ArrayList<SelectedRemSymptom>(remsymptoms);
        copy.symptom_grade = symptom_grade;
        copy.maximum_grade = maximum_grade;
        copy.ignore = ignore;
        copy.positive_filter = positive_filter;
        copy.negative_filter = negative_filter;
        copy.polarity_to_symptom_name = polarity_to_symptom_name;
        copy.combined_name = combined_name;
        copy.symptom_position = symptom_position;
        copy.rightToLeftAlign = rightToLeftAlign;
        copy.ssiParents = new ArrayList<Integer>(ssiParents);
        return copy;
    }

    /** By desktop, then position on the desktop, then name. */
    @Override
    public int compareTo(final SelectedSymptomItem o) {
        if (desktop != o.desktop) {
            return desktop < o.desktop ? -1 : 1;
        }
        if (symptom_position != o.symptom_position) {
            return symptom_position < o.symptom_position ? -1 : 1;
        }
        return String.valueOf(sym_name).compareTo(String.valueOf(o.sym_name));
    }

    /** Same rubric name in the same repertory, on any desktop. */
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof SelectedSymptomItem)) {
            return false;
        }
        final SelectedSymptomItem s = (SelectedSymptomItem) o;
        return repertory == s.repertory && (sym_name == null ? s.sym_name == null : sym_name.equals(s.sym_name));
    }

    @Override
    public int hashCode() {
        return sym_name == null ? 0 : sym_name.hashCode();
    }

    @Override
    public String toString() {
        return sym_name;
    }
}
