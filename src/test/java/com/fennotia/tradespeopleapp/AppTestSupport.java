package com.fennotia.tradespeopleapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Looper;

import com.fennotia.tradespeopleapp.model.appSingletonClasses;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts MainActivity as the launcher does and waits for the screens' background work. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Clears what an earlier test left in the singleton, then saves the given country (0: none). */
    static void resetState(int countryId, String countryName) {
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

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> screen(activity) != null);
        return activity;
    }

    static Fragment screen(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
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
