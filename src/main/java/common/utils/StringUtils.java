/*
 * Static text helpers with no shared state: they read and build <name> tags, escape line breaks
 * and memo characters, classify and match dotted search keywords, split quoted search strings, and
 * pad, merge and compare strings. The one-argument tag readers build their tags with
 * createStartTag and createEndTag, and packMemo and unpackMemo are built entirely on
 * replaceString. Keyword matching is a three-step chain: getKeyWordType reads the dots on a raw
 * keyword, cleanUpKeyWord strips them, and areWordsEqual or areWordsEqualLowerCased then applies
 * the match rule that the type selects.
 */
package common.utils;

import common.Constants;
import common.StringFactory;
import common.datastructures.KeywordType;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.tallavel.log.Log;

public class StringUtils {
	/**
	 * Builds its result by picking characters and a substring out of the string returned by
	 * StringFactory.s_ and joining them with fixed literals; getPassword_Serial_FromUser uses the
	 * same steps on a different source string.
	 */
	public static String getPassword_RepertorizationFile() {
		String temp = StringFactory.s_("#8@#47#@3#59#80#76#$09#63#@4#83#8@#76#8@#9$#8@#75#@3");
		String result = String.valueOf(temp.charAt(2));
		result += String.valueOf(temp.charAt(5));
		result += "!";
		int temp_i = 5;
		if (temp_i > 5) {
			temp_i++;
		} else {
			temp_i += 3;
		}
		result += String.valueOf(temp_i);
		result += "L";
		result += temp.substring(11, 16);
		result += "a@?";
		return result;
	}

	public static String getPassword_Serial_FromUser() {
		String temp = StringFactory.s_("#8@#$@7#$5#59#$4#76#$09#38#@4#83#8@#$@#8@#9$#@$#75#$06");
		String result = String.valueOf(temp.charAt(2));
		result += String.valueOf(temp.charAt(5));
		result += "!";
		int temp_i = 5;
		if (temp_i > 5) {
			temp_i++;
		} else {
			temp_i += 3;
		}
		result += String.valueOf(temp_i);
		result += "L";
		result += temp.substring(11, 16);
		result += "a@?";
		return result;
	}

	public static String getPassword_Serial_ToUser() {
		String temp = StringFactory.s_("#$$6#$@$#$04#43#89#$7#86#40#78#5#78#@5#$7#$$3#9#78#93#@4#$04#0#76");
		return temp;
	}

	/**
	 * Removes every span from a start marker through the next end marker, markers included, so
	 * "a[x]b[y]c" with "[" and "]" gives "abc".
	 */
	public static String removeStringBetween(String text, String start, String end) {
		int pos = 0;
		int pos2, pos1;
		while (true) {
			pos1 = text.indexOf(start, pos);
			pos2 = text.indexOf(end, pos1);
			if (pos1 == -1 || pos2 == -1) {
				break;
			}
			text = text.substring(0, pos1) + text.substring((pos2 + end.length()), text.length());
			// This evaluates to pos1, so the next search resumes exactly where the removed span
			// began.
			pos = pos2 - (pos2 - pos1);
		}
		return text;
	}

	public static String readTag(String data, String start_tag, String end_tag, int pos) {
		int start_pos = data.indexOf(start_tag, pos);
		// The end tag is searched from the start of the start tag, and a missing tag of either
		// kind yields null.
		int end_pos = data.indexOf(end_tag, start_pos);
		if (start_pos != -1 && end_pos != -1) {
			return data.substring(start_pos + start_tag.length(), end_pos);
		}
		return null;
	}

	public static String readTag(String data, String tag) {
		String start_tag = createStartTag(tag);
		String end_tag = createEndTag(tag);
		return readTag(data, start_tag, end_tag, 0);
	}

