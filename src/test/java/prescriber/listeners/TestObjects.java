/*
 * Test doubles for this package: a Database whose current repertory starts as an empty repertory
 * and can be replaced, including with null, through setRepetory.
 */
package prescriber.listeners;

import repertory.Database;
import repertory.Repertory;

public class TestObjects {

	static class TestDatabase extends Database {

		private Repertory currentRepertory;
		
		public TestDatabase()
		{
			this.currentRepertory = Repertory.createEmpty();
		}
		
		public void setRepetory(Repertory rep)
		{
			this.currentRepertory = rep;
		}
		
		@Override
		public Repertory getCurrentRepertory() {

			return this.currentRepertory;
		}
	}
}
