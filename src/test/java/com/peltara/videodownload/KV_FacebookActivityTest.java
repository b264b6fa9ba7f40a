/*
 * Drives KV_FacebookActivity under Robolectric through its two pager tabs, the button that opens
 * the Facebook app, and the paste-and-download page. Each test builds a fresh activity with
 * setupActivity and reaches a pager page's fragment through Device.page. It then clicks views and
 * reads the outcome from Robolectric's shadows: the web view's last loaded URL, the latest toast,
 * the next started activity and the download manager's queued requests.
 */
package com.peltara.videodownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.peltara.videodownload.Facebook.KV_FacebookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.MyAccountFragment;
import unnamed.PasteLinkFragment;

@RunWith(RobolectricTestRunner.class)
public class KV_FacebookActivityTest {
    /**
     * Reads the text color of the TextView with id imgView inside a tab's custom view, which tells
     * the selected tab's styling from the unselected one. A tab with no custom view makes this
     * throw a NullPointerException.
     */
    private static int tabColor(TabLayout.Tab tab) {
        return ((TextView) tab.getCustomView().findViewById(R.id.imgView)).getCurrentTextColor();
    }

    @Test
    public void tabSelectionMovesThePagerAndRestyles() {
        KV_FacebookActivity facebook = Robolectric.setupActivity(KV_FacebookActivity.class);
        MyAccountFragment account = Device.page(facebook, 0);
        // The first page's web view must already have loaded the mobile Facebook site once the
        // activity is set up.
        assertEquals("https://m.facebook.com/", shadowOf(account.webView).getLastLoadedUrl());

        // Selecting tab 1 must do two things: move the pager, and recolor the tabs so the selected
        // one is fbfont and the other is gray.
        facebook.tabLayout.getTabAt(1).select();
        assertEquals(1, facebook.viewPager.getCurrentItem());
        assertEquals(facebook.getColor(R.color.fbfont), tabColor(facebook.tabLayout.getTabAt(1)));
        assertEquals(facebook.getColor(R.color.gray), tabColor(facebook.tabLayout.getTabAt(0)));
    }

    @Test
    public void facebookButtonFallsBackToTheStorePage() {
        KV_FacebookActivity facebook = Robolectric.setupActivity(KV_FacebookActivity.class);
        // No Facebook app is installed under Robolectric, so the click must show the toast and
        // then start a view intent for the store listing.
        facebook.facebookButton.performClick();
        assertEquals("Please Install First First For Use This App.", ShadowToast.getTextOfLatestToast());
        Intent store = shadowOf(facebook).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.facebook.katana", store.getDataString());
    }

    @Test
    public void pastedLinkIsQueuedAndAnEmptyFieldRefused() {
        KV_FacebookActivity facebook = Robolectric.setupActivity(KV_FacebookActivity.class);
        PasteLinkFragment paste = Device.page(facebook, 1);
        // With the URL field still empty, a download tap must only show the toast and queue no
        // request.
        paste.getView().findViewById(R.id.download).performClick();
        assertEquals("Please enter Url", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Device.downloads(facebook).getRequestCount());

        String link = "https://video.example/clip.mp4";
        ((ClipboardManager) facebook.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", link));
        // The paste button must copy the clipboard's plain text into the URL field, so the second
        // download tap queues that exact link.
        paste.getView().findViewById(R.id.past).performClick();
        assertEquals(link, paste.urlEditText.getText().toString());
        paste.getView().findViewById(R.id.download).performClick();
        ShadowDownloadManager.ShadowRequest request = Device.firstDownload(facebook);
        assertEquals(Uri.parse(link), request.getUri());
        String destination = request.getDestination().getPath();
        // The first argument is the assertion message, so a failure prints the actual destination
        // path.
        assertTrue(destination, destination.startsWith(Environment.getExternalStorageDirectory() + "/Download/StatusSaver/"));
    }
}
