/*
 * Lists slideshow thumbnails as a strip of fixed-height images and dims every image except the
 * current one. Each row's image view is sized to 100 dp high with a width that MeasuresUtils
 * derives from the thumbnail's width and height, and Picasso then loads the URL fitted inside that
 * box. setCurrentItem only stores the index, so opacity changes the next time getView runs for
 * each row.
 */
package com.telrotro.diormag.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.telrotro.diormag.R;
import com.telrotro.diormag.models.article.Thumbnail;
import com.telrotro.diormag.utils.MeasuresUtils;
import com.telrotro.diormag.utils.PicassoWithHeaders;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PanelSlideshowAdapter extends ArrayAdapter<Thumbnail> {

    private Context context;
    private List<Thumbnail> images;
    /**
     * Index of the highlighted thumbnail, starting at the first.
     */
    private int currentItem = 0;
    /**
     * Fetched on the first getView and reused for later rows.
     */
    private Picasso picasso;

    public PanelSlideshowAdapter(Context context, List<Thumbnail> images) {
        super(context, R.layout.articles_list_layout, images);
        this.context = context;
        this.images = images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowview;
        rowview = inflater.inflate(R.layout.slideshow_thumbnail_layout, parent, false);
        Thumbnail image = images.get(position);

        int fixedHeight = MeasuresUtils.dpToPx(100, context);
        int fixedWidth = MeasuresUtils.getImageWidthForFixedHeight(image.getWidth(), image.getHeight(), fixedHeight);

        ImageView iv = (ImageView) rowview.findViewById(R.id.slideshow_large_imageview);
        // The size is set before loading because fit() scales the image to the view's measured
        // size.
        iv.getLayoutParams().width = fixedWidth;
        iv.getLayoutParams().height = fixedHeight;

        if (picasso == null) picasso = PicassoWithHeaders.getImageLoader(context);

        picasso.load(image.getUrl()).fit().centerInside().into(iv);


        // The current thumbnail is fully opaque and all others are drawn at half opacity.
        if (position == currentItem) {
            rowview.setAlpha(1);
        } else {
            rowview.setAlpha(0.5f);
        }

        return rowview;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

}
