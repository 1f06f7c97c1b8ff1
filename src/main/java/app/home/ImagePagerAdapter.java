/*
 * A ViewPager adapter that inflates one item_shop_pager page per image resource and captions it
 * with the caption at the same position. The page count follows the image list, so if the caption
 * list is shorter, the later pages get empty text. Captions beyond the last image never show.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.syneno.EverlookAndroid.R;

import java.util.ArrayList;

/**
 * Pages of one picture and its caption each; images and captions pair up by position.
 */
public final class ImagePagerAdapter extends PagerAdapter {
    public final ArrayList<Integer> images;
    public final ArrayList<String> captions;

    public ImagePagerAdapter(ArrayList<Integer> images, ArrayList<String> captions) {
        this.images = images;
        this.captions = captions;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_shop_pager, container, false);
        ((ImageView) page.findViewById(R.id.iv_shop_pager)).setImageResource(images.get(position));
        ((TextView) page.findViewById(R.id.tv_shop_pager)).setText(position < captions.size() ? captions.get(position) : "");
        // The adapter adds the page to the container itself, and destroyItem removes it again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is the object returned from instantiateItem, so an identity check matches
        // a page to its item.
        return view == object;
    }
}
