package m1;

import volley.Request;
import volley.VolleyError;

/**
 * Stand-in for Volley's Request under its shrunk name; N = setRetryPolicy. Its errors are t_2.
 */
public abstract class m_2<T> extends Request<T> {

    protected m_2(int method, String url, o_2.b_2<T> listener, o_2.a_2 errorListener) {
        super(method, url, listener, errorListener);
    }

    public m_2<?> N(e_2 retryPolicy) {
        setRetryPolicy(retryPolicy);
        return this;
    }

    @Override
    protected VolleyError errorFor(Exception cause) {
        return new t_2(cause);
    }
}
