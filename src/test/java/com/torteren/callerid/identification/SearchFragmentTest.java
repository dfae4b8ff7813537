/*
 * Tests that the search page lists only the saved contacts whose name or number contains the typed
 * text. The contacts are saved as JSON through PrefUtils, and each result shows the name followed
 * by the number.
 */
package com.torteren.callerid.identification;

import android.view.View;
import android.widget.EditText;

import com.torteren.callerid.identification.fragment.SearchFragment;
import com.torteren.callerid.identification.utils.PrefUtils;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class SearchFragmentTest extends Screen {
    /**
     * Two saved contacts; the digits of the first number differ from the second's only at the end.
     */
    static final String SAVED = "[{'id':'1','name':'Adam','contactNumberDatas':[{'number':'777 0101'}]},"
            + "{'id':'2','name':'Zoe','contactNumberDatas':[{'number':'55 50102'}]}]";

    @Test
    public void listsTheSavedContactsWhoseNameOrNumberHoldsTheText() {
        start();
        View search = page(SearchFragment.class).getView();
        EditText field = search.findViewById(R.id.etSearch);
        field.setText("a");
        // Nothing is saved yet, so the only text is the field itself.
        assertEquals(List.of("a"), texts(search));

        PrefUtils.setContact(activity, SAVED);
        field.setText("ad");
        // Matching ignores case: "ad" finds Adam. No finish() is called, so the list must update
        // on the text change itself.
        assertEquals(List.of("ad", "Adam", "777 0101"), texts(search));
        field.setText("0102");
        // "0102" appears in Zoe's "55 50102" but not in "777 0101".
        assertEquals(List.of("0102", "Zoe", "55 50102"), texts(search));
        field.setText("xyz");
        assertEquals(List.of("xyz"), texts(search));
    }
}
