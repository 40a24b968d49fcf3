package m1;

import volley.Response;
import volley.VolleyError;

/**
 * Stand-in for Volley's Response under its shrunk name: b_2 = Listener (a = onResponse),
 * a_2 = ErrorListener (a = onErrorResponse).
 */
public class o_2 extends Response {

    public interface b_2<T> extends Response.Listener<T> {
        void a(T response);

        @Override
        default void onResponse(T response) {
            a(response);
        }
    }

    public interface a_2 extends Response.ErrorListener {
        void a(t_2 error);

        @Override
        default void onErrorResponse(VolleyError error) {
            a((t_2) error);
        }
    }
}
