package androidx.fragment.app;

import android.app.FragmentManager;

/** Stand-in for the fragment manager: holds the framework FragmentManager that does the work. */
public class n_2 {

    final FragmentManager manager;

    n_2(FragmentManager manager) {
        this.manager = manager;
    }
}
