package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for material TextInputEditText on the framework EditText.
 */
public class TextInputEditText extends EditText {

    /**
     * A plain EditText, without material's hint handling for its TextInputLayout.
     */
    public TextInputEditText(Context context) {
        super(context);
    }

    public TextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
