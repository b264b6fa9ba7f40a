/*
 * Moves a file to a new path, overwriting any file already there, then asks the media scanner to
 * index the new path.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Moves media files and tells the media scanner of the new path. */
public class FileMover {
    private final Context context;

    public FileMover(Context context) {
        this.context = context;
    }

    public void moveFile(String from, String to) throws IOException {
        Files.move(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Reached only if the move didn't throw; the null callback means the scan is never
        // awaited.
        MediaScannerConnection.scanFile(context, new String[]{to}, null, null);
    }
}
