package androidx.fragment.app;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Stand-in for FragmentPagerAdapter: d() = getCount, s(int) = getItem. Each fragment is added
 * into its page's frame; the primary page gets M1(true), the others M1(false).
 */
public abstract class s_2 extends PagerAdapter {

    private final n_2 fragments;

    public s_2(n_2 fragments) {
        this.fragments = fragments;
    }

    public abstract Fragment s(int position);

    @Override
    protected Object instantiateItem(ViewGroup page, int position) {
        Fragment fragment = s(position);
        if (fragment != null) {
            fragments.manager.beginTransaction().add(page.getId(), fragment).commitNowAllowingStateLoss();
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
