/*
 * Builds each trader row in a list from a TraderList entry: name, a tel: link for the phone, the
 * trader image, and a distance or badge area chosen from two flags. getView inflates a new
 * trader_single_item row on every call, so a background or visibility set for one row never
 * carries over to another. The bartercard and national flags choose among four layouts; national
 * traders get a yellow background, a hidden distance and a country flag image. The flag's URL is
 * built from the singleton's base URL and the country name stored in the "UserSettings"
 * preferences.
 */
package com.fennotia.tradespeopleapp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fennotia.tradespeopleapp.R;
import com.fennotia.tradespeopleapp.model.TraderList;
import com.fennotia.tradespeopleapp.model.appSingletonClasses;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class TraderListAdapter extends ArrayAdapter<TraderList> {
    private final Activity context;
    private final ArrayList<TraderList> traderlist;
    private AQuery aq;

    public TraderListAdapter(Activity context,
                             ArrayList<TraderList> _traderlist) {
        super(context, R.layout.trader_single_item, _traderlist);
        this.context = context;
        this.traderlist = _traderlist;
        aq = new AQuery(context);
    }

    @SuppressLint("NewApi")
    public View getView(final int position, View view, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();

        // The recycled view argument is not reused, so the branches below need not reset the
        // background of rows that are not national.
        View rowView = inflater.inflate(R.layout.trader_single_item, null,
                true);

        TextView txtTraderName = (TextView) rowView
                .findViewById(R.id.txtTraderListTraderName);

        TextView txtTraderPhone = (TextView) rowView
                .findViewById(R.id.txtTraderListTraderPhone);

        TextView txtTraderDistance = (TextView) rowView
                .findViewById(R.id.txtTraderListTraderDistance);

        ImageView imgTraderListImage = (ImageView) rowView.findViewById(R.id.imgTraderListImage);
        ImageView imgTraderListNationalTrader = (ImageView) rowView.findViewById(R.id.imgTraderListNationalTrader);
        ImageView imgTraderListBartercard = (ImageView) rowView.findViewById(R.id.imgTraderListBartercard);
        ImageView imgTraderListNationalBartercard = (ImageView) rowView.findViewById(R.id.imgTraderListNationalBartercard);

        txtTraderName.setText(traderlist.get(position).getTraderName());

        txtTraderPhone.setText(traderlist.get(position).getTraderPhone());

        Pattern pattern = Patterns.PHONE;
        // Phone text matching Patterns.PHONE becomes a tel: link. Turning off focus keeps taps on
        // the rest of the row working in a list.
        Linkify.addLinks(txtTraderPhone, pattern, "tel:");
        txtTraderPhone.setFocusable(false);
        txtTraderPhone.setFocusableInTouchMode(false);

        // Same loading as the favourites list: an empty URL skips it, and otherwise the
        // placeholder shows until the image fades in from the network.
        if (traderlist.get(position).getTraderImage().length() != 0) {
            Bitmap placeholder = BitmapFactory.decodeResource(
                    parent.getResources(), R.drawable.placeholder);
            aq.id(imgTraderListImage).image(traderlist.get(position).getTraderImage(), false, true, 0, R.drawable.placeholder, placeholder, AQuery.FADE_IN_NETWORK);
        }

        if (traderlist.get(position).getTraderNationalCustomer() == 1) {
            appSingletonClasses singleton = appSingletonClasses.getInstance();
            String countrybaseurl = singleton.getBaseURL();

            SharedPreferences settings = context.getSharedPreferences("UserSettings", context.MODE_PRIVATE);
            String country_name = settings.getString("country_name", null);
            // Builds the flag URL from the base URL. For example, a base of "x/app/app/" with a
            // stored country name of "Spain" gives "x/countryflags/Spain.png".
            countrybaseurl = countrybaseurl.replace("app/app/", "countryflags");
            String country_flag = countrybaseurl + "/" + country_name + ".png";
            Log.d("national_url", country_flag);
            // Caches in memory and on file. The AQuery.INVISIBLE fallback hides the flag view if
            // the image fails to load.
            aq.id(imgTraderListNationalTrader).image(country_flag, true, true, 0, AQuery.INVISIBLE);
        }

        // Both flags set: yellow background, distance and the plain bartercard badge hidden, and
        // the national and national bartercard badges shown.
        if (traderlist.get(position).getTraderBartercardCustomer() == 1 && traderlist.get(position).getTraderNationalCustomer() == 1) {
            // The first row gets the rounded-top drawable; later rows get the flat opaque colour
            // 0xffffeda0. setBackground needs API 16 (Jelly Bean), so older devices use
            // setBackgroundDrawable.
            if (position == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rowView.setBackground(context.getResources().getDrawable(R.drawable.yellow_top_rounded_box));
                } else {
                    rowView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yellow_top_rounded_box));
                }
            } else {
                rowView.setBackgroundColor(0xffffeda0);
            }
            txtTraderDistance.setVisibility(View.INVISIBLE);
            imgTraderListBartercard.setVisibility(View.INVISIBLE);
            imgTraderListNationalTrader.setVisibility(View.VISIBLE);
            imgTraderListNationalBartercard.setVisibility(View.VISIBLE);
        } else if (traderlist.get(position).getTraderBartercardCustomer() == 1 && traderlist.get(position).getTraderNationalCustomer() == 0) {
            txtTraderDistance.setText(traderlist.get(position).getTraderDistance());
            txtTraderDistance.setVisibility(View.VISIBLE);
            imgTraderListBartercard.setVisibility(View.VISIBLE);
            imgTraderListNationalTrader.setVisibility(View.INVISIBLE);
            imgTraderListNationalBartercard.setVisibility(View.INVISIBLE);
        } else if (traderlist.get(position).getTraderBartercardCustomer() == 0 && traderlist.get(position).getTraderNationalCustomer() == 1) {
            if (position == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rowView.setBackground(context.getResources().getDrawable(R.drawable.yellow_top_rounded_box));
                } else {
                    rowView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yellow_top_rounded_box));
                }
            } else {
                rowView.setBackgroundColor(0xffffeda0);
            }
            txtTraderDistance.setVisibility(View.INVISIBLE);
            imgTraderListBartercard.setVisibility(View.INVISIBLE);
            imgTraderListNationalTrader.setVisibility(View.VISIBLE);
            imgTraderListNationalBartercard.setVisibility(View.INVISIBLE);
        } else {
            txtTraderDistance.setText(traderlist.get(position).getTraderDistance());
            txtTraderDistance.setVisibility(View.VISIBLE);
            imgTraderListNationalTrader.setVisibility(View.INVISIBLE);
            imgTraderListBartercard.setVisibility(View.INVISIBLE);
            imgTraderListNationalBartercard.setVisibility(View.INVISIBLE);
        }
        return rowView;
    }
}
