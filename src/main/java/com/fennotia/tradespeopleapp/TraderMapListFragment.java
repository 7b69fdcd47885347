/*
 * Shows traders of the chosen category as markers on a Google map centred on the user's stored
 * position, and opens a trader's details when their info window is tapped. onCreateView first
 * checks the stored country, the singleton's latitude and longitude, and the category, and swaps
 * in a picker fragment for whichever is missing. It then builds the map and its info window
 * adapter, adds a green marker for the user, and starts LoadListTask, whose onPostExecute adds one
 * marker per trader from the singleton's trader map list. extraMarkerInfo is the state these parts
 * share: it maps each marker id to its trader, and to null for the user's own marker. The info
 * window adapter and onInfoWindowClick both read it, and currentMarker lets an image that arrives
 * late redraw the open window.
 */
package com.fennotia.tradespeopleapp;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fennotia.tradespeopleapp.adapter.TraderListAdapter;
import com.fennotia.tradespeopleapp.model.TraderList;
import com.fennotia.tradespeopleapp.model.appSingletonClasses;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

public class TraderMapListFragment extends Fragment implements GoogleMap.OnInfoWindowClickListener {

    ViewGroup rootView;
    appSingletonClasses singleton;
    /**
     * Created in LoadListTask.onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog progress;
    /**
     * Taken from the singleton in onCreateView. It must be set before LoadListTask runs, because
     * onPostExecute iterates it.
     */
    ArrayList<TraderList> traderMapList;
    /**
     * Set by getInfoWindow each time the map builds a window, so it holds the marker whose window
     * was built most recently.
     */
    Marker currentMarker;
    /**
     * Keyed by Marker.getId(). A null value marks the user's own marker, and a key that is absent
     * also yields null from get, so both cases are handled alike below.
     */
    HashMap<String, TraderList> extraMarkerInfo;
    /**
     * Stored by onPrepareOptionsMenu.
     */
    Menu menu;
    private MapView mapView;
    private GoogleMap map;
    private AQuery aq;
    TraderListAdapter adapterTraderList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and so its fields, across configuration changes, while
        // onCreateView still runs again for the new view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_map_traderslist,
                container, false);
        setHasOptionsMenu(true);
        try {
            singleton = appSingletonClasses.getInstance();
            extraMarkerInfo = new HashMap<String, TraderList>();

            // A country_id of 0, the default when the "UserSettings" preference is absent, is
            // taken to mean no country has been chosen yet.
            int country_id = getActivity().getSharedPreferences("UserSettings", getActivity().MODE_PRIVATE).getInt("country_id", 0);
            if (country_id == 0) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment changeCountryFragment = new ChangeCountryFragment();
                ft.replace(R.id.frame_container, changeCountryFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.commit();
            }

            // Check if Latitude and Longitude is blank, if so, redirect to LocationFragment
            if ("".equals(singleton.getLatitude()) || "".equals(singleton.getLongitude())) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment locationFragment = new LocationFragment();
                ft.replace(R.id.frame_container, locationFragment, "LocationFragment");
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.commit();
            }


            // Check if CategoryId and Category Name is blank, if so, redirect to CategoriesFragment
            if (singleton.getCategoryId() == 0 || "".equals(singleton.getCategoryName())) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment categoriesFragment = new CategoriesFragment();
                ft.replace(R.id.frame_container, categoriesFragment, "CategoriesFragment");
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.commit();
            }

            // The activity title shows the selected category name.
            getActivity().setTitle(singleton.getCategoryName());

            aq = new AQuery(getActivity());
            mapView = (MapView) rootView.findViewById(R.id.mapview);
            // MapView needs the host's lifecycle calls forwarded to it, so onCreate and onResume
            // are passed on here before the map is fetched.
            mapView.onCreate(savedInstanceState);
            mapView.onResume();
            map = mapView.getMap();
            // The map calls getInfoWindow first and uses the view it returns as the whole window.
            // It calls getInfoContents only when that returns null, so here getInfoContents serves
            // only as the refresh helper that the image callback calls.
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(Marker arg0) {
                    // Re-show the open info window so it picks up the loaded image
                    if (currentMarker != null && currentMarker.isInfoWindowShown()) {
                        currentMarker.hideInfoWindow();
                        currentMarker.showInfoWindow();
                    }
                    return null;
                }

                @Override
                public View getInfoWindow(Marker marker) {
                    // Getting view from the layout file trader_map_item
                    View v = getActivity().getLayoutInflater().inflate(R.layout.trader_map_item, null);

                    // Remember the marker whose info window is shown
                    currentMarker = marker;

                    // Gives null for the user's location marker, which takes the else branch
                    // below.
                    TraderList traderDetails = extraMarkerInfo.get(marker.getId());

                    ImageView imgTraderMapImage = (ImageView) v.findViewById(R.id.imgTraderMapImage);
                    TextView txtTraderListTraderName = (TextView) v.findViewById(R.id.txtTraderMapTraderName);
                    TextView txtTraderListTraderPhone = (TextView) v.findViewById(R.id.txtTraderMapTraderPhone);

                    if (traderDetails != null) {
                        // Every marker that carries a trader is added by LoadListTask, which only
                        // adds traders whose national flag is 0, so this test passes for each
                        // trader marker.
                        if (traderDetails.getTraderNationalCustomer() == 0) {
                            // Setting the trader name
                            txtTraderListTraderName.setText(traderDetails.getTraderName());

                            // Setting the trader phone
                            txtTraderListTraderPhone.setText("Phone: " + traderDetails.getTraderPhone());

                            // Loads the trader image with memory and file caching on, no target
                            // width and no fallback resource, handing the result to the callback
                            // below.
                            aq.id(imgTraderMapImage).image(traderDetails.getTraderImage(), true, true, 0, 0, new BitmapAjaxCallback() {

                                // Runs once the image arrives. It sets the bitmap, then asks for a
                                // refresh so the open window is redrawn with it. A memory-cache hit
                                // arrives at once, while the window is still being built, so it
                                // needs none.
                                @Override
                                public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                                    iv.setImageBitmap(bm);
                                    if (status.getSource() != AjaxStatus.MEMORY) {
                                        getInfoContents(marker);
                                    }
                                }
                            });
                        }
                    } else {
                        ((TextView) v.findViewById(R.id.txtTraderMapCurrentLocation)).setText("Current Location");
                        imgTraderMapImage.setVisibility(View.GONE);
                        txtTraderListTraderName.setVisibility(View.GONE);
                        txtTraderListTraderPhone.setVisibility(View.GONE);
                    }
                    // Returning the view containing InfoWindow contents
                    return v;

                }
            });

            // Hides the map's built-in my-location button.
            map.getUiSettings().setMyLocationButtonEnabled(false);

            try {
                // BitmapDescriptorFactory needs the maps library to be initialised, so this call
                // comes before the green marker icon is made below. A failure is printed and setup
                // goes on.
                MapsInitializer.initialize(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Marker for the user's location, then move the camera there
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(Double.parseDouble(singleton.getLatitude()), Double.parseDouble(singleton.getLongitude()))).title("My Location");
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            Marker marker = map.addMarker(markerOptions);
            // A null value keeps the window for this marker showing "Current Location", and makes
            // taps on it do nothing.
            extraMarkerInfo.put(marker.getId(), null);

            // Zoom level 10 centred on the same stored coordinates as the user's marker.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(
                    Double.parseDouble(singleton.getLatitude()), Double.parseDouble(singleton.getLongitude())), 10);
            map.animateCamera(cameraUpdate);

            // Routes info window taps to onInfoWindowClick.
            map.setOnInfoWindowClickListener(this);
            traderMapList = singleton.getTraderMapList();

            // The "none" argument is not read by doInBackground.
            new LoadListTask().execute("none");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Null for the user's marker or an unknown id, so those taps open nothing. A trader id of
        // 0 is skipped as well.
        TraderList traderDetails = extraMarkerInfo.get(marker.getId());
        if (traderDetails != null) {
            int trader_id = traderDetails.getTraderId();
            if (trader_id != 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("trader_id", trader_id);
                bundle.putBoolean("from_favorite_list", false);

                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment traderDetailsFragment = new TraderDetailsFragment();
                traderDetailsFragment.setArguments(bundle);
                // The detail fragment is added on top of the map rather than replacing it, and put
                // on the back stack, so Back returns to this map with its markers intact.
                ft.add(R.id.frame_container, traderDetailsFragment, "TraderDetailsFragment");
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.addToBackStack(null);
                ft.commit();
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Keeps a reference to the menu as it is just before display.
        this.menu = menu;
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hide the map menu item on this screen
        MenuItem menuItem = menu.findItem(R.id.menu_item_trader_map);
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval;
        switch (item.getItemId()) {
            // The map item is consumed with true and no action, since this screen is the map.
            // Other items go to the superclass.
            case R.id.menu_item_trader_map:
                retval = true;
                break;
            default:
                retval = super.onOptionsItemSelected(item);
                break;
        }
        return retval;
    }

    /**
     * Reads the stream as UTF-8 line by line and joins the lines with no separator, so "a\r\nb"
     * yields "ab". A null stream gives "", and the stream is closed in finally even when reading
     * throws.
     */
    public static String convertinputStreamToString(InputStream ists)
            throws IOException {
        if (ists != null) {
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        ists, "UTF-8"));
                while ((line = reader.readLine()) != null) {
                    sb.append(line.replace("\r", "").replace("\n", ""));
                }
            } finally {
                ists.close();
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Orders strings ignoring case, so "apple" sorts before "Banana" (compare returns a negative
     * value).
     */
    class IgnoreCaseComparator implements Comparator<String> {
        public int compare(String strA, String strB) {
            return strA.compareToIgnoreCase(strB);
        }
    }

    /**
     * doInBackground does no work, so all marker creation happens in onPostExecute on the UI
     * thread while the progress dialog is up.
     */
    private class LoadListTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(getActivity());
            // The dialog cannot be dismissed by back or by an outside tap; it stays until
            // onPostExecute dismisses it.
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.setTitle("Loading...");
            progress.setMessage("Loading...");
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // doInBackground returns 0, so this branch is taken each time the task finishes.
            if (result == 0) {

                for (int i = 0; i < traderMapList.size(); i++) {
                    // National traders are left off the map, which is why the info window adapter
                    // only ever sees traders with the flag at 0.
                    if (traderMapList.get(i).getTraderNationalCustomer() == 0) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        // Coordinates are held as strings and parsed here, so "51.5" becomes 51.5.
                        double lat = Double.parseDouble(traderMapList.get(i).getTraderLatitude());
                        double lng = Double.parseDouble(traderMapList.get(i).getTraderLongitude());

                        LatLng latLng = new LatLng(lat, lng);
                        markerOptions.position(latLng);
                        // The info window adapter above builds its text from extraMarkerInfo and
                        // never reads this title.
                        markerOptions.title(traderMapList.get(i).getTraderName() +
                                "<br>Phone: " + traderMapList.get(i).getTraderPhone());
                        Marker marker = map.addMarker(markerOptions);
                        // Links the new marker to its trader, for the info window adapter and the
                        // click handler.
                        extraMarkerInfo.put(marker.getId(), traderMapList.get(i));
                    }
                }
            }

            progress.dismiss();
        }

    }
}
