/*
 * Robolectric tests of the Instagram screens. They cover the button that opens the site, the link
 * field's empty check and hand-off to Insta_Download, and Insta_Download fetching a post's JSON,
 * playing and queuing its video, or failing. Post answers come from Device's local server, and
 * open starts Insta_Download with a link in its videourl extra.
 */
package com.peltara.videodownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.peltara.videodownload.Instagram.Insta_Download;
import com.peltara.videodownload.Instagram.KV_InstaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class InstagramTest {
    private static Insta_Download open(String link) {
        Intent intent = new Intent().putExtra("videourl", link);
        // setup runs the activity from create through resume before the test looks at it.
        return Robolectric.buildActivity(Insta_Download.class, intent).setup().get();
    }

    @Test
    public void instagramButtonFallsBackToAnyViewer() throws Exception {
        // Registers a browser activity for http view intents; with checkActivities on, starting an
        // intent that no activity resolves throws.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        KV_InstaActivity insta = Robolectric.setupActivity(KV_InstaActivity.class);
        insta.instaButton.performClick();
        Intent view = shadowOf(insta).getNextStartedActivity();
        // The started intent views the site over http with no package set, so any viewer may take
        // it.
        assertEquals("http://instagram.com", view.getDataString());
        assertNull(view.getPackage());
    }

    @Test
    public void emptyFieldIsRefusedAndPastedLinkReachesDownload() {
        KV_InstaActivity insta = Robolectric.setupActivity(KV_InstaActivity.class);
        ClipboardManager clipboard = (ClipboardManager) insta.getSystemService(Context.CLIPBOARD_SERVICE);
        // The pasted clip holds a URI, not text, and the download tap that follows is refused with
        // the empty-field toast.
        clipboard.setPrimaryClip(ClipData.newRawUri("image", Uri.parse("content://media/external/images/media/1")));
        insta.pasteButton.performClick();
        insta.downloadButton.performClick();
        assertEquals("Please enter Url", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(insta).getNextStartedActivity());

        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/ABC123/"));
        insta.pasteButton.performClick();
        insta.downloadButton.performClick();
        // A pasted text link starts Insta_Download with the link in videourl.
        Intent next = shadowOf(insta).getNextStartedActivity();
        assertEquals(Insta_Download.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.instagram.com/p/ABC123/", next.getStringExtra("videourl"));
    }

    @Test
    public void postVideoPlaysAndDownloadQueuesIt() throws Exception {
        String video = "https://cdn.example/ABC123.mp4";
        // Answers the post's URL with the query __a=1 by JSON carrying video_url.
        Device.answer("https://www.instagram.com/p/ABC123/?__a=1",
                "{\"graphql\":{\"shortcode_media\":{\"video_url\":\"" + video + "\"}}}");
        Insta_Download download = open("https://www.instagram.com/p/ABC123/");
        // Waits until the response sets videoUrl.
        Device.await(() -> download.videoUrl != null);

        // The video view plays the post's video.
        assertEquals(video, shadowOf(download.videoView).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(download.videoView).getCurrentVideoState());

        // Downloading queues the video into the saved folder and finishes the screen.
        download.downloadLayout.performClick();
        ShadowDownloadManager.ShadowRequest request = Device.firstDownload(download);
        assertEquals(Uri.parse(video), request.getUri());
        String destination = request.getDestination().getPath();
        String folder = Environment.getExternalStorageDirectory() + "/Download/StatusSaver/ ";
        assertTrue(destination, destination.startsWith(folder) && destination.endsWith(".mp4"));
        assertTrue(download.isFinishing());
    }

    @Test
    public void failedRequestToastsAndLeavesNothingToDownload() throws Exception {
        // Starts the server with no answers, so the post request gets 404.
        Device.web();
        Insta_Download download = open("https://www.instagram.com/p/MISSING/");
        Device.await(() -> ShadowToast.getTextOfLatestToast().startsWith("com.android.volley"));
        // The toast shows the error's class name, Volley's ClientError for a 4xx answer.
        assertEquals("com.android.volley.ClientError", ShadowToast.getTextOfLatestToast());

        // With no video found, the download tap queues nothing and the screen stays open.
        download.downloadLayout.performClick();
        assertEquals(0, Device.downloads(download).getRequestCount());
        assertFalse(download.isFinishing());

        // A link to the site root, which is not a post, finishes the screen at once with the
        // empty-field toast.
        assertTrue(open("https://www.instagram.com/").isFinishing());
        assertEquals("Please enter Url", ShadowToast.getTextOfLatestToast());
    }
}
