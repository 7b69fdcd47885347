package com.fennotia.tradespeopleapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.fennotia.tradespeopleapp.model.appSingletonClasses;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tpa.TpaServer;

/** Starts MainActivity as the launcher does and waits for the screens' background work. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    private static HttpServer services;

    /**
     * Starts or stops the TPA services stand-in, clears what an earlier test left in the singleton,
     * then saves the given country (0: none).
     */
    static void resetState(boolean servicesUp, int countryId, String countryName) {
        services(servicesUp);
        TpaServer.requests.clear();
        appSingletonClasses singleton = appSingletonClasses.getInstance();
        singleton.setBaseURL("");
        singleton.setLatitude("");
        singleton.setLongitude("");
        singleton.setCategoryId(0);
        singleton.setCategoryName("");
        if (countryId != 0) {
            RuntimeEnvironment.getApplication().getSharedPreferences("UserSettings", Context.MODE_PRIVATE).edit()
                    .putInt("country_id", countryId).putString("country_name", countryName).commit();
        }
    }

    /** Starts or stops the TPA services stand-in. */
    static void services(boolean up) {
        try {
            if (up && services == null) {
                services = TpaServer.start(80);
            } else if (!up && services != null) {
                services.stop(0);
                services = null;
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static MainActivity start() {
        return launch().get();
    }

    /** Starts MainActivity; its controller recreates it as a rotation does. */
    static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> screen(controller.get()) != null);
        return controller;
    }

    /** From the Location screen, as "current location" does with the device at Dublin's centre. */
    static CategoriesFragment openCategories(MainActivity activity) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(53.35);
        here.setLongitude(-6.26);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        activity.findViewById(R.id.btnAddressCurrentAddress).performClick();
        waitFor(() -> screen(activity) instanceof CategoriesFragment
                && ((CategoriesFragment) screen(activity)).categoryAdapter != null);
        return (CategoriesFragment) screen(activity);
    }

    /** From Categories, a tap on the named category; waits for the trader list. */
    static TraderListFragment openTraders(MainActivity activity, String category) {
        CategoriesFragment categories = openCategories(activity);
        categories.getListView().performItemClick(null, categories.categoryAdapter.getPosition(category), 0);
        waitFor(() -> screen(activity) instanceof TraderListFragment
                && ((TraderListFragment) screen(activity)).adapterTraderList != null);
        return (TraderListFragment) screen(activity);
    }

    static Fragment screen(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Waits until no screen is loading (no progress dialog shows), so that no background work
     * finishes into a later test.
     */
    static void finishLoading() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
    }

    /** Runs the main looper until the condition holds, while AsyncTasks work in the background. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
