package com.galmetra.android.defaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host (Robolectric) and prints what it shows: see README, "Start".
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        System.out.println("MainApplication started: " + app.getString(R.string.app_name) + " "
                + BuildConfig.VERSION_NAME);
    }
}
