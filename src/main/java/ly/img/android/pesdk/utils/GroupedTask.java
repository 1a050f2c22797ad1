package ly.img.android.pesdk.utils;

import app.callbacks.CallbackBase;
import kotlin.jvm.internal.Intrinsics;

/**
 * A small helper wrapper that allows to queue a task which will executed in a ordered execution order.
 *
 *
 * @see ExclusiveTask
 * @see SharedTask
 */
public abstract class GroupedTask extends CallbackBase {

    public final String groupId;
    /**
     * Set once an exclusive task has been dispatched, so a newer task for the same key queues its
     * group again.
     */
    public boolean cancelled;

    public abstract boolean isExclusive();

    /**
     * Adds the task to the current shared thread utilities instance, created on first use.
     */
    public final void enqueue() {
        ThreadUtils currentInstance = (ThreadUtils) ThreadUtils.currentInstance.getValue();
        currentInstance.addTask(this);
    }

    /**
     * Creates a task for the given group.
     *
     * @param groupId A unique key. This create the execution queue in which tasks affect each other.
     */
    public GroupedTask(String groupId) {
        super();
        Intrinsics.checkNotNullParameter(groupId, "groupId");
        this.groupId = groupId;
    }

    /**
     * Tasks of the same class with the same groupId are equal, whatever their other state.
     */
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && Intrinsics.areEqual(this.getClass(), o.getClass())) {
            GroupedTask other = (GroupedTask)o;
            return Intrinsics.areEqual(this.groupId, other.groupId);
        } else {
            return false;
        }
    }

    public final int hashCode() {
        return this.groupId.hashCode();
    }
}
