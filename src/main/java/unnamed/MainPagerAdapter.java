/*
 * Main screen's two pages: a new HomeFragment at position 0, and at any other position a list of
 * every image and video in the saved folder, opened in download mode.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** The main screen's pages: 0 home, 1 the downloads. */
public class MainPagerAdapter extends FragmentPagerAdapter {
    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new HomeFragment();
        }
        return MediaListFragment.newInstance(MediaUtils.savedFolder(), MediaListFragment.ALL, "download");
    }

    @Override
    public int getCount() {
        return 2;
    }
}
