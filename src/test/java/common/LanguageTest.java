package common;

import static org.junit.Assert.assertEquals;

import common.utils.FileUtils;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LanguageTest {

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@After
	public void english() {
		Language.initInstance("");
	}

	@Test
	public void languageFileReplacesTexts() throws Exception {
		final String file = folder.getRoot().getAbsolutePath() + File.separator + "deutsch";
		FileUtils.WriteFile(file, "<RIGHT_TO_LEFT_ALIGNMENT>\nJa\nAbbrechen\n", true);
		Language.initInstance(file);
		assertEquals("Ja", Language.getInstance().getText(0));
		assertEquals("Abbrechen", Language.getInstance().getText(1));
		assertEquals("Remedy name", Language.getInstance().getText(2));
	}
}
