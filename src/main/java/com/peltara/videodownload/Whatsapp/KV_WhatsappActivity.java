/*
 * Shows a tab strip over a ViewPager whose pages come from WhatsappPagerAdapter, and colors each
 * tab's custom view by selection. onCreate attaches the adapter, links the TabLayout to the pager,
 * gives every tab a gray view and then replaces the first tab's view with a white one. From then
 * on, the tab-selected listener swaps white and gray views as the user switches tabs. Both view
 * factories take their text from tabTitles by tab position.
 */
package com.peltara.videodownload.Whatsapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.peltara.videodownload.KV_SplashActivity;
import com.peltara.videodownload.R;

import unnamed.WhatsappPagerAdapter;

public class KV_WhatsappActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public WhatsappPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public LinearLayout backLayout;


    public String[] tabTitles = {"WhatsApp", "WA Business"};

    /**
     * Inflates a new c_tab view on each call, so every tab gets a view of its own; gray text marks
     * an unselected tab.
     */
    public View createGrayTabView(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.c_tab, null);
        TextView tv = v.findViewById(R.id.imgView);
        tv.setText(tabTitles[position]);
        tv.setTextColor(getResources().getColor(R.color.gray));
        return v;
    }

    public View createWhiteTabView(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.c_tab, null);
        TextView tv = v.findViewById(R.id.imgView);
        tv.setText(tabTitles[position]);
        tv.setTextColor(getResources().getColor(R.color.white_main));
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);

        viewPager = findViewById(R.id.view_pager);
        // Keeps pages up to two positions from the current one alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new WhatsappPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        backLayout = findViewById(R.id.backwh);

        // Showing second interstitial ad
        if (KV_SplashActivity.secondInterstitialAd != null) {
            if (KV_SplashActivity.secondInterstitialAd.a()) {
                KV_SplashActivity.secondInterstitialAd.f();
            }
        }

        backLayout.setOnClickListener(v -> {
            onBackPressed();
        });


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

        // Iterate over all tabs and set the custom view
        tabLayout = findViewById(R.id.sliding_tabs);
        // Creates the tabs from the adapter; the loop below reads getTabCount, so it must run
        // after this.
        tabLayout.setupWithViewPager(viewPager);


        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = createGrayTabView(i);
            tab.setCustomView(tabView);
        }

        // Set the first tab as your custom tab
        View firstTab = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        // Tab 0 is already selected before the listener below is added, so onTabSelected never
        // runs for it; its white view is therefore set here, built from custom_tab and the
        // whatsapp string.
        TextView tv = firstTab.findViewById(R.id.imgView);
        tv.setText(R.string.whatsapp);
        tv.setTextColor(getResources().getColor(R.color.white_main));
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        // Clearing first detaches the gray view that the loop gave this tab.
        tab.setCustomView(null);
        tab.setCustomView(firstTab);


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            // On selection the tab gets the white view; onTabUnselected gives it back the gray one when it is
            // unselected.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For example, tapping tab 1 moves the pager to page 1 and gives tab 1 a white
                // view. Through onTabUnselected, tab 0 then gets a gray c_tab view, so after that
                // tab 0 no longer uses custom_tab.
                viewPager.setCurrentItem(tab.getPosition());
                TabLayout.Tab selectedTab = tabLayout.getTabAt(tab.getPosition());
                selectedTab.setCustomView(null);
                selectedTab.setCustomView(createWhiteTabView(tab.getPosition()));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TabLayout.Tab unselectedTab = tabLayout.getTabAt(tab.getPosition());
                unselectedTab.setCustomView(null);
                unselectedTab.setCustomView(createGrayTabView(tab.getPosition()));
            }
        });

        viewPager.setCurrentItem(0);
    }
}
