/*
 * Maps one JSON key, "status", into a string that getstatustest returns and setstatustest
 * replaces.
 */
package org.tordeza.movie.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class test {

    @Expose
    @SerializedName("status")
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
