package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stand-in for androidx DividerItemDecoration; it adds no offsets and draws no divider.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int VERTICAL = RecyclerView.VERTICAL;

    public DividerItemDecoration(Context context, int orientation) {
    }
}
