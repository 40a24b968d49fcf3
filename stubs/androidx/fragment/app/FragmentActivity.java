package androidx.fragment.app;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

/** Stand-in for FragmentActivity: the framework activity with its fragment manager. */
public class FragmentActivity extends Activity implements LifecycleOwner {

    private FragmentManager fragments;

    public FragmentManager getSupportFragmentManager() {
        if (fragments == null) {
            fragments = new FragmentManager(getFragmentManager());
        }
        return fragments;
    }
}
