/*
 * Loads one materia medica pack from its descriptor file and answers word searches over the pack's
 * remedy texts. A pack's remedies are either RTF files or, for PDF packs, the sections that
 * PDFInfo reports. Each constructor runs the same sequence: it reads the descriptor, then the side
 * files that map index words to byte offsets in the search index, then asks PDFInfo to read its
 * own indexes. parseText builds the per-word index of file ids, sentences and paragraphs, and
 * writeMMSearchRecords stores it. A query runs through getKeywords, then one of the two record
 * readers, then finalizeSearch, which intersects the keyword groups per file. Bookmark edits
 * rewrite the descriptor at once through saveDescriptorFile.
 */
package mm;

import com.tallavel.maps.compressed.StringKeyIntIterator;
import com.tallavel.maps.compressed.StringKeyIntMapUncompressed;
import bak.pcj.list.IntArrayList;
import bak.pcj.list.ShortArrayList;
import bak.pcj.set.IntOpenHashSet;
import com.tallavel.utils.text.TextUtils;

import common.Passwords;
import common.ProgressDialogThread;
import common.StringFactory;
import common.datastructures.FloatDimension;
import common.utils.FileUtils;
import common.utils.StringUtils;

import de.ruedigermoeller.serialization.FSTObjectInput;
import de.ruedigermoeller.serialization.FSTObjectOutput;

import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JTextPane;
import javax.swing.text.Document;

import mm.datastructures.MMResult;
import mm.datastructures.MMSearchItem;
import mm.datastructures.MMSearchKeywords;
import mm.datastructures.MMSearchRecord;
import mm.datastructures.MateriaMedicaItem;
import mm.datastructures.PDFSection;
import mm.datastructures.SearchResultKeyword;

import org.tallavel.log.Log;

import prescriber.PrescriberView;
import prescriber.Utils;

import repertory.Database;

public final class MateriaMedica implements Comparable<MateriaMedica> {

  /**
   * Maps each indexed word to the byte offset of its record in the search index file, and is
   * filled once by readIndexes. A non-empty map marks the pack as new format: search, loadIndex
   * and getKeywords all depend on it.
   */
  private final StringKeyIntMapUncompressed indexWordToPos       = new StringKeyIntMapUncompressed();

  private String                            descriptorFileName   = "";
  private String                            name                 = "";
  private String                            author               = "";
  /**
   * Sort key built by generateAuthorNameForComparison at the end of loadDescriptorFile; compareTo,
   * and through it equals, read it directly.
   */
  private String                            compareAuthorName    = null;
  private String                            short_cut            = "";
  private String                            directory            = "";
  /**
   * One entry per remedy, and an entry's position in this list is the file id used in the search
   * index and in search_in_remedy_name_only lookups. PDF packs put a head entry with a null
   * file_name first, then one entry per PDF section.
   */
  private ArrayList<MateriaMedicaItem>      data                 = new ArrayList<MateriaMedicaItem>();
  private String                            searchIndexFileName  = "";
  private String                            license_type         = null;
  /**
   * Selects pdfTexts over RTF files in parseText and adds the pdf_pack marker when the descriptor
   * is saved.
   */
  private boolean                           PDF                  = false;
  private PDFInfo                           pdf_info             = null;
  private BufferedImage                     icon                 = null;
  /**
   * Brighter copy of icon, made in loadDescriptorFile by adding 20 to every sample.
   */
  private BufferedImage                     icon_bright          = null;
  private String                            icon_filename        = null;
  private String                            content_type         = null;
  private final ArrayList<PDFSection>       bookmarks            = new ArrayList<PDFSection>();
  private String                            comment              = null;
  /**
   * Passwords handed to PDFInfo when the pack is loaded without a PrescriberView.
   */
  private ArrayList<String>                 knownPasswords       = null;

  /**
   * Whole search index file held in memory, loaded by loadIndex on the first new-format search;
   * searchNewFormat reads records from it at the offsets stored in indexWordToPos.
   */
  private byte[]                            index                = null;

  public void setComment(final String com) {
    comment = com;
  }

  public String getComment() {
    return comment;
  }

  /**
   * Removes the first bookmark that shares the new one's start page, so pages added only through
   * this method hold one bookmark each. The new bookmark goes at the end of the list, so the list
   * keeps insertion order rather than page order. The descriptor is saved on every call.
   */
  public void addBookmark(final PDFSection s) {
    for (int x = 0; x < bookmarks.size(); x++) {
      if (bookmarks.get(x).pageStart == s.pageStart) {
        bookmarks.remove(x);
        break;
      }
    }
    bookmarks.add(s);
    saveDescriptorFile();
  }

  /**
   * For each record, renders the RTF into a JTextPane, serializes the pane's Document to file_name
   * + ".ser" and writes the plain text to file_name + ".txt" next to it.
   */
  public void generatePerformanceFiles() throws FileNotFoundException, IOException {
    for (MateriaMedicaItem item : data) {
      final JTextPane pane = new JTextPane();
      FileUtils.DisplayRTFFile(item.file_name, pane, 1);
      final FSTObjectOutput stream = new FSTObjectOutput(new FileOutputStream(item.file_name + ".ser"));
      stream.writeObject(pane.getDocument());
      stream.close();
      final String text = FileUtils.GetRTFFileToTXT(item.file_name, false);
      FileUtils.WriteFile(item.file_name + ".txt", text, true);
    }
  }

  /**
   * Matches by pageStart only, and saves the descriptor even when no bookmark matched.
   */
  public void deleteBookmark(final PDFSection s) {
    for (int x = 0; x < bookmarks.size(); x++) {
      if (bookmarks.get(x).pageStart == s.pageStart) {
        bookmarks.remove(x);
        break;
      }
    }
    saveDescriptorFile();
  }

  public void setType(final String type) {
    content_type = type;
  }

  public String getType() {
    return content_type;
  }

  public ArrayList<PDFSection> getBookmarks() {
    return bookmarks;
  }

  public void setSearchIndexFileName(final String value) {
    searchIndexFileName = value;
  }

  public String getSearchIndexFileName() {
    return searchIndexFileName;
  }

  public void setPDF(final boolean value) {
    PDF = value;
  }

  public String getDescriptorFileName() {
    return descriptorFileName;
  }

  public void setDescriptorFileName(final String newName) {
    descriptorFileName = newName;
  }

