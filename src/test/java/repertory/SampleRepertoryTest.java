/*
 * Checks the sample repertory that SampleData installs, loaded once through Database.init as at
 * program start, and then the save and reload paths on private copies. start() fills the static
 * home, db and rep fields before any test runs, and every test reads them. Tests that edit or save
 * work on a repertory that loadCopy builds in a fresh temporary folder, so the shared repertory
 * stays as it was loaded. noLoadWithoutPassword replaces the passwords and the Database singleton,
 * and puts both back in a finally block. Rubric indices from id() are used on the copies too,
 * which works only because a copy and its saves keep the same indices.
 */
package repertory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import common.Configuration;
import common.Constants;
import common.Passwords;
import common.utils.FileUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import repertory.datastructures.ReversedSymptomItem;
import repertory.datastructures.UndoRecord;
import repertory.remSymptom.RemSymptom;
import repertory.remSymptom.RemSymptomManager;
import repertory.remSymptom.SelectedRemSymptom;
import repertory.symptom.SearchSymptom;
import repertory.symptom.SelectedSymptomItem;
import repertory.symptom.Symptom;
import repertory.symptom.SymptomManager;
import repertory.symptomSource.SymptomSourceResult;

/**
 * The sample repertory loaded at start through Database.init, as the program does.
 */
public class SampleRepertoryTest {

	/**
	 * Created before start() runs and deleted after the last test; every install folder and copy
	 * lives under it.
	 */
	@ClassRule
	public static final TemporaryFolder folder = new TemporaryFolder();

	private static String    home;
	private static Database  db;
	private static Repertory rep;

	@BeforeClass
	public static void start() throws Exception {
		// The returned path is joined directly with file names below, so it has to end with a
		// separator.
		home = SampleData.createInstallFolder(folder.getRoot());
		Configuration.init(home);
		Database.init(home + SampleData.REPERTORY_LIST_FILE, home + SampleData.MM_LIST_FILE, home, null);
		// Database.init loads the listed repertories, and getInstance returns the database it
		// built; the sample repertory is then fetched by name.
		db = Database.getInstance();
		rep = db.getRepertory(SampleData.REPERTORY_NAME);
	}

	/**
	 * Looks the name up in the shared repertory; copies give the same index, as savedEditReloads
	 * checks after a reload.
	 */
	private static int id(final String rubric) {
		return rep.getSymptomManager().GetSymptomIndex(rubric);
	}

	/**
	 * A sorted set makes the comparisons independent of list order, and null entries in a symptom
	 * list are skipped.
	 */
	private static TreeSet<String> names(final ArrayList<? extends Symptom> symptoms) {
		final TreeSet<String> result = new TreeSet<String>();
		for (final Symptom s : symptoms) {
			if (s != null) {
				result.add(s.getSymName());
			}
		}
		return result;
	}

	@Test
	public void loadsAtStart() {
		assertEquals(Arrays.asList(SampleData.REPERTORY_NAME), db.getRepertoryNames());
		assertTrue(rep.isOpened());
		// Opening the repertory also writes its serialized cache file into the repertories folder.
		assertTrue(new File(home + "repertories" + File.separator + "sample_ser").exists());
	}

	@Test
	public void noLoadWithoutPassword() throws Exception {
		// A second install folder keeps the shared one untouched by this load.
		final String other = SampleData.createInstallFolder(folder.newFolder());
		// With no passwords, the repertory in the list is not opened, so the database ends up with
		// none.
		Passwords.setPasswords(Collections.<String>emptyList());
		try {
			Database.init(other + SampleData.REPERTORY_LIST_FILE, other + SampleData.MM_LIST_FILE, other, null);
			assertEquals(0, Database.getInstance().getRepertoryCount());
		} finally {
			Passwords.setPasswords(Arrays.asList(SampleData.PASSWORD));
			Database.setInstance(db);
		}
	}

	@Test
	public void rubricTree() {
		// A parent index of -1 asks for the top-level rubrics.
		assertEquals(new TreeSet<String>(Arrays.asList("Head", "Mind")), names(rep.getSymptomManager().GetSymptomChildren(-1)));
		final ArrayList<Symptom> pain = rep.getSymptomManager().GetSymptomChildren(id("Head, pain"));
		assertEquals(new TreeSet<String>(Arrays.asList("Head, pain, left side", "Head, pain, right side", "Head, pain, throbbing")), names(pain));
		assertEquals("worse from light", rep.getSymptomManager().GetSymptomComment(id("Head, pain")));
		assertEquals(id("Mind, anxiety"), rep.getSymptomReferenceManager().GetSymptomReferences(id("Mind, fear"))[0]);
	}

