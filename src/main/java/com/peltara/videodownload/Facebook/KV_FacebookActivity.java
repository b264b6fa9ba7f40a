/*
 * Shows a two-tab screen whose pages, "My Account" and "Paste Link", come from the inner
 * TabPagerAdapter. The tab styling works as in the gallery screen, but only the text colour
 * changes: gray when unselected, fbfont when selected. On creation it calls f() on
 * KV_SplashActivity's shared thirdInterstitialAd when that ad exists and its a() check passes. It
 * also wires a button that opens an external app, falling back to its store listing in a browser.
 */
package com.peltara.videodownload.Facebook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.peltara.videodownload.KV_SplashActivity;
import com.peltara.videodownload.R;

import unnamed.MyAccountFragment;
import unnamed.PasteLinkFragment;

public class KV_FacebookActivity extends AppCompatActivity {

    public String[] tabTitles = {"My Account", "Paste Link"};
    public ViewPager viewPager;
    public TabPagerAdapter adapter;
    public TabLayout tabLayout;
    public ImageView facebookButton;
    public LinearLayout backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook);

        facebookButton = findViewById(R.id.fb_btn);
        backButton = findViewById(R.id.back);

        // The null check comes first, so a() is never called on a missing ad.
        if(KV_SplashActivity.thirdInterstitialAd!=null&&KV_SplashActivity.thirdInterstitialAd.a()){
            KV_SplashActivity.thirdInterstitialAd.f();
        }

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getLaunchIntentForPackage returns null when the package is not installed;
                    // startActivity then throws, and the catch opens the store listing instead.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
                    startActivity(launchIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Please Install First First For Use This App.", Toast.LENGTH_SHORT).show();
                    Intent browserIntent = new Intent(
                            Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana"));
                    startActivity(browserIntent);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        viewPager = findViewById(R.id.view_pager);
        // With two pages, a limit of 2 keeps both fragments alive.
        viewPager.setOffscreenPageLimit(2);
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // Every callback is empty; tab syncing comes from setupWithViewPager.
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

        tabLayout = findViewById(R.id.tabs);
        // TabPagerAdapter does not override getPageTitle, so the tab text comes only from the
        // custom views set below.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(createUnselectedTab(i));
        }

        // Tab 0 gets the my_ac text in fbfont colour, the same colour createSelectedTab uses.
        View view = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);

        TextView tv = view.findViewById(R.id.imgView);
        tv.setText(R.string.my_ac);
        tv.setTextColor(getResources().getColor(R.color.fbfont));

        TabLayout.Tab tab = tabLayout.getTabAt(0);
        tab.setCustomView(null);
        tab.setCustomView(view);

        // Selecting a tab moves the pager and swaps in a new fbfont-coloured view; unselecting
        // swaps back to a gray one.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                TabLayout.Tab selectedTab = tabLayout.getTabAt(tab.getPosition());
                selectedTab.setCustomView(null);
                selectedTab.setCustomView(createSelectedTab(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TabLayout.Tab unselectedTab = tabLayout.getTabAt(tab.getPosition());
                unselectedTab.setCustomView(null);
                unselectedTab.setCustomView(createUnselectedTab(tab.getPosition()));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * No background is set here, only the title and the gray colour; the position must be 0 or 1
     * to index tabTitles.
     */
    public View createUnselectedTab(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.c_tab, null);
        TextView tv = v.findViewById(R.id.imgView);
        tv.setText(tabTitles[position]);
        tv.setTextColor(getResources().getColor(R.color.gray));
        return v;
    }

    public View createSelectedTab(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.c_tab, null);
        TextView tv = v.findViewById(R.id.imgView);
        tv.setText(tabTitles[position]);
        tv.setTextColor(getResources().getColor(R.color.fbfont));
        return v;
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for that
     * position yet, so fragments are not rebuilt on every swipe.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position other than 0 gets a PasteLinkFragment.
            if (position == 0)
                return new MyAccountFragment();
            else {
                return new PasteLinkFragment();
            }
        }


        @Override
        public int getCount() {
            // This count of 2 matches the length of tabTitles, which the tab view builders index
            // by position.
            return 2;
        }
    }
}
