/*
 * Activities call setupToolbar to install their Toolbar as the support action bar, and until then
 * getSupportBar returns null. Each call builds a new Bar, an inner object that calls
 * getSupportActionBar inside every method, so it always acts on the current bar. The setBar…
 * methods and the setActionBar…/setHomeButton… methods in Bar are aliases of each other.
 */
package base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the toolbar screens. getActionBarCompat and getSupportBar hand out the same small
 * wrapper over the support action bar, or null while there is none.
 */
public class ToolbarActivity extends AppCompatActivity {

    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public Bar getActionBarCompat() {
        return getSupportBar();
    }

    public Bar getSupportBar() {
        return getSupportActionBar() == null ? null : new Bar();
    }

    public class Bar {

        public void setActionBarTitle(String title) {
            getSupportActionBar().setTitle(title);
        }

        public void setBarTitle(String title) {
            setActionBarTitle(title);
        }

        public void setHomeButtonEnabled(boolean enabled) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        }

        public void setBarHomeEnabled(boolean enabled) {
            setHomeButtonEnabled(enabled);
        }
    }
}
