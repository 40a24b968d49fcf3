package androidx.core.view;

import android.view.View;

/**
 * Stand-in for androidx OnApplyWindowInsetsListener.
 */
public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
