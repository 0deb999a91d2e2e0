/*
 * Launches the splash screen through the package's launcher intent and follows what happens once
 * its one-second delay passes: the consent dialog when nothing is stored, nothing after back is
 * pressed within the delay, and the home screen when agreement is stored.
 */
package com.briravo.imrobot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.briravo.imrobot.IMRobotApplication;
import com.briravo.imrobot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app as its host does: the manifest's launcher activity under the real application
 * class. Also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static Activity launch() throws ClassNotFoundException {
        Application application = RuntimeEnvironment.getApplication();
        // Asks the package manager for the launcher intent, so the test fails if the manifest
        // names another launcher.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // The class is loaded by the name the intent carries; asSubclass throws if that class is
        // not an Activity.
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
    }

    @Test
    public void withoutAgreementTheProtocolDialogShowsAfterOneSecond() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof IMRobotApplication);
        Activity splash = launch();
        // Nothing shows before the delay.
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backWithinTheDelayLeavesWithoutTheDialog() throws Exception {
        Activity splash = launch();
        // Back comes before the delay ends; the later idle then shows that no dialog appears.
        splash.onBackPressed();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(splash.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withAgreementStoredTheHomeScreenOpens() throws Exception {
        ((IMRobotApplication) RuntimeEnvironment.getApplication()).setAgreeProtocol(true);
        // Agreement is stored before launch, so the splash screen finds it when the delay ends.
        Activity splash = launch();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        // Builds home from the exact intent the splash screen started, so its extras reach
        // MainActivity too.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertEquals("Ver1.5.2", ((TextView) home.findViewById(R.id.text_version)).getText().toString());
    }
}
