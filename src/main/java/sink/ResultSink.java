/*
 * A single callback that takes one named value per call.
 */
package sink;

/**
 * Receives the values of a result.
 */
public interface ResultSink {

    void put(String name, Object value);
}