  public String getAuthor() {
    return author;
  }

  public String getName() {
    return name;
  }

  public void setAuthor(final String author) {
    this.author = author;
  }

  public void setName(final String name) {
    this.name = name;
  }

  public void setShortCut(final String shortcut) {
    short_cut = shortcut;
  }

  /**
   * Empties only the record list; the search index bytes and the word map stay loaded.
   */
  public void close() {
    data.clear();
  }

  public void setLicenseType(final String license) {
    license_type = license;
  }

  public String getLicenseType() {
    return license_type;
  }

  /**
   * Exact, case-sensitive linear scan over the remedy names.
   */
  public boolean containsRecordName(final String record_name) {
    for (int x = 0; x < data.size(); x++) {
      if (data.get(x).remedy_name.equals(record_name)) { 
        return true;
      }
    }
    return false;
  }
  
  /**
   * Commas become spaces; semicolons, then spaces, split the input into words. Each word longer
   * than two characters that isn't restricted becomes its own group. A group holds the word
   * itself, then its synonyms when enabled, then every index word that matches it together with
   * that word's offset. For example, "hand, -pain" yields two groups, and the second is negative.
   * The length test runs on the raw word, so a leading '-' counts toward it. minWordLength stays
   * Integer.MAX_VALUE when no word qualifies.
   */
  public MMSearchKeywords getKeywords(final String search_string, final boolean use_synonyms) {
    final LinkedList<LinkedList<SearchResultKeyword>> keywords = new LinkedList<LinkedList<SearchResultKeyword>>();
    int minWordLength = Integer.MAX_VALUE;
    if (search_string != null) {
      final String search_string2 = search_string.replace(',', ' ');
      final String[] search_strings = TextUtils.split(search_string2, ';');
      for (int x = 0; x < search_strings.length; x++) {
        final String[] words = TextUtils.split(search_strings[x].trim(), ' ');
        for (int y = 0; y < words.length; y++) {
          words[y] = words[y];
          if (!words[y].isEmpty() && words[y].length() > 2 && !StringUtils.isMMWordRestricted(words[y])) {
            final SearchResultKeyword k = new SearchResultKeyword();
            if (words[y].startsWith(String.valueOf('-'))) {
              k.negative = true;
            }
            else {
              k.negative = false;
            }
            k.keyword_type = StringUtils.getKeyWordType(words[y]);
            // keyword_type comes from the word with any '-' still on it, while the cleaned keyword
            // has the dash stripped first.
            k.clean_keyword = StringUtils.cleanUpKeyWord(words[y].replaceFirst("^-", ""));
            minWordLength = Math.min(k.clean_keyword.length(), minWordLength);
            final LinkedList<SearchResultKeyword> kw = new LinkedList<SearchResultKeyword>();
            kw.add(k);
            keywords.add(kw);
            // Stays empty when no Database instance exists, so synonyms are skipped instead of
            // failing.
            LinkedList<String> kws = new LinkedList<String>();
            if (use_synonyms) {
              if (Database.getInstance() != null) {
                kws = Database.getInstance().getSynonyms(words[y]);
              }
              for (final String keyword : kws) {
                final SearchResultKeyword temp_k = new SearchResultKeyword();
                temp_k.negative = k.negative;
                temp_k.keyword_type = k.keyword_type;
                temp_k.clean_keyword = StringUtils.cleanUpKeyWord(keyword);
                minWordLength = Math.min(temp_k.clean_keyword.length(), minWordLength);
                kw.add(temp_k);
              }
            }
            // Every entry of the word map is tested against the original keyword only, so synonyms
            // never get index offsets here. The cost grows with the index size for each query
            // word.
            final StringKeyIntIterator iterator = indexWordToPos.entries();
            while (iterator.hasNext()) {
              iterator.next();
              if (StringUtils.areWordsEqualLowerCased(k.keyword_type, k.clean_keyword, iterator.getKey())) {
                final SearchResultKeyword temp_k = new SearchResultKeyword();
                temp_k.negative = k.negative;
                temp_k.keyword_type = k.keyword_type;
                temp_k.clean_keyword = iterator.getKey();
                temp_k.position_in_file = iterator.getValue();
                kw.add(temp_k);
              }
            }
          }
        }
      }
    }
    return new MMSearchKeywords(minWordLength, keywords);
  }
  
  /**
   * A non-empty word map selects the new format, and the index bytes are loaded on first use; a
   * load failure is only printed. A remedy name narrows matching to that record's position. An
   * unknown name returns an empty list, unlike finalizeSearch, which always returns one element.
   */
  public ArrayList<MMResult> search(final boolean full_read, final MMSearchKeywords keywords, final String search_string, final String search_in_remedy_name_only) {
    boolean new_format = false;
    final ArrayList<MMSearchRecord> records = new ArrayList<MMSearchRecord>();

    if (indexWordToPos.size() != 0) {
      new_format = true;
      if (index == null) {
        try {
          loadIndex();
        }
        catch (final Exception e) {
          e.printStackTrace();
        }
      }
    }
    int search_in_remedy_file_id = -1;
    search_in_remedy_file_id = -1;
    if (search_in_remedy_name_only != null) {
      for (int x = 0; x < data.size(); x++) {
        if (data.get(x).remedy_name.equals(search_in_remedy_name_only)) {
          search_in_remedy_file_id = x;
          break;
        }
      }
      if (search_in_remedy_file_id == -1) {
        return new ArrayList<MMResult>();
      }
    }
    if (new_format) {
      // new_format is always true on this branch.
      searchNewFormat(new_format, records, keywords);
    }
    else {
      searchOldFormat(full_read, search_string, records, keywords);
    }
    return finalizeSearch(records, search_in_remedy_file_id, keywords);
  }

