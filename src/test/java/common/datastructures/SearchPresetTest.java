/*
 * Pins each SEARCH_PRESET value to its string code in both directions, using literal strings so
 * that a changed constant in SearchPreset fails these tests.
 */
package common.datastructures;

import common.datastructures.SearchPreset.SEARCH_PRESET;

import junit.framework.Assert;

import org.junit.Test;

public class SearchPresetTest
{

    @Test
    public void searchPresetToString_AllRepertories()
    {

        Assert.assertEquals("SP_1", SearchPreset.searchPresetToString(SEARCH_PRESET.SEARCH_IN_ALL_REPERTORIES));

    }

    @Test
    public void searchPresetToString_SelectedRepertories()
    {

        Assert.assertEquals("SP_2", SearchPreset.searchPresetToString(SEARCH_PRESET.SEARCH_IN_SELECTED_REPERTORIES));

    }

    @Test
    public void searchPresetToString_NotSelected()
    {

        Assert.assertEquals("SP_-1", SearchPreset.searchPresetToString(SEARCH_PRESET.NOT_SELECTED));

    }

    @Test
    public void searchPresetToString_CurrentRepertory()
    {

        // SEARCH_IN_CURRENT_REPERTORY has no case of its own and reaches SP_0 through the default
        // branch.
        Assert.assertEquals("SP_0", SearchPreset.searchPresetToString(SEARCH_PRESET.SEARCH_IN_CURRENT_REPERTORY));

    }

    @Test
    public void stringToSearchPreset_AllRepertories()
    {

        Assert.assertEquals(SEARCH_PRESET.SEARCH_IN_ALL_REPERTORIES, SearchPreset.stringToSearchPreset("SP_1"));

    }

    @Test
    public void stringToSearchPreset_SelectedRepertories()
    {

        Assert.assertEquals(SEARCH_PRESET.SEARCH_IN_SELECTED_REPERTORIES, SearchPreset.stringToSearchPreset("SP_2"));

    }

    @Test
    public void stringToSearchPreset_NotSelected()
    {

        // SP_-1 maps to the enum NOT_SELECTED, whose String counterpart shares its name.
        Assert.assertEquals(SEARCH_PRESET.NOT_SELECTED, SearchPreset.stringToSearchPreset("SP_-1"));

    }

    @Test
    public void stringToSearchPreset_CurrentRepertory()
    {

        // SP_0 matches the first check; unrecognised strings would also yield this preset via the
        // final return.
        Assert.assertEquals(SEARCH_PRESET.SEARCH_IN_CURRENT_REPERTORY, SearchPreset.stringToSearchPreset("SP_0"));

    }

}
