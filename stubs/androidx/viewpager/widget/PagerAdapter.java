/*
 * The abstract methods here differ in signature from the real PagerAdapter.
 */
package androidx.viewpager.widget;

import android.view.ViewGroup;

/** Stand-in for PagerAdapter: the pager asks for each page once. */
public abstract class PagerAdapter {

    public abstract int getCount();

    /** Fills the given page frame for the position; returns the page's key object. */
    protected abstract Object instantiateItem(ViewGroup page, int position);

    /** Tells the page whether it is now the one shown. */
    protected abstract void setPrimaryItem(Object item, boolean primary);
}
