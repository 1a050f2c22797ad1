package ly.img.android.pesdk.utils;

/**
 * A small helper wrapper that allows to queue a task which will executed in a ordered exclusive execution order.
 * In a exclusive order execution a task which still waits with the same [uniqueKey] is replaced by the newer one.
 *
 *
 * @see SharedTask
 * @see GroupedTask
 *
 */
public abstract class ExclusiveTask extends GroupedTask {
    /**
     * Exclusive tasks share a single slot per key, so a waiting task is replaced by a newer one
     * with the same key.
     */
    @Override
    public final boolean isExclusive() {
        return true;
    }

    /**
     * Creates an exclusive task for the given key.
     *
     * @param uniqueKey A unique key. This create the execution queue in which tasks affect each other.
     */
    public ExclusiveTask(String uniqueKey) {
        super(uniqueKey);
    }

}
