/*
 * Runs the app's start the way the system and the user would. launch builds the splash screen from
 * a launcher intent and answers any permission request it makes. startApp then stops the intro
 * video and waits for the next screen, keeping its intent in the shared started field.
 * launchedBefore must be called before launch to skip the first-run path.
 */
package org.tordeza.movie;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Runs the app's start from its launcher, as the system and the user would. */
public abstract class StartBase extends AppTestBase {

    /**
     * Set by startApp and by subclasses that wait for the start themselves.
     */
    protected Intent started;

    /** Runs the launcher's activity; the user allows the permissions it asks for. */
    protected SplashScreenActivity launch(Intent intent) {
        if (intent == null) {
            // Without an intent, the package manager's launcher intent is used, as a tap on the
            // app icon would give.
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("org.tordeza.movie");
        }
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        if (asked != null) {
            // Consumes the started intent of the system's permission screen, so that the next call
            // to next() returns the app's own next screen.
            next(splash); // the system's permission screen
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            // 0 is PackageManager.PERMISSION_GRANTED, passed for two permissions.
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        }
        return splash;
    }

    /** Launches with the intro video over, and waits for the screen the start opens. */
    protected Intent startApp(Intent intent) {
        SplashScreenActivity splash = launch(intent);
        splash.videoView.stopPlayback();
        // Polls until the splash screen has started its next screen, then stores that intent.
        waitUntil(() -> (started = next(splash)) != null);
        assertTrue(splash.isFinishing());
        return started;
    }

    /** Not the first launch: the once-only seeding is done and the permissions were given. */
    protected void launchedBefore() {
        // Marks the splash screen's first-run flags as done; commit writes them synchronously
        // before launch reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreenActivity", 0).edit().putBoolean("firstTimee", false)
                .putBoolean("firstTimeinthisversion", false).putBoolean("firstTimeinthisversion2", false).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    protected static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
