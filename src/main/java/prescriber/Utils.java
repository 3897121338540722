/*
 * Static helpers for decoding big-endian numbers from byte arrays, growing int and byte arrays by
 * one element, turning a symptom list into an array, rewriting rubric names with a repertory's
 * filters and sorting repertorization results in place by a chosen column.
 */
package prescriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import repertory.RepertorisationResult;
import repertory.RepertorizationFilter;
import repertory.Repertory;
import repertory.symptom.Symptom;

/**
 * Static helpers: big-endian readers matching the DataOutputStream writers, array helpers, result sorting
 * and the repertorization-filter name rule.
 */
public final class Utils {

    /**
     * No instances; every member is static.
     */
    private Utils() {
    }

    /** The int written by DataOutputStream.writeInt at pos. */
    public static int GetInteger(final byte[] data, final int pos) {
        // Masking each byte with 0xff stops sign extension. Bytes 00 00 01 02 give 258 and FF FF
        // FF FE give -2; pos+3 must lie inside the array.
        return ((data[pos] & 0xff) << 24) | ((data[pos + 1] & 0xff) << 16) | ((data[pos + 2] & 0xff) << 8) | (data[pos + 3] & 0xff);
    }

    /** The short written by DataOutputStream.writeShort at pos. */
    public static short GetShort(final byte[] data, final int pos) {
        // Bytes 01 02 give 258; FF FE form 0xFFFE, which the short cast turns into -2.
        return (short) (((data[pos] & 0xff) << 8) | (data[pos + 1] & 0xff));
    }

    public static boolean ARRAY_Contains(final int value, final int[] array) {
        // Linear scan; an empty array gives false.
        for (final int v : array) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    public static int[] ARRAY_AddValueToArray(final int value, final int[] array) {
        // Allocates a new array one element longer on each call and leaves the input array
        // unchanged, so adding n values one by one copies O(n²) elements.
        final int[] result = Arrays.copyOf(array, array.length + 1);
        result[array.length] = value;
        return result;
    }

    public static byte[] ARRAY_AddValueToArray(final byte value, final byte[] array) {
        final byte[] result = Arrays.copyOf(array, array.length + 1);
        result[array.length] = value;
        return result;
    }

    public static Symptom[] convertArrayList(final ArrayList<Symptom> list) {
        // Sized to the list so toArray fills this array instead of allocating another.
        return list.toArray(new Symptom[list.size()]);
    }

    /**
     * Applies the repertory's repertorization filters: a filter of type REMOVE_TYPE_STARTSWITH replaces a leading,
     * REMOVE_TYPE_ENDSWITH a trailing text_to_replace by replacing_text. A null repertory leaves the name.
     */
    public static String FilterRepertorizationSymptomName(final Repertory repertory, String name) {
        // A null name is also returned unchanged.
        if (repertory == null || name == null) {
            return name;
        }
        // Filters run in list order, each seeing the name the earlier ones produced. Example: a
        // case-insensitive STARTSWITH filter "mind, " with replacement "" lowercases "Mind, anger"
        // to "mind, anger", matches, and yields "anger".
        for (final RepertorizationFilter filter : repertory.getRepertorizationFilters()) {
            final String text = filter.case_sensitive ? name : name.toLowerCase();
            final String replace = filter.case_sensitive ? filter.text_to_replace : filter.text_to_replace.toLowerCase();
            if (filter.type == RepertorizationFilter.REMOVE_TYPE_STARTSWITH && text.startsWith(replace)) {
                // The match is tested on the possibly lowercased copy, but the cut is made on the
                // original name using the length of the match text.
                name = filter.replacing_text + name.substring(replace.length());
            } else if (filter.type == RepertorizationFilter.REMOVE_TYPE_ENDSWITH && text.endsWith(replace)) {
                name = name.substring(0, name.length() - replace.length()) + filter.replacing_text;
            }
        }
        return name;
    }

    /** Sorts by column 0 = remedy name, 1 = count, 2 = value. */
    public static ArrayList<RepertorisationResult> SortRepertorisationResults(final ArrayList<RepertorisationResult> results, final int sortByCol,
            final boolean ascending) {
        Comparator<RepertorisationResult> comparator;
        // Column 0 compares names ignoring case; String.valueOf turns a null name into "null"
        // instead of throwing.
        if (sortByCol == 0) {
            comparator = new Comparator<RepertorisationResult>() {

                @Override
                public int compare(final RepertorisationResult a, final RepertorisationResult b) {
                    return String.valueOf(a.RemName).compareToIgnoreCase(String.valueOf(b.RemName));
                }
            };
        } else if (sortByCol == 1) {
            comparator = new Comparator<RepertorisationResult>() {

                @Override
                public int compare(final RepertorisationResult a, final RepertorisationResult b) {
                    return Short.compare(a.cnt, b.cnt);
                }
            };
        } else {
            // Any column other than 0 or 1 uses RepertorisationResult's own ordering.
            comparator = new Comparator<RepertorisationResult>() {

                @Override
                public int compare(final RepertorisationResult a, final RepertorisationResult b) {
                    return a.compareTo(b);
                }
            };
        }
        // Sorts the given list in place and returns that same list. Collections.sort is stable, so
        // entries that compare equal keep their order in either direction.
        Collections.sort(results, ascending ? comparator : Collections.reverseOrder(comparator));
        return results;
    }
}
