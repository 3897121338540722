package common.datastructures;

public class RepertorizationGrade implements Comparable<RepertorizationGrade> {
	/**
	 * -1.0 is a float literal widened to double; it matters only until the constructor overwrites
	 * it.
	 */
	private double grade=-1.0f;
	private String displayGrade="";
	public RepertorizationGrade(double aGrade, String aDisplayGrade){
	    grade=aGrade;
	    displayGrade=aDisplayGrade;
	}
    public String getDisplayGrade() {
        return displayGrade;
    }
    public void setDisplayGrade(String displayGrade) {
        this.displayGrade = displayGrade;
    }
    public double getGrade() {
        return grade;
    }
    public void setGrade(double grade) {
        this.grade = grade;
    }
    
    public int compareTo(RepertorizationGrade o) {
        if (o==null){
            // A null argument is treated as equal rather than throwing.
            return 0;
        }
        // Orders by grade value, so grades less than 1 apart still compare as different; for
        // example, 2.7 against 2.0 gives a positive result.
        return Double.compare(grade, o.grade);
    }


}
