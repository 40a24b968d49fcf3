package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the AppCompat activity base: the support action bar is the framework action bar
 * set from the given toolbar (the theme must supply no window action bar).
 */
public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // A new wrapper comes back on each call; AppCompat returns the same one.
        return bar == null ? null : new ActionBar(bar);
    }
}
