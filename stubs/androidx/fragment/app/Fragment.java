package androidx.fragment.app;

/**
 * Stand-in for the androidx Fragment, on the framework Fragment (getContext, getActivity,
 * getResources, getString, startActivity and setRetainInstance are the framework's).
 * setUserVisibleHint is the visibility hint, given by the pager once the fragment has started.
 */
public class Fragment extends android.app.Fragment {

    private Boolean pendingHint;
    private boolean started;

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        if (pendingHint != null) {
            setUserVisibleHint(pendingHint);
            pendingHint = null;
        }
    }

    /** Visibility hint from the pager; before the start it waits for onStart. */
    void hint(boolean visible) {
        if (started) {
            setUserVisibleHint(visible);
        } else {
            pendingHint = visible;
        }
    }

    /** The pager's hint reaches the overrides only; the framework's own handling is left out. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public final FragmentActivity requireActivity() {
        // Gives null when not attached, where androidx's requireActivity throws
        // IllegalStateException.
        return (FragmentActivity) getActivity();
    }
}
