package m1;

import volley.DefaultRetryPolicy;

/**
 * Stand-in for Volley's DefaultRetryPolicy under its shrunk name.
 */
public class e_2 extends DefaultRetryPolicy {

    public e_2(int timeoutMs, int maxRetries, float backoffMultiplier) {
        super(timeoutMs, maxRetries, backoffMultiplier);
    }
}
