/*
 * Splits text into sentences by scanning from the last break for the next one.
 * getNextSentenceBreak checks for a list marker at line start, a short line-initial label ending
 * in a colon, a word before " - ", or a terminator or line break that isEndOfSentence confirms. It
 * then moves the break past trailing punctuation and whitespace. The helpers read two case flags
 * that the scan updates as it goes, so the same punctuation can split differently before and after
 * the first ASCII letter of each case.
 */
package com.tallavel.utils.text.sentences;

import com.tallavel.utils.file.FileUtils;
import com.tallavel.utils.file.datastructures.TextFileReader;
import com.tallavel.utils.text.normalization.NormalizerFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Rule-based segmenter for clinical text; next returns successive break offsets, the text length
 * once, then -1. The case flags track only what has been scanned so far; setText starts over.
 */
public class MedicalSentenceSegmenter implements SentenceSegmenter {

  private String  text         = null;

  /**
   * Offset of the last break returned, or -1 once the text length has been reported.
   */
  private int     currentPos   = 0;

  /**
   * Each flips to false once the scan meets an ASCII letter of the other case, and stays false
   * until setText.
   */
  private boolean onlyLowerCase = true;
  private boolean onlyUpperCase = true;

  @Override
  public String getText() {
    return text;
  }

  public MedicalSentenceSegmenter(final String text) {
    this.text = text;
  }

  /**
   * Only acts once lowercase has been seen. It skips whitespace back from position, then returns
   * true if the preceding word is A-Z up to a space or punctuation, e.g. "CT" before a period. A
   * digit, a lowercase letter or reaching text start gives false.
   */
  private boolean isLastWordAllCaps(int position) {
    if ( !onlyUpperCase ) {
      boolean started = false;
      boolean processedChar = false;
      for ( int x = position - 1; x >= 0; x-- ) {
        if ( started && (Character.isWhitespace(text.charAt(x)) || isAlphabetButNotLetter(text.charAt(x))) ) {
          return processedChar;
        }
        if ( !started && !Character.isWhitespace(text.charAt(x)) ) {
          started = true;
        }
        if ( started && (text.charAt(x) >= 'a' && text.charAt(x) <= 'z') ) {
          return false;
        }
        else if ( started && (text.charAt(x) >= 'A' && text.charAt(x) <= 'Z') ) {
          processedChar = true;
        }
        else
          if ( !Character.isWhitespace(text.charAt(x)) ) {
            return false;
          }
      }
      return false;
    }
    return false;
  }

  /**
   * True for printable ASCII that is neither letter, digit nor space.
   */
  public static boolean isAlphabetButNotLetter(final char ch) {
    if ( (ch >= '!' && ch <= '/') || (ch >= ':' && ch <= '@') || (ch >= '[' && ch <= '`') || (ch >= '{' && ch <= '~') ) {
      return true;
    }
    return false;
  }

  /**
   * Mirror of isLastWordAllCaps after position; a word running to the end of text gives false.
   */
  private boolean isNextWordAllCaps(int position) {
    if ( !onlyUpperCase ) {
      boolean started = false;
      boolean processedChar = false;
      for ( int x = position + 1; x < text.length(); x++ ) {
        if ( started && (Character.isWhitespace(text.charAt(x)) || isAlphabetButNotLetter(text.charAt(x))) ) {
          return processedChar;
        }
        if ( !started && !Character.isWhitespace(text.charAt(x)) ) {
          started = true;
        }
        if ( started && (text.charAt(x) >= 'a' && text.charAt(x) <= 'z') ) {
          return false;
        }
        else if ( started && (text.charAt(x) >= 'A' && text.charAt(x) <= 'Z') ) {
          processedChar = true;
        }
        else
          if ( !Character.isWhitespace(text.charAt(x)) ) {
            return false;
          }
      }
      return false;
    }
    return false;
  }

  /**
   * Reads letters from position up to whitespace and looks the lowercased word up in
   * SentenceStarts; any other character, or reaching the end of text, gives false.
   */
  private boolean isNextWordStartOfSentence(int position) {
    int y = position;
    while ( y < text.length() ) {
      if ( Character.isLetter(text.charAt(y)) || Character.isWhitespace(text.charAt(y)) ) {
        if ( Character.isWhitespace(text.charAt(y)) || text.charAt(y) == ',' ) {
          break;
        }
        else {
          y++;
        }
      }
      else {
        return false;
      }
    }
    if ( y >= text.length() ) {
      return false;
    }
    final String word = text.substring(position, y).toLowerCase();
    if ( SentenceStarts.isSentenceStart(word) ) {
      return true;
    }
    return false;
  }

