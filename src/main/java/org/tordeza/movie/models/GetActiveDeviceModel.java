/*
 * Has no setters, so only Gson fills it from matching JSON keys; DeviceAdapter shows device_model
 * and sends uuid.
 */
package org.tordeza.movie.models;

/**
 * Gson model for one of the user's active devices.
 */
public class GetActiveDeviceModel {

    private String device_code;

    private String device_model;

    private String uuid;

    public String getdevice_code() {
        return device_code;
    }

    public String getdevice_model() {
        return device_model;
    }

    public String getuuid() {
        return uuid;
    }
}
