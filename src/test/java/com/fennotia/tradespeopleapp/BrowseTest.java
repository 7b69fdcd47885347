package com.fennotia.tradespeopleapp;

import static com.fennotia.tradespeopleapp.AppTestSupport.screen;
import static com.fennotia.tradespeopleapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennotia.tradespeopleapp.model.appSingletonClasses;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import tpa.TpaServer;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @After
    public void finishLoading() {
        AppTestSupport.finishLoading();
    }

    @Test
    public void startFetchesBaseUrlAndShowsSavedCountryOrAsksForOne() {
        AppTestSupport.resetState(true, 1, "Ireland");
        MainActivity activity = AppTestSupport.start();
        assertEquals("http://www.vendor.example/app/app/", appSingletonClasses.getInstance().getBaseURL());
        assertTrue(screen(activity) instanceof LocationFragment);
        assertEquals("Ireland", ((TextView) activity.findViewById(R.id.textCountryName)).getText().toString());

        AppTestSupport.resetState(true, 0, null);
        activity.getSharedPreferences("UserSettings", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivity fresh = AppTestSupport.start();
        waitFor(() -> screen(fresh) instanceof ChangeCountryFragment);
    }

    @Test
    public void changeCountryListsSortedCountriesAndSavesTheChoice() {
        AppTestSupport.resetState(true, 0, null);
        MainActivity activity = AppTestSupport.start();
        activity.getSharedPreferences("UserSettings", Context.MODE_PRIVATE).edit().putString("CATEGORY_LIST", "[{}]").commit();
        waitFor(() -> screen(activity) instanceof ChangeCountryFragment);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinnerChangeCountry);
        waitFor(() -> spinner.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("Australia", "Ireland", "new Zealand"), items(spinner.getAdapter()));

        spinner.setSelection(2);
        activity.findViewById(R.id.btnCountryGo).performClick();
        waitFor(() -> screen(activity) instanceof LocationFragment);
        SharedPreferences settings = activity.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        assertEquals(3, settings.getInt("country_id", 0));
        assertEquals("new Zealand", settings.getString("country_name", null));
        assertEquals("", settings.getString("CATEGORY_LIST", null));
        assertEquals("new Zealand", ((TextView) activity.findViewById(R.id.textCountryName)).getText().toString());
    }

    @Test
    public void changeCountryWithServicesDownHasNoRecords() {
        AppTestSupport.resetState(false, 0, null);
        MainActivity activity = AppTestSupport.start();
        shadowOf((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(2);
        waitFor(() -> screen(activity) instanceof ChangeCountryFragment);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinnerChangeCountry);
        waitFor(() -> !activity.findViewById(R.id.btnCountryGo).isEnabled());
        assertEquals(Arrays.asList("No records available."), items(spinner.getAdapter()));
        assertFalse(spinner.isEnabled());
    }

    @Test
    public void screensOpenedWithoutACountryAskForOneAndLoadNothingElse() {
        AppTestSupport.resetState(true, 0, null);
        MainActivity activity = AppTestSupport.start();
        Fragment[] screens = {new CategoriesFragment(), new TraderListFragment(), new TraderImagesFragment()};
        for (Fragment opened : screens) {
            AppTestSupport.finishLoading();
            TpaServer.requests.clear();
            Bundle bundle = new Bundle();
            bundle.putInt("trader_id", 102);
            opened.setArguments(bundle);
            activity.getFragmentManager().beginTransaction().replace(R.id.frame_container, opened).commit();
            activity.getFragmentManager().executePendingTransactions();
            waitFor(() -> screen(activity) instanceof ChangeCountryFragment);
            AppTestSupport.finishLoading();
            assertEquals(opened.getClass().getSimpleName(), Arrays.asList("/app/app/countrylist"), TpaServer.requests);
        }
    }

    @Test
    public void categoriesAreSortedCachedFilteredAndOpenTheirTraders() {
        AppTestSupport.resetState(true, 1, "Ireland");
        MainActivity activity = AppTestSupport.start();
        CategoriesFragment categories = AppTestSupport.openCategories(activity);
        assertEquals(Arrays.asList("Carpenter", "electrician", "Plumber"), items(categories.categoryAdapter));
        String cached = activity.getSharedPreferences("UserSettings", Context.MODE_PRIVATE).getString("CATEGORY_LIST", "");
        assertTrue(cached, cached.contains("\"category_id\":11") && cached.contains("\"category_name\":\"electrician\""));

        activity.getFragmentManager().popBackStack();
        waitFor(() -> screen(activity) instanceof LocationFragment);
        categories = AppTestSupport.openCategories(activity);
        assertEquals(3, categories.categoryAdapter.getCount());
        assertEquals(1, TpaServer.requests.stream().filter(r -> r.contains("categorylist")).count());

        SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.menu_item_search).getActionView();
        search.setQuery("ELE", false);
        CategoriesFragment shown = categories;
        waitFor(() -> shown.getListView().getCount() == 1);
        shown.getListView().performItemClick(null, 0, 0);
        waitFor(() -> screen(activity) instanceof TraderListFragment);
        assertEquals(11, appSingletonClasses.getInstance().getCategoryId());
        assertEquals("electrician", appSingletonClasses.getInstance().getCategoryName());
    }

    @Test
    public void traderRowsFollowTheBartercardAndNationalFlags() {
        AppTestSupport.resetState(true, 1, "Ireland");
        MainActivity activity = AppTestSupport.start();
        TraderListFragment traders = AppTestSupport.openTraders(activity, "Plumber");
        assertTrue(TpaServer.requests.contains(
                "/app/app/traderslistversion102?country_id=1&category_id=10&latitude=53.35&longitude=-6.26"));
        ListView list = traders.getListView();
        assertEquals(4, list.getCount());

        // Dublin Pipes: neither flag; Liffey Plumbing: Bartercard; National Drains: national;
        // Emerald Plumbers: both.
        int[][] shown = {
                {View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE},
                {View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE},
                {View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE},
                {View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE}};
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            int[] views = {R.id.txtTraderListTraderDistance, R.id.imgTraderListBartercard,
                    R.id.imgTraderListNationalTrader, R.id.imgTraderListNationalBartercard};
            for (int v = 0; v < 4; v++) {
                assertEquals("row " + i + " view " + v, shown[i][v], row.findViewById(views[v]).getVisibility());
            }
            boolean national = i >= 2;
            assertEquals(national, row.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) row.getBackground()).getColor() == 0xffffeda0);
        }
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Dublin Pipes", ((TextView) first.findViewById(R.id.txtTraderListTraderName)).getText().toString());
        assertEquals("0.0 km", ((TextView) first.findViewById(R.id.txtTraderListTraderDistance)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.txtTraderListTraderPhone)).getUrls()[0].getURL().startsWith("tel:"));
        assertEquals("http://www.vendor.example/countryflags/Ireland.png", ShadowLog.getLogsForTag("national_url").get(0).msg);

        list.performItemClick(null, 1, 0);
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("TraderDetailsFragment") != null);
        assertEquals(102, activity.getFragmentManager().findFragmentByTag("TraderDetailsFragment").getArguments().getInt("trader_id"));
    }

    @Test
    public void traderListReloadedWithServicesDownShowsNoRows() {
        AppTestSupport.resetState(true, 1, "Ireland");
        ActivityController<MainActivity> controller = AppTestSupport.launch();
        AppTestSupport.openTraders(controller.get(), "Plumber");
        AppTestSupport.services(false);
        controller.recreate();
        AppTestSupport.finishLoading();
        assertEquals(0, ((TraderListFragment) screen(controller.get())).getListView().getCount());
    }

    @Test
    public void detailsShowTheServersFieldsOrTheError() {
        AppTestSupport.resetState(true, 1, "Ireland");
        MainActivity activity = AppTestSupport.start();
        AppTestSupport.openTraders(activity, "Plumber").getListView().performItemClick(null, 1, 0);
        waitFor(() -> "Liffey Plumbing".equals(text(activity, R.id.txtTraderDetailsTraderName)));
        assertEquals("Name: Aoife Byrne", text(activity, R.id.txtTraderDetailsTraderContactName));
        assertEquals("Tel: 01 345 6789", text(activity, R.id.txtTraderDetailsTraderContactTelephone));
        assertEquals("Mobile: 087 333 4444", text(activity, R.id.txtTraderDetailsTraderContactMobile));
        assertEquals("Email: aoife@liffey.example", text(activity, R.id.txtTraderDetailsTraderContactEmail));
        assertEquals("Address: 22 Dame St, Dublin", text(activity, R.id.txtTraderDetailsTraderContactAddress));
        assertEquals("Boilers and bathrooms.", text(activity, R.id.txtTraderDetailsTraderAbout));
        assertEquals("Bartercard Member", text(activity, R.id.txtTraderDetailsTraderBartercardMember));
        assertEquals("Plumber", activity.getTitle().toString());

        activity.getFragmentManager().popBackStack();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("TraderDetailsFragment") == null);
        TraderDetailsFragment unknown = new TraderDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("trader_id", 999);
        unknown.setArguments(bundle);
        activity.getFragmentManager().beginTransaction()
                .add(R.id.frame_container, unknown, "TraderDetailsFragment").addToBackStack(null).commit();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error occured in getting trader details", ShadowToast.getTextOfLatestToast());
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("TraderDetailsFragment") == null);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> items(android.widget.Adapter adapter) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }
}