	public static ArrayList<String> readTagContents(String text, String tag, String end_tag) {
		ArrayList<String> result = new ArrayList<String>();
		int pos1 = 0;
		int pos2;
		boolean first_run = true;
		while (pos1 != -1) {
			// Starting from -1 makes the first indexOf scan from index 0; later scans start one
			// character past the previous start tag.
			if (first_run) {
				pos1 = -1;
			}
			first_run = false;
			pos1 = text.indexOf(tag, pos1 + 1);
			pos2 = text.indexOf(end_tag, pos1);
			if (pos1 == -1 || pos2 == -1) {
				break;
			}
			// For "<a>1</a><a>2</a>" with "<a>" and "</a>" the list becomes ["1","2"]; the loop
			// stops at the first start tag that has no end tag after it.
			result.add(text.substring(pos1 + tag.length(), pos2));
		}
		return result;
	}

	public static ArrayList<String> readTagContents(String text, String tag) {
		String end_tag = createEndTag(tag);
		tag = createStartTag(tag);
		return readTagContents(text, tag, end_tag);
	}

	public static String createTagLine(String linePrefix, String tagName, String startTagSuffix, String value, String endTagPrefix, String lineSuffix) {
		return linePrefix + createStartTag(tagName)+startTagSuffix + value + endTagPrefix + createEndTag(tagName) + lineSuffix;
	}

	public static String createStartTag(String tagName) {
		return "<" + tagName + ">";
	}

	public static String createEndTag(String tagName) {
		return "</" + tagName + ">";
	}

	public static String replaceLineBrakes(String text) {
		// replaceAll takes a regex, but "\r", "\n" and the marker texts hold no special
		// characters, so they are matched and inserted literally; restoreLineBrakes maps the
		// markers back.
		text = text.replaceAll("\r", "-->>R<<--");
		text = text.replaceAll("\n", "-->>N<<--");
		return text;
	}

	public static String restoreLineBrakes(String text) {
		text = text.replaceAll("-->>R<<--", "\r");
		text = text.replaceAll("-->>N<<--", "\n");
		return text;
	}

	/**
	 * Dots mark where a keyword is open: ".foo." gives NONE (exact match), ".foo" gives END (word
	 * starts with foo), "foo." gives START (word ends with foo), and "foo" gives BOTH (word
	 * contains foo). A keyword that is empty after trimming throws at charAt(0).
	 */
	public static KeywordType.KEYWORD_TYPE getKeyWordType(String keyword) {
		keyword = keyword.trim();
		if (keyword.charAt(0) == '.') {
			if (keyword.charAt(keyword.length() - 1) == '.') {
				return KeywordType.KEYWORD_TYPE.NONE;
			} else {
				return KeywordType.KEYWORD_TYPE.END;
			}
		} else if (keyword.charAt(keyword.length() - 1) == '.') {
			return KeywordType.KEYWORD_TYPE.START;
		} else {
			return KeywordType.KEYWORD_TYPE.BOTH;
		}
	}

	/**
	 * Turns each dot into a space and trims, so ".foo." becomes "foo", ready for areWordsEqual.
	 */
	public static String cleanUpKeyWord(String keyword) {
		StringBuilder result = new StringBuilder();
		for (int x = 0; x < keyword.length(); x++) {
			if (keyword.charAt(x) == '.') {
				result.append(' ');
			} else if (keyword.charAt(x) == '.') {
				result.append(' ');
			} else {
				result.append(keyword.charAt(x));
			}
		}
		return result.toString().trim();
	}

	public static boolean isCharNonAlphabetical(char ch) {
		return !Character.isLetterOrDigit(ch);
	}

	public static boolean isMMWordRestricted(String word) {
		// The word is lowercased before the lookup, so the match does not depend on case.
		if (Constants.MMBrowser_RestrictedSearchWords.contains(word.toLowerCase())) {
			return true;
		}
		return false;
	}

