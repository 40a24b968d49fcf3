/*
 * The LinkedHashMap keeps put order; the map reference is final, but its contents stay writable by
 * anyone.
 */
package model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values produced by a ResultTemplate, in the order they were put.
 */
public class Result {

    public final Map<String, Object> values = new LinkedHashMap<>();
}
