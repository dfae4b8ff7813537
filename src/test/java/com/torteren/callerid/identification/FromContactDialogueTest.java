/*
 * Tests the dialog opened from the block page. It lists one row per distinct number of each
 * contact, sorted by name, and saves the list under the block preference for reuse on a later
 * open. It asks only for READ_CONTACTS when that is missing, shows a toast for an empty list even
 * after being closed, and stays empty when no contacts provider exists.
 */
package com.torteren.callerid.identification;

import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;

import com.torteren.callerid.identification.fragment.BlockFragment;
import com.torteren.callerid.identification.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static android.Manifest.permission.READ_CONTACTS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FromContactDialogueTest extends Screen {

    /** Shows the dialogue; its load waits until finish(). */
    DialogFragment open() {
        BlockFragment block = page(BlockFragment.class);
        block.getView().findViewById(R.id.btnFromContacts).performClick();
        // Idling the main looper lets the show transaction commit, so the tag lookup can find the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) block.getFragmentManager().findFragmentByTag("from_contact");
    }

    @Test
    public void listsThePhoneContactsByNameOnceAndShowsTheCacheLater() {
        // Adam's 777 appears twice under id 1. The expected rows keep it once, next to 888, and
        // place Adam ahead of Zoe.
        contacts.phone("2", "Zoe", "555 0102").phone("1", "Adam", "777").phone("1", "Adam", "777").phone("1", "Adam", "888");
        start(READ_CONTACTS);
        // ContactsFragment may already have queried during start; resetting the count here counts
        // only the dialog's queries.
        contacts.queries = 0;
        DialogFragment dialogue = open();
        finish();
        List<String> rows = List.of("Adam", "777", "Adam", "888", "Zoe", "555 0102");
        assertEquals(rows, texts(dialogue.getView()));
        assertTrue(PrefUtils.getContactFromBlock(activity).contains("555 0102"));

        dialogue.dismiss();
        // The second open shows the same rows while the count stays at one, so its rows came from
        // the saved list.
        assertEquals(rows, texts(open().getView()));
        assertEquals(1, contacts.queries);
    }

    @Test
    public void asksForThePermissionThenLoads() {
        contacts.phone("1", "Adam", "777");
        start();
        // Denies both permissions MainActivity asked for at start, which leaves the dialog to ask
        // for READ_CONTACTS on its own.
        answerPermissions(-1, -1);
        DialogFragment dialogue = open();
        assertArrayEquals(new String[]{READ_CONTACTS}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, contacts.queries);
        // Granting is enough to load and show the single contact.
        answerPermissions(0);
        assertEquals(List.of("Adam", "777"), texts(dialogue.getView()));
    }

    @Test
    public void anEmptyContactListShowsAToastEvenOnceTheDialogueIsClosed() {
        start(READ_CONTACTS);
        // Dismissed before finish(), so the load ends after the dialog is gone, and the toast must
        // still appear.
        open().dismiss();
        finish();
        assertEquals("No contacts in your contact list.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noContactsProviderLeavesTheListEmpty() {
        // With null registered for the contacts authority, queries return no cursor, so the load
        // sees no rows.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, null);
        start(READ_CONTACTS);
        DialogFragment dialogue = open();
        finish();
        assertEquals(List.of(), texts(dialogue.getView()));
    }
}
