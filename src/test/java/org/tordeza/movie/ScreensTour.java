/*
 * Walks through the app as a user would and saves screenshots. It launches from the launcher and
 * waits for the start to open the main screen, building MainActivity with that intent. It then
 * taps the first three bottom-bar children in turn, and after each step snap waits a fixed time
 * and renders the window to a PNG. The native graphics mode lets the drawing hold real pixels.
 */
package org.tordeza.movie;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's tour: opens the app from its launcher, follows the start to the main screen,
 * visits its four tabs and writes a picture of each screen to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTour extends StartBase {

    /**
     * Relative to the working directory the tests run in.
     */
    private final File dir = new File("target/screens");

    @Test
    public void tour() throws IOException {
        SplashScreenActivity splash = launch(null);
        // Stores the next started intent in the shared started field and keeps polling until there
        // is one.
        waitUntil(() -> (started = next(splash)) != null);
        snap(splash, "1-start");
        assertEquals(MainActivity.class.getName(), screen(started));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        snap(main, "2-home");
        ViewGroup bar = main.findViewById(R.id.bottomify_nav);
        String[] tabs = {"3-account", "4-blog", "5-genres"};
        // Relies on the first three children of the bar being the account, blog and genres tabs,
        // in that order.
        for (int i = 0; i < tabs.length; i++) {
            bar.getChildAt(i).performClick();
            snap(main, tabs[i]);
        }
    }

    /** Lets the screen's data and pictures arrive, then draws its window into a PNG. */
    private void snap(Activity activity, String name) throws IOException {
        // Waits a fixed 2.5 seconds on a deadline rather than on a condition, so slow loads may
        // still be missing from the picture.
        long end = System.currentTimeMillis() + 2500;
        waitUntil(() -> System.currentTimeMillis() > end);
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the laid-out window; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