	@Test
	public void remediesAndGrades() {
		final TreeSet<String> grades = new TreeSet<String>();
		for (final SelectedRemSymptom s : rep.getRemSymptomManager().GetRemedySymptom("Head, pain")) {
			// The expected relative grades are the display grade divided by 3: Acon. has 3/3 = 1.0
			// and Bell. has 2/3 ≈ 0.667.
			grades.add(s.remedy.getRemSC() + " " + s.displayGrade + " " + s.RemGrade);
		}
		assertEquals(new TreeSet<String>(Arrays.asList("Acon. 3 1.0", "Bell. 2 0.6666666666666666")), grades);
		// "Mind, fear" has no remedies of its own: its single cross-reference gives those of "Mind, anxiety"
		assertEquals(2, rep.getRemSymptomManager().GetRemedySymptom("Mind, fear").size());
	}

	@Test
	public void search() {
		// Only rubrics whose own names contain the word are found; "Mind, fear" is not, although
		// it refers to "Mind, anxiety".
		assertEquals(new TreeSet<String>(Arrays.asList("Mind, anxiety", "Mind, anxiety, night")), names(db.searchRepertory("anxiety", 0, true)));
	}

	@Test
	public void reversedMateriaMedica() {
		final TreeSet<String> rubrics = new TreeSet<String>();
		// The rubrics expected for Belladonna carry only grades 2 and 3.
		for (final ReversedSymptomItem item : rep.readRevMM_PRO(rep.getRemedyIndex("Belladonna"), (byte) 2, -1, null, false)) {
			rubrics.add(rep.getSymptomManager().GetSymptomName(item.symid) + " " + item.grade);
		}
		assertEquals(new TreeSet<String>(Arrays.asList("Head, pain 2", "Head, pain, left side 3", "Head, pain, throbbing 2")), rubrics);
	}

	@Test
	public void symptomSources() {
		// The first remedy of this rubric is Aconitum, and its first source prints as author and
		// work.
		final SelectedRemSymptom acon = rep.getRemSymptomManager().GetRemedySymptom("Mind, anxiety, night").get(0);
		assertEquals("Samuel Hahnemann - Materia Medica Pura", acon.sources[0].toString());
		final SelectedSymptomItem item = new SelectedSymptomItem(rep);
		item.sym_id = id("Mind, anxiety, night");
		item.sym_name = "Mind, anxiety, night";
		item.remsymptoms = rep.getRemSymptomManager().GetRemedySymptom(item.sym_id);
		// The item is put into the repertorization before the sources are combined; the test
		// expects null from the add.
		assertNull(db.getFileManager().AddItemToRepertorization(null, item, new int[] { 0 }, false, false));
		final ArrayList<SymptomSourceResult> result = new ArrayList<SymptomSourceResult>();
		// The return value is the number of combinations found, and the result list is filled with
		// them.
		assertEquals(1, db.getSymptomSourceCombinations("Aconitum napellus", null, new int[] { 0 }, result));
		assertEquals("Samuel Hahnemann", result.get(0).getSymptomSource().getSource().getAuthor());
		assertEquals("Materia Medica Pura", result.get(0).getSymptomSource().getSource().getWork());
		assertFalse(result.get(0).getSymptomSource().getText().isEmpty());
	}

	@Test
	public void undoRecord() {
		// Built with no repertory, which setRepertory supplies afterwards.
		final SelectedSymptomItem item = new SelectedSymptomItem(null);
		item.sym_id = id("Head, pain, left side");
		item.sym_name = "Head, pain, left side";
		item.setRepertory(rep);
		item.remsymptoms = rep.getRemSymptomManager().GetRemedySymptom(item.sym_id);
		final UndoRecord record = new UndoRecord(1);
		// A deep copy goes into the record, so the grade change and the clearing below must not
		// reach it.
		record.getItems().add(item.DeepCopy());
		item.symptom_grade = Constants.SYMPTOM_GRADE_INDEX_ESSENTIAL;
		item.remsymptoms.clear();
		// The items still compare equal after the grade and the remedy list changed, so equals
		// does not compare those two fields.
		assertEquals(item, record.getItems().get(0));
		assertEquals(Constants.SYMPTOM_GRADE_INDEX_AVERAGE, record.getItems().get(0).symptom_grade);
		assertEquals(1, record.getItems().get(0).remsymptoms.size());
	}

	private static Repertory loadCopy(final String extraDescriptorText) throws Exception {
		// Each copy gets its own new folder, so saving it never touches the shared install.
		final String descriptor = folder.newFolder().getAbsolutePath() + File.separator + "copy.rd";
		SampleData.buildRepertory(descriptor);
		FileUtils.WriteFile(descriptor, extraDescriptorText, false);
		// Loaded with the same passwords that opened the shared repertory.
		return Repertory.createFromDescriptorFile(descriptor, Passwords.getPasswords());
	}

