/*
 * Lists one folder's media files and opens the tapped one. newInstance stores the folder, a kind
 * mask and the preview mode as arguments. onCreateView builds the list and an adapter over the
 * shared files list, and onResume refills that list from disk and notifies the adapter, so
 * onCreateView must run first. A video is handed to the player through MediaUtils.selectedVideo,
 * while an image opens the preview with every listed image and the tapped one's index.
 */
package unnamed;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.peltara.videodownload.Download.KV_PreviewActivity;
import com.peltara.videodownload.Download.KV_VideoPlay_Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the image and/or video files of one folder. A tapped image opens in KV_PreviewActivity
 * with the folder's images, a tapped video in KV_VideoPlay_Activity.
 */
public class MediaListFragment extends Fragment {
    /**
     * Bit flags, so ALL is 3 and a kind mask is tested with &; the 0 that kindOf returns for other
     * files matches no mask.
     */
    public static final int IMAGES = 1, VIDEOS = 2, ALL = IMAGES | VIDEOS;

    /**
     * Filled by onResume; both the adapter and the click handler index into it.
     */
    public final ArrayList<File> files = new ArrayList<>();
    public BaseAdapter adapter;

    /**
     * @param kinds  IMAGES, VIDEOS or ALL
     * @param status the preview's "statusdownload": "download" for saved files, "status" for
     *               statuses, which the preview can save
     */
    public static MediaListFragment newInstance(String folder, int kinds, String status) {
        Bundle args = new Bundle();
        args.putString("folder", folder);
        args.putInt("kinds", kinds);
        args.putString("status", status);
        MediaListFragment fragment = new MediaListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Classifies by lower-cased extension alone: CLIP.MP4 gives VIDEOS, a.PNG gives IMAGES and
     * notes.txt gives 0.
     */
    public static int kindOf(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv") || name.endsWith(".webm")) {
            return VIDEOS;
        }
        if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
            return IMAGES;
        }
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(requireContext());
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public Object getItem(int position) {
                return files.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                File file = files.get(position);
                // Images show a decoded picture 400 pixels high at full width; videos show only
                // their file name as text.
                if (kindOf(file) == IMAGES) {
                    ImageView image = new ImageView(parent.getContext());
                    image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 400));
                    image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                    return image;
                }
                TextView name = new TextView(parent.getContext());
                name.setPadding(24, 24, 24, 24);
                name.setText(file.getName());
                return name;
            }
        };
        list.setAdapter(adapter);
        // The clicked position indexes files, which matches the adapter's rows.
        list.setOnItemClickListener((parent, view, position, id) -> open(files.get(position)));
        return list;
    }

    /** Lists the folder anew each time the page shows, so that moved and deleted files go. */
    @Override
    public void onResume() {
        super.onResume();
        files.clear();
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty.
        File[] all = new File(requireArguments().getString("folder")).listFiles();
        int kinds = requireArguments().getInt("kinds");
        if (all != null) {
            // Sorted by path so the order stays the same across resumes.
            Arrays.sort(all);
            for (File file : all) {
                // With kinds VIDEOS (2), a .jpg gives 1 & 2 = 0 and is skipped; with ALL, both
                // kinds pass.
                if ((kindOf(file) & kinds) != 0) {
                    files.add(file);
                }
            }
        }
        // Called even when the folder gave nothing, so the list empties instead of keeping earlier
        // rows.
        adapter.notifyDataSetChanged();
    }

    public void open(File file) {
        if (kindOf(file) == VIDEOS) {
            // The player takes its video from this static field, so the field is set before the
            // activity starts.
            MediaUtils.selectedVideo = new MediaItem(file.getPath());
            startActivity(new Intent(getActivity(), KV_VideoPlay_Activity.class));
            return;
        }
        // Collects only images, with position counted among them: for sorted files a.mp4, b.jpg
        // and c.png, tapping c.png gives images [b, c] and position 1.
        ArrayList<MediaItem> images = new ArrayList<>();
        // Stays 0 if the file isn't among the listed images.
        int position = 0;
        for (File each : files) {
            if (kindOf(each) == IMAGES) {
                if (each.equals(file)) {
                    position = images.size();
                }
                images.add(new MediaItem(each.getPath()));
            }
        }
        Intent intent = new Intent(getActivity(), KV_PreviewActivity.class);
        intent.putParcelableArrayListExtra("images", images);
        intent.putExtra("position", position);
        intent.putExtra("statusdownload", requireArguments().getString("status"));
        // Always the saved folder, whatever folder this page lists.
        intent.putExtra("folderpath", MediaUtils.savedFolder());
        startActivity(intent);
    }
}
