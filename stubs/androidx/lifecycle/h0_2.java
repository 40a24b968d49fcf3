package androidx.lifecycle;

import androidx.fragment.app.FragmentActivity;

/** Stand-in for ViewModelProviders under its short name: a = of. */
public class h0_2 extends ViewModelProviders {

    public static ViewModelProvider a(FragmentActivity activity) {
        return of(activity);
    }
}
