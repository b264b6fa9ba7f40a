/*
 * Two-page adapter over the saved folder, each page a MediaListFragment showing one kind of file
 * in download mode.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** The gallery's pages: 0 the images, 1 the videos of Download/StatusSaver. */
public class GalleryPagerAdapter extends FragmentPagerAdapter {
    public GalleryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 maps to images and anything else to videos; getCount limits positions to 0
        // and 1.
        int kinds = position == 0 ? MediaListFragment.IMAGES : MediaListFragment.VIDEOS;
        return MediaListFragment.newInstance(MediaUtils.savedFolder(), kinds, "download");
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Images" : "Videos";
    }
}
