package prescriber.datastructures;

/** This is data for the highlight of a symptom */
public final class HighlightData 
{
	/**
	 * Immutable holder; both fields are set once in the constructor and only read afterwards.
	 */
	private final String remsc;
	private final byte grade;
	
	public HighlightData(String remSc,byte grade) 
	{
		remsc = remSc; 
		this.grade = grade;
	}
	
	public byte getGrade()
	{
		return(grade);
	}
	
	public String getRemsc()
	{
		return(remsc);
	}
}
