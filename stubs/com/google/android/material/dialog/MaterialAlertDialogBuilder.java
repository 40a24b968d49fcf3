package com.google.android.material.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for material MaterialAlertDialogBuilder: an AlertDialog builder with a theme.
 */
public class MaterialAlertDialogBuilder extends AlertDialog.Builder {

    /**
     * Adds none of material's shape, background or inset styling to the plain builder.
     */
    public MaterialAlertDialogBuilder(Context context, int overrideThemeResId) {
        super(context, overrideThemeResId);
    }
}
