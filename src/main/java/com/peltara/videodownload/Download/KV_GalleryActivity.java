/*
 * Shows a gallery screen with two pages: a ViewPager filled by GalleryPagerAdapter and a TabLayout
 * linked to it. Each tab shows a custom view instead of a plain title. When a tab is selected or
 * unselected, its view is thrown away and a fresh one is inflated by createSelectedTab or
 * createUnselectedTab. Tab 0 is the exception at startup: it is built by hand from the custom_tab
 * layout with the R.string.home text, and tabTitles[0] is not used for it.
 */
package com.peltara.videodownload.Download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.peltara.videodownload.R;

import unnamed.GalleryPagerAdapter;

public class KV_GalleryActivity extends AppCompatActivity {
    /**
     * Indexed by tab position, so it must have as many entries as the adapter has pages;
     * createUnselectedTab and createSelectedTab throw for any other index.
     */
    public String[] tabTitles = {"Images", "Videos"};
    public ViewPager viewPager;
    public GalleryPagerAdapter adapter;
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        viewPager = findViewById(R.id.view_pager);
        // A limit of 2 keeps up to two pages on each side alive, so with two pages both fragments
        // stay created while the user switches between them.
        viewPager.setOffscreenPageLimit(2);
        adapter = new GalleryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // All three callbacks are empty, so this listener does nothing; the tabs keep in step with
        // the pager through setupWithViewPager.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        tabLayout = findViewById(R.id.sliding_tabs);
        // This creates one tab per adapter page, and the styling loop below runs over those tabs,
        // so it has to come first.
        tabLayout.setupWithViewPager(viewPager);
        // Every tab starts in the createUnselectedTab style.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(createUnselectedTab(i));
        }

        // Tab 0 is then given the b_box background and white text, the same look createSelectedTab
        // produces.
        View view = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);

        TextView tv = view.findViewById(R.id.imgView);
        tv.setBackgroundResource(R.drawable.b_box);
        tv.setText(R.string.home);
        tv.setTextColor(getResources().getColor(R.color.white));

        TabLayout.Tab tab = tabLayout.getTabAt(0);
        tab.setCustomView(null);
        tab.setCustomView(view);

        // The listener is added after setupWithViewPager has already selected tab 0, so it never
        // fires for that first selection; that is why tab 0 is styled by hand above.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to this tab's position and swaps its view for the createSelectedTab
                // style.
                viewPager.setCurrentItem(tab.getPosition());
                TabLayout.Tab selectedTab = tabLayout.getTabAt(tab.getPosition());
                selectedTab.setCustomView(null);
                selectedTab.setCustomView(createSelectedTab(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Puts the tab back to the createUnselectedTab style.
                TabLayout.Tab unselectedTab = tabLayout.getTabAt(tab.getPosition());
                unselectedTab.setCustomView(null);
                unselectedTab.setCustomView(createUnselectedTab(tab.getPosition()));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The pager is already on page 0 here, so this keeps the first page showing rather than
        // moving anything.
        viewPager.setCurrentItem(0);
    }

    /**
     * Each call inflates a new c_tab view, so every selection change replaces the whole tab view;
     * only the text, the bw_box background and the maincolor text colour are set.
     */
    public View createUnselectedTab(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.c_tab, null);
        TextView tv = v.findViewById(R.id.imgView);
        tv.setText(tabTitles[position]);
        tv.setBackgroundResource(R.drawable.bw_box);
        tv.setTextColor(getResources().getColor(R.color.maincolor));
        return v;
    }

    /**
     * Matches createUnselectedTab except for the b_box background and the white text.
     */
    public View createSelectedTab(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.c_tab, null);
        TextView tv = v.findViewById(R.id.imgView);
        tv.setBackgroundResource(R.drawable.b_box);
        tv.setText(tabTitles[position]);
        tv.setTextColor(getResources().getColor(R.color.white));
        return v;
    }
}
