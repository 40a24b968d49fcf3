package m1;

import volley.RequestQueue;

/**
 * Stand-in for Volley's RequestQueue under its shrunk name; a = add.
 */
public class n_2 extends RequestQueue {

    public <T> m_2<T> a(m_2<T> request) {
        add(request);
        return request;
    }
}