  /**
   * search_string must not be null. It is lowercased and trimmed before keyword extraction, so
   * "haNd pain" and "hand pain" give the same keywords.
   */
  public ArrayList<MMResult> search(final boolean full_read, final String search_string, final String search_in_remedy_name_only, final boolean use_synonyms) {
    final String lowerCased = search_string.toLowerCase().trim();
    return search(full_read, getKeywords(lowerCased, use_synonyms), lowerCased, search_in_remedy_name_only);
  }
  /**
   * Reads the old index layout: an int record count, then for each record an int size, a length
   * byte and the word bytes. A short item count follows, and for each item a short file id, then
   * short-counted paragraphs and sentences. Only records whose word matches some keyword are fully
   * decoded; the rest are skipped by size but still added with null items. finalizeSearch reads
   * items only for matching words.
   */
  private void searchOldFormat(final boolean full_read, final String search_string, final ArrayList<MMSearchRecord> records, final MMSearchKeywords keywords) {
    final String filename = searchIndexFileName;
    InputStream file_input = null;
    DataInputStream data_in = null;
    try {
      file_input = new FileInputStream(new File(filename));
      data_in = new DataInputStream(file_input);
      // available() is taken as the file length, so the whole file is read in one call.
      final byte[] contentData = new byte[file_input.available()];
      data_in.readFully(contentData);

      int pos = 0;
      final int rec_cnt = Utils.GetInteger(contentData, pos);
      pos += 4;

      for (int x = 0; x < rec_cnt; x++) {
        final MMSearchRecord temp_rec = new MMSearchRecord();
        final int rec_size = Utils.GetInteger(contentData, pos);
        pos += 4;
        final byte word_length = contentData[pos++];
        byte temp = 0;
        // Each byte becomes one char, so the word is read one byte per character.
        final char[] sb = new char[word_length];
        for (int y = 0; y < word_length; y++) {
          temp = contentData[pos++];
          sb[y] = (char) temp;
        }
        temp_rec.word = String.valueOf(sb);

        SearchResultKeyword k = null;

        for (final LinkedList<SearchResultKeyword> keywordList : keywords.getKeywords()) {
          for (final SearchResultKeyword keyword : keywordList) {
            if (StringUtils.areWordsEqualLowerCased(keyword.keyword_type, keyword.clean_keyword, temp_rec.word)) {
              k = keyword;
              break;
            }
          }
          if (k != null) {
            break;
          }
        }
        // search_string is non-null on every path through the public search, so full_read matters
        // only when a caller passes a null string.
        if ((full_read || search_string != null) && k != null) {
          short temp_s = Utils.GetShort(contentData, pos);
          pos += 2;
          temp_rec.items = new MMSearchItem[temp_s];
          for (int y = 0; y < temp_rec.items.length; y++) {
            temp_rec.items[y] = new MMSearchItem();
            temp_rec.items[y].file_id = Utils.GetShort(contentData, pos);
            pos += 2;
            temp_s = Utils.GetShort(contentData, pos);
            pos += 2;
            temp_rec.items[y].paragraphs = new short[temp_s];
            for (int z = 0; z < temp_rec.items[y].paragraphs.length; z++) {
              temp_rec.items[y].paragraphs[z] = Utils.GetShort(contentData, pos);
              pos += 2;
            }
            temp_s = Utils.GetShort(contentData, pos);
            pos += 2;
            temp_rec.items[y].sentences = new short[temp_s];
            for (int z = 0; z < temp_rec.items[y].sentences.length; z++) {
              temp_rec.items[y].sentences[z] = Utils.GetShort(contentData, pos);
              pos += 2;
            }
          }
          if (search_string == null) {
            records.add(temp_rec);
          }
          else {

            records.add(temp_rec);
          }
        }
        else {
          // rec_size counts its own 4 bytes, the length byte and the word. Example: rec_size 30
          // with a 5-letter word skips 30 - 5 - 4 - 1 = 20 bytes of item data.
          pos += (rec_size - word_length - 4 - 1);
          records.add(temp_rec);
        }
      }
    }
    catch (final IOException e) {
      Log.writeException(e);
    }
    finally {
      FileUtils.closeFile(data_in);
      FileUtils.closeFile(file_input);
    }
  }

  /**
   * For each keyword with a known offset, reads one record in the new layout: a UTF word, a short
   * item count, then per item a short file id and short-counted sentence ids. This layout has no
   * paragraphs. Several keywords can point at the same offset and add the same record twice;
   * finalizeSearch merges these through its sentence sets.
   */
  private void searchNewFormat(final boolean new_format, final ArrayList<MMSearchRecord> records, final MMSearchKeywords keywords) {
    DataInputStream data_in = null;
    try {
      data_in = new DataInputStream(new ByteArrayInputStream(index));
      if (new_format) {
        for (final LinkedList<SearchResultKeyword> keywordItemList : keywords.getKeywords()) {
          for (final SearchResultKeyword keywordItem : keywordItemList) {
            // A fresh stream per keyword is needed because skip moves relative to the current
            // position, and a reused stream would be left past the previous record.
            data_in = new DataInputStream(new ByteArrayInputStream(index));
            final MMSearchRecord temp_rec = new MMSearchRecord();
            if (keywordItem.position_in_file != -1) {
              data_in.skip(keywordItem.position_in_file);
              temp_rec.word = data_in.readUTF();
              int temp_s = data_in.readShort();
              temp_rec.items = new MMSearchItem[temp_s];
              for (int y = 0; y < temp_rec.items.length; y++) {
                temp_rec.items[y] = new MMSearchItem();
                temp_rec.items[y].file_id = data_in.readShort();
                if (temp_rec.items[y].file_id > 169) {
                  System.out.println();
                }
                temp_s = data_in.readShort();
                temp_rec.items[y].sentences = new short[temp_s];
                for (int s = 0; s < temp_rec.items[y].sentences.length; s++) {
                  temp_rec.items[y].sentences[s] = data_in.readShort();
                }
              }
              // Drops records whose word is shorter than the shortest cleaned keyword of the
              // query.
              if (temp_rec.word.length() >= keywords.getMinWordLength()) {
                records.add(temp_rec);
              }
            }
          }
        }
      }
    }
    catch (final IOException e) {
      e.printStackTrace();
    }
    finally {
      FileUtils.closeFile(data_in);
    }
  }

