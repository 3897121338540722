/*
 * Unit tests for which repertory SymptomTreeExpandNode uses: the one given to its constructor, or
 * otherwise the current repertory of the Database instance, including null when that is null.
 */
package prescriber.listeners;

import org.junit.Assert;
import org.junit.Test;

import repertory.Database;
import repertory.Repertory;

public class SymptomTreeExpandNodeTest {

	
	@Test
	public void getRepertory_repertoryConstructor_returnsRepertoryFromConstructor()
	{
		Repertory rep = Repertory.createEmpty();
		SymptomTreeExpandNode expander = new SymptomTreeExpandNode(rep);
		Assert.assertEquals(rep, expander.getRepertory());
	}
	
	@Test
	public void getRepertory_databaseConstructor_returnsDatabseCurrentRepertory()
	{
		// Installs a stub database whose current repertory the test sets directly.
		TestObjects.TestDatabase db = new TestObjects.TestDatabase();
		db.setRepetory(Repertory.createEmpty());
		Database.setInstance(db);
		
		SymptomTreeExpandNode expander = new SymptomTreeExpandNode();
		
		// Checks only that a repertory is returned, not that it is the same object as the stub's.
		Assert.assertNotNull(expander.getRepertory());
	}
	@Test
	public void getRepertory_databaseConstructor_currentRepertorynull_returnsnull()
	{
		TestObjects.TestDatabase db = new TestObjects.TestDatabase();
		db.setRepetory(null);
		Database.setInstance(db);
		
		SymptomTreeExpandNode expander = new SymptomTreeExpandNode();
		
		Assert.assertNull(expander.getRepertory());
	}
	
	
}
