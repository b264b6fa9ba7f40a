/*
 * Pages through a list of MediaItem passed in the launching Intent, starting at the chosen index.
 * Share, save and delete act on whichever page is showing when they are tapped. The Intent must
 * carry the "images", "statusdownload" and "folderpath" extras and may carry "position". When
 * "statusdownload" equals "download", the save action is hidden. All four buttons share
 * menuClickListener, which switches on the clicked view's id; a banner ad at the bottom only logs
 * its callbacks.
 */
package com.peltara.videodownload.Download;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.greedygame.core.adview.general.GGAdview;
import com.peltara.videodownload.KV_MainActivity;
import com.peltara.videodownload.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.AdFailure;
import unnamed.FileMover;
import unnamed.ImagePagerAdapter;
import unnamed.MediaItem;
import unnamed.MediaUtils;
import unnamed.NativeAdListener;

public class KV_PreviewActivity extends AppCompatActivity {

    public ViewPager viewPager;
    /**
     * equals is called on this in onCreate, so a missing "statusdownload" extra throws there.
     */
    public String statusDownload;
    /**
     * The same list object is handed to ImagePagerAdapter, and the delete action removes entries
     * from it in place.
     */
    public ArrayList<MediaItem> images;
    public int position;
    public LinearLayout bottomLayout, shareMenu, saveMenu, deleteMenu;
    public ImageView backButton;
    /**
     * Target directory for the save action; it is created if it does not exist.
     */
    public String folderPath;
    public ImagePagerAdapter imageAdapter;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate, so imageAdapter is always set here; this redraws the pages against
        // the current contents of images.
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        backButton = findViewById(R.id.backIV);
        bottomLayout = findViewById(R.id.bottomLay);
        viewPager = findViewById(R.id.viewPager);
        saveMenu = findViewById(R.id.menu_save);
        shareMenu = findViewById(R.id.menu_share);
        deleteMenu = findViewById(R.id.menu_delete);
        // Returns null when the extra is absent, and the menu actions then fail on images.size().
        images = getIntent().getParcelableArrayListExtra("images");
        position = getIntent().getIntExtra("position", 0);
        statusDownload = getIntent().getStringExtra("statusdownload");
        folderPath = getIntent().getStringExtra("folderpath");
        // The bar's weight sum follows the number of visible actions: 2 without save, 3 with it.
        if (statusDownload.equals("download")) {
            bottomLayout.setWeightSum(2f);
            saveMenu.setVisibility(View.GONE);
        } else {
            bottomLayout.setWeightSum(3f);
            saveMenu.setVisibility(View.VISIBLE);
        }

        imageAdapter = new ImagePagerAdapter(this, images);
        viewPager.setAdapter(imageAdapter);
        // This is called after setAdapter, so the pager can open directly on the tapped item; a
        // missing "position" extra gives 0.
        viewPager.setCurrentItem(position);


        saveMenu.setOnClickListener(menuClickListener);
        shareMenu.setOnClickListener(menuClickListener);
        deleteMenu.setOnClickListener(menuClickListener);
        backButton.setOnClickListener(menuClickListener);

        // The unit id comes from the R.string.Banner resource.
        GGAdview ggAdView = findViewById(R.id.ggAdView_banner);
        ggAdView.setUnitId(getResources().getString(R.string.Banner));
        // Each callback only writes a log line under the GGADS tag, and a failed load is ignored.
        ggAdView.u(new NativeAdListener() {
            @Override
            public void onAdLoadFailed(AdFailure error) {

            }

            @Override
            public void onUiiOpened() {
                Log.d("GGADS", "Uii Opened");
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
            }

        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the framework that the Up action was handled by going back.
        onBackPressed();
        return true;
    }
    /**
     * Each action reads viewPager.getCurrentItem() when it runs, so it always targets the page
     * showing at that moment.
     */
    public View.OnClickListener menuClickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.menu_delete:
                    // With an empty list, delete does nothing, while save and share close the
                    // activity.
                    if (images.size() > 0) {
                        final Dialog dialog = new Dialog(KV_PreviewActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_delete);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The transparent window background lets only the dialog_delete layout's
                        // own drawing show.
                        dialog.getWindow().setBackgroundDrawable(KV_PreviewActivity.this.getResources().getDrawable(android.R.color.transparent));
                        dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                dialog.dismiss();
                                // The index is read when the user confirms, not when the dialog
                                // opened.
                                File fdelete = new File(images.get(viewPager.getCurrentItem()).getPath());
                                // Only a failed delete of an existing file stops here; a file that
                                // is already gone is still removed from the list.
                                if (fdelete.exists() && !fdelete.delete()) {
                                    Toast.makeText(KV_PreviewActivity.this, "Sorry we can't delete file.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // getCurrentItem returns an int, so this removes by position; for
                                // example, on page 2 of 5 it drops images[2] and leaves 4 items.
                                images.remove(viewPager.getCurrentItem());
                                Toast.makeText(KV_PreviewActivity.this, "Delete Successfully", Toast.LENGTH_SHORT).show();
                                // The deleted path is rescanned so the media index forgets it; the
                                // MIME type is always given as image/jpeg.
                                MediaScannerConnection.scanFile(KV_PreviewActivity.this, new String[]{fdelete.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                                // The activity leaves first; if the list is now empty,
                                // KV_MainActivity is also started.
                                onBackPressed();
                                if (images.size() == 0) {
                                    Intent intent = new Intent(KV_PreviewActivity.this, KV_MainActivity.class);
                                    startActivity(intent);
                                }

                            }
                        });
                        dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        return;
                    }
                    return;
                case R.id.menu_save:
                    if (images.size() > 0) {
                        FileMover mv = new FileMover(v.getContext());
                        try {
                            // A null folderPath makes new File throw inside this try, so that case
                            // also ends in the failure toast.
                            File dir = new File(folderPath);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // The target keeps the source file name; for example, /a/b/x.jpg with
                            // folderPath /c becomes /c/x.jpg.
                            mv.moveFile(images.get(viewPager.getCurrentItem()).getPath(), folderPath + File.separator + new File(images.get(viewPager.getCurrentItem()).getPath()).getName());
                            Toast.makeText(KV_PreviewActivity.this, "Saved successfully!", Toast.LENGTH_SHORT).show();
                        } catch (Exception e2) {
                            Toast.makeText(KV_PreviewActivity.this, "Sorry we can't move file.try with other file.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        KV_PreviewActivity.this.finish();
                    }
                    return;
                case R.id.menu_share:
                    if (images.size() > 0) {
                        // The path of the current page and this activity are passed to
                        // MediaUtils.shareFile.
                        MediaUtils.shareFile(images.get(viewPager.getCurrentItem()).getPath(), KV_PreviewActivity.this);
                        return;
                    } else {
                        KV_PreviewActivity.this.finish();
                        return;
                    }
                case R.id.backIV:
                    onBackPressed();
                    return;
                default:
                    return;
            }
        }
    };

}
