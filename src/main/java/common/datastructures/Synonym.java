package common.datastructures;

import java.util.ArrayList;

/**
 * POJO which stores a single synonymn trigger and an array of synonyms.
 * 
 * Class is not thread safe.  Use with caution.
 * 
 *
 */
public final class Synonym {
	private String trigger;
	private ArrayList<String> synonyms;

	public Synonym()
	{
		
	}
		
	/**
	 * @return the trigger or <code>null</code> if none is set.  
	 */
	public String getTrigger()
	{
		// Calling toString on a String returns that same string, so the only thing this line adds
		// is passing null through.
		return this.trigger == null ? null : this.trigger.toString();
	}
	
	/**
	 * @return the synonyms associated with this trigger
	 */
	public String[] getSynonyms()
	{
		// If synonyms was never set, an empty array is returned, never null.
		if(this.synonyms == null)
		{
			return new String[0];
		}
		else
		{
			// Builds a new array, so changes the caller makes to it do not reach the stored list.
			String[] result = new String[this.synonyms.size()];
			for(int x = 0; x < this.synonyms.size(); x++)
			{
				result[x] = this.synonyms.get(x);
			}
			return result;
		}
	}
	
	/**
	 * Sets the synonyms associated with this instance trigger
	 * @param synonyms the array of synonyms to set
	 */
	public void setSynonyms(final String[] synonyms)
	{
		// Replaces any earlier list. A null argument throws NullPointerException here, after the
		// old list has already been discarded.
		this.synonyms = new ArrayList<String>();
		for(String synonym : synonyms)
		{
			this.synonyms.add(synonym);
		}
	}
	
	public void setTrigger(final String trigger)
	{
		this.trigger = trigger;
	}
	
}
