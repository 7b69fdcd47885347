/*
 * Fills each row of a favourites list from a FavoriteList entry. getView inflates a new
 * favorite_single_item row on every call, sets the name, phone and category, turns the phone into
 * a dialable link, and loads the trader image through AQuery over a placeholder when an image URL
 * is present.
 */
package com.fennotia.tradespeopleapp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fennotia.tradespeopleapp.R;
import com.fennotia.tradespeopleapp.model.FavoriteList;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class FavoriteListAdapter extends ArrayAdapter<FavoriteList> {
    private final Activity context;
    private final ArrayList<FavoriteList> traderlist;
    private AQuery aq;

    public FavoriteListAdapter(Activity context,
                               ArrayList<FavoriteList> _traderlist) {
        super(context, R.layout.favorite_single_item, _traderlist);
        this.context = context;
        this.traderlist = _traderlist;
        aq = new AQuery(context);
    }

    @SuppressLint("NewApi")
    public View getView(final int position, View view, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();

        // The recycled view argument is not reused, so each row starts from the layout's default
        // state.
        View rowView = inflater.inflate(R.layout.favorite_single_item, null,
                true);

        TextView txtTraderName = (TextView) rowView
                .findViewById(R.id.txtTraderListTraderName);

        TextView txtTraderPhone = (TextView) rowView
                .findViewById(R.id.txtTraderListTraderPhone);

        TextView txtTraderCategory = (TextView) rowView
                .findViewById(R.id.txtTraderListCategory);

        ImageView imgTraderListImage = (ImageView) rowView.findViewById(R.id.imgTraderListImage);

        txtTraderName.setText(traderlist.get(position).getTraderName());

        txtTraderPhone.setText(traderlist.get(position).getTraderPhone());

        txtTraderCategory.setText(traderlist.get(position).getTraderCategory());

        Pattern pattern = Patterns.PHONE;
        // Text matching Patterns.PHONE becomes a link with the tel: scheme. The field is then made
        // non-focusable so that taps elsewhere on the row still reach the list.
        Linkify.addLinks(txtTraderPhone, pattern, "tel:");
        txtTraderPhone.setFocusable(false);
        txtTraderPhone.setFocusableInTouchMode(false);

        // An empty image URL skips loading and leaves the layout's default image in place.
        if (traderlist.get(position).getTraderImage().length() != 0) {
            Bitmap placeholder = BitmapFactory.decodeResource(
                    parent.getResources(), R.drawable.placeholder);
            // Arguments are: no memory cache, file cache on, no target width, the placeholder as
            // fallback resource, the decoded placeholder shown while loading, and a fade-in only
            // when the image comes from the network.
            aq.id(imgTraderListImage).image(traderlist.get(position).getTraderImage(), false, true, 0, R.drawable.placeholder, placeholder, AQuery.FADE_IN_NETWORK);
        }

        return rowView;
    }
}
