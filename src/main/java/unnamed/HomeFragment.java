/*
 * Builds the home page from its layout and makes each entry button start its matching screen.
 * ENTRIES and SCREENS are parallel arrays, with entry i starting screen i, so both must keep the
 * same order and length.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.peltara.videodownload.Download.KV_GalleryActivity;
import com.peltara.videodownload.Facebook.KV_FacebookActivity;
import com.peltara.videodownload.IMDB.KV_IMDB_Activity;
import com.peltara.videodownload.Instagram.KV_InstaActivity;
import com.peltara.videodownload.R;
import com.peltara.videodownload.Vimeo.Main_Vimeo;
import com.peltara.videodownload.Whatsapp.KV_WhatsappActivity;

/** The main screen's home page: one entry a screen, which a tap starts. */
public class HomeFragment extends Fragment {
    private static final int[] ENTRIES = {R.id.open_whatsapp, R.id.open_instagram, R.id.open_facebook,
            R.id.open_vimeo, R.id.open_imdb, R.id.open_gallery};
    private static final Class<?>[] SCREENS = {KV_WhatsappActivity.class, KV_InstaActivity.class,
            KV_FacebookActivity.class, Main_Vimeo.class, KV_IMDB_Activity.class, KV_GalleryActivity.class};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The loop runs over ENTRIES.length, so SCREENS needs at least as many elements.
        for (int i = 0; i < ENTRIES.length; i++) {
            // Held in a local so each listener captures its own class, since the loop index isn't
            // effectively final.
            Class<?> screen = SCREENS[i];
            // Every id must exist in fragment_home, or findViewById returns null here.
            view.findViewById(ENTRIES[i]).setOnClickListener(v -> startActivity(new Intent(getActivity(), screen)));
        }
        return view;
    }
}
