package g;

/** Stand-in for the AppCompat ActionBar: a thin wrapper over the framework action bar. */
public class a_2 {

    private final android.app.ActionBar bar;

    public a_2(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void t(CharSequence title) {
        setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void r(boolean enabled) {
        setDisplayHomeAsUpEnabled(enabled);
    }
}
