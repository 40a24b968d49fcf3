package androidx.lifecycle;

import androidx.fragment.app.FragmentActivity;

/** Stand-in for ViewModelProviders: of(activity) gives the activity's view model provider. */
public class ViewModelProviders {

    public static ViewModelProvider of(FragmentActivity activity) {
        return new ViewModelProvider(activity);
    }
}
