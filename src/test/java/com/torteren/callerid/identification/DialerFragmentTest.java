/*
 * Exercises the dialer page against saved contacts. Key presses build the number and filter the
 * list, and the cancel key deletes one character. A call needs both a number and CALL_PHONE, and
 * the search action is hidden while the dialer page is current.
 */
package com.torteren.callerid.identification;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.torteren.callerid.identification.fragment.DialerFragment;
import com.torteren.callerid.identification.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.List;

import static android.Manifest.permission.CALL_PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DialerFragmentTest extends Screen {
    View dialer;

    @Before
    public void setUp() {
        // Saved before start(); it is the same JSON the search tests use.
        PrefUtils.setContact(RuntimeEnvironment.getApplication(), SearchFragmentTest.SAVED);
        start();
        dialer = page(DialerFragment.class).getView();
    }

    /**
     * Clicks each view id in order, the way a user taps keys.
     */
    void press(int... keys) {
        for (int key : keys) {
            dialer.findViewById(key).performClick();
        }
    }

    String number() {
        // The number being built is the first text found in the dialer view.
        return texts(dialer).get(0);
    }

    @Test
    public void keysBuildTheNumberAndFilterTheSavedContacts() {
        press(R.id.num_5, R.id.num_5, R.id.num_5);
        assertEquals("555", number());
        // After typing 555, only Zoe is listed, with "55 50102" as its second line.
        assertEquals(List.of("Zoe", "55 50102"), texts(dialer.findViewById(R.id.listContact)));
        // Star and hash are typed, then ivCancel removes the hash, which leaves "555*".
        press(R.id.num_star, R.id.num_hash, R.id.ivCancel);
        assertEquals("555*", number());
        // Five deletions against four characters: the extra press on an empty number leaves it
        // empty.
        press(R.id.ivCancel, R.id.ivCancel, R.id.ivCancel, R.id.ivCancel, R.id.ivCancel);
        assertEquals("", number());
    }

    @Test
    public void callStartsOnlyWithANumberAndThePermission() {
        shadowOf(activity).clearNextStartedActivities();
        // Call with no number starts nothing, and after typing 1, call without CALL_PHONE starts
        // nothing as well.
        press(R.id.call, R.id.num_1, R.id.call);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity.getApplication()).grantPermissions(CALL_PHONE);
        press(R.id.num_hash, R.id.num_2, R.id.call);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is now "1#2", and in the tel URI the hash is encoded as %23.
        assertEquals("tel:1%232", call.getDataString());
    }

    boolean searchActionShows() {
        Menu menu = new RoboMenu(activity);
        // These two panel calls build and prepare the options menu as the activity would before
        // showing it, so the visibility reflects the current page.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu.findItem(R.id.action_search).isVisible();
    }

    @Test
    public void theSearchActionIsHiddenOnTheDialerTab() {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Index 2 is the Dialer tab, in the tab order that MainActivityTest checks.
        pager.setCurrentItem(2);
        assertFalse(searchActionShows());
        pager.setCurrentItem(0);
        assertTrue(searchActionShows());
    }
}
