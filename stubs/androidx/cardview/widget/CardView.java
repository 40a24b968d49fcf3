package androidx.cardview.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * Stand-in for androidx CardView: a FrameLayout on a rounded background, from app:cardBackgroundColor
 * (white by default) and app:cardCornerRadius.
 */
public class CardView extends android.widget.FrameLayout {

    private static final String APP = "http://schemas.android.com/apk/res-auto";
    private final GradientDrawable card = new GradientDrawable();

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // White by default here; the real CardView picks a light or dark default from the theme.
        int color = 0xFFFFFFFF;
        float radius = 2 * getResources().getDisplayMetrics().density;
        if (attrs != null) {
            int colorRes = attrs.getAttributeResourceValue(APP, "cardBackgroundColor", 0);
            color = colorRes != 0 ? context.getColor(colorRes)
                    : attrs.getAttributeUnsignedIntValue(APP, "cardBackgroundColor", color);
            int radiusRes = attrs.getAttributeResourceValue(APP, "cardCornerRadius", 0);
            String value = attrs.getAttributeValue(APP, "cardCornerRadius");
            if (radiusRes != 0) {
                radius = getResources().getDimension(radiusRes);
            } else if (value != null && value.endsWith("dip")) {
                // Only dip literals are parsed; other units keep the 2dp default.
                radius = Float.parseFloat(value.substring(0, value.length() - 3)) * getResources().getDisplayMetrics().density;
            }
        }
        card.setCornerRadius(radius);
        card.setColor(color);
        setBackground(card);
        setClipToOutline(true);
    }

    public void setCardBackgroundColor(int color) {
        card.setColor(color);
    }
}
