package com.fennotia.tradespeopleapp;

import static com.fennotia.tradespeopleapp.AppTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void finishLoading() {
        AppTestSupport.finishLoading();
    }

    @Test
    public void startWithoutServicesShowsLocationUnavailable() {
        AppTestSupport.resetState(false, 0, null);
        MainActivity activity = AppTestSupport.start();

        assertTrue(screen(activity) instanceof LocationFragment);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Service Unavailable", shadowOf(dialog).getTitle());
        assertFalse(activity.findViewById(R.id.btnAddressGo).isEnabled());
        assertFalse(activity.findViewById(R.id.btnAddressCurrentAddress).isEnabled());
        assertFalse(activity.findViewById(R.id.editTextEnterAddress).isEnabled());
    }

    @Test
    public void drawerOpensEachScreenAndMarksItsItem() {
        AppTestSupport.resetState(false, 1, "Ireland");
        MainActivity activity = AppTestSupport.start();
        ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
        assertEquals(0, drawer.getCheckedItemPosition());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        assertEquals("Favorites", ((TextView) drawer.getAdapter().getView(1, null, drawer).findViewById(R.id.title)).getText());

        Class<?>[] screens = {LocationFragment.class, FavoritesFragment.class, ChangeCountryFragment.class};
        for (int item = 2; item >= 0; item--) {
            shadowOf(drawer).performItemClick(item);
            AppTestSupport.finishLoading();
            assertEquals(screens[item], screen(activity).getClass());
            assertEquals(item, drawer.getCheckedItemPosition());
            assertEquals(View.GONE, drawer.getVisibility());
        }

        MainActivity.changeSelectedMenuItem(1);
        assertEquals(1, drawer.getCheckedItemPosition());
    }
}