  /**
   * Builds one MMResult per keyword group, holding matching file ids, each with its sentence set,
   * then intersects the groups. A file survives only if every group matched it, and its sentences
   * are narrowed to those common to all groups. A file that a negative group matched is dropped.
   */
  private ArrayList<MMResult> finalizeSearch(final ArrayList<MMSearchRecord> records, final int search_in_remedy_file_id, final MMSearchKeywords keywords) {
    ArrayList<MMResult> result = new ArrayList<MMResult>();
    try {
      MMResult main_result = new MMResult();
      // File ids matched by any negative group; they are removed only after all positive groups
      // have been merged.
      final ShortArrayList excluded = new ShortArrayList();
      // Counts the positive groups merged so far; the first one becomes main_result as is.
      int pos = 0;
      for (final LinkedList<SearchResultKeyword> keywordItem : keywords.getKeywords()) {
        final MMResult word_result = new MMResult();
        word_result.fileId = new ShortArrayList();
        word_result.words = new HashSet<String>();
        word_result.sentences = new ArrayList<IntOpenHashSet>();

        for (final SearchResultKeyword keywordSingleItem : keywordItem) {
          for (int z = 0; z < records.size(); z++) {
            if (StringUtils.areWordsEqualLowerCased(keywordSingleItem.keyword_type, keywordSingleItem.clean_keyword, records.get(z).word)) {
              for (int i = 0; i < records.get(z).items.length; i++) {
                // A file id of -1 means no remedy filter, so items from every file count.
                if (records.get(z).items[i].file_id == search_in_remedy_file_id || search_in_remedy_file_id == -1) {
                  int file_id_fnd = -1;
                  // fileId and sentences are parallel lists: sentences.get(f) holds the sentence
                  // ids for fileId.get(f). This linear lookup keeps each file id once per group.
                  for (int f = 0; f < word_result.fileId.size(); f++) {
                    if (word_result.fileId.get(f) == records.get(z).items[i].file_id) {
                      file_id_fnd = f;
                      break;
                    }
                  }
                  if (file_id_fnd == -1) {
                    word_result.fileId.add(records.get(z).items[i].file_id);
                    if (!word_result.words.contains(records.get(z).word)) {
                      word_result.words.add(records.get(z).word);
                    }
                    word_result.materiaMedica = this;
                    word_result.sentences.add(new IntOpenHashSet());
                    for (int s = 0; s < records.get(z).items[i].sentences.length; s++) {
                      word_result.sentences.get(word_result.sentences.size() - 1).add(records.get(z).items[i].sentences[s]);
                    }
                  }
                  else {
                    if (!word_result.words.contains(records.get(z).word)) {
                      word_result.words.add(records.get(z).word);
                    }
                    for (int s = 0; s < records.get(z).items[i].sentences.length; s++) {
                      if (!word_result.sentences.get(file_id_fnd).contains(records.get(z).items[i].sentences[s])) {
                        word_result.sentences.get(file_id_fnd).add(records.get(z).items[i].sentences[s]);
                      }
                    }
                  }
                }
              }
            }
          }
        }

        // Negativity is read from the group's first element; getKeywords copies it to every
        // synonym and index match.
        if (keywordItem.getFirst().negative) {
          excluded.addAll(word_result.fileId);
          continue;
        }
        // Example: main_result holds files [3, 7] and this group holds [7, 9]. File 3 is dropped,
        // and file 7 keeps only the sentences found in both.
        if (pos != 0) {
          for (int y = 0; y < main_result.fileId.size(); y++) {
            int position = -1;
            for (int z = 0; z < word_result.fileId.size(); z++) {
              if (word_result.fileId.get(z) == main_result.fileId.get(y)) {
                position = z;
                break;
              }
            }
            if (position == -1) {
              main_result.fileId.removeElementAt(y);
              main_result.sentences.remove(y);
              // Steps back so the element that shifted into slot y is checked too.
              y--;
            }
            else {
              // The narrowed set replaces main_result's entry. A file stays even when its narrowed
              // set is empty.
              word_result.sentences.get(position).retainAll(main_result.sentences.get(y));
              main_result.sentences.set(y, word_result.sentences.get(position));
              main_result.words.addAll(word_result.words);
            }

          }
        }
        else {
          main_result = word_result;
        }
        pos++;
      }
      // fileId is null when no positive group ran, because main_result then is still the fresh
      // MMResult.
      for (int y = 0; main_result.fileId != null && y < main_result.fileId.size(); y++) {
        if (excluded.contains(main_result.fileId.get(y))) {
          main_result.fileId.removeElementAt(y);
          main_result.sentences.remove(y);
          y--;
        }
      }

      // Always returns a list with exactly one element, even when nothing matched; callers read
      // result.get(0). With no keywords, or only negative ones, main_result is a fresh MMResult
      // whose lists are not set here.
      result.add(main_result);
      return result;
    }
    catch (final Exception e) {
      e.printStackTrace();
      Log.writeException(e);
      // Any exception during merging makes the method return null instead of a list.
      result = null;
    }
    return result;
  }

  /**
   * Writes records in the new layout, keeping list order, and records each record's byte offset.
   * data_out.size() counts bytes written so far, so the first record sits at offset 4, after the
   * count. Words are then sorted, and each sorted word takes the offset of the first record
   * carrying that word. The offsets file and the words file are written in that same sorted order.
   * readIndexes pairs the two by position. File ids and counts go out as shorts, so only their low
   * 16 bits are kept.
   */
  public boolean writeMMSearchRecords(final String filename, final ArrayList<MMSearchRecord> records) {
    try {
      IntArrayList index = new IntArrayList();
      IntArrayList index_orig = new IntArrayList();

      ArrayList<String> words = new ArrayList<String>();
      ArrayList<String> words_orig = new ArrayList<String>();

      FileOutputStream file_output = new FileOutputStream(new File(filename));
      DataOutputStream data_out = new DataOutputStream(file_output);
      data_out.writeInt(records.size());
      for (int x = 0; x < records.size(); x++) {
        index_orig.add(data_out.size());
        words.add(records.get(x).word);
        words_orig.add(records.get(x).word);

        if (records.get(x).word.equals("stomach")) {
          System.out.println(data_out.size());
        }
        data_out.writeUTF(records.get(x).word);
        data_out.writeShort(records.get(x).items.length);
        for (int y = 0; y < records.get(x).items.length; y++) {
          data_out.writeShort(records.get(x).items[y].file_id);
          data_out.writeShort(records.get(x).items[y].sentences.length);
          for (int z = 0; z < records.get(x).items[y].sentences.length; z++) {
            data_out.writeShort(records.get(x).items[y].sentences[z]);
          }
        }
      }
      data_out.close();
      file_output.close();

      Collections.sort(words);

      // Quadratic match: for each sorted word, a linear scan finds its original position.
      for (int x = 0; x < words.size(); x++) {
        for (int y = 0; y < words_orig.size(); y++) {
          if (words.get(x).equals(words_orig.get(y))) {
            index.add(index_orig.get(y));
            break;
          }
        }
      }

      file_output = new FileOutputStream(new File(directory + StringFactory.s_("#93#$08#78#65#67#78#$0@")));
      data_out = new DataOutputStream(file_output);
      data_out.writeInt(index.size());
      for (int x = 0; x < index.size(); x++) {
        data_out.writeInt(index.get(x));
      }
      data_out.close();
      file_output.close();

      file_output = new FileOutputStream(new File(directory + StringFactory.s_("#93#$08#78#65#93#88#$@@")));
      data_out = new DataOutputStream(file_output);
      data_out.writeInt(words.size());
      for (int x = 0; x < words.size(); x++) {
        data_out.writeUTF(words.get(x));
      }
      data_out.close();
      file_output.close();

      return true;
    }
    catch (final IOException e) {
      Log.writeException(e);
      return false;
    }
  }

