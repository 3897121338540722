package repertory;

import common.Passwords;
import common.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/**
 * Test helper: lays out an install folder with the sample repertory (src/test/resources/repertory/sample.txt),
 * built into its binary files by the program's own writers under {@link #PASSWORD}.
 */
public final class SampleData {

	public static final String PASSWORD            = "Ksample-test-password";
	public static final String REPERTORY_NAME      = "Sample Repertory";
	public static final String REPERTORY_LIST_FILE = "repertories.txt";
	public static final String MM_LIST_FILE        = "materiamedica.txt";
	public static final String DESCRIPTOR          = "repertories" + File.separator + "sample.rd";

	private SampleData() {
	}

	/**
	 * Puts {@link #PASSWORD} into common.Passwords, points prescriber.home at the folder and writes the
	 * install folder: repertory list file, empty materia medica list file, synonyms, languages/ and the
	 * sample repertory under repertories/.
	 *
	 * @return the install folder with a trailing separator (what Database.init takes)
	 */
	public static String createInstallFolder(final File folder) throws Exception {
		Passwords.setPasswords(Arrays.asList(PASSWORD));
		final String home = folder.getAbsolutePath() + File.separator;
		System.setProperty("prescriber.home", home);
		new File(home + "repertories").mkdirs();
		new File(home + "languages").mkdirs();
		copy("synonyms", home + "synonyms");
		buildRepertory(home + DESCRIPTOR);
		FileUtils.WriteFile(home + REPERTORY_LIST_FILE, "<repertory>\n\t<file_name>$INSTALL_DIR$/repertories/sample.rd</file_name>\n</repertory>\n", true);
		FileUtils.WriteFile(home + MM_LIST_FILE, "", true);
		return home;
	}

	/** Imports sample.txt and writes the descriptor and data files next to {@code descriptor}. */
	public static void buildRepertory(final String descriptor) throws Exception {
		final String base = FileUtils.ExtractFilePathWithoutExtension(descriptor);
		copy("sample.txt", base + "_import.txt");
		final Repertory r = Repertory.importText(base + "_import.txt", descriptor, null);
		new File(base + "_import.txt").delete();
		r.setPassword(PASSWORD);
		r.save(descriptor, null, PASSWORD);
	}

	private static void copy(final String resource, final String target) throws Exception {
		try (InputStream in = SampleData.class.getResourceAsStream("/repertory/" + resource)) {
			Files.copy(in, new File(target).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
