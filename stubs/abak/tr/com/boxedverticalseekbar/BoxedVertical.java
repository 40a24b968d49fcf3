package abak.tr.com.boxedverticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for BoxedVertical, a vertical value bar: the value (0..max) fills the box from the
 * bottom; touching or dragging sets the value from the touch height. Every value change, by touch
 * or setValue, is reported to the listener's onPointsChanged.
 */
public class BoxedVertical extends View {

    public interface OnValuesChangeListener {
        void onPointsChanged(BoxedVertical boxedVertical, int value);

        void onStartTrackingTouch(BoxedVertical boxedVertical);

        void onStopTrackingTouch(BoxedVertical boxedVertical);
    }

    private final Paint background = new Paint();
    private final Paint progress = new Paint();
    private int max = 100;
    private int value;
    private OnValuesChangeListener listener;

    public BoxedVertical(Context context) {
        this(context, null);
    }

    public BoxedVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The AttributeSet only reaches View and no custom attributes are read, so colours and max
        // are fixed here, unlike the library's view, which takes them from XML attributes.
        background.setColor(0x55000000);
        progress.setColor(Color.WHITE);
    }

    public void setMax(int max) {
        this.max = max;
        if (value > max) {
            setValue(max);
        }
        invalidate();
    }

    public void setValue(int value) {
        this.value = Math.max(0, Math.min(value, max));
        if (listener != null) {
            listener.onPointsChanged(this, this.value);
        }
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setOnBoxedPointsChangeListener(OnValuesChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setValueAt(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                setValueAt(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                setValueAt(event.getY());
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return false;
        }
    }

    private void setValueAt(float y) {
        int height = getHeight();
        if (height > 0) {
            setValue(Math.round(max * (height - y) / height));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, h, background);
        float top = max > 0 ? h - (float) h * value / max : h;
        canvas.drawRect(0, top, w, h, progress);
    }
}
