/*
 * Checks KV_MainActivity's home entries, its two-tab bottom bar, its exit sheet and its request
 * for all-files access, all under Robolectric. The @Before step prepares storage through
 * Device.storage for every test. Tab styling is read back from the views the activity exposes:
 * icon color filters, text colors and the fill color of each tab's GradientDrawable. These are
 * compared with fixed colors and color resources. Started activities, dialogs and result requests
 * come from Robolectric's shadows, and each read consumes the next item the activity queued.
 */
package com.peltara.videodownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.peltara.videodownload.Download.KV_GalleryActivity;
import com.peltara.videodownload.Facebook.KV_FacebookActivity;
import com.peltara.videodownload.IMDB.KV_IMDB_Activity;
import com.peltara.videodownload.Instagram.KV_InstaActivity;
import com.peltara.videodownload.Vimeo.Main_Vimeo;
import com.peltara.videodownload.Whatsapp.KV_WhatsappActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KV_MainActivityTest {
    @Before
    public void storage() {
        Device.storage();
    }

    /**
     * The icon must carry a filter with exactly this color and the SRC_ATOP mode. A different mode
     * fails even when the color matches.
     */
    private static void assertIcon(ImageView icon, int color) {
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
    }

    /**
     * Casts the background to GradientDrawable, so a tab with any other kind of background fails
     * with a ClassCastException, not an assertion error.
     */
    private static void assertBackground(View tab, int color) {
        assertEquals(color, ((GradientDrawable) tab.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void homeEntriesStartTheirScreens() {
        KV_MainActivity main = Robolectric.setupActivity(KV_MainActivity.class);
        // entries and screens are parallel arrays: clicking entries[i] must start screens[i]. Each
        // pass takes the next started intent, so an entry that starts nothing fails on a null
        // intent.
        int[] entries = {R.id.open_whatsapp, R.id.open_instagram, R.id.open_facebook, R.id.open_vimeo,
                R.id.open_imdb, R.id.open_gallery};
        Class<?>[] screens = {KV_WhatsappActivity.class, KV_InstaActivity.class, KV_FacebookActivity.class,
                Main_Vimeo.class, KV_IMDB_Activity.class, KV_GalleryActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void tabTapAndSwipeSwitchPagesAndRestyleTabs() {
        // Stores 1 under "abc" in the Theme preferences before the activity is created. The tab
        // background colors asserted below are the ones expected for that stored value.
        RuntimeEnvironment.getApplication().getSharedPreferences("Theme", Context.MODE_PRIVATE)
                .edit().putInt("abc", 1).commit();
        KV_MainActivity main = Robolectric.setupActivity(KV_MainActivity.class);

        main.downloadTab.performClick();
        // viewPager is a static field, so it is read through the class and not through the main
        // instance.
        assertEquals(1, KV_MainActivity.viewPager.getCurrentItem());
        assertIcon(main.downloadIcon, main.getColor(R.color.icon_color));
        assertEquals(main.getColor(R.color.white_main), main.downloadText.getCurrentTextColor());
        assertBackground(main.downloadTab, 0xFFD81B60);
        assertIcon(main.homeIcon, main.getColor(R.color.icon_gray));
        assertBackground(main.homeTab, 0xFFFFFFFF);

        // A swipe back to page 0
        KV_MainActivity.viewPager.setCurrentItem(0);
        // setCurrentItem only runs the pager's page-change handling, with no tab click. That
        // handling alone must restyle home as selected and download as unselected.
        assertIcon(main.homeIcon, main.getColor(R.color.icon_color));
        assertBackground(main.homeTab, 0xFF1565C0);
        assertBackground(main.downloadTab, 0xFFEEEEEE);
        assertEquals(main.getColor(R.color.icon_gray), main.downloadText.getCurrentTextColor());
    }

    @Test
    public void exitSheetYesGoesHomeAndNoStays() {
        KV_MainActivity main = Robolectric.setupActivity(KV_MainActivity.class);

        // The first back press opens the exit sheet with liner1 hidden. Tapping no1 only dismisses
        // the sheet and starts no activity.
        main.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, sheet.findViewById(R.id.liner1).getVisibility());
        sheet.findViewById(R.id.no1).performClick();
        assertFalse(sheet.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onBackPressed();
        sheet = ShadowDialog.getLatestDialog();
        // A second back press opens a new sheet. Tapping yes1 there must start the home screen,
        // close the sheet and leave the activity unfinished. getFlags is compared for equality, so
        // any flag beyond FLAG_ACTIVITY_NEW_TASK fails.
        sheet.findViewById(R.id.yes1).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertEquals(true, home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertFalse(sheet.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void storagePermissionIsAskedOnlyWhenNotGranted() {
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        // Marks MANAGE_EXTERNAL_STORAGE as errored for this app's uid and package. The activity
        // then sees all-files access as not granted and must ask for it while being set up.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ERRORED);
        KV_MainActivity main = Robolectric.setupActivity(KV_MainActivity.class);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.intent.getAction());
        assertEquals("package:com.peltara.videodownload", request.intent.getDataString());
        // The settings screen must be started for a result with request code 2296.
        assertEquals(2296, request.requestCode);

        // With the op allowed, a newly set up activity must start no result request at all.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ALLOWED);
        main = Robolectric.setupActivity(KV_MainActivity.class);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }
}
