/*
 * Two-page adapter listing the statuses kept by two messaging apps. Each page is a
 * MediaListFragment of all media in status mode, so the preview can save them.
 */
package unnamed;

import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** The statuses of WhatsApp (page 0) and of WhatsApp Business (page 1). */
public class WhatsappPagerAdapter extends FragmentPagerAdapter {
    /** Where each app keeps the statuses, below external storage. */
    public static final String[] STATUS_FOLDERS = {
            "Android/media/com.whatsapp/WhatsApp/Media/.Statuses",
            "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses"};

    public WhatsappPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position indexes STATUS_FOLDERS, so getCount must not exceed its length.
        String folder = Environment.getExternalStorageDirectory() + "/" + STATUS_FOLDERS[position];
        return MediaListFragment.newInstance(folder, MediaListFragment.ALL, "status");
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 is titled as the second app.
        return position == 0 ? "WhatsApp" : "WA Business";
    }
}
