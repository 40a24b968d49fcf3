package androidx.fragment.app;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Stand-in for FragmentPagerAdapter. Each fragment is added into its page's frame; the primary
 * page gets setUserVisibleHint(true), the others false. A fragment's getChildFragmentManager() is
 * the framework's here, so the adapter also takes that one.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final android.app.FragmentManager fragments;

    public FragmentPagerAdapter(FragmentManager fragments) {
        this(fragments.manager);
    }

    public FragmentPagerAdapter(android.app.FragmentManager fragments) {
        this.fragments = fragments;
    }

    public abstract Fragment getItem(int position);

    @Override
    protected Object instantiateItem(ViewGroup page, int position) {
        // Adds getItem's fragment each time with no tag lookup; FragmentPagerAdapter reuses a
        // fragment already in the manager.
        Fragment fragment = getItem(position);
        if (fragment != null) {
            fragments.beginTransaction().add(page.getId(), fragment).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    protected void setPrimaryItem(Object item, boolean primary) {
        if (item != null) {
            ((Fragment) item).hint(primary);
        }
    }
}
