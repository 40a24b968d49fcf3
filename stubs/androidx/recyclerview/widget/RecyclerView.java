package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx RecyclerView. No recycling: every item is created and bound into a LinearLayout
 * inside a ScrollView (or HorizontalScrollView), a grid as rows of cells.
 */
public class RecyclerView extends FrameLayout {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Adapter adapter;
    private LayoutManager layout;
    private FrameLayout scroller;
    private LinearLayout content;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private final State state = new State();
    private int scrollState;
    private boolean building, dirty;
    private float downY;
    private final Runnable settle = () -> setScrollState(0);
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Rebuilds every item at once; RecyclerView defers the relayout to its next layout
            // pass.
            rebuild();
        }
    };

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        // XML layoutManager attributes are not read here; RecyclerView creates the named manager
        // from them.
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        layout = layoutManager;
        if (scroller != null) {
            super.removeView(scroller);
        }
        // A null layout manager throws on this line; RecyclerView accepts null and shows nothing.
        boolean vertical = layout.orientation == VERTICAL;
        scroller = vertical ? new ScrollView(getContext()) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // onScrolled comes only from scroll changes; RecyclerView also sends (0, 0) after
                // a layout.
                scrolled(l - oldl, t - oldt);
            }
        } : new HorizontalScrollView(getContext()) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                scrolled(l - oldl, t - oldt);
            }
        };
        content = new LinearLayout(getContext());
        content.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        scroller.addView(content, vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rebuild();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            // The old adapter gets no detach call, unlike RecyclerView, which calls its
            // onDetachedFromRecyclerView.
            adapter.onAttachedToRecyclerView(this);
        }
        rebuild();
    }

    /**
     * No effect here; RecyclerView uses it to skip relayout on adapter changes, as it uses
     * setItemViewCacheSize below to size its cache.
     */
    public void setHasFixedSize(boolean fixed) {
    }

    public void setItemViewCacheSize(int size) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        applyDecorations();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return -1;
    }

    /** Removes the item views, as the real one does; the next change notice brings them back. */
    @Override
    public void removeAllViews() {
        if (content != null) {
            content.removeAllViews();
        }
        holders.clear();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return scroller != null && scroller.canScrollVertically(direction);
    }

    /** A drag past the touch slop is a drag even where the list cannot move, as in the real one. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && scrollState == 0
                && Math.abs(ev.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            setScrollState(1);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && scrollState == 1) {
            removeCallbacks(settle);
            post(settle);
        }
        return handled;
    }

    @Override
    public void scrollBy(int x, int y) {
        if (scroller != null) {
            scroller.scrollBy(x, y);
        }
    }

    private void rebuild() {
        if (building) {
            dirty = true;
            return;
        }
        building = true;
        do {
            dirty = false;
            removeAllViews();
            if (adapter == null || layout == null) {
                break;
            }
            boolean vertical = layout.orientation == VERTICAL;
            LinearLayout line = null;
            int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                // Always view type 0 and a new holder per item; RecyclerView asks getItemViewType
                // and reuses holders.
                ViewHolder holder = adapter.onCreateViewHolder(this, 0);
                adapter.bindViewHolder(holder, i);
                holders.add(holder);
                FrameLayout cell = new FrameLayout(getContext());
                cell.addView(holder.itemView);
                if (layout.span <= 1) {
                    content.addView(cell, vertical
                            ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                            : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    continue;
                }
                if (i % layout.span == 0) {
                    line = new LinearLayout(getContext());
                    line.setOrientation(vertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                    line.setWeightSum(layout.span);
                    content.addView(line, vertical
                            ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                            : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                }
                line.addView(cell, vertical ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
            }
            applyDecorations();
        } while (dirty);
        building = false;
    }

    /** Decoration offsets become the padding of each item's cell. */
    private void applyDecorations() {
        Rect sum = new Rect();
        Rect one = new Rect();
        for (ViewHolder holder : holders) {
            sum.setEmpty();
            for (ItemDecoration decoration : decorations) {
                one.setEmpty();
                decoration.getItemOffsets(one, holder.itemView, this, state);
                sum.set(sum.left + one.left, sum.top + one.top, sum.right + one.right, sum.bottom + one.bottom);
            }
            ((View) holder.itemView.getParent()).setPadding(sum.left, sum.top, sum.right, sum.bottom);
        }
    }

    private void scrolled(int dx, int dy) {
        if (scrollState != 1) {
            setScrollState(1);
        }
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
        // The state stays 1 through a fling and drops to 0 on the first frame without a scroll;
        // RecyclerView reports settling (2) during a fling.
        removeCallbacks(settle);
        post(settle);
    }

    private void setScrollState(int newState) {
        scrollState = newState;
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, newState);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract int getItemCount();

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.position = position;
            onBindViewHolder(holder, position);
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }
    }

    public abstract static class AdapterDataObserver {

        public void onChanged() {
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class ItemDecoration {

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }

    /** Holds what the layout managers set: orientation and span count. */
    public abstract static class LayoutManager {

        int orientation = VERTICAL;
        int span = 1;
    }
}
