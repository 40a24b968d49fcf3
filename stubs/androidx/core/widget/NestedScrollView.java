package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Stand-in for androidx NestedScrollView on the framework ScrollView; e_2 is its OnScrollChangeListener.
 */
public class NestedScrollView extends ScrollView {

    private e_2 listener;

    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(e_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.a(this, l, t, oldl, oldt);
        }
    }

    public interface e_2 {
        void a(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
