package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the androidx Fragment, on the framework Fragment. The real-named lifecycle calls
 * fall through to the short names (onCreateView to y0, onViewCreated to T0); M1 is the visibility
 * hint, given by the pager once the fragment has started.
 */
public class Fragment extends android.app.Fragment {

    private Boolean pendingHint;
    private boolean started;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return y0(inflater, container, savedInstanceState);
    }

    public View y0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        T0(view, savedInstanceState);
    }

    public void T0(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        if (pendingHint != null) {
            M1(pendingHint);
            pendingHint = null;
        }
    }

    /** Visibility hint from the pager; before the start it waits for onStart. */
    void hint(boolean visible) {
        if (started) {
            M1(visible);
        } else {
            pendingHint = visible;
        }
    }

    public void M1(boolean isVisibleToUser) {
    }

    public Context x() {
        return getActivity();
    }

    public FragmentActivity p() {
        return (FragmentActivity) getActivity();
    }

    public FragmentActivity t1() {
        return p();
    }

    public n_2 w() {
        return new n_2(getChildFragmentManager());
    }

    public Resources R() {
        return getResources();
    }

    public String X(int resId) {
        return getString(resId);
    }

    public void N1(Intent intent) {
        startActivity(intent);
    }

    public void O1(Intent intent, Bundle options) {
        startActivity(intent, options);
    }

    public void K1(boolean retain) {
        setRetainInstance(retain);
    }
}
