/*
 * Abstract IntentService base that gives subclasses a no-argument constructor passing null as the
 * name.
 */
package org.tordeza.movie.utils;

import android.app.IntentService;

public abstract class BaseIntentService extends IntentService {
    protected BaseIntentService() {
        super(null);
    }
}
