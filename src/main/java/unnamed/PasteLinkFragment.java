/*
 * Link field with two buttons. Paste copies the clipboard's first item into the field. Download
 * queues the typed URL with the system DownloadManager, saving to a new timestamped file in the
 * saved folder.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.peltara.videodownload.R;

import java.io.File;

/** A link field with paste and download: the download is queued into Download/StatusSaver. */
public class PasteLinkFragment extends Fragment {
    /**
     * Set in onCreateView, and download reads it, so the view must exist before a download.
     */
    public EditText urlEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.link_field, container, false);
        urlEditText = view.findViewById(R.id.edt);
        view.findViewById(R.id.past).setOnClickListener(v -> {
            ClipboardManager clipboardManager = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Pastes only when a clip exists and holds at least one item.
            if (clipboardManager != null && clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemCount() > 0) {
                urlEditText.setText(clipboardManager.getPrimaryClip().getItemAt(0).getText());
            }
        });
        view.findViewById(R.id.download).setOnClickListener(v -> download());
        return view;
    }

    public void download() {
        String link = urlEditText.getText().toString();
        // Only an empty field is refused; any other text goes straight to the request, whose
        // constructor throws for schemes other than http and https.
        if (link.isEmpty()) {
            Toast.makeText(requireContext(), "Please enter Url", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = new File(MediaUtils.savedFolder());
        // mkdir creates only the last level, so the Download folder must already exist.
        if (!dir.exists()) dir.mkdir();
        // Named facebook plus the current epoch milliseconds, so successive taps get new names.
        File file = new File(dir, "facebook" + System.currentTimeMillis() + ".mp4");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDestinationUri(Uri.fromFile(file)).setAllowedOverMetered(true)
                .setAllowedOverRoaming(true);
        ((DownloadManager) requireContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // Confirms only that the download was queued, not that it finished.
        Toast.makeText(requireContext(), "Download Starting", Toast.LENGTH_SHORT).show();
    }
}