  /**
   * True if the token up to the next whitespace holds a hyphen or ASCII letter, as in "2-3 days"
   * but not "12 tabs". A '.', '!' or '?' in the token, or the end of text, gives false.
   */
  private boolean isNextWordNumberComposite(int position) {
    boolean containsNonNumber = false;
    for ( int y = position; y < text.length(); y++ ) {
      if ( text.charAt(y) == '-' || (text.charAt(y) >= 'A' && text.charAt(y) <= 'Z') || (text.charAt(y) >= 'a' && text.charAt(y) <= 'z') ) {
        containsNonNumber = true;
      }
      else
        if ( Character.isWhitespace(text.charAt(y)) ) {
          return containsNonNumber;
        }
        else
          if ( text.charAt(y) == '.' || text.charAt(y) == '!' || text.charAt(y) == '?' ) {
            return false;
          }
    }
    return false;
  }

  /**
   * Two all-caps neighbours in mixed-case text, as in "MRI. CT scan", never split. Otherwise the
   * first significant char after position decides. A line break or terminator splits; a capital
   * splits once both cases have appeared, and a lowercase letter splits while no capital has. A
   * ')' or ']' splits only before a sentence-start word, else scanning goes on. A digit or other
   * char splits only after '.', '!' or '?', and only before a composite number or sentence start.
   * In mixed text, "\nCough" splits but "\nand" does not.
   */
  private boolean isEndOfSentence(final int position) {
    if ( isLastWordAllCaps(position) && isNextWordAllCaps(position) ) {
      return false;
    }
    for ( int x = position + 1; x < text.length(); x++ ) {
      if ( Character.isWhitespace(text.charAt(x)) ) {
        if ( (text.charAt(x) == '\n') || (text.charAt(x) == '\r') ) {
          return true;
        }
      }
      else if ( text.charAt(x) == '.' || text.charAt(x) == '?' || text.charAt(x) == '!' ) {
        return true;
      }
      else if ( !onlyUpperCase && !onlyLowerCase && (text.charAt(x) >= 'A' && text.charAt(x) <= 'Z') ) {
        return true;
      }
      else if ( onlyLowerCase && (text.charAt(x) >= 'a' && text.charAt(x) <= 'z') ) {
        return true;
      }
      else if ( text.charAt(x) == ')' || text.charAt(x) == ']' ) {
        if ( isNextWordStartOfSentence(x + 1) ) {
          return true;
        }
      }
      else
        if ( text.charAt(x) >= '0' && text.charAt(x) <= '9' ) {
          if ( (text.charAt(position) != '.' && text.charAt(position) != '!' && text.charAt(position) != '?') || !isNextWordNumberComposite(x) ) {
            return false;
          }
          else {
            return true;
          }
        }
        else
          if ( (text.charAt(position) != '.' && text.charAt(position) != '!' && text.charAt(position) != '?') || !isNextWordStartOfSentence(x) ) {
            return false;
          }
          else {
            return true;
          }
    }
    return true;
  }

  /**
   * Returns the offset after the line break that begins the label, or -1. The char before the
   * colon must be a letter or whitespace. After a letter, the third whitespace passed rejects, so
   * "\nChief complaint:" gives 1 but "\nA b c:" gives -1. After whitespace, every non-space char
   * back to the break must be a letter. Reaching text start gives -1.
   */
  protected int getHeaderStart(final int colonPosition) {
    int wordCnt = 0;
    boolean prevSpace = Character.isWhitespace(text.charAt(colonPosition - 1));
    if ( !Character.isLetter(text.charAt(colonPosition - 1)) && !prevSpace ) {
      return -1;
    }
    for ( int x = colonPosition - 2; x >= 0; x-- ) {
      final boolean curSpace = Character.isWhitespace(text.charAt(x));
      if ( curSpace && !prevSpace ) {
        if ( curSpace && wordCnt > 1 ) {
          return -1;
        }
        wordCnt++;
      }
      if ( !curSpace && prevSpace ) {
        if ( !Character.isLetter(text.charAt(x)) ) {
          return -1;
        }
        wordCnt++;
      }

      if ( text.charAt(x) == '\n' || text.charAt(x) == '\r' ) {
        return x + 1;
      }
    }
    return -1;
  }

  /**
   * True when only whitespace lies between the previous line break, or text start, and
   * currentPosition.
   */
  private boolean lineStartsWithList(final int currentPosition) {
    for ( int x = currentPosition - 1; x >= 0; x-- ) {
      if ( text.charAt(x) == '\n' || text.charAt(x) == '\r' ) {
        return true;
      }
      else
        if ( !Character.isWhitespace(text.charAt(x)) ) {
          return false;
        }
    }
    return true;
  }

