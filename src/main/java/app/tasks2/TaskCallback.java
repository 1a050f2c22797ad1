/*
 * Receives the TaskTarget once a task finishes.
 */
package app.tasks2;

import app.tasktarget.TaskTarget;

public interface TaskCallback {
    void onComplete(TaskTarget result);
}