  /**
   * Builds the word index from each RTF record converted to text, or from the PDF texts, which are
   * read from pdf_info when not supplied. Text is cut into words at non-alphabetical characters
   * and lowercased. Each word gets one record, holding one item per file with the sentence and
   * paragraph ids where the word occurs. The result is written to searchIndexFileName through
   * writeMMSearchRecords.
   */
  public void parseText(final ProgressDialogThread pd, ArrayList<String> pdfTexts) {
    if (PDF && pdfTexts == null) {
      pdf_info.ReadTexts();
      pdfTexts = pdf_info.GetTexts();
    }
    final ArrayList<MMSearchRecord> words = new ArrayList<MMSearchRecord>();
    final BreakIterator sent = BreakIterator.getSentenceInstance();

    int end = data.size();

    if (PDF) {
      // For PDF packs the file id is the index into pdfTexts, not into data.
      end = pdfTexts.size();
    }

    if (pd != null) {
      pd.setMaxProgressbarValue(end);
    }

    int fileIndex = 0;
    while (fileIndex < end) {
      if (pd != null) {
        pd.setProgressbarValue(fileIndex);
      }
      String text_data = "";
      if (!PDF) {
        text_data = FileUtils.GetRTFFileToTXT(data.get(fileIndex).file_name, false);
      }
      else {
        text_data = pdfTexts.get(fileIndex);
      }

      sent.setText(text_data);

      int prevpos = 0;
      final IntArrayList sentences = new IntArrayList();
      // Holds the sentence start offsets, beginning with 0; next() returns BreakIterator.DONE (-1)
      // past the last boundary.
      sentences.add(sent.first());

      while (true) {
        final int pos = sent.next();
        if (pos == -1) {
          break;
        }
        sentences.add(pos);
      }

      // For RTF text the paragraph number counts the newlines before x. For PDF text it is the
      // first text whose cumulative length reaches x. With text lengths 10 and 20, x = 15 gives
      // paragraph 1.
      short paragraph_pos = 0;
      for (int x = 0; x < text_data.length(); x++) {
        if (PDF) {
          int size = 0;
          for (int y = 0; y < pdfTexts.size(); y++) {
            size += pdfTexts.get(y).length();
            if (x <= size) {
              paragraph_pos = (short) y;
              break;
            }
          }
        }
        else {
          if (x != 0 && text_data.charAt(x - 1) == '\n') {
            paragraph_pos++;
          }
        }
        if (StringUtils.isCharNonAlphabetical(text_data.charAt(x)) || x == (text_data.length() - 1)) {
          // Skips empty and one-letter tokens. For example "a b" at x = 1 has x - prevpos = 1, so
          // prevpos moves to 2.
          if (x - prevpos < 2) {
            prevpos = x + 1;
            continue;
          }

          String word;

          // When the text ends on a letter there is no delimiter after the word, so that letter is
          // included.
          if (x == (text_data.length() - 1) && !StringUtils.isCharNonAlphabetical(text_data.charAt(x))) {
            word = text_data.substring(prevpos, x + 1).toLowerCase();
          }
          else {
            word = text_data.substring(prevpos, x).toLowerCase();
          }

          boolean afnd = false;
          short sent_id = 0;
          // sent_id is the last boundary index below x. With boundaries [0, 12, 30], x = 20 gives
          // 1 and x = 12 gives 0. x is the delimiter after the word, so a word ending at a
          // boundary stays in the earlier sentence.
          for (int y = 0; y < sentences.size() && x > sentences.get(y); y++) {
            sent_id = (short) y;
          }

          if (!StringUtils.isMMWordRestricted(word)) {
            // Linear search for an existing record of this word; afnd ends it once the word has
            // been recorded.
            for (int y = 0; y < words.size(); y++) {
              if (words.get(y).word.equals(word)) {
                boolean bfnd = false;
                // Within the item for this file, the sentence id and the paragraph id are each
                // appended only if absent, by copying into an array one longer.
                for (int z = 0; z < words.get(y).items.length; z++) {
                  if (words.get(y).items[z].file_id == (short) fileIndex) {
                    boolean dfnd = false;
                    boolean efnd = false;
                    for (int i = 0; i < words.get(y).items[z].sentences.length; i++) {
                      if (words.get(y).items[z].sentences[i] == sent_id) {
                        bfnd = true;
                        afnd = true;
                        efnd = true;
                        break;
                      }
                    }
                    for (int i = 0; i < words.get(y).items[z].paragraphs.length; i++) {
                      if (words.get(y).items[z].paragraphs[i] == paragraph_pos) {
                        dfnd = true;
                        bfnd = true;
                        afnd = true;
                        break;
                      }
                    }
                    if (!efnd) {
                      final short[] temp = new short[words.get(y).items[z].sentences.length + 1];
                      System.arraycopy(words.get(y).items[z].sentences, 0, temp, 0, words.get(y).items[z].sentences.length);
                      temp[temp.length - 1] = sent_id;
                      words.get(y).items[z].sentences = temp;
                      bfnd = true;
                      afnd = true;
                    }
                    if (!dfnd) {
                      final short[] temp = new short[words.get(y).items[z].paragraphs.length + 1];
                      System.arraycopy(words.get(y).items[z].paragraphs, 0, temp, 0, words.get(y).items[z].paragraphs.length);
                      temp[temp.length - 1] = paragraph_pos;
                      words.get(y).items[z].paragraphs = temp;
                      bfnd = true;
                      afnd = true;
                    }

                  }
                }
                // The word exists but not yet for this file, so a new item with this sentence and
                // paragraph is appended.
                if (!bfnd) {
                  final MMSearchItem[] temp = new MMSearchItem[words.get(y).items.length + 1];
                  System.arraycopy(words.get(y).items, 0, temp, 0, words.get(y).items.length);
                  final MMSearchItem si = new MMSearchItem();
                  si.file_id = (short) fileIndex;
                  si.paragraphs = new short[1];
                  si.paragraphs[0] = paragraph_pos;
                  si.sentences = new short[1];
                  si.sentences[0] = sent_id;
                  temp[temp.length - 1] = si;
                  words.get(y).items = temp;
                  afnd = true;
                  bfnd = true;
                }
              }
              if (afnd) {
                break;
              }
            }
            // First time this word appears anywhere: a new record with a single item is added.
            if (!afnd) {
              final MMSearchRecord mmsr = new MMSearchRecord();
              mmsr.word = word;
              mmsr.items = new MMSearchItem[1];
              final MMSearchItem mmsi = new MMSearchItem();
              mmsi.file_id = (short) fileIndex;
              mmsi.paragraphs = new short[1];
              mmsi.paragraphs[0] = paragraph_pos;
              mmsi.sentences = new short[1];
              mmsi.sentences[0] = sent_id;
              mmsr.items[0] = mmsi;
              words.add(mmsr);
            }
          }
          prevpos = x + 1;
        }
      }
      fileIndex++;
    }
    if (!writeMMSearchRecords(searchIndexFileName, words)) {
      System.out.println(StringFactory.s_("#$$$#76#$@0#8$#$@0"));
    }
  }

