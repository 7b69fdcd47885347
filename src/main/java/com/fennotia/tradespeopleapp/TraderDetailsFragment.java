/*
 * Shows one trader's details and lets the user toggle that trader as a favorite. onCreateView
 * works out the country and category, either from saved settings and the shared singleton or from
 * the fragment arguments, and may swap in another screen first; it then binds the views and starts
 * LoadDetailsTask. The task fetches the trader's JSON on a background thread into fields, and then
 * fills the views, links and buttons on the UI thread and marks the favorite icon. addtoFavorite
 * relies on jsonObject from that load and on the menu kept by onPrepareOptionsMenu, so it only has
 * effect after both exist.
 */
package com.fennotia.tradespeopleapp;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.fennotia.tradespeopleapp.model.FavoriteList;
import com.fennotia.tradespeopleapp.model.appSingletonClasses;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class TraderDetailsFragment extends Fragment {

    /**
     * The inflated layout; it is returned from onCreateView on every path, including the early
     * exits that replace this fragment.
     */
    ViewGroup rootView;
    /**
     * Read from the arguments; 0 makes LoadDetailsTask report failure without sending a request.
     */
    int trader_id = 0;
    /**
     * Taken from the "UserSettings" preferences or from the arguments, depending on
     * from_favorite_list. Together with trader_id it forms the key of a favorites entry.
     */
    int country_id = 0;
    String traderName;
    String traderContactName;
    String traderContactTel;
    String traderContactMobile;
    String traderContactEmail;
    String traderContactAddress;
    String traderLatitude;
    String traderLongitude;
    String traderImage;
    /**
     * Parsed from "trader_total_images"; only a value above 0 enables the images button.
     */
    int traderNoOfImages = 0;
    String traderVideo;
    /**
     * Parsed from "trader_bartercard_customer"; only the value 1 shows the member label.
     */
    int traderBarterCard = 0;
    String traderAbout;

    ProgressDialog progress;
    /**
     * Written by doInBackground on the worker thread and read by addtoFavorite on the UI thread;
     * it stays null until a response body has been parsed.
     */
    JSONObject jsonObject;

    TextView txtTraderDetailsTraderName;
    TextView txtTraderDetailsTraderBartercardMember;
    TextView txtTraderDetailsTraderContactName;
    TextView txtTraderDetailsTraderContactTelephone;
    TextView txtTraderDetailsTraderContactMobile;
    TextView txtTraderDetailsTraderContactEmail;
    TextView txtTraderDetailsTraderContactAddress;
    Button buttonViewImages;
    Button buttonViewVideo;
    ImageView imageViewTreaderImage;
    TextView txtTraderDetailsTraderAbout;

    appSingletonClasses singleton;
    /**
     * Kept from onPrepareOptionsMenu so the favorite icon can be changed later, from addtoFavorite
     * and from onPostExecute.
     */
    private Menu menu;

    /**
     * Used as the screen title, stored in new favorites entries and passed on to the images
     * screen.
     */
    String category_name;

    private AQuery aq;
    /**
     * Chooses whether country and category come from the arguments (true) or from settings and the
     * singleton (false).
     */
    Boolean from_favorite_list = false;

    ScrollView traderDetailsParentScrollView;

    public TraderDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_tradersdetails, container, false);

        // Without this call the fragment's menu callbacks are not invoked, so no favorite item
        // appears.
        setHasOptionsMenu(true);
        try {

            // getArguments() must be non-null; if it is null, the exception is caught at the end
            // of the method and the bare layout is returned with no load started.
            trader_id = getArguments().getInt("trader_id", 0);
            from_favorite_list = getArguments().getBoolean("from_favorite_list", false);

            singleton = appSingletonClasses.getInstance();

            if (!from_favorite_list) {
                SharedPreferences settings = getActivity().getSharedPreferences(
                        "UserSettings", Context.MODE_PRIVATE);
                // Defaults to 0 when no country was ever saved, which the next check catches.
                country_id = settings.getInt("country_id", 0);

                // With no saved country, this fragment is replaced by the country picker, and the
                // rest of the method does not run.
                if (country_id == 0) {

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment changeCountryFragment = new ChangeCountryFragment();

                    ft.replace(R.id.frame_container, changeCountryFragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

                    ft.commit();
                    return rootView;
                }

                // An empty latitude or longitude sends the user to LocationFragment. Unlike the
                // country check, no return follows, so the views are still bound below and the
                // load still starts.
                if ("".equals(singleton.getLatitude()) || "".equals(singleton.getLongitude())) {

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment locationFragment = new LocationFragment();
                    ft.replace(R.id.frame_container, locationFragment, "LocationFragment");
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

                    ft.commit();
                }

                // A missing category id or name swaps in CategoriesFragment in the same way, again
                // without returning.
                if (singleton.getCategoryId() == 0 || "".equals(singleton.getCategoryName())) {

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment categoriesFragment = new CategoriesFragment();
                    ft.replace(R.id.frame_container, categoriesFragment, "CategoriesFragment");
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

                    ft.commit();
                }

                category_name = singleton.getCategoryName();

                // The title uses the singleton's category name, which may be empty if the category
                // check above fired.
                getActivity().setTitle(singleton.getCategoryName());

            } else {

                // On the favorites path the country travels in the arguments. A missing value (0)
                // sends the user back to FavoritesFragment and skips loading.
                country_id = getArguments().getInt("country_id", 0);
                if (country_id == 0) {

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment favoritesFragment = new FavoritesFragment();
                    ft.replace(R.id.frame_container, favoritesFragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

                    ft.commit();
                    return rootView;
                }

                // Defaults to an empty string, which then becomes the title.
                category_name = getArguments().getString("favorite_category_name", "");
                getActivity().setTitle(category_name);

            }

            // The lookups run only after routing succeeds. On an early return these fields stay
            // null and no task is started, so onPostExecute never touches them.
            txtTraderDetailsTraderName = (TextView) rootView.findViewById(R.id.txtTraderDetailsTraderName);
            txtTraderDetailsTraderBartercardMember = (TextView) rootView.findViewById(R.id.txtTraderDetailsTraderBartercardMember);
            txtTraderDetailsTraderContactName = (TextView) rootView.findViewById(R.id.txtTraderDetailsTraderContactName);
            txtTraderDetailsTraderContactTelephone = (TextView) rootView.findViewById(R.id.txtTraderDetailsTraderContactTelephone);
            txtTraderDetailsTraderContactMobile = (TextView) rootView.findViewById(R.id.txtTraderDetailsTraderContactMobile);
            txtTraderDetailsTraderContactEmail = (TextView) rootView.findViewById(R.id.txtTraderDetailsTraderContactEmail);
            txtTraderDetailsTraderContactAddress = (TextView) rootView.findViewById(R.id.txtTraderDetailsTraderContactAddress);
            buttonViewImages = (Button) rootView.findViewById(R.id.buttonViewImages);
            buttonViewVideo = (Button) rootView.findViewById(R.id.buttonViewVideo);
            imageViewTreaderImage = (ImageView) rootView.findViewById(R.id.imageViewTreaderImage);
            txtTraderDetailsTraderAbout = (TextView) rootView.findViewById(R.id.txtTraderDetailsTraderAbout);
            traderDetailsParentScrollView = (ScrollView) rootView.findViewById(R.id.traderDetailsParentScrollView);

            // Let the outer scroll view handle touches again when touched directly
            traderDetailsParentScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    traderDetailsParentScrollView.requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            });

            // Keep the outer scroll view from stealing scroll gestures of the description text
            txtTraderDetailsTraderAbout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    traderDetailsParentScrollView.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            // Created before the task starts because onPostExecute loads the trader image through
            // it.
            aq = new AQuery(getActivity());

            // The "none" argument is not read by doInBackground; the request is built from
            // trader_id and country_id.
            new LoadDetailsTask().execute("none");

        } catch (Exception ex) {
            // Any failure in setup, such as missing arguments or views, is only logged; the layout
            // is still returned.
            ex.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // This reference is the only way addtoFavorite and onPostExecute reach the favorite item.
        this.menu = menu;
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The lookup runs before trader_favorite is inflated, so it can only find a map item that
        // is already in the menu, and hides it for this screen.
        final MenuItem menuItem = menu.findItem(R.id.menu_item_trader_map);
        if (menuItem != null) {
            menuItem.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.trader_favorite, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnvalue = false;
        switch (item.getItemId()) {
            // Only the favorite item is handled here; every other item goes to the default
            // handling.
            case R.id.menu_item_favorite:
                addtoFavorite();
                returnvalue = true;
                break;
            default:
                returnvalue = super.onOptionsItemSelected(item);
                break;
        }
        return returnvalue;
    }

    /**
     * Toggles this trader in the stored favorites list. An entry is found by the pair of
     * country_id and trader_id. It does nothing until the details have loaded, because it needs
     * jsonObject for the new entry's fields.
     */
    public void addtoFavorite() {
        try {
            if (jsonObject != null) {
                SharedPreferences prefs = getActivity().getSharedPreferences("FAVORITESLIST", Context.MODE_PRIVATE);
                // The default is a serialized empty list, so on first use this deserializes to an
                // empty list instead of failing.
                ArrayList<FavoriteList> traderdatalists = (ArrayList<FavoriteList>) ObjectSerializer.deserialize(prefs.getString("FAVORITESLIST", ObjectSerializer.serialize(new ArrayList<FavoriteList>())));

                // Guards against a stored value that deserializes to null, so the code below
                // always has a list to work on.
                if (traderdatalists == null) {
                    traderdatalists = new ArrayList<FavoriteList>();
                }

                Boolean traderfound = false;
                FavoriteList fl;

                // The entry is removed and the loop breaks at once, so the iterator is never
                // advanced after the list changes, and only the first match is removed. For
                // example, with entries (1,5) and (1,7), country 1 and trader 7 removes the second
                // entry and marks traderfound.
                for (Iterator<FavoriteList> iterator = traderdatalists.iterator(); iterator.hasNext(); ) {
                    fl = iterator.next();
                    if (fl.getCountryId() == country_id && fl.getTraderId() == trader_id) {
                        traderdatalists.remove(fl);
                        traderfound = true;
                        break;
                    }
                }

                // Removal turns the icon back to the unselected drawable; adding sets the selected
                // one below.
                if (traderfound) {
                    MenuItem item = menu.findItem(R.id.menu_item_favorite);
                    if (item != null) {
                        item.setIcon(getResources().getDrawable(R.drawable.ic_favorites));
                    }
                } else {
                    FavoriteList flnew = new FavoriteList();
                    flnew.setCountryId(country_id);
                    flnew.setTraderCategory(category_name);
                    flnew.setTraderId(trader_id);
                    // These fields are copied from the loaded JSON as strings, so a missing key
                    // throws and ends in the outer error toast without saving.
                    flnew.setTraderImage(jsonObject.get("trader_image").toString());
                    flnew.setTraderName(jsonObject.get("trader_business_name").toString());
                    flnew.setTraderPhone(jsonObject.get("contact_phone").toString());

                    traderdatalists.add(flnew);

                    MenuItem item = menu.findItem(R.id.menu_item_favorite);
                    if (item != null) {
                        item.setIcon(getResources().getDrawable(R.drawable.ic_favorites_selected));
                    }
                }

                try {
                    SharedPreferences.Editor editor = prefs.edit();
                    // The whole list is written back under the same key; commit() writes
                    // synchronously before the toast is shown.
                    editor.putString("FAVORITESLIST", ObjectSerializer.serialize(traderdatalists));
                    editor.commit();

                    if (traderfound) {
                        Toast.makeText(getActivity(), "Trader is removed from Favorite.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "Trader is added to Favorite.", Toast.LENGTH_SHORT).show();
                    }

                } catch (IOException e) {
                    Toast.makeText(getActivity(), "Error occured in adding Trader to Favorite.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        } catch (Exception ex) {
            // This also catches a failed deserialize, or a null menu when the icon is updated, and
            // shows the same error text as a failed save.
            Toast.makeText(getActivity(), "Error occured in adding Trader to Favorite.", Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    /**
     * Runs the details request off the UI thread. onPreExecute shows a modal dialog,
     * doInBackground returns 0 for success or 1 for failure, and onPostExecute fills the screen or
     * backs out and then closes the dialog.
     */
    private class LoadDetailsTask extends AsyncTask<String, Void, Integer> {

        protected void onPreExecute() {

            progress = new ProgressDialog(getActivity());
            // Neither Back nor an outside tap closes the dialog, so it stays up until
            // onPostExecute dismisses it.
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.setTitle("Loading...");
            progress.setMessage("Loading...");
            progress.show();
        }

        protected Integer doInBackground(String... params) {

            // Failure is the default; only a fully parsed response sets 0.
            Integer rValue = 1;

            try {
                if (trader_id == 0) {
                    rValue = 1;
                } else {
                    String baseurl = singleton.getBaseURL();

                    // For example, with country 3 and trader 42 the request is the base URL
                    // followed by "traderdetails?country_id=3&trader_id=42".
                    String finalbaseurl = baseurl + "traderdetails?country_id=" + country_id + "&trader_id=" + trader_id;

                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet(finalbaseurl);
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    InputStream httpResponseStream = httpEntity.getContent();
                    String resultString = convertinputStreamToString(httpResponseStream);
                    httpResponseStream.close();

                    // An empty body leaves rValue at 1, so onPostExecute treats it as a failed
                    // load.
                    if (resultString.length() > 0) {
                        // jsonObject is assigned before any field is read, so it stays non-null
                        // from here even if a later field read throws and the task reports
                        // failure.
                        jsonObject = new JSONObject(resultString);
                        traderName = jsonObject.get("trader_business_name").toString();
                        traderContactName = jsonObject.get("contact_name").toString();
                        traderContactTel = jsonObject.get("contact_phone").toString();
                        traderContactMobile = jsonObject.get("contact_mobile").toString();
                        traderContactEmail = jsonObject.get("contact_email").toString();
                        traderContactAddress = jsonObject.get("trader_address").toString();
                        traderLatitude = jsonObject.get("trader_latitude").toString();
                        traderLongitude = jsonObject.get("trader_longitude").toString();
                        traderImage = jsonObject.get("trader_image").toString();
                        // A missing key or a non-numeric count throws here and is caught below,
                        // making the whole load count as failed.
                        traderNoOfImages = Integer.parseInt(jsonObject.get("trader_total_images").toString());
                        traderVideo = jsonObject.get("video_url").toString();
                        traderBarterCard = Integer.parseInt(jsonObject.get("trader_bartercard_customer").toString());
                        traderAbout = jsonObject.get("trader_description").toString();

                        rValue = 0;
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                rValue = 1;
            }
            return rValue;
        }

        /**
         * Runs on the UI thread after doInBackground and receives its 0 or 1.
         */
        protected void onPostExecute(Integer result) {

            // The screen is gone (its activity was recreated); its dialog went with that activity.
            if (getActivity() == null) {
                return;
            }
            if (result == 0) {

                Bitmap placeholder = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.placeholder);
                // Loads traderImage from the network with disk caching but no memory caching and
                // no downscaling (width 0). The placeholder is shown while loading and used as the
                // fallback, and the image fades in when fetched from the network.
                aq.id(imageViewTreaderImage).image(traderImage, false, true, 0, R.drawable.placeholder, placeholder, AQuery.FADE_IN_NETWORK);

                txtTraderDetailsTraderName.setText(traderName);

                txtTraderDetailsTraderContactName.setText("Name: " + traderContactName);

                txtTraderDetailsTraderContactTelephone.setText("Tel: " + traderContactTel);
                // Linkify turns text that matches the phone pattern into a tel: link, so tapping
                // it opens the dialer.
                Pattern patternTel = Patterns.PHONE;
                Linkify.addLinks(txtTraderDetailsTraderContactTelephone, patternTel, "tel:");
                txtTraderDetailsTraderContactTelephone.setFocusable(false);
                txtTraderDetailsTraderContactTelephone.setFocusableInTouchMode(false);

                txtTraderDetailsTraderContactMobile.setText("Mobile: " + traderContactMobile);
                Pattern patternM = Patterns.PHONE;
                Linkify.addLinks(txtTraderDetailsTraderContactMobile, patternM, "tel:");
                txtTraderDetailsTraderContactMobile.setFocusable(false);
                txtTraderDetailsTraderContactMobile.setFocusableInTouchMode(false);

                txtTraderDetailsTraderContactEmail.setText("Email: " + traderContactEmail);
                // Email addresses in the text become mailto links.
                Linkify.addLinks(txtTraderDetailsTraderContactEmail, Linkify.EMAIL_ADDRESSES);
                txtTraderDetailsTraderContactEmail.setFocusable(false);
                txtTraderDetailsTraderContactEmail.setFocusableInTouchMode(false);

                // Lets the description scroll inside its own view; the touch listener in
                // onCreateView stops the outer scroll view from taking those gestures.
                txtTraderDetailsTraderAbout.setMovementMethod(new ScrollingMovementMethod());
                txtTraderDetailsTraderAbout.setText(Html.fromHtml(traderAbout));

                // The address is placed into HTML unescaped and shown underlined to mark it as
                // tappable.
                txtTraderDetailsTraderContactAddress.setText(Html.fromHtml("Address: <u>" + traderContactAddress + "</u>"));
                txtTraderDetailsTraderContactAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A geo URI with 0,0 and a q parameter asks a maps app to search for the
                        // address text. For example, "1 Main St" becomes
                        // "geo:0,0?q=1%20Main%20St".
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("geo:0,0?q=" + Uri.encode(traderContactAddress)));
                        startActivity(intent);
                    }
                });

                // Any value other than 1 shows the plain "About" label instead.
                if (traderBarterCard == 1) {
                    txtTraderDetailsTraderBartercardMember.setText("Bartercard Member");
                } else {
                    txtTraderDetailsTraderBartercardMember.setText("About");
                }

                if (traderNoOfImages > 0) {
                    buttonViewImages.setEnabled(true);

                    buttonViewImages.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The images screen is added on top, not replacing this one, and
                            // pushed on the back stack, so Back returns here with the loaded
                            // details intact.
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            Bundle traderImagesData = new Bundle();
                            traderImagesData.putInt("trader_id", trader_id);
                            traderImagesData.putInt("country_id", country_id);
                            traderImagesData.putBoolean("from_favorite_list", from_favorite_list);
                            traderImagesData.putString("favorite_category_name", category_name);

                            Fragment traderImagesFragment = new TraderImagesFragment();
                            traderImagesFragment.setArguments(traderImagesData);
                            ft.add(R.id.frame_container, traderImagesFragment, "TraderImagesFragment");
                            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            ft.addToBackStack(null);
                            ft.commit();

                        }
                    });

                } else {
                    buttonViewImages.setEnabled(false);
                }

                // An empty video URL disables the button; otherwise the URL is opened with
                // ACTION_VIEW by whichever app handles it.
                if (traderVideo.length() == 0) {
                    buttonViewVideo.setEnabled(false);
                } else {
                    buttonViewVideo.setEnabled(true);
                    buttonViewVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("VIdeo URL", traderVideo);
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(traderVideo));
                            startActivity(i);
                        }
                    });

                }

                // Marks the icon as selected if this country and trader pair is already stored. If
                // the menu is still null or the item is missing, the exception is caught here and
                // the icon keeps its default.
                try {
                    SharedPreferences prefs = getActivity().getSharedPreferences("FAVORITESLIST", Context.MODE_PRIVATE);
                    ArrayList<FavoriteList> favoritetraderdatalists = (ArrayList<FavoriteList>) ObjectSerializer.deserialize(prefs.getString("FAVORITESLIST", ObjectSerializer.serialize(new ArrayList<FavoriteList>())));

                    FavoriteList fl;
                    for (Iterator<FavoriteList> iterator = favoritetraderdatalists.iterator(); iterator.hasNext(); ) {
                        fl = iterator.next();
                        if (fl.getCountryId() == country_id && fl.getTraderId() == trader_id) {
                            menu.findItem(R.id.menu_item_favorite).setIcon(getResources().getDrawable(R.drawable.ic_favorites_selected));
                            break;
                        }
                    }

                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            } else {
                // On failure the screen looks up a fragment tagged "TraderDetailsFragment"; only
                // if one is found and visible is it removed and the back stack popped.
                Toast.makeText(getActivity(), "Error occured in getting trader details", Toast.LENGTH_SHORT).show();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment f = getFragmentManager().findFragmentByTag("TraderDetailsFragment");

                if (f != null && f.isVisible()) {
                    ft.remove(f);
                    ft.commit();
                    getFragmentManager().popBackStack();
                }

            }

            // Runs after both branches. It is skipped only by the early return above when there is
            // no activity.
            progress.dismiss();

        }
    }

    /**
     * Orders strings alphabetically without regard to case; for example, "apple" against "Banana"
     * gives a negative result.
     */
    class IgnoreCaseComparator implements Comparator<String> {

        @Override
        public int compare(String strA, String strB) {
            return strA.compareToIgnoreCase(strB);
        }

    }

    /**
     * Returns "" for a null stream. Otherwise it reads the stream as UTF-8 line by line and joins
     * the lines with no separator, so "a\nb" becomes "ab". The finally block closes the stream
     * even when a read fails, and the IOException still reaches the caller.
     */
    public static String convertinputStreamToString(InputStream ists) throws IOException {
        if (ists != null) {
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(ists, "UTF-8"));
                while ((line = reader.readLine()) != null) {
                    line = line.replace("\r", "").replace("\n", "");
                    sb.append(line);
                }
            } finally {
                ists.close();
            }
            return sb.toString();
        } else {
            return "";
        }
    }
}
