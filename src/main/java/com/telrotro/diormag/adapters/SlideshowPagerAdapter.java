/*
 * Feeds a ViewPager with one page per Original image. Each page is inflated from
 * slideshow_large_layout and filled by Picasso from the image URL. The inflated view itself is the
 * page key: instantiateItem adds it to the container and returns it, isViewFromObject compares by
 * identity, and destroyItem removes the same view. Both casts to LinearLayout require the layout
 * root to be a LinearLayout.
 */
package com.telrotro.diormag.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrotro.diormag.R;
import com.telrotro.diormag.models.article.Original;
import com.telrotro.diormag.utils.PicassoWithHeaders;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SlideshowPagerAdapter extends PagerAdapter {
    Context context;
    List<Original> images;
    LayoutInflater layoutInflater;
    /**
     * Fetched on the first instantiateItem and reused for later pages.
     */
    Picasso picasso;

    public SlideshowPagerAdapter(Context context, List<Original> images) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.images = images;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = layoutInflater.inflate(R.layout.slideshow_large_layout, container, false);

        Original image = images.get(position);

        ImageView iv = (ImageView) itemView.findViewById(R.id.slideshow_large_imageview);

        if(picasso == null) picasso = PicassoWithHeaders.getImageLoader(context);

        picasso.load(image.getUrl()).into(iv);

        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        // The page count follows the list size.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == (LinearLayout) object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

}
