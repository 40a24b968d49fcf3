package androidx.fragment.app;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

/** Stand-in for FragmentActivity: the framework activity; C() is its fragment manager. */
public class FragmentActivity extends Activity implements LifecycleOwner {

    private n_2 fragments;

    public n_2 C() {
        if (fragments == null) {
            fragments = new n_2(getFragmentManager());
        }
        return fragments;
    }
}
