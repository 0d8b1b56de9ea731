/*
 * TimedTask whose constructor always passes TaskTypes.DEFAULT and forwards its other arguments
 * unchanged.
 */
package app.core;

public class TimedBridgeTask extends TimedTask {

	public TimedBridgeTask(int priority, Class depends, String name, String tag, int taskType) {
		super(priority, TaskTypes.DEFAULT, depends, name, tag, taskType);
	}




}
