/*
 * Checks RepertorizationGrade ordering and its accessors. Each ordering case pairs grades with
 * differing display strings, so it shows that compareTo reads only the numeric grade.
 */
package common.datastructures;

import junit.framework.Assert;

import org.junit.Test;

public class RepertorizationGradeTest {

    @Test
    public void compareTo_Equals_ReturnsZero() {
        // The display strings differ ("1" against "2"), yet the result is zero because only the
        // equal grades of 1 are compared.
        Assert.assertEquals(0, new RepertorizationGrade(1d, "1").compareTo(new RepertorizationGrade(1d, "2")));
    }

    @Test
    public void compareTo_LeftHigher_ReturnsPositive() {
        // Relies on the result being Double.compare's 1 rather than any positive value.
        Assert.assertEquals(1, new RepertorizationGrade(2d, "1").compareTo(new RepertorizationGrade(1d, "2")));
    }
    
    @Test
    public void compareTo_LeftLower_ReturnsNegative() {
        // Relies on the result being Double.compare's -1 rather than any negative value.
        Assert.assertEquals(-1, new RepertorizationGrade(2d, "1").compareTo(new RepertorizationGrade(4d, "2")));
    }

    @Test
    public void compareTo_Null_ReturnsZero() {
        // A null argument counts as equal rather than throwing.
        Assert.assertEquals(0, new RepertorizationGrade(2d, "1").compareTo(null));
    }
    
    @Test
    public void getters_setters() {
        // The setters overwrite both constructor values, so the assertions cannot pass on the
        // initial state.
        RepertorizationGrade grade = new RepertorizationGrade(1d, "1");
        grade.setDisplayGrade("2");
        grade.setGrade(2d);
        Assert.assertEquals(2d, grade.getGrade());
        Assert.assertEquals("2", grade.getDisplayGrade());
    }
}
