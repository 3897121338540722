/*
 * Converts between the SEARCH_PRESET enum and string codes in both directions; the four enum
 * values round-trip unchanged, and any unmatched string maps back to the current-repertory preset.
 */
package common.datastructures;

public class SearchPreset {

    public static final String ALL_REPERTORIES =          "SP_1";
    public static final String SELECTED_REPERTORIES =     "SP_2";
    public static final String NOT_SELECTED =             "SP_-1";
    public static final String CURRENT =                  "SP_0";

    public static String searchPresetToString(final SEARCH_PRESET preset) {
        // A null preset throws NullPointerException here, since switching on a null enum reference
        // does so.
        switch (preset) {
            case SEARCH_IN_ALL_REPERTORIES:
            {
                return ALL_REPERTORIES;
            }
            case SEARCH_IN_SELECTED_REPERTORIES:
            {
                return SELECTED_REPERTORIES;
            }
            // The case label names the enum constant, while the return below resolves to the
            // String field of the same name.
            case NOT_SELECTED:
            {
                return NOT_SELECTED;
            }                
            // Only SEARCH_IN_CURRENT_REPERTORY reaches this branch, giving CURRENT.
            default:
            {
                return CURRENT;
            }                
        }
    }
    
    public static SEARCH_PRESET stringToSearchPreset(final String value)
    {
        // value must not be null, as equals is called on it.
        if (value.equals(CURRENT))
        {
            return SEARCH_PRESET.SEARCH_IN_CURRENT_REPERTORY;
        } else
        if (value.equals(ALL_REPERTORIES))
        {
            return SEARCH_PRESET.SEARCH_IN_ALL_REPERTORIES;
        } else
        if (value.equals(SELECTED_REPERTORIES))
        {
            return SEARCH_PRESET.SEARCH_IN_SELECTED_REPERTORIES;
        } else
        if (value.equals(NOT_SELECTED))
        {
            return SEARCH_PRESET.NOT_SELECTED;
        } 
        
        return SEARCH_PRESET.SEARCH_IN_CURRENT_REPERTORY;
    }

    public static enum SEARCH_PRESET {
        SEARCH_IN_CURRENT_REPERTORY,
        SEARCH_IN_ALL_REPERTORIES,
        SEARCH_IN_SELECTED_REPERTORIES,
        NOT_SELECTED;
    }
}
