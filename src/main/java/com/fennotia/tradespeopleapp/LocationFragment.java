/*
 * Lets the user set the search position either by typing an address or by using the device
 * location, then opens the categories screen. onCreateView first checks the singleton's base URL:
 * when it is empty, every input is disabled and an alert is shown; otherwise the saved country
 * name is displayed and a missing country redirects to country selection. Both button listeners
 * store latitude and longitude as decimal-degree strings in the shared singleton before replacing
 * the frame with CategoriesFragment.
 */
package com.fennotia.tradespeopleapp;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fennotia.tradespeopleapp.model.appSingletonClasses;

import java.util.List;
import java.util.Locale;

public class LocationFragment extends Fragment {
	View rootView;
	TextView textViewCountryName;
	Button btnGo, btnCurrentLocation;
	EditText editTextEnterAddress;
	appSingletonClasses singleton;

	// flag for GPS status
	boolean isGPSEnabled = false;

	// flag for network status
	boolean isNetworkEnabled = false;

	// flag for whether a location can be obtained
	boolean canGetLocation = false;

	Location location = null; // location

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_location, container,
				false);
		getActivity().setTitle("Location");
		textViewCountryName = (TextView) rootView
				.findViewById(R.id.textCountryName);
		editTextEnterAddress = (EditText) rootView
				.findViewById(R.id.editTextEnterAddress);
		btnGo = (Button) rootView.findViewById(R.id.btnAddressGo);
		btnCurrentLocation = (Button) rootView
				.findViewById(R.id.btnAddressCurrentAddress);
		singleton = appSingletonClasses.getInstance();
		String baseurl = singleton.getBaseURL();
		// An empty base URL is treated as services being unreachable; disabling the three inputs
		// means neither click listener set below can fire.
		if (baseurl.length() == 0) { // services are unavailable
			btnGo.setEnabled(false);
			btnCurrentLocation.setEnabled(false);
			editTextEnterAddress.setEnabled(false);
			new AlertDialog.Builder(getActivity())
					.setTitle("Service Unavailable")
					.setMessage(
							"Failed to connect to TPA Services. Please close app and try again")
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								// The button only dismisses the dialog; nothing retries the
								// connection.
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		} else {
			SharedPreferences settings = getActivity().getSharedPreferences(
					"UserSettings", Context.MODE_PRIVATE);
			int country_id = settings.getInt("country_id", 0);
			String country_name = settings.getString("country_name", "");
			textViewCountryName.setText(country_name);
			// A stored country id of 0 means no country was chosen, so the user is sent to country
			// selection and menu item 2 is highlighted; this replace adds no back stack entry.
			if (country_id == 0) {
				MainActivity.changeSelectedMenuItem(2);
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				Fragment changeCountryFragment = new ChangeCountryFragment();
				ft.replace(R.id.frame_container, changeCountryFragment);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
			}
		}
		btnGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The keyboard is hidden before the lookup, whatever its outcome.
				InputMethodManager inputManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				inputManager.hideSoftInputFromWindow(arg0.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				String address = editTextEnterAddress.getText().toString();
				// Empty or whitespace-only input makes the click do nothing; only text containing
				// a non-space character is geocoded.
				if (address != "" && address.length() > 0
						&& address.trim().length() != 0) {
					SharedPreferences settings = getActivity()
							.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
					String country_name = settings.getString("country_name", "");
					// Appending the saved country narrows the lookup, e.g. "12 High Street" with
					// country "Ireland" becomes "12 High Street, Ireland".
					address = address + ", " + country_name;
					try {
						// At most one match is requested, and the Geocoder call blocks the click
						// handler until it returns.
						List<Address> addressList = new Geocoder(
								getActivity(), Locale.getDefault())
								.getFromLocationName(address, 1);
						if (addressList != null) {
							// An empty result list makes get(0) throw, and the catch below turns
							// that into the same toast as a null result.
							Address location = addressList.get(0);
							// Location.convert with FORMAT_DEGREES turns each double into a
							// decimal-degrees string, the form both singleton setters receive.
							singleton.setLatitude(Location.convert(
									location.getLatitude(),
									Location.FORMAT_DEGREES));
							singleton.setLongitude(Location.convert(
									location.getLongitude(),
									Location.FORMAT_DEGREES));

							// Go to Categories Fragment
							FragmentTransaction ft = getFragmentManager()
									.beginTransaction();
							Fragment categoriesFragment = new CategoriesFragment();
							ft.replace(R.id.frame_container,
									categoriesFragment, "CategoriesFragment");
							ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
							// The back stack entry lets Back return here so the user can pick a
							// different location.
							ft.addToBackStack(null);
							ft.commit();
						} else {
							Toast.makeText(
									getActivity(),
									"Unable to locate address. Please correct address and try again",
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(
								getActivity(),
								"Unable to locate address. Please correct address and try again",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		btnCurrentLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					InputMethodManager inputManager = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);

					inputManager.hideSoftInputFromWindow(arg0.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					// location is a field. It is cleared when canGetLocation is false, so a value
					// from an earlier successful click does not pass the null check below.
					GPSTracker gps = new GPSTracker(getActivity());
					// When the tracker reports that no location can be obtained, its settings
					// alert is shown and no navigation happens.
					if (gps.canGetLocation()) {
						location = gps.getLocation();
					} else {
						location = null;
						gps.showSettingsAlert();
					}
					// If getLocation returns null, the click ends silently without a message or
					// navigation.
					if (location != null) {
						singleton.setLatitude(Location.convert(
								location.getLatitude(),
								Location.FORMAT_DEGREES));
						singleton.setLongitude(Location.convert(
								location.getLongitude(),
								Location.FORMAT_DEGREES));

						FragmentTransaction ft = getFragmentManager()
								.beginTransaction();
						Fragment categoriesFragment = new CategoriesFragment();
						ft.replace(R.id.frame_container, categoriesFragment,
								"CategoriesFragment");
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
						ft.addToBackStack(null);
						ft.commit();
					}
				} catch (Exception e) {
					// Any exception in this click, including one from the tracker, ends in an
					// alert asking the user to type an address instead.
					e.printStackTrace();
					new AlertDialog.Builder(getActivity())
							.setTitle("Current Location")
							.setMessage(
									"Failed to get current location! Plese enter your address.")
							.setPositiveButton(android.R.string.yes,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).setIcon(android.R.drawable.ic_dialog_alert)
							.show();
				}
			}
		});
		return rootView;
	}
}
