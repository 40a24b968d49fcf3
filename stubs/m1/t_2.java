package m1;

import volley.VolleyError;

/**
 * Stand-in for Volley's VolleyError under its shrunk name.
 */
public class t_2 extends VolleyError {

    public t_2(Throwable cause) {
        super(cause);
    }
}
