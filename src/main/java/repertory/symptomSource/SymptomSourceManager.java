/*
 * Holds every SymptomSource of one Repertory in a single list and moves it between memory and
 * disk: readSymptomSources loads a binary file that saveSymptomSources writes, and
 * restoreSymptomSources loads a line-based text form. Each loader empties the list before filling
 * it, so earlier entries are lost. Remedy, source and symptom ids are turned into objects through
 * the Repertory while loading, not when queried. The query methods pick records by remedy id and
 * test each record's positive and negative symptoms against requested ids widened through the
 * repertory's getSymptomContentParents lookup.
 */
package repertory.symptomSource;

import com.tallavel.maps.compressed.StringArrayList;

import common.utils.FileUtils;
import common.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.tallavel.log.Log;
import org.tallavel.log.LogConstants;

import repertory.Repertory;
import repertory.symptom.Symptom;

public class SymptomSourceManager implements Serializable {

  private static final long serialVersionUID = 1L;
  /**
   * Insertion order is kept, and it is the order of saved records and of query results; entries
   * may be null, and each query method that walks the list skips them.
   */
  private ArrayList<SymptomSource> symptom_sources = new ArrayList<SymptomSource>();
  /**
   * Supplies the file names, the id-to-object lookups used by the loaders and the content-parent
   * ids used by the queries.
   */
  private Repertory repertory = null;

  public SymptomSourceManager(Repertory repertory) {
    this.repertory = repertory;
  }

  public void readSymptomSources() {
    // A new list replaces the old one before the existence check, so a missing file leaves the
    // manager empty rather than keeping earlier records.
    symptom_sources = new ArrayList<SymptomSource>();
    FileInputStream file_input = null;
    DataInputStream data_in = null;
    try {
      File f = new File(repertory.getSymptomSourceFileName());
      if (!f.exists())
        return;

      file_input = new FileInputStream(f);
      data_in = new DataInputStream(file_input);
      // Layout per record: short id, short source id, short remedy id, UTF text, then an
      // unsigned-byte count followed by that many int positive symptom ids, then a second count
      // and the int negative ids.
      int symsize = data_in.readInt();
      for (int x = 0; x < symsize; x++) {
        short id = data_in.readShort();
        // An id of -1 produces no SymptomSource for this iteration.
        if (id == -1) {
          continue;
        }
        short sourceId = data_in.readShort();
        short remId = data_in.readShort();
        String text = null;
        try {
          text = data_in.readUTF();
        } catch (Exception ex) {
          System.out.println(x);
          ex.printStackTrace();
        }
        // The count is read as an unsigned byte, so stored lengths from 0 to 255 read back as
        // written.
        int len = data_in.readUnsignedByte();
        ArrayList<Integer> syms = new ArrayList<Integer>();
        for (int y = 0; y < len; y++) {
          syms.add(data_in.readInt());
        }
        len = data_in.readUnsignedByte();
        ArrayList<Integer> negativeSyms = new ArrayList<Integer>();
        for (int y = 0; y < len; y++) {
          negativeSyms.add(data_in.readInt());
        }
        // Remedy, source and symptoms are looked up through the repertory here, so the stored
        // record holds objects rather than ids.
        SymptomSource ss = new SymptomSource(repertory);
        ss.setId(id);
        ss.setRemedy(repertory.getRemedy(remId));
        ss.setSource(repertory.getSource(sourceId));

        ss.setText(text);
        Symptom[] sms = new Symptom[syms.size()];
        for (int y = 0; y < syms.size(); y++) {
          sms[y] = repertory.getSymptomManager().GetSymptom(syms.get(y));
        }
        ss.setSymptoms(sms);

        sms = new Symptom[negativeSyms.size()];
        for (int y = 0; y < negativeSyms.size(); y++) {
          sms[y] = repertory.getSymptomManager().GetSymptom(negativeSyms.get(y));
        }
        ss.setNegativeSymptoms(sms);
        // Each record is appended as soon as it is built, so after an IOException the list keeps
        // the records read before it.
        this.symptom_sources.add(ss);
      }
    } catch (IOException e) {
      Log.writeException(e);
    } finally {
      // Closing the DataInputStream also closes the FileInputStream under it; the second close is
      // still attempted on its own.
      try {
        if (data_in != null)
          data_in.close();
      } catch (Exception e) {
      }
      try {
        if (file_input != null)
          file_input.close();
      } catch (Exception e) {
        Log.writeException(e);
      }
    }
  }

