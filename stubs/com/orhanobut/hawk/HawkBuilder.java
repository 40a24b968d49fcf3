package com.orhanobut.hawk;

import android.content.Context;

/**
 * Stand-in for Hawk's init builder; build opens the store.
 */
public class HawkBuilder {

    private final Context context;

    HawkBuilder(Context context) {
        this.context = context;
    }

    /**
     * Only the store is opened here; there is no encryption, converter or log setup.
     */
    public void build() {
        Hawk.prefs = context.getSharedPreferences("Hawk2", Context.MODE_PRIVATE);
    }
}
