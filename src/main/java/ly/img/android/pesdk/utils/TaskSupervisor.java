/*
 * Orders grouped tasks per group id. Shared tasks of a group wait in a FIFO queue and are handed
 * out head first, while exclusive tasks share one slot per group in which a newer task replaces a
 * waiting one. The class is a one-thread executor that runs itself as its own Runnable. Each pass
 * files at most one task from pendingTasks into its group's queue or slot and offers the group
 * name to readyGroups when the group still needs a turn. It then pops group names until one yields
 * a task and gives that task to the GroupAwareExecutor worker, whose afterExecute frees the group
 * and re-queues it. Four fair read-write locks guard the separate structures.
 */
package ly.img.android.pesdk.utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import queue.ConcurrentQueue;
import kotlin.jvm.internal.Intrinsics;

public final class TaskSupervisor extends ThreadPoolExecutor implements Runnable {

    /**
     * One fair lock for each structure: pendingLock for pendingTasks, nameLock for readyGroups,
     * sharedLock for sharedQueues and exclusiveLock for exclusiveSlots.
     */
    public final ReentrantReadWriteLock pendingLock = new ReentrantReadWriteLock(true);
    public final ReentrantReadWriteLock nameLock = new ReentrantReadWriteLock(true);
    public final ReentrantReadWriteLock sharedLock = new ReentrantReadWriteLock(true);
    public final ReentrantReadWriteLock exclusiveLock = new ReentrantReadWriteLock(true);
    /**
     * Each pass removes at most one task from this queue.
     */
    public final ConcurrentQueue pendingTasks = new ConcurrentQueue(28);
    /**
     * Group names waiting for a dispatch turn, taken in offer order; a name whose group has no
     * task left is dropped when polled.
     */
    public final ConcurrentQueue readyGroups = new ConcurrentQueue(28);
    /**
     * FIFO of shared tasks for each group; the head stays in its queue while it runs and is
     * removed by the worker's afterExecute.
     */
    public final HashMap<String, Queue<GroupedTask>> sharedQueues = new HashMap<>();
    /**
     * Slot for each group holding its latest exclusive task; entries are created on first use and
     * kept, and a finished task only nulls the reference.
     */
    public final HashMap<String, AtomicReference<GroupedTask>> exclusiveSlots = new HashMap<>();
    /**
     * Runs the dispatched tasks and reports each finish back through this supervisor's state.
     */
    public final GroupAwareExecutor worker = new GroupAwareExecutor(this);

    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        Intrinsics.checkNotNullParameter(unit, "unit");
        return super.awaitTermination(timeout, unit);
    }

    /**
     * One supervisor pass. With a single pool thread, passes scheduled through execute(this) run
     * one after another, never concurrently.
     */
    public final void run() {
        try {
            ReentrantReadWriteLock.ReadLock pendingReadLock = this.pendingLock.readLock();
            pendingReadLock.lock();
            GroupedTask task;
            try {
                // Null when nothing is pending, which skips the filing step.
                task = (GroupedTask) pendingTasks.poll();
            } finally {
                pendingReadLock.unlock();
            }

            boolean didTransfer = false;
            boolean dispatched = true;

            if (task != null) {
                String groupId = task.groupId;
                if (task.isExclusive()) {
                    ReentrantReadWriteLock.ReadLock exclusiveReadLock = exclusiveLock.readLock();
                    // Read holds are released before taking the write lock, because a read lock
                    // cannot be upgraded, and are restored in the finally.
                    int exclusiveReads = exclusiveLock.getWriteHoldCount() == 0 ? exclusiveLock.getReadHoldCount() : 0;
                    for (int i = 0; i < exclusiveReads; i++) {
                        exclusiveReadLock.unlock();
                    }
                    ReentrantReadWriteLock.WriteLock exclusiveWriteLock = exclusiveLock.writeLock();
                    exclusiveWriteLock.lock();
                    try {
                        AtomicReference<GroupedTask> slot = exclusiveSlots.get(groupId);
                        if (slot == null) {
                            slot = new AtomicReference<>();
                            exclusiveSlots.put(groupId, slot);
                        }
                        // A slot task with cancelled set has already been handed to the worker by
                        // the dispatch loop below, so such a previous task no longer keeps the
                        // group queued.
                        GroupedTask previous = slot.getAndSet(task);
                        ReentrantReadWriteLock.ReadLock sharedCheckLock = sharedLock.readLock();
                        sharedCheckLock.lock();
                        boolean sharedPending;
                        try {
                            Queue<GroupedTask> sharedQueue = sharedQueues.get(groupId);
                            // Shared tasks of a group go before its exclusive task, and
                            // afterExecute re-queues the group after each shared task, so the
                            // exclusive task will be reached from there.
                            sharedPending = sharedQueue != null && !sharedQueue.isEmpty();
                        } finally {
                            sharedCheckLock.unlock();
                        }
                        // a task that still waits in the slot already has its group queued, and
                        // so does a group with pending shared tasks
                        if ((previous == null || previous.cancelled) && !sharedPending) {
                            ReentrantReadWriteLock.ReadLock nameReadLock = nameLock.readLock();
                            int nameReads = nameLock.getWriteHoldCount() == 0 ? nameLock.getReadHoldCount() : 0;
                            for (int i = 0; i < nameReads; i++) {
                                nameReadLock.unlock();
                            }
                            ReentrantReadWriteLock.WriteLock nameWriteLock = nameLock.writeLock();
                            nameWriteLock.lock();
                            try {
                                readyGroups.offer(groupId);
                            } finally {
                                for (int i = 0; i < nameReads; i++) {
                                    nameReadLock.lock();
                                }
                                nameWriteLock.unlock();
                            }
                        }
                    } finally {
                        for (int i = 0; i < exclusiveReads; i++) {
                            exclusiveReadLock.lock();
                        }
                        exclusiveWriteLock.unlock();
                    }
                } else {
                    ReentrantReadWriteLock.ReadLock sharedReadLock = sharedLock.readLock();
                    int sharedReads = sharedLock.getWriteHoldCount() == 0 ? sharedLock.getReadHoldCount() : 0;
                    for (int i = 0; i < sharedReads; i++) {
                        sharedReadLock.unlock();
                    }
                    ReentrantReadWriteLock.WriteLock sharedWriteLock = sharedLock.writeLock();
                    sharedWriteLock.lock();
                    try {
                        Queue<GroupedTask> queue = sharedQueues.get(groupId);
                        if (queue == null) {
                            // Each group's queue is created on its first shared task.
                            queue = new LinkedBlockingQueue<>();
                            sharedQueues.put(groupId, queue);
                        }
                        queue.add(task);

                        ReentrantReadWriteLock.ReadLock exclusiveCheckLock = exclusiveLock.readLock();
                        exclusiveCheckLock.lock();
                        GroupedTask waiting;
                        try {
                            AtomicReference<GroupedTask> waitingSlot = exclusiveSlots.get(groupId);
                            // Read before the group is offered, so a waiting exclusive task that
                            // already queued the group keeps this task from queuing it a second
                            // time.
                            waiting = waitingSlot != null ? waitingSlot.get() : null;
                        } finally {
                            exclusiveCheckLock.unlock();
                        }

                        ReentrantReadWriteLock.ReadLock nameReadLock = nameLock.readLock();
                        int nameReads = nameLock.getWriteHoldCount() == 0 ? nameLock.getReadHoldCount() : 0;
                        for (int i = 0; i < nameReads; i++) {
                            nameReadLock.unlock();
                        }
                        ReentrantReadWriteLock.WriteLock nameWriteLock = nameLock.writeLock();
                        nameWriteLock.lock();
                        try {
                            Collection<GroupedTask> groupQueue = sharedQueues.get(groupId);
                            // The group is queued only when this task is the first in its queue
                            // and no exclusive task waits with the group already queued; later
                            // tasks wait until afterExecute removes the head.
                            if (groupQueue != null && groupQueue.size() == 1
                                    && (waiting == null || waiting.cancelled)) {
                                // Example: shared tasks S1 and S2 arrive for a group with no
                                // exclusive task. S1 makes the size 1 and queues the group; S2
                                // makes it 2 and does not. After S1 finishes, afterExecute polls
                                // S1 and re-queues the group, which then dispatches S2.
                                readyGroups.offer(groupId);
                            }
                        } finally {
                            for (int i = 0; i < nameReads; i++) {
                                nameReadLock.lock();
                            }
                            nameWriteLock.unlock();
                        }
                    } finally {
                        for (int i = 0; i < sharedReads; i++) {
                            sharedReadLock.lock();
                        }
                        sharedWriteLock.unlock();
                    }
                }
                // A filed task means pendingTasks may hold more, so another pass is scheduled
                // below.
                didTransfer = true;
            }

            // Pops names until one yields a task, so each pass dispatches at most one task.
            while (true) {
                ReentrantReadWriteLock.ReadLock nameReadLock = nameLock.readLock();
                nameReadLock.lock();
                String groupId;
                try {
                    groupId = (String) readyGroups.poll();
                } finally {
                    nameReadLock.unlock();
                }

                if (groupId == null) {
                    dispatched = false;
                    break;
                }

                ReentrantReadWriteLock.ReadLock sharedReadLock = sharedLock.readLock();
                sharedReadLock.lock();
                GroupedTask next;
                try {
                    Queue<GroupedTask> queue = sharedQueues.get(groupId);
                    // peek leaves the head in the queue, so the group's later shared tasks stay
                    // behind it until afterExecute removes it.
                    next = queue != null ? queue.peek() : null;
                } finally {
                    sharedReadLock.unlock();
                }

                // The exclusive slot is used only when the group's shared queue is empty.
                if (next == null) {
                    ReentrantReadWriteLock.ReadLock exclusiveReadLock = exclusiveLock.readLock();
                    exclusiveReadLock.lock();
                    GroupedTask maybe;
                    try {
                        AtomicReference<GroupedTask> ref = exclusiveSlots.get(groupId);
                        maybe = ref != null ? ref.get() : null;
                    } finally {
                        exclusiveReadLock.unlock();
                    }
                    if (maybe != null) {
                        // The flag marks this task as dispatched; the filing step reads it to
                        // decide whether a newer exclusive task must re-queue the group. The task
                        // stays in the slot until afterExecute clears it.
                        maybe.cancelled = true;
                        next = maybe;
                    }
                }

                if (next == null) {
                    // A name with neither a shared task nor an exclusive task is dropped, and the
                    // next name is tried.
                    continue;
                }

                while (true) {
                    try {
                        this.worker.execute(next);
                        break;
                    } catch (RejectedExecutionException e) {
                        // A rejected task is retried every 1 ms until the worker accepts it, so
                        // the pass blocks instead of dropping it.
                        Thread.sleep(1L);
                    }
                }
                break;
            }

            // A pass that neither filed nor dispatched a task ends the chain; the next pass then
            // starts only when execute(this) is called again, for example by afterExecute.
            if (didTransfer || dispatched) {
                execute(this);
            }
        } catch (Throwable e) {
            // Checked exceptions such as InterruptedException from the retry sleep leave run
            // unchanged.
            throw sneakyThrow(e);
        }
    }

    public TaskSupervisor() {
        // Core size 0 with maximum 1 and an unbounded queue means at most one thread runs passes,
        // and it ends after 5 idle units of ThreadUtils.keepAliveUnit.
        super(0, 1, 5L, ThreadUtils.keepAliveUnit, new LinkedBlockingQueue());
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
