/*
 * Hosts a four-page ViewPager joined to a TabLayout, with contacts, search, dialer and block
 * pages, each tab drawn through a custom icon and title view. init wires the pager to
 * ViewPagerAdapter, links the tabs and replaces each tab's view. The host can switch pages with
 * setFragment or reach the contacts page through RefreshContactList and CancelTask.
 */
package com.torteren.callerid.identification.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.callerid.identification.R;

public class HomeFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    View view;
    ViewPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        init();
        return view;
    }

    /**
     * Tab icons by page position; they must line up with mTabsTitle and hold at least PAGE_COUNT
     * entries, since getTabView indexes both arrays by position.
     */
    private int[] mTabsIcons = {
            R.drawable.contact_selector,
            R.drawable.search_selector,
            R.drawable.dialer_selector,
            R.drawable.block_selector
    };

    public void init() {
        // initialize viewpager
        viewPager = view.findViewById(R.id.viewpager);
        // With four pages, a limit of three keeps every other page alive, so each tab keeps its
        // fragment and state while switching.
        viewPager.setOffscreenPageLimit(3);

        adapter = new ViewPagerAdapter(getChildFragmentManager());
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
        }
        tabLayout = view.findViewById(R.id.tabs);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
            // Custom views are set after setupWithViewPager, because that call creates the tabs
            // from the adapter's page titles.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                //noinspection ConstantConditions
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(adapter.getTabView(i));
                }
            }
            // Marks the first tab's custom view as selected so it shows the selected state before
            // any tab is tapped.
            tabLayout.getTabAt(0).getCustomView().setSelected(true);
        }
    }

    public void setFragment(int position) {
        viewPager.setCurrentItem(position);
    }

    public void RefreshContactList() {
        // instantiateItem returns the fragment the adapter already holds for page 0, or creates
        // one, and the cast holds because getItem puts ContactsFragment at position 0.
        ContactsFragment contactsFragment = (ContactsFragment) viewPager.getAdapter().instantiateItem(viewPager, 0);
        contactsFragment.refreshData();
    }

    public void CancelTask() {
        ContactsFragment contactsFragment = (ContactsFragment) viewPager.getAdapter().instantiateItem(viewPager, 0);
        contactsFragment.cancelTask();
    }

    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public final int PAGE_COUNT = 4;
        /**
         * Titles by position, used both for the custom tab views and for getPageTitle.
         */
        private final String[] mTabsTitle = {"Contacts", "Call", "Dialer", "block"};

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public View getTabView(int position) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
            TextView title = v.findViewById(R.id.title);
            title.setText(mTabsTitle[position]);
            ImageView icon = v.findViewById(R.id.icon);
            icon.setImageResource(mTabsIcons[position]);
            return v;
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = null;
            // Positions outside 0 to 3 return null; getCount limits the pager to those four.
            switch (pos) {
                case 0:
                    fragment = new ContactsFragment();
                    break;
                case 1:
                    fragment = new SearchFragment();
                    break;
                case 2:
                    fragment = new DialerFragment();
                    break;
                case 3:
                    fragment = new BlockFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabsTitle[position];
        }
    }
}
