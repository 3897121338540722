package repertory.remSymptom;

import repertory.datastructures.Source;
import repertory.remedy.Remedy;

/*
 * Holds the remedy of a remedy/symptom combination along with
 * its grade and sources
 */
public final class SelectedRemSymptom implements Comparable<SelectedRemSymptom> {

	/*
	 * Remedy grade from 0 to 1 range
	 */
	public double	RemGrade;

	/*
	 * Remedy grade string to be displayed
	 */
	public String	displayGrade;

	/*
	 * Number of symptom sources for this remedy symptom combination
	 */
	public byte		symptomSourceCnt	= 0;

	/*
	 * The remedy
	 */
	public Remedy	remedy;

	/*
	 * Source information
	 */
	public Source[]	sources;

	/*
	 * Default constructor
	 */
	public SelectedRemSymptom() {
		remedy = new Remedy();
	}

	@Override
	public int compareTo( SelectedRemSymptom s ) {
		Remedy r = s.remedy;
		if( r == null ) return 0;
		// Entries whose remedy SC is null sort before those that have one.
		if( remedy.getRemSC() == null ) return r.getRemSC() == null ? 0 : -1;
		if( r.getRemSC() == null ) return 1;
		return remedy.getRemSC().compareTo( r.getRemSC() );
	}

}
