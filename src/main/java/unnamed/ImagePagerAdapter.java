/*
 * Pager adapter that creates a fresh ImageView for each page, decodes the item's file into it, and
 * removes it when the pager drops the page. The view also serves as the page's key.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/** Shows each item's image full screen, one page an item. */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<MediaItem> images;

    public ImagePagerAdapter(Context context, ArrayList<MediaItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // decodeFile gives null for a missing or undecodable image, which leaves that page blank.
        imageView.setImageBitmap(BitmapFactory.decodeFile(images.get(position).getPath()));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as the key.
        container.removeView((View) object);
    }
}
