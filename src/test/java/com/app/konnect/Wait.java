package com.app.konnect;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

/** Runs the main looper, where Volley delivers the backend's answers, until a condition holds. */
public final class Wait {

    private Wait() {
    }

    public static void until(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The list view, once its adapter is set. */
    public static ListView list(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        until("the list", () -> list.getAdapter() != null);
        return list;
    }

    /** Taps the view once it is there (an action bar's action view comes with the menu). */
    public static void tap(Activity activity, int id) {
        until("the action", () -> activity.findViewById(id) != null);
        activity.findViewById(id).performClick();
    }
}
