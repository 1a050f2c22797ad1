/*
 * Runs the grouped tasks that a TaskSupervisor dispatches and, after each one finishes, updates
 * the supervisor's group state so the group's next task can be reached. After an exclusive task,
 * afterExecute clears the group's slot if it still holds that task, or re-queues the group when a
 * newer exclusive task has taken the slot. After a shared task it removes the head of the group's
 * shared queue and always re-queues the group. Each re-queue also schedules a new supervisor pass
 * by executing the supervisor on its own pool.
 */
package ly.img.android.pesdk.utils;

import java.util.Queue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlin.jvm.internal.Intrinsics;

public final class GroupAwareExecutor extends ThreadPoolExecutor {
    /**
     * Holds the slots, queues, locks and readyGroups that afterExecute changes, and is the
     * executor on which new supervisor passes are scheduled.
     */
    public final TaskSupervisor supervisor;

    /**
     * ThreadPoolExecutor calls this on the worker thread after the task's run returns or throws,
     * with t as the uncaught throwable; tasks that are not GroupedTask instances leave supervisor
     * state untouched.
     */
    public final void afterExecute(Runnable task, Throwable t) {
        Intrinsics.checkNotNullParameter(task, "task");
        super.afterExecute(task, t);
        if (task instanceof GroupedTask) {
            GroupedTask finished = (GroupedTask) task;
            String groupId = finished.groupId;
            TaskSupervisor supervisor = this.supervisor;
            if (finished.isExclusive()) {
                ReentrantReadWriteLock nameLock = supervisor.nameLock;
                ReentrantReadWriteLock.ReadLock readLock = nameLock.readLock();
                // Read holds are counted only when this thread has no write hold. A read lock
                // cannot be upgraded to the write lock, so all of them are released first and
                // taken back in the finally before the write lock is released.
                int readLockCount = nameLock.getWriteHoldCount() == 0 ? nameLock.getReadHoldCount() : 0;
                for (int i = 0; i < readLockCount; i++) {
                    readLock.unlock();
                }
                ReentrantReadWriteLock.WriteLock writeLock = nameLock.writeLock();
                writeLock.lock();
                try {
                    released: {
                        // No slot means the supervisor never filed an exclusive task for this
                        // group, so there is nothing to release.
                        AtomicReference<GroupedTask> ref = supervisor.exclusiveSlots.get(groupId);
                        if (ref != null) {
                            do {
                                // Frees the slot only while it still holds this task; once the
                                // slot shows a different task, the loop ends without clearing it.
                                if (ref.compareAndSet(finished, null)) {
                                    break released;
                                }
                            } while (ref.get() == finished);

                            // a newer task took the slot, so the group is queued again
                            ReentrantReadWriteLock.ReadLock innerReadLock = nameLock.readLock();
                            // This thread already holds the write lock here, so the count is 0 and
                            // the lock call below just re-enters that write lock.
                            int innerReadCount = nameLock.getWriteHoldCount() == 0 ? nameLock.getReadHoldCount() : 0;
                            for (int i = 0; i < innerReadCount; i++) {
                                innerReadLock.unlock();
                            }
                            ReentrantReadWriteLock.WriteLock innerWriteLock = nameLock.writeLock();
                            innerWriteLock.lock();
                            try {
                                supervisor.readyGroups.offer(groupId);
                            } finally {
                                for (int i = 0; i < innerReadCount; i++) {
                                    innerReadLock.lock();
                                }
                                innerWriteLock.unlock();
                            }
                            // Starts a supervisor pass that can pop the re-queued group and
                            // dispatch the newer exclusive task.
                            supervisor.execute(supervisor);
                        }
                    }
                } finally {
                    for (int i = 0; i < readLockCount; i++) {
                        readLock.lock();
                    }
                    writeLock.unlock();
                }
            } else {
                ReentrantReadWriteLock sharedLock = supervisor.sharedLock;
                ReentrantReadWriteLock.ReadLock readLock = sharedLock.readLock();
                int readLockCount = sharedLock.getWriteHoldCount() == 0 ? sharedLock.getReadHoldCount() : 0;
                for (int i = 0; i < readLockCount; i++) {
                    readLock.unlock();
                }
                ReentrantReadWriteLock.WriteLock writeLock = sharedLock.writeLock();
                writeLock.lock();
                try {
                    Queue<GroupedTask> queue = supervisor.sharedQueues.get(groupId);
                    if (queue != null) {
                        // The finished task is the head, because the supervisor dispatches a
                        // shared task by peeking the queue without removing it.
                        queue.poll();
                    }

                    ReentrantReadWriteLock nameLock = supervisor.nameLock;
                    ReentrantReadWriteLock.ReadLock nameReadLock = nameLock.readLock();
                    int nameReadCount = nameLock.getWriteHoldCount() == 0 ? nameLock.getReadHoldCount() : 0;
                    for (int i = 0; i < nameReadCount; i++) {
                        nameReadLock.unlock();
                    }
                    ReentrantReadWriteLock.WriteLock nameWriteLock = nameLock.writeLock();
                    nameWriteLock.lock();
                    try {
                        // The group is offered even when its queue is now empty; the dispatch pass
                        // then falls back to the group's waiting exclusive task or drops the name.
                        supervisor.readyGroups.offer(groupId);
                        supervisor.execute(supervisor);
                    } finally {
                        for (int i = 0; i < nameReadCount; i++) {
                            nameReadLock.lock();
                        }
                        nameWriteLock.unlock();
                    }
                } finally {
                    for (int i = 0; i < readLockCount; i++) {
                        readLock.lock();
                    }
                    writeLock.unlock();
                }
            }
        }
    }

    public GroupAwareExecutor(TaskSupervisor supervisor) {
        // No core threads, no practical maximum, and a SynchronousQueue that hands each task
        // straight to a thread; idle threads end after 5 units of ThreadUtils.keepAliveUnit.
        super(0, Integer.MAX_VALUE, 5L, ThreadUtils.keepAliveUnit, new SynchronousQueue());
        Intrinsics.checkNotNullParameter(supervisor, "supervisor");
        this.supervisor = supervisor;
    }
}
