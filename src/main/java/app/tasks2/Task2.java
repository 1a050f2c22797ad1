/*
 * Base for tasks that carry a fixed priority and weight and run against a TaskTarget through
 * execute.
 */
package app.tasks2;

import app.tasktarget.TaskTarget;

public abstract class Task2 {
    public final int priority;
    public final int weight;

    public Task2(int priority, int weight) {
        this.priority = priority;
        this.weight = weight;
    }

    public abstract void execute(TaskTarget instance);
}