  /**
   * Requires every descriptor field and at least one record. PDF packs always have their head
   * entry, so the record check passes for them.
   */
  public boolean isMMOK() {
    if (author.equals("") || data.size() == 0 || descriptorFileName.equals("") || name.equals("") || searchIndexFileName.equals("") || short_cut.equals("")) {
      return false;
    }
    return true;
  }

  public String getShortCut() {
    return short_cut;
  }

  /**
   * Writes values without escaping except bookmark descriptions, which go through packMemo, and
   * loadDescriptorFile reads them back with unpackMemo. Only the file name of the search index and
   * of each record is stored; loading prepends the descriptor's directory. Records with a null
   * file_name, such as the synthetic PDF head entry, and the PDF section entries (file_name "")
   * are skipped.
   */
  public boolean saveDescriptorFile() {
    try {
      final StringBuilder sb = new StringBuilder();
      sb.append("<mmpack>\n");
      sb.append("\t<name>").append(getName()).append("</name>\n");
      sb.append("\t<author>").append(getAuthor()).append("</author>\n");
      sb.append("\t<short_cut>").append(getShortCut()).append("</short_cut>\n");
      sb.append("\t<search_data_file_name>").append(FileUtils.ExtractFileName(searchIndexFileName)).append("</search_data_file_name>\n");
      if (comment != null) {
        sb.append("\t<comment>").append(comment).append("</comment>\n");
      }
      if (icon != null) {
        sb.append("\t<icon>").append(icon_filename).append("</icon>\n");
      }
      if (content_type != null) {
        sb.append("\t<content_type>").append(content_type).append("</content_type>\n");
      }
      if (PDF) {
        sb.append("\t<pdf_pack>X</pdf_pack>\n");
      }
      if (bookmarks.size() != 0) {
        sb.append("\t<bookmarks>\n");
        for (final PDFSection s : bookmarks) {
          sb.append("\t\t<bookmark>\n");
          sb.append("\t\t\t<page>").append(s.pageStart).append("</page>\n");
          sb.append("\t\t\t<description>").append(StringUtils.packMemo(s.name)).append("</description>\n");
          if (s.rectangles != null && s.rectangles.size() != 0) {
            sb.append("\t\t<rectangles>\n");
            for (final FloatDimension f : s.rectangles) {
              sb.append("\t\t<rectangle>\n");
              sb.append("\t\t<left>").append(f.left).append("</left>\n");
              sb.append("\t\t<top>").append(f.top).append("</top>\n");
              sb.append("\t\t<bottom>").append(f.bottom).append("</bottom>\n");
              sb.append("\t\t<right>").append(f.right).append("</right>\n");
              sb.append("\t\t</rectangle>\n");
            }
            sb.append("\t\t</rectangles>\n");
          }
          sb.append("\t\t</bookmark>\n");
        }
        sb.append("\t</bookmarks>\n");
      }
      for (int x = 0; x < data.size(); x++) {
        if (data.get(x).file_name != null && !data.get(x).file_name.equals("")) {
          sb.append("\t<record>\n");
          sb.append("\t\t<name>").append(data.get(x).remedy_name).append("</name>\n");
          sb.append("\t\t<file_name>").append(FileUtils.ExtractFileName(data.get(x).file_name)).append("</file_name>\n");
          // additional_text_position is written only when additional_name is set;
          // loadDescriptorFile sets additional_name from whether this tag parses.
          if (data.get(x).additional_name) {
            sb.append("\t\t<additional_text_position>").append(data.get(x).additional_position).append("</additional_text_position>").append("\n");
          }
          sb.append("\t</record>\n");
        }
      }
      sb.append("</mmpack>\n");
      FileUtils.WriteFile(descriptorFileName, sb.toString(), true);
      return true;
    }
    catch (final IOException e) {
      Log.writeException(e);
    }
    return false;
  }

  public PDFInfo getPDFInfo() {
    return pdf_info;
  }
  
  public boolean getPDF() {
    return PDF;
  }
  
  /**
   * Does nothing once the map is filled. Reads the words file, then the offsets file, and pairs
   * them by position. If either file is missing the IOException is logged and the map stays empty,
   * so the pack is searched in the old format.
   */
  private void readIndexes(final String dir) {
    try {
      if (indexWordToPos.size() != 0) {
        return;
      }
      BufferedInputStream fis = new BufferedInputStream(new FileInputStream(new File(dir + StringFactory.s_("#93#$08#78#65#93#88#$@@"))));
      DataInputStream dis = new DataInputStream(fis);
      int cnt = dis.readInt();
      final ArrayList<String> index_words = new ArrayList<String>();
      final IntArrayList index_pos = new IntArrayList();
      for (int x = 0; x < cnt; x++) {
        index_words.add(dis.readUTF());
      }
      dis.close();
      fis.close();
      fis = new BufferedInputStream(new FileInputStream(new File(dir + StringFactory.s_("#93#$08#78#65#67#78#$0@"))));
      dis = new DataInputStream(fis);
      cnt = dis.readInt();
      for (int x = 0; x < cnt; x++) {
        index_pos.add(dis.readInt());
      }
      dis.close();
      fis.close();
      for (int x = 0; x < index_words.size(); x++) {
        indexWordToPos.put(index_words.get(x), index_pos.get(x));
      }
    }
    catch (final IOException e) {
      Log.writeException(e);
    }
  }

