package org.tordeza.movie.network.model;

import k9.a_2;
import k9.c_2;

/**
 * The no-argument constructor leaves status null until setstatustest assigns it.
 */
public class test {

    @a_2
    @c_2("status")
    private String status;

    public test() {
    }

    public String getstatustest() {
        return status;
    }

    public void setstatustest(String status) {
        this.status = status;
    }

}
