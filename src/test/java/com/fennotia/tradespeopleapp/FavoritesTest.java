package com.fennotia.tradespeopleapp;

import static com.fennotia.tradespeopleapp.AppTestSupport.screen;
import static com.fennotia.tradespeopleapp.AppTestSupport.waitFor;
import static com.fennotia.tradespeopleapp.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotia.tradespeopleapp.model.FavoriteList;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tpa.TpaServer;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @After
    public void finishLoading() {
        AppTestSupport.finishLoading();
    }

    /** Opens the details of Liffey Plumbing (trader 102) from the Plumber list. */
    private static MainActivity openLiffeyDetails() {
        MainActivity activity = AppTestSupport.start();
        AppTestSupport.openTraders(activity, "Plumber").getListView().performItemClick(null, 1, 0);
        waitFor(() -> "Liffey Plumbing".equals(text(activity, R.id.txtTraderDetailsTraderName)));
        return activity;
    }

    private static int starIcon(MainActivity activity) {
        MenuItem star = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_item_favorite);
        return shadowOf(star.getIcon()).getCreatedFromResId();
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<FavoriteList> stored(Context context) throws Exception {
        return (ArrayList<FavoriteList>) ObjectSerializer.deserialize(
                context.getSharedPreferences("FAVORITESLIST", Context.MODE_PRIVATE).getString("FAVORITESLIST", ""));
    }

    @Test
    public void starAddsAndRemovesTheTrader() throws Exception {
        AppTestSupport.resetState(true, 1, "Ireland");
        MainActivity activity = openLiffeyDetails();
        assertEquals(R.drawable.ic_favorites, starIcon(activity));

        shadowOf(activity).clickMenuItem(R.id.menu_item_favorite);
        assertEquals("Trader is added to Favorite.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorites_selected, starIcon(activity));
        FavoriteList favorite = stored(activity).get(0);
        assertEquals(1, favorite.getCountryId());
        assertEquals(102, favorite.getTraderId());
        assertEquals("Plumber", favorite.getTraderCategory());

        shadowOf(activity).clickMenuItem(R.id.menu_item_favorite);
        assertEquals("Trader is removed from Favorite.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorites, starIcon(activity));
        assertTrue(stored(activity).isEmpty());
    }

    @Test
    public void storedFavoriteShowsTheSelectedStarOverTheTraderList() {
        AppTestSupport.resetState(true, 1, "Ireland");
        MainActivity first = openLiffeyDetails();
        shadowOf(first).clickMenuItem(R.id.menu_item_favorite);

        MainActivity activity = openLiffeyDetails();
        waitFor(() -> starIcon(activity) == R.drawable.ic_favorites_selected);
    }

    @Test
    public void favoritesListOpensDetailsWithTheFavoritesCountryAndCategory() {
        AppTestSupport.resetState(true, 1, "Ireland");
        shadowOf(openLiffeyDetails()).clickMenuItem(R.id.menu_item_favorite);
        AppTestSupport.resetState(true, 2, "Australia");

        MainActivity activity = AppTestSupport.start();
        shadowOf((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(1);
        waitFor(() -> screen(activity) instanceof FavoritesFragment
                && ((FavoritesFragment) screen(activity)).adapterTraderList != null);
        ListView list = ((FavoritesFragment) screen(activity)).getListView();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Liffey Plumbing", ((TextView) row.findViewById(R.id.txtTraderListTraderName)).getText().toString());
        assertEquals("01 345 6789", ((TextView) row.findViewById(R.id.txtTraderListTraderPhone)).getText().toString());
        assertEquals("Plumber", ((TextView) row.findViewById(R.id.txtTraderListCategory)).getText().toString());

        list.performItemClick(null, 0, 0);
        waitFor(() -> "Liffey Plumbing".equals(text(activity, R.id.txtTraderDetailsTraderName)));
        assertTrue(TpaServer.requests.contains("/app/app/traderdetails?country_id=1&trader_id=102"));
        assertEquals("Plumber", activity.getTitle().toString());
        assertEquals(R.drawable.ic_favorites_selected, starIcon(activity));
    }

    @Test
    public void anEmptyStoredValueShowsNoFavorites() {
        AppTestSupport.resetState(true, 1, "Ireland");
        RuntimeEnvironment.getApplication().getSharedPreferences("FAVORITESLIST", Context.MODE_PRIVATE).edit()
                .putString("FAVORITESLIST", "").commit();
        MainActivity activity = AppTestSupport.start();
        shadowOf((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(1);
        waitFor(() -> screen(activity) instanceof FavoritesFragment
                && ((FavoritesFragment) screen(activity)).adapterTraderList != null);
        assertEquals(0, ((FavoritesFragment) screen(activity)).getListView().getCount());
    }

    @Test
    public void favoritesWithoutACountryAskForOne() {
        AppTestSupport.resetState(true, 0, null);
        MainActivity activity = AppTestSupport.start();
        waitFor(() -> screen(activity) instanceof ChangeCountryFragment);
        shadowOf((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(1);
        waitFor(() -> screen(activity) instanceof ChangeCountryFragment
                && ((ListView) activity.findViewById(R.id.list_slidermenu)).getCheckedItemPosition() == 2);
    }
}