  public BufferedImage getIcon(final boolean bright) {
    if (bright) {
      return icon_bright;
    }
    else {
      return icon;
    }
  }

  /**
   * Parses the descriptor by tag. Icon failures only clear the icon. A bookmark with a bad page is
   * dropped, and a bad rectangle drops only that rectangle. Returns false only on an IOException,
   * which is logged.
   */
  private boolean loadDescriptorFile(final PrescriberView pw) {
    try {
      String content = FileUtils.ReadFile(descriptorFileName, "\n");
      content = StringUtils.readTag(content, "<mmpack>", "</mmpack>", 0);

      name = StringUtils.readTag(content, "<name>", "</name>", 0);
      author = StringUtils.readTag(content, "<author>", "</author>", 0);
      directory = StringUtils.readTag(content, "<directory>", "</directory>", 0);
      short_cut = StringUtils.readTag(content, "<short_cut>", "</short_cut>", 0);
      comment = StringUtils.readTag(content, "<comment>", "</comment>", 0);

      // The stored directory tag is overwritten by the descriptor's own path, so record, icon and
      // index names resolve next to the descriptor.
      directory = FileUtils.ExtractFilePath(descriptorFileName);

      try {
        icon = ImageIO.read(new File(directory + StringUtils.readTag(content, "<icon>", "</icon>", 0)));
        icon_bright = ImageIO.read(new File(directory + StringUtils.readTag(content, "<icon>", "</icon>", 0)));
        // Scale 1 with offset 20 brightens each sample of the icon into icon_bright.
        final RescaleOp ro = new RescaleOp(1f, 20f, null);
        icon_bright = ro.filter(icon, icon_bright);
        icon_filename = StringUtils.readTag(content, "<icon>", "</icon>", 0);
      }
      catch (final Exception e) {
        // Any failure, including a missing icon tag, leaves icon null, so saveDescriptorFile then
        // omits the icon tag.
        icon = null;
      }

      content_type = StringUtils.readTag(content, "<content_type>", "</content_type>", 0);

      String tempx = StringUtils.readTag(content, "<bookmarks>", "</bookmarks>", 0);
      if (tempx != null) {
        final ArrayList<String> temps = StringUtils.readTagContents(tempx, "<bookmark>", "</bookmark>");
        for (final String s : temps) {
          final PDFSection sec = new PDFSection();
          try {
            sec.pageStart = Integer.parseInt(StringUtils.readTag(s, "<page>", "</page>", 0));
            sec.name = StringUtils.unpackMemo(StringUtils.readTag(s, "<description>", "</description>", 0));
            final String temp_rec = StringUtils.readTag(s, "<rectangles>", "</rectangles>", 0);
            if (temp_rec != null) {
              final ArrayList<String> recs = StringUtils.readTagContents(temp_rec, "<rectangle>", "</rectangle>");
              sec.rectangles = new ArrayList<FloatDimension>();
              for (final String rec_s : recs) {
                try {
                  final FloatDimension fd = new FloatDimension();
                  fd.left = Float.parseFloat(StringUtils.readTag(rec_s, "<left>", "</left>", 0));
                  fd.top = Float.parseFloat(StringUtils.readTag(rec_s, "<top>", "</top>", 0));
                  fd.right = Float.parseFloat(StringUtils.readTag(rec_s, "<right>", "</right>", 0));
                  fd.bottom = Float.parseFloat(StringUtils.readTag(rec_s, "<bottom>", "</bottom>", 0));
                  sec.rectangles.add(fd);
                }
                catch (final Exception e) {
                  Log.writeException(e);
                }
              }
            }
            bookmarks.add(sec);
          }
          catch (final Exception ex) {
            Log.writeException(ex);
          }
        }
      }

      // The PDF path is the descriptor path cut at the first case-insensitive match of a fixed
      // suffix. Passwords come from Passwords when a view is given, else from knownPasswords. data
      // is replaced by a head entry named after short_cut plus one entry per PDF section.
      tempx = StringUtils.readTag(content, "<pdf_pack>", "</pdf_pack>", 0);
      if (tempx != null && tempx.equals("X")) {
        PDF = true;
        try {
          if (pw != null) {
            pdf_info = new PDFInfo(descriptorFileName.substring(0, descriptorFileName.toLowerCase().indexOf(StringFactory.s_("#4#$0@#7$#$$4"))), this, Passwords.getPasswords(), null);
          }
          else {
            pdf_info = new PDFInfo(descriptorFileName.substring(0, descriptorFileName.toLowerCase().indexOf(StringFactory.s_("#4#$0@#7$#$$4"))), this, knownPasswords, null);
          }
        }
        catch (final Exception e) {
          e.printStackTrace();
        }
        pdf_info.SetName(name);
        pdf_info.SetAuthor(author);
        pdf_info.ReadSections();

        data = new ArrayList<MateriaMedicaItem>();
        MateriaMedicaItem mmi = new MateriaMedicaItem();
        mmi.additional_name = true;
        mmi.additional_position = 0;
        mmi.file_name = null;
        mmi.remedy_name = short_cut;
        data.add(mmi);

        for (int x = 0; x < pdf_info.GetSections().size(); x++) {
          mmi = new MateriaMedicaItem();
          mmi.additional_name = false;
          mmi.additional_position = 0;
          mmi.file_name = "";
          mmi.remedy_name = pdf_info.GetSections().get(x).name;
          data.add(mmi);
        }
      }
      // Only the file name is stored, so the index path is rebuilt from the descriptor's
      // directory.
      searchIndexFileName = directory + StringUtils.readTag(content, "<search_data_file_name>", "</search_data_file_name>", 0);

      final ArrayList<String> temp = StringUtils.readTagContents(content, "<record>", "</record>");

      // Records are appended after any PDF entries. Each one is kept only if its file exists and
      // its trimmed name isn't empty.
      for (int x = 0; x < temp.size(); x++) {
        final MateriaMedicaItem mmi = new MateriaMedicaItem();
        mmi.remedy_name = StringUtils.readTag(temp.get(x), "<name>", "</name>", 0).trim();
        mmi.file_name = directory + StringUtils.readTag(temp.get(x), "<file_name>", "</file_name>", 0);
        try {
          mmi.additional_position = (short) Integer.parseInt(StringUtils.readTag(temp.get(x), "<additional_text_position>", "</additional_text_position>", 0));
          mmi.additional_name = true;
        }
        catch (final Exception e) {
          mmi.additional_name = false;
        }
        if (new File(mmi.file_name).exists() && !mmi.remedy_name.equals("")) {
          data.add(mmi);
        }
      }

      generateAuthorNameForComparison();
      return true;
    }
    catch (final IOException e) {
      Log.writeException(e);
    }
    return false;
  }

