package base;

/**
 * Common superclass of the result producers (see app.result.ResultTemplate).
 */
public abstract class ResultBase {
}
