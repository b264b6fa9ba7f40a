/*
 * Robolectric tests of the Vimeo and IMDb browsing screens. They cover links followed inside the
 * WebViews, Vimeo's path from page URL to config request to queued file, the cases where it
 * refuses, and the IMDb screen's loading dialog. Network answers come from Device's local server,
 * and follow acts as a tap on a page link.
 */
package com.peltara.videodownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltara.videodownload.IMDB.KV_IMDB_Activity;
import com.peltara.videodownload.Vimeo.Main_Vimeo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import unnamed.MediaInfo;

/** Vimeo's and IMDb's browsing screens. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /** Follows a link in the WebView as a tap on the page does. */
    private static void follow(WebView webView, String url) {
        // Takes the client the screen installed, as the WebView would call it on a tap.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // True means the screen handled the link itself instead of leaving it to the WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        // Checks that the link was loaded into the same WebView.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void followedLinksLoadInPlaceAndFillTheField() {
        Main_Vimeo vimeo = Robolectric.setupActivity(Main_Vimeo.class);
        assertEquals("https://vimeo.com/watch", shadowOf(vimeo.webView).getLastLoadedUrl());
        // Following a video page fills the link field and videoUrl and shows the progress bar
        // until the page finishes.
        follow(vimeo.webView, "https://vimeo.com/76979871");
        assertEquals("https://vimeo.com/76979871", vimeo.linkEdit.getText().toString());
        assertEquals("https://vimeo.com/76979871", vimeo.videoUrl);
        assertEquals(View.VISIBLE, vimeo.progressBar.getVisibility());
        // Calls the client as the WebView would once loading ends.
        shadowOf(vimeo.webView).getWebViewClient().onPageFinished(vimeo.webView, vimeo.videoUrl);
        assertEquals(View.GONE, vimeo.progressBar.getVisibility());

        // IMDb's screen fills its field and shows its progress bar the same way.
        KV_IMDB_Activity imdb = Robolectric.setupActivity(KV_IMDB_Activity.class);
        assertEquals("https://imdb.com/", shadowOf(imdb.webView).getLastLoadedUrl());
        follow(imdb.webView, "https://m.imdb.com/title/tt0111161/");
        assertEquals("https://m.imdb.com/title/tt0111161/", imdb.urlEditText.getText().toString());
        assertEquals(View.VISIBLE, imdb.progressBar.getVisibility());
    }

    @Test
    public void vimeoDownloadFetchesConfigAndQueuesTheVideo() throws Exception {
        // The config answer lists two progressive files, and the screen is expected to queue the
        // first.
        Device.answer("https://player.vimeo.com/video/76979871/config", "{\"request\":{\"files\":{\"progressive\":"
                + "[{\"url\":\"https://cdn.example/360.mp4\"},{\"url\":\"https://cdn.example/720.mp4\"}]}}}");
        Main_Vimeo vimeo = Robolectric.setupActivity(Main_Vimeo.class);
        follow(vimeo.webView, "https://vimeo.com/76979871");

        vimeo.downloadButton.performClick();
        // The config URL is built from the last path segment of the followed page.
        assertEquals("https://player.vimeo.com/video/76979871/config", vimeo.configUrl);
        // Waits for the background fetch to fill mediaList with both entries.
        Device.await(() -> vimeo.mediaList.size() == 2);
        assertEquals("https://cdn.example/360.mp4", vimeo.mediaList.get(0).getUrl());
        assertEquals("https://cdn.example/720.mp4", vimeo.mediaList.get(1).getUrl());
        ShadowDownloadManager.ShadowRequest request = Device.firstDownload(vimeo);
        assertEquals(Uri.parse("https://cdn.example/360.mp4"), request.getUri());
        String destination = request.getDestination().getPath();
        // Downloads go to a vimeo folder under the saved folder, with an .mp4 name.
        String folder = Environment.getExternalStorageDirectory() + "/Download/StatusSaver/vimeo";
        assertTrue(destination, destination.startsWith(folder) && destination.endsWith(".mp4"));
        assertEquals("Download Starting", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vimeoDownloadNeedsAVideoPageAndItsFiles() throws Exception {
        // Video 1 answers with no files, video 2 with one.
        Device.answer("https://player.vimeo.com/video/1/config", "{\"request\":{\"files\":{\"progressive\":[]}}}");
        Device.answer("https://player.vimeo.com/video/2/config",
                "{\"request\":{\"files\":{\"progressive\":[{\"url\":\"https://cdn.example/2.mp4\"}]}}}");
        Main_Vimeo vimeo = Robolectric.setupActivity(Main_Vimeo.class);
        // A tap before any page is followed, and another after following the site root, must both
        // make no config request.
        vimeo.downloadButton.performClick();
        follow(vimeo.webView, "https://vimeo.com/");
        vimeo.downloadButton.performClick();
        // configUrl stays null after both taps.
        assertNull(vimeo.configUrl);

        follow(vimeo.webView, "https://vimeo.com/1");
        vimeo.downloadButton.performClick();
        // An empty file list ends in the No video found toast.
        Device.await(() -> "No video found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No video found", ShadowToast.getTextOfLatestToast());

        follow(vimeo.webView, "https://vimeo.com/2");
        // Two taps on the same video: each queues one more download, and mediaList still holds one
        // entry afterward, so a second fetch replaces the list instead of appending to it.
        for (int tap = 1; tap <= 2; tap++) {
            vimeo.downloadButton.performClick();
            assertEquals("https://player.vimeo.com/video/2/config", vimeo.configUrl);
            // Copied into an effectively final local for the lambda.
            int downloads = tap;
            Device.await(() -> Device.downloads(vimeo).getRequestCount() == downloads);
            assertEquals(List.of("https://cdn.example/2.mp4"), vimeo.mediaList.stream().map(MediaInfo::getUrl).collect(Collectors.toList()));
        }
    }

    @Test
    public void imdbDownloadShowsOneLoadingDialogAtATime() {
        KV_IMDB_Activity imdb = Robolectric.setupActivity(KV_IMDB_Activity.class);
        imdb.downloadButton.performClick();
        Dialog first = KV_IMDB_Activity.loadingDialog;
        assertTrue(first.isShowing());

        // A second tap closes the first dialog and shows a new one, held in the static
        // loadingDialog.
        imdb.downloadButton.performClick();
        assertFalse(first.isShowing());
        assertTrue(KV_IMDB_Activity.loadingDialog.isShowing());
    }
}
