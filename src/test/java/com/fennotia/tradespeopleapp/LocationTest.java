package com.fennotia.tradespeopleapp;

import static com.fennotia.tradespeopleapp.AppTestSupport.screen;
import static com.fennotia.tradespeopleapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;

import com.fennotia.tradespeopleapp.model.appSingletonClasses;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.KnownPlacesGeocoder.class)
public class LocationTest {

    @After
    public void finishLoading() {
        AppTestSupport.finishLoading();
    }

    /** The geocoder's answer under Robolectric: one known place, nothing for the rest. */
    @Implements(Geocoder.class)
    public static class KnownPlacesGeocoder {
        static List<String> asked = new ArrayList<String>();

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            asked.add(locationName);
            List<Address> found = new ArrayList<Address>();
            if (locationName.equals("12 High St, Ireland")) {
                Address address = new Address(Locale.getDefault());
                address.setLatitude(53.34981);
                address.setLongitude(-6.26031);
                found.add(address);
            }
            return found;
        }
    }

    private static void go(MainActivity activity, String address) {
        EditText input = (EditText) activity.findViewById(R.id.editTextEnterAddress);
        input.setText(address);
        activity.findViewById(R.id.btnAddressGo).performClick();
        waitFor(() -> true);
    }

    @Test
    public void typedAddressIsGeocodedWithTheCountryOrRefused() {
        AppTestSupport.resetState(true, 1, "Ireland");
        KnownPlacesGeocoder.asked.clear();
        MainActivity activity = AppTestSupport.start();

        // Go with nothing typed and nothing focused does nothing.
        activity.findViewById(R.id.btnAddressGo).performClick();
        go(activity, "   ");
        assertTrue(KnownPlacesGeocoder.asked.isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(screen(activity) instanceof LocationFragment);

        go(activity, "Nowhere Lane");
        assertEquals("Unable to locate address. Please correct address and try again", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(activity) instanceof LocationFragment);

        go(activity, "12 High St");
        assertEquals("12 High St, Ireland", KnownPlacesGeocoder.asked.get(1));
        assertEquals("53.34981", appSingletonClasses.getInstance().getLatitude());
        assertEquals("-6.26031", appSingletonClasses.getInstance().getLongitude());
        waitFor(() -> screen(activity) instanceof CategoriesFragment);
    }

    @Test
    public void deviceLocationOpensCategories() {
        AppTestSupport.resetState(true, 1, "Ireland");
        AppTestSupport.openCategories(AppTestSupport.start());
        assertEquals("53.35", appSingletonClasses.getInstance().getLatitude());
        assertEquals("-6.26", appSingletonClasses.getInstance().getLongitude());
    }

    @Test
    public void noLocationProviderOffersTheSettings() {
        AppTestSupport.resetState(true, 1, "Ireland");
        MainActivity activity = AppTestSupport.start();
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        activity.findViewById(R.id.btnAddressCurrentAddress).performClick();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GPS settings", shadowOf(alert).getTitle());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(screen(activity) instanceof LocationFragment);
        assertEquals("", appSingletonClasses.getInstance().getLatitude());
    }
}
