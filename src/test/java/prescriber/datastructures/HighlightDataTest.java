/*
 * Checks that HighlightData hands back the same remedy string and byte grade it was constructed
 * with.
 */
package prescriber.datastructures;

import org.junit.Assert;
import org.junit.Test;

public class HighlightDataTest {
    @Test
    public void gettersSetters()
    {
	prescriber.datastructures.HighlightData h = new prescriber.datastructures.HighlightData("a", (byte) 1);
	Assert.assertEquals("a", h.getRemsc());
	// The byte grade widens to long, so it is compared with 1L.
	Assert.assertEquals(1L, h.getGrade());
    }
}