	@Test
	public void descriptorSynonymsAreRead() throws Exception {
		// The trailing comma leaves no empty synonym; only the one name is kept.
		assertEquals(Arrays.asList("cephalalgia"), loadCopy("<synonyms>cephalalgia,</synonyms>\n").getSynonymsInEverySymptom());
	}

	@Test
	public void savedEditReloads() throws Exception {
		final Repertory copy = loadCopy("");
		final int fear = copy.getSymptomManager().GetSymptomIndex("Mind, fear");
		copy.getSymptomManager().SetSymptomComment(fear, "since a fright");
		// Changing a comment marks the repertory as changed; an empty list from save is the
		// expected outcome.
		assertTrue(copy.isRepertoryChanged());
		assertEquals(Collections.emptyList(), copy.save(null, null, null));
		final Repertory reloaded = Repertory.createFromDescriptorFile(copy.getDescriptorFilaName(), Passwords.getPasswords());
		assertEquals("since a fright", reloaded.getSymptomManager().GetSymptomComment(fear));
		// The rubric keeps its index after the save, which is what lets id() serve for copies.
		assertEquals(id("Head, pain, throbbing"), reloaded.getSymptomManager().GetSymptomIndex("Head, pain, throbbing"));
	}

	@Test
	public void aDeletedContentParentLeavesTheRepertoryToOpen() throws Exception {
		final Repertory copy = loadCopy("");
		// "Mind, fear" draws its content from "Mind, anxiety", which is deleted here
		assertTrue(copy.getSymptomManager().DeleteSymptom("Mind, anxiety"));
		assertEquals(Collections.emptyList(), copy.save(null, null, null));
		final Repertory reloaded = Repertory.createFromDescriptorFile(copy.getDescriptorFilaName(), Passwords.getPasswords());
		// The referring rubric still loads at its old index after the rubric it drew from is gone.
		assertEquals("Mind, fear", reloaded.getSymptomManager().GetSymptomName(id("Mind, fear")));
	}

	@Test
	public void saveAsLeavesTheOriginalAndTheCopyLoadsTheChanges() throws Exception {
		final Repertory original = loadCopy("");
		final SymptomManager sm = original.getSymptomManager();
		sm.SetSymptomComment(sm.GetSymptomIndex("Mind, fear"), "since a fright");
		// Deleting "Mind" removes only that rubric: the saved file below still has "Mind, fear"
		// and the children of "Mind, anxiety".
		assertTrue(sm.DeleteSymptom("Mind"));
		assertTrue(sm.AddSymptom("Mind, anxiety, morning"));
		final String other = FileUtils.GetDirectory(original.getDescriptorFilaName()) + "other.rd";
		// Saving to another descriptor writes the changes there; the original files must still
		// match the shared repertory.
		assertEquals(Collections.emptyList(), original.save(other, null, null));

		final Repertory reloaded = Repertory.createFromDescriptorFile(original.getDescriptorFilaName(), Passwords.getPasswords());
		assertEquals(names(rep.getSymptomManager().GetSymptoms()), names(reloaded.getSymptomManager().GetSymptoms()));
		assertEquals(rep.getSymptomManager().GetMainSymptoms().size(), reloaded.getSymptomManager().GetMainSymptoms().size());
		final SymptomManager saved = Repertory.createFromDescriptorFile(other, Passwords.getPasswords()).getSymptomManager();
		assertEquals(names(sm.GetSymptoms()), names(saved.GetSymptoms()));
		assertEquals("since a fright", saved.GetSymptomComment(saved.GetSymptomIndex("Mind, fear")));
		assertTrue(names(saved.GetSymptomChildren(saved.GetSymptomIndex("Mind, anxiety"))).contains("Mind, anxiety, morning"));
	}

	@Test
	public void saveDropsTheStaleCache() throws Exception {
		final Repertory copy = loadCopy("");
		assertTrue(copy.getSerializedFileName().exists());
		copy.save(null, null, null);
		// Save removes the serialized cache, so the next load cannot read a cache older than the
		// saved files.
		assertFalse(copy.getSerializedFileName().exists());
	}

	@Test
	public void remedyEditsOnACrossReferencedSymptomKeepToItsOwnRecord() throws Exception {
		final Repertory copy = loadCopy("");
		final RemSymptomManager rm = copy.getRemSymptomManager();
		final int left = id("Head, pain, left side");
		// "Mind, fear" shows the remedies of "Mind, anxiety": deleting one through it stores none of them as its own
		rm.DeleteRemedyAddition(id("Mind, fear"), 2);
		// once "Head, pain, left side" draws content from "Head, pain", its own grade change and a second remedy are kept
		copy.getSymptomReferenceManager().AddSymptomReference(left, id("Head, pain"), (byte) 3);
		// Remedy 1 drops to grade 1 in the rubric's own record, and remedy 3 is added after it;
		// the reload checks both at items 0 and 1.
		rm.SetRemedyGrade(left, (short) 1, (byte) 1);
		rm.AddRemedyAddition(left, (short) 3, (byte) 2, null, true);
		assertEquals(Collections.emptyList(), copy.save(null, null, null));
		final Repertory reloaded = Repertory.createFromDescriptorFile(copy.getDescriptorFilaName(), Passwords.getPasswords());
		assertEquals(2, reloaded.getRemSymptomManager().GetRemedySymptom("Mind, fear").size());
		final RemSymptom own = reloaded.getRemSymptomManager().GetRemSymptom(left, false, true);
		assertEquals(1, own.items.get(0).rem_grade);
		assertEquals(3, own.items.get(1).rem_id);
	}

