package com.torteren.callerid.identification;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts MainActivity in Robolectric and prints the tab titles and
 * the texts of the page that shows. Its name keeps it out of the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        System.out.println(activity.getTitle() + "\nTabs: " + Screen.texts(activity.findViewById(R.id.tabs))
                + "\nPage " + page.getClass().getSimpleName() + ": " + Screen.texts(page.getView()));
    }
}
