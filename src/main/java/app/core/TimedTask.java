/*
 * Abstract base holding a scheduled task's fixed description: priority, kind, dependency class,
 * name, tag and a numeric type. The constructor sets all six, and none can change later.
 */
package app.core;

public abstract class TimedTask {
    public final int priority;
    public final TaskTypes type;
    public final Class depends;
    public final String name;
    public final String tag;
    public final int taskType;

    public TimedTask(int priority, TaskTypes type, Class depends, String name, String tag, int taskType) {
        this.priority = priority;
        this.type = type;
        this.depends = depends;
        this.name = name;
        this.tag = tag;
        this.taskType = taskType;
    }
}
