package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for androidx ViewPager2 over a RecyclerView adapter: one page is created, bound and shown at a
 * time; a swipe along android:orientation (horizontal by default) turns the page.
 */
public class ViewPager2 extends FrameLayout {

    private final boolean vertical;
    private final int slop;
    private RecyclerView.Adapter adapter;
    private int current;
    private float downX, downY;
    /**
     * Only notifyDataSetChanged rebuilds the page; item-level notifications such as
     * notifyItemChanged leave it as it is, unlike the real ViewPager2.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            show(current);
        }
    };

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        vertical = attrs != null
                && attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", 0) == 1;
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        show(0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        show(item);
    }

    private void show(int item) {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemCount();
        current = Math.max(0, Math.min(item, count - 1));
        if (count > 0) {
            // A fresh holder of view type 0 is created for every page shown, and getItemViewType
            // is never asked; the real ViewPager2 asks for view types and recycles holders.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.bindViewHolder(holder, current);
            addView(holder.itemView);
        }
    }

    private void down(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
    }

    private float travel(MotionEvent ev) {
        return vertical ? ev.getY() - downY : ev.getX() - downX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        down(ev);
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(travel(ev)) > slop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        down(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(travel(ev)) > slop) {
            boolean forward = travel(ev) < 0;
            if (!vertical && getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                forward = !forward;
            }
            int next = current + (forward ? 1 : -1);
            if (adapter != null && next >= 0 && next < adapter.getItemCount()) {
                show(next);
            }
        }
        return true;
    }
}
