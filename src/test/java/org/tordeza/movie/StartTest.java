package org.tordeza.movie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.orhanobut.hawk.Hawk;

public class StartTest extends AppTestBase {

    private Intent start;

    /** Runs the launcher's activity; the user allows the permissions it asks for. */
    private SplashScreenActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        launcher.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0).activityInfo.getComponentName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        return splash;
    }

    @Test
    public void startOpensMain() {
        SplashScreenActivity splash = launch();
        long t = System.currentTimeMillis();
        waitUntil(() -> (start = next(splash)) != null);
        System.out.println("took " + (System.currentTimeMillis() - t) + " " + start + " " + next(splash));
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(BASE, prefs().getString("SERVER_URL"));
        assertEquals("IR", Hawk.get("COUNTRY"));
    }
}