	@Test
	public void mergedRemediesAreCopies() {
		final RemSymptom parent = rep.getRemSymptomManager().GetRemSymptom(id("Head, pain"), false, true);
		// Changing the merged result must leave the parent at grade 3, because the merge copies
		// the items.
		RemSymptomManager.mergeRemSymptoms(new RemSymptom(), parent).items.get(0).rem_grade = 1;
		assertEquals(3, parent.items.get(0).rem_grade);
	}

	@Test
	public void remedyTextFile() throws Exception {
		final Repertory copy = loadCopy("");
		final RemSymptomManager rm = copy.getRemSymptomManager();
		final String file = copy.getDirectory() + copy.getRemSymptomFileName();
		// a symptom with no remedy record yet gets no line
		assertTrue(copy.getSymptomManager().AddSymptom("Head, pain, dull"));
		// The new rubric has no remedy record, so the saved file gets no line for it.
		assertTrue(rm.SaveRemSymptomsToFile(file));
		// a blank and an unreadable line are skipped, the lines after them load, and a loaded record can be edited
		FileUtils.WriteFile(file, "1:0#3;\n\nx\n2:3#1;\n", true);
		// Rereads the file, skipping the blank line and the "x" line and loading the lines after
		// them.
		rm.ReadRemSymptoms();
		final int left = id("Head, pain, left side");
		rm.SetRemedyGrade(left, (short) 3, (byte) 2);
		// The edit lands on the first item of the loaded record.
		assertEquals(2, rm.GetRemSymptom(left, false, true).items.get(0).rem_grade);
	}

	@Test
	public void renameLeavesSymptomsThatOnlyShareTheNamesStart() throws Exception {
		final SymptomManager sm = loadCopy("").getSymptomManager();
		// renaming "Head, pain" with its children leaves "Head, painless" as it is
		assertTrue(sm.AddSymptom("Head, painless"));
		// The true flag also renames the children, so "left side" moves under "Head, ache", while
		// "Head, painless" only shares the start of the name and stays.
		assertTrue(sm.RenameSymptom("Head, pain", "Head, ache", true));
		assertTrue(sm.GetSymptomIndex("Head, ache, left side") != -1);
		assertTrue(sm.GetSymptomIndex("Head, painless") != -1);
		// a name that is not there is refused and has no additions
		assertFalse(sm.RenameSymptom("Head, pain", "Head, sore", true));
		assertEquals(0, sm.GetRemedyAdditions("Head, pain"));
	}

	@Test
	public void lookupByNameBeforeLoadingLeavesTheLoadToBeDone() throws Exception {
		final Repertory copy = loadCopy("");
		final SymptomManager sm = copy.getSymptomManager();
		assertTrue(sm.DeleteSymptom("Head, pain, right side"));
		// Saving after the delete leaves an empty slot in the symptom file.
		copy.save(null, null, null);
		// a lookup by name with nothing loaded scans the file past its empty slot; the full load after it still loads
		sm.removeAllSymptoms();
		assertEquals(id("Mind"), sm.GetSymptomIndex("Mind"));
		// The full load after that scan must still fill every rubric.
		sm.ReadSymptoms_PROENC(true, null);
		assertEquals("Mind", sm.GetSymptomName(id("Mind")));
	}

	@Test
	public void readSymptomsReadsSavedAndOldFiles() throws Exception {
		final Repertory copy = loadCopy("");
		final SymptomManager sm = copy.getSymptomManager();
		// the file as the program saves it
		sm.ReadSymptoms(false);
		assertEquals("Head, pain", sm.GetSymptomName(id("Head, pain")));
		// an old format file, found by name: a count, then per slot the additions, the name length and the name's bytes
		final DataOutputStream out = new DataOutputStream(new FileOutputStream(copy.getDirectory() + copy.getSymptomFileName()));
		out.writeInt(1);
		out.writeShort(0);
		out.writeShort(4);
		out.writeBytes("Back");
		out.close();
		sm.ReadSymptoms(false);
		// The single rubric from the old-format file is found at index 0.
		assertEquals(0, sm.GetSymptomIndex("Back"));
	}
}
