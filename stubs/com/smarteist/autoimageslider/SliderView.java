package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

/**
 * Stand-in for the auto image slider view: shows the adapter's items one at a time and, once
 * auto-cycling is started, moves to the next item every scroll interval.
 */
public class SliderView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 0) {
                position = (position + 1) % count;
                show();
            }
            handler.postDelayed(this, scrollTimeSec * 1000L);
        }
    };
    private SliderViewAdapter adapter;
    private SliderViewAdapter.ViewHolder holder;
    private int position;
    private int scrollTimeSec = 2;

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        adapter.view = this;
        holder = null;
        position = 0;
        refresh();
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeSec = seconds;
    }

    public void startAutoCycle() {
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, scrollTimeSec * 1000L);
    }

    /**
     * Ignored here; the library applies this to its page indicator.
     */
    public void setIndicatorAnimation(IndicatorAnimationType animation) {
    }

    /**
     * Ignored here; the library uses this as the transform between slides.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    void refresh() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (position >= count) {
            position = 0;
        }
        show();
    }

    @SuppressWarnings("unchecked")
    private void show() {
        if (adapter == null || adapter.getCount() == 0) {
            removeAllViews();
            return;
        }
        if (holder == null) {
            holder = adapter.onCreateViewHolder(this);
        }
        adapter.onBindViewHolder(holder, position);
        if (holder.itemView.getParent() != this) {
            removeAllViews();
            addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