	public static boolean areWordsEqual(KeywordType.KEYWORD_TYPE type, String clean_keyword, String word) {
		switch (type) {
		case NONE:
			return word.equalsIgnoreCase(clean_keyword);
		case START:
			if (word.toLowerCase().endsWith(clean_keyword.toLowerCase())) {
				return true;
			}
			break;
		case END:
			if (word.toLowerCase().startsWith(clean_keyword.toLowerCase())) {
				return true;
			}
			break;
		default: // case BOTH:
			if (word.toLowerCase().indexOf(clean_keyword.toLowerCase()) != -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same rules as areWordsEqual but without lowercasing, so the caller must pass both strings
	 * already lowercased.
	 */
	public static boolean areWordsEqualLowerCased(KeywordType.KEYWORD_TYPE type, String clean_keyword, String word) {
		switch (type) {
		case NONE:
			return word.equals(clean_keyword);
		case START:
			if (word.endsWith(clean_keyword)) {
				return true;
			}
			break;
		case END:
			if (word.startsWith(clean_keyword)) {
				return true;
			}
			break;
		default: // case BOTH:
			if (word.indexOf(clean_keyword) != -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A double quote toggles quoted mode, in which the split character is kept as text. For a "b
	 * c" d split on a space with clearing on, the result is ["a","b c","d"]. Pieces are trimmed
	 * and empty pieces are dropped.
	 */
	public static String[] splitSearchString(String search_string, char split_char, boolean clear_exact_match_char) {
		ArrayList<String> result = new ArrayList<String>();
		String temps = "";
		boolean delim_start = false;
		for (int x = 0; x < search_string.length(); x++) {
			if (search_string.charAt(x) == '"') {
				delim_start = !delim_start;
				if (!clear_exact_match_char) {
					temps += search_string.charAt(x);
				}
			} else if (search_string.charAt(x) == split_char && !delim_start) {
				temps = temps.trim();
				if (!temps.equals("")) {
					result.add(temps);
				}
				temps = "";
			} else {
				temps += search_string.charAt(x);
			}
		}
		temps = temps.trim();
		if (!temps.equals("")) {
			result.add(temps);
		}
		String[] rslt = new String[result.size()];
		for (int x = 0; x < result.size(); x++) {
			rslt[x] = result.get(x);
		}
		return rslt;
	}

	public static String replaceString(String text, String orig, String replace, boolean case_sensitive) {
		StringBuilder rslt = new StringBuilder();
		if (text == null) {
			return null;
		}
		if (orig == null || replace == null) {
			return text;
		}
		int pos = 0;
		// A prevpos of -1 makes the first indexOf scan from index 0, and the checks below clamp it
		// to 0 before any substring is taken.
		int prevpos = -1;
		boolean first_run = true;
		while (pos != -1) {
			if (first_run) {
				pos = -1;
			}
			if (case_sensitive) {
				pos = text.indexOf(orig, prevpos);
			} else {
				pos = text.toLowerCase().indexOf(orig.toLowerCase(), prevpos);
			}
			first_run = false;
			if (pos != -1) {
				if (prevpos < 0) {
					prevpos = 0;
				}
				// Copies the text between the previous match end and this match, then the
				// replacement, so replaceString("aXbx","x","-",false) gives "a-b-".
				rslt.append(text.substring(prevpos, pos));
				rslt.append(replace);
				prevpos = (pos + orig.length());
			}
		}
		if (prevpos < 0) {
			prevpos = 0;
		}
		rslt.append(text.substring(prevpos, text.length()));
		return rslt.toString();
	}

	public static String removeWhitespace(String s) {
		StringBuilder temps = new StringBuilder();
		for (int x = 0; x < s.length(); x++) {
			if (s.charAt(x) != ' ' && s.charAt(x) != '\r' && s.charAt(x) != '\t' && s.charAt(x) != '\n') {
				temps.append(s.charAt(x));
			}
		}
		return temps.toString();
	}

	public static String[] splitString(String data, String split) {
		// Pattern.quote makes the separator literal, and empty pieces are removed below, so
		// "a,,b," split on "," gives ["a","b"].
		String[] result = data.split(Pattern.quote(split));
		ArrayList<String> nonEmptyValues = new ArrayList<String>();
		for (String value : result) {
			if (value.length() != 0) {
				nonEmptyValues.add(value);
			}
		}
		return nonEmptyValues.toArray(new String[0]);

	}

	/**
	 * Keeps only the digits and divides by ten to the power of their count, so "12a3" gives
	 * 123/1000 = 0.123. A null input returns -1, and input with no digits makes parseDouble fail,
	 * which is logged and also returns -1.
	 */
	public static double getNumericDataFromString(String str) {
		if (str == null) {
			return -1;
		}
		StringBuilder temps = new StringBuilder();
		for (int x = 0; x < str.length(); x++) {
			if (str.charAt(x) >= '0' && str.charAt(x) <= '9') {
				temps.append(str.charAt(x));
			}
		}
		try {
			int divider = 1;
			for (int x = 0; x < temps.toString().length(); x++) {
				divider *= 10;
			}
			return Double.parseDouble(temps.toString()) / divider;
		} catch (Exception e) {
			Log.writeException(e);
			return -1;
		}
	}

	/**
	 * Pads up to maxLen without ever truncating, and treats null as empty, so
	 * fillChars("7",3,'0',true) gives "007".
	 */
	public static String fillChars(String val, int maxLen, char fillWith, boolean fillBefore) {
		StringBuilder temps = new StringBuilder();
		if (val == null) {
			val = "";
		}
		for (int x = val.length(); x < maxLen; x++) {
			temps.append(fillWith);
		}
		if (fillBefore) {
			return temps + val;
		} else {
			return val + temps;
		}
	}

	protected static StringBuilder mergeValue(StringBuilder mergedValues, String value, String delimiter) {
		// Null and empty values are skipped, and a delimiter is added only between values, never
		// twice in a row; mergeValues("a",null,"b","",",") gives "a,b".
		if (value != null && !value.equals("")) {
			if (mergedValues.length() != 0 && !mergedValues.toString().endsWith(delimiter)) {
				mergedValues.append(delimiter);
			}
			mergedValues.append(value);
		}
		return mergedValues;
	}

	public static String mergeValues(String first, String second, String third, String fourth, String delimiter) {
		StringBuilder result = new StringBuilder();
		mergeValue(result, first, delimiter);
		mergeValue(result, second, delimiter);
		mergeValue(result, third, delimiter);
		mergeValue(result, fourth, delimiter);
		return result.toString();
	}

	/**
	 * Each character is escaped in this order, a backslash first, and unpackMemo reverses it in the
	 * same order, a backslash last. If the order of either sequence changes, a memo may no longer
	 * come back identical after a round trip.
	 */
	public static String packMemo(String text) {
		// Escaping the backslash first keeps the backslashes that later escapes insert from being
		// escaped again, so ":" becomes "\x!x" and not "\b!bx!x".
		String temp = replaceString(text, "\\", "\\b!b", false);
		// replace \n by \\n
		temp = replaceString(temp, "\n", "\\n", false);
		temp = replaceString(temp, "\r", "\\r", false);
		temp = replaceString(temp, "\"", "\\p!p", false);
		temp = replaceString(temp, ":", "\\x!x", false);
		temp = replaceString(temp, "#", "\\g!g", false);
		temp = replaceString(temp, "<", "\\gr!gr", false);
		temp = replaceString(temp, ">", "\\lr!lr", false);
		return temp;
	}

	public static String unpackMemo(String text) {
	
		String temp = replaceString(text, "\\n", "\n", false);
		temp = replaceString(temp, "\\r", "\r", false);
		temp = replaceString(temp, "\\p!p", "\"", false);
		temp = replaceString(temp, "\\x!x", ":", false);
		temp = replaceString(temp, "\\g!g", "#", false);
		temp = replaceString(temp, "\\gr!gr", "<", false);
		temp = replaceString(temp, "\\lr!lr", ">", false);
		// Restoring backslashes last keeps a restored backslash from joining the text after it to
		// form an escape that was never in the original.
		temp = replaceString(temp, "\\b!b", "\\", false);
		
		return temp;
	}

	public static boolean stringsEqual(String s1, String s2) {
		// Two nulls count as equal, and a null never equals a non-null.
		if ((s1 == null && s2 == null) || (s1 != null && s2 != null && s1.equals(s2))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Lowercases the array in place and returns the same array; a null array comes back as null,
	 * and a null element throws.
	 */
	public static String[] arrayToLowerCase(String[] array) {
		if (array != null) {
			for (int x = 0; x < array.length; x++) {
				array[x] = array[x].toLowerCase();
			}
			return array;
		} else {
			return array;
		}

	}

}
