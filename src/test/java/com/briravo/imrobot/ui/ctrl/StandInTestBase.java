package com.briravo.imrobot.ui.ctrl;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.RobotStandIn;

/**
 * Runs the robot and chassis stand-in on loopback beside the screens under test, and destroys
 * every screen afterwards so its UDP port is free for the next test.
 */
abstract class StandInTestBase {
    static final int PIN = 2468;

    RobotStandIn standIn;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startStandIn() throws IOException {
        standIn = new RobotStandIn(PIN);
    }

    @After
    public void stopAll() {
        Collections.reverse(controllers);
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        standIn.close();
    }

    <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the condition holds, for at most 10 s of real time. */
    static void await(String what, BooleanSupplier condition) {
        long start = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() - start > 10000) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
