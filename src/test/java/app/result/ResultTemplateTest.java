/*
 * Checks that createResult collects what fillResult puts: keys keep the order in which they were
 * first put, and a repeated name keeps its place but takes the later value.
 */
package app.result;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

import sink.ResultSink;

public class ResultTemplateTest {

    @Test
    public void createResultGathersWhatTheSubclassPuts() {
        ResultTemplate template = new ResultTemplate() {
            @Override
            public void fillResult(ResultSink sink) {
                sink.put("title", "Night Shift");
                sink.put("views", 3);
                sink.put("title", "Night Shift 2");
            }
        };
        // title is put twice, yet it appears once and still comes before views.
        assertEquals(Arrays.asList("title", "views"), Arrays.asList(template.createResult().values.keySet().toArray()));
        assertEquals("Night Shift 2", template.createResult().values.get("title"));
        assertEquals(3, template.createResult().values.get("views"));
    }
}
