/*
 * Checks the tabs and the search action of a freshly started MainActivity.
 */
package com.torteren.callerid.identification;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends Screen {

    @Test
    public void startsWithFourTabsAndTheSearchActionOpensTabOne() {
        start();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Titles appear in page order, the first tab starts selected, and the home fragment holds
        // one child fragment for each of the four tabs.
        assertEquals(List.of("Contacts", "Call", "Dialer", "block"), texts(tabs));
        assertTrue(tabs.getTabAt(0).getCustomView().isSelected());
        assertEquals(4, activity.homeFragment.getChildFragmentManager().getFragments().size());

        // The search action moves the pager to index 1, the page MainActivity passes to
        // setFragment.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