  public ArrayList<MateriaMedicaItem> getData() {
    return data;
  }

  @Override
  public String toString() {
    return getAuthor() + ", " + getName();
  }

  /**
   * The descriptor must load first, because readIndexes reads the directory that
   * loadDescriptorFile sets.
   */
  public MateriaMedica(final String descriptor, final PrescriberView pw) {
    descriptorFileName = descriptor;
    loadDescriptorFile(pw);
    readIndexes(directory);
    if (pdf_info != null) {
      pdf_info.ReadIndexes();
    }
  }

  /**
   * Runs only for new-format packs whose index isn't loaded yet; available() is taken as the file
   * length.
   */
  private void loadIndex() throws IOException {
    if (indexWordToPos.size() != 0 && index == null) {
      final InputStream file_input = new BufferedInputStream(new FileInputStream(new File(searchIndexFileName)));
      final DataInputStream data_in = new DataInputStream(file_input);
      byte[] contentData = null;
      contentData = new byte[file_input.available()];
      data_in.readFully(contentData);
      index = contentData;
      data_in.close();
    }
  }
  
  /**
   * The key is the author's last word, then the full author, then the name. For example, author "X
   * Y" and name "Z" give "YX YZ", so packs sort by surname first. Any exception falls back to the
   * author alone.
   */
  private void generateAuthorNameForComparison() {
    try {
      String[] nameParts = author.split(" ");
      compareAuthorName = nameParts[nameParts.length - 1] + author + name;
    } catch (Exception e) {
      compareAuthorName = author;
    }
  }

  /**
   * Same load sequence as the view-based constructor, but PDFInfo gets the passwords passed here.
   */
  public MateriaMedica(final String descriptor, final ArrayList<String> passwords) {
    descriptorFileName = descriptor;
    knownPasswords = passwords;
    loadDescriptorFile(null);
    readIndexes(directory);
    if (pdf_info != null) {
      pdf_info.ReadIndexes();
    }
  }

  /**
   * Equality follows the comparison key, while hashCode mixes the name and author fields.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof MateriaMedica)) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }

    return compareTo((MateriaMedica) obj) == 0;
  }

  @Override
  public int hashCode() {
    int hash = 7;
    hash = 67 * hash + (this.name != null ? this.name.hashCode() : 0);
    hash = 67 * hash + (this.author != null ? this.author.hashCode() : 0);
    return hash;
  }

  @Override
  public int compareTo(MateriaMedica mm1) {
    return compareAuthorName.compareTo(mm1.compareAuthorName);
  }

  /**
   * Serializes one rendered RTF document, then times 100 reads of it back into the pane. It prints
   * the elapsed milliseconds and ends the process.
   */
  private static void testSpeed() throws FileNotFoundException, IOException, ClassNotFoundException {
    final JTextPane pane = new JTextPane();
    FileUtils.DisplayRTFFile("/home/jdoe/mmpacks/pura_mm/belladonna.rtf", pane, 1);
    final FSTObjectOutput stream = new FSTObjectOutput(new FileOutputStream("/home/jdoe/test.$$$"));
    stream.writeObject(pane.getDocument());
    stream.close();
    long time = System.currentTimeMillis();
    for (int x = 0; x < 100; x++) {
      final FSTObjectInput s = new FSTObjectInput(new BufferedInputStream(new FileInputStream("/home/jdoe/test.$$$")));
      final Document doc = (Document) s.readObject();
      pane.setDocument(doc);
      s.close();
    }
    System.out.println(System.currentTimeMillis() - time);
    System.exit(0);
  }

  /**
   * Loads every xml descriptor under a fixed folder with an empty password list and regenerates
   * its .ser and .txt files. A failing pack is printed and the loop continues.
   */
  public static void parseAllMM() {
    final List<File> files = FileUtils.listFilesRecursive(new File("/home/jdoe/mmpacks/"), "xml");
    System.out.println(files.size());

    for (File file : files) {
      System.out.println(file.getAbsolutePath());
      final MateriaMedica m = new MateriaMedica(file.getAbsolutePath(), new ArrayList<String>());
      try {
        m.generatePerformanceFiles();
      }
      catch (final Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Loads every pack and runs one search, printing the sentence count of its single result. It
   * then times 100 rounds of the same query over all packs, with the index bytes already cached by
   * the first round.
   */
  public static void main(final String[] args) throws FileNotFoundException, IOException, ClassNotFoundException {
    testSpeed();

    parseAllMM();

    final ArrayList<String> passwords = new ArrayList<String>();

    final List<File> files = FileUtils.listFilesRecursive(new File("/home/jdoe/mmpacks/"), "xml");
    long time = System.currentTimeMillis();

    final LinkedList<MateriaMedica> mm1 = new LinkedList<MateriaMedica>();
    for (final File file : files) {
      final MateriaMedica m = new MateriaMedica(file.getAbsolutePath(), passwords);
      final ArrayList<MMResult> result = m.search(false, "haNd pain", null, false);
      System.out.println(result.get(0).sentences.size());
      mm1.add(m);
    }

    System.out.println(System.currentTimeMillis() - time);

    time = System.currentTimeMillis();

    for (int x = 0; x < 100; x++) {
      for (final MateriaMedica m : mm1) {
        m.search(false, "hand pain", null, false);
      }
    }
    System.out.println(System.currentTimeMillis() - time);
  }
}