  public void restoreSymptomSources(String fileName) {
    // Clearing first means a parse failure part way through leaves only the records from the lines
    // before it.
    symptom_sources.clear();
    try {

      StringArrayList data = FileUtils.ReadFile(fileName);
      for (int x = 0; x < data.size(); x++) {
        // Fields are id, source id, remedy id, text, then optional comma-separated positive and
        // negative symptom ids; a line split into five fields sets positives only, and one split
        // into six sets both.
        String temp[] = StringUtils.splitString(data.get(x), "<@@@@>");
        SymptomSource ss = new SymptomSource(this.repertory);
        ss.setId(Short.parseShort(temp[0]));
        ss.setSource(repertory.getSource(Short.parseShort(temp[1])));
        ss.setRemedy(repertory.getRemedy(Short.parseShort(temp[2])));
        ss.setText(temp[3]);
        if (temp.length >= 5) {
          String positive[] = StringUtils.splitString(temp[4], ",");
          ss.setSymptoms(new Symptom[positive.length]);
          for (int y = 0; y < positive.length; y++) {
            ss.getSymptoms()[y] = repertory.getSymptomManager().GetSymptom(Integer.parseInt(positive[y]));
          }
        }
        if (temp.length == 6) {
          String negative[] = StringUtils.splitString(temp[5], ",");
          ss.setNegativeSymptoms(new Symptom[negative.length]);
          for (int y = 0; y < negative.length; y++) {
            ss.getNegativeSymptoms()[y] = repertory.getSymptomManager().GetSymptom(Integer.parseInt(negative[y]));
          }
        }
        this.symptom_sources.add(ss);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void saveSymptomSources(String fileName) {
    FileOutputStream file_output = null;
    DataOutputStream data_out = null;
    try {
      // Without a name, the file is the descriptor file's path without its extension plus the
      // suffix _ss.
      if (fileName == null) {
        String main_file = FileUtils.ExtractFilePathWithoutExtension(repertory.getDescriptorFilaName());
        fileName = main_file + "_ss";
      }
      File f = new File(fileName);
      // delete also returns false when the file does not exist yet, which logs the error but still
      // goes on to write.
      if (!f.delete())
        Log.writeError(LogConstants.ERRORS.FILE_CANNOT_DELETE, fileName);

      file_output = new FileOutputStream(f);
      data_out = new DataOutputStream(file_output);

      // The record count comes first, as readSymptomSources reads it before the loop.
      data_out.writeInt(symptom_sources.size());

      for (int x = 0; x < symptom_sources.size(); x++) {
        if (symptom_sources.get(x) == null)
          continue;

        data_out.writeShort(symptom_sources.get(x).getId());
        data_out.writeShort(symptom_sources.get(x).getSource().getId());
        data_out.writeShort(symptom_sources.get(x).getRemedy().id);
        // writeUTF throws for text longer than 65535 encoded bytes; that IOException is logged and
        // ends the write at this record.
        data_out.writeUTF(symptom_sources.get(x).getText());
        // writeByte keeps only the low eight bits of the length, which readSymptomSources reads
        // back as an unsigned byte.
        data_out.writeByte(symptom_sources.get(x).getSymptoms().length);
        for (int y = 0; y < symptom_sources.get(x).getSymptoms().length; y++) {
          data_out.writeInt(symptom_sources.get(x).getSymptoms()[y].getId());
        }
        data_out.writeByte(symptom_sources.get(x).getNegativeSymptoms().length);
        for (int y = 0; y < symptom_sources.get(x).getNegativeSymptoms().length; y++) {
          data_out.writeInt(symptom_sources.get(x).getNegativeSymptoms()[y].getId());
        }
      }

    } catch (IOException e) {
      Log.writeException(e);
    } finally {
      try {
        data_out.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        file_output.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Tallies, over every record of remedy remId, how often each positive symptom id occurs;
   * summaries appear in the order ids are first met. For two records with positives {4, 9} and
   * {9}, id 4 gets one incrementCount call and id 9 gets two.
   */
  public ArrayList<SymptomSourceSummary> getSymptomSource(short remId) {
    ArrayList<SymptomSourceSummary> summary = new ArrayList<SymptomSourceSummary>();

    for (int x = 0; x < symptom_sources.size(); x++) {
      if (symptom_sources.get(x) == null || symptom_sources.get(x).getRemedy() == null)
        continue;
      if (symptom_sources.get(x).getRemedy().id == remId) {
        for (int z = 0; z < symptom_sources.get(x).getSymptoms().length; z++) {
          boolean fnd = false;
          // Linear search over the summaries built so far, so the cost grows with distinct ids
          // times occurrences.
          for (int y = 0; y < summary.size(); y++) {
            if (summary.get(y).getID() == symptom_sources.get(x).getSymptoms()[z].getId()) {
              summary.get(y).incrementCount();
              fnd = true;
              break;
            }
          }
          if (!fnd) {
            SymptomSourceSummary sss = new SymptomSourceSummary();
            sss.incrementCount();
            sss.setID(symptom_sources.get(x).getSymptoms()[z].getId());
            summary.add(sss);
          }
        }
      }
    }

    return summary;
  }

  /**
   * Convenience form that wraps the single symptom id in a list.
   */
  public ArrayList<SymptomSourceSummary> getSymptomSource(short remId, int symptomID) {
    ArrayList<Integer> array = new ArrayList<Integer>();
    array.add(symptomID);
    return getSymptomSource(remId, array);
  }

  /**
   * A record of remedy remId passes when, for every requested id, some id from its
   * getSymptomContentParents list is among the record's positive symptoms and none is among its
   * negatives; the positives of passing records are then tallied as in the one-argument form. An
   * empty id list lets every record of the remedy pass.
   */
  public ArrayList<SymptomSourceSummary> getSymptomSource(short remId, ArrayList<Integer> symptomIDs) {
    ArrayList<SymptomSourceSummary> summary = new ArrayList<SymptomSourceSummary>();

    for (int x = 0; x < symptom_sources.size(); x++) {
      if (symptom_sources.get(x) == null || symptom_sources.get(x).getRemedy() == null)
        continue;

      if (symptom_sources.get(x).getRemedy().id == remId) {

        boolean isOK = true;
        for (int a = 0; a < symptomIDs.size(); a++) {
          ArrayList<Integer> syms = repertory.getSymptomReferenceManager().getSymptomContentParents(symptomIDs.get(a));
          boolean ok = false;

          for (int i = 0; i < syms.size(); i++) {
            // The break leaves only this inner loop; the remaining parent ids are still checked,
            // which cannot reset ok once it is true.
            for (int z = 0; z < symptom_sources.get(x).getSymptoms().length; z++) {
              if (symptom_sources.get(x).getSymptoms()[z].getId() == syms.get(i)) {
                ok = true;
                break;
              }
            }
          }
          if (!ok) {
            isOK = false;
            break;
          }
        }
        // The negative test runs only after every requested id found a positive match, so a record
        // can fail on either condition.
        if (isOK) {
          for (int a = 0; a < symptomIDs.size(); a++) {
            boolean ok = true;
            ArrayList<Integer> syms = repertory.getSymptomReferenceManager().getSymptomContentParents(symptomIDs.get(a));

            for (int i = 0; i < syms.size(); i++) {
              for (int z = 0; z < symptom_sources.get(x).getNegativeSymptoms().length; z++) {
                if (symptom_sources.get(x).getNegativeSymptoms()[z].getId() == syms.get(i)) {
                  ok = false;
                  break;
                }
              }
            }
            if (!ok) {
              isOK = false;
              break;
            }
          }
          if (!isOK)
            continue;

          for (int z = 0; z < symptom_sources.get(x).getSymptoms().length; z++) {
            boolean fnd = false;
            for (int y = 0; y < summary.size(); y++) {
              if (summary.get(y).getID() == symptom_sources.get(x).getSymptoms()[z].getId()) {
                summary.get(y).incrementCount();
                fnd = true;
                break;
              }
            }
            if (!fnd) {
              SymptomSourceSummary sss = new SymptomSourceSummary();
              sss.incrementCount();
              sss.setID(symptom_sources.get(x).getSymptoms()[z].getId());
              summary.add(sss);
            }
          }

        }
      }
    }

    return summary;
  }

  /**
   * Convenience form that wraps the single symptom id in a list.
   */
  public ArrayList<SymptomSource> getSymptomSources(short remId, int symptomID) {
    ArrayList<Integer> array = new ArrayList<Integer>();
    array.add(symptomID);
    return getSymptomSources(remId, array);
  }

  /**
   * Applies the same positive and negative filter as getSymptomSource(short, ArrayList) but
   * returns the matching records themselves in list order; here null positive entries are skipped
   * during the positive test.
   */
  public ArrayList<SymptomSource> getSymptomSources(short remId, ArrayList<Integer> symptomIDs) {
    ArrayList<SymptomSource> summary = new ArrayList<SymptomSource>();

    for (int x = 0; x < symptom_sources.size(); x++) {
      if (symptom_sources.get(x) == null)
        continue;
      if (symptom_sources.get(x).getRemedy() == null)
        continue;

      if (symptom_sources.get(x).getRemedy().id == remId) {

        boolean isOK = true;
        for (int a = 0; a < symptomIDs.size(); a++) {
          boolean ok = false;
          ArrayList<Integer> syms = repertory.getSymptomReferenceManager().getSymptomContentParents(symptomIDs.get(a));
          for (int i = 0; i < syms.size(); i++) {
            for (int z = 0; z < symptom_sources.get(x).getSymptoms().length; z++) {
              if (symptom_sources.get(x).getSymptoms()[z] == null)
                continue;

              if (symptom_sources.get(x).getSymptoms()[z].getId() == syms.get(i)) {
                ok = true;
                break;
              }
            }
          }
          if (!ok) {
            isOK = false;
            break;
          }
        }
        if (isOK) {
          for (int a = 0; a < symptomIDs.size(); a++) {
            boolean ok = true;
            ArrayList<Integer> syms = repertory.getSymptomReferenceManager().getSymptomContentParents(symptomIDs.get(a));

            for (int i = 0; i < syms.size(); i++) {
              for (int z = 0; z < symptom_sources.get(x).getNegativeSymptoms().length; z++) {
                if (symptom_sources.get(x).getNegativeSymptoms()[z].getId() == syms.get(i)) {
                  ok = false;
                  break;
                }
              }
            }
            if (!ok) {
              isOK = false;
              break;
            }
          }
          if (!isOK)
            continue;

          summary.add(symptom_sources.get(x));
        }
      }
    }

    return summary;
  }

  /**
   * Returns the internal list itself, so callers that add or remove through it change this
   * manager.
   */
  public ArrayList<SymptomSource> getSymptomSources() {
    return symptom_sources;
  }

  /**
   * Checks every record, of any remedy, against the given symptoms and reports per record which
   * requested symptoms matched positively, which hit a negative symptom, and which had no positive
   * match; records with no positive match are left out. For a searched symptom whose parents are
   * [3, 8], a record with positives {8} and negatives {3} gets 8 as positive, 3 as negative and
   * nothing missing.
   */
  public ArrayList<SymptomSourceResult> searchFoundSymptomSource(ArrayList<Symptom> symIDs) {
    ArrayList<SymptomSourceResult> result = new ArrayList<SymptomSourceResult>();

    for (SymptomSource ss : symptom_sources) {
      if (ss == null) {
        continue;
      }

      SymptomSourceResult rslt = new SymptomSourceResult();

      rslt.setSymptomSource(ss);

      ArrayList<Symptom> positive = new ArrayList<Symptom>();
      ArrayList<Symptom> negative = new ArrayList<Symptom>();
      ArrayList<Symptom> missing = new ArrayList<Symptom>();
      boolean fnd = false;

      for (int x = 0; x < symIDs.size(); x++) {

        ArrayList<Integer> syms = repertory.getSymptomReferenceManager().getSymptomContentParents(symIDs.get(x).getId());

        // The flag is reset once per searched symptom, so a symptom counts as missing only when
        // none of its parent ids has a positive match.
        fnd = false;
        for (int i = 0; i < syms.size(); i++) {
          // Every negative entry matching this parent id is added, so a negative symptom can be
          // listed more than once when several searched symptoms share that parent.
          for (int y = 0; y < ss.getNegativeSymptoms().length; y++) {
            if (syms.get(i) == ss.getNegativeSymptoms()[y].getId()) {
              negative.add(ss.getNegativeSymptoms()[y]);
            }
          }
          // Only the first positive entry matching this parent id is taken, but each parent id is
          // tried, so one searched symptom can add several positives.
          for (int y = 0; y < ss.getSymptoms().length; y++) {
            if (syms.get(i) == ss.getSymptoms()[y].getId()) {
              fnd = true;
              positive.add(ss.getSymptoms()[y]);
              break;
            }
          }
        }
        if (!fnd) {
          missing.add(symIDs.get(x));
        }
      }

      // The negative and missing lists are set only on results that are kept.
      if (positive.size() != 0) {
        rslt.setFoundNegativeSymptoms(negative);
        rslt.setFoundPositiveSymptoms(positive);
        rslt.setMissingSymptoms(missing);
        result.add(rslt);
      }
    }

    return result;
  }

  public void removeSymptomSource(SymptomSource ss) {
    // ArrayList.remove(Object) drops only the first element equal to ss by equals and does nothing
    // when none is.
    this.symptom_sources.remove(ss);
  }

  public int getSymptomSourcesCount() {
    // getSymptomSourceCombinations uses this to return early on an empty manager.
    return symptom_sources == null ? 0 : symptom_sources.size();
  }

  public void addSymptomSource(SymptomSource ss) {
    // Appends without a duplicate check, so the same record can be present twice and would then be
    // saved twice.
    this.symptom_sources.add(ss);
  }

  /**
   * Returns the first record with this id and remedy id, or null; the source id comes first here,
   * and a call whose first argument is a short selects the summary overload
   * getSymptomSource(short, int) instead.
   */
  public SymptomSource getSymptomSource(int symptomSourceID, int remID) {
    for (int x = 0; x < symptom_sources.size(); x++) {
      if (symptom_sources.get(x) == null || symptom_sources.get(x).getRemedy() == null)
        continue;
      if ((symptom_sources.get(x).getId() == symptomSourceID) && (symptom_sources.get(x).getRemedy().id == remID)) {
        return symptom_sources.get(x);
      }
    }
    return null;
  }

  /**
   * Widens the requested ids to the union of their content-parent ids, then for each record of
   * remedy remID drops it if any negative symptom is in that union and otherwise keeps the
   * positives that are in it. With ids [5] widened to [5, 2], a record with positives {2, 7} and
   * no negatives yields one result holding symptom 2.
   */
  public ArrayList<SymptomSourceResult> getSymptomSourceCombinations(short remID, ArrayList<Integer> symptomIDs) {
    if (this.getSymptomSourcesCount() == 0)
      return new ArrayList<SymptomSourceResult>();

    ArrayList<Integer> syms = new ArrayList<Integer>();
    for (int x = 0; x < symptomIDs.size(); x++) {
      ArrayList<Integer> temp = repertory.getSymptomReferenceManager().getSymptomContentParents(symptomIDs.get(x));
      for (int y = 0; y < temp.size(); y++) {
        if (!syms.contains(temp.get(y)))
          syms.add(temp.get(y));
      }
    }
    // Reassigning the parameter leaves the caller's list unchanged.
    symptomIDs = syms;

    ArrayList<SymptomSourceResult> results = new ArrayList<>();

    for (int x = 0; x < this.symptom_sources.size(); x++) {
      if (this.symptom_sources.get(x) == null || this.symptom_sources.get(x).getRemedy() == null)
        continue;
      if (this.symptom_sources.get(x).getRemedy().id == remID) {
        boolean fnd = false;

        for (int y = 0; y < this.symptom_sources.get(x).getNegativeSymptoms().length; y++) {
          if (symptomIDs.contains(this.symptom_sources.get(x).getNegativeSymptoms()[y].getId())) {
            fnd = true;
            break;
          }
        }

        if (!fnd) {
          SymptomSourceResult ssr = new SymptomSourceResult();
          ArrayList<Symptom> positive = new ArrayList<Symptom>();

          for (int y = 0; y < this.symptom_sources.get(x).getSymptoms().length; y++) {
            if (symptomIDs.contains(this.symptom_sources.get(x).getSymptoms()[y].getId())) {
              positive.add(this.symptom_sources.get(x).getSymptoms()[y]);
            }
          }

          // A record sharing no positive symptom with the union gives no result, even when it had
          // no negative hit.
          if (positive.size() != 0) {
            ssr.setFoundPositiveSymptoms(positive);
            ssr.setSymptomSource(symptom_sources.get(x));
            results.add(ssr);
          }
        }

      }
    }

    // The order comes from SymptomSourceResult's own compareTo.
    Collections.sort(results);
    return results;
  }

}
