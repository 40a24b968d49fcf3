package n1;

import m1.m_2;
import m1.o_2;

/**
 * Stand-in for Volley's StringRequest under its shrunk name.
 */
public class k_2 extends m_2<String> {

    public k_2(int method, String url, o_2.b_2<String> listener, o_2.a_2 errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected String parse(String body) {
        return body;
    }
}
