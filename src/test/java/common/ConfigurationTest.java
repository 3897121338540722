/*
 * Tests Configuration.init against a temporary folder: a value set on one instance must survive a
 * reload, and init must still return an instance when no directory is given.
 */
package common;

import java.io.File;
import java.util.Random;

import junit.framework.Assert;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigurationTest {
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void settingsSavedAndReadBack()
	{
		// The trailing separator matters because init and save join the directory and file name by
		// plain concatenation.
		final String dir = folder.getRoot().getAbsolutePath() + File.separator;
		// The setter calls save itself, so the second init reads the value back from the file.
		Configuration.init(dir).SetDefaultRepertoryName("Sample Repertory");
		Assert.assertEquals("Sample Repertory", Configuration.init(dir).GetDefaultRepertoryName());
	}

	private Configuration createRandomConfiguration()
	{
		final Random rand = new Random();
		final Configuration config = new Configuration();
		config.setAdvancedPreferences(rand.nextBoolean());
		config.SetAutomaticSaving(rand.nextBoolean());
		config.setBookViewFontSize(rand.nextInt());
		config.setDateFormat(String.valueOf(rand.nextInt()));
		config.SetDefaultRemedyRelationsName(String.valueOf(rand.nextInt()));
		config.SetDefaultRepertoryName(String.valueOf(rand.nextInt()));
		
		return config;
	}
	
	@Test
	public void read_Exception_ReturnsInitializedInstance()
	{
		// Any read failure inside init falls back to a fresh Configuration, so a non-null result
		// is expected.
		final Configuration config = Configuration.init(null);
		Assert.assertNotNull(config);
	}
}
