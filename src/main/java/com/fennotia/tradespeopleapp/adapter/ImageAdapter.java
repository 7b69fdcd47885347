package com.fennotia.tradespeopleapp.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.fennotia.tradespeopleapp.R;

import java.util.ArrayList;

/**
 * Pager adapter for a trader's images: one ImageView a URL, loaded with AQuery, with the
 * placeholder shown while it loads.
 */
public class ImageAdapter extends PagerAdapter {
    private final Activity context;
    private final ArrayList<String> images;
    private AQuery aq;

    public ImageAdapter(Activity context, ArrayList<String> _images) {
        this.context = context;
        this.images = _images;
        aq = new AQuery(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        Bitmap placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.placeholder);
        aq.id(imageView).image(images.get(position), false, true, 0, R.drawable.placeholder, placeholder, AQuery.FADE_IN_NETWORK);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
