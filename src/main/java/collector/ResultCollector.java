/*
 * Each put lands in result's LinkedHashMap, so a repeated name replaces the value but keeps its
 * first position.
 */
package collector;

import model.Result;
import sink.ResultSink;

/**
 * Sink that gathers the values it is given into result.
 */
public class ResultCollector implements ResultSink {

    public Result result = new Result();

    @Override
    public void put(String name, Object value) {
        result.values.put(name, value);
    }
}
