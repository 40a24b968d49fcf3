package app.result;

import sink.ResultSink;

import collector.ResultCollector;

import base.ResultBase;

import model.Result;

/**
 * Superclass for classes that compute {@code Result}s.
 */
public abstract class ResultTemplate extends ResultBase {

	/**
	 * Final, so subclasses supply values only by implementing fillResult, not by overriding this
	 * method.
	 */
	public final Result createResult() {
		ResultCollector collector = new ResultCollector();
		fillResult(collector);
		return collector.result;
	}

	/**
	 * Fills the result by putting its values into the specified {@code ResultSink}.
	 * @param sink result sink
	 */
	public abstract void fillResult(ResultSink sink);

}