  private int getNextSentenceBreak(final int currentPosition) {
    int x = currentPosition;
    while ( x < text.length() ) {
      if ( onlyLowerCase && (text.charAt(x) >= 'A' && text.charAt(x) <= 'Z') ) {
        onlyLowerCase = false;
      }
      if ( onlyUpperCase && (text.charAt(x) >= 'a' && text.charAt(x) <= 'z') ) {
        onlyUpperCase = false;
      }
      // x > currentPosition stops a marker at the current break from being returned again, which
      // would make next() repeat the same offset forever.
      if ( (text.charAt(x) == '*' || text.charAt(x) == '-') && x > currentPosition && lineStartsWithList(x) ) {
        return x;
      }
      // x > 2 keeps colonPosition - 1 in range; only a label starting after the current break
      // counts.
      if ( text.charAt(x) == ':' && x > 2 ) {
        final int headerStart = getHeaderStart(x);
        if ( headerStart > currentPosition ) {
          return headerStart;
        }
      }
      // For " - ", walks back over the preceding word and breaks at its start, so "stable Neuro -
      // intact" breaks before "Neuro". A non-letter in that word, or a start at or before
      // currentPosition, cancels it.
      if ( (x > 0 && x < text.length() - 2) && (text.charAt(x) == '-' && text.charAt(x - 1) == ' ' && text.charAt(x + 1) == ' ') ) {
        for ( int z = x - 2; z >= 0; z-- ) {
          if ( Character.isWhitespace(text.charAt(z)) ) {
            if ( z > currentPosition ) {
              return z + 1;
            }
            else {
              break;
            }
          }
          else
            if ( !Character.isLetter(text.charAt(z)) ) {
              break;
            }
        }
      }
      if ( text.charAt(x) == '.' || text.charAt(x) == '\n' || text.charAt(x) == '\r' || text.charAt(x) == '?' || text.charAt(x) == '!' ) {
        if ( isEndOfSentence(x) ) {
          break;
        }
      }
      x++;
    }
    if ( x >= text.length() ) {
      return text.length();
    }
    // Skips the run of punctuation and whitespace after the break char. If nextEol got set, the
    // break goes to the first other char, or to the text length when the run reaches the end, so
    // no whitespace-only segment follows. For "Stable.\n\nPlan" this gives the offset of 'P'.
    if ( text.charAt(x) == '\n' || text.charAt(x) == '\r' || text.charAt(x) == '.' || text.charAt(x) == '!' ) {
      boolean nextEol = false;
      int y = x + 1;
      while ( y < text.length() ) {
        if ( text.charAt(y) == '\n' || text.charAt(y) == '\r' || text.charAt(y) == '?' || text.charAt(x) == '!' ) {
          nextEol = true;
        }
        if ( text.charAt(y) == '.' || text.charAt(y) == '?' || text.charAt(y) == '!' || Character.isWhitespace(text.charAt(y)) ) {
          y++;
        }
        else
          if ( nextEol ) {
            return y;
          }
          else {
            break;
          }
      }
      if ( nextEol ) {
        return text.length();
      }
    }
    // the next sentence starts at the first character that is neither a period nor whitespace
    int next = x + 1;
    for ( int y = x + 1; y < text.length(); y++ ) {
      if ( text.charAt(y) == '.' || Character.isWhitespace(text.charAt(y)) ) {}
      else {
        next = y;
        break;
      }
    }

    return next;
  }

  @Override
  public void setText(final String text) {
    // The case flags are reset too, since they describe only text already scanned.
    this.text = text;
    currentPos = 0;
    onlyLowerCase = onlyUpperCase = true;
  }

  @Override
  public int next() {
    // Once -1, the position stays -1; the text length is returned exactly once, so empty text
    // yields 0 and then -1.
    if ( currentPos != -1 ) {
      this.currentPos = getNextSentenceBreak(currentPos);
      if ( currentPos >= text.length() ) {
        currentPos = -1;
        return text.length();
      }
    }
    return currentPos;
  }

  /**
   * Each line needs at least twelve tab-separated fields; the twelfth is normalized and segmented,
   * and each segment is printed trimmed.
   */
  public static void parseMimic() throws IOException {
    final TextFileReader reader = FileUtils.readFileIterator(new File("/home/example_user/notes_dict/notes_original/noteevents.txt"), Charset.forName("UTF-8"));
    while ( reader.hasNext() ) {
      final String line = NormalizerFactory.defaultFactory().normalize(reader.next().split("\t")[11]);
      final MedicalSentenceSegmenter segmenter = new MedicalSentenceSegmenter(line);
      int prevPos = 0;
      while ( true ) {
        final int curPos = segmenter.next();
        if ( curPos == -1 ) {
          break;
        }
        final String sentence = line.substring(prevPos, curPos).trim();
        System.out.println("<" + sentence + ">");
        prevPos = curPos;
      }
    }
    reader.close();
  }

  public static void parseTest() throws IOException {
    final String line = NormalizerFactory.defaultFactory().normalize("MOM PUT BABY TO BREAST, DAD\nHELD DURING GAVAGE FEED.\nNO FURTHER CONTACT THUS FAR");
    final MedicalSentenceSegmenter segmenter = new MedicalSentenceSegmenter(line);
    int prevPos = 0;
    while ( true ) {
      final int curPos = segmenter.next();
      if ( curPos == -1 ) {
        break;
      }
      // Segments are printed untrimmed, so their leading line breaks and spaces stay visible.
      System.out.println("<" + line.substring(prevPos, curPos) + ">");
      prevPos = curPos;
    }
  }

  public static void main(String[] args) throws IOException {
    parseMimic();
  }

}
