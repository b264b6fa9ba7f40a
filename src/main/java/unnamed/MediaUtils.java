/*
 * Static helpers and state shared by the screens: the saved folder's path, the video handed to the
 * player, and sharing an image through a chooser.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

public final class MediaUtils {
    /** The video that KV_VideoPlay_Activity plays; set before it starts. */
    public static MediaItem selectedVideo;

    private MediaUtils() {
    }

    /** Where downloads and saved statuses go: Download/StatusSaver on external storage. */
    public static String savedFolder() {
        // Built anew on each call from the external storage root; nothing here creates the folder.
        return Environment.getExternalStorageDirectory() + "/Download/StatusSaver";
    }

    /** Sends the image through a chooser, with a content URI of the app's FileProvider. */
    public static void shareFile(String path, Activity activity) {
        // The authority must match a FileProvider the app declares, and its paths must cover the
        // file, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the content URI without storage access of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
