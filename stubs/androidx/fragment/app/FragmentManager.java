package androidx.fragment.app;

/** Stand-in for the fragment manager: holds the framework FragmentManager that does the work. */
public class FragmentManager {

    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
