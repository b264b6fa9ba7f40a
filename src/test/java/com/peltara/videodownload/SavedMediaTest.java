/*
 * Follows saved media through the app's screens. A WhatsApp status is opened in the preview and
 * saved, the gallery's image and video tabs are listed, and a downloaded image or video is opened
 * from the main screen's downloads page, then deleted, shared or played. Each test creates its
 * files through Device.file after the @Before step prepares storage. It taps the first item of a
 * pager page's ListView and builds the activity that the tap started, using that same intent.
 * Results are checked on disk, in toasts, in started intents and in the player's VideoView.
 */
package com.peltara.videodownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.peltara.videodownload.Download.KV_GalleryActivity;
import com.peltara.videodownload.Download.KV_PreviewActivity;
import com.peltara.videodownload.Download.KV_VideoPlay_Activity;
import com.peltara.videodownload.Whatsapp.KV_WhatsappActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import unnamed.MediaListFragment;
import unnamed.MediaUtils;
import unnamed.WhatsappPagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class SavedMediaTest {
    @Before
    public void storage() {
        Device.storage();
    }

    /** Taps the first item of a pager's page and returns the intent that it starts. */
    private static Intent tapFirst(AppCompatActivity activity, int page) {
        // The page's root view must be the ListView itself, or the cast fails. performItemClick at
        // position 0 with id 0 runs the list's item click listener as a tap would.
        ListView list = (ListView) Device.page(activity, page).getView();
        list.performItemClick(list, 0, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the first of the downloads, as the main screen's downloads page does. */
    private static <T extends AppCompatActivity> T openDownload(Class<T> screen) {
        // Page 1 of the main screen is the downloads page. The started intent must name the
        // expected class before it is built, so a wrong target fails here and not later.
        Intent intent = tapFirst(Robolectric.setupActivity(KV_MainActivity.class), 1);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void statusOpensInPreviewAndSaveMovesIt() throws Exception {
        // The file is placed in the first of WhatsappPagerAdapter.STATUS_FOLDERS, so it is the
        // first item on the WhatsApp screen's first page.
        File status = Device.file(WhatsappPagerAdapter.STATUS_FOLDERS[0] + "/a.jpg");
        KV_WhatsappActivity whatsapp = Robolectric.setupActivity(KV_WhatsappActivity.class);
        KV_PreviewActivity preview = Robolectric.buildActivity(KV_PreviewActivity.class, tapFirst(whatsapp, 0)).setup().get();

        // Opened from a status, the preview shows Save. Saving moves the file: the status copy is
        // gone and a file of the same name appears in MediaUtils.savedFolder().
        assertEquals(View.VISIBLE, preview.saveMenu.getVisibility());
        preview.saveMenu.performClick();
        assertFalse(status.exists());
        assertTrue(new File(MediaUtils.savedFolder(), "a.jpg").exists());
        assertEquals("Saved successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryTabsListOnlyTheirKind() throws Exception {
        File image = Device.file("Download/StatusSaver/a.jpg");
        File video = Device.file("Download/StatusSaver/b.mp4");
        // notes.txt sits in the same folder, so the exact-list comparisons below also show that
        // files of neither kind are left out.
        Device.file("Download/StatusSaver/notes.txt");
        KV_GalleryActivity gallery = Robolectric.setupActivity(KV_GalleryActivity.class);

        assertEquals(List.of(image), Device.<MediaListFragment>page(gallery, 0).files);
        assertEquals(List.of(video), Device.<MediaListFragment>page(gallery, 1).files);
    }

    @Test
    public void deletingTheLastImageRemovesItsFileAndReturnsToMain() throws Exception {
        File image = Device.file("Download/StatusSaver/a.jpg");
        KV_PreviewActivity preview = openDownload(KV_PreviewActivity.class);
        // Opened from the downloads, the preview hides Save.
        assertEquals(View.GONE, preview.saveMenu.getVisibility());

        preview.deleteMenu.performClick();
        // The delete only happens on the confirmation dialog's yes button. With its only image
        // gone, the preview empties its list, finishes and starts the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(image.exists());
        assertTrue(preview.images.isEmpty());
        assertTrue(preview.isFinishing());
        assertEquals(KV_MainActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheFileThroughAChooser() throws Exception {
        File image = Device.file("Download/StatusSaver/a.jpg");
        KV_PreviewActivity preview = openDownload(KV_PreviewActivity.class);

        preview.shareMenu.performClick();
        // Sharing must go through a chooser that wraps an ACTION_SEND whose stream is a content
        // URI. Reading that URI through the preview's resolver must return the file's exact bytes.
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        try (InputStream in = preview.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void tappedVideoPlaysItsPath() throws Exception {
        File video = Device.file("Download/StatusSaver/b.mp4");
        KV_VideoPlay_Activity player = openDownload(KV_VideoPlay_Activity.class);

        // MediaUtils.selectedVideo is static state set by the tap. The player must hand the same
        // path to its view, whose VideoView keeps it in the private mUri field read here by
        // reflection. The shadow's START state shows that start was called.
        assertEquals(video.getPath(), MediaUtils.selectedVideo.getPath());
        assertEquals(Uri.parse(video.getPath()), ReflectionHelpers.getField(player.player.videoView, "mUri"));
        assertEquals(ShadowVideoView.START, shadowOf(player.player.videoView).getCurrentVideoState());
    }
}
