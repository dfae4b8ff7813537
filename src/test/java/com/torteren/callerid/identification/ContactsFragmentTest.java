/*
 * Drives ContactsFragment through Screen, with a fake contacts provider filled in setUp and
 * explicit permission answers. It checks that no query runs before READ_CONTACTS is granted and
 * that rows come out merged by contact and sorted by name. It also checks that the JSON is saved,
 * that a refresh picks up new contacts and that tapping a row opens the detail dialog.
 */
package com.torteren.callerid.identification;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;

import com.torteren.callerid.identification.fragment.ContactsFragment;
import com.torteren.callerid.identification.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static android.Manifest.permission.READ_CONTACTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ContactsFragmentTest extends Screen {

    @Before
    public void setUp() {
        contacts.phone("2", "Zoe", "555 0102").phone("1", "Adam", "555 0101").phone("1", "Adam", "777")
                .email("1", "Adam", "adam@example.org").email("3", "Eve", "eve@example.org");
    }

    List<String> shown() {
        return texts(page(ContactsFragment.class).getView());
    }

    @Test
    public void listsAndSavesTheDeviceContactsOnceReadContactsIsGrantedAndLoadsAgainOnRefresh() {
        start();
        assertEquals(0, contacts.queries);
        // Grants READ_CONTACTS and denies CALL_PHONE, in the order MainActivity requested them;
        // only the first of these triggers the reload.
        answerPermissions(0, -1);
        // Adam's two phone rows under id 1 merge into one row, and Eve, who has only an email,
        // gets an empty second line. After sorting, the order is Adam, Eve, Zoe.
        assertEquals(List.of("Adam", "555 0101, 777", "Eve", "", "Zoe", "555 0102"), shown());
        assertTrue(PrefUtils.getContact(activity).contains("adam@example.org"));

        contacts.phone("4", "Bob", "888");
        activity.homeFragment.RefreshContactList();
        finish();
        // Bob sorts second, after Adam's two lines of text, so his name sits at index 2.
        assertEquals("Bob", shown().get(2));
    }

    @Test
    public void closingTheActivityCancelsTheLoad() {
        start(READ_CONTACTS);
        activity.homeFragment.RefreshContactList();
        controller.pause().stop().destroy();
        finish();
        // Two loads were started before the destroy, one when the view was created and one by the
        // refresh. The first was cancelled by the second and the second by onDestroy, and the
        // provider's query count is pinned at two.
        assertEquals(2, contacts.queries);
    }

    @Test
    public void aTappedContactShowsItsNumbersAndEmails() {
        start(READ_CONTACTS);
        shown();
        ((RecyclerView) page(ContactsFragment.class).getView()).getChildAt(0).performClick();
        finish();
        DialogFragment dialogue = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("contact_detail");
        assertEquals(List.of("555 0101", "777", "adam@example.org"), texts(dialogue.getView()));
    }
}
