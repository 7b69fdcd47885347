package com.fennotia.tradespeopleapp;

import static com.fennotia.tradespeopleapp.AppTestSupport.waitFor;
import static com.fennotia.tradespeopleapp.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapAndImagesTest {

    @After
    public void finishLoading() {
        AppTestSupport.finishLoading();
    }

    private static Fragment tagged(MainActivity activity, String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Opens the details of the Plumber list's row (0 Dublin Pipes, 1 Liffey, 2 National Drains). */
    private static MainActivity openDetails(int row, String name) {
        AppTestSupport.resetState(true, 1, "Ireland");
        MainActivity activity = AppTestSupport.start();
        AppTestSupport.openTraders(activity, "Plumber").getListView().performItemClick(null, row, 0);
        waitFor(() -> name.equals(text(activity, R.id.txtTraderDetailsTraderName)));
        return activity;
    }

    @Test
    public void mapShowsMyLocationAndTheLocalTradersWithTheirInfoWindows() {
        AppTestSupport.resetState(true, 1, "Ireland");
        MainActivity activity = AppTestSupport.start();
        AppTestSupport.openTraders(activity, "Plumber");
        shadowOf(activity).clickMenuItem(R.id.menu_item_trader_map);
        waitFor(() -> tagged(activity, "TraderMapListFragment") != null && activity.findViewById(R.id.mapview) != null
                && ((MapView) activity.findViewById(R.id.mapview)).getMap().getMarkers().size() == 3);
        MapView mapView = (MapView) activity.findViewById(R.id.mapview);
        List<Marker> markers = mapView.getMap().getMarkers();
        TraderMapListFragment map = (TraderMapListFragment) tagged(activity, "TraderMapListFragment");

        assertEquals("My Location", markers.get(0).getTitle());
        assertEquals(53.35, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(-6.26, markers.get(0).getPosition().longitude, 1e-9);
        assertEquals(101, map.extraMarkerInfo.get(markers.get(1).getId()).getTraderId());
        assertEquals(53.3441, markers.get(2).getPosition().latitude, 1e-9);
        assertEquals(-6.2675, markers.get(2).getPosition().longitude, 1e-9);

        markers.get(0).showInfoWindow();
        assertEquals("Current Location", ((TextView) mapView.findViewById(R.id.txtTraderMapCurrentLocation)).getText().toString());

        markers.get(2).showInfoWindow();
        assertEquals("Liffey Plumbing", ((TextView) mapView.findViewById(R.id.txtTraderMapTraderName)).getText().toString());
        assertEquals("Phone: 01 345 6789", ((TextView) mapView.findViewById(R.id.txtTraderMapTraderPhone)).getText().toString());
        waitFor(() -> ((ImageView) mapView.findViewById(R.id.imgTraderMapImage)).getDrawable() != null);
        assertTrue(markers.get(2).isInfoWindowShown());

        mapView.getChildAt(0).performClick();
        waitFor(() -> tagged(activity, "TraderDetailsFragment") != null);
        assertEquals(102, tagged(activity, "TraderDetailsFragment").getArguments().getInt("trader_id"));
    }

    @Test
    public void mapItemIsDisabledForAnEmptyList() {
        AppTestSupport.resetState(true, 1, "Ireland");
        MainActivity activity = AppTestSupport.start();
        AppTestSupport.openTraders(activity, "Carpenter");
        assertEquals(0, ((TraderListFragment) AppTestSupport.screen(activity)).getListView().getCount());
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_item_trader_map).isEnabled());
    }

    @Test
    public void imagesPageThroughTheServersImagesWithoutTheActionBar() {
        MainActivity activity = openDetails(0, "Dublin Pipes");
        activity.findViewById(R.id.buttonViewImages).performClick();
        waitFor(() -> tagged(activity, "TraderImagesFragment") != null
                && ((TraderImagesFragment) tagged(activity, "TraderImagesFragment")).adapter != null);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        waitFor(() -> pager.getChildCount() > 0 && pager.getChildAt(0) instanceof ImageView);
        assertEquals("Swipe left to view more images", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.getActionBar().isShowing());

        activity.getFragmentManager().popBackStack();
        waitFor(() -> tagged(activity, "TraderImagesFragment") == null);
        assertTrue(activity.getActionBar().isShowing());
    }

    @Test
    public void detailsAndImagesRecreatedWhileLoadingShowTheTrader() {
        AppTestSupport.resetState(true, 1, "Ireland");
        ActivityController<MainActivity> controller = AppTestSupport.launch();
        ListView traders = AppTestSupport.openTraders(controller.get(), "Plumber").getListView();
        recreateWhileLoading(controller, () -> traders.performItemClick(null, 0, 0));
        waitFor(() -> "Dublin Pipes".equals(text(controller.get(), R.id.txtTraderDetailsTraderName)));

        View images = controller.get().findViewById(R.id.buttonViewImages);
        recreateWhileLoading(controller, () -> images.performClick());
        waitFor(() -> tagged(controller.get(), "TraderImagesFragment") != null
                && ((TraderImagesFragment) tagged(controller.get(), "TraderImagesFragment")).adapter != null);
    }

    /** Starts a screen's loading, and recreates the activity as a rotation does before it ends. */
    private static void recreateWhileLoading(ActivityController<MainActivity> controller, Runnable start) {
        List<Runnable> held = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        start.run();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        controller.recreate();
        // The old activity's dialog went with its window.
        loading.dismiss();
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
    }

    @Test
    public void failedImagesRequestClosesBackToDetails() {
        MainActivity activity = openDetails(1, "Liffey Plumbing");
        AppTestSupport.services(false);
        activity.findViewById(R.id.buttonViewImages).performClick();
        waitFor(() -> "Error occured in getting images".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> tagged(activity, "TraderImagesFragment") == null);
        assertNotNull(tagged(activity, "TraderDetailsFragment"));
    }

    @Test
    public void detailsOpenTheAddressAndVideoOrDisableTheButtons() {
        MainActivity activity = openDetails(0, "Dublin Pipes");
        activity.findViewById(R.id.txtTraderDetailsTraderContactAddress).performClick();
        Intent geo = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo:0,0?q=1%20O'Connell%20St%2C%20Dublin", geo.getData().toString());
        activity.findViewById(R.id.buttonViewVideo).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("http://video.example/dublinpipes", video.getDataString());

        MainActivity other = openDetails(2, "National Drains");
        assertFalse(other.findViewById(R.id.buttonViewImages).isEnabled());
        assertFalse(other.findViewById(R.id.buttonViewVideo).isEnabled());
    }
}
