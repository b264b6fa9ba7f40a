/*
 * Main screen with a two-page ViewPager and two tab buttons whose colors follow the selected page.
 * onCreate checks storage access and asks for it if missing, asks AppOpenAdManager to show an ad
 * unless AdFlags.skipAppOpenAd is set, attaches the pager adapter, reads the theme mode, and then
 * binds the tab views and their click handlers. A page change, whether from a swipe or from a tab
 * tap through setCurrentItem, restyles both tabs. Pressing back does not close the activity; it
 * opens a bottom sheet with a native ad and a choice that sends the user to the home screen.
 */
package com.peltara.videodownload;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.greedygame.core.adview.general.GGAdview;

import unnamed.AdFailure;
import unnamed.AdFlags;
import unnamed.AppOpenAdManager;
import unnamed.MainPagerAdapter;
import unnamed.NativeAdListener;

public class KV_MainActivity extends AppCompatActivity {
    /**
     * Static, so it holds the pager of the most recently created instance and can be reached
     * through the class without an instance.
     */
    public static ViewPager viewPager;
    public MainPagerAdapter pagerAdapter;
    public ImageView downloadIcon, homeIcon;
    public TextView downloadText, homeText;
    public LinearLayout downloadTab, homeTab;
    /**
     * Read from the "Theme" preferences under key "abc", defaulting to 0; only the value 1 colors
     * the selected tab's icon with icon_color, and any other value uses white_main.
     */
    public int themeMode;

    /**
     * From API 30 on, all-files access alone decides. Below that, where all-files access does not
     * exist, the write permission decides.
     */
    public final boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * From API 30 on it opens the all-files access settings screen; below that it shows the
     * runtime dialog for the write permission with request code 1.
     */
    public final void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The first intent targets this app's own entry through a "package:" URI; if launching
            // it throws, the catch opens the general all-files access list instead, with the same
            // request code 2296.
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                startActivityForResult(intent, 2296);
            } catch (Exception e) {

                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, 2296);
            }
        } else {

            ActivityCompat.requestPermissions(KV_MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * super is never called, so back never finishes the activity; it only builds and shows this
     * dialog.
     */
    @Override
    public void onBackPressed() {

        // declaring bottom sheet dialog
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.qwerrr);


        GGAdview nativeAdView = dialog.findViewById(R.id.ggAdView_native);
        LinearLayout linearLayout = dialog.findViewById(R.id.liner1);
        // The ad row starts hidden and only the loaded and UI-opened callbacks reveal it, so a
        // failed load leaves no empty space in the sheet.
        linearLayout.setVisibility(View.GONE);
        nativeAdView.setUnitId(getResources().getString(R.string.NativeAd4));
        nativeAdView.u(
                new NativeAdListener() {
                    @Override
                    public void onAdLoadFailed(AdFailure loadAdError) {
                    }

                    @Override
                    public void onUiiOpened() {
                        Log.d("GGADS", "Uii Opened");

                        linearLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onReadyForRefresh() {
                        Log.d("GGADS", "Ad Ready for refresh");
                    }

                    @Override
                    public void onUiiClosed() {
                        Log.d("GGADS", "Uii closed");
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.d("GGADS", "Ad Loaded");
                        linearLayout.setVisibility(View.VISIBLE);

                    }
                }

        );

        // Full width with wrapped height, and a transparent window background so only the sheet
        // layout's own background shows.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));

        dialog.findViewById(R.id.no1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closing the dialog box
                dialog.dismiss();
            }
        });

        // Confirming starts the launcher's home activity in a new task instead of finishing this
        // one, so the app moves to the background and keeps its state.
        dialog.findViewById(R.id.yes1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sending the user to the home screen
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                // closing the dialog box
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // The request does not block; the ad, pager and tab setup below run while the settings
        // screen or dialog is up.
        if (!hasStoragePermission()) {
            requestStoragePermission();
        }

        if (!AdFlags.skipAppOpenAd) {
            AppOpenAdManager.showAd();
        }

        viewPager = findViewById(R.id.view_pager);
        // Keeps up to two pages on each side of the current one alive, so both tab pages stay
        // retained when switching.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        themeMode = getSharedPreferences("Theme", Context.MODE_PRIVATE).getInt("abc", 0);

        // The tab fields this listener uses are assigned further down in onCreate, so a page
        // selection fired before those lookups run would find them null.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Home selected: the home tab gets dwnld_rect and the download tab gets home_rect,
                // with the download icon and text grayed.
                if (position == 0) {

                    if (themeMode == 1) {
                        homeIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.icon_color));
                    } else {
                        homeIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white_main));
                    }

                    homeTab.setBackground(getResources().getDrawable(R.drawable.dwnld_rect));
                    homeText.setTextColor(getResources().getColor(R.color.white_main));
                    downloadTab.setBackground(getResources().getDrawable(R.drawable.home_rect));
                    downloadIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.icon_gray));
                    downloadText.setTextColor(getResources().getColor(R.color.icon_gray));
                }


                // Download selected: the download tab gets home_pink_rect, the home tab
                // dwnld_white_rect, and the home icon and text are grayed.
                if (position == 1) {

                    if (themeMode == 1) {
                        downloadIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.icon_color));
                    } else {
                        downloadIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white_main));
                    }

                    downloadTab.setBackground(getResources().getDrawable(R.drawable.home_pink_rect));
                    downloadText.setTextColor(getResources().getColor(R.color.white_main));
                    homeTab.setBackground(getResources().getDrawable(R.drawable.dwnld_white_rect));
                    homeIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.icon_gray));
                    homeText.setTextColor(getResources().getColor(R.color.icon_gray));
                }
            }
        });

        homeIcon = findViewById(R.id.img_home);
        homeText = findViewById(R.id.txt_home);
        downloadIcon = findViewById(R.id.img_dwnl);
        downloadText = findViewById(R.id.txt_dwnl);

        homeTab = findViewById(R.id.home);
        downloadTab = findViewById(R.id.dwnl);

        // The tap styles the tab at once with a white icon whatever the theme; setCurrentItem(0)
        // then fires onPageSelected only if the page actually changes, which reapplies the
        // theme-aware icon color, so a tap on the tab already shown keeps the white one.
        homeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                homeTab.setBackground(getResources().getDrawable(R.drawable.dwnld_rect));
                homeIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white_main));
                homeText.setTextColor(getResources().getColor(R.color.white_main));
                downloadIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.icon_gray));
                downloadText.setTextColor(getResources().getColor(R.color.icon_gray));

                viewPager.setCurrentItem(0);
            }
        });

        // Same pattern for page 1: immediate styling, then onPageSelected applies the theme-aware
        // color if the page changes.
        downloadTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                downloadTab.setBackground(getResources().getDrawable(R.drawable.home_pink_rect));
                downloadIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white_main));
                downloadText.setTextColor(getResources().getColor(R.color.white_main));

                homeIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.icon_gray));
                homeText.setTextColor(getResources().getColor(R.color.icon_gray));

                viewPager.setCurrentItem(1);
            }
        });
    }
}
